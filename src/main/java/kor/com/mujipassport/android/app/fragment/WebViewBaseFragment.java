package kor.com.mujipassport.android.app.fragment;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;

/**
 * webview preview back process. (send event is webview's back page must return true, else return false)
 */

public abstract class WebViewBaseFragment extends Fragment {

	/**
	 * Return true when the web view consumed the back press, false to let the host handle it.
	 */
	public abstract boolean onWebViewBack();

	/**
	 * Goes back one page when there is history; otherwise returns false.
	 */
	public boolean doWebViewBack(WebView view) {
		if (view.canGoBack()) {
			view.goBack();
			return true;
		}
		return false;
	}

    public void changeTitle(String title) {
        // Assumes the attached activity contains modal_title.
        TextView modalTitle = (TextView) getActivity().findViewById(R.id.modal_title);
        modalTitle.setText(title);
    }

}
