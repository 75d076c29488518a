/*
 * Shows a paged, sortable list of coupons that can be exchanged for points, and pages in more rows
 * as the user scrolls to the bottom. afterViews installs the scroll trigger and requests the first
 * page. getListData fetches one page and passes it to getListResult, which fills the adapter and
 * advances the offset. mIsLoading and mIsEnd gate further requests, and mListGeneration makes
 * responses that arrive after a sort change or a view teardown get ignored. The sort button lives
 * in the activity: onResume claims it and onDestroyView hides it.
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
import kor.com.mujipassport.android.app.adapter.CouponExAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.model.api.CouponRedeem;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetCouponRedeemList;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment_;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

public class CouponExListFragment extends ListFragment implements ListDialogFragment.OnListDialogClickListener,
        AlertDialogFragment.OnAlertDialogClickListener, View.OnClickListener {

    /**
     * The view fields are filled from the layout by CouponExListFragment_ and set back to null in
     * its onDestroyView, so they are usable only between onViewCreated and onDestroyView.
     */
    View mLoading;

    View mDataArea;

    LinearLayout mCouponTabLayout;

    TextView mItemNum;

    TextView mPointNum;

    TextView mSortType;

    ListView mCouponListView;

    /**
     * Sort labels; an index into this array is also the sort code that getSortKey turns into an
     * API key.
     */
    String[] mSorts;

    /**
     * Starts true so scroll callbacks fired before the first page arrives cannot start a second
     * request. Only a successful result or the destruction of the view clears it.
     */
    private boolean mIsLoading = true;
    /**
     * Changed whenever earlier page requests must no longer be applied to the list.
     */
    private volatile int mListGeneration = 0;
    /**
     * Set once a page returns fewer than ITEM_COUNT_PER_PAGE rows; it stops scroll loading until
     * onSelectList resets it.
     */
    private boolean mIsEnd = false;
    /**
     * One-based start offset sent with each request: 1 for the first page, then 11 after ten rows,
     * then 18 if the next page holds seven.
     */
    private int mCurrentItemPosition = 1;
    private int mCurrentSort = 0;
    private static final int ITEM_COUNT_PER_PAGE = 10;

    /**
     * getSortKey maps code 0 to start_date_desc, 1 to redeem_point_asc, 2 to redeem_point_desc,
     * and any other code to end_date_asc.
     */
    private static final String START_DATE_DESC_ASE = "start_date_desc";
    private static final String REDEEM_POINT_ASC = "redeem_point_asc";
    private static final String REDEEM_POINT_DESC = "redeem_point_desc";
    private static final String END_DATE_ASC = "end_date_asc";

    /**
     * Last point and count texts from a successful page, kept so onResume can show them again on a
     * recreated view.
     */
    private String mNowPoint = "";
    private String mTotalCount = "";

    CouponExAdapter mCouponExAdapter;

    MujiApiHelper mApiHelper;

    MujiAccountInfoManager mMujiAccountInfoManager;


    /**
     * Runs once the views are bound; the adapter outlives the view, so a recreated view reuses
     * rows already loaded instead of refetching.
     */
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
                    // Both flags must be clear, so a scroll during a pending request or after the
                    // last page starts nothing.
                    if (!mIsLoading && !mIsEnd) {
                        mIsLoading = true;
                        getListData();
                    }
                }
            }
        });
        // An empty adapter means nothing has been loaded yet, so the first page is requested;
        // otherwise the existing rows are shown at once.
        if (mCouponExAdapter.isEmpty()) {
            setListAdapter(mCouponExAdapter);
            mIsLoading = true;
            getListData();
        } else {
            mDataArea.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null lets CouponExListFragment_ inflate the layout itself.
        return null;
    }

    void updateUserInfo(GetAccountInfoResponse accountInfo) {
        if (getView() != null) {
            // The total point is written as plain digits here, while getListResult formats it
            // through CommonUtil.intFormat.
            mPointNum.setText("" + accountInfo.getTotalPoint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the cached texts first; getAccountInfo below may then replace the point value.
        mPointNum.setText(mNowPoint);
        mItemNum.setText(mTotalCount);
        mSortType.setText(mSorts[mCurrentSort]);
        // Claims the activity's shared sort button on every resume so its clicks reach this
        // fragment.
        setSortBtn();
        getAccountInfo();
    }

    void getAccountInfo() {
        GetAccountInfoResponse getAccountInfoResponse
                = mMujiAccountInfoManager.getAccountInfoResponse();
        updateUserInfo(getAccountInfoResponse);
    }
    

    void getListData() {
        mIsLoading = true;
        // Captured before the request so that a sort change or teardown during the call can be
        // detected afterwards.
        int generation = mListGeneration;
        ResponseEntity<GetCouponRedeemList> responseEntity = mApiHelper.getCouponListToRedeem(
                getSortKey(mCurrentSort), mCurrentItemPosition, ITEM_COUNT_PER_PAGE);
        // Applies the page only if it has a body and no sort change or teardown happened during
        // the call; a null or bodiless response is dropped.
        if (responseEntity != null && responseEntity.hasBody() && generation == mListGeneration) {
            getListResult(responseEntity.getBody());
        }
    }

    void getListResult(GetCouponRedeemList response) {
        // When the view is already gone, the whole result is discarded.
        if (getView() != null) {
            mDataArea.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            if (response.getResultCode(getActivity()) == 0) {
                if (response.getItems() != null) {
                    int listSize = response.getItems().size();
                    // A short page marks the end; a page of exactly ten rows leaves mIsEnd false
                    // and costs one more request that returns fewer rows.
                    if (listSize < ITEM_COUNT_PER_PAGE)
                        mIsEnd = true;
                    mCouponExAdapter.setData(response.getItems());
                    mCouponExAdapter.notifyDataSetChanged();
                    // The offset advances by the rows actually received, so it stays in step with
                    // the server's numbering.
                    mCurrentItemPosition = mCurrentItemPosition + listSize;
                }
                String point = CommonUtil.intFormat(response.getPoint());
                mNowPoint = point;
                mPointNum.setText(point);
                String itemSize = "" + response.getTotalCount();
                mTotalCount = itemSize;
                mItemNum.setText(itemSize);
                // Only a successful result clears the flag, which re-enables scroll paging.
                mIsLoading = false;
            } else {
                // A non-zero result code empties the list and logs the server message.
                mCouponExAdapter.setEmpty();
                mCouponExAdapter.notifyDataSetChanged();
                LogUtil.e(response.getErrorMessage());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        restoreSortBtn();
        // The tag matches the background task name used for getListData, so page requests still
        // queued or running are cancelled with interruption.
        BackgroundExecutor.cancelAll("getCouponListApi", true);
        // Bumping the generation makes any response still in flight fail the check in getListData.
        mListGeneration++;
        // If the adapter still holds rows when the view is recreated, afterViews skips the reload,
        // and this cleared flag lets scrolling fetch further pages.
        mIsLoading = false;
    }

    /**
     * Switches the shared container to GiftListFragment_ without adding to the back stack, so Back
     * does not return to this list.
     */
    void actionGiftList() {

        // タイトルのテキストを変更
        TextView modalTitle = (TextView) getActivity().findViewById(R.id.modal_title);
        modalTitle.setText(R.string.side_menu_ex_coupon);

        // クーポン一覧画面へ遷移
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mFragment = GiftListFragment_.builder().build();
        ft.replace(R.id.gift_coupon_container, mFragment);
        ft.commit();
    }

    /**
     * Opens the detail for the tapped coupon's code; the back stack entry and the pop animations
     * let Back slide this list back in.
     */
    void listItemClicked(CouponRedeem couponRedeem) {

        // 特典詳細画面へ遷移
        Fragment detailFragment = CouponDetailFragment_
                .builder().couponCd(couponRedeem.getCoupon_cd()).build();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                R.anim.slide_in_right, R.anim.slide_out_right);
        ft.replace(R.id.gift_coupon_container, detailFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The button belongs to the activity, not to this fragment's layout, so it is looked up there.
     */
    private void setSortBtn() {
        Button sortBtn = (Button) getActivity().findViewById(R.id.top_sort_button);
        sortBtn.setOnClickListener(this);
        sortBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the button; the click listener set in setSortBtn stays attached.
     */
    private void restoreSortBtn() {
        Button sortBtn = (Button) getActivity().findViewById(R.id.top_sort_button);
        sortBtn.setVisibility(View.GONE);
    }

    /**
     * A positive click on a dialog tagged DialogUtil.NET_ERROR_TAG requests the current page again
     * with the same sort and offset.
     */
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

    void actionSort() {
        ListDialogFragment mListFragment =
                ListDialogFragment_.builder()
                        .selectList(mSorts)
                        .negativeButtonTextId(R.string.cancel)
                        .build();
        // This fragment is set as the dialog's target so the selection can come back to
        // onSelectList.
        mListFragment.setTargetFragment(this, 0);
        mListFragment.show(getFragmentManager(), "ListDialogFragment");
    }

    @Override
    public void onClick(View view) {
        actionSort();
    }

    @Override
    public void onSelectList(int select) {
        // The generation is bumped before anything else, so a page for the old sort that lands
        // during the reset is not merged into the new list.
        mListGeneration++;
        mCurrentSort = select;
        mCurrentItemPosition = 1;
        mIsEnd = false;
        mIsLoading = true;
        mCouponExAdapter.setEmpty();
        mSortType.setText(mSorts[select]);
        mCouponExAdapter.notifyDataSetChanged();
        getListData();
    }

    /**
     * The code is the index of the chosen label in mSorts, so the order of the label array must
     * match these branches.
     */
    private String getSortKey(int sortType) {
        if (sortType == 0) {
            return START_DATE_DESC_ASE;
        } else if (sortType == 1) {
            return REDEEM_POINT_ASC;
        }else if (sortType == 2) {
            return REDEEM_POINT_DESC;
        }
        return END_DATE_ASC;
    }

}
