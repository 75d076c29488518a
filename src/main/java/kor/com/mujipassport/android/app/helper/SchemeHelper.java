/*
 * Turns a deep-link URL into in-app navigation. jumpToPage reads only the URL's host and either
 * switches the main tab through SceneManager_ or opens a fragment inside ModalActivity_. Modal
 * screens are launched by startModel, which packs the fragment class and the title into the intent
 * extras. The Instagram bind and restore links also pass a BindResultModel built from query
 * parameters. The news-detail methods reuse the same modal path on the UI thread.
 */
package kor.com.mujipassport.android.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.fragment.CouponListFragment_;
import kor.com.mujipassport.android.app.fragment.MileHistoryFragment_;
import kor.com.mujipassport.android.app.fragment.NewsDetailFragment_;
import kor.com.mujipassport.android.app.fragment.NotificationFragment_;
import kor.com.mujipassport.android.app.fragment.PointHistoryFragment_;
import kor.com.mujipassport.android.app.fragment.PurchaseHistoryFragment_;
import kor.com.mujipassport.android.app.fragment.RestoreFragment_;
import kor.com.mujipassport.android.app.fragment.SignUpSettingsFragment_;
import kor.com.mujipassport.android.app.fragment.WantHoldCommentFragment_;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.BindResultModel;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class SchemeHelper {

	/**
	 * Host names that jumpToPage matches case-sensitively; favorite and favoriteProduct both lead
	 * to the same tab.
	 */
	public static final String SCHEME_FROM_MUJI = "fromMuji";
	public static final String SCHEME_MILE_HISTORY = "mileHistory";
	public static final String SCHEME_POINT_HISTORY = "pointHistory";
	public static final String SCHEME_COUPON_LIST = "couponList";
	public static final String SCHEME_PURCHASE_HISTORY = "purchaseHistory";
	public static final String SCHEME_WANT_HOLD_COMMENT_HISTORY = "wantHoldReviewHistory";
	public static final String SCHEME_CHECK_IN = "checkin";
	public static final String SCHEME_FAVORITE = "favorite";
	public static final String SCHEME_FAVORITE_PRODUCT = "favoriteProduct";
	public static final String SCHEME_LOCAL_SETTING = "localSetting";
	public static final String SCHEME_NOTIFICATION = "notification";
	public static final String SCHEME_PASSPORT = "passport";
	public static final String SCHEME_INSTAGRAM_BIND = "bindInstagram";
	public static final String SCHEME_INSTAGRAM_RESTORE = "restoreInstagram";

	/**
	 * Supplies string resources and is the context that every modal activity is started from.
	 */
	@RootContext
	Context mContext;

	@Pref
	MujiPreference_ pref;

	/**
	 * Hosts not listed below, and URLs with no host, are ignored without any error.
	 */
	public void jumpToPage(Activity activity, String url) {
			
		Uri uri = Uri.parse(url);
		if (uri == null || uri.getHost() == null) return;
		
		if (uri.getHost().equals(SCHEME_NOTIFICATION)) {
			startModel(NotificationFragment_.class, mContext.getString(R.string.settings_notification_title));
		} else if (uri.getHost().equals(SCHEME_FROM_MUJI)) {
			// Tab indices used: 0 for fromMuji, 2 for checkin, 3 for both favorite hosts and 4 for
			// passport. Passport is the only tab switch that does not also clear that tab's back
			// stack.
			SceneManager_.getInstance_(mContext).changeTabTo(0);
			SceneManager_.getInstance_(mContext).clearBackStack(0);
		} else if (uri.getHost().equals(SCHEME_PASSPORT)) {
			SceneManager_.getInstance_(mContext).changeTabTo(4);
		} else if (uri.getHost().equals(SCHEME_CHECK_IN)) {
			SceneManager_.getInstance_(mContext).changeTabTo(2);
			SceneManager_.getInstance_(mContext).clearBackStack(2);
		} else if (uri.getHost().equals(SCHEME_FAVORITE) || uri.getHost().equals(SCHEME_FAVORITE_PRODUCT)) {
			SceneManager_.getInstance_(mContext).changeTabTo(3);
			SceneManager_.getInstance_(mContext).clearBackStack(3);
		} else if (uri.getHost().equals(SCHEME_MILE_HISTORY)) {
			startModel(MileHistoryFragment_.class, mContext.getString(R.string.side_menu_mile_history));
		} else if (uri.getHost().equals(SCHEME_POINT_HISTORY)) {
			startModel(PointHistoryFragment_.class, mContext.getString(R.string.point_history_list_title));
		} else if (uri.getHost().equals(SCHEME_COUPON_LIST)) {
			startModel(CouponListFragment_.class, mContext.getString(R.string.side_menu_coupon));
		} else if (uri.getHost().equals(SCHEME_PURCHASE_HISTORY)) {
			startModel(PurchaseHistoryFragment_.class, mContext.getString(R.string.side_menu_purchase_history));
		} else if (uri.getHost().equals(SCHEME_WANT_HOLD_COMMENT_HISTORY)) {
			startModel(WantHoldCommentFragment_.class, mContext.getString(R.string.want_hold_comment_history));
		} else if (uri.getHost().equals(SCHEME_INSTAGRAM_BIND)) {
			Bundle args = new Bundle();
			BindResultModel bindResultModel = new BindResultModel();
			try {
				// A missing or non-numeric resultCode makes parseInt throw NumberFormatException
				// (null input throws it too), so the link is dropped and no screen opens.
				bindResultModel.setResultCode(Integer.parseInt(uri.getQueryParameter("resultCode")));
			} catch (NumberFormatException e) {
				return;
			}
			// The remaining query values are stored as read and may be null when absent.
			bindResultModel.setId(uri.getQueryParameter("id"));
			bindResultModel.setImageUrl(uri.getQueryParameter("imageUrl"));
			bindResultModel.setNickName(uri.getQueryParameter("nickName"));
			args.putSerializable("bindResultModel", bindResultModel);

			startModel(SignUpSettingsFragment_.class, args, mContext.getString(R.string.side_menu_sign_up));
		} else if (uri.getHost().equals(SCHEME_INSTAGRAM_RESTORE)) {
			Bundle args = new Bundle();
			BindResultModel bindResultModel = new BindResultModel();
			try {
				bindResultModel.setResultCode(Integer.parseInt(uri.getQueryParameter("resultCode")));
			} catch (NumberFormatException e) {
				return;
			}
			bindResultModel.setId(uri.getQueryParameter("id"));
			// An empty barcode number in preferences marks this as a first restore, passed to
			// RestoreFragment_ as isFirstRestore.
			if (TextUtils.isEmpty(pref.barcodeNo().get())) {
				args.putBoolean("isFirstRestore", true);
			}
			args.putSerializable("bindResultModel", bindResultModel);

			startModel(RestoreFragment_.class, args, mContext.getString(R.string.settings_restore_title));
			// A first-time restore leaves the calling screen behind
			if (TextUtils.isEmpty(pref.barcodeNo().get())) {
				// Closes the activity passed in, not mContext, so the caller must supply the
				// screen that should close.
				activity.finish();
			}
		}
	}

	/**
	 * Writes into the caller's bundle, so the fragmentClass and modalTitle keys overwrite any
	 * entries of the same name already in it.
	 */
	private void startModel(Class<?> clazz, Bundle args, String title) {
		Intent intent = new Intent(mContext, ModalActivity_.class);
		args.putSerializable("fragmentClass", clazz);
		args.putString("modalTitle", title);
		intent.putExtras(args);
		// Starts from mContext rather than from the activity given to jumpToPage.
		mContext.startActivity(intent);
	}

	private void startModel(Class<?> clazz, String title) {
		startModel(clazz, new Bundle(), title);
	}

	/**
	 * Opens NewsDetailFragment_ in the modal with the item under the newsItem key and the given
	 * title.
	 */
	@UiThread
	void shwoNewsDetail(News newsItem, String title) {
		Bundle args = new Bundle();
		args.putSerializable("newsItem", newsItem);
		startModel(NewsDetailFragment_.class, args, title);
	}

	/**
	 * Same as above, but uses the default news-detail title string.
	 */
	@UiThread
	void shwoNewsDetail(News newsItem) {
		shwoNewsDetail(newsItem, mContext.getString(R.string.title_news_detail));
	}
}
