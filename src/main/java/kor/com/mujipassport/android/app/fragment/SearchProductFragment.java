/*
 * Shows a product category list for the search tab, either the whole tree at the top level or the
 * children of a category passed in. At the top level it shows the cached tree at once, then calls
 * the category-tree API. It caches a successful result and refreshes the adapter; a failure shows
 * a retry dialog whose positive button reruns the call. Choosing a category that has children
 * opens another category screen for it, choosing a leaf opens the search results, and the keyword
 * box and barcode scan lead to the result and item detail screens. Focus on the keyword box
 * switches between list mode and search mode, where the action bar and list are hidden.
 */
package kor.com.mujipassport.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import kor.com.mujipassport.android.app.BarcodeScanActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.ProductCategoryAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.Category;
import kor.com.mujipassport.android.app.model.api.GetCategoryTreeResponse;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;
import kor.com.mujipassport.android.app.view.CustomEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

/**
 * 商品カテゴリ
 * 検索タブ→ 商品(お店)
 *
 */

public class SearchProductFragment extends ListFragment
        implements AlertDialogFragment.OnAlertDialogClickListener {

    MujiApiHelper mHelper;

    MujiPreference_ mujiPreference;

    ProductCategoryAdapter mProductCategoryAdapter;

    /**
     * カテゴリリストを渡す場合設定
     */
    Category categoryItem;
    /**
     * Breadcrumb prefix: each chosen item is appended after a colon and passed on, so rootName "A"
     * and item "B" give "A:B" for the next screen.
     */
    String rootName;

    ViewGroup mSearchLayout;

    LinearLayout mSearchTabLayout;

    View mTitleBar;

    CustomEditText mSearchEditText;

    ImageView mBarcodeScanButton;

    Button mBarcodeScanLine;

    ListView mListView;

    private ActionBarRequest mActionBarRequest;

    /**
     * True only when no category was passed in; it decides whether the search-tab bar is toggled
     * by the mode switches and whether keyword searches are limited to categoryItem.
     */
    private boolean mIsCategoryTop = false;
    /**
     * Used with the parent fragment's startActivityForResult; SearchFragment matches this code to
     * pass the scan result down to its child.
     */
    public static final int SCAN_REQUEST_CODE = 4096;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Fragment 表示に必要な構成要素を Activity から取得
        mActionBarRequest = (ActionBarRequest) activity;
    }

    /**
     * onDestroyView
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 読み込み中のAPIを停止
        BackgroundExecutor.cancelAll("api", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Returns null instead of ListFragment's default list view, so no view is built at this
        // level.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // If the keyword box still holds the input method after a configuration change, search
        // mode is applied again so the layout matches the open keyboard.
        if (((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))
                .isActive(mSearchEditText)) {
            setSearchMode();
        }
    }

    void afterViews() {
        // init
        SideCatalystUtil.trackStateNormal(getActivity(), "検索:商品");
        // The adapter is attached before any data arrives; the cached data, the API data and a
        // passed category all update this same adapter.
        setListAdapter(mProductCategoryAdapter);

        // 遷移アクションに応じて起動分岐:
        if (categoryItem == null) {
            // (検索タブ直下)
            mIsCategoryTop = true;

            // キャッシュを読んで即時表示
            readCache();
            // 通信書き換え
            runApi();

            mActionBarRequest.setActionBarTitle(getString(R.string.search_tab));
        }
        else {
            // カテゴリリストは設定値を利用
            SideCatalystUtil.trackStateSearchItemCategory(getActivity(), rootName, null);
            // For a sub-category the search-tab bar is hidden for good, which is why setListMode
            // and setSearchMode toggle it only at the top level.
            mSearchTabLayout.setVisibility(View.GONE);

            mProductCategoryAdapter.setData(categoryItem.getChild());
            mProductCategoryAdapter.notifyDataSetChanged();

            // set ActionBar title
            mActionBarRequest.setActionBarTitle(categoryItem.getName());
        }

        // プログレスを終了
        progress(false);
    }

    /**
     * readCache
     * 保存されたキャッシュデータを読み取る
     */
    void readCache() {
        GetCategoryTreeResponse cache
            = (GetCategoryTreeResponse) DataSaveUtil.objRead(getActivity(), "GETCATEGORYTREE");
        // データ表示
        if (cache != null) {
            // Cached data goes through the same display path as a live response, so a cached tree
            // with a non-zero result code clears the list.
            resultApi(cache);
        }
    }

    /**
     * runApi
     * APIの実行
     */
    void runApi() {
        progress(true);
        // GetCategoryTree
        ResponseEntity<GetCategoryTreeResponse> response = mHelper.getCategoryTree();
        // A null response or one without a body counts as a network failure: a retry dialog tagged
        // NET_ERROR_TAG is shown and the progress is dismissed.
        if (response != null && response.hasBody()) {
            GetCategoryTreeResponse resBody = response.getBody();
            // Only a result code of 0 is written to the cache, so a failing result never replaces
            // a good cached tree; it is still passed to resultApi to show the error state.
            if (resBody.getResultCode() == 0)
                DataSaveUtil.objWriter(getActivity(), resBody, "GETCATEGORYTREE");
            resultApi(resBody);
        } else {
            errorAlert(true, DialogUtil.NET_ERROR_TAG);
            progress(false);
        }
    }

    /**
     * resultApi
     * APIの結果からデータ表示
     */
    void resultApi(GetCategoryTreeResponse response) {

        if (getView() == null) {
            return;
        }

        // A non-zero code empties the list and logs the message; a zero code with a null tree
        // keeps whatever is shown, for example the cached tree.
        if (0 != response.getResultCode(getActivity())) {
            mProductCategoryAdapter.setEmpty();
            mProductCategoryAdapter.notifyDataSetChanged();
            LogUtil.e(response.getErrorMessage());
            progress(false);
            return;
        }

        if (response.getTree() != null) {
            mProductCategoryAdapter.setData(response.getTree());
            mProductCategoryAdapter.notifyDataSetChanged();
        }

        progress(false);
    }

    void actionSearchStore() {
        // Replaces this screen with the store search without adding a back entry.
        SceneManager_.getInstance_(getActivity()).sceneTransactionWithoutBack(
                SearchStoreFragment_.builder().build(),
                1, R.id.search_container);
    }

    void actionBarcodScan() {
        Intent intent = new Intent(getActivity(), BarcodeScanActivity_.class);
        // Started from the parent fragment so the result reaches SearchFragment.onActivityResult,
        // which passes it to its first child.
        getParentFragment().startActivityForResult(intent, SCAN_REQUEST_CODE);
    }

    void cancel() {
        mSearchEditText.clearFocus();
        ((InputMethodManager) getActivity().getSystemService
                (Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 検索タブ・バーコードスキャン完了イベント処理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSearchEditText.clearFocus();

        // バーコードスキャンからの戻り
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result carrying data for the scan code opens item detail with the scanned
            // code and origin 1; an OK result for another code does nothing, and any other result
            // goes to the default handling.
            if (requestCode == SCAN_REQUEST_CODE && data != null) {
                // 検索処理 JAN code
                String code = data.getStringExtra("jancode");
                // 商品詳細画面へ遷移
                ItemDetailFragment fragment = ItemDetailFragment_.builder()
                        .sJanCode(code)
                        .from(1).build();
                SceneManager_.getInstance_(getActivity()).sceneTransaction(fragment,
                        1, R.id.search_container);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 検索キーワード入力完了時のイベント処理
     *
     * @param v
     * @param hasFocus
     */
    void focusChangedOnSearch(View v, boolean hasFocus) {
        // Each gain of focus enters search mode and installs the editor and back-key listeners
        // again; losing focus returns to list mode.
        if (hasFocus) {
            setSearchMode();
            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only an Enter key event acts: at the top level the keyword search covers all
                    // categories (null), otherwise it is limited to categoryItem, and an empty
                    // keyword returns to list mode.
                    if (event != null /* ENTER押下時 */
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        String keyword = v.getText().toString();
                        if (!TextUtils.isEmpty(keyword)) {
                            Category searchCategoryItem = (!mIsCategoryTop) ? categoryItem : null;
                            // 検索結果表示
                            SearchProductResultFragment fragment
                                = SearchProductResultFragment_.builder()
                                .searchCategoryItem(searchCategoryItem)
                                .searchKeyword(keyword).build();
                            SceneManager_.getInstance_(getActivity())
                                    .sceneTransaction(fragment, 1, R.id.search_container);
                            // キーボード隠し
                            ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } else {
                            setListMode();
                        }
                    }
                    // Returning false leaves the editor action unconsumed, so the default handling
                    // still runs.
                    return false;
                }
            });

            mSearchEditText.setOnKeyPreImeListener(new CustomEditText.KeyPreImeListener() {
                @Override
                public void onBack() {
                    // Back pressed before the input method handles it: focus leaves the keyword
                    // box and moves to the search layout.
                    mSearchEditText.clearFocus();
                    mSearchLayout.requestFocus();
                }
            });
        } else {
            setListMode();
        }
    }

    private void setListMode() {
        // タブ表示時のみActionBar表示
        if (!getActivity().findViewById(R.id.over_view).getTag()
                .equals("ID_FRAGMENT")) {
            getActivity().getActionBar().show();
        }

        if (getView() == null || mTitleBar == null) {
            return;
        }

        mTitleBar.setVisibility(View.GONE);
        if (mIsCategoryTop) {
            mSearchTabLayout.setVisibility(View.VISIBLE);
        }
        mBarcodeScanButton.setVisibility(View.VISIBLE);
        mBarcodeScanLine.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    private void setSearchMode() {
        // Mirrors setListMode: the title bar and scan line are shown, while the action bar, scan
        // button, list and, at the top level only, the search-tab bar are hidden.
        getActivity().getActionBar().hide();

        mTitleBar.setVisibility(View.VISIBLE);
        if (mIsCategoryTop) {
            mSearchTabLayout.setVisibility(View.GONE);
        }
        mBarcodeScanButton.setVisibility(View.GONE);
        mBarcodeScanLine.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * リストアイテムクリック
     *
     * @param item
     */
    void listItemClicked(Category item) {

        ListFragment fragment;
        // カテゴリー内表示アクション
        if (item.getChild() == null || item.getChild().size() <= 0) {
            // 検索結果表示
            fragment = SearchProductResultFragment_.builder()
                    .rootName(rootName + ":" + item.getName())
                    .searchCategoryItem(item).build();
        } else {
            fragment = SearchProductFragment_.builder()
                    .rootName(rootName + ":" + item.getName())
                    .categoryItem(item).build();
        }

        SceneManager_.getInstance_(getActivity())
                .sceneTransaction(fragment, 1, R.id.search_container);
    }

    /**
     * エラー表示
     *
     * @param retry retryボタンフラグ
     * @param mCode Dialog識別Tag
     */
    void errorAlert(boolean retry, String mCode) {
        // Skipped once the view or activity is gone, so no dialog is shown for a screen that was
        // left.
        if (getView() == null || getActivity() == null) {
            return;
        }
        // With retry, this fragment is the click listener and mCode the tag, so onDialogClick can
        // tell which dialog was answered; without retry, a plain dialog is shown.
        if (retry) {
            DialogUtil.showErrorDialog(
                this, getString(R.string.network_error), this, mCode);
        } else {
            DialogUtil.showDialog(
                this, getString(R.string.network_error));
        }
    }

    /**
     * DialogのClickコールバック処理 AlertDialogFragment.OnAlertDialogClickListener
     *
     * @param which 選択された位置
     */
    @Override
    public void onDialogClick(int which, String mCode) {
        // Only the positive button on the NET_ERROR_TAG dialog reruns runApi; other buttons and
        // tags are ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (DialogUtil.NET_ERROR_TAG.equals(mCode)) {
                    runApi();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * プログレス表示
     *
     */
    protected void progress(boolean show) {
        // Without a view neither show nor dismiss is called, so a progress shown earlier is not
        // dismissed from here after the view is destroyed.
        if (getView() == null) {
            return;
        }

        if (show) {
            ProgressManager.show(getActivity());
        } else {
            ProgressManager.dismiss();
        }
    }
}
