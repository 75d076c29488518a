/*
 * Lists areas returned by the area-with-shop request and, on a pick, opens the store result screen
 * searching by that area's name. afterViews starts the request, which
 * SearchStorePrefectureFragment_ runs in the background, and shows the cached copy. Both paths end
 * in resultApi, which fills the adapter and keeps the response for the next screen. A failed
 * request shows a retry dialog whose positive button calls runGetAreaApi again. currentItem and
 * from come in as arguments and are only forwarded.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.StorePrefectureAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.GetAreaListWithShopResponse;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.Prefecture;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

import org.springframework.http.ResponseEntity;

public class SearchStorePrefectureFragment extends ListFragment implements AlertDialogFragment.OnAlertDialogClickListener {
    /**
     * Passed on unchanged to the result screen.
     */
    JanItem currentItem;

    /**
     * -1 selects a plain scene transaction in listItemClicked; any other value, including the
     * default 0, goes through sceneTransactionAccordanceFrom.
     */
    int from;

    /**
     * Last accepted response, null until the cache or the request supplies one; listItemClicked
     * forwards it as is.
     */
    private GetAreaListWithShopResponse mAreaListWithShopData;

    private ActionBarRequest mActionBarRequest;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActionBarRequest, otherwise this cast throws.
        mActionBarRequest = (ActionBarRequest) context;
    }

    MujiApiHelper mApiHelper;

    StorePrefectureAdapter mStorePrefectureAdapter;

    void afterViews() {
        SideCatalystUtil.trackStateNormal(getActivity(), "検索:店舗:都道府県");

        setListAdapter(mStorePrefectureAdapter);
        setActionBarTitle();
        // The request runs in the background; its result is cached and then shown. Until it
        // arrives, the list shows the cache, which readCache reads right away on the UI thread.
        runGetAreaApi();
        readCache();
    }

    private void setActionBarTitle() {
        mActionBarRequest.setActionBarTitle(getResources().getString(R.string.search_store_prefecture));
    }

    void readCache() {
        // Same key that runGetAreaApi writes, and that write happens only for result code 0; with
        // no cache the result is null and the list stays as it was.
        GetAreaListWithShopResponse responseResult = (GetAreaListWithShopResponse) DataSaveUtil.objRead(getActivity(), "GETAREALIST");
        if (responseResult != null) {
            resultApi(responseResult);
        }
    }


    void listItemClicked(Prefecture data) {
        SearchStoreResultFragment fragment = SearchStoreResultFragment_.builder()
                .searchType("SEARCH_PREFECTURE")
                .searchKeyword(data.getAreaName())
                .areaListData(mAreaListWithShopData)
                .currentItem(currentItem)
                .from(from)
                .build();
        if(-1 == from) {
            SceneManager_.getInstance_(getActivity()).sceneTransaction(getActivity(), fragment);
        } else {
            SceneManager_.getInstance_(getActivity()).sceneTransactionAccordanceFrom(getActivity(), fragment, from);
        }
    }

    void resultApi(final GetAreaListWithShopResponse responseResult) {
        // The response can arrive after the view is gone; it is then dropped and not stored.
        if(getView() == null) return;
        // A non-zero code only logs; the adapter and the stored response keep their earlier
        // values.
        if (0 != responseResult.getResultCode(getActivity())) {
            LogUtil.e(responseResult.getErrorMessage());
        } else {
            // A missing area list leaves the adapter as is, but the response is still kept.
            if (responseResult.getArea1() != null) {
                mStorePrefectureAdapter.setData(responseResult.getArea1());
                mStorePrefectureAdapter.notifyDataSetChanged();
            }
            this.mAreaListWithShopData = responseResult;
        }
    }

    void progress(boolean isShow) {
        if(getView() != null) {
            if (isShow) {
                ProgressManager.show(getActivity());
            } else {
                ProgressManager.dismiss();
            }
        }
    }


    /**
     * This runs off the UI thread via the subclass. A null or bodyless response shows the retry
     * dialog. Only a result code of 0 is cached and shown.
     */
    void runGetAreaApi() {
        progress(true);
        ResponseEntity<GetAreaListWithShopResponse> response = mApiHelper.getAreaListWithShop();

        // No response or an empty body is treated as a network failure; progress is hidden after
        // the dialog so the spinner does not stay up.
        if (response == null || !response.hasBody()) {
            DialogUtil.showNetworkErrorRetryDialog(this);
            progress(false);
            return;
        }
        GetAreaListWithShopResponse responseResult = response.getBody();
        // Non-zero results are neither cached nor shown, and they give no dialog.
        if (responseResult.getResultCode(getActivity()) == 0) {
            DataSaveUtil.objWriter(getActivity(), responseResult, "GETAREALIST");
            resultApi(responseResult);
        }
        progress(false);
    }


    @Override
    public void onDialogClick(int which, String tag) {
        switch (which) {
            // Only the positive button of the network-error dialog retries; other buttons and tags
            // fall through.
            case DialogInterface.BUTTON_POSITIVE: {
                if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
                    runGetAreaApi();
                }
                break;
            }
        }
    }

    // The layout is inflated by the generated subclass.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
