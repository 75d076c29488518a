/*
 * Shows a product's image and name with two comment lists, the user's own and other users', loaded
 * page by page from the comment list API. afterViews forces total mode, attaches the adapters and
 * starts the first load. getListData fetches a page and hands it to getResultList, which appends
 * to the adapters and advances mCurrentPosition. A missing response opens a retry dialog whose
 * non-negative buttons call getListData again. The "more" link loads the next page the same way.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.MineCommentListAdapter;
import kor.com.mujipassport.android.app.adapter.OtherCommentListAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.GetCommentListResponse;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.view.MeasuredListView;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

/**
 * お客様アイデアの一覧及び詳細ページ
 */
public class CommentListFragment extends Fragment
		implements AlertDialogFragment.OnAlertDialogClickListener {

	/**
	 * Also the background task id; onDestroy cancels by this value.
	 */
	private static final String TAG = "CommentListFragment";

	// 対象商品のJANコード
	String jan;
	// ログインユーザー自身のコメント表示
	public static final int AUTHER_FLAG_MINE = 1;
	// ログインユーザー以外のコメント表示
	public static final int AUTHER_FLAG_OTHER = 2;
	// 商品名コメント全部表示
	public static final int AUTHER_FLAG_TOTAL = 3;
	int autherFlag;

	// 商品名
	String titleName;
	// 商品イメージのURL
	String productImgUrl;
	// 指定したJANコードの商品をウォントズ（ホルドズ）に追加しているかのフラグ
	boolean commentLinkFlag;

	NetworkImageView mItemImage;
	TextView mItemText;
	MeasuredListView mMineCommentList;
	MeasuredListView mOtherCommentList;
	TextView mIntentButton;
	TextView mEmptyText;
	TextView mOtherCommentContinue;

	MineCommentListAdapter mMineCommentListAdapter;
	OtherCommentListAdapter mOtherCommentListAdapter;
	MujiApiHelper mMujiApiHelper;

	VolleyAspect mVolleyAspect;
	private ImageLoader mImageLoader;
	/**
	 * 1-based start index of the next page to request; it grows by ITEM_COUNT_PER_PAGE after each
	 * successful page.
	 */
	private int mCurrentPosition = 1;
	/**
	 * Page size sent to the API; it must match ITEM_COUNT_PER_PAGE or pages skip or repeat.
	 */
	private static int ITEM_COUNT = 5;
	private static int ITEM_COUNT_PER_PAGE = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Returning null leaves layout inflation to a subclass.
		return null;
	}

	void afterViews() {
		// Replaces any author flag passed in, so this screen always starts in total mode.
		autherFlag = AUTHER_FLAG_TOTAL;
		mImageLoader = mVolleyAspect.getImageLoader();
		mMineCommentList.setAdapter(mMineCommentListAdapter);
		mOtherCommentList.setAdapter(mOtherCommentListAdapter);
		getListData();
		if(commentLinkFlag) {
			
			// Hides the button leading to the want/hold comment history screen.
			mIntentButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 一覧データ取得
	 */
	void getListData() {
		progress(true);
		// Blocking network call; it must not run on the main thread.
		ResponseEntity<GetCommentListResponse> responseEntity = mMujiApiHelper
				.getCommentList(jan, mCurrentPosition,
						ITEM_COUNT, autherFlag);
		if (responseEntity != null && responseEntity.hasBody()) {
			getResultList(responseEntity.getBody());
		} else {
			// Both null and bodiless responses land here; the dialog calls back into
			// onDialogClick.
			DialogUtil.showNetworkErrorRetryDialog(this);
			progress(false);
		}

	}

	/**
	 * アイデア結果処理
	 */
	void getResultList(final GetCommentListResponse response) {
		// The view may be gone by the time an in-flight request returns, in which case the page is
		// dropped and mCurrentPosition is not advanced.
		if (getView() == null) {
			return;
		}

		mItemImage.setImageUrl(productImgUrl, mImageLoader);
		mItemText.setText(titleName);
		if (response != null && response.getResultCode(getActivity()) == 0) {
			// Advanced before the check below, so the check compares the next start index with the
			// total.
			mCurrentPosition = mCurrentPosition + ITEM_COUNT_PER_PAGE;
			if (autherFlag == AUTHER_FLAG_TOTAL) {
				// Hides the "more" link when the next start passes the total or the last page was
				// short. With a total of 8, the first load moves to 6 and stays visible, and the
				// second moves to 11 and hides it.
				if (mCurrentPosition > response.getTotalCount()
						.intValue() || response.getHitCount().intValue() < ITEM_COUNT_PER_PAGE) {
					mOtherCommentContinue.setVisibility(View.GONE);
				}
				mMineCommentListAdapter.appendData(response, jan, productImgUrl,
						titleName);
				mOtherCommentListAdapter.appendData(response
						.getOtherCommentList());
			} else {
				// ログインユーザーのコメントの場合
				if (autherFlag == AUTHER_FLAG_MINE) {
					mOtherCommentContinue.setVisibility(View.GONE);
					mIntentButton.setVisibility(View.GONE);
					mMineCommentListAdapter.appendData(response, jan,
							productImgUrl, titleName);
				}
			}

		} else {
			// A non-zero result code leaves mCurrentPosition unchanged, so a later load
			// re-requests the same page.
			DialogUtil.showDialog(this,
					getString(R.string.error_api));
		}

		progress(false);
	}

	/**
	 * ウォントズ（ホルドズ）に追加した商品はクリックされる場合
	 */
	void intentWantHoldCommentClicked() {
		ModalActivity_
			.intent(getActivity())
			.fragmentClass(
					WantHoldCommentFragment_.class)
			.modalTitle(
					getString(R.string.want_hold_comment_history))
			.start();
	}

	/**
	 * 商品一覧画面で「他ユーザーのアイデアをもっと見る」のクリック場合
	 */
	void otherCommentContinueClicked() {
		// Requests the page starting at the current mCurrentPosition, for example 6 after the
		// first page.
		getListData();
	}
	
	@Override
	public void onDialogClick(int which, String tag) {
		// Any button except the negative one retries with the same mCurrentPosition.
		if (which != DialogInterface.BUTTON_NEGATIVE) {
			getListData();
		}
	}

	protected void progress(boolean isShow) {
		// Skips both showing and dismissing once the view is gone.
		if (getView() == null) {
			return;
		}

		if (isShow) {
			ProgressManager.show(getActivity());
		} else {
			ProgressManager.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels queued and running tasks with this id, interrupting a running fetch.
		BackgroundExecutor.cancelAll(TAG, true);
	}

}
