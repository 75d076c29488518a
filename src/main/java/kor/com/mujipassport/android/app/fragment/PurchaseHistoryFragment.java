/*
 * Shows a paged purchase-history list that loads more rows on scroll and can be re-sorted from a
 * dialog. afterViews installs the scroll listener, shows the activity's sort button, sets the
 * adapter and empty view, and loads the first page. getListData asks for ITEM_COUNT_PER_PAGE items
 * from mCurrentItemPosition with the current sort key. getListResult adds them to the adapter,
 * advances the position, and sets mIsEnd once a page comes back short. mIsLoading is set before
 * every fetch and cleared in getListResult, so scrolling cannot start a second request. Picking a
 * sort resets the paging state and reloads, and the network-error dialog's positive button
 * retries.
 */
package kor.com.mujipassport.android.app.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.PurchaseHistoryAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.GetPurchaseHistoryResponse;
import kor.com.mujipassport.android.app.model.api.PurchaseItem;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment_;
import kor.com.mujipassport.android.app.util.DialogUtil;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

/**
 * 購入履歴画面のロジック
 */
public class PurchaseHistoryFragment extends Fragment implements ListDialogFragment.OnListDialogClickListener, AlertDialogFragment.OnAlertDialogClickListener {

    private static final String TAG = "GetPurchaseHistory";

    private static final String PURCHASE_DATE_ASC = "purchase_date_asc";
    private static final String PURCHASE_DATE_DESC = "purchase_date_desc";
    private static final String CATEGORY = "category";
    /**
     * mCurrentSort indexes both this array and the mSorts labels, so the two must be in the same
     * order.
     */
    private static final String[] SORT_KEY = new String[]{PURCHASE_DATE_ASC, PURCHASE_DATE_DESC, CATEGORY};

    static final int ITEM_COUNT_PER_PAGE = 10;

    TextView mPurchaseHistoryTopTextView;
    ListView mPurchaseHistoryArea;
    View mDataArea;
    View mEmptyView;
    PurchaseHistoryAdapter mPurchaseHistoryAdapter;
    MujiApiHelper mApiHelper;

    String[] mSorts;
    /**
     * The default 1 selects "purchase_date_desc".
     */
    private int mCurrentSort = 1;
    boolean mIsLoading = true;// サーバーフェッチのフラグ,デフォルト値trueで読み込み状態をつける、起動しながら他のread要素によって動作しないようにする
    /**
     * Once set, only onSelectList clears this flag.
     */
    boolean mIsEnd = false;
    /**
     * The start position is 1-based and grows by one page per load: 1, 11, 21 and so on.
     */
    int mCurrentItemPosition = 1;//取得開始位置を計算する

    void afterViews() {
        // 末尾までスクロールしたら次のページを読み込む
        mPurchaseHistoryArea.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Ignores scroll callbacks that arrive before any row is laid out.
                if (firstVisibleItem == 0 && visibleItemCount == 0) {
                    return;
                }

                //端にスライドされ、そしてデータを取得していない時
                if (visibleItemCount + firstVisibleItem >= totalItemCount && !mIsLoading && !mIsEnd) {
                    // The flag is set before the fetch so that further scroll events during the
                    // request do not start another one.
                    mIsLoading = true;
                    getListData();
                }
            }
        });
        setSortBtn();
        mPurchaseHistoryArea.setAdapter(mPurchaseHistoryAdapter);
        mPurchaseHistoryArea.setEmptyView(mEmptyView);
        getListData();
    }

    /**
     * 一覧データの取得
     */
    void getListData() {
        progress(true);
        ResponseEntity<GetPurchaseHistoryResponse> response = mApiHelper.getPurchaseHistory(mCurrentItemPosition, ITEM_COUNT_PER_PAGE, getSearchKey(mCurrentSort));
        // When there is no response or no body, getListResult is skipped, so mIsLoading stays true
        // and scrolling cannot load again until a retry succeeds.
        if (response != null && response.hasBody()) {
            GetPurchaseHistoryResponse historyResult = response.getBody();
            getListResult(historyResult);
            return;
        } else {
            DialogUtil.showNetworkErrorRetryDialog(PurchaseHistoryFragment.this);
        }
        progress(false);
    }

    /**
     * 一覧データの取得結果の反映
     */
    void getListResult(GetPurchaseHistoryResponse historyResult) {
        // When the view is gone this returns before mIsLoading is cleared, so no further page
        // loads start.
        if (getView() == null) {
            progress(false);
            return;
        }
        mDataArea.setVisibility(View.VISIBLE);
        if (historyResult != null && historyResult.getResultCode(getActivity()) == 0) {
            // 1回取得のアイテム数が10個より少ないと、最後のページであると判定する
            if (historyResult.getItems().size() < ITEM_COUNT_PER_PAGE) {
                mIsEnd = true;
            }
            mPurchaseHistoryAdapter.refreshList(historyResult.getItems());
            // The position advances only on a successful result, so a failed page is asked for
            // again from the same position.
            mCurrentItemPosition += ITEM_COUNT_PER_PAGE;
            // The header line shows the hit count and the label of the current sort.
            mPurchaseHistoryTopTextView.setText(getString(R.string.purchase_history_tip) + "\n"
                    + historyResult.getHitCount() + "：" + mSorts[mCurrentSort]);
        } else {
            DialogUtil.showDialog(PurchaseHistoryFragment.this,
                    getString(R.string.error_api));
        }
        // The flag is reset for error results too, so a later scroll can try the same page again.
        mIsLoading = false;
        progress(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setSortBtn();
    }

    @Override
    public void onPause() {
        super.onPause();
        restoreSortBtn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        restoreSortBtn();
        // Cancels executor tasks with the id "GetPurchaseHistory", and interrupts any that are
        // running.
        BackgroundExecutor.cancelAll(TAG, true);
    }

    private void setSortBtn() {
        // The sort button belongs to the host activity's layout, so it is shown on resume and
        // hidden on pause and destroy.
        final Button sortBtn = (Button) getActivity().findViewById(R.id.top_sort_button);
        sortBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSortSelectDialog();
            }
        });
        sortBtn.setVisibility(View.VISIBLE);
    }

    private void restoreSortBtn() {
        Button sortBtn = (Button) getActivity().findViewById(R.id.top_sort_button);
        sortBtn.setVisibility(View.GONE);
    }

    /**
     * 一覧項目のクリック
     */
    void listItemClicked(PurchaseItem item) {
        // Opens the detail screen for the item's JAN code through the scene manager.
        ItemDetailFragment fragment = ItemDetailFragment_.builder().sJanCode(item.getJan()).from(-1).build();
        SceneManager_.getInstance_(getActivity()).sceneTransaction(getActivity(), fragment);
    }

    /**
     * ソートのダイアログ表示
     */
    private void showSortSelectDialog() {
        ListDialogFragment fragment = ListDialogFragment_
                .builder()
                .selectList(mSorts)
                .negativeButtonTextId(R.string.cancel).build();
        // The target fragment is how the dialog reports the chosen row back to onSelectList.
        fragment.setTargetFragment(this, 0);
        fragment.show(getFragmentManager(), "ListDialogFragment");
    }

    @Override
    public void onSelectList(int position) {
        // 1.ダイアログでソート選択を変更する
        // 2.ソートと現在のページ情報をつけて、新データを取得する
        // 3.ステイタスを読み込み中にセットする
        mCurrentSort = position;
        // Clearing the list and resetting the position and end flag makes the next request fetch
        // page one in the new sort order.
        mPurchaseHistoryAdapter.clearList();
        mCurrentItemPosition = 1;
        mIsEnd = false;
        mIsLoading = true;
        getListData();
    }

    /**
     * ソートキーを取得
     */
    private String getSearchKey(int index) {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return SORT_KEY[index];
    }

    @Override
    public void onDialogClick(int which, String tag) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                // Only the positive button of the network-error dialog retries the load; positive
                // clicks from other dialogs are ignored.
                if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
                    getListData(); // エラー時にリトライ
                }
                break;
            default:
                break;
        }
    }

    protected void progress(boolean showOrClose) {
        // Progress is shown only while the view exists; it is dismissed either way.
        if (getView() != null || !showOrClose) {
            if (showOrClose) {
                ProgressManager.show(getActivity());
            } else {
                ProgressManager.dismiss();
            }
        }
    }
}
