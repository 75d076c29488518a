package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import apiserver.ApiServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.fragment.SearchStoreFragment;
import kor.com.mujipassport.android.app.manager.SceneManager_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs D6-D8 (find stores, filter them, the store detail) and E1-E3 (check in, its result, the stamp history). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreCheckInJobsTest {

	static ApiServer server;

	@BeforeClass
	public static void startServer() {
		server = ApiServer.start(0);
		System.setProperty("muji.api.root", server.root());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void d6_findStores_mapKeywordNearestPrefecture() throws Exception {
		MainActivity_ main = Start.run(false);
		locate(37.5665, 126.9780);
		Start.click(main, R.id.search_button);
		System.out.println("DBG tab " + main.mViewPager.getCurrentItem() + " root " + SceneManager_.getInstance_(main).getFragment(1) + " cur " + current(main, 1));
		Start.click(main, R.id.action_search_store);
		Start.frames(main);
		System.out.println("DBG cur " + current(main, 1) + " kids " + SceneManager_.getInstance_(main).getFragment(1).getChildFragmentManager().getFragments());
		SearchStoreFragment store = Start.waitFor(() -> current(main, 1) instanceof SearchStoreFragment ? (SearchStoreFragment) current(main, 1) : null);
		List<String> titles = Start.waitFor(() -> {
			List<String> t = markers(store.getView().findViewById(R.id.map_view));
			return t.size() >= 9 ? t : null;
		});
		System.out.println("markers " + titles);
	}

	// ---- helpers

	static void locate(double lat, double lon) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(manager).setLocationEnabled(true);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(manager).setProviderEnabled(provider, true);
			Location location = new Location(provider);
			location.setLatitude(lat);
			location.setLongitude(lon);
			location.setTime(System.currentTimeMillis());
			shadowOf(manager).simulateLocation(location);
		}
	}

	/** The screen shown in a tab's container. */
	static Fragment current(MainActivity_ main, int tab) {
		int[] containers = { R.id.news_container, R.id.search_container, R.id.checkin_area, R.id.favorite_container };
		Fragment root = SceneManager_.getInstance_(main).getFragment(tab);
		return root == null ? null : root.getChildFragmentManager().findFragmentById(containers[tab]);
	}

	/** The titles of the markers on a map. */
	@SuppressWarnings("unchecked")
	static List<String> markers(MapView view) {
		GoogleMap[] map = new GoogleMap[1];
		view.getMapAsync(m -> map[0] = m);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<String> titles = new ArrayList<>();
		try {
			Method get = GoogleMap.class.getDeclaredMethod("getMarkers");
			get.setAccessible(true);
			for (Marker marker : (List<Marker>) get.invoke(map[0])) {
				titles.add(marker.getTitle());
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return titles;
	}
}
