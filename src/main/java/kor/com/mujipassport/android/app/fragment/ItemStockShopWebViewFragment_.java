/*
 * Extends ItemStockShopWebViewFragment and fills its fields from the fragment lifecycle. During
 * onCreate it copies the "url" argument into url and obtains the API helper and the chrome client.
 * Once the view exists it looks up the WebView by id and calls afterViews. onCreateView inflates
 * the stock-shop web view layout when the parent returns no view, and onDestroyView drops the view
 * references. The nested builder creates an instance with its url argument already in the bundle.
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

public final class ItemStockShopWebViewFragment_
    extends ItemStockShopWebViewFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String URL_ARG = "url";
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registered inside init_ attaches to
        // it, then restores the previous notifier after the parent onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_item_stock_shop_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing mWebView along with the root keeps the destroyed view unreachable;
        // onViewChanged sets it again when a new view is created.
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
        // Firing the notifier after the parent's onViewCreated is what runs onViewChanged, and so
        // afterViews, once for each created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ItemStockShopWebViewFragment_.FragmentBuilder_ builder() {
        return new ItemStockShopWebViewFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> clazz) {
        // Returns null for a class that was never put; the unchecked cast holds only because
        // putBean stores each bean under its own class.
        return ((T) beans_.get(clazz));
    }

    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.item_stock_shop_web_view));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no "url" key, url keeps the value the parent gave it.
        if (args!= null) {
            if (args.containsKey(URL_ARG)) {
                url = args.getString(URL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ItemStockShopWebViewFragment_.FragmentBuilder_, ItemStockShopWebViewFragment>
    {


        @Override
        public ItemStockShopWebViewFragment build() {
            // Values set through url() go into the builder's args bundle, which is attached here,
            // so they must be set before build().
            ItemStockShopWebViewFragment_ fragment_ = new ItemStockShopWebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ItemStockShopWebViewFragment_.FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

    }

}
