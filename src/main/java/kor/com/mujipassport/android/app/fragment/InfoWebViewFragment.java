/*
 * Loads a URL argument into a web view, shows a progress dialog while pages load, and hands
 * non-web URL schemes to other apps. afterViews configures the view and installs a WebViewClient
 * whose callbacks call progress, which the subclass posts to the UI thread. When isOpenBrowser is
 * empty, setRefreshBtn shows the activity's top refresh button and wires it to reload.
 * onDestroyView hides that button and removes its listener again.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.manager.ProgressManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

public class InfoWebViewFragment extends Fragment {

	@ViewById(R.id.web_view)
	WebView mWebView;

	@FragmentArg
	String url;

    /**
     * Any non-empty value stops the refresh button from appearing; null or an empty string shows
     * it.
     */
    @FragmentArg
    String isOpenBrowser;

	@AfterViews
	void afterViews() {
		// This client is replaced further down by the one that reports progress and routes
		// schemes.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(url);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progress(true);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 웹 이외의 스킴은 외부 앱으로 연다
				if (url.startsWith("file:") || url.startsWith("http:") || url.startsWith("https:")) {
					return super.shouldOverrideUrlLoading(view, url);
				} else {
					mWebView.stopLoading();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						getActivity().startActivity(intent);
						// The activity is finished only after an app has accepted the intent; when
						// none exists, the exception is swallowed and the page stays.
						getActivity().finish();
					} catch (ActivityNotFoundException e) {
						// No installed app handles this scheme; stay on the current page.
					}
					// Returning true in both outcomes tells the WebView it must not load this URL
					// itself.
					return true;
				}
			}

			@Override
            public void onPageFinished(WebView view, String url) {
				progress(false);
			}

			@Override
			@SuppressWarnings("deprecation")
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// After a load error, the page is replaced with an empty HTML document and the
				// dialog is dismissed.
				mWebView.loadDataWithBaseURL(null, "<html><head></head><body></body></html>", "text/html", "UTF-8", null);
				progress(false);
			}
		});

        if (TextUtils.isEmpty(isOpenBrowser)) {
            setRefreshBtn();
        }
	}
    public void setRefreshBtn() {

        // Both ids must exist in the host activity's layout, because the lookups are dereferenced
        // without null checks; the refresh button appears only when the detail button is not
        // visible.
        if(getActivity().findViewById(R.id.from_muji_detail_button).getVisibility() != View.VISIBLE) {

            View refresh_btn_view = getActivity().findViewById(R.id.top_refresh_button);
            refresh_btn_view.setVisibility(View.VISIBLE);
            refresh_btn_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWebView.reload();
                }
            });

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        View refresh_btn_view = getActivity().findViewById(R.id.top_refresh_button);
        // The button is hidden and unwired whether or not setRefreshBtn showed it.
        refresh_btn_view.setVisibility(View.GONE);
        ((View)refresh_btn_view).setOnClickListener(null);
   }

	@UiThread
    void progress(boolean loading) {
		// A show request is dropped once the view is gone, but a dismiss always goes through, so a
		// finished or failed load still closes the dialog.
		if (getView() == null && loading)
			return;
		if (loading)
			ProgressManager.show(getActivity());
		else
			ProgressManager.dismiss();
	}
}
