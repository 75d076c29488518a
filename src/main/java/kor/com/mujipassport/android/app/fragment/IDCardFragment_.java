/*
 * Subclass of IDCardFragment that supplies its preference, bean and view fields and sends its
 * @UiThread methods through UiThreadExecutor. onCreate swaps in this fragment's notifier so init_
 * can register the listener and create the preference and helper objects before super.onCreate.
 * onViewCreated then fires onViewChanged, which binds the five views, attaches the barcode tap
 * handler and calls afterViews. The overrides of setAccountData and revertScreenBrightness post
 * the superclass body as a Runnable, with no delay and with a 6000 ms delay.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IDCardFragment_
    extends IDCardFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on whatever notifier is current, so it has to run while this fragment's
        // notifier is installed; the previous one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when there is no root view yet or any longer.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default ID card layout is inflated only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_idcard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onViewCreated rebinds all five views, so clearing them here frees the old
        // hierarchy without changing later behaviour.
        contentView_ = null;
        mUserImgView = null;
        mBarcodeImgView = null;
        mBarcodeIdTextView = null;
        mIdCardNameTextView = null;
        mIdCardBirthTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // A new preference wrapper is built on the activity context on every onCreate.
        mujiPreference = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The API helper also receives this fragment as its second argument, while the account
        // manager receives only the context.
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mUserImgView = ((ImageView) hasViews.internalFindViewById(R.id.passport_user_img));
        mBarcodeImgView = ((ImageView) hasViews.internalFindViewById(R.id.passport_barcode_img));
        mBarcodeIdTextView = ((TextView) hasViews.internalFindViewById(R.id.passport_barcode_id_text));
        mIdCardNameTextView = ((TextView) hasViews.internalFindViewById(R.id.id_card_name_textview));
        mIdCardBirthTextView = ((TextView) hasViews.internalFindViewById(R.id.id_card_birth_textview));
        // The same id is looked up a second time for the click binding; when the view is missing,
        // no listener is attached.
        View view_barcodeImg = hasViews.internalFindViewById(R.id.passport_barcode_img);
        if (view_barcodeImg!= null) {
            view_barcodeImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Calls barcodeClick through the instance, so the delayed override of
                    // revertScreenBrightness below is the one that runs.
                    IDCardFragment_.this.barcodeClick();
                }

            });
        }
        // afterViews runs only after every view and the click listener are in place, because it
        // writes to the views right away.
        afterViews();
    }

    @Override
    void setAccountData(final GetAccountInfoResponse response) {
        // The Runnable calls the superclass method explicitly; calling setAccountData here would
        // enter this override again and keep posting.
        Runnable runnable_setAccountData = new Runnable() {


            @Override
            public void run() {
                IDCardFragment_.super.setAccountData(response);
            }

        }
        ;
        // runTask queues the Runnable on the main looper, so even a call from the main thread runs
        // later. That is why the superclass checks getView.
        UiThreadExecutor.runTask("", runnable_setAccountData, 0L);
    }

    @Override
    void revertScreenBrightness() {
        Runnable runnable_revertScreenBrightness = new Runnable() {


            @Override
            public void run() {
                IDCardFragment_.super.revertScreenBrightness();
            }

        }
        ;
        // This 6000 ms matches the delay declared on the superclass method; changing one without
        // the other makes them disagree.
        UiThreadExecutor.runTask("", runnable_revertScreenBrightness, 6000L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<IDCardFragment_.FragmentBuilder_, IDCardFragment>
    {


        @Override
        public IDCardFragment build() {
            IDCardFragment_ fragment_ = new IDCardFragment_();
            // Carries over the builder's Bundle, although this builder has no setters of its own.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
