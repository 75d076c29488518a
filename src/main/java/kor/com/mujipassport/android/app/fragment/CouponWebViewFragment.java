/*
 * Shows a coupon confirmation page in a WebView and exposes a refresh button from the host
 * activity's layout while the fragment's view exists. afterViews sets the title, enables
 * JavaScript, keeps link navigation inside the WebView, attaches the chrome client, loads url and
 * wires the refresh button to reload. onDestroyView hides that button and removes its listener,
 * and back presses are passed to the base class's WebView back handling.
 */
package kor.com.mujipassport.android.app.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.MyWebChromeClient;

public class CouponWebViewFragment extends WebViewBaseFragment {

    WebView coupon_web_view;

    MyWebChromeClient mMyWebChromeClient;

    /**
     * APIを呼ぶためのHelper
     */
    MujiApiHelper mHelper;

    /**
     * Page address supplied as a fragment argument; it is loaded once in afterViews.
     */
    String url;

    void afterViews() {

        // Replaces the title with the coupon-confirmation string.
        changeTitle(getString(R.string.webview_title_coupon_confirm));

        coupon_web_view.getSettings().setJavaScriptEnabled(true); // WebView上でJavascriptを有効にする
        coupon_web_view.setWebViewClient(new WebViewClient()); // 画面遷移する場合、ブラウザを起動しない
        // WebChromeClientを使うための設定
        mMyWebChromeClient.setCurrentFragment(this);
        coupon_web_view.setWebChromeClient(mMyWebChromeClient);
        coupon_web_view.loadUrl(url);
        // Wired only after loadUrl so that reload acts on the page just requested.
        setRefreshBtn();
    }

    public void setRefreshBtn() {
        /** リフレッシュボタンのセット */
        View button = getActivity().findViewById(
                R.id.top_refresh_button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                coupon_web_view.reload();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /** リフレッシュボタンの非表示 */
        View button = getActivity().findViewById(
                R.id.top_refresh_button);
        // Hides the shared activity button when this view goes away, so it does not linger on
        // other screens.
        button.setVisibility(View.GONE);
        // Clearing the listener stops the activity's button from holding the WebView of a
        // destroyed view.
        button.setOnClickListener(null);
    }

    @Override
    public boolean onWebViewBack() {
        // Hands this fragment's WebView to the base class's back handling and returns its result.
        return doWebViewBack(coupon_web_view);
    }
}
