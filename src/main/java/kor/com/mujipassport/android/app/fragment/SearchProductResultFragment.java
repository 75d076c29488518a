/*
 * Shows a paged list of products found by keyword or category, loading ten items per request.
 * afterViews sets the title, attaches the adapter and starts the first runApi; a scroll listener
 * asks for the next page when the last row becomes visible, guarded by isLoading and isEnd. runApi
 * calls the API helper and passes any response body to resultApi, which appends items, advances
 * currentItemPosition and updates the empty text and title. A location client is created in
 * onResume, connected in onStart and disconnected in onStop, and a row click opens the item detail
 * screen.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.SearchProductResultAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.Category;
import kor.com.mujipassport.android.app.model.api.Item;
import kor.com.mujipassport.android.app.model.api.SearchItemResponse;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

import org.springframework.http.ResponseEntity;

public class SearchProductResultFragment
        extends ListFragment
        implements
            AlertDialogFragment.OnAlertDialogClickListener,
            GoogleApiClient.OnConnectionFailedListener,
            GoogleApiClient.ConnectionCallbacks,
            LocationListener {

    // 상세검색어
    public final static String SEARCH_KEYWORD = "SEARCH_KEYWORD";
    // 상세검색타이틀
    public final static String SEARCH_CATEGORY= "SEARCH_CATEGORY";

    /**
     * Page size sent with each request and used to detect the last page: a page shorter than this
     * marks the end.
     */
    private static final int ITEM_COUNT_PER_PAGE = 10;

    TextView mListEmpty;
    Category searchCategoryItem;
    String searchKeyword;
    String mHintProduct;
    SearchProductResultAdapter mSearchProductResultAdapter;

    MujiApiHelper mHelper;

    /**
     * Starts true so scrolling cannot trigger a request before the first result; only resultApi
     * clears it.
     */
    private boolean isLoading = true;
    private boolean isEnd = false;
    /**
     * Starting index passed to the search API, beginning at 1 and advanced by the number of items
     * received.
     */
    private int currentItemPosition = 1;
    /**
     * Lets the location error dialog appear at most once per fragment instance.
     */
    boolean mErrorTip = false;

    private ActionBarRequest mActionBarRequest;

    private GoogleApiClient mLocationClient;

    String mCategoryId;
    String rootName;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ActionBarRequest; any other host fails here with a
        // ClassCastException.
        mActionBarRequest = (ActionBarRequest) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MapUtil.getLocationByRule(getActivity().getBaseContext(), null);

        // Returns no view, so a subclass must supply one; the list, empty-text and getView checks
        // all depend on it.
        return null;
    }

    void afterViews() {

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 끝에 다 왔을때 api job 돌리는 코드
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (!isLoading && !isEnd) {
                        // Set before the call so repeated scroll events during the same load do
                        // not start duplicate requests.
                        isLoading = true;
                        runApi();
                    }
                }
            }
        });

        setListAdapter(mSearchProductResultAdapter);
        // A keyword takes precedence over a category for tracking and the title; with neither, a
        // loading title stays until resultApi may replace it.
        if (searchKeyword != null) {
            SideCatalystUtil.trackStateSearchItemResult(getActivity(), searchKeyword);
            // ActionBar 타이틀 변경
            mActionBarRequest.setActionBarTitle(searchKeyword);
        }
        else if (searchCategoryItem != null) {
            SideCatalystUtil.trackStateSearchItemCategory(getActivity(), rootName, null);
            // ActionBar 타이틀 변경
            mActionBarRequest.setActionBarTitle(searchCategoryItem.getName());
        }
        else {
            mActionBarRequest.setActionBarTitle(getString(R.string.loading));
        }
        runApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The client is created once and reused; onStart connects only a client that an earlier
        // onResume already created.
        if (mLocationClient == null) {
            mLocationClient = MapUtil.connectLocationServices(getActivity(), this, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mLocationClient != null) {
            mLocationClient.connect();
        }
    }

    @Override
    public void onStop() {
        if (mLocationClient != null) {
            mLocationClient.disconnect();
        }
        super.onStop();
    }

    void listItemClicked(Item item) {
        // Opens the detail screen for the clicked item's sjan value inside the search container.
        ItemDetailFragment fragment = ItemDetailFragment_.builder()
                .sJanCode(item.getSjan())
                .from(1)
                .build();
        SceneManager_.getInstance_(getActivity())
                .sceneTransaction(fragment, 1, R.id.search_container);
    }

    void runApi() {
        progress(true);
        ResponseEntity<SearchItemResponse> response =
                mHelper.searchItems(
                        searchCategoryItem == null ? mCategoryId : searchCategoryItem.getId(),
                        searchKeyword,
                        currentItemPosition,
                        ITEM_COUNT_PER_PAGE,
                        getActivity());
        // A null response or one without a body skips resultApi, so only the progress indicator is
        // cleared and isLoading stays true.
        if (response != null && response.hasBody() == true) {
            resultApi(response.getBody());
        } else {
            progress(false);
        }
    }

    void resultApi(SearchItemResponse response) {
        // When the view is gone the result is dropped before isLoading is cleared or progress
        // hidden.
        if (getView() == null) {
            return;
        }

        // Example: with currentItemPosition 1, a page of 10 items moves it to 11 and keeps paging
        // open; a following page of 4 moves it to 15 and sets isEnd.
        if (response.getResultCode(getActivity()) == 0) {

            // 검색에 성공했지만
            if (response.getItems() != null) {
                // 0건일 경우 텍스트 표시
                if (mSearchProductResultAdapter.getCount() == 0) {
                    mListEmpty.setVisibility(View.VISIBLE);
                }
                // 아이템 갯수가 PAGE 수보다 적을 때는 마지막임
                if (response.getItems().size() < ITEM_COUNT_PER_PAGE) {
                    isEnd = true;
                }
                // 아이템이 있을 때만 갯수 추가하고
                if (response.getItems().size() > 0) {
                    mListEmpty.setVisibility(View.GONE);
                    // 아이템 갯수 추가 함.
                    currentItemPosition += response.getItems().size();
                    // adapter에 아이템을 넘긴 후
                    mSearchProductResultAdapter.setData(response.getItems());
                    // adapter update됨.
                    mSearchProductResultAdapter.notifyDataSetChanged();
                }

            }

            // ActionBar 타이틀 변경
            if (mCategoryId != null) {
                // The response's category name replaces the title set in afterViews only when a
                // category id was passed in.
                mActionBarRequest.setActionBarTitle(response.getCategoryName());
            }

        } else {
            LogUtil.e(response.getErrorMessage());
        }
        isLoading = false;
        progress(false);
    }

    void actionHome() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDialogClick(int which, String tag) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            // Only the positive button of the network-error dialog retries, re-running the request
            // from the current position.
            if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
                runApi();
            }
            break;
        default:
            break;
        }
    }

    // fused location
    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.d("onLocationConnected");
        // Hands the connected client to MapUtil together with this fragment and its context.
        MapUtil.onLocationConnected(mLocationClient, this, getContext());
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if(!mErrorTip){
            errorTip(getString(R.string.error_map));
            mErrorTip = true;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }
    // fused location 끝

    void errorTip(String string) {
        // Like progress, this does nothing when the fragment has no view, so calls after
        // onDestroyView are ignored.
        if (getView() == null) {
            return;
        }
        DialogUtil.showDialog(this, string);
    }

    void progress(boolean isShow) {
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
    public void onLocationChanged(Location location) {
    }
}
