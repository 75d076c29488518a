/*
 * Displays the page at url in a WebView with JavaScript enabled, titles the screen, and shows the
 * activity's refresh button, which reloads the page. onDestroyView hides that button and removes
 * its listener, and back presses are routed to doWebViewBack.
 */
package kor.com.mujipassport.android.app.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MyWebChromeClient;

public class CouponDetailWebViewFragment
        extends WebViewBaseFragment
{

    String url;

    WebView mWebView;

    MyWebChromeClient mMyWebChromeClient;

    void afterViews() {
        changeTitle(getString(R.string.coupon_detail_webview_title));

        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mMyWebChromeClient.setCurrentFragment(this);
        mWebView.setWebChromeClient(mMyWebChromeClient);
        mWebView.loadUrl(url);
        setRefreshBtn();
    }
    public void setRefreshBtn(){
        View btn = getActivity().findViewById(R.id.top_refresh_button);

        btn.setVisibility(View.VISIBLE);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View btn = getActivity().findViewById(R.id.top_refresh_button);
        btn.setVisibility(View.GONE);
        // Clearing the listener drops its reference to this fragment's WebView once the view is
        // gone.
        btn.setOnClickListener(null);

    }
    @Override
    public boolean onWebViewBack() {
        return doWebViewBack(mWebView);
    }

}
