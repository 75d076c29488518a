/*
 * Shows a store search screen: a map with shop markers, a keyword box, and buttons that open the
 * nearest-store, prefecture and product search screens inside R.id.search_container. On view
 * creation the map is started, and then refreshNearestData draws the nearby shops, clearing old
 * markers. After that it draws every shop in batches of ten. Each batch goes through
 * setMarkerDelay, which parks it in shopList/isClear and asks for the map again, so that
 * onMapReady draws it. The mIsRunning and mToInterrupted flags keep only one refresh loop running
 * and let a new refresh stop an older one, while focus on the search field switches between a list
 * mode and a full-screen search mode.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.service.MujiApiService_;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;
import kor.com.mujipassport.android.app.view.CustomEditText;

public class SearchStoreFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback {

    /**
     * These view fields are filled from the layout by the subclass's onViewChanged and cleared in
     * its onDestroyView, so they are null before the view exists and after it is gone.
     */
    MapView mMapView;
    LinearLayout mSearchTabLayout;
    ViewGroup mSearchLayout;
    CustomEditText mSearchEditText;
    FrameLayout mMapLayout;
    View mLoadingMapView;
    LinearLayout mButtonListLayout;
    View mTitleBar;
    /**
     * Set by the subclass in onCreate; afterViews reads the last shop-update date from it.
     */
    MujiPreference_ mujiPrefs;

    private ActionBarRequest mActionBarRequest;
    /**
     * Becomes true after the first map connection error dialog, so later failures show none.
     */
    private boolean mErrorTip = false;
    /**
     * Set when a navigation button opens a sub-screen. A second tap is ignored until
     * setMarkerDelay queues a batch or a refresh finds no shop table.
     */
    private boolean isDiscard = false;
    private MyLocation mLocation;
    private GoogleMap googleMap;
    /**
     * shopList and isClear hold the marker batch that the next onMapReady call draws; isClear true
     * makes it replace the markers already shown.
     */
    private List<Shop> shopList;
    private boolean isClear;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActionBarRequest; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mActionBarRequest = (ActionBarRequest)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_store, container, false);

        // 位置情報を初期化
        mLocation = MapUtil.getLocationByRule(getActivity().getBaseContext(), null);

        // マップ表示を準備
        mMapView = (MapView) v.findViewById(R.id.map_view);

        // Without a map view in the layout, neither map start-up nor the marker refresh runs.
        if (mMapView == null) {
            return v;
        }

        // GoogleMap の初期化
        mMapView.onCreate(savedInstanceState);
        // Registers this fragment itself, so onMapReady also runs once for the initial map with
        // whatever batch is stored at that moment.
        mMapView.getMapAsync(this);

        // 周辺店舗データを更新
        refreshNearestData();

        return v;
    }

    /**
     * Runs once the subclass has bound the views: records the screen state under the given
     * tracking label, sets the title and starts MujiApiService_ to fetch shops changed since the
     * stored update date.
     */
    void afterViews() {
        SideCatalystUtil.trackStateNormal(getActivity(), "\u691c\u7d22:\u5e97\u8217");
        setHasOptionsMenu(true);
        // ActionBarのタイトルを変更
        setActionBarTitle();
        MujiApiService_.intent(getActivity()).getModifiedShopArray(mujiPrefs.updateShopDate().get()).start();
    }

    // 最寄店舗データリフレッシュ
    void refreshNearestData() {
        // Claims the single refresh slot. If another run is active and no stop request is pending,
        // it sets mToInterrupted and polls every 60 ms until the older loop clears mIsRunning,
        // then takes over. If a stop request is already pending, this call gives up.
        if (mIsRunning) {
            if (mToInterrupted) {
                // an interrupt request is already pending
                return;
            } else {
                // スレッド実行はこれ1つだけにするため、キャンセルされるまで待つ
                mToInterrupted = true;
                while (mIsRunning) {
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
                // The request must be cleared before claiming the slot, or this run's own loop
                // would stop at its first check.
                mToInterrupted = false;
                mIsRunning = true;
            }
        } else {
            mIsRunning = true;
        }

        // 周辺店舗
        List<DisplayShop> nearestList = MapUtil.getWithinShopList(mLocation, 4000, false);
        setMarkerDelay(DisplayShop.convertToShopList(nearestList), true);

        // 全店舗のマーカーを10件ずつ設置
        List<Shop> allShopList = Shop.getAll();

        // With no shop table the run ends here, releasing the slot and re-enabling the navigation
        // buttons.
        if (allShopList == null) {
            isDiscard = false;
            mIsRunning = false;
            return;
        }
        Log.e("xxx", "allShopList size=" + allShopList.size());

        // Batches of ten, each preceded by a 60 ms pause and a stop check; e.g. 25 shops give
        // [0,10), [10,20) and then, since 20+10 >= 25, the final [20,25).
        for (int i = 0; i < allShopList.size(); i += 10) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                // ignore
            }

            // A newer refresh waiting in its poll loop takes over once mIsRunning is false here.
            if (mToInterrupted) {
                mIsRunning = false;
                return;
            }

            List<Shop> targetList;

            if (i + 10 >= allShopList.size()) {
                targetList = allShopList.subList(i, allShopList.size());
            } else {
                targetList = allShopList.subList(i, i + 10);
            }
            // isClear false adds these markers to those already drawn.
            setMarkerDelay(targetList, false);
        }
        mIsRunning = false;
    }

    /**
     * Stores the batch in fields and asks for the map again. Each request's callback stores its own
     * batch again just before onMapReady, so batches queued before the map answers are each drawn,
     * in order. The fields are updated even when the method returns early below.
     */
    void setMarkerDelay(List<Shop> shopList, boolean isClear) {
        this.shopList = shopList;
        this.isClear = isClear;
        if (mMapView == null) {
            return;
        }

        // While a newer refresh is taking over, no map request is made, so this batch is stored
        // but not drawn by a request of its own.
        if (mToInterrupted) {
            return;
        }

        // addMarker
        mMapView.getMapAsync(map -> {
            this.shopList = shopList;
            this.isClear = isClear;
            onMapReady(map);
        });

        // Queuing any batch re-enables the navigation buttons that isDiscard blocks.
        isDiscard = false;
    }

    private void setActionBarTitle() {
        mActionBarRequest.setActionBarTitle(getResources().getString(R.string.search_tab));
    }

    /**
     * Replaces the current screen in search_container with product search, adding no back-stack
     * entry.
     */
    void actionSearchProduct() {
        // 商品検索へ切り替え
        Fragment fragment = SearchProductFragment_.builder().build();
        SceneManager_.getInstance_(getActivity()).sceneTransactionWithoutBack(fragment, 1,
                R.id.search_container);
    }

    /**
     * Opens the nearest-store screen in search_container; isDiscard drops repeated taps until it
     * is reset.
     */
    void searchStoreNearest() {
        if (isDiscard) {
            return;
        }
        isDiscard = true;
        Fragment fragment = SearchStoreNearestFragment_.builder().build();
        SceneManager_.getInstance_(getActivity()).sceneTransaction(fragment, 1,
                R.id.search_container);
    }

    /**
     * Same guard as searchStoreNearest, opening the prefecture list with from(1).
     */
    void searchStorePrefecture() {
        if (isDiscard) {
            return;
        }
        isDiscard = true;
        Fragment fragment = SearchStorePrefectureFragment_.builder().from(1).build();
        SceneManager_.getInstance_(getActivity()).sceneTransaction(fragment, 1,
                R.id.search_container);
    }

    /**
     * Leaves search mode: drops focus, hides the keyboard and restores the list layout.
     */
    void cancel() {
        mSearchEditText.clearFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        setListMode();
    }

    /**
     * Called on each focus change of the search field. Gaining focus switches to search mode and
     * installs the enter-key and back-key handlers again, replacing earlier ones.
     */
    void focusChangedOnSearch(View v, boolean hasFocus) {
        if (hasFocus) {
            setSearchMode();
            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only a key event with KEYCODE_ENTER is handled; actions reported without a
                    // key event do nothing here.
                    if (event != null) {
                        int keyCode = event.getKeyCode();
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {

                            String keyword = v.getText().toString();
                            boolean keywordFlag = TextUtils.isEmpty(keyword);

                            // A non-empty keyword opens the result screen and hides the keyboard;
                            // an empty one only returns to list mode.
                            if (!keywordFlag) {
                                Fragment fragment = SearchStoreResultFragment_.builder().searchType("SEARCH_KEYWORD")
                                        .from(1).searchKeyword(keyword).build();

                                SceneManager_.getInstance_(getActivity()).sceneTransaction(fragment,
                                        1, R.id.search_container);

                                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            } else {
                                setListMode();
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so the field's default handling
                    // still runs.
                    return false;
                }
            });
            mSearchEditText.setOnKeyPreImeListener(new CustomEditText.KeyPreImeListener() {
                @Override
                public void onBack() {
                    mSearchEditText.clearFocus();
                    setListMode();
                    // Gives focus to the surrounding layout after the field has released it.
                    mSearchLayout.requestFocus();
                }
            });
        } else {
            setListMode();
        }
    }

    private void setListMode() {
        // The action bar is shown again unless the over_view view's tag is "ID_FRAGMENT". Once the
        // subclass has cleared the views, mTitleBar is null and only the action bar is updated.
        if (!getActivity().findViewById(R.id.over_view).getTag().equals("ID_FRAGMENT")) {
            getActivity().getActionBar().show();
        }
        if (mTitleBar == null) {
            return;
        }
        mTitleBar.setVisibility(View.GONE);
        mSearchTabLayout.setVisibility(View.VISIBLE);
        mMapLayout.setVisibility(View.VISIBLE);
        mButtonListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the action bar, tab row, map and buttons and shows the title bar; the bound views must
     * be present.
     */
    private void setSearchMode() {
        getActivity().getActionBar().hide();
        mTitleBar.setVisibility(View.VISIBLE);
        mSearchTabLayout.setVisibility(View.GONE);
        mMapLayout.setVisibility(View.GONE);
        mButtonListLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the fragment's resume, pause, low-memory and destroy calls forwarded to
        // it.
        mMapView.onResume();
        setActionBarTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The subclass clears mMapView in onDestroyView, so only a map view still held at this
        // point is destroyed here.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pager visibility also drives the map: becoming visible resumes it and resets the title,
        // becoming hidden pauses it. Nothing happens before the map view exists.
        if (mMapView == null) {
            return;
        }
        if (isVisibleToUser) {
            setActionBarTitle();
            mMapView.onResume();
        } else {
            mMapView.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With the keyboard active on the search field the search layout is kept; otherwise
        // portrait resumes the map and any other orientation pauses it.
        if (inputMethodManager.isActive(mSearchEditText)) {
            setSearchMode();
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mMapView.onResume();
            } else {
                mMapView.onPause();
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // not implemented
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (!mErrorTip) {
            DialogUtil.showDialog(this, getString(R.string.error_map));
            mErrorTip = true;
        }
    }

    /**
     * Shows or dismisses the shared progress indicator and does nothing when the fragment has no
     * view; the subclass runs it on the UI thread.
     */
    protected void progress(boolean show) {

        if (getView() == null) {
            return;
        }

        if (show) {
            ProgressManager.show(getActivity());
        } else {
            ProgressManager.dismiss();
        }
    }

    /**
     * Refresh hand-off flags: mIsRunning marks an active refreshNearestData loop and
     * mToInterrupted asks it to stop. Both are read by the background loop and by setMarkerDelay
     * on the UI thread.
     */
    boolean mToInterrupted = false;
    boolean mIsRunning = false; // 実行中フラグ

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept so the click listener can read the camera position later.
        this.googleMap = googleMap;

        if (googleMap != null) {
            // Each call registers these listeners again, replacing those set by the previous call.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    if (mLoadingMapView != null) {
                        mLoadingMapView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (getView() == null) {
                        LogUtil.w("setOnMapClickListener getView null");
                        return;
                    }

                    // A map tap opens the detail map in ModalActivity, passing the current camera
                    // target's coordinates when one is available.
                    ModalActivity_.IntentBuilder_ intentBuilder = ModalActivity_.intent(getActivity());
                    intentBuilder.fragmentClass(DetailMapFragment_.class).modalTitle(
                            getResources().getString(R.string.search_map_title));
                    CameraPosition cameraPosition = SearchStoreFragment.this.googleMap.getCameraPosition();
                    if (cameraPosition != null && cameraPosition.target != null) {
                        intentBuilder.lat(cameraPosition.target.latitude).lon(cameraPosition.target.longitude);
                    }
                    intentBuilder.start();
                }
            });
        }

        // 現在地アイコンを設定
        if (getContext() != null) {
            // The current-location icon needs a context, so it is skipped once the fragment is
            // detached.
            MapUtil.initDefaultFlexLocationIcon(googleMap, mLocation, getContext());
        }

        // 店舗マーカーを設置
        if (shopList != null) {
            // Draws the batch stored by the setMarkerDelay call that asked for this map.
            MapUtil.addShopMarkerIsArrow(googleMap, shopList, false, isClear);
        }
    }
}
