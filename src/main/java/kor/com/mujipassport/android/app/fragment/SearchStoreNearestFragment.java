/*
 * Shows the stores near the user on a map that sits as the header of a store list, and fills that
 * list with the same stores. onCreate builds the header with its MapView. afterViews attaches the
 * header and adapter, takes a starting location from MapUtil and asks for the map, and onMapReady
 * then draws markers and refreshes the adapter from a shop lookup around that location. Each
 * resume, and each location change that MapUtil judges large enough, calls getMapAsync again, so
 * onMapReady reruns. The MapView only works if the fragment forwards its lifecycle calls, which
 * the overrides below do.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.StoreNearestAdapter;
import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;
import kor.com.mujipassport.android.app.view.MapHeaderView;
import kor.com.mujipassport.android.app.view.MapHeaderView_;

public class SearchStoreNearestFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
GoogleApiClient.ConnectionCallbacks, LocationListener, OnMapReadyCallback {

    /**
     * Bound to android.R.id.empty by SearchStoreNearestFragment_ and cleared again when the view
     * is destroyed.
     */
    View emptyView;

    /**
     * Set in SearchStoreNearestFragment_.init_ before this class's onCreate runs, so it exists by
     * the time afterViews calls setAdapter.
     */
    StoreNearestAdapter mStoreNearestAdapter;

    MujiPreference_ mujiPrefs;

    ListView listView;

    MapHeaderView headerView;

    private ActionBarRequest mActionBarRequest;
    /**
     * Created lazily on the first onResume and kept across later pauses; onStart and onStop
     * connect and disconnect it.
     */
    private GoogleApiClient mLocationClient;

    /**
     * Centre for the shop lookup and the location icon; taken in afterViews and compared against
     * in onLocationChanged.
     */
    private MyLocation mLocation;
    //googleMap
    private GoogleMap googleMap;
    /**
     * Both views belong to headerView, so they outlive the fragment's own view; mMapView is nulled
     * in onDestroy.
     */
    View mLoadingMapView;
    MapView mMapView;
    /**
     * Keeps the map error dialog to one showing per fragment instance, however often the
     * connection fails.
     */
    boolean mErrorTip = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActionBarRequest, or this cast throws
        // ClassCastException on attach.
        mActionBarRequest = (ActionBarRequest) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The header is built here rather than with the view so that the MapView inside it can
        // receive onCreate with the saved state, as MapView requires.
        headerView = MapHeaderView_.build(getActivity());

        mLoadingMapView = headerView.getmLoadingMapView();
        mMapView = headerView.getmMapView();
        mMapView.onCreate(savedInstanceState);

    }

    /**
     * Called by SearchStoreNearestFragment_.onViewChanged once listView and emptyView are bound.
     */
    void afterViews() {
        SideCatalystUtil.trackStateNormal(getActivity(), "検索:店舗:近隣店舗");
        listView.setEmptyView(emptyView);
        // headerView survives view recreation, so it may still belong to the old list; removing it
        // first avoids adding a view that already has a parent.
        if (headerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) headerView.getParent()).removeViewInLayout(headerView);
        }
        // Header before adapter: older platform ListViews refuse addHeaderView after setAdapter.
        listView.addHeaderView(headerView);
        listView.setAdapter(mStoreNearestAdapter);

        setActionBarTitle();

        mLocation = MapUtil.getLocationByRule(getActivity().getBaseContext(), null);
        if(null != mMapView) {
            mMapView.getMapAsync(this);
        }
    }


    private void setActionBarTitle() {
        mActionBarRequest.setActionBarTitle(getResources().getString(R.string.search_store_nearest));
    }


    /**
     * getMapAsync calls onMapReady again, which reloads markers and list from mLocation.
     */
    void refreshNearestData() {
        mMapView.getMapAsync(this);
    }

    void listItemClicked(DisplayShop data) {
        // Because shop_id is a String, + concatenates: a country id "KR" and shop code "0123" give
        // "KR0123".
        final String shop_id = data.getShop().getCountryId() + data.getShop().getShopCd();
        StoreDetailFragment fragment = StoreDetailFragment_.builder()
                .shopId(shop_id)
                .from(1)
                .build();
        SceneManager_.getInstance_(getActivity()).sceneTransaction(fragment, 1, R.id.search_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        setActionBarTitle();
        // onStart runs before the first onResume, so on the first start the client is still null
        // there, and onStart's connect only applies on later starts.
        if(null == mLocationClient) {
            mLocationClient = MapUtil.connectLocationServices(getActivity(), this, this);
        }
        refreshNearestData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(null != mLocationClient)
            mLocationClient.connect();
    }

    @Override
    public void onStop() {
        if(null != mLocationClient)
            mLocationClient.disconnect();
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
        // Nulling mMapView lets onLocationChanged detect a destroyed fragment if an update still
        // arrives.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            mMapView.onResume();
        } else {
            mMapView.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only portrait keeps the map running; landscape and undefined orientations pause it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mMapView.onResume();
        } else {
            mMapView.onPause();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onConnected(Bundle arg0) {
        LogUtil.d("onLocationConnected");

        // This fragment is handed over as the listener, so location updates arranged by MapUtil
        // come back to onLocationChanged.
        MapUtil.onLocationConnected(mLocationClient, this, getContext());
    }

    @Override
    public void onConnectionSuspended(int statusCode) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if(!mErrorTip) {
            DialogUtil.showDialog(this, getString(R.string.error_map));
            mErrorTip = true;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if(mMapView == null) return;
        // Only a change that MapUtil judges significant relative to mLocation triggers a reload,
        // which avoids redrawing on every small fix.
        if(MapUtil.isJudgeLocationChange(getActivity(), location, mLocation)){
            refreshNearestData();
        }
    }

    void progress(boolean isShow) {
        // Skipped once the view is gone, so a late call after onDestroyView shows no progress.
        if(getView() != null) {
            if (isShow) {
                ProgressManager.show(getActivity());
            } else {
                ProgressManager.dismiss();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The parameter may be null; the field is stored either way and the later checks use it.
        this.googleMap = googleMap;
        if (null != googleMap) {
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // Hides the loading overlay once the map has finished rendering.
                    if (null != mLoadingMapView) {
                        mLoadingMapView.setVisibility(View.INVISIBLE);
                    }
                }
            });

            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {

                    // A click arriving after the view is destroyed is dropped, since the activity
                    // and resources may no longer be usable.
                    if (getView() == null) {
                        LogUtil.w("setOnMapClickListener getView null");
                        return;
                    }

                    ModalActivity_.IntentBuilder_ intentBuilder = ModalActivity_.intent(getActivity());
                    intentBuilder.fragmentClass(DetailMapFragment_.class)
                            .modalTitle(getResources().getString(R.string.search_nearest_map_title));

                    // The current camera target is passed on so the full map opens at the same
                    // spot; without a position the modal gets no coordinates.
                    CameraPosition cameraPosition = SearchStoreNearestFragment.this.googleMap.getCameraPosition();
                    if (null != cameraPosition && null != cameraPosition.target) {
                        intentBuilder.lat(cameraPosition.target.latitude)
                                .lon(cameraPosition.target.longitude);
                    }
                    intentBuilder.start();
                }
            });
        }


        MapUtil.initDefaultFlexLocationIcon(this.googleMap, mLocation, getContext());

        // The overlay is shown and hidden within this one call, and the loaded callback above also
        // hides it.
        mLoadingMapView.setVisibility(View.VISIBLE);
        // Stores within 4000 of mLocation, in MapUtil's units; the DisplayShop list feeds the
        // adapter, and the converted Shop list feeds the markers.
        List<DisplayShop> shoplist = MapUtil.getWithinShopList(mLocation, 4000, false);
        List<Shop> shopList = DisplayShop.convertToShopList(shoplist);

        // With no map, neither markers nor list are refreshed, so the list keeps its previous
        // content.
        if (this.googleMap != null) {
            MapUtil.addShopMarkerMuji(googleMap, shopList);
            mStoreNearestAdapter.refreshList(shoplist);
        }

        mLoadingMapView.setVisibility(View.GONE);
    }
}
