/*
 * Agreement page that shows three terms from bundled HTML assets in WebViews, with one checkbox
 * per term, a select-all checkbox and an agree button. IntroduceAgreeView_ fills the fields after
 * inflation, calls afterView and routes checkbox clicks to the onSelect methods. The agree button
 * passes clicks to the parent listener only while select-all is checked. The button colour follows
 * that same state through setBtnState.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import kor.com.mujipassport.android.app.R;

public class IntroduceAgreeView extends LinearLayout implements View.OnClickListener {
	CheckBox mSelectAllCB;
	CheckBox mSelect1CB;
	CheckBox mSelect2CB;
	CheckBox mSelect3CB;
	WebView mWebView;
	WebView mWebView2;
	WebView mWebView3;
	Button agreeBtn;
	View mSelectAllArea, mSelectAllLine;

	public IntroduceAgreeView(Context context) {
		super(context);
	}

	public IntroduceAgreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntroduceAgreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Receives agree-button clicks. bindListener sets it and touches agreeBtn, so bindListener
	 * must run after inflation.
	 */
	OnClickListener mParentListener;

	void afterView() {
		setUpWebview(mWebView, "file:///android_asset/1.html");
		setUpWebview(mWebView2, "file:///android_asset/2.html");
		setUpWebview(mWebView3, "file:///android_asset/3.html");
	}

	public void bindListener(OnClickListener onClickListener) {
		mParentListener = onClickListener;
		if (mParentListener != null) {
			agreeBtn.setOnClickListener(this);
		}
	}

	/**
	 * Hides the checkboxes, the select-all row and the button, leaving just the terms text.
	 */
	public void setModeSideMenu() {
		mSelect1CB.setVisibility(View.GONE);
		mSelect2CB.setVisibility(View.GONE);
		mSelect3CB.setVisibility(View.GONE);
		mSelectAllArea.setVisibility(View.GONE);
		mSelectAllLine.setVisibility(View.GONE);
		agreeBtn.setVisibility(View.GONE);
	}
	
	void setUpWebview(WebView webView, String url) {
		// Alpha 0 gives the page a transparent background; the WebView is also set to a software
		// layer.
		webView.setBackgroundColor(0x00000000);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// 웹뷰 웹클라이언트
		WebViewClient webClient = new WebViewClient();
		webView.setWebViewClient(webClient);

		webView.loadUrl(url);
		// Wide viewport together with overview mode zooms the page out to fit the view width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
	}

	public void onClick(View v) {
		// An unchecked select-all swallows the click, so the parent sees nothing until all terms
		// are ticked.
		if (mSelectAllCB.isChecked()) {
			mParentListener.onClick(v);
		}
	}

	/**
	 * Copies the select-all state onto all three boxes, then recolours the button.
	 */
	void onSelectAll() {
		mSelect1CB.setChecked(mSelectAllCB.isChecked());
		mSelect2CB.setChecked(mSelectAllCB.isChecked());
		mSelect3CB.setChecked(mSelectAllCB.isChecked());
		setBtnState();
	}

	void onSelect1() {
		// Select-all becomes checked only when all three are; with boxes 1 and 2 checked and box 3
		// not, it clears and the button turns light gray.
		mSelectAllCB.setChecked(mSelect3CB.isChecked() && mSelect2CB.isChecked() && mSelect1CB.isChecked());
		setBtnState();
	}

	void onSelect2() {
		mSelectAllCB.setChecked(mSelect3CB.isChecked() && mSelect2CB.isChecked() && mSelect1CB.isChecked());
		setBtnState();
	}

	void onSelect3() {
		mSelectAllCB.setChecked(mSelect3CB.isChecked() && mSelect2CB.isChecked() && mSelect1CB.isChecked());
		setBtnState();
	}

	void setBtnState() {
		if (mSelectAllCB.isChecked()) {
			agreeBtn.setBackgroundColor(getResources().getColor(R.color.textcolor_red));
		} else {
			agreeBtn.setBackgroundColor(getResources().getColor(R.color.light_gray));
		}
	}
}
