/*
 * Shows the page at url in a WebView with JavaScript enabled, a plain WebViewClient so links load
 * inside the view, and a shared chrome client told which fragment is current. The back key steps
 * back through page history while possible, and onWebViewBack hands the same decision to
 * doWebViewBack. On view destruction the activity's top refresh button is hidden and its click
 * listener removed.
 */
package kor.com.mujipassport.android.app.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.MyWebChromeClient;

public class ItemStockShopWebViewFragment extends WebViewBaseFragment {
    WebView mWebView;

    String url;

    MyWebChromeClient mMyWebChromeClient;

    MujiApiHelper mHelper;


    void afterViews() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mMyWebChromeClient.setCurrentFragment(this);
        mWebView.setWebChromeClient(mMyWebChromeClient);
        mWebView.loadUrl(url);
        setRefreshBtn();
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is consumed; with no history, false lets the normal back
                // handling run.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View button = getActivity().findViewById(R.id.top_refresh_button);
        if (button != null) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
        }
    }

    public void setRefreshBtn() {
    }

    @Override
    public boolean onWebViewBack() {
        return doWebViewBack(mWebView);
    }
}
