/*
 * Shows a paged list of comments fetched through the API helper, ten at a time, and loads the next
 * page when the list is scrolled to its end. mCurrentPosition, mIsLoading and mIsEnd are shared by
 * the scroll listener, the result handler and the reset in onSelectList. A fetch failure shows a
 * retry dialog, and its positive button fetches the same page again.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.WantHoldCommentAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.GetWantHoldCommentResponse;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment;
import kor.com.mujipassport.android.app.util.DialogUtil;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

public class WantHoldCommentFragment extends Fragment implements ListDialogFragment.OnListDialogClickListener, AlertDialogFragment.OnAlertDialogClickListener {


    /**
     * Starts true so scrolling cannot start a second fetch while the first page requested in
     * AfterViewes is loading.
     */
    boolean mIsLoading = true;
    boolean mIsEnd = false;
    /**
     * Starting offset sent to the API. It advances by ITEM_COUNT_PER_PAGE per page, so it goes 1,
     * 11, 21.
     */
    int mCurrentPosition = 1;

    static final int ITEM_COUNT_PER_PAGE = 10;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels tasks tagged "GetWantHoldComment", the id under which fetches are queued.
        BackgroundExecutor.cancelAll("GetWantHoldComment", true);
    }

    void AfterViewes(){
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible: with first visible 5, 6 visible and 11 in
                // total, 5 + 6 >= 11. Setting mIsLoading first stops later scroll events from
                // starting another request before this one finishes.
                if( firstVisibleItem + visibleItemCount >= totalItemCount && mIsLoading == false && mIsEnd == false ) {
                    mIsLoading = true;
                    getListData();
                }
            }
        });

        mList.setAdapter(mAdapter);
        mList.setEmptyView(mEmptyView);
        getListData();

    }

    WantHoldCommentAdapter mAdapter;

    MujiApiHelper mHelper;

    ListView mList;

    View mEmptyView;

    View mDataArea;


    void getListData() {
        progress(true);

        // Requests ten items starting at mCurrentPosition. A null entity, or one without a body,
        // is handled as a network failure.
        ResponseEntity<GetWantHoldCommentResponse> responseEntity = mHelper.getWantHoldComment(mCurrentPosition, ITEM_COUNT_PER_PAGE);

        if (responseEntity != null && responseEntity.hasBody()) {
            getListResult(responseEntity.getBody());
        } else {
            showErrDialog();
            progress(false);
        }
    }

    void getListResult(GetWantHoldCommentResponse response) {
        if (getView() != null) {
            mDataArea.setVisibility(View.VISIBLE);
            if (response != null && response.getJanList() != null) {

                // A short page, such as 7 items when 10 were asked for, marks the end, so
                // scrolling stops fetching.
                if (response.getJanList().size() < ITEM_COUNT_PER_PAGE) {
                    mIsEnd = true;
                }

                mAdapter.refreshList(response.getJanList());

                mCurrentPosition += ITEM_COUNT_PER_PAGE;
            } else {
                DialogUtil.showDialog(this, getString(R.string.error_api));
            }

            // Cleared so the next scroll to the end can fetch the following page.
            mIsLoading = false;
            progress(false);
        }
    }

    void showErrDialog() {
        if (getView() != null) {
            DialogUtil.showNetworkErrorRetryDialog(this);
        }
    }

    @Override
    public void onDialogClick(int which, String tag) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Only the network error dialog retries; positive clicks from other dialogs are
                // ignored.
                if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
                    getListData();
                }
                break;
        }
    }

    void progress(boolean isShow) {
        if (getView() != null) {
            if (isShow) {
                ProgressManager.show(getActivity());
            } else {
                ProgressManager.dismiss();
            }
        }
    }

    @Override
    public void onSelectList(int position) {

        // Starts paging again from the first item, with an empty list.
        mAdapter.clearList();
        mCurrentPosition = 1;
        mIsEnd = false;
        mIsLoading = true;
        getListData();
    }
}
