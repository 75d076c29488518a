/*
 * Shows one product's details with a map and list of the stores that stock it near the user. The
 * product and its shops arrive as fields filled by ItemStockShopFragment_ before afterViews runs;
 * afterViews fills the header and list adapter, then setNearestData asks the map fragment for its
 * map. onMapReady then filters the shops by distance from mLocation, refreshes the list and draws
 * markers. A Play services location client is created in onResume and connected in onStart and
 * disconnected in onStop once it exists; location changes that MapUtil judges significant repeat
 * the map refresh. Taps on the map, the prefecture button, the outside-site row and list rows open
 * other scenes through SceneManager_ or a modal activity.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.ItemStockShopAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MujiMapFragment;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.OutSite;
import kor.com.mujipassport.android.app.model.api.ShopStock;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

/**
 * The fragment is itself the connection callback, connection-failure listener, location listener
 * and map-ready callback, so this instance is passed wherever those listeners are needed.
 */
public class ItemStockShopFragment extends ListFragment implements
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener, OnMapReadyCallback {
    private static final String TAG = "ItemStockShopFragment";

    /**
     * Outer scroll container; a touch on the map tells it not to intercept, so map drags are not
     * taken over by page scrolling.
     */
    ViewGroup mScrollView;

    ViewGroup mMapLayout;

    /**
     * Placeholder over the map, made invisible once the map reports it has finished loading.
     */
    View mLoadingMapView;

    NetworkImageView mProductImg;

    TextView mProductName;

    TextView mProductPrice;

    TextView mProductJan;

    /**
     * Row that opens the outside-site dialog; visible only when the item has at least one outside
     * site.
     */
    ViewGroup mSelectNet;

    View mLoading;

    ItemStockShopAdapter mItemStockShopAdapter;

    String rootName;

    String janCode;

    JanItem currentItem;

    String itemName;

    String price;

    /**
     * Scene origin handed on to the next fragments; -1 means a plain sceneTransaction, any other
     * value uses sceneTransactionAccordanceFrom.
     */
    int from;

    private ImageLoader mLoader;
    /**
     * Location captured once in onCreateView; the distance filter in onMapReady and the change
     * check in onLocationChanged both compare against it.
     */
    private MyLocation mLocation;
    private GoogleApiClient mLocationClient;
    private MujiMapFragment mMapView;

    String mSysErrTip;

    /**
     * Keeps the map connection error dialog to at most one showing per fragment instance.
     */
    private boolean mErrorTip = false;

    private GoogleMap googleMap;

    MujiApiHelper mHelper;

    MujiApiHelper mMujiApiHelper;

    MujiPreference_ mujiPrefs;

    VolleyAspect mVolleyAspect;

    private ActionBarRequest mActionBarRequest;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActionBarRequest, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mActionBarRequest = (ActionBarRequest) context;
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_stock_shop, container, false);
        // Taken before the map exists so onMapReady can place the location icon and filter shops
        // from it.
        mLocation = MapUtil.getLocationByRule(getActivity().getBaseContext(), null);

        FragmentManager fragmentManager = getChildFragmentManager();
        mMapView = (MujiMapFragment) fragmentManager.findFragmentById(R.id.map_fragment);

        // Without the nested map fragment no map callbacks are registered, and later
        // setNearestData calls skip the map request.
        if (mMapView == null) {
            return view;
        }

        mMapView.setListener(new MujiMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                // Stops the scroll container from stealing the touch sequence, so dragging on the
                // map pans the map instead of scrolling the page.
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        mMapView.getMapAsync(this);

        return view;
    }

    /**
     * Called from ItemStockShopFragment_.onViewChanged once the view fields are bound; the image
     * loader must be fetched before setData passes it to the product image.
     */
    void afterViews() {
        if (rootName != null) {
            SideCatalystUtil.trackStateSearchItemStock(getActivity(), rootName, janCode);
        }
        mLoader = mVolleyAspect.getImageLoader();
        setListAdapter(mItemStockShopAdapter);
        setData();
    }

    private void setActionBarTitle() {
        mActionBarRequest.setActionBarTitle(getString(R.string.product_stock_shop_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle();
        // The location client is created once per fragment instance and reused on later resumes.
        if (mLocationClient == null) {
            mLocationClient = MapUtil.connectLocationServices(getActivity(), this, this);
        }

        // Each resume re-requests the map, so the shop list and markers are rebuilt.
        setNearestData(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start the client is still null because onResume creates it afterwards, so
        // this reconnect only applies to later starts.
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

    public void init() {
    }

    void searchPrefecture() {
        LogUtil.d("search_prefecture");
        SearchStorePrefectureFragment fragment = SearchStorePrefectureFragment_.builder().currentItem(currentItem).from(from).build();
        // -1 selects a plain scene transaction; any other origin, including the default 0, is
        // passed to sceneTransactionAccordanceFrom.
        if (-1 == from) {
            SceneManager_.getInstance_(getActivity()).sceneTransaction(getActivity(), fragment);
        } else {
            SceneManager_.getInstance_(getActivity()).sceneTransactionAccordanceFrom(getActivity(), fragment, from);
        }
    }

    void selectNet() {
        if (currentItem.getOutSite() == null) return;
        // Two parallel lists keep each outside site's name and URL at the same index for the
        // dialog.
        List<String> list = new ArrayList<>();
        List<String> list1 = new ArrayList<>();
        for (OutSite outSite : currentItem.getOutSite()) {
            list.add(outSite.getOutName());
            list1.add(outSite.getOutUrl());
        }
        DialogUtil.showTitleListDialog(getActivity(), getString(R.string.open_exsite_browser), getString(R.string.close), list, list1);
    }

    void listItemClicked(ShopStock shopStock) {
        // The shop id is the shop code with a "KR" prefix, e.g. shop code 123 becomes KR123.
        StoreDetailFragment fragment = StoreDetailFragment_.builder().shopId("KR" + shopStock.getShopCd()).from(from).build();
        if (-1 == from) {
            SceneManager_.getInstance_(getActivity()).sceneTransaction(getActivity(), fragment);
        } else {
            SceneManager_.getInstance_(getActivity()).sceneTransactionAccordanceFrom(getActivity(), fragment, from);
        }
    }

    private void setData() {

        // Returning before progress(true) means no progress dialog is opened for a screen without
        // an item.
        if (currentItem == null) {
            return;
        }
        // This progress dialog is dismissed by the setNearestData call at the end of this method.
        progress(true);
        mProductName.setText(itemName);
        mProductPrice.setText(price);
        mProductJan.setText(CommonUtil.janFormate(currentItem.getJan(),getActivity()));
        // Only the first image is shown; a null or empty image list leaves the image view unset.
        if (currentItem.getImgs() != null && currentItem.getImgs().size() > 0) {
            mProductImg.setImageUrl(
                    currentItem.getImgs().get(0).getItemImgUrl(), mLoader);
        }
        if (currentItem.getOutSite() != null && currentItem.getOutSite().size() > 0) {
            mSelectNet.setVisibility(View.VISIBLE);
        } else {
            mSelectNet.setVisibility(View.GONE);
        }
        setNearestData(true);

    }

    /**
     * Shared by setData, onResume and onLocationChanged; it only re-requests the map and clears
     * the spinners, while the actual shop filtering happens in onMapReady.
     */
    void setNearestData(boolean isRefreshMap) {
        // Skip when the view is already destroyed
        if (getView() == null) {
            return;
        }
        if (currentItem == null) {
            return;
        }
        // Passing false only dismisses progress and does not re-request the map.
        if (isRefreshMap) {
            if (mMapView != null) mMapView.getMapAsync(this);
        }
        progress(false);
        hideLoading();

    }

    void errorTip(String tip) {
        // Skip when the view is already destroyed
        if (getView() == null) {
            return;
        }
        DialogUtil.showDialog(this, tip);
    }



    void hideLoading() {
        // Skip when the view is already destroyed
        if (getView() == null) {
            return;
        }
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onConnected(Bundle dataBundle) {
        LogUtil.d("onLocationConnected");
        // MapUtil receives the client and this fragment as listener, which is how
        // onLocationChanged gets its updates.
        MapUtil.onLocationConnected(mLocationClient, this, getContext());
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!mErrorTip) {
            errorTip(getString(R.string.error_map));
            mErrorTip = true;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mMapView == null) {
            return;
        }
        // Small moves judged insignificant by MapUtil do not rebuild the map, avoiding repeated
        // marker and list refreshes.
        if (MapUtil.isJudgeLocationChange(getActivity(), location, mLocation)) {
            setNearestData(true);
        }

    }

    /**
     * Protected so ItemStockShopFragment_ can run it on the UI thread; the getView() check guards
     * tasks that run after the view is gone.
     */
    protected void progress(boolean isShow) {
        // Skip when the view is already destroyed
        if (getView() == null) {
            return;
        }
        if (isShow) {
            ProgressManager.show(getActivity());
        } else {
            ProgressManager.dismiss();
        }
    }

    /**
     * Runs after every getMapAsync request, so it may run several times per view and each run
     * refilters the shops and adds markers again.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (this.googleMap != null) {
            this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mLoadingMapView.setVisibility(View.INVISIBLE);
                }
            });
            this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Skip when the view is already destroyed
                    if (getView() == null) {
                        LogUtil.w("setOnMapClickListener getView null");
                        return;
                    }
                    ModalActivity_.IntentBuilder_ builder = ModalActivity_.intent(getActivity());
                    builder.fragmentClass(DetailMapFragment_.class).modalTitle(getString(R.string.product_stock_shop_title)).currentItem(currentItem);
                    // The current camera target is passed so the detail map opens at the same
                    // spot; without a target neither lat nor lon is set on the intent.
                    CameraPosition cameraPosition = ItemStockShopFragment.this.googleMap.getCameraPosition();
                    if (cameraPosition != null && cameraPosition.target != null) {
                        builder.lat(cameraPosition.target.latitude).lon(cameraPosition.target.longitude);
                    }
                    builder.start();

                }
            });
        }

        // The location icon is drawn before the item and shop checks, so the user's position shows
        // even when there is nothing to list.
        MapUtil.initDefaultFlexLocationIcon(this.googleMap, mLocation, getContext());
        if (currentItem == null) return;
        List<ShopStock> shopStock = currentItem.getShops();
        if (shopStock == null) {
            LogUtil.w("shopStock is Null");
            return;
        }
        // Only shops within 4000 of the current location are listed
        final List<ShopStock> shopStockList = MapUtil.extractWithinShopList(mLocation, 4000, shopStock);
        // The adapter receives the filtered list before the empty check, so an empty result also
        // clears the rows.
        mItemStockShopAdapter.refreshList(shopStockList);
        // With no nearby shops the whole map area is hidden and progress dismissed; otherwise
        // markers are added for the filtered shops only.
        if (shopStockList == null || shopStockList.size() == 0) {
            mMapLayout.setVisibility(View.GONE);
            progress(false);
        } else {
            mMapLayout.setVisibility(View.VISIBLE);
            if (shopStockList != null) {
                MapUtil.addShopMarkerStock(this.googleMap, shopStockList, false, false, false);
            }
        }
    }
}
