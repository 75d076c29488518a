/*
 * Lists the user's favorite products page by page, sorted by a key the user picks, with tap to
 * open details, long press to delete and a button to switch to favorite stores. runGetListApi asks
 * mHelper for the page starting at mCurrentItemPosition and passes the body to resultGetListApi,
 * which fills the adapter, advances the cursor and sets mIsEnd once a short page arrives.
 * Scrolling to the bottom, becoming visible, resuming, choosing a sort, retrying after an error
 * and a successful delete all lead to a load, and all but scrolling first reset paging through
 * refreshFavoriteList. mIsLoading is shared by every load path and is cleared on each exit so
 * later pages can still be requested.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.FavoriteProductAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.FavoriteItem;
import kor.com.mujipassport.android.app.model.api.GetFavoriteProductListResponse;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment_;
import kor.com.mujipassport.android.app.ui.ListDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment_;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

import org.springframework.http.ResponseEntity;

public class FavoriteProductFragment
		extends ListTabFragmant
		implements
			AlertDialogFragment.OnAlertDialogClickListener,
			ListDialogFragment.OnListDialogClickListener {

	private static final String REGDATE_DESC = "regdate_desc";
	private static final String REGDATE_ASC = "regdate_asc";
	private static final String NO_WANT_AND_HOLD = "noWantAndHold";
	private static final String HOLD = "hold";
	private static final String WANT = "want";
	private static final String CATEGORY = "category";
	/**
	 * Indexed by mCurrentSort, and mSorts is indexed by the same value for its label, so the two
	 * arrays must list sorts in the same order; an index beyond these six entries throws.
	 */
	private static final String[] SORT_KEY = { WANT, HOLD, NO_WANT_AND_HOLD,
			REGDATE_ASC, REGDATE_DESC, CATEGORY };

	public static final int SCAN_REQUEST_CODE = 54321;

	private static final int ITEM_COUNT_PER_PAGE = 10;

	private static final String DIALOG_TAG_DEL = "del";

	String[] mSorts;

	/**
	 * Read by the scroll listener while a load may be setting it, hence volatile; the
	 * check-and-set itself is locked in runGetListApi.
	 */
	private volatile boolean mIsLoading = false;
	private boolean mIsEnd = false;

	TextView mCountText;
	ListView mListView;

	public FavoriteProductAdapter mFavoriteProductAdapter;
	public MujiApiHelper mHelper;

	private boolean mIsAfterView = false;
	/**
	 * One-based position of the first item of the next page to request; refreshFavoriteList resets
	 * it to 1.
	 */
	private int mCurrentItemPosition = 1;

	private boolean isDiscard = false;
	/**
	 * Index 4 picks REGDATE_DESC from SORT_KEY.
	 */
	private int mCurrentSort = 4; // default sort key

	private AlertDialogFragment mDelItemDialog;
	private ListDialogFragment mListDialogFragment;
	private FavoriteItem mDeleteItem;

	private ActionBarRequest mActionBarRequest;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The host must implement ActionBarRequest; any other Context makes this cast throw
		// ClassCastException.
		mActionBarRequest = (ActionBarRequest) activity;
	}

	void afterViews() {
		setHasOptionsMenu(true);
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView pView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// if end of lists by scroll, get more Favorite products!!
				if (visibleItemCount + firstVisibleItem >= totalItemCount
						&& !mIsLoading && !mIsEnd) {
					runGetListApi();
				}
			}
		});

		setListAdapter(mFavoriteProductAdapter);
		setActionBarTitle();
		mIsAfterView = true;
		// Re-enables the item taps that listItemClicked blocks before it navigates away.
		isDiscard = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Open dialogs are dismissed and their references dropped on a configuration change; the
		// user has to open them again.
		if (mListDialogFragment != null) {
			mListDialogFragment.dismiss();
			mListDialogFragment = null;
		}
		if (mDelItemDialog != null) {
			mDelItemDialog.dismiss();
			mDelItemDialog = null;
		}
	}

	void runGetListApi() {
		// Checking and setting under one lock means two callers cannot both start a request for
		// the same cursor.
		synchronized (this) {
			if (mIsLoading) {
				return;
			} else {
				mIsLoading = true;
			}
		}
		progress(true);
		ResponseEntity<GetFavoriteProductListResponse> response = mHelper
				.getFavoriteProductList(mCurrentItemPosition,
						ITEM_COUNT_PER_PAGE, getSortKey(mCurrentSort),
						getActivity());
		// A missing or empty response counts as a network error; the dialog's retry leads to
		// refreshFavoriteList, which starts again from the first page.
		if (response == null || !response.hasBody()) {
			// allow the retry from the error dialog to load again
			mIsLoading = false;
			errorAlert(true, DialogUtil.NET_ERROR_TAG);
			progress(false);
			return;
		}
		resultGetListApi(response.getBody());
	}

	void resultGetListApi(GetFavoriteProductListResponse response) {
		// With the view gone, progress() would do nothing, so the progress indicator is dismissed
		// directly here.
		if (getView() == null) {
			mIsLoading = false;
			ProgressManager.dismiss();
			return;
		}
		if (response.getResultCode(getActivity()) != 0) {
			clearFavoriteList();
			LogUtil.e(response.getErrorMessage());
			// Marking the end keeps the scroll listener from requesting again after a failed
			// result.
			mIsEnd = true;
			mIsLoading = false;
			progress(false);
			return;
		}

		// Shows the total count and the current sort label, joined by a full-width colon.
		mCountText.setText(response.getTotalCount() + "："
				+ mSorts[mCurrentSort]);

		int hitCount = response.getHitCount();
		if (response.getItems() != null) {
			// A page shorter than ITEM_COUNT_PER_PAGE is the last one: hits of 10 then 4 move the
			// cursor from 1 to 11 to 15 and set mIsEnd on the second page.
			if (hitCount < ITEM_COUNT_PER_PAGE) {
				mIsEnd = true;
			}
			mFavoriteProductAdapter.setData(response.getItems());
			mFavoriteProductAdapter.notifyDataSetChanged();
			// increase item paging cursor
			mCurrentItemPosition += hitCount;
		}
		mIsLoading = false;
		progress(false);
	}

	private String getSortKey(int selectNum) {
		return SORT_KEY[selectNum];
	}

	private void setActionBarTitle() {
		mActionBarRequest.setActionBarTitle(getString(R.string.favorite_tab));
	}

	void listItemClicked(FavoriteItem selectedItem) {
		// Ignores further taps until afterViews resets the flag, so rapid taps start only one
		// transaction.
		if (isDiscard) {
			return;
		}
		isDiscard = true;
		ItemDetailFragment fragment = ItemDetailFragment_.builder()
				.sJanCode(selectedItem.getJan()).from(3)
				.build();
		SceneManager_.getInstance_(getActivity()).sceneTransaction(fragment,
				3, R.id.favorite_container);
	}

	void listItemLongClicked(FavoriteItem selectedItem) {
		// Held until the user answers the dialog, where onDialogClick reads it; a later long press
		// replaces it.
		mDeleteItem = selectedItem;
		mDelItemDialog = AlertDialogFragment_
				.builder()
				.messageId(R.string.favorite_delete_product_confirm_msg)
				.positiveButtonTextId(R.string.yes)
				.negativeButtonTextId(R.string.cancel).build();
		// The target fragment lets the dialog report its buttons back through onDialogClick.
		mDelItemDialog.setTargetFragment(this, 0);
		mDelItemDialog.show(getFragmentManager(), DIALOG_TAG_DEL);
	}

	void errorAlert(boolean isRetry, String tag) {
		// Skips the dialog once the view or activity is gone, since there is nowhere to show it.
		if (getView() == null) {
			return;
		}

		if (getActivity() == null) {
			return;
		}

		if (isRetry) {
			DialogUtil.showErrorDialog(this, getString(R.string.network_error),
					this, tag);
		} else {
			DialogUtil.showDialog(this, getString(R.string.network_error));
		}
	}

	public void onDialogClick(int which, String tag) {
		// Only the positive button acts; cancel or any other button does nothing.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			break;
		default:
			// other button
			return;
		}

		if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
			refreshFavoriteList();
		}

		// A retry from a failed delete carries this same tag, so confirming it deletes the same
		// item again.
		if (DIALOG_TAG_DEL.equals(tag) && mDeleteItem != null) {
			runDelFavoriteApi(mDeleteItem.getJan());
		}
	}

	void runDelFavoriteApi(String janCode) {
		progress(true);
		ResponseEntity<MujiApiResponse> response = mHelper
				.deleteFavoriteProduct(janCode);
		// On failure the error dialog gets DIALOG_TAG_DEL, so its retry button repeats the delete.
		if (response == null || !response.hasBody()) {
			errorAlert(true, DIALOG_TAG_DEL);
			progress(false);
			return;
		}
		resultRunDelFavoriteApi(response.getBody());
	}

	void resultRunDelFavoriteApi(MujiApiResponse response) {
		if (getView() == null) {
			return;
		}
		// A zero result code means success; the list is then reloaded from the first page so the
		// deleted row disappears.
		if (response.getResultCode(getActivity()) == 0) {
			refreshFavoriteList();
		} else {
			LogUtil.e(response.getErrorMessage());
		}
		progress(false);
	}

	void actionSort() {
		mListDialogFragment = ListDialogFragment_.builder()
				.selectList(mSorts).negativeButtonTextId(R.string.cancel)
				.build();
		// The dialog reports the chosen row back through onSelectList.
		mListDialogFragment.setTargetFragment(this, 0);
		mListDialogFragment.show(getFragmentManager(), "ListDialogFragment");
	}

	public void onSelectList(int which) {
		// which indexes both mSorts and SORT_KEY; a new sort restarts paging from the first item.
		mCurrentSort = which;
		refreshFavoriteList();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Before afterViews has run, the list and adapter are not hooked up, so the title and
		// refresh wait for the view.
		if (isVisibleToUser && mIsAfterView) {
			setActionBarTitle();
			refreshFavoriteList();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshFavoriteList();
	}

	public void clearFavoriteList() {
		mFavoriteProductAdapter.setEmpty();
		mFavoriteProductAdapter.notifyDataSetChanged();
	}

	public void refreshFavoriteList() {
		// Paging is reset before clearing so the next load fetches from the first item; if a load
		// is already running, runGetListApi ignores this request.
		mCurrentItemPosition = 1;
		mIsEnd = false;
		clearFavoriteList();
		runGetListApi();
	}

	void actionSearchStore() {
		FavoriteStoreFragment favoriteStoreFragment = FavoriteStoreFragment_
				.builder().build();
		SceneManager_.getInstance_(getActivity())
				.sceneTransactionWithoutBack(favoriteStoreFragment,
						3, R.id.favorite_container);
	}

	protected void progress(boolean isShow) {
		// ProgressManager is only touched while the view exists.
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
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Returning null leaves inflation to the subclass, which inflates its own layout when this
		// returns null.
		return null;
	};

}
