/*
 * Shows one purchase-history row (item name, reformatted purchase date, optional shop name,
 * product image) and lets the user toggle the item's favourite and hold state or open a comment
 * screen for it. bind copies the item into mItem and caches its hold and comment flags. The click
 * handlers read those, call a run* method that talks to mHelper, and on success a result* method
 * updates mItem and the views. Child views and helpers are assigned by the PurchaseHistoryView_
 * subclass, which also moves run* calls to a background thread and result* calls to the UI thread;
 * without it these fields stay null.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.fragment.AddCommentFragment_;
import kor.com.mujipassport.android.app.fragment.CommentListFragment_;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.model.api.AddHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.DeleteHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.PurchaseItem;
import kor.com.mujipassport.android.app.model.api.WantHoldCommentJanItem;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;

import org.springframework.http.ResponseEntity;

public class PurchaseHistoryView extends LinearLayout implements AlertDialogFragment.OnAlertDialogClickListener {

	TextView mPurchaseNameTextView;

	TextView mPurchaseDateTextView;

	NetworkImageView mPurchaseImageView;

    ViewGroup mPurchaseStoreLayout;

    TextView mPurchaseStoreTextView;

	ViewGroup mLayoutHold;

	ViewGroup mLayoutHoldOff;

	ViewGroup mLayoutHoldOn;

	ViewGroup mLayoutCommentOn;
	
	ViewGroup mLayoutCommentOff;

	ImageButton mFavButton;

	View mLoading;

	/**
	 * Modal titles, filled from string resources by the subclass before init runs.
	 */
	String mComment;

	String mSearchDetailCommentList;

	MujiApiHelper mHelper;

	VolleyAspect mVolleyAspect;

    MujiAccountInfoManager mMujiAccountInfoManager;

    FavoriteAnimationHelper mFavoriteUtil;

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	/**
	 * Item last passed to bind; null until then, which the click handlers check before acting.
	 */
	private PurchaseItem mItem;
	/**
	 * Cached flags: mHoldFlag is rewritten after each successful hold call, while mCommentFlag
	 * changes only in bind.
	 */
	private int mHoldFlag;
	private int mCommentFlag;

	public PurchaseHistoryView(Context context) {
		super(context);
	}

	/**
	 * Must run after mVolleyAspect is assigned; the subclass calls it at the end of its injection
	 * step, before any bind.
	 */
	public void init() {
		// create ImageLoader
		mImageLoader = mVolleyAspect.getImageLoader();
	}

	public void bind(PurchaseItem item) {

		this.mItem = item;

		mPurchaseNameTextView.setText(item.getItemName());
		// The patterns ask for a year-to-second timestamp to be shown as year/month/day only.
		mPurchaseDateTextView.setText(CommonUtil.convertDateFormat(item.getPurchaseDate(), "yyyyMMddHHmmss", "yyyy/MM/dd"));
		
		// The shop name is optional: a null or empty name hides the whole store row instead of
		// showing a blank label.
		if(!TextUtils.isEmpty(item.getShopName())){
		    mPurchaseStoreTextView.setText(item.getShopName());
		    mPurchaseStoreLayout.setVisibility(VISIBLE);
		}else{
            mPurchaseStoreLayout.setVisibility(GONE);
		}
		
		mPurchaseImageView.setImageUrl(item.getItemImgUrl(), mImageLoader);

		mHoldFlag = item.getHoldFlag();
		mCommentFlag = item.getCommentFlag();
		CommonUtil.visibilityLayout(mHoldFlag, mLayoutHoldOn, mLayoutHoldOff);
		CommonUtil.visibilityLayout(mCommentFlag, mLayoutCommentOn, mLayoutCommentOff);
		// The favourite is an Integer: only a non-null 1 selects the button, while null, 0 or e.g.
		// 2 leave it unselected.
		mFavButton.setSelected(item.getFavorite() != null && item.getFavorite() == 1);
	}

	void clickedFavButton() {
		CommonUtil.interLockByTimer(mFavButton);
		// Nothing happens before bind or when the favourite is null; 0 takes the add path, and any
		// other value (1, or e.g. 2) takes the delete path.
		if (mItem != null && mItem.getFavorite() != null) {
			if (mItem.getFavorite().intValue() == 0) {
				runAddFavoriteApi();
			} else {
				runDelFavoriteApi();
			}
		}
	}

	/**
	 * The subclass runs this on a background thread. Only a result code of 0 counts as success,
	 * and a null response leaves the state unchanged.
	 */
	void runAddFavoriteApi() {
		ResponseEntity<MujiApiResponse> res = mHelper.addFavoriteProduct(mItem.getJan());
		if (res != null && res.hasBody() && res.getBody().getResultCode(getContext()) == 0) {
			resultAddFavoriteApi();
		}
	}

	/**
	 * Also writes the flag into mItem, so the next click on this row picks the delete call.
	 */
	void resultAddFavoriteApi() {
        mFavoriteUtil.executeAddFavoriteAnimation();
        mItem.setFavorite(1);
        mFavButton.setSelected(true);
	}

	void runDelFavoriteApi() {
		ResponseEntity<MujiApiResponse> res = mHelper.deleteFavoriteProduct(mItem.getJan());
		if (res != null && res.hasBody()) {
			resultDelFavoriteApi();
		}
	}

	void resultDelFavoriteApi() {
        mFavoriteUtil.executeDelFavoriteAnimation();
        mItem.setFavorite(0);
        mFavButton.setSelected(false);
	}
	
	void clickedHoldButton() {
		CommonUtil.interLockByTimer(mLayoutHold);
		// Requires a bound item with a non-null hold flag, but branches on the cached mHoldFlag; a
		// value matching neither constant does nothing.
		if (mItem != null && mItem.getHoldFlag() != null) {
			if (mHoldFlag == WantHoldCommentJanItem.HOLD_FLAG_NOT_HOLD) {
				runAddHoldApi();
			} else if (mHoldFlag == WantHoldCommentJanItem.HOLD_FLAG_HOLD) {
				runDeleteHoldApi();
			}
		}
	}

	void runAddHoldApi() {
		ResponseEntity<AddHoldProductResponse> ret = mHelper.addHoldProduct(mItem.getJan());
		if (ret != null && ret.hasBody() && ret.getBody().getResultCode(getContext()) == 0) {
			resultAddHoldApi();
			// Updated only on success, so after a failed call the next click repeats the add. It
			// is set on the background thread right after the view update is posted to the UI
			// thread.
			mHoldFlag = WantHoldCommentJanItem.HOLD_FLAG_HOLD;
		}
	}

	/**
	 * Writing the flag into mItem keeps the item consistent if the same object is bound again
	 * later.
	 */
	void resultAddHoldApi() {
		mItem.setHoldFlag(WantHoldCommentJanItem.HOLD_FLAG_HOLD);
		mLayoutHoldOn.setVisibility(View.VISIBLE);
		mLayoutHoldOff.setVisibility(View.GONE);
	}

	void runDeleteHoldApi() {
		ResponseEntity<DeleteHoldProductResponse> ret = mHelper.deleteHoldProduct(mItem.getJan());
		if (ret != null && ret.hasBody() && ret.getBody().getResultCode(getContext()) == 0) {
			resultDeleteHoldApi();
			mHoldFlag = WantHoldCommentJanItem.HOLD_FLAG_NOT_HOLD;
		}
	}

	void resultDeleteHoldApi() {
		mItem.setHoldFlag(WantHoldCommentJanItem.HOLD_FLAG_NOT_HOLD);
		mLayoutHoldOn.setVisibility(View.GONE);
		mLayoutHoldOff.setVisibility(View.VISIBLE);
	}

	/**
	 * Not yet commented opens the add-comment screen; already commented opens the comment list
	 * with autherFlag 1. mCommentFlag changes only in bind, so the choice stays the same until the
	 * row is bound again.
	 */
	void onClickComment() {
		if (mCommentFlag == WantHoldCommentJanItem.COMMENT_FLAG_NOT_COMMENT) {
			ModalActivity_.intent(getContext()).fragmentClass(AddCommentFragment_.class).modalTitle(mComment).jan(mItem.getJan())
											   .netstoreLink(mItem.getNetstoreLink()).standardName(mItem.getStandardName())
											   .titleName(mItem.getItemName()).productImgUrl(mItem.getItemImgUrl()).start();
		} else if (mCommentFlag == WantHoldCommentJanItem.COMMENT_FLAG_COMMENT) {
			ModalActivity_.intent(getContext()).fragmentClass(CommentListFragment_.class).modalTitle(mSearchDetailCommentList)
											   .jan(mItem.getJan()).titleName(mItem.getItemName()).productImgUrl(mItem.getItemImgUrl())
											   .autherFlag(1).start();
		}
	}

	/**
	 * The cast requires the view's context to be a FragmentActivity; any other context throws
	 * ClassCastException.
	 */
	void errorTip(String msg) {
		DialogUtil.showDialog((FragmentActivity)getContext(), msg);
	}

	@Override
	public void onDialogClick(int which, String tag) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
            }
			break;
		}
	}
}
