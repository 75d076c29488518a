/*
 * Supplies CouponDetailWebViewFragment with its url argument, chrome client and WebView. onCreate
 * registers this fragment as a view listener on its own notifier, injects the url and obtains the
 * chrome client, all before the base onCreate. onViewCreated then binds coupon_web_view and calls
 * afterViews, which loads the url. The builder's url setter stores the address under URL_ARG for
 * that later injection.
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
import kor.com.mujipassport.android.app.helper.MyWebChromeClient_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponDetailWebViewFragment_ extends CouponDetailWebViewFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key used by both the builder and injectFragmentArguments_.
     */
    public static final String URL_ARG = "url";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ lands on this fragment's notifier only while it is current; the
        // previous notifier is restored after the base onCreate.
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
        // Null outside the onCreateView to onDestroyView window.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The coupon web view layout is used only when the base class returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_coupon_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the WebView reference along with the root view, so nothing holds the destroyed
        // view.
        mWebView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The chrome client is obtained with this fragment passed alongside the activity.
        mMyWebChromeClient = MyWebChromeClient_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, then binds views through onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CouponDetailWebViewFragment_.FragmentBuilder_ builder() {
        return new CouponDetailWebViewFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWebView = ((WebView)hasViews.internalFindViewById(R.id.coupon_web_view));
        // afterViews dereferences mWebView, so it runs only after the lookup.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(CouponDetailWebViewFragment_.URL_ARG)) {
                // Without the key url keeps its previous value.
                url = args.getString(URL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CouponDetailWebViewFragment> {

        @Override
        public CouponDetailWebViewFragment build() {
            CouponDetailWebViewFragment_ fragment_ = new CouponDetailWebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CouponDetailWebViewFragment_.FragmentBuilder_ url(String url) {
            // Returns the builder so the url can be chained before build.
            args.putString(URL_ARG, url);
            return this;
        }
    }
}
