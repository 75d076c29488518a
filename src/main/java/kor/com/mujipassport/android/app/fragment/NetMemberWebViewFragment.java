/*
 * Shows the page at url in a WebView with JavaScript on, once afterViews runs after the view
 * fields are bound.
 */
package kor.com.mujipassport.android.app.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.MyWebChromeClient;

public class NetMemberWebViewFragment extends Fragment {

    WebView mWebView;

    String url;

    MujiApiHelper mHelper;
    MyWebChromeClient mMyWebChromeClient;

    void afterViews() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        WebViewClient wrvc = new WebViewClient();
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to
        // another app.
        mWebView.setWebViewClient(wrvc);
        mMyWebChromeClient.setCurrentFragment(this);
        mWebView.setWebChromeClient(mMyWebChromeClient);
        mWebView.loadUrl(url);
    }

}
