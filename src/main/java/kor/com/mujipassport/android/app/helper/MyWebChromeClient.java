/*
 * WebChromeClient that treats JavaScript alert messages from web pages as commands. onJsAlert
 * confirms the alert so no dialog appears, then dispatches the message text. Fixed flag strings
 * change the title of the current WebViewBaseFragment, refresh and save account info, show a close
 * button, open coupon detail in a modal, or pop the fragment back stack. The current fragment is
 * set by setCurrentFragment and cleared by onDestory, and the dispatch branches check it for null
 * before using it. When the account refresh fails, a retry dialog is shown, and its positive
 * button comes back through onDialogClick to retry.
 */
package kor.com.mujipassport.android.app.helper;

import android.app.Dialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kor.com.mujipassport.android.app.ModalActivity;
import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.fragment.CouponListFragment_;
import kor.com.mujipassport.android.app.fragment.WebViewBaseFragment;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.springframework.http.ResponseEntity;

public class MyWebChromeClient extends WebChromeClient implements AlertDialogFragment.OnAlertDialogClickListener {

	/**
	 * Messages are matched exactly, except RETURN_COUPON_DETAIL_ALERT, which is a prefix followed
	 * by a coupon code.
	 */
	private static final String PAGE_FLAG_COUPONEXCHANGED = "mujipassport:couponExchanged";
	private static final String PAGE_FLAG_GIFTCONFIRM = "mujipassport:giftConfirm";
	private static final String PAGE_FLAG_GIFTEXCHANGE = "mujipassport:giftExchanged";
	private static final String RETURN_COUPON_LIST_ALERT = "mujipassport:couponList";
	private static final String RETURN_COUPON_DETAIL_ALERT = "mujipassport:couponDetail/";
	private static final String RETURN_COUPON_RETURN_ALERT = "mujipassport:couponReturn";
	private static final String RETURN_GIFT_DETAIL = "mujipassport:giftDetail";
	private static final String LOGIN_SUCCEEDED_FLAG = "mujipassport:loginSuccessed";

	private Fragment mCurFragment;

	MujiPreference_ mujiPrefs;

	MujiApiHelper mHelper;

	public MyWebChromeClient () {
	}

	public void setCurrentFragment(Fragment fragment) {
		mCurFragment = fragment;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Confirming at once and returning true suppresses the WebView's own alert dialog and lets
		// the page script continue.
		result.confirm();
		onMessageOperation(message);
		return true;
	}

	/**
	 * On success the response body is stored under the key "GETACOUNT"; with no response or no
	 * body, the network retry dialog is shown instead. mCurFragment is read once into a local, so
	 * onDestory running on another thread cannot null it between the check and its use.
	 */
	void getAccountInfo() {
		ResponseEntity<GetAccountInfoResponse> entity = mHelper.getAccountInfo();
		Fragment fragment = mCurFragment;
		FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
		if (activity == null) {
			return;
		}
		if(entity != null && entity.hasBody()) {
			DataSaveUtil.objWriter(activity, entity.getBody(), "GETACOUNT");
		}else{
			DialogUtil.showNetworkErrorRetryDialog(fragment);
		}
	}

	private void onMessageOperation(String msg) {
		// Title changes apply only to WebViewBaseFragment. The chain below runs for any fragment,
		// so RETURN_COUPON_LIST_ALERT and RETURN_GIFT_DETAIL both change the title and pop the
		// back stack.
		if (mCurFragment != null && mCurFragment instanceof WebViewBaseFragment) {
			WebViewBaseFragment webvf = (WebViewBaseFragment) mCurFragment;
			if (msg.equals(PAGE_FLAG_COUPONEXCHANGED)) {
				getAccountInfo();
				webvf.changeTitle(webvf.getString(R.string.webview_title_coupon_finish));
				setCloseBtn();
			} else if (msg.equals(PAGE_FLAG_GIFTCONFIRM)) {
				webvf.changeTitle(webvf.getString(R.string.webview_title_gift_confirm));
			} else if (msg.equals(PAGE_FLAG_GIFTEXCHANGE)) {
				getAccountInfo();
				webvf.changeTitle(webvf.getString(R.string.webview_title_gift_finish));
				setCloseBtn();
			} else if (msg.equals(RETURN_COUPON_LIST_ALERT)) {
				webvf.changeTitle(webvf.getString(R.string.coupon));
			} else if (msg.equals(RETURN_GIFT_DETAIL)) {
				webvf.changeTitle(webvf.getString(R.string.side_menu_ex_coupon));
			}
		}

		// The code is everything after the first "/"; for example
		// "mujipassport:couponDetail/ABC123" opens the coupon list modal with couponCode "ABC123".
		if (msg.contains(RETURN_COUPON_DETAIL_ALERT)) {
			if (mCurFragment != null) {
				String detailAlert = msg.substring(msg.indexOf("/")+1);

				ModalActivity_.intent(mCurFragment.getActivity())
					.fragmentClass(CouponListFragment_.class)
					.modalTitle(mCurFragment.getResources().getString(R.string.side_menu_coupon))
					.couponCode(detailAlert)
					.start();

				// The current activity finishes right after the modal is launched, so the new
				// modal takes its place.
				mCurFragment.getActivity().finish();
			}
		} else if (msg.equals(RETURN_COUPON_LIST_ALERT)) {

			if (mCurFragment == null) {
				return;
			}
			// Popping inclusively up to the first entry empties the whole back stack; with three
			// entries all three are removed and the root screen shows.
			if (mCurFragment.getFragmentManager().getBackStackEntryCount() > 0) {
		        FragmentManager.BackStackEntry entry = mCurFragment.getFragmentManager().getBackStackEntryAt(0);
		        mCurFragment.getFragmentManager().popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

		} else if (msg.equals(RETURN_COUPON_RETURN_ALERT)) {

			if (mCurFragment == null) {
				return;
			}
			if (mCurFragment.getFragmentManager().getBackStackEntryCount() > 0) {

				// Pops only the top entry, going back one screen.
				mCurFragment.getFragmentManager().popBackStack();
			}

		} else if (msg.equals(RETURN_GIFT_DETAIL)) {

			if (mCurFragment == null) {
				return;
			}
			if (mCurFragment.getFragmentManager().getBackStackEntryCount() > 0) {
				FragmentManager.BackStackEntry entry = mCurFragment.getFragmentManager().getBackStackEntryAt(0);
				mCurFragment.getFragmentManager().popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

		} else if(msg.equals(LOGIN_SUCCEEDED_FLAG)){

			if (mCurFragment == null) {
				return;
			}
			mCurFragment.getFragmentManager().popBackStack();
		}
	}

	/**
	 * Only reached from branches that have already checked mCurFragment for null; the close button
	 * is shown only when the host is a ModalActivity.
	 */
	private void setCloseBtn() {
		FragmentActivity activity = mCurFragment.getActivity();
		if (activity instanceof ModalActivity) {
			((ModalActivity)activity).setCloseBtn();
		}
	}

	/**
	 * After this, messages that need the fragment are ignored by the null checks in the dispatch.
	 */
	public void onDestory() {
		mCurFragment = null;
	}

	@Override
	public void onDialogClick(int btn, String tag) {
		// Only the positive button of the network error dialog retries; every other button or tag
		// is ignored.
		switch (btn) {
		case Dialog.BUTTON_POSITIVE:
			if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
				getAccountInfo();
			}
		}
	}
}
