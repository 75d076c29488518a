/*
 * Shows a map and a list of shops near the device so the user can check in at one of them. After
 * the views are bound, afterViews starts a chain: getHistoryListData loads the shop codes checked
 * in today, getNearShopList finds shops around mLocation, setResult fills the list and requests
 * the map, and onMapReady draws markers. Location updates from the GoogleApiClient rerun the shop
 * search, and tapping a shop runs checkin, then checkinResult, which plays a stamp animation and
 * then opens the result screen. checkInHistoryToday, mCheckinShop, displayMapShopList and
 * mLocation are shared by these steps, and CheckInFragment_ decides which of them run on the UI
 * thread or in the background.
 */
package kor.com.mujipassport.android.app.fragment;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kor.com.mujipassport.android.app.MainActivity;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.CheckingShopAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.map.MapOptions;
import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.model.api.CheckIn;
import kor.com.mujipassport.android.app.model.api.CheckInResponse;
import kor.com.mujipassport.android.app.model.api.GetCheckInHistoryResponse;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.msg.BaseMessage;
import kor.com.mujipassport.android.app.msg.MessageCenter;
import kor.com.mujipassport.android.app.msg.MessageListenerDelegate;
import kor.com.mujipassport.android.app.msg.MessageTable;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;
import kor.com.mujipassport.android.app.view.CheckinImageView;
import kor.com.mujipassport.android.app.view.CheckinImageView_;

import org.springframework.http.ResponseEntity;

public class CheckInFragment extends BaseTabFragmant 
																implements 
																									LocationListener,
																									GoogleApiClient.OnConnectionFailedListener, 
																									GoogleApiClient.ConnectionCallbacks, 
																									MessageListenerDelegate,
																									OnMapReadyCallback {

  /**
   * Passed as both stamp-id arguments of mApiHelper.checkin.
   */
  private static final String STAMP_ID = "1";
	/**
	 * Search radius for map markers; wider than CHEKIN_SHOP_AREA, so the map can show shops the
	 * list does not.
	 */
	private static final int DISPLAY_MAP_SHOP_AREA = 4000;
	/**
	 * Search radius for the list of shops that can be checked in; any hit shows the check-in tip.
	 */
	private static final int CHEKIN_SHOP_AREA = 300;

	MujiApiHelper mApiHelper;
	
	CheckingShopAdapter mShopListAdapter;

  MapView mMapView;
  
	View mLoadingMapView;

	/**
	 * A shop already marked in the adapter gets the 604 error dialog, so the same shop is not
	 * checked in twice in one day.
	 */
	public void onItemClick(Shop shop) {
		mCheckinShop = shop;
		
		if (mShopListAdapter.getCheckInMark(shop.getShopCd())) {
		  showErrorMessage(getString(R.string.response_error_604), "604");
			return ;
		}
		
		SideCatalystUtil.trackStateCheckInResult(getActivity(), mCheckinShop.getShopName());
		// Blocks further taps while a check-in runs; the list is enabled again by a failed result,
		// by showErrorMessage or when the stamp animation ends.
		mCheckingShopListView.setEnabled(false);
		
		checkin(mCheckinShop);
	}

	ListView mCheckingShopListView;
	
	TextView mCheckInTipView;

	Animation mAnimation;
	private AlertDialogFragment mAlertDialogFragment;
	private GoogleMap googleMap;
	private MyLocation mLocation;
	private MapOptions mMapOptions;
	/**
	 * Shop codes checked in since today's midnight; stays null until a history load returns a
	 * body, and location updates skip the list refresh while it is null.
	 */
	List<String> checkInHistoryToday;
	/**
	 * Kept so onMapReady can add markers when the map arrives after the shop search.
	 */
	private List<Shop> displayMapShopList;
	MessageCenter messageCenter;
	private ActionBarRequest mActionBarRequest;
	private CheckinImageView imageView;
	/**
	 * Makes the location connection error dialog appear at most once per fragment instance.
	 */
	boolean mErrorTip = false;
	/**
	 * Shop of the running check-in; read by checkin, checkinResult and the animation end listener.
	 */
	private Shop mCheckinShop;
	private GoogleApiClient mLocationClient;

	@Override
	public void onAttach(final Context activity) {
		super.onAttach(activity);
		// The host activity must implement ActionBarRequest, otherwise this cast throws
		// ClassCastException.
		mActionBarRequest = (ActionBarRequest) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_check_in, container, false);
		// Starting location for the searches and the map, used until an update arrives.
		mLocation = MapUtil.getLocationByRule(getActivity().getBaseContext(), null);
		mMapView = (MapView) view.findViewById(R.id.map_view);
		// Without a map view the map is not created and the title is not set.
		if (mMapView == null) {
			return view;
		}
		mMapView.onCreate(savedInstanceState);
		setActionBarTitle();
		return view;
	}
	
  /**
   * Called from CheckInFragment_.onViewChanged once the view fields are bound.
   */
  void afterViews() {
	  messageCenter.registerListener(this, MessageTable.MSG_CTL_RESTORE_SUCCESS);

		setHasOptionsMenu(true);
		LayoutInflater listInflater = getActivity().getLayoutInflater();
		View view = listInflater.inflate(R.layout.fragment_check_in_shoplist_footer, null);
		
		view.findViewById(R.id.find_shop).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				clickedFindShop();
			}
		});
		
		// Stops a second footer being added when afterViews runs again on the same list.
		if (mCheckingShopListView.getFooterViewsCount() < 1) {
			mCheckingShopListView.addFooterView(view, null, false);
		}
		mCheckingShopListView.setAdapter(mShopListAdapter);
		mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.checkin_action);
		setActionBarTitle();
		// Starts the chain of history, then nearby shops, then list and map.
		getHistoryListData();
  }
	
	void checkin(final Shop shop) {
		// Uses mCheckinShop rather than the shop argument; onItemClick passes the same object.
		ResponseEntity<CheckInResponse> entity = mApiHelper.checkin(mCheckinShop.getShopCd(),
		                                                            STAMP_ID, 
		                                                            STAMP_ID, 
		                                                            mCheckinShop.getCountryId());
		// A null response or one without a body shows the generic check-in error instead.
		if (entity != null && entity.hasBody()) {
			checkinResult(entity.getBody());
		} else {
			showErrorMessage(getString(R.string.error_checkin), null);
		}
  }
	
	/**
	 * Does nothing once the view is gone.
	 */
	protected void progress(boolean b) {
  	if (getView() == null) {
  		return;
  	}
  	if (b) {
  		
  		ProgressManager.show(getActivity());
  	} else {
  		ProgressManager.dismiss();
  	}
  }
	
	void checkinResult(final CheckInResponse response) {
		if(getView() == null) return;
	  progress(true);
		// A result code of 0 is the only case treated as success; any other code just enables the
		// list again.
		if (response != null && response.getResultCode(getActivity()) == 0) {
			imageView = CheckinImageView_.build(getActivity());
			// The bitmap is read only for its width, which is passed as both width and height of
			// the stamp size.
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.acc_stamp01_s);
			Point point = CommonUtil.getScreneSize(getActivity());
			// Places the stamp from the stamp index, using the screen width and this fragment's
			// view height as the area.
			CommonUtil.setupWithIndex(Integer.parseInt(response.getStampIndex()), imageView, mCheckinShop.getCountryId(), new Point(point.x, getView().getHeight()),new Point(bm.getWidth() , bm.getWidth()));
			RelativeLayout overRelativeLayout = ((RelativeLayout)getActivity().findViewById(R.id.over_view));
			overRelativeLayout.addView(imageView);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				// Removes the stamp overlay and makes the overlay transparent, then opens the
				// result screen with the stamp index, a shop id built from the country id followed
				// by the shop code, and the shop name.
				public void onAnimationEnd(Animation animation) {
					RelativeLayout overRelativeLayout = ((RelativeLayout)getActivity().findViewById(R.id.over_view));
					mCheckingShopListView.setEnabled(true);
					if(imageView != null){
						// Clears the drawable callback before removing the view, so the drawable
						// no longer points back to it.
						imageView.getDrawable().setCallback(null);
						overRelativeLayout.removeView(imageView);	
					}
					overRelativeLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					
					int stcIndex = 0;
					try {
						stcIndex = Integer.parseInt(response.getStampIndex());
					} catch (NumberFormatException e) {
					  e.printStackTrace();
					  progress(false);
					  return;
					}
					CheckInResultFragment checkInResultPopup = CheckInResultFragment_
							.builder()
							.mStampIndex(stcIndex)
							.mShopId(mCheckinShop.getCountryId()+ mCheckinShop.getShopCd())
							.mShopName(mCheckinShop.getShopName())
							.build();
					SceneManager_.getInstance_(getActivity()).sceneTransactionOpen(checkInResultPopup, 2, R.id.checkin_area);
				}
			});
			imageView.startAnimation(mAnimation);
			// Recorded locally so a second tap on this shop hits the 604 check without reloading
			// the history.
			checkInHistoryToday.add(mCheckinShop.getShopCd());
			mShopListAdapter.setCheckInMark(mCheckinShop.getShopCd());
		}else{
			mCheckingShopListView.setEnabled(true);
		}
		  // Runs right after the animation starts, so the progress indicator is hidden before the
		  // animation ends.
		  progress(false);
	}
	
  void showErrorMessage(String message, String tag) {
		if (getView() == null) return;
		// Only a dialog with the same non-null tag is dismissed first; untagged dialogs are left
		// as they are.
		if (mAlertDialogFragment != null && tag != null && tag.equals(mAlertDialogFragment.getTag())) {
			mAlertDialogFragment.dismiss();
			mAlertDialogFragment = null;
		}
	  mAlertDialogFragment = DialogUtil.showDialog(this, message, tag);
	  mCheckingShopListView.setEnabled(true);
  }

  void getNearShopList() {
		// Both searches are made around the current mLocation; only the narrow one decides whether
		// the tip is shown.
		List<DisplayShop> nearShopList = MapUtil.getWithinShopList(mLocation, CHEKIN_SHOP_AREA, false);
		List<DisplayShop> displayList = MapUtil.getWithinShopList(mLocation, DISPLAY_MAP_SHOP_AREA, false);								
  	if (nearShopList != null && nearShopList.size() >0) {
				showCheckInTip();
			} else {
			  hideCheckInTip();
			}
			setResult(DisplayShop.convertToShopList(nearShopList), DisplayShop.convertToShopList(displayList));
	}
	
	void setResult(List<Shop> shopList,List<Shop> locationList) {
		if(getView() == null) return ;
		// Passing today's history lets the adapter mark shops already checked in.
		mShopListAdapter.refreshList(checkInHistoryToday, shopList);
		displayMapShopList = locationList;
    
    if (mMapView == null) {
			return;
		}
		
	  // onMapReady then adds markers from displayMapShopList.
	  mMapView.getMapAsync(this);
  }

	private void clickedFindShop() {
		// Opens the shop search screen and switches to tab 1.
		SceneManager_.getInstance_(getActivity()).sceneTransactionWithoutBack(SearchStoreFragment_.builder().build(), 1, R.id.search_container);
		((MainActivity)getActivity()).changeTab(1);
	}

	private void setActionBarTitle() {
		mActionBarRequest.setActionBarTitle(getString(R.string.checkin_tab));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map is requested only when both fine and coarse location permissions are granted.
		if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED
        && PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED) {
		  mMapView.getMapAsync(this);
		}
		// The client is created on the first resume and kept; onStart and onStop connect and
		// disconnect it later.
		if (mLocationClient == null) {
			mLocationClient = MapUtil.connectLocationServices(getActivity(), this, this);
		}
		// MapView needs its host's lifecycle events forwarded to it.
		mMapView.onResume();
		setActionBarTitle();
  }

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		// The message listener is always removed; the map view is destroyed with its view in onDestroyView.
  	messageCenter.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// CheckInFragment_ clears mMapView after this, so the map view is destroyed here.
		if(mMapView != null) {
  		mMapView.onDestroy();
  	}
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mLocationClient != null) mLocationClient.connect();
	}

	@Override
	public void onStop() {
		// Disconnects before super.onStop.
		if (mLocationClient != null) mLocationClient.disconnect();
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The map view is resumed in portrait and paused in landscape.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mMapView.onResume();
		} else {
			mMapView.onPause();
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onListenerExit() {
  }
	void hideCheckInTip() {
		if(getView() == null) return ;
		mCheckInTipView.setVisibility(View.GONE);
	}
	void showCheckInTip() {
		if(getView() == null) return ;
		mCheckInTipView.setVisibility(View.VISIBLE);
	}
	@Override
	public void onConnected(Bundle bundle) {
		LogUtil.d("onConnected");
		// Hands the connected client, with this fragment as listener, to MapUtil.
		MapUtil.onLocationConnected(mLocationClient, this, getContext());
	}
	
	@Override
	public void onConnectionSuspended(int i) {
		LogUtil.d("onConnectionSuspended i:"+i);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		LogUtil.d("onConnectionFailed connectionResult:"+connectionResult.toString());	
		// Hides the tip, and the dialog appears only the first time because of mErrorTip.
		hideCheckInTip();
		
		if (mErrorTip == false) {
			DialogUtil.showDialog(this, getString(R.string.error_map));
			mErrorTip = true;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (mMapView == null) {
			return;
		}
		
		// MapUtil decides whether the change is large enough to act on.
		if (MapUtil.isJudgeLocationChange(getActivity(), location, mLocation)) {
			// googleMap is set in onMapReady just before mMapOptions, so a non-null map also means
			// mMapOptions is ready.
			if (googleMap == null) {
				return;
			}
			mMapOptions.moveMap(googleMap, mLocation);

			if (checkInHistoryToday == null) {
				return;
			}
			// 位置が変わったら店舗一覧を表示する
			getNearShopList();
		}
	}
	
	
	
	
	void getHistoryListData() {
		// Shows the progress indicator only for the length of the history request.
		progress(true);
		ResponseEntity<GetCheckInHistoryResponse> responseEntity = mApiHelper.getCheckInHistory(1, 100);
		progress(false);
		// On failure checkInHistoryToday is left unchanged (null on the first load), so no shop
		// list is built.
		if (responseEntity == null || responseEntity.hasBody() == false) {
			return;
		}
		
		GetCheckInHistoryResponse response = responseEntity.getBody();
		checkInHistoryToday = new ArrayList<String>();
		String baseDate = CommonUtil.getSystemDate("yyyyMMdd");
		// Midnight at the start of today: the system date in yyyyMMdd format followed by 000000.
		Date baseTime = CommonUtil.convertDateFormat(baseDate + "000000", "yyyyMMddHHmmss");
		List<CheckIn> historyList = response.getCheckIn();
		if (historyList == null) {
			historyList = new ArrayList<CheckIn>();
		}
		// The loop stops at the first entry before midnight, so it relies on the history being
		// newest first; later entries are not read.
		for (CheckIn history : historyList) {
			Date historyDate = CommonUtil.convertDateFormat(history.getCheckInDateTime(), "yyyyMMddHHmmss");
			if (historyDate.before(baseTime)) {
				break;
			}
			checkInHistoryToday.add(history.getShopCd());
		}
		// Continues the chain with the fresh history.
		getNearShopList();
	}
	@Override
	public void getMessage(BaseMessage msg) {
		switch (msg.getMsgId()) {
		// A restore success message reloads today's history and the shop list.
		case MSG_CTL_RESTORE_SUCCESS:{
			getHistoryListData();
			break;
		}
		// no action
		default:
			break;
		}
  }

	@Override
	public void onMapReady(GoogleMap googleMap_) {
		// Can run more than once, because both onResume and setResult request the map, and each
		// call sets the map up again and adds markers.
		googleMap = googleMap_;
		if (googleMap != null) {
      googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
	      
	      @Override
	      public void onMapLoaded() {
	      	// The loading overlay stays visible until the map has finished loading.
	      	mLoadingMapView.setVisibility(View.INVISIBLE);
	      }
      });

      googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
	      
	      @Override
	      public boolean onMarkerClick(Marker marker) {
	      	// Returning true consumes the tap, so the map does not run its default marker
	      	// behaviour.
	      	return true;
	      }
      });
		}
		
		// Runs even when googleMap is null.
		mMapOptions = MapUtil.initDefault(googleMap, mLocation , getContext());
		if (displayMapShopList != null) {
			
			MapUtil.addShopMarkerMuji(googleMap, displayMapShopList);
		}
		
  }

}
