/*
 * Shows a paged, sortable history of coupon redemptions, paging in more rows as the user scrolls
 * to the bottom. afterViews sets the scroll trigger, loads the first page when the adapter is
 * empty, restores the sort label and shows the activity's sort button. getListData shows a
 * progress indicator, fetches one page and passes it to getListResult, which appends state,
 * updates the count and dismisses the indicator. A change of sort through onSelectList bumps
 * mSortGeneration and resets paging, so a page requested under the old sort is dropped.
 */
package kor.com.mujipassport.android.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.CouponHistoryAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.GetCouponRedeemList;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment_;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

public class CouponHistoryListFragment extends ListFragment
        implements AlertDialogFragment.OnAlertDialogClickListener, View.OnClickListener,
        ListDialogFragment.OnListDialogClickListener {

    View mLoading;

    View mDataArea;

    LinearLayout mCouponTabLayout;

    TextView mItemNum;

    TextView mSortType;

    ListView mCouponListView;

    String[] mSorts;

    CouponHistoryAdapter mCouponHistoryAdapter;

    MujiApiHelper mApiHelper;

    /**
     * Starts true so the first page from afterViews cannot be doubled by a scroll callback; only a
     * successful result in getListResult sets it false.
     */
    private boolean isLoading = true;
    /**
     * Becomes true once a page has fewer than ITEM_COUNT_PER_PAGE rows; only onSelectList clears
     * it.
     */
    private boolean isEnd = false;
    /**
     * One-based start offset for the request: 1, then 11 after a full page of ten.
     */
    private int mCurrentItemPosition = 1;
    private int mCurrentSort = 0;
    /**
     * Bumped on every sort change so a response requested under an earlier sort is dropped.
     */
    private volatile int mSortGeneration = 0;
    private static final int ITEM_COUNT_PER_PAGE = 10;
    /**
     * getSortKey maps code 0 to regist_date_asc, 1 to regist_date_desc, 2 to redeem_point_asc, and
     * any other code to redeem_point_desc.
     */
    private static final String REGIST_DATE_ASE = "regist_date_asc";
    private static final String REGIST_DATE_DESC = "regist_date_desc";
    private static final String REDEEM_POINT_ASC = "redeem_point_asc";
    private static final String REDEEM_POINT_DESC = "redeem_point_desc";

    void afterViews() {
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is visible
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (!isLoading && !isEnd) {
                        isLoading = true;
                        getListData();
                    }
                }
            }
        });

        // An empty adapter means nothing is loaded yet; otherwise the adapter's rows from before
        // the view was recreated are shown without a request.
        if(mCouponHistoryAdapter.isEmpty()) {
            setListAdapter(mCouponHistoryAdapter);
            getListData();
        } else {
            mDataArea.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
        }
        // Restores the label of the current sort on every view creation, since the text view is
        // new each time.
        mSortType.setText(mSorts[mCurrentSort]);
        setSortBtn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns null, so this class itself supplies no view.
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    void getListData() {
        // Read before the request so that a sort change made while the call runs can be detected
        // after it returns.
        final int generation = mSortGeneration;
        progress(true);
        ResponseEntity<GetCouponRedeemList> responseEntity
                = mApiHelper.getCouponRedeemHistory(
                getSortKey(mCurrentSort), mCurrentItemPosition, ITEM_COUNT_PER_PAGE);
        // The sort changed while this page was loading; a newer request owns the list now.
        if (generation != mSortGeneration) {
            return;
        }
        // A null or bodiless response only dismisses the progress indicator; the list and paging
        // state are left as they were.
        if (responseEntity != null && responseEntity.hasBody()) {
            getListResult(responseEntity.getBody());
        } else {
            progress(false);
        }
    }

    void getListResult(GetCouponRedeemList response) {
        if (getView() != null) {
            mDataArea.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            // A result code of 0 takes the success branch; the rows come from getHistory.
            if (response.getResultCode(getActivity()) == 0) {
                if (response.getHistory() != null) {
                    int listSize = response.getHistory().size();
                    // For example, a page of four rows sets isEnd, and scrolling then requests
                    // nothing more.
                    if (listSize < ITEM_COUNT_PER_PAGE) {
                        isEnd = true;
                    }
                    mCouponHistoryAdapter.setData(response.getHistory());
                    mCouponHistoryAdapter.notifyDataSetChanged();
                    mCurrentItemPosition = mCurrentItemPosition + listSize;
                }
                // Cleared even when getHistory is null, so paging can continue after a success
                // without rows.
                isLoading = false;
                mItemNum.setText("" + response.getTotalCount());
                progress(false);
            } else {
                // A non-zero result code empties the list, logs the server message and dismisses
                // the progress indicator.
                mCouponHistoryAdapter.setEmpty();
                mCouponHistoryAdapter.notifyDataSetChanged();
                LogUtil.e(response.getErrorMessage());
                progress(false);
            }
        }
    }

    void actionSort() {
        ListDialogFragment mListFragment =
                ListDialogFragment_.builder()
                        .selectList(mSorts)
                        .negativeButtonTextId(R.string.cancel)
                        .build();
        mListFragment.setTargetFragment(this, 0);
        mListFragment.show(getFragmentManager(), "ListDialogFragment");
    }

    private void setSortBtn() {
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
        // Hides the shared sort button and cancels background tasks that carry the id
        // "getCouponExHistoryList".
        BackgroundExecutor.cancelAll("getCouponExHistoryList", true);
    }


    /**
     * Replaces the history container's content with GiftHistoryListFragment_ without a back stack
     * entry, so Back does not return to this list.
     */
    void actionExchangeList() {

        // タイトルのテキストを変更
        TextView modalTitle = (TextView) getActivity().findViewById(R.id.modal_title);
        modalTitle.setText(R.string.gift_list_point_title);

        // クーポン一覧画面へ遷移
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mFragment = GiftHistoryListFragment_.builder().build();
        ft.replace(R.id.gift_coupon_history_container, mFragment);
        ft.commit();
    }

    @Override
    public void onSelectList(final int select) {
        // The generation is bumped so that a getListData call already in flight returns without
        // touching the list that is reset below.
        mCurrentSort = select;
        mSortGeneration++;
        mSortType.setText(mSorts[select]);
        mCouponHistoryAdapter.setEmpty();
        mCouponHistoryAdapter.notifyDataSetChanged();
        // Paging restarts at offset 1 with isEnd cleared, so the new sort loads from its first
        // row.
        mCurrentItemPosition = 1;
        isEnd = false;
        isLoading = true;
        getListData();
    }

    @Override
    public void onDialogClick(int which, String tag) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
                    getListData();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        actionSort();
    }

    /**
     * Shows or dismisses the activity-wide indicator from ProgressManager; when the view is gone,
     * neither call is made.
     */
    protected void progress(boolean isProgress) {
        if (getView() != null) {
            if (isProgress) {
                ProgressManager.show(getActivity());
            } else {
                ProgressManager.dismiss();
            }
        }
    }

    /**
     * The code is the index of the label chosen in mSorts, so the label array must follow the same
     * order as these branches.
     */
    private String getSortKey(int sortCode) {
        if (sortCode == 0) {
            return REGIST_DATE_ASE;
        }
        else if (sortCode == 1) {
            return REGIST_DATE_DESC;
        } else if (sortCode == 2) {
            return REDEEM_POINT_ASC;
        }
        return REDEEM_POINT_DESC;
    }

}
