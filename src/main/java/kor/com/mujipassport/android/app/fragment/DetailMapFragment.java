/*
 * Shows shops on a Google map, either one shop, the stocked shops of a product, or all shops, and
 * lets a marker's info window open a route search or a map view. onCreateView starts the MapView
 * and asks for the map, then refreshMarkerData picks a centre and a mode, and setMarkerDelay(int)
 * draws for that mode. Until onMapReady has stored googleMap, mode requests are deferred through
 * mPendingRefresh. Each batch of shops reaches the map by being stored in shopList and isClear
 * just before onMapReady runs. The fragment's own lifecycle calls are forwarded to the MapView.
 */
package kor.com.mujipassport.android.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.model.api.ShopStock;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

public class DetailMapFragment extends Fragment implements AlertDialogFragment.OnAlertDialogClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback {

    String shopId;

    JanItem currentItem;

    Boolean shopStock;

    Double lat;
    Double lon;

    MapView mMapView; //Google map
    View mLoadingMapView;

    MujiPreference_ mujiPreference;

    /**
     * Labels of the info window menu, in the order the dialog's which index uses: 0 for the route,
     * 1 for the location.
     */
    String mMapShowRoute;
    String mMapShowLocation;

    /**
     * Null until onMapReady stores it; while it is null, setMarkerDelay(int) defers instead of
     * drawing.
     */
    private GoogleMap googleMap;
    private boolean mPendingRefresh;
    private MyLocation mLocation;
    private Shop mShop;
    /**
     * Batch and clear flag that onMapReady draws; setMarkerDelay(List, boolean) sets them just
     * before each onMapReady call.
     */
    private List<Shop> shopList;
    private boolean isClear;
    private AlertDialog mMenuDialog;

    boolean mErrorTip = false;

    /**
     * Handshake between overlapping setAllShoptData runs: mIsRunning marks a run in progress, and
     * mToInterrupted asks that run to stop at its next batch.
     */
    boolean mToInterrupted = false;
    boolean mIsRunning = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail_map, container, false);
        if (shopId != null && !shopId.isEmpty()) {
            // Resolved here so that refreshMarkerData can use the shop's coordinates and choose
            // the single-shop mode.
            mShop = Shop.getShopById(shopId);
        }
        mMapView = (MapView) v.findViewById(R.id.map_view);
        if (mMapView == null) {
            return v;
        }

        // MapView needs onCreate before getMapAsync; the later lifecycle calls are forwarded in
        // onResume, onPause, onLowMemory and onDestroyView.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        // In the subclass this runs on a background executor. If onMapReady has not delivered the
        // map yet, setMarkerDelay(int) marks the request and onMapReady runs it again.
        refreshMarkerData();

        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The open marker menu is dismissed on a configuration change only when the rotate
        // preference is on.
        if (mujiPreference.isEnableRotate().get()) {
            if (mMenuDialog != null) {
                mMenuDialog.dismiss();
                mMenuDialog = null;
            }
        }
    }

    void afterViews() {
    }

    void refreshMarkerData() {
        // Centre choice: the lat and lon arguments are used only when both are set, then the
        // shop's own coordinates, then MapUtil.getLocationByRule.
        if (lat != null && lon != null) {
            mLocation = new MyLocation(lat, lon);
        } else if (mShop != null) {
            //商品ー店舗へ行くパターン
            mLocation = new MyLocation(mShop.getLatitude(), mShop.getLongitude());
        } else {
            mLocation = MapUtil.getLocationByRule(getActivity().getBaseContext(), null);
        }

        //マップを描く
        if (mShop != null) {
            // Mode order: a shop gives 3, otherwise a product gives 2, otherwise 1. For example,
            // with shopId and currentItem both set, the mode is still 3.
            setMarkerDelay(3);
        } else {
            if (currentItem != null) {
                setMarkerDelay(2);
            } else {
                setMarkerDelay(1);
            }
        }
    }

    /**
     * 「すべて」店舗を地図上に表示する
     */
    void setAllShoptData() {

        // Another call is already waiting to take over from the running loop, so this call drops
        // out.
        if (mIsRunning && mToInterrupted) {
            return;
        }

        if (!mIsRunning) {
            mIsRunning = true;
        } else {
            // Asks the running loop to stop, then polls every 60 ms until the loop clears
            // mIsRunning at its next batch check, and takes over.
            mToInterrupted = true;
            while (mIsRunning) {
                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                }
            }
            mToInterrupted = false;
            mIsRunning = true;
        }

        //最初は近い順番に表示する
        List<Shop> withinShopDetailList = DisplayShop.convertToShopList(MapUtil.getWithinShopList(mLocation, 4000, false));

        // Nearby shops, found by MapUtil for mLocation with the value 4000, are drawn first with
        // clear set. The full list then follows in batches drawn without clearing.
        setMarkerDelay(withinShopDetailList, true);


        final List<Shop> shopAllList = Shop.getAll();
        if (shopAllList == null) {
            return;
        }
        final int allSize = shopAllList.size();
        final int PIECE = 10;
        // Works in batches of 10 with a 60 ms pause before each. For 25 shops the batches are
        // [0,10), [10,20) and [20,25), the last end capped at allSize. The interrupt request is
        // checked after each pause.
        for (int startIndex = 0; startIndex < allSize; startIndex += PIECE) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
            }

            if (mToInterrupted) {
                mIsRunning = false;
                return;
            }

            int endIndex = startIndex + PIECE;
            if (endIndex > allSize) {
                endIndex = allSize;
            }
            List<Shop> list = shopAllList.subList(startIndex, endIndex);
            setMarkerDelay(list, false);
        }
        mIsRunning = false;
        return;
    }


    /**
     * 地図上に店舗を表示する。
     *
     * @param list  店舗
     * @param clear 前に表示すう店舗をクリアする
     */
    void setMarkerDelay(List<Shop> list, boolean clear) {
        // Drawing happens in onMapReady. Each request's callback stores its own batch again just
        // before it, so batches asked for before the map answers are each drawn, in order.
        this.shopList = list;
        this.isClear = clear;
        if (mMapView == null) {
            return;
        }
        mMapView.getMapAsync(map -> {
            this.shopList = list;
            this.isClear = clear;
            onMapReady(map);
        });
    }

    /**
     * 商品一覧検索現場地図にとき表示する
     *
     * @param mode  1、すべての店舗表示
     *              3、商品詳細　一つの店舗表示
     *              2、商品一覧　表示
     */
    void setMarkerDelay(int mode) {
        // Requests made before the first onMapReady are remembered and run again from onMapReady.
        if (mMapView == null) {
            return;
        }
        if (googleMap == null) {
            mPendingRefresh = true;
            return;
        }

        // While an interrupt is pending, a second setAllShoptData is taking over, so this request
        // is dropped.
        if (mToInterrupted) {
            return;
        }

        switch (mode) {
            case 1:
                setAllShoptData();
                break;
            case 2:
                // Draws only the stocked shops that MapUtil.extractWithinShopList keeps for
                // mLocation and 4000; a product without a shop list draws nothing.
                List<ShopStock> shopStockList = currentItem.getShops();
                if (shopStockList == null) {
                    return;
                }
                List<ShopStock> withinShopList = MapUtil.extractWithinShopList(mLocation, 4000, shopStockList);
                // マーカーを設置する
                MapUtil.addShopMarkerStock(googleMap, withinShopList, true, false, true);
                break;
            case 3:
                MapUtil.addShopMarkerAtOne(googleMap, mShop, true, false);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDialogClick(int requestCode, String value) {
        switch (requestCode) {
            // The positive button of the alert dialog starts a route search to mShop.
            case DialogInterface.BUTTON_POSITIVE:
                MapUtil.searchRoute(getActivity(), mShop);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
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
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // mErrorTip limits the error dialog to once per fragment instance.
        if (!mErrorTip) {
            DialogUtil.showDialog(this, getString(R.string.error_map));
            mErrorTip = true;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // This runs for getMapAsync(this) and again for every batch from setMarkerDelay(List,
        // boolean), so the listeners and initDefaultLarge are applied on each call.
        googleMap = map;
        if (googleMap != null) {
            //マップのロードが完成されるまで、ロードイングを表示する
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // Hides the loading overlay once the map reports that it has finished loading.
                    mLoadingMapView.setVisibility(View.INVISIBLE);
                }
            });
            // マーカーがクリックされたらその所までのルートを検索する
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                public void onInfoWindowClick(final Marker marker) {
                    // The clicked marker is the destination for both entries.
                    final CharSequence[] items = {mMapShowRoute, mMapShowLocation};
                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    MapUtil.searchRoute(getActivity(), marker);
                                    break;

                                case 1:
                                    MapUtil.showGoogleMap(getActivity(), marker);
                                    break;
                            }
                            // The dialog is dismissed after either choice. Its reference is
                            // cleared so that onConfigurationChanged does not dismiss it again.
                            if (null != mMenuDialog) {
                                mMenuDialog.dismiss();
                                mMenuDialog = null;
                            }
                        }
                    };
                    mMenuDialog = DialogUtil.showListDialog(getActivity(), null, items, dialogListener, true);
                }
            });
        }

        // GoogleMap座標
        // 地図上に表示する中心位置を設定する
        if (mLocation != null) {
            MapUtil.initDefaultLarge(googleMap, mLocation, getContext());
        }

        // Before any batch has been requested, shopList is null and nothing is drawn here.
        if (shopList != null) {
            MapUtil.addShopMarker(googleMap, shopList, true, false, null, isClear, false);
        }

        // A mode request that came before the map is run again now. The flag is cleared first; the
        // rerun then sees googleMap set and draws instead of deferring.
        if (googleMap != null && mPendingRefresh) {
            mPendingRefresh = false;
            refreshMarkerData();
        }
    }
}
