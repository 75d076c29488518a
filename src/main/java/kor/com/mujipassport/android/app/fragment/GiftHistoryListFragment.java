/*
 * Lists the user's gift redemption history ten items per request, sorted by an option picked in a
 * list dialog that opens from the activity's top sort button. afterViews installs a scroll
 * listener that calls runApi when the last row is visible and no load is pending or finished. It
 * also makes the first request if the adapter is empty and shows the sort button, which
 * onDestroyView hides again. runApi fetches from mCurrentItemPosition and drops the response if
 * the sort changed meanwhile. Otherwise resultApi hands the rows to the adapter, advances the
 * offset and marks the end on a short page. onSelectList resets this paging state before
 * reloading.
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
import kor.com.mujipassport.android.app.adapter.GiftHistoryAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.GetGiftListResponse;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment_;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

public class GiftHistoryListFragment extends ListFragment implements
		AlertDialogFragment.OnAlertDialogClickListener, View.OnClickListener,
		ListDialogFragment.OnListDialogClickListener {
	ListView mListView;

	TextView mItemNum;

	TextView mSortType;
	
	/**
	 * Sort labels indexed by mCurrentSort; getSortKey turns the same index into a request key.
	 */
	String[] mSorts;

	LinearLayout mGiftTabLayout;

	View mDataArea;

	View mLoading;

	MujiApiHelper mHelper;

	GiftHistoryAdapter mGiftHistoryAdapter;

	/**
	 * Starts true so the scroll listener cannot request a page before the first result; only a
	 * successful resultApi sets it to false.
	 */
	private boolean mIsLoading = true;
	/**
	 * Set when a page returns fewer than ITEM_COUNT_PER_PAGE rows; stops further scroll loads
	 * until a sort change.
	 */
	private boolean mIsEnd = false;

	/**
	 * 1-based offset of the next row to request: after a first page of 10 rows it becomes 11.
	 */
	private int mCurrentItemPosition = 1;

	private static final int ITEM_COUNT_PER_PAGE = 10;
	private int mCurrentSort = 0;

	/**
	 * Bumped on every sort change so a response requested under an earlier sort is dropped.
	 */
	private volatile int mSortGeneration = 0;
	
	private static final String REGIST_DATE_DESC = "regist_date_desc";
	private static final String REGIST_DATE_ASE = "regist_date_asc";

	private static final String REDEEM_POINT_DESC = "redeem_point_desc";
	private static final String REDEEM_POINT_ASC = "redeem_point_asc";

	void afterViews() {
		getListView().setOnScrollListener(
				new AbsListView.OnScrollListener() {
					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						
						// With first visible row 5, 6 rows visible and 10 in total, 5 + 6 >= 10,
						// so the last row is showing.
						boolean lastItemVisibleFlag = (firstVisibleItem + visibleItemCount >= totalItemCount);
						if (lastItemVisibleFlag && !mIsLoading) {
							if (!mIsEnd) {
								mIsLoading = true;

								runApi();
							}
						}
					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}
				});

		// When the adapter already holds rows, the data is shown without a new request.
		if (mGiftHistoryAdapter.isEmpty()) {
			runApi();
			setListAdapter(mGiftHistoryAdapter);
		} else {
			mDataArea.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
		}
		
		mSortType.setText(mSorts[mCurrentSort]);
		
		setSortBtn();
	}

	void runApi() {
		
		// The generation is captured before the blocking call so it can be compared afterwards.
		final int generation = mSortGeneration;

		progress(true);

		ResponseEntity<GetGiftListResponse> result =
				mHelper.getGiftApplicationHistory(
						getSortKey(mCurrentSort),
					mCurrentItemPosition, ITEM_COUNT_PER_PAGE);

		// The sort changed while this page was loading; a newer request owns the list now.
		if (generation != mSortGeneration) {
			return;
		}

		if (result != null && result.hasBody()) {
			// 성공적으로 수신
			resultApi(result.getBody());
		} else {
			// 데이터 수신 실패
			DialogUtil.showNetworkErrorRetryDialog(this);
			// Clears the progress indicator; mIsLoading stays true, so scrolling does not start
			// another request.
			progress(false);
		}
	}

	void resultApi(GetGiftListResponse response) {

		// The response may arrive after the view is destroyed.
		if (getView() == null) {
			return;
		}

		mDataArea.setVisibility(View.VISIBLE);
		mLoading.setVisibility(View.GONE);

		// 서버 오류가 있으면
		if (response.getResultCode(getActivity()) != 0) {
			mGiftHistoryAdapter.setEmpty();
			mGiftHistoryAdapter.notifyDataSetChanged();
			LogUtil.e(response.getErrorMessage());
			
			progress(false);
			return;
		}

		if (response.getHistory() != null) {
			final int size = response.getHistory().size();

			// A 7-row page ends paging. A full 10-row page keeps it open, and a later empty page
			// ends it.
			if (size < ITEM_COUNT_PER_PAGE) {
				mIsEnd = true;
			}

			mGiftHistoryAdapter.setData(response.getHistory());
			// 화면 갱신
			mGiftHistoryAdapter.notifyDataSetChanged();

			// Advances by the rows actually received, e.g. from 11 to 21.
			mCurrentItemPosition += size;
		}

		mIsLoading = false;
		// Total shown comes from the server, not from the adapter size.
		mItemNum.setText(""+response.getTotalCount());
		progress(false);
	}

	void actionSort() {
		ListDialogFragment fragment = ListDialogFragment_
				.builder()
				.selectList(mSorts)
				.negativeButtonTextId(R.string.cancel)
				.build();
		
		// The target fragment lets the dialog deliver the choice back to onSelectList.
		fragment.setTargetFragment(this, 0);
		fragment.show(getFragmentManager(), "ListDialogFragment");
	}

	private void setSortBtn() {
		Button btn = (Button) getActivity().findViewById(
				R.id.top_sort_button);
		btn.setOnClickListener(this);
		btn.setVisibility(View.VISIBLE); 
	}

	private void restoreSortBtn() {
		Button btn = (Button) getActivity().findViewById(
				R.id.top_sort_button);
		btn.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		restoreSortBtn();
		
		// Cancels the task tagged getGiftHistoryList.
		BackgroundExecutor.cancelAll("getGiftHistoryList", true);
	}

	/**
	 * Retitles the modal and swaps the coupon history into its container without a back stack
	 * entry.
	 */
	void actionCouponList() {
		final TextView title = (TextView) getActivity().findViewById(
				R.id.modal_title);
		title.setText(R.string.action_coupon_hisotry);

		FragmentTransaction trans = getActivity()
				.getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.gift_coupon_history_container,
				CouponHistoryListFragment_.builder().build());
		trans.commit();
	}

	@Override
	public void onSelectList(int which) {
		mCurrentSort = which;
		// Any response still in flight under the old sort now fails the generation check in runApi
		// and is dropped.
		mSortGeneration++;

		mSortType.setText(mSorts[mCurrentSort]);
		
		mCurrentItemPosition = 1;

		mIsEnd = false;
		// Blocks scroll-triggered loads until the fresh first page arrives.
		mIsLoading = true;

		mGiftHistoryAdapter.setEmpty();
		mGiftHistoryAdapter.notifyDataSetChanged();

		runApi();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDialogClick(int which, String tag) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
				runApi();
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		actionSort();
	}

	/**
	 * Does nothing once the view is gone.
	 */
	protected void progress(boolean isProgress) {
		if(getView()==null)
			return;

		
		if (isProgress) {
			ProgressManager.show(getActivity());
		} else {
			ProgressManager.dismiss();
		}
	}
	
	/**
	 * Maps 0 to date ascending, 1 to date descending, 2 to points ascending and any other index to
	 * points descending.
	 */
	private String getSortKey(int sort) {
		if(sort == 0) {
			return REGIST_DATE_ASE;
		} else if(sort == 1) {
			return REGIST_DATE_DESC;
		} else if(sort == 2) {
			return REDEEM_POINT_ASC;
		} else {
			return REDEEM_POINT_DESC;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

}
