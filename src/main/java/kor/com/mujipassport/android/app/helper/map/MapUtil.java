/*
 * Static helpers that configure Google Map instances, draw shop pins, work out a current or
 * remembered position, filter shops by distance and open the Maps app. The initDefault presets
 * each build a MapOptions and apply it at once through initMap. Position state is shared through
 * the private SharedPreferences file "getLocationByRule". getLocationByRule writes each fresh fix
 * there and reads it back when no fix exists, and isJudgeLocationChange rewrites it whenever the
 * position moves more than 100 m. Live updates need connectLocationServices first, then
 * onLocationConnected once the client reports that it is connected.
 */
package kor.com.mujipassport.android.app.helper.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.model.api.ShopStock;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

public class MapUtil {
	private static final String[] SHOP_CATEGORY_CONVENI_CODE = {
			"TCS"
    };

    /**
     * Builds a directions URL with an empty start address and the shop's latitude and longitude as
     * the destination.
     */
    public static String searchRouteUrl(Activity activity, Shop shop) {
    	return "http://maps.google.com/maps?saddr=&daddr=" + shop.getLatitude() + "," + shop.getLongitude() + "&dirflg=r";
    }

    /**
     * Preset for a static map: every gesture, the compass, the zoom buttons and the my-location
     * button are off, while the location layer stays on, with zoom 14 and tilt 0. All presets
     * return null when the map is null, so callers must check the result.
     */
    public static MapOptions initDefault(GoogleMap gmap, MyLocation defaultLocation, Context context) {
    	if (gmap == null) {
    		return null;
    	}
		MapOptions mapOptions = new MapOptions();
		mapOptions.setCompassEnabled(false);
		mapOptions.setRotateGesturesEnabled(false);
		mapOptions.setScrollGesturesEnabled(false);
		mapOptions.setZoomGesturesEnabled(false);
		mapOptions.setZoomControlsEnabled(false);
		mapOptions.setMyLocationBtnEnable(false);

		mapOptions.setMyLocationEnable(true);
		mapOptions.setMyLocationCenter(true);
		mapOptions.setZoom(14);
		mapOptions.setTilt(0);

		mapOptions.initMap(gmap, defaultLocation, context);
		return mapOptions;
    }

    /**
     * Interactive preset: rotate, scroll and zoom gestures and the my-location button are on.
     */
    public static MapOptions initDefaultFlex(GoogleMap gmap, MyLocation defaultLocation, Context context) {
    	if (gmap == null) {
    		return null;
    	}
		MapOptions mapOptions = new MapOptions();
		mapOptions.setCompassEnabled(false);
		mapOptions.setRotateGesturesEnabled(true);
		mapOptions.setScrollGesturesEnabled(true);
		mapOptions.setZoomGesturesEnabled(true);
		mapOptions.setZoomControlsEnabled(false);
		mapOptions.setMyLocationBtnEnable(true);

		mapOptions.setMyLocationEnable(true);
		mapOptions.setMyLocationCenter(true);
		mapOptions.setZoom(14);
		mapOptions.setTilt(0);

		mapOptions.initMap(gmap, defaultLocation, context);
		return mapOptions;
    }

    /**
     * Same as initDefaultFlex but without the my-location button and with the center flag false.
     * The location dot is still drawn.
     */
    public static MapOptions initDefaultFlexLocationIcon(GoogleMap gmap, MyLocation defaultLocation, Context context) {
    	if (gmap == null) {
    		return null;
    	}
		MapOptions mapOptions = new MapOptions();
		mapOptions.setCompassEnabled(false);
		mapOptions.setRotateGesturesEnabled(true);
		mapOptions.setScrollGesturesEnabled(true);
		mapOptions.setZoomGesturesEnabled(true);
		mapOptions.setZoomControlsEnabled(false);
		mapOptions.setMyLocationBtnEnable(false);

		mapOptions.setMyLocationEnable(true);
		mapOptions.setMyLocationCenter(false);
		mapOptions.setZoom(14);
		mapOptions.setTilt(0);

		mapOptions.initMap(gmap, defaultLocation, context);
		return mapOptions;
    }

    /**
     * Like initDefaultFlexLocationIcon, but the location layer is off too, so no position dot
     * appears.
     */
    public static MapOptions initDefaultFlexNoIcon(GoogleMap gmap, MyLocation defaultLocation, Context context) {
    	if (gmap == null) {
    		return null;
    	}
		MapOptions mapOptions = new MapOptions();
		mapOptions.setCompassEnabled(false);
		mapOptions.setRotateGesturesEnabled(true);
		mapOptions.setScrollGesturesEnabled(true);
		mapOptions.setZoomGesturesEnabled(true);
		mapOptions.setZoomControlsEnabled(false);
		mapOptions.setMyLocationBtnEnable(false);

		mapOptions.setMyLocationEnable(false);
		mapOptions.setMyLocationCenter(false);
		mapOptions.setZoom(14);
		mapOptions.setTilt(0);

		mapOptions.initMap(gmap, defaultLocation, context);
		return mapOptions;
    }

    /**
     * Produces the same settings as initDefaultFlex.
     */
    public static MapOptions initDefaultLarge(GoogleMap gmap, MyLocation defaultLocation, Context context) {
    	if (gmap == null) {
    		return null;
    	}
		MapOptions mapOptions = new MapOptions();
		mapOptions.setCompassEnabled(false);
		mapOptions.setRotateGesturesEnabled(true);
		mapOptions.setScrollGesturesEnabled(true);
		mapOptions.setZoomGesturesEnabled(true);
		mapOptions.setZoomControlsEnabled(false);
		mapOptions.setMyLocationBtnEnable(true);

		mapOptions.setMyLocationEnable(true);
		mapOptions.setMyLocationCenter(true);
		mapOptions.setZoom(14);
		mapOptions.setTilt(0);
		mapOptions.initMap(gmap, defaultLocation, context);
		return mapOptions;
	}

	public static List<DisplayShop> whithOutConveni(List<DisplayShop> displayShops) {
		// copies every shop; no category filtering is applied
		List<DisplayShop> resultDisplayShops = new LinkedList<DisplayShop>();
		for (DisplayShop displayShop : displayShops) {
			resultDisplayShops.add(displayShop);
		}
		return resultDisplayShops;
	}

	/**
	 * Clears the map and draws plain pins with no arrow suffix.
	 */
	public static Boolean addShopMarker(GoogleMap gmap, List<Shop> shops) {
		return addShopMarkerIsArrow(gmap, shops, false, true);
	}

	/**
	 * Returns null only for a missing map, and true otherwise, even when no shop was drawn.
	 */
	public static Boolean addShopMarkerIsArrow(GoogleMap gmap, List<Shop> shops, boolean isArrow, boolean removeAll) {
		if (gmap == null) {
			return null;
		}
		addShopMarker(gmap, shops, isArrow, false, null, removeAll, false);
		return true;
	}

	/**
	 * Splits the stock records into a shop list and a stock-level list so that index i in each
	 * refers to the same shop. Existing markers are cleared first.
	 */
	public static void addShopMarkerStock(GoogleMap gmap, List<ShopStock> shopStocks, boolean isArrow, Boolean focusOnTop, boolean isInfoWindow) {
		if (gmap == null) {
			return;
		}
		addShopMarker(gmap, ShopStock.convertToShopList(shopStocks), isArrow, focusOnTop, ShopStock.convertToStockList(shopStocks), isInfoWindow);
	}

	public static void addShopMarkerMuji(GoogleMap gmap, List<Shop> shops) {
		addShopMarkerMuji(gmap, shops, true);
	}

	/**
	 * The two-argument overload passes removeAll as true.
	 */
	public static void addShopMarkerMuji(GoogleMap gmap, List<Shop> shops,  boolean removeAll) {
		if (gmap == null) {
			return;
		}
		addShopMarker(gmap, shops, false, false, null, removeAll, false);
	}

	/**
	 * Existing markers are kept, no arrow is added and no info window opens.
	 */
	public static void addShopMarkerWhithConveni(GoogleMap gmap, List<Shop> shops) {
		addShopMarkerWhithConveni(gmap, shops, false, false, false);
	}

	public static void addShopMarkerWhithConveni(GoogleMap gmap, List<Shop> shops, boolean isArrow, boolean removeAll, boolean isInfoWindow) {
		if (gmap == null) {
			return;
		}
		addShopMarker(gmap, shops, isArrow, true, null, removeAll, isInfoWindow);
	}

    /**
     * Wraps the one shop in a list and clears the map, leaving a single pin. With isInfoWindow
     * set, its title bubble opens at once.
     */
    public static void addShopMarkerAtOne(GoogleMap gmap, Shop shop, boolean isArrow, boolean isInfoWindow) {
    	List<Shop> shops = new ArrayList<Shop>();
    	shops.add(shop);
    	addShopMarker(gmap, shops, isArrow, true, null, true, isInfoWindow);
    }

	/**
	 * Overload that always clears existing markers before drawing.
	 */
	public static void addShopMarker(GoogleMap gmap, List<Shop> shops, boolean isArrow, Boolean focusOnTop, List<Integer> stocks, boolean isInfoWindow) {
    	addShopMarker(gmap, shops, isArrow, focusOnTop, stocks, true, isInfoWindow);
    }

	/**
	 * Draws one pin per non-null shop. When stocks is given, it is read by the same index as
	 * shops, so it must be at least as long. Level 0 hides the shop, levels 1 and 2 pick the
	 * low-stock and in-stock pins, and any other level uses the default pin. Example: shops
	 * [A,B,C] with stocks [2,0,1] give an in-stock pin at A, nothing for B and a low-stock pin at
	 * C.
	 */
	public static void addShopMarker(GoogleMap gmap, List<Shop> shops, boolean isArrow, Boolean focusOnTop, List<Integer> stocks, boolean removeAll, boolean isInfoWindow) {

		if (gmap == null) {
			return;
		}

		if (shops == null) {
			return;
		}

		// GoogleMap.clear removes every marker and overlay on the map, not only earlier shop pins.
		if (removeAll) {
			gmap.clear();
		}

		int mStockLevel = 0;
		MarkerOptions mOptions;
		Marker marker = null;
		boolean top = true;

search: for	(int i = 0; i < shops.size(); i++) {
			Shop shop = shops.get(i);

			if (shop == null) {
				continue search;
			}

			BitmapDescriptor bdPin = null;

			if (stocks != null) {
				mStockLevel = stocks.get(i);
				switch (mStockLevel) {
					case 0:
						continue search;
					case 1:
						bdPin = BitmapDescriptorFactory.fromResource(R.drawable.acc_pin_few);
						break;
					case 2:
						bdPin = BitmapDescriptorFactory.fromResource(R.drawable.acc_pin_stock);
						break;
					default:
						break;
				}
			}

			if (bdPin == null) {
				bdPin = BitmapDescriptorFactory.fromResource(R.drawable.acc_pin);
			}

			mOptions = new MarkerOptions();
			mOptions.position(new LatLng(shop.getLatitude(), shop.getLongitude()));

			// The suffix is a full-width space plus '>', two characters. showGoogleMap(Activity,
			// Marker) strips exactly two characters to get the name back.
			mOptions.title(shop.getShopName() + (isArrow ? "　>" : ""));
			if (gmap == null) {
				return;
			}
			mOptions.icon(bdPin);
			marker = gmap.addMarker(mOptions);
			// Only the first marker actually drawn opens its info window, because top is cleared
			// after it. Shops skipped for null or zero stock do not use up this turn.
			if (top && isInfoWindow) {
				marker.showInfoWindow();
				top = false;
			}
		}
	}

	/**
	 * Each my-location fix animates the camera to centre on it. newLatLng keeps the current zoom.
	 */
	public static void setLocationChangeListener(final GoogleMap map) {
		if (map == null) {
			return;
		}
		map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener(){

				@Override
				public void onMyLocationChange(Location location) {
					LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
					map.animateCamera(CameraUpdateFactory.newLatLng(myLocation));
				}
		});
	}

	/**
	 * The network last-known fix is read first and is replaced only when GPS is permitted, enabled
	 * and has a non-null fix, so GPS wins when both exist. Each provider needs its own permission.
	 * With neither available, null is passed on and the saved or fixed position is used.
	 */
	public static MyLocation getLocationByRule(Activity activity) {

		LocationManager mLocationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;

		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		if(ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Location gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (gpsLocation != null) {
				location = gpsLocation;
			}
		}

    	return getLocationByRule(activity, location);
	}

	/**
	 * Works out a position in three steps. A non-null location is used and saved as strings under
	 * "latitude" and "longitude". Failing that, the last saved pair is parsed. Failing that, a
	 * fixed coordinate is used. The result is never null.
	 */
	public static MyLocation getLocationByRule(Context context, Location location) {

    	SharedPreferences prefs = context.getSharedPreferences("getLocationByRule", Context.MODE_PRIVATE);
    	MyLocation defaultLocation = null;

		if (location != null) {
			defaultLocation = new MyLocation(location.getLatitude(), location.getLongitude());
			SharedPreferences.Editor ed = prefs.edit();
	        ed.putString("latitude", String.valueOf(location.getLatitude()));
	        ed.putString("longitude", String.valueOf(location.getLongitude()));
	        // commit writes synchronously, so the saved pair can be read back right away.
	        ed.commit();
		}

		if (defaultLocation == null) {
	        String latitudeStr = prefs.getString("latitude", "");
	        String longitudeStr = prefs.getString("longitude", "");
	        // Both keys must be non-empty. A value that cannot be parsed is only printed, and the
	        // method then falls through to the fixed coordinate.
	        if (!latitudeStr.isEmpty() && !longitudeStr.isEmpty()) {
	        	try {

	        		defaultLocation = new MyLocation(Double.parseDouble(latitudeStr), Double.parseDouble(longitudeStr));

				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}
	        }
		}

        // fallback location when nothing is known
        if (defaultLocation == null) {
        	defaultLocation = new MyLocation(37.500555, 127.026752);
        }

        return defaultLocation;
	}

    public static void searchRoute(Activity activity, Shop shop) {
    	searchRoute(activity, shop.getLatitude(), shop.getLongitude());
    }

    public static void searchRoute(Activity activity, Marker marker) {
    	searchRoute(activity, marker.getPosition().latitude, marker.getPosition().longitude);
    }

    /**
     * Opens the Maps app's own activity, named by package and class, with the same directions URL
     * that searchRouteUrl builds.
     */
    public static void searchRoute(Activity activity, Double latitude, Double longitude) {
    	Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		i.setData(Uri.parse("http://maps.google.com/maps?saddr=&daddr="
				+ latitude + ',' +longitude + "&dirflg=r"));
		activity.startActivity(i);
    }

    public static void showGoogleMap(Activity activity, Shop shop) {
    	showGoogleMap(activity, shop.getLatitude(), shop.getLongitude(), shop.getShopName());
    }

    /**
     * Assumes the title carries the two-character arrow suffix that addShopMarker adds when
     * isArrow is true, and cuts it off to get the shop name.
     */
    public static void showGoogleMap(Activity activity, Marker marker) {
    	String s = marker.getTitle();
    	showGoogleMap(activity, marker.getPosition().latitude, marker.getPosition().longitude,  s.substring(0, s.length() - 2));
    }

    /**
     * Builds a geo URI centred on the coordinates with zoom 10. The query is the encoded shop
     * name, so spaces and symbols stay intact.
     */
    public static void showGoogleMap(Activity activity, Double latitude, Double longitude, String shop) {
    	Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);

		i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		i.setData(Uri.parse("geo:" + latitude + ","
				+ longitude + "?q=" + Uri.encode(shop)
				+ "&z=10"));

		activity.startActivity(i);
    }

	/**
	 * When either location permission is missing, it requests permissions and returns null.
	 * Otherwise it starts an asynchronous connection whose result arrives through the given
	 * callbacks, so the returned client is not connected yet.
	 */
	public static GoogleApiClient connectLocationServices(Activity activity,
			GoogleApiClient.ConnectionCallbacks connectionCallBacks,
			GoogleApiClient.OnConnectionFailedListener connectionFaildListener) {

		if (!hasPermissions(activity)) {
			return null;
		}

        GoogleApiClient locationClient  = new GoogleApiClient.Builder(activity)
        													.addApi(LocationServices.API)
        													.addConnectionCallbacks(connectionCallBacks)
        													.addOnConnectionFailedListener(connectionFaildListener).build();
        // Connect the client.
        if (locationClient != null) {
            locationClient.connect();
        } else {
            LogUtil.e("locationClient can not Connection");
            DialogUtil.showDialog(activity, activity.getString(R.string.not_connect_google_play_services));
        }

        return locationClient;
	}

	/**
	 * Asks for updates every 10 s, accepts them as often as every 16 ms and uses balanced power
	 * accuracy. Either permission is enough here, while connectLocationServices needs both. It
	 * returns without requesting for a null client or when no permission is granted.
	 */
	public static void onLocationConnected(GoogleApiClient locationClient, LocationListener listener, Context context) {

		if (locationClient == null) {
			return;
		}

        // Create a LocationRequest object
        LocationRequest mLocationRequest = LocationRequest.create()
                // Set the update interval to 10 seconds
                .setInterval(10000l)
                .setFastestInterval(16l)
                // Use balanced power accuracy
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

		FusedLocationProviderApi api = LocationServices.FusedLocationApi;
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		api.requestLocationUpdates(locationClient, mLocationRequest, listener);
	}

	public static void onLocationChanged(Activity activity, Location location, MyLocation defaultLocation, MapView gmv, MapOptions mapOptions) {
	}

	public static void onLocationChanged(Activity activity, Location location, MyLocation defaultLocation, MujiMapFragment fragment, MapOptions mapOptions) {
	}

    public static void onLocationChanged(Activity activity, Location location, MyLocation defaultLocation, GoogleMap gmap, MapOptions mapOptions) {
        // Does nothing without a map or options.
        if (gmap == null || mapOptions == null) {
        	return;
        }

        // isJudgeLocationChange overwrites defaultLocation with the new fix before it returns
        // true, so moveMap centres on the new position rather than the old one.
        if (isJudgeLocationChange(activity, location, defaultLocation)) {
			// Moving region of the map
			mapOptions.moveMap(gmap, defaultLocation);
        }
    }

    /**
     * 位置座標が変われば、trueを返します
     * @param context
     * @param location
     * @param defaultLocation
     * @return
     */
    public static boolean isJudgeLocationChange(Context context, Location location, MyLocation defaultLocation) {
    	boolean ret = false;
    	float[] results = new float[3];
    	// With no reference position it returns false, and the new location is neither stored nor
    	// compared.
    	if (defaultLocation != null) {
    		Location.distanceBetween(defaultLocation.getLatitude(), defaultLocation.getLongitude(), location.getLatitude(), location.getLongitude(), results);
    		// results[0] is the distance in metres. Example: a fix 150 m away updates
    		// defaultLocation in place, saves it to preferences and returns true. A fix 80 m away
    		// leaves everything unchanged and returns false.
    		if (results[0] > 100) {
    			defaultLocation.setLatitude(location.getLatitude());
    			defaultLocation.setLongitude(location.getLongitude());
    			SharedPreferences prefs = context.getSharedPreferences("getLocationByRule", Context.MODE_PRIVATE);
    			SharedPreferences.Editor ed = prefs.edit();
    			ed.putString("latitude", String.valueOf(location.getLatitude()));
    			ed.putString("longitude", String.valueOf(location.getLongitude()));
    			ed.commit();
    			ret = true;
    		}
    	}
    	return ret;
    }

	/**
	 * Keeps shops whose distance from defaultLocation is within radius metres, boundary included.
	 * Each one is wrapped with its distance and the list is sorted nearest first. A null location
	 * gives null, and a null list gives an empty list. Example: radius 500 with shops at 300, 700
	 * and 500 m keeps the 300 and 500 m shops in that order.
	 */
	public static List<DisplayShop> getWithinShopList(MyLocation defaultLocation, int radius, List<Shop> shopList, boolean isConveni) {
		if (defaultLocation == null) {
    		return null;
    	}
		List<DisplayShop> displayShops  = new ArrayList<DisplayShop>();
    	if (shopList == null) {
    		return displayShops;
    	}
    	float[] results = new float[3];
    	for (Shop s : shopList) {
		        Location.distanceBetween(defaultLocation.getLatitude(), defaultLocation.getLongitude(), s.getLatitude(), s.getLongitude(), results);
		        if (results[0] <= radius) {
		        	displayShops.add(new DisplayShop(results[0], s));
		        }
    	}
    	Collections.sort(displayShops, new DisplayShopComparator());

        return displayShops;
    }

	/**
	 * Loads all shops through Shop.getAll. It returns null when the location is null or the load
	 * gives null. A null conveni becomes true before the call is delegated.
	 */
	public static List<DisplayShop> getWithinShopList(MyLocation defaultLocation, int radius, Boolean conveni) {

		if (defaultLocation == null) {
    		return null;
    	}

		List<Shop> shopList = Shop.getAll();

        if (shopList == null) {
        	LogUtil.w("Shop.getAll() is Null");
            return null;
        }

        if (conveni == null) {
        	conveni = true;
        }

        return getWithinShopList(defaultLocation, radius, shopList, conveni);
    }

	/**
	 * 在庫情報を元にリスト作成
	 * @param defaultLocation
	 * @param radius
	 * @param shopStockList
	 * @return
	 */
	public static List<ShopStock> extractWithinShopList(MyLocation defaultLocation, int radius, List<ShopStock> shopStockList) {

    	// A null or empty input gives an empty list even when defaultLocation is null. Only a
    	// non-empty list with no location gives null.
    	List<ShopStock> retList = new ArrayList<ShopStock>();
    	if (shopStockList == null || shopStockList.size() == 0) {
    		return retList;
    	}

		if (defaultLocation == null) {
    		return null;
    	}

    	float[] results = new float[3];
    	for (ShopStock ss : shopStockList) {

    		// Drops records whose shop code matches no Shop and records with stock 0. The rest are
    		// kept when within radius metres, boundary included, in input order and unsorted.
    		Shop shop = Shop.getShopByCd(ss.getShopCd());

    		if (shop == null) {
    			continue;
    		}
	        Location.distanceBetween(defaultLocation.getLatitude(), defaultLocation.getLongitude(), shop.getLatitude(), shop.getLongitude(), results);
	        if (ss.getStock() == 0) {
	        	continue;
	        }
	        if (results[0] <= radius) {
	        	retList.add(ss);
	        }
    	}
        return retList;
    }

	/**
	 * Return true if the application has both location permissions.
	 */
	private static boolean hasPermissions(Activity activity) {
		// Verify that the required location permissions have been granted.
		if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
				|| (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

			// Each missing permission is requested only when its rationale need not be shown. The
			// method returns false whenever either permission is missing, even right after a
			// request, so callers must call again once the user has answered. The request code is
			// 0.
			List<String> permissions = new ArrayList<String>();

			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			// Activityが持つ権限要求メソッドを実行します

			if (permissions.size() > 0) {
				ActivityCompat.requestPermissions(
						activity,
						permissions.toArray(new String[0]), 0);
			}


			return false;
		}

		return true;
	}

    /**
     * Sorts by ascending distance. Equal distances compare as 0, so Collections.sort, which is
     * stable, keeps their input order.
     */
    private static class DisplayShopComparator implements Comparator<DisplayShop> {

        @Override

        public int compare(DisplayShop ds1, DisplayShop ds2) {

            if (ds1.distance > ds2.distance)
                return 1;

            else if (ds1.distance < ds2.distance)
                return -1;

            else
                return 0;
        }

    }
}
