/*
 * Subclass of GiftWebViewFragment that fills its argument, helper and view fields through the
 * AndroidAnnotations runtime. onCreate installs this fragment's own notifier for the duration of
 * init_, which registers the listener, copies the "url" argument and fetches both helpers before
 * super.onCreate runs. After onCreateView supplies the layout, onViewCreated fires that notifier,
 * so onViewChanged binds the web view and then calls afterViews. The nested builder puts values
 * into a Bundle that build attaches to a new instance, which is where injectFragmentArguments_
 * later finds them.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.helper.MyWebChromeClient_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftWebViewFragment_
    extends GiftWebViewFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The builder writes this key and injectFragmentArguments_ reads it, but both use their own
     * "url" literal, so renaming it means changing all three places.
     */
    public final static String URL_ARG = "url";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the process-wide current notifier and returns the old one.
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so init_
        // must run before the restore below, or the listener would be lost.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout returned by the superclass takes priority, and the default layout is inflated
        // only when that is null; attachToRoot is false because the fragment manager adds the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_gift_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets the old hierarchy be released while the fragment
        // instance stays alive; the next onViewCreated binds them again.
        contentView_ = null;
        mWebView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mMyWebChromeClient = MyWebChromeClient_.getInstance_(getActivity(), this);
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
        // Returns null for a class that was never put; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks this id, mWebView is null when afterViews runs.
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.gift_web_view));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no Bundle or no key, url keeps its current value, which is null on a new instance.
        if (args_!= null) {
            if (args_.containsKey("url")) {
                url = args_.getString("url");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GiftWebViewFragment_.FragmentBuilder_, GiftWebViewFragment>
    {


        @Override
        public GiftWebViewFragment build() {
            GiftWebViewFragment_ fragment_ = new GiftWebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GiftWebViewFragment_.FragmentBuilder_ url(String url) {
            args.putString("url", url);
            return this;
        }

    }

}
