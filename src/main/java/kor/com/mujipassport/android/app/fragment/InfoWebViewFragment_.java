/*
 * Subclass of InfoWebViewFragment that fills its argument and view fields and posts progress onto
 * the UI thread. onCreate swaps in a private notifier so init_ can register this listener and copy
 * the "url" and "isOpenBrowser" arguments before super.onCreate runs. onViewCreated fires
 * onViewChanged, which binds the web view and calls afterViews, where the page load begins. The
 * builder writes both arguments under the same keys that injectFragmentArguments_ reads, so
 * instances built through it arrive configured.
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoWebViewFragment_
    extends InfoWebViewFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys match the literals in the builder and in injectFragmentArguments_; all three
     * places must change together.
     */
    public final static String URL_ARG = "url";
    public final static String IS_OPEN_BROWSER_ARG = "isOpenBrowser";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets whichever notifier is current, so the swap must surround
        // init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The side-menu web view layout is inflated only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_info_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the WebView reference lets the old view be released; afterViews sets up a fresh
        // one on the next view creation.
        mWebView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Unlike the other fragments, there are no beans or preferences to create here, only
        // arguments.
        injectFragmentArguments_();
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
        // afterViews uses mWebView immediately, so a layout without this id fails there.
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing keys leave the fields null; a null isOpenBrowser makes afterViews show the
        // refresh button.
        if (args_!= null) {
            if (args_.containsKey("url")) {
                url = args_.getString("url");
            }
            if (args_.containsKey("isOpenBrowser")) {
                isOpenBrowser = args_.getString("isOpenBrowser");
            }
        }
    }

    @Override
    void progress(final boolean loading) {
        Runnable runnable_progress = new Runnable() {


            @Override
            public void run() {
                // The superclass is called explicitly, because calling progress would re-enter
                // this override and keep posting.
                InfoWebViewFragment_.super.progress(loading);
            }

        }
        ;
        // The WebViewClient callbacks already run on the main thread, yet the call is still
        // queued, so show and dismiss keep the order in which they were posted.
        UiThreadExecutor.runTask("", runnable_progress, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InfoWebViewFragment_.FragmentBuilder_, InfoWebViewFragment>
    {


        @Override
        public InfoWebViewFragment build() {
            InfoWebViewFragment_ fragment_ = new InfoWebViewFragment_();
            // The Bundle filled by url and isOpenBrowser becomes the fragment's arguments, which
            // injectFragmentArguments_ reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public InfoWebViewFragment_.FragmentBuilder_ url(String url) {
            args.putString("url", url);
            return this;
        }

        public InfoWebViewFragment_.FragmentBuilder_ isOpenBrowser(String isOpenBrowser) {
            // Passing null or an empty string here has the same effect as not setting it: the
            // refresh button is shown.
            args.putString("isOpenBrowser", isOpenBrowser);
            return this;
        }

    }

}
