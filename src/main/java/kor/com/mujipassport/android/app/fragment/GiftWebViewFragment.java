/*
 * Shows url in a web view with JavaScript enabled, shows the host activity's refresh button while
 * the view exists, and lets back walk the page history before leaving the screen.
 */
package kor.com.mujipassport.android.app.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.MyWebChromeClient;

public class GiftWebViewFragment
	extends WebViewBaseFragment
{

	String				url;

	WebView				mWebView;

	MujiApiHelper		mHelper;

	MyWebChromeClient	mMyWebChromeClient;

	void afterViews() {
		changeTitle(getString(R.string.webview_title_gift_apply));
		mWebView.getSettings()
				.setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this view rather than handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
		mMyWebChromeClient.setCurrentFragment(this);
		mWebView.setWebChromeClient(mMyWebChromeClient);
		// 주소 로딩
		mWebView.loadUrl(url);

		// Refresh Button 동적으로 설정
		setRefreshBtn();

		// BackEvent Listener
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is handled, so one press steps back once; at the first page false
				// lets back be handled as usual.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
						mWebView.goBack();
						return true;
					}
				}
				return false;
			}
		});

	}

	public void setRefreshBtn() {
		View refreshBtn = getActivity().findViewById(R.id.top_refresh_button);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		View refreshBtn = getActivity().findViewById(R.id.top_refresh_button);
		// The refresh button belongs to the activity, so it is hidden and its listener dropped,
		// leaving no reference to this fragment's web view.
		refreshBtn.setVisibility(View.GONE);
		refreshBtn.setOnClickListener(null);
	}

	@Override
	public boolean onWebViewBack(){
		return doWebViewBack(mWebView);
	}
}
