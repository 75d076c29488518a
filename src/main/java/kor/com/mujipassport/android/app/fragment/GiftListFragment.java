/*
 * Shows a paged gift list with a sort menu, the user's point total and an item count. afterViews
 * installs a scroll listener that requests the next page once the last row is visible, starts the
 * first load when the adapter is empty, and shows the host activity's sort button. runApi asks the
 * helper for ITEM_COUNT_PER_PAGE items starting at mCurrentItemPosition and passes the body to
 * resultApi, which hands rows to the adapter, advances the position and sets isEnd on a short page
 * or an error. isLoading and isEnd gate the scroll trigger; onSelectList resets them with the
 * position and reloads.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.GiftAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetGiftListResponse;
import kor.com.mujipassport.android.app.model.api.Gift;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment_;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

public class GiftListFragment
	extends ListFragment
	implements ListDialogFragment.OnListDialogClickListener,
		AlertDialogFragment.OnAlertDialogClickListener,
		android.view.View.OnClickListener
{

	GiftAdapter							mGiftAdapter;

	MujiApiHelper						mHelper;

	View								mLoading;

	View								mDataArea;

	LinearLayout						mGiftTabLayout;

	ListView							mListView;

	TextView							mPointNum;

	TextView							mItemNum;

	TextView							mSortType;

	String[]							mSorts;

	MujiAccountInfoManager				mMujiAccountInfoManager;

	private static final int			ITEM_COUNT_PER_PAGE	= 10;

	/**
	 * Starts true so scrolling cannot trigger a load before the first response; resultApi clears
	 * it.
	 */
	private boolean						isLoading			= true;
	private boolean						isEnd				= false;
	/**
	 * 1-based index of the next item to request; after k items have arrived it is k + 1.
	 */
	private int							mCurrentItemPosition= 1;

	/**
	 * Index into mSorts, turned into an API key by getSortKey.
	 */
	private int							mCurrentSort		= 0;

	private static final String	START_DATE_DESC_ASE		= "start_date_desc";
	private static final String	REDEEM_POINT_ASC		= "redeem_point_asc";
	private static final String	REDEEM_POINT_DESC		= "redeem_point_desc";
	private static final String	END_DATE_ASC			= "end_date_asc";

	void afterViews() {
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Load the next page once the end of the list is reached
				if ((firstVisibleItem + visibleItemCount >= totalItemCount) && !isLoading && !isEnd) {
					isLoading = true;
					runApi();
				}
			}
		});

		// An empty adapter means nothing has been loaded yet; otherwise the adapter still holds
		// rows, as when the view is recreated, and the data area is shown without reloading.
		if (mGiftAdapter.isEmpty()) {
			runApi();
			setListAdapter(mGiftAdapter);
		}
		else {
			mDataArea.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
		}

		mSortType.setText(mSorts[mCurrentSort]);

		setSortBtn();

		// mCurrentItemPosition is one past the items received, so this shows the loaded count
		// until resultApi writes the server total.
		int cnt = mCurrentItemPosition - 1;
		mItemNum.setText("" + cnt);
	}

	@Override
	public void onResume() {
		super.onResume();

		getAccountInfo();
	}

	void getAccountInfo() {
		// Reads the response the manager already holds; no request is made here.
		updateUserInfo(mMujiAccountInfoManager.getAccountInfoResponse());
	}

	void updateUserInfo(GetAccountInfoResponse accountInfoResponse) {
		// With the view gone nothing is written.
		if (getView() != null) {
			mPointNum.setText("" + accountInfoResponse.getTotalPoint());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning null leaves inflating the layout to the subclass.
		return null;
	}

	void runApi() {
		progress(true);
		// Sort key and page start are read at call time, so after onSelectList resets them this
		// fetches page one of the new order.
		ResponseEntity<GetGiftListResponse> response = mHelper.getGiftList(getSortKey(mCurrentSort), mCurrentItemPosition, ITEM_COUNT_PER_PAGE);

		//Response 값을 mCurrentItemPosition에 저장해야 두번째 이후의 조회가 가능
		if (response != null && response.hasBody()) {
			resultApi(response.getBody());
		}
		else {
			// A null or bodiless response shows the retry dialog, whose OK button comes back
			// through onDialogClick to call runApi again. isLoading stays true here, so scrolling
			// cannot start another load until a response arrives.
			DialogUtil.showNetworkErrorRetryDialog(this);
			progress(false);
		}
	}

	void resultApi(GetGiftListResponse response) {
		if (getView() != null) {
			mDataArea.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);

			isLoading = false;

			// Any nonzero result code ends paging and empties the adapter, so rows already shown
			// are cleared as well.
			if (response.getResultCode(getActivity()) != 0) {
				isEnd = true;
				mGiftAdapter.setEmpty();
				mGiftAdapter.notifyDataSetChanged();

				LogUtil.e(response.getErrorMessage());

				progress(false);
				return;
			}

			if (response.getItems() != null) {
				int cnt = response.getItems().size();

				// Fewer than 10 rows means no further page: 7 rows marks the end, while exactly 10
				// allows one more request, which may come back with 0 rows and then marks the end.
				if (cnt < 10) {
					isEnd = true;
				}

				mGiftAdapter.setData(response.getItems());
				mGiftAdapter.notifyDataSetChanged();

				// Example: position 1 plus 10 rows gives 11, the start of the next request.
				mCurrentItemPosition += cnt;
			}

			// The point total and the server's total count overwrite the labels on every page.
			mPointNum.setText(CommonUtil.intFormat(response.getPoint().intValue()));
			mItemNum.setText("" + response.getTotalCount());
			progress(false);
		}
	}

	void actionCouponExList() {
		((TextView) getActivity().findViewById(R.id.modal_title)).setText(R.string.side_menu_ex_coupon);

		// No back stack entry is added here, unlike in listItemClicked.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.gift_coupon_container, CouponExListFragment_.builder().build());
		ft.commit();
	}

	void listItemClicked(Gift gift) {
		// The detail screen is keyed only by the gift id.
		GiftDetailFragment detailFragment = GiftDetailFragment_
				.builder()
				.pointGiftId(gift.getPoint_gift_id())
				.build();

		FragmentTransaction tranaction = getActivity().getSupportFragmentManager().beginTransaction();
		tranaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
		tranaction.replace(R.id.gift_coupon_container, detailFragment);
		// Adding to the back stack lets back return to the list; the four animations cover both
		// the forward and the pop transitions.
		tranaction.addToBackStack(null);
		tranaction.commit();
	}

	private void setSortBtn() {
		// The sort button belongs to the host activity, not this fragment's view, so it is shown
		// here and hidden again in onDestroyView.
		Button sortBtn = (Button) getActivity().findViewById(R.id.top_sort_button);
		sortBtn.setOnClickListener(this);
		sortBtn.setVisibility(View.VISIBLE);
	}

	private void restoreSortBtn() {
		Button sortBtn = (Button) getActivity().findViewById(R.id.top_sort_button);
		sortBtn.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		restoreSortBtn();

		// The label matches the one GiftListFragment_ gives runApi, so a pending page request is
		// cancelled with the view; true also allows interrupting one already running.
		BackgroundExecutor.cancelAll("getGiftListApi", true);
	}

	void actionSort() {
		final ListDialogFragment listDialogFragment;

		listDialogFragment = ListDialogFragment_
				.builder()
				.selectList(mSorts)
				.negativeButtonTextId(R.string.cancel)
				.build();

		listDialogFragment.setTargetFragment(GiftListFragment.this, 0);

		listDialogFragment.show(getFragmentManager(), "ListDialogFragment");
	}

	@Override
	public void onSelectList(int position) {
		// A new sort restarts paging: the adapter is emptied, the position returns to 1 and both
		// flags are reset before the first page is fetched.
		mCurrentSort = position;
		mSortType.setText(mSorts[position]);

		mGiftAdapter.setEmpty();
		mGiftAdapter.notifyDataSetChanged();

		mCurrentItemPosition = 1;
		isEnd = false;
		isLoading = true;
		runApi();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDialogClick(int which, String tag) {
		// Only the positive button of the network-error dialog retries; other tags and the
		// negative button do nothing.
		switch (which) {
		// OK Button Pressed
		case DialogInterface.BUTTON_POSITIVE: {
			if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
				runApi();
			}
		}
			break;

		// Cancel Button Pressed
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		actionSort();
	}

	protected void progress(final boolean enable) {
		// Without a view the spinner is neither shown nor dismissed.
		if (getView() != null) {
			if (enable) {
				ProgressManager.show(getActivity());
			}
			else {
				ProgressManager.dismiss();
			}
		}
	}

	private String getSortKey(int sort) {
		String result;
		// Example: 1 gives redeem_point_asc; any value other than 0, 1 or 2 falls back to
		// end_date_asc, so the order of the sort labels must match these indices.
		if (sort == 0) {
			result = START_DATE_DESC_ASE;
		}
		else if (sort == 1) {
			result = REDEEM_POINT_ASC;
		}
		else if (sort == 2) {
			result = REDEEM_POINT_DESC;
		}
		else {
			result = END_DATE_ASC;
		}
		return result;
	}
}
