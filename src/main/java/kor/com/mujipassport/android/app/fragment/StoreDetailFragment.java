/*
 * Shows the details of one store: name, address, phone and hours in a list header, a map with its
 * marker, and the store's news items, plus a favorite toggle. onCreateView looks up the Shop for
 * shopId and starts the MapView. afterViews builds the header, loads the map, fills in the text
 * fields and requests the related info through mHelper. Confirmation and error dialogs report back
 * to onDialogClick by tag, so an error dialog's positive button retries the call that failed.
 * MapView lifecycle events are forwarded from the fragment's own callbacks, and phone calls go
 * through the CALL_PHONE permission with callPhoneGranted handling a later grant.
 */
package kor.com.mujipassport.android.app.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.MainActivity;
import kor.com.mujipassport.android.app.ModalActivity;
import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.NewsAdapter;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.GetShopRelatedInfoResponse;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.observer.RequestPermissionsResult;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment_;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

import org.springframework.http.ResponseEntity;

public class StoreDetailFragment extends ListFragment
        implements AlertDialogFragment.OnAlertDialogClickListener, RequestPermissionsResult,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback {
    /**
     * Dialog tags; onDialogClick uses them to decide what the positive button does, and the error
     * dialogs reuse the favorite and info tags to mean "retry this request".
     */
    private static final String DIALOG_TAG_PHONE = "phone";
    private static final String DIALOG_TAG_ROUTE = "route";
    private static final String DIALOG_TAG_INFO = "info";
    private static final String DIALOG_TAG_FAVORITE_ADD = "favorite_add";
    private static final String DIALOG_TAG_FAVORITE_DEL = "favorite_del";

    /**
     * Label prefixes placed before the phone number and the hours text in initLayout.
     */
    String mTelFront;
    String mHoursFront;
    MujiPreference_ mujiPrefs;

    NewsAdapter mStoreNewsAdapter;
    MujiApiHelper mHelper;
    FavoriteAnimationHelper mFavoriteUtil;

    TextView mNewsListviewLayout;
    TextView mStoreDetailHours;
    TextView mStoreDetailTel;
    TextView mStoreDetailAddress;
    TextView mStoreDetailName;

    ListView mListView;

    MapView mMapView;
    View mHeaderView;
    ImageButton mFavoriteButton;

    boolean mErrorTip = false;

    //detail param
    int from;
    /**
     * Key passed to Shop.getShopById; an empty value makes the map fall back to
     * MapUtil.getLocationByRule for its position.
     */
    String shopId;

    private Shop mShop;
    private GoogleMap googleMap;
    private View mLoadingMapView;
    private MyLocation myLocation;

    private ActionBarRequest mActionBarRequest;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ActionBarRequest, otherwise this cast throws ClassCastException
        // on attach.
        mActionBarRequest = (ActionBarRequest) context;

        // Registers with either host type so that permission results can be routed back to
        // callPhoneGranted.
        if (context instanceof MainActivity) {
            ((MainActivity) context).setRequestPermissionsResult(this);
        }
        if (context instanceof ModalActivity) {
            ((ModalActivity) context).setRequestPermissionsResult(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_store_detail, container, false);
        mLoadingMapView = v.findViewById(R.id.loading_map);
        // mShop is used without a null check from here on, so shopId must resolve to a known shop.
        mShop = Shop.getShopById(shopId);
        SideCatalystUtil.trackStateSearchShopDetail(getActivity(), mShop.getShopName());

        // Google map settings
        if (shopId != null && !shopId.isEmpty()) {
            Double lat = mShop.getLatitude();
            Double lon = mShop.getLongitude();
            myLocation = new MyLocation(lat, lon);
        } else {
            myLocation = MapUtil.getLocationByRule(getActivity().getBaseContext(), null);
        }


        // Gets the MapView from the XML layout and creates it
        mMapView = v.findViewById(R.id.map_view);
        // A layout without a map view skips all map setup; the later map callbacks check for null
        // for the same reason.
        if (mMapView == null)
            return v;

        // The MapView must receive onCreate before getMapAsync; the fragment then keeps forwarding
        // lifecycle events until onDestroyView.
        mMapView.onCreate(savedInstanceState);
        // Gets to GoogleMap from the MapView and does initialization stuff
        mMapView.getMapAsync(this);

        return v;
    }

    /**
     * Expects mListView, mStoreNewsAdapter, mHelper and mShop to be set already; the header is
     * inflated without a parent because the ListView adopts it.
     */
    void afterViews() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mHeaderView = inflater.inflate(R.layout.view_store_detail_header, null);
        mNewsListviewLayout = mHeaderView.findViewById(R.id.news_listview_layout);
        mStoreDetailHours = mHeaderView.findViewById(R.id.text_store_detail_hours);
        mStoreDetailTel = mHeaderView.findViewById(R.id.text_store_detail_tel);
        mStoreDetailAddress = mHeaderView.findViewById(R.id.text_store_detail_address);
        mStoreDetailName = mHeaderView.findViewById(R.id.text_store_detail_name);
        mHeaderView.findViewById(R.id.phone_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneButtonClicked();
            }
        });
        mHeaderView.findViewById(R.id.route_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                routeButtonClicked();
            }
        });
        mFavoriteButton = mHeaderView.findViewById(R.id.favorite_button);
        mFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favoriteButtonClicked();
            }
        });
        // The header is added before setAdapter, which older Android ListView versions require.
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mStoreNewsAdapter);

        refreshMarkerData();
        initLayout();
        getShopNewsListData();

        setActionBarTitle();
    }

    private void initLayout() {
        // Example: tel1 "null" becomes "", hours1 "10-21" with hours2 "null" gives "10-21", and
        // hours1 null with hours2 "Sun 11-20" gives four spaces then "Sun 11-20".
        String tel = convertNullString(mShop.getTel1());
        String hours = convertNullStringHours(mShop.getBusinessHours1(), mShop.getBusinessHours2());
        mStoreDetailName.setText(mShop.getShopName());
        mStoreDetailAddress.setText(mShop.getAddress());
        mStoreDetailTel.setText(mTelFront + tel);
        mStoreDetailHours.setText(mHoursFront + hours);
    }

    private String convertNullString(String str) {
        // Both a real null and the literal text "null" are treated as missing.
        if (str == null || str.equals("null"))
            str = "";
        return str;
    }

    private String convertNullStringHours(String hours1, String hours2) {
        LogUtil.d("INTENT_" + hours1 + "," + hours2);
        if (hours1 == null || hours1.equals("null"))
            hours1 = "";
        // A second hours entry is appended after four spaces only when it is present and not the
        // text "null".
        if (hours2 != null && !hours2.equals("null"))
            hours1 += "    " + hours2;
        return hours1;
    }

    private void setActionBarTitle() {
        mActionBarRequest.setActionBarTitle(getString(R.string.shop_detail));
    }

    void refreshMarkerData() {
        if (mMapView == null)
            return;
        mMapView.getMapAsync(this);
    }


    void getShopNewsListData() {
        ResponseEntity<GetShopRelatedInfoResponse> response = mHelper.getShopRelatedInfo(mShop.getShopCd(), mShop.getCountryId());
        // A missing response or an empty body opens a retryable error dialog tagged INFO; pressing
        // yes refetches the data through onDialogClick.
        if (response == null || !response.hasBody()) {
            errorAlert(true, DIALOG_TAG_INFO);
        } else {
            resultDisplay(response.getBody());
        }
    }

    void resultDisplay(GetShopRelatedInfoResponse body) {
        // Results that arrive after the view is gone are dropped.
        if (getView() == null)
            return;
        int resultCode = body.getResultCode(getActivity());
        // Any result code other than 0 is only logged, which leaves the favorite state and the
        // news list untouched.
        if (resultCode != 0) {
            LogUtil.e(body.getErrorMessage());
        } else {
            // A favorite value of 1 selects the button and any other value deselects it; null
            // leaves the current state as it is.
            if (body.getFavorite() != null)
                mFavoriteButton.setSelected(body.getFavorite() == 1);
            //news list
            List<News> newsList = body.getNews();
            // The news header is made visible only when at least one item came back; otherwise its
            // visibility is left as the layout set it.
            if (newsList != null && newsList.size() > 0) {
                mStoreNewsAdapter.refreshList(body.getNews());
                mNewsListviewLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    void phoneButtonClicked() {
        String tel = mShop.getTel1();
        // No dialog is shown when there is no phone number, so onDialogClick never sees the phone
        // tag for such a shop.
        if (tel == null || tel.equals("null")) {
            return;
        }
        AlertDialogFragment phoneDialog = AlertDialogFragment_.builder()
                .message(tel + getString(R.string.search_detail_call))
                .positiveButtonTextId(R.string.yes)
                .negativeButtonTextId(R.string.cancel)
                .build();
        phoneDialog.setTargetFragment(this, 0);
        phoneDialog.show(getFragmentManager(), DIALOG_TAG_PHONE);
    }

    void routeButtonClicked() {
        AlertDialogFragment routeDialog = AlertDialogFragment_.builder()
                .messageId(R.string.map_show_route)
                .positiveButtonTextId(R.string.yes)
                .negativeButtonTextId(R.string.cancel)
                .build();
        routeDialog.setTargetFragment(this, 0);
        routeDialog.show(getFragmentManager(), DIALOG_TAG_ROUTE);
    }

    void favoriteButtonClicked() {
        // The selected state of the button doubles as "this store is a favorite", so a tap removes
        // or adds the store accordingly.
        if (mFavoriteButton.isSelected()) {
            runDelFavoriteApi();
        } else {
            runAddFavoriteApi();
        }
        CommonUtil.interLockByTimer(mFavoriteButton,1500);
    }

    void runAddFavoriteApi() {
        ResponseEntity<MujiApiResponse> response = mHelper.addFavoriteStore(mShop.getShopCd(), mShop.getCountryId());
        if (response == null || !response.hasBody()) {
            errorAlert(true, DIALOG_TAG_FAVORITE_ADD);
        } else {
            int resultCode = response.getBody().getResultCode(getActivity());
            // Only result code 0 animates the button and marks it selected; other codes change
            // nothing.
            if (resultCode == 0)
                resultAddFavoriteApi();
        }
    }

    void errorAlert(boolean errorDialog, String tag) {
        if (getView() == null)
            return;
        if (getActivity() == null)
            return;
        // With errorDialog true, the fragment is passed as the listener together with the tag, so
        // the positive button comes back to onDialogClick; false shows a plain message with no
        // retry.
        if (errorDialog) {
            DialogUtil.showErrorDialog(this, getString(R.string.network_error), this, tag);
        } else {
            DialogUtil.showDialog(this, getString(R.string.network_error));
        }
    }

    @Override
    public void onDialogClick(int which, String tag) {
        // Only the positive button acts; cancel and dismiss fall through to the default case.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (DIALOG_TAG_PHONE.equals(tag)) {
                    // With CALL_PHONE already granted the call starts at once; otherwise the
                    // request goes to the host activity, and the grant arrives later through
                    // callPhoneGranted.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        actionCall();
                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE},
                                0);
                    }
                } else if (DIALOG_TAG_ROUTE.equals(tag)) {
                    MapUtil.searchRoute(getActivity(), mShop);
                } else if (DIALOG_TAG_FAVORITE_ADD.equals(tag)) {
                    runAddFavoriteApi();
                } else if (DIALOG_TAG_FAVORITE_DEL.equals(tag)) {
                    runDelFavoriteApi();
                } else if (DIALOG_TAG_INFO.equals(tag)) {
                    getShopNewsListData();
                }
                break;
            default:
                break;
        }
    }

    private void actionCall() {
        String tel = mShop.getTel1();
        // 電話番号が空の場合を考慮
        if (TextUtils.isEmpty(tel) || tel.equals("null"))
            return;

        // ACTION_CALL dials immediately without opening the dialer, which is why CALL_PHONE must
        // be held first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    void resultAddFavoriteApi() {
        if (getView() == null)
            return;
        mFavoriteUtil.executeAddFavoriteAnimation();
        mFavoriteButton.setSelected(true);
    }

    void runDelFavoriteApi() {
        ResponseEntity<MujiApiResponse> response = mHelper.deleteFavoriteStore(mShop.getShopCd(), mShop.getCountryId());
        if (response == null || !response.hasBody()) {
            errorAlert(true, DIALOG_TAG_FAVORITE_DEL);
        } else {
            int resultCode = response.getBody().getResultCode(getActivity());
            if (resultCode == 0)
                resultDelFavoriteApi();
        }
    }

    void resultDelFavoriteApi() {
        if (getView() == null)
            return;
        mFavoriteUtil.executeDelFavoriteAnimation();
        mFavoriteButton.setSelected(false);
    }

    void listItemClicked(final News item) {
        // Items without a news ID are ignored.
        if (item == null || item.getNewsId() == null)
            return;
        NewsDetailFragment newsDetailFragment = NewsDetailFragment_.builder().newsItem(item).build();
        // A from value of -1 uses the plain scene transaction; any other value is handed on so the
        // transition follows that origin.
        if (-1 == from) {
            SceneManager_.getInstance_(getActivity()).sceneTransaction(getActivity(), newsDetailFragment);
        } else {
            SceneManager_.getInstance_(getActivity()).sceneTransactionAccordanceFrom(getActivity(), newsDetailFragment, this.from);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();

        setActionBarTitle();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mMapView != null)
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
        if (mMapView != null)
            mMapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is destroyed together with the view and set to null, so later lifecycle calls
        // skip it.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }

    }

    /**
     * Resumes or pauses the map as the page becomes visible or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        if (mMapView == null) {
            return;
        }
        if (isVisible) {
            mMapView.onResume();
        } else {
            mMapView.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Portrait resumes the map and landscape pauses it.
        if (mMapView == null) {
            // No map view to resume or pause.
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mMapView.onResume();
        } else {
            mMapView.onPause();
        }
        super.onConfigurationChanged(config);
    }

    void progress(boolean show) {
        // Requests to show or hide progress are ignored once the view is gone.
        if (getView() == null) {
            return;
        }
        if (show) {
            ProgressManager.show(getActivity());
        } else {
            ProgressManager.dismiss();
        }
    }

    @Override
    public void callPhoneGranted() {
        // The permission may be granted after the view is destroyed; the call is placed only while
        // the view still exists.
        if (getView() == null) return;
        actionCall();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;

        if (googleMap != null) {
            // The loading overlay is hidden once the map has finished loading its tiles.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    if (mLoadingMapView != null) {
                        mLoadingMapView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // A tap on the map opens a modal DetailMapFragment for this shop, centred on the
            // current camera target when one is available.
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (getView() == null) {
                        LogUtil.w("setOnMapClickListener getView null");
                        return;
                    }

                    ModalActivity_.IntentBuilder_ intent = ModalActivity_.intent(getActivity());
                    intent
                            .fragmentClass(DetailMapFragment_.class)
                            .modalTitle(mShop.getShopName())
                            .shopId(shopId);

                    CameraPosition position = googleMap.getCameraPosition();
                    if (position != null && position.target != null) {
                        intent
                                .lat(position.target.latitude)
                                .lon(position.target.longitude);
                    }
                    intent.start();
                }
            });
        }
        // Runs even when map is null, so MapUtil.initDefaultFlexNoIcon receives whatever map was
        // passed in.
        MapUtil.initDefaultFlexNoIcon(googleMap, myLocation, getContext());

        // Both visibility changes run in the same pass, so the overlay ends up GONE once the
        // marker has been added.
        mLoadingMapView.setVisibility(View.VISIBLE);

        List<Shop> shopList = new ArrayList<>();
        shopList.add(mShop);
        if (googleMap != null) {
            MapUtil.addShopMarkerMuji(googleMap, shopList);
        }

        mLoadingMapView.setVisibility(View.GONE);
    }

    /**
     * GoogleApiClient callbacks are implemented with empty bodies.
     */
    @Override
    public void onConnected(Bundle bundle) {}
    @Override
    public void onConnectionSuspended(int i) {}
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}
}
