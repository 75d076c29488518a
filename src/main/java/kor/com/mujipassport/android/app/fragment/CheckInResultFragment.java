/*
 * Shows the result of checking in at one shop: the shop name and detail text, a stamp image picked
 * by mStampIndex and the shop's country, the shop's news list and a favorite toggle. afterViews
 * sets these up and fetches shop-related info, whose result fills the news list, shows or hides
 * the message area and sets the favorite button's selected state. Tapping the favorite button
 * calls the delete or add API depending on that state. When a request returns no body, a dialog is
 * shown whose tag lets onDialogClick rerun the same request. Every request looks the shop up again
 * by mShopId.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.NewsAdapter;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.GetShopRelatedInfoResponse;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;

import org.springframework.http.ResponseEntity;

/**
 * The host activity must implement ActionBarRequest, and this fragment listens to its own error
 * dialogs so it can retry.
 */
public class CheckInResultFragment extends CheckInBaseFragment implements AlertDialogFragment.OnAlertDialogClickListener {

	private ActionBarRequest mActionBarRequest;

	/**
	 * The dialog tags record which request failed, so the positive button in onDialogClick reruns
	 * that request.
	 */
	private static final String DIALOG_TAG_ADD = "add";
	private static final String DIALOG_TAG_DEL = "del";

	ImageButton mFavoriteButton;
	NewsAdapter mNewsAdapter;
	ListView mShopNewsListView;
	TextView mCheckingShopName;
	TextView mCheckingShopDetail;
	ImageView mStampImageView;
	View mEmptyView;
	
	LinearLayout mMsgArea;
	
	

	ViewGroup mFavoriteLayout;

	FavoriteAnimationHelper mFavoriteUtil;

	MujiApiHelper mApiHelper;
	
	MujiAccountInfoManager mMujiAccountInfoManager;
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		mActionBarRequest = (ActionBarRequest) activity;
	}

	/**
	 * These values are read in afterViews and in each API call, so mShopId must match a shop known
	 * to Shop.getShopById.
	 */
	String mShopId;
	String mShopName;
	int mStampIndex;
	String mSysErrTip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Calls the base implementation but returns null, so this class supplies no view of its
		// own here.
		return null;

	}

	@Override
	void afterViews() {
		mFavoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteButtonClicked();
			}
		});

		// シャップ最新ニュース　ヘッダーフッター
		final View shopNewsListFooter = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_check_in_result_news_list_footer, null);
		
		// The footer is added as not selectable, and before setAdapter, which ListView on older
		// platform versions requires.
		mShopNewsListView.addFooterView(shopNewsListFooter, null, false);

		// シャップ最新ニュース 
		mShopNewsListView.setAdapter(mNewsAdapter);
		// シャップ最新ニュース 空捨てる
		mShopNewsListView.setEmptyView(mEmptyView);
		
		// シャップ　名前　チェックイン時必要
		mCheckingShopName.setText(mShopName);
		// チェックイン後「」利用できます
		mCheckingShopDetail.setText(getString(R.string.checking_shop_detail, mShopName));
		// スタンプ
		setStampImage();
		// お気の店　右上要素の表示
		getShopRelatedInfo();
		
		setActionBarTitle();
	}
	
	void setStampImage() {
		Shop shop = Shop.getShopById(mShopId);
		
		// The drawable is decoded only to read its width, which is passed as both sizes, so the
		// stamp is drawn as a square of that width.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.acc_stamp01_s);
		
		CommonUtil.setupWithIndex(mStampIndex, mStampImageView, shop.getCountryId(), bmp.getWidth(), bmp.getWidth());
	}

	void getShopRelatedInfo() {

		Shop shop = Shop.getShopById(mShopId);

		// A missing response or body opens the network error dialog with NET_ERROR_TAG, whose
		// retry calls this method again.
		ResponseEntity<GetShopRelatedInfoResponse> newsListEntity = mApiHelper.getShopRelatedInfo(shop.getShopCd(), shop.getCountryId());
		if (newsListEntity == null || !newsListEntity.hasBody()) {
			errorAlert(true, DialogUtil.NET_ERROR_TAG);
		} else {
			getShopNewsResult(newsListEntity.getBody());
		}

	}

	void getShopNewsResult(GetShopRelatedInfoResponse newsList) {
		if (getView() == null) return;  

		// Only a result code of 0 refreshes the news. The message area is hidden when the list is
		// empty and shown otherwise. The favorite state below is still set from whatever response
		// arrived.
		if (newsList != null && newsList.getResultCode(getActivity()) == 0) {
			mNewsAdapter.refreshList(newsList.getNews());
			
			if (newsList.getNews().size() == 0) {
				mMsgArea.setVisibility(View.GONE);
			} else {
				mMsgArea.setVisibility(View.VISIBLE);
			}
		}
		
		// お気の店を
		// nullの処理
		mFavoriteButton.setSelected((newsList != null && newsList.getFavorite() != null && newsList.getFavorite() == 1));
		
	}

	void favoriteButtonClicked() {
		CommonUtil.interLockByTimer(mFavoriteButton, 1000);
		// A selected button means the shop is already a favorite, so a tap removes it; otherwise a
		// tap adds it.
		if (mFavoriteButton.isSelected()) {
			// お気の店から　削除
			runDelFavoriteApi();
		} else {
			// お気の店 に追加
			runAddFavoriteApi();
		}
	}

	void runAddFavoriteApi() {
		Shop shop = Shop.getShopById(mShopId);
		ResponseEntity<MujiApiResponse> addFavoriteStore = mApiHelper.addFavoriteStore(shop.getShopCd(), shop.getCountryId());
		// A failed request shows a retry dialog tagged for adding, so the user's choice can resend
		// this same call.
		if (addFavoriteStore == null || !addFavoriteStore.hasBody()) {
			errorAlert(true, DIALOG_TAG_ADD);
			return;
		}

		MujiApiResponse result = addFavoriteStore.getBody();

		// A non-zero result code leaves the button unchanged, so the button only changes after the
		// server confirms.
		if (result.getResultCode(getActivity()) == 0) {
			resultAddFavoriteApi();
		}
	}
	
	void errorAlert(boolean networkProblem, String tag) {
		if (getView() == null)  return;  
		
		if (getActivity() == null) return;
		
		// Network problems use a tagged dialog with this fragment as listener, which allows a
		// retry. Otherwise a plain dialog is shown with no retry path.
		if (networkProblem) {
			DialogUtil.showErrorDialog(this, getString(R.string.network_error), CheckInResultFragment.this, tag);
		} else {
			DialogUtil.showDialog(CheckInResultFragment.this, getString(R.string.network_error));
		}
	}
	
	void errorTip(String message) {
		if (getView() == null)  return;  
		
		DialogUtil.showDialog(this, message);
	}

	// お気の店へ推加を成功
	void resultAddFavoriteApi() {
		// The button changes only after the add succeeds, and only while the view still exists.
		if (getView() == null) return;

		// アニメ
		mFavoriteUtil.executeAddFavoriteAnimation();
		mFavoriteButton.setSelected(true);
	}

	void runDelFavoriteApi() {

		Shop shop = Shop.getShopById(mShopId);
		ResponseEntity<MujiApiResponse> delFavoriteStore = mApiHelper.deleteFavoriteStore(shop.getShopCd(), shop.getCountryId());
		
		if (delFavoriteStore == null || !delFavoriteStore.hasBody()) {
			// Tagged for deleting, so a retry from the dialog resends the delete.
			errorAlert(true, DIALOG_TAG_DEL);
			return;
		}

		MujiApiResponse result = delFavoriteStore.getBody();

		if (result.getResultCode(getActivity()) == 0) {
			resultDelFavoriteApi();
		}

	}
	// お気の店へ削除を成功
	void resultDelFavoriteApi() {
		// Mirrors resultAddFavoriteApi, clearing the selected state after a confirmed delete.
		if (getView() == null) return;
		
		// アニメ
		mFavoriteUtil.executeDelFavoriteAnimation();
		mFavoriteButton.setSelected(false);
	}

	void listItemClicked(News news) {
		
		// ニュースのID NULL対応
		if (news == null || news.getNewsId() == null) return;

		// The title is changed before the transaction, so the news detail opens already titled.
		mActionBarRequest.setActionBarTitle(getString(R.string.search_detail_news));
		
		// チェックインから推加
		SceneManager_.getInstance_(getActivity())
		.sceneTransaction(NewsDetailFragment_.builder().newsItem(news).build(), 2, R.id.checkin_area);

	}
	
	/**
	 * Opens the store detail for this shop inside the check-in area, passing 2 as its origin.
	 */
	void checkingShopDetail() {
		
		// チェックインから推加
		SceneManager_.getInstance_(getActivity())
		.sceneTransaction(StoreDetailFragment_.builder().shopId(mShopId).from(2).build(), 2, R.id.checkin_area);
	}

	private void setActionBarTitle() {
		mActionBarRequest.setActionBarTitle(getString(R.string.checkin_tab));
	}
	
	@Override
	public void onDialogClick(int which, String tag) {
		// Only the positive button acts, rerunning the request named by the tag; the other buttons
		// just close the dialog.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			
			if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
				getShopRelatedInfo();
			}
			if (DIALOG_TAG_ADD.equals(tag)) {
				runAddFavoriteApi();
			}
			if (DIALOG_TAG_DEL.equals(tag)) {
				runDelFavoriteApi();
			}
			
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			
			break;
		case DialogInterface.BUTTON_NEUTRAL:

			break;
		default:
			break;
		}
	}
	
	//----------------------------------------------------
	//コンポーネント
	//----------------------------------------------------

	//進捗表示
	protected void progress(boolean isOn) {
		// Both show and dismiss are skipped once the view is gone, unlike in the history fragment,
		// where dismiss always runs.
		if (getView() == null) return;  
		
		if (isOn) {
			ProgressManager.show(getActivity());
		} else {
			ProgressManager.dismiss();
		}
	}

}
