/*
 * Subclass that supplies FacebookShareFragment with its arguments, its views and a click handler.
 * onCreate registers the listener and reads the arguments before the base onCreate runs.
 * onCreateView inflates fragment_facebook_share, because the base class provides no view. Once the
 * view exists, onViewChanged binds the title field and the button, routes button clicks to
 * onShareBtnClick, and calls afterViews. FragmentBuilder_ writes the four string arguments under
 * the key constants that injectFragmentArguments_ reads.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FacebookShareFragment_
    extends FacebookShareFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_ and injectFragmentArguments_.
     */
    public final static String SHARE_URL_ARG = "shareUrl";
    public final static String MODAL_TITLE_ARG = "modalTitle";
    public final static String SHARE_DESCRIPTION_ARG = "shareDescription";
    public final static String SHARE_TITLE_ARG = "shareTitle";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and the base onCreate, so the registration in
        // init_ targets this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Like ButterKnife.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T)((contentView_ == null)?null:contentView_.findViewById(id));
    }

 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class does not override onCreateView, so the share layout is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_facebook_share, container, false);
        }
        return contentView_;
    }

 
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so that the destroyed view is not kept; they are bound again
        // when a new view is created.
        contentView_ = null;
        mShareTitleView = null;
        mShareBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts onViewChanged for this fragment once its view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FacebookShareFragment_.FragmentBuilder_ builder() {
        return new FacebookShareFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        // Holds one bean per class; putBean for the same class replaces the earlier bean.
        return ((T) beans_.get(clazz));
    }

 
    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mShareTitleView = ((EditText) hasViews.internalFindViewById(R.id.share_title));
        mShareBtn = ((TextView) hasViews.internalFindViewById(R.id.share_button));
        // The click listener is attached only when the layout contains the button.
        if (mShareBtn!= null) {
            mShareBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FacebookShareFragment_.this.onShareBtnClick();
                }

            });
        }
        // afterViews calls setText on mShareBtn without a null check, so the layout must contain
        // share_button.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A key missing from the bundle leaves its field null.
        if (args!= null) {
            if (args.containsKey(SHARE_URL_ARG)) {
                shareUrl = args.getString(SHARE_URL_ARG);
            }
            if (args.containsKey(MODAL_TITLE_ARG)) {
                modalTitle = args.getString(MODAL_TITLE_ARG);
            }
            if (args.containsKey(SHARE_DESCRIPTION_ARG)) {
                shareDescription = args.getString(SHARE_DESCRIPTION_ARG);
            }
            if (args.containsKey(SHARE_TITLE_ARG)) {
                shareTitle = args.getString(SHARE_TITLE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FacebookShareFragment_.FragmentBuilder_, FacebookShareFragment>
    {


        @Override
        public FacebookShareFragment build() {
            // The Bundle built by the setters becomes the fragment's arguments, read back in
            // onCreate.
            FacebookShareFragment_ fragment_ = new FacebookShareFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FacebookShareFragment_.FragmentBuilder_ shareUrl(String shareUrl) {
            args.putString(SHARE_URL_ARG, shareUrl);
            return this;
        }

        public FacebookShareFragment_.FragmentBuilder_ modalTitle(String modalTitle) {
            args.putString(MODAL_TITLE_ARG, modalTitle);
            return this;
        }

        public FacebookShareFragment_.FragmentBuilder_ shareDescription(String shareDescription) {
            args.putString(SHARE_DESCRIPTION_ARG, shareDescription);
            return this;
        }

        public FacebookShareFragment_.FragmentBuilder_ shareTitle(String shareTitle) {
            args.putString(SHARE_TITLE_ARG, shareTitle);
            return this;
        }

    }

}
