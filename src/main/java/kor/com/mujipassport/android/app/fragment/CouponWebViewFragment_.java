/*
 * Supplies the coupon web-view fragment with its url argument, API helper, chrome client and
 * WebView reference through the AndroidAnnotations runtime classes. onCreate injects the argument
 * and helpers while this fragment's notifier is current. onViewCreated then fires onViewChanged,
 * which binds the WebView and calls afterViews to load the page. The builder stores the url in the
 * arguments bundle that injectFragmentArguments_ later reads.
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

public final class CouponWebViewFragment_
    extends CouponWebViewFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's url setter and injectFragmentArguments_.
     */
    public final static String URL_ARG = "url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier so init_'s registration attaches to it, then restores the
        // previous one once creation is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no content view; the unchecked cast defers type errors to the
        // caller.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the web-view layout when the base class returns no view; attachToRoot is
            // false because the fragment manager attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_coupon_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears the WebView reference so the destroyed view is not retained; onViewChanged
        // rebinds it for a new view.
        coupon_web_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // url must be injected before afterViews runs, since afterViews passes it straight to
        // loadUrl.
        injectFragmentArguments_();
        this.mHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        // The chrome client is obtained here and is given this fragment in afterViews before being
        // attached to the WebView.
        this.mMyWebChromeClient = MyWebChromeClient_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CouponWebViewFragment_.FragmentBuilder_ builder() {
        return new CouponWebViewFragment_.FragmentBuilder_();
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
        coupon_web_view = ((WebView) hasViews.internalFindViewById(R.id.coupon_web_view));
        // Runs after coupon_web_view is bound, because afterViews configures it immediately.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves url null.
            if (args.containsKey(URL_ARG)) {
                url = args.getString(URL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CouponWebViewFragment_.FragmentBuilder_, CouponWebViewFragment>
    {


        @Override
        public CouponWebViewFragment build() {
            CouponWebViewFragment_ fragment_ = new CouponWebViewFragment_();
            // Attaches the collected arguments, including any url, before returning the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the page address under URL_ARG and returns the builder for chaining, so
         * builder().url(u).build() gives a fragment that loads u.
         */
        public CouponWebViewFragment_.FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

    }

}
