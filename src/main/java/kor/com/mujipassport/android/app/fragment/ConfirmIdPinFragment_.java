/*
 * Wires ConfirmIdPinFragment to its layout and clicks. onCreate creates the preferences object and
 * registers this fragment as a view listener on its own notifier. onCreateView inflates the ID/PIN
 * confirmation layout. onViewCreated then fires onViewChanged, which binds the two confirmation
 * TextViews, attaches handlers to the mail button and info text, and calls afterViews.
 * onDestroyView clears the view references so later lookups return null rather than stale views.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmIdPinFragment_ extends ConfirmIdPinFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while onViewChangedNotifier_ is the current notifier, because
        // registerOnViewChangedListener adds to whichever notifier is current; the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // null-checks the button and info text before attaching listeners.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view; either way the root is
        // kept for internalFindViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_confirm_id_pin, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        cofirmId = null;
        confirmPin = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Created before super.onCreate, so the base class can use mujiPreference from its own
        // onCreate onward.
        mujiPreference = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the base class's onViewCreated has finished, then calls
        // onViewChanged on this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ConfirmIdPinFragment_.FragmentBuilder_ builder() {
        return new ConfirmIdPinFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // An absent class key yields null; putBean with an existing key replaces the earlier
        // value.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cofirmId = ((TextView)hasViews.internalFindViewById(R.id.confirm_text_id));
        confirmPin = ((TextView)hasViews.internalFindViewById(R.id.confirm_text_pin));
        View btnMail = hasViews.internalFindViewById(R.id.confirm_btn_mail);
        View textInfo = hasViews.internalFindViewById(R.id.confirm_text_info);
        if (btnMail!= null) {
            btnMail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmIdPinFragment_.this.mailBtnClicked();
                }


            });
        }
        if (textInfo!= null) {
            textInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmIdPinFragment_.this.infoTextClicked();
                }


            });
        }
        // Runs last so afterViews sees every field and listener already bound.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ConfirmIdPinFragment> {


        @Override
        public ConfirmIdPinFragment build() {
            // The builder's collected arguments are attached before the fragment is returned, so
            // onCreate can read them.
            ConfirmIdPinFragment_ fragment_ = new ConfirmIdPinFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
