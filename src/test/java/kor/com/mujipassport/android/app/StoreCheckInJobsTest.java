package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import kor.com.mujipassport.android.app.fragment.CheckInFragment;
import kor.com.mujipassport.android.app.fragment.CheckInHistoryFragment;
import kor.com.mujipassport.android.app.fragment.CheckInResultFragment;
import kor.com.mujipassport.android.app.fragment.SearchStoreFragment;
import kor.com.mujipassport.android.app.fragment.SearchStoreNearestFragment;
import kor.com.mujipassport.android.app.fragment.SearchStorePrefectureFragment;
import kor.com.mujipassport.android.app.fragment.SearchStoreResultFragment;
import kor.com.mujipassport.android.app.fragment.StoreDetailFragment;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.CustomProgressDialog;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.CheckIn;
import kor.com.mujipassport.android.app.model.api.GetCheckInHistoryResponse;
import kor.com.mujipassport.android.app.util.DataSaveUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Finding stores, filtering them, the store detail, checking in, its result and the stamp history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class StoreCheckInJobsTest {

	/** Seoul City Hall square; the catalogue's shops City Hall (25 m) and Plaza Mall (210 m) are within check-in reach. */
	static final double LAT = 37.5665, LON = 126.9780;

	@BeforeClass
	public static void startServer() {
		Start.server();
	}

	@Test
	public void findStores_mapKeywordNearestPrefecture() throws Exception {
		MainActivity_ main = storeSearch();
		SearchStoreFragment store = (SearchStoreFragment) current(main, 1);

		// the map shows every stored shop (the closed one was never stored)
		TreeSet<String> all = new TreeSet<>(Arrays.asList("City Hall", "Plaza Mall", "Myeongdong", "Gwanghwamun",
			"Yongsan Station", "Gangnam", "Haeundae", "Tokyo Ginza", "London Carnaby"));
		MapView map = store.getView().findViewById(R.id.map_view);
		Start.waitFor(() -> new TreeSet<>(markers(map)).equals(all) ? true : null);

		// a refresh while the UI thread is held: each queued batch is drawn, the nearby shops first, then all
		ReflectionHelpers.callInstanceMethod(store, "refreshNearestData");
		boolean started = false;
		for (long end = System.currentTimeMillis() + 30000; !started || ReflectionHelpers.<Boolean>getField(store, "mIsRunning"); Thread.sleep(5)) {
			started |= ReflectionHelpers.<Boolean>getField(store, "mIsRunning");
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
		List<String> drawn = markers(map);
		assertEquals(13, drawn.size());
		assertEquals(new TreeSet<>(Arrays.asList("City Hall", "Plaza Mall", "Myeongdong", "Gwanghwamun")), new TreeSet<>(drawn.subList(0, 4)));
		assertEquals(all, new TreeSet<>(drawn.subList(4, 13)));

		// keyword
		SearchStoreResultFragment result = keyword(main, "Jung-gu");
		assertEquals(Arrays.asList("City Hall", "Plaza Mall", "Myeongdong"), rows(main, result.getListView(), R.id.store_name));
		back(main);

		// nearest: the shops within 4 km of the live location, nearest first
		tap(main, current(main, 1), R.id.search_store_nearest);
		SearchStoreNearestFragment nearest = shown(main, 1, SearchStoreNearestFragment.class);
		ListView nearestList = nearest.getView().findViewById(android.R.id.list);
		Start.waitFor(() -> rows(main, nearestList, R.id.store_name).size() == 4 ? true : null);
		assertEquals(Arrays.asList("City Hall", "Plaza Mall", "Myeongdong", "Gwanghwamun"), rows(main, nearestList, R.id.store_name));
		back(main);

		// by prefecture: the home country's prefectures, then the shops of the one picked
		tap(main, current(main, 1), R.id.search_store_prefecture);
		SearchStorePrefectureFragment prefectures = shown(main, 1, SearchStorePrefectureFragment.class);
		Start.waitFor(() -> rows(main, prefectures.getListView(), 0).contains("Busan") ? true : null);
		tapRow(main, prefectures.getListView(), "Busan");
		SearchStoreResultFragment busan = shown(main, 1, SearchStoreResultFragment.class);
		Start.waitFor(() -> rows(main, busan.getListView(), R.id.store_name).equals(Arrays.asList("Haeundae")) ? true : null);

		// with no stored area list, the prefectures come from the server's answer
		back(main);
		back(main);
		assertTrue(new File(main.getFilesDir(), "MUJI_PRODUCT/" + DataSaveUtil.CACHE_KEY_GETAREALIST + ".dat").delete());
		tap(main, shown(main, 1, SearchStoreFragment.class), R.id.search_store_prefecture);
		SearchStorePrefectureFragment fresh = shown(main, 1, SearchStorePrefectureFragment.class);
		Start.waitFor(() -> rows(main, fresh.getListView(), 0).contains("Busan") ? true : null);
	}

	@Test
	public void filterStoreResults_byCategoryAndLineUp() throws Exception {
		MainActivity_ main = storeSearch();
		SearchStoreResultFragment result = keyword(main, "Seoul");
		assertEquals(Arrays.asList("City Hall", "Plaza Mall", "Myeongdong", "Gwanghwamun", "Yongsan Station", "Gangnam"),
			rows(main, result.getListView(), R.id.store_name));

		// options "filter" opens the filter bar in place of the tab bar
		assertTrue(shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_search_filter, 0));
		Start.frames(main);
		assertEquals(View.VISIBLE, main.filterTab.getVisibility());

		// category: large store (code 2) or store in a shopping center (code 3)
		main.findViewById(R.id.bt_shop_category).performClick();
		check(main, 1, 2);
		assertEquals(Arrays.asList("Plaza Mall", "Myeongdong", "Yongsan Station", "Gangnam"), rows(main, result.getListView(), R.id.store_name));

		// line-up: cafe (code 4), together with the category
		main.findViewById(R.id.bt_shop_lineup).performClick();
		check(main, 3);
		assertEquals(Arrays.asList("Plaza Mall", "Myeongdong", "Gangnam"), rows(main, result.getListView(), R.id.store_name));

		// the same options item, now "cancel", closes the bar and drops the filter
		assertTrue(shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_search_filter, 0));
		Start.frames(main);
		assertEquals(View.VISIBLE, main.pagerTab.getVisibility());
		assertEquals(View.INVISIBLE, main.filterTab.getVisibility());
		assertEquals(Arrays.asList("City Hall", "Plaza Mall", "Myeongdong", "Gwanghwamun", "Yongsan Station", "Gangnam"),
			rows(main, result.getListView(), R.id.store_name));
	}

	@Test
	public void storeDetail_showsShopAndCallsRoutesFavouritesNews() throws Exception {
		MainActivity_ main = storeSearch();
		SearchStoreResultFragment result = keyword(main, "Jung-gu");
		tapRow(main, result.getListView(), "City Hall");
		StoreDetailFragment detail = shown(main, 1, StoreDetailFragment.class);
		View screen = detail.getView();
		Start.waitFor(() -> rows(main, detail.getListView(), 0).contains("City Hall store renewal") ? true : null);
		List<String> shown = texts(screen);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("City Hall", "110 Sejong-daero, Jung-gu, Seoul")));
		assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("02-0000-1001")));
		assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("10:30-22:00    Open every day")));
		assertEquals(Arrays.asList("City Hall"), markers(screen.findViewById(R.id.map_view)));

		// call: once confirmed, the app asks for CALL_PHONE; granted, it places the call
		tap(main, detail, R.id.phone_button);
		answer(detail, "phone");
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02-0000-1001", call.getDataString());

		// route: the maps app, with the shop as destination
		assertEquals("Route", ((TextView) screen.findViewById(R.id.route_button)).getText().toString());
		tap(main, detail, R.id.route_button);
		answer(detail, "route");
		Intent route = shadowOf(main).getNextStartedActivity();
		assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());
		assertTrue(route.getDataString(), route.getDataString().contains("daddr=37.5663,126.9779"));

		// the map opens the full map; its label, shown by a tap on the shop, offers "Show on map": the maps app
		// at the shop, labelled with its name and zoomed
		MapView small = screen.findViewById(R.id.map_view);
		tapMap(main, small, small.getWidth() / 8f, small.getHeight() / 8f);
		ModalActivity_ modal = Start.next(main, ModalActivity_.class);
		MapView full = modal.findViewById(R.id.map_view);
		Start.waitFor(() -> markers(full).size() == 1 ? true : null);
		Start.frames(modal);
		tapMap(modal, full, full.getWidth() / 2f, full.getHeight() / 2f);
		RectF label = ReflectionHelpers.getField(full, "mInfoWindowRect");
		tapMap(modal, full, label.centerX(), label.centerY());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.map_show_location), menu.getListView().getAdapter().getItem(1).toString());
		shadowOf(menu).clickOnItem(1);
		assertEquals("geo:37.5663,126.9779?q=City%20Hall&z=10", shadowOf(modal).getNextStartedActivity().getDataString());

		// favourite: the server keeps it, so a later detail of the shop shows it selected
		View star = screen.findViewById(R.id.favorite_button);
		star.performClick();
		Start.waitFor(() -> star.isSelected() ? true : null);
		back(main);
		tapRow(main, result.getListView(), "City Hall");
		StoreDetailFragment again = shown(main, 1, StoreDetailFragment.class);
		assertTrue(again != detail);
		Start.waitFor(() -> again.getView().findViewById(R.id.favorite_button).isSelected() ? true : null);
	}

	@Test
	public void checkIn_atStoreWithinReach_thenRefusedTheSameDay() throws Exception {
		MainActivity_ main = checkInTab();
		CheckInFragment checkIn = (CheckInFragment) current(main, 2);
		ListView shops = checkIn.getView().findViewById(R.id.checking_available_shop_list);
		Start.waitFor(() -> rows(main, shops, 0).equals(Arrays.asList("City Hall", "Plaza Mall")) ? true : null);
		assertEquals(View.VISIBLE, checkIn.getView().findViewById(R.id.checkin_tip_text).getVisibility());

		// the tap checks in: a stamp drops on the screen, then the result shows
		ViewGroup over = main.findViewById(R.id.over_view);
		List<View> dropped = new ArrayList<>();
		over.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				dropped.add(child);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		tapRow(main, shops, "City Hall");
		CheckInResultFragment result = shown(main, 2, CheckInResultFragment.class);
		assertEquals(1, dropped.size());
		assertEquals(R.drawable.acc_stamp01_s, shadowOf(((ImageView) dropped.get(0)).getDrawable()).getCreatedFromResId());
		assertEquals(0, over.getChildCount());
		assertEquals("City Hall", ((TextView) result.getView().findViewById(R.id.checking_shop_name)).getText().toString());
		assertEquals(Arrays.asList("City Hall"), history(main));

		// a second time the same day is refused
		back(main);
		CheckInFragment again = shown(main, 2, CheckInFragment.class);
		tapRow(main, again.getView().findViewById(R.id.checking_available_shop_list), "City Hall");
		assertEquals(main.getString(R.string.response_error_604), dialogMessage(again, "604"));
		assertEquals(Arrays.asList("City Hall"), history(main));
	}

	@Test
	public void checkInResult_showsStampNewsFavouriteAndShopDetail() throws Exception {
		MainActivity_ main = checkInTab();
		CheckInResultFragment result = checkIn(main, "City Hall");
		View screen = result.getView();
		ImageView stamp = screen.findViewById(R.id.stamp_imageview);
		assertEquals(R.drawable.acc_stamp01_s, shadowOf(stamp.getDrawable()).getCreatedFromResId());
		ListView news = screen.findViewById(android.R.id.list);
		Start.waitFor(() -> rows(main, news, 0).contains("City Hall store renewal") ? true : null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.msg_area).getVisibility());

		View star = screen.findViewById(R.id.favorite_button);
		assertTrue(!star.isSelected());
		star.performClick();
		Start.waitFor(() -> star.isSelected() ? true : null);

		// the shop detail, whose favourite state comes from the server
		tap(main, result, R.id.checking_shop_detail_layout);
		StoreDetailFragment detail = shown(main, 2, StoreDetailFragment.class);
		assertTrue(texts(detail.getView()).contains("110 Sejong-daero, Jung-gu, Seoul"));
		Start.waitFor(() -> detail.getView().findViewById(R.id.favorite_button).isSelected() ? true : null);
	}

	@Test
	public void stampHistory_showsTheCheckInWithItsCount() throws Exception {
		MainActivity_ main = checkInTab();
		checkIn(main, "Plaza Mall");
		back(main);
		shown(main, 2, CheckInFragment.class);

		assertTrue(shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_stamp, 0));
		CheckInHistoryFragment stamps = shown(main, 2, CheckInHistoryFragment.class);
		GridView grid = stamps.getView().findViewById(R.id.checking_history_list);
		Start.waitFor(() -> grid.getCount() == 1 ? true : null);
		Start.frames(main);
		assertEquals("1：" + main.getString(R.string.checkin_order_latest),
			((TextView) stamps.getView().findViewById(R.id.sort_text)).getText().toString());
		List<String> stamp = texts(grid.getChildAt(0));
		assertEquals("Plaza Mall", stamp.get(0));
		assertEquals(new SimpleDateFormat("yyyy.M.d").format(new Date()), stamp.get(1));
		// the (tilted) stamp is drawn whole across its view
		ImageView image = grid.getChildAt(0).findViewById(R.id.checking_history_item_stamp);
		RectF drawn = new RectF(image.getDrawable().getBounds());
		image.getImageMatrix().mapRect(drawn);
		assertTrue(drawn + " in " + image.getWidth(), drawn.left >= 0 && drawn.right <= image.getWidth());
	}

	// ---- rules

	@Test
	public void distanceFilters_nearestStoresWithin4km_checkInStoresWithin300m() throws Exception {
		// check-in at City Hall square: City Hall (24 m) and Plaza Mall (213 m); Myeongdong (518 m) is out
		MainActivity_ main = checkInTab();
		ListView shops = current(main, 2).getView().findViewById(R.id.checking_available_shop_list);
		View tip = current(main, 2).getView().findViewById(R.id.checkin_tip_text);
		Start.waitFor(() -> rows(main, shops, 0).equals(Arrays.asList("City Hall", "Plaza Mall")) ? true : null);
		assertEquals(View.VISIBLE, tip.getVisibility());

		// the list follows a move: from Namsan (Myeongdong 1.5 km) none, and the tip goes
		locate(37.5512, 126.9882);
		Start.waitFor(() -> rows(main, shops, 0).isEmpty() ? true : null);
		assertEquals(View.GONE, tip.getVisibility());

		// by Yongsan station only that store (164 m)
		locate(37.5305, 126.9665);
		Start.waitFor(() -> rows(main, shops, 0).equals(Arrays.asList("Yongsan Station")) ? true : null);
		assertEquals(View.VISIBLE, tip.getVisibility());

		// the nearest stores from there (footer "find shop", then "nearest"): Myeongdong at 3.95 km is in,
		// City Hall at 4.1 km is out
		shops.findViewById(R.id.find_shop).performClick();
		Start.frames(main);
		assertEquals(1, main.mViewPager.getCurrentItem());
		tap(main, shown(main, 1, SearchStoreFragment.class), R.id.search_store_nearest);
		ListView nearest = shown(main, 1, SearchStoreNearestFragment.class).getView().findViewById(android.R.id.list);
		Start.waitFor(() -> rows(main, nearest, R.id.store_name).equals(Arrays.asList("Yongsan Station", "Myeongdong")) ? true : null);
	}

	@Test
	public void storeSearchOrder_domesticBeforeForeign_keywordMatching() throws Exception {
		MainActivity_ main = storeSearch();
		// names and addresses match in part; domestic stores (by city) come before foreign ones
		assertEquals(Arrays.asList("Yongsan Station", "London Carnaby"),
			rows(main, keyword(main, "St").getListView(), R.id.store_name));
		back(main);
		// a prefecture or a city matches whole
		assertEquals(Arrays.asList("Haeundae"), rows(main, keyword(main, "Busan").getListView(), R.id.store_name));
		back(main);
		assertEquals(Arrays.asList("London Carnaby"), rows(main, keyword(main, "Westminster").getListView(), R.id.store_name));
		back(main);
		SearchStoreResultFragment none = keywordFindingNothing(main, "Westmin");
		assertEquals(Arrays.asList(), rows(main, none.getListView(), R.id.store_name));
	}

	@Test
	public void oneCheckInADay_perStore_keptByTheServerAndTheApp() throws Exception {
		MainActivity_ main = checkInTab();
		CheckInFragment checkIn = (CheckInFragment) current(main, 2);
		ListView shops = checkIn.getView().findViewById(R.id.checking_available_shop_list);
		Start.waitFor(() -> rows(main, shops, 0).equals(Arrays.asList("City Hall", "Plaza Mall")) ? true : null);

		// the same card checks in at City Hall on another phone, unknown to this screen: the server refuses this one
		assertEquals(0, MujiApiHelper_.getInstance_(main).checkin("1001", "1", "1", "KR").getBody().getResultCode());
		tapRow(main, shops, "City Hall");
		Start.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(R.string.sys_error)
			.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()) ? true : null);
		assertEquals(Arrays.asList("City Hall"), history(main));
		assertTrue(current(main, 2) == checkIn);

		// another store the same day is fine
		checkIn(main, "Plaza Mall");
		back(main);

		// then the screen knows today's check-ins and refuses both stores itself
		CheckInFragment again = shown(main, 2, CheckInFragment.class);
		for (String store : new String[] { "Plaza Mall", "City Hall" }) {
			tapRow(main, again.getView().findViewById(R.id.checking_available_shop_list), store);
			assertEquals(main.getString(R.string.response_error_604), dialogMessage(again, "604"));
		}
		assertEquals(Arrays.asList("Plaza Mall", "City Hall"), history(main));
	}

	// ---- the ways in

	/** The main screen reached from the start, at the given location, on the store search of tab 1. */
	static MainActivity_ storeSearch() throws Exception {
		MainActivity_ main = start();
		main.findViewById(R.id.search_button).performClick();
		Start.frames(main);
		tap(main, current(main, 1), R.id.action_search_store);
		shown(main, 1, SearchStoreFragment.class);
		return main;
	}

	/** The main screen reached from the start, at the given location, on the check-in tab 2 listing the stores. */
	static MainActivity_ checkInTab() throws Exception {
		MainActivity_ main = start();
		main.findViewById(R.id.checkin_button).performClick();
		Start.frames(main);
		shown(main, 2, CheckInFragment.class);
		return main;
	}

	/** The start at the given location, with storage allowed when the app asks for it (its caches need it). */
	static MainActivity_ start() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		locate(LAT, LON);
		return Start.run(false);
	}

	/** Checks in at the store listed on the check-in screen: the result screen. */
	static CheckInResultFragment checkIn(MainActivity_ main, String store) throws Exception {
		ListView shops = shown(main, 2, CheckInFragment.class).getView().findViewById(R.id.checking_available_shop_list);
		Start.waitFor(() -> rows(main, shops, 0).contains(store) ? true : null);
		tapRow(main, shops, store);
		return shown(main, 2, CheckInResultFragment.class);
	}

	/** The store names of the account's check-ins, newest first, as the server has them. */
	static List<String> history(MainActivity_ main) {
		GetCheckInHistoryResponse reply = MujiApiHelper_.getInstance_(main).getCheckInHistory(1, 100).getBody();
		List<String> names = new ArrayList<>();
		for (CheckIn checkIn : reply.getCheckIn()) {
			names.add(checkIn.getShopName());
		}
		return names;
	}

	/** The message of the screen's dialog with the tag. */
	static String dialogMessage(Fragment screen, String tag) throws Exception {
		androidx.fragment.app.DialogFragment dialog = Start.waitFor(() ->
			(androidx.fragment.app.DialogFragment) screen.getParentFragmentManager().findFragmentByTag(tag));
		Start.frames(screen.getActivity());
		return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Types a keyword in the store search box and presses Enter: the result list. */
	static SearchStoreResultFragment keyword(MainActivity_ main, String keyword) throws Exception {
		SearchStoreResultFragment result = search(main, keyword);
		Start.waitFor(() -> result.getListAdapter() != null && !result.getListAdapter().isEmpty() ? true : null);
		Start.frames(main);
		return result;
	}

	/** Types a keyword that finds nothing: the result list, once the search has run (its progress dialog is gone). */
	static SearchStoreResultFragment keywordFindingNothing(MainActivity_ main, String keyword) throws Exception {
		SearchStoreResultFragment result = search(main, keyword);
		Start.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomProgressDialog
			&& !ShadowDialog.getLatestDialog().isShowing() ? true : null);
		return result;
	}

	static SearchStoreResultFragment search(MainActivity_ main, String keyword) throws Exception {
		EditText box = current(main, 1).getView().findViewById(R.id.search_edit_text);
		box.requestFocus();
		box.setText(keyword);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		return shown(main, 1, SearchStoreResultFragment.class);
	}

	/** The device's location fix (a second after the last one). */
	static void locate(double lat, double lon) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLocationEnabled(true);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(manager).setProviderEnabled(provider, true);
			Location location = new Location(provider);
			location.setLatitude(lat);
			location.setLongitude(lon);
			location.setTime(System.currentTimeMillis());
			location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(manager).simulateLocation(location);
		}
	}

	// ---- screens

	/** The screen shown in a tab's container. */
	static Fragment current(MainActivity_ main, int tab) {
		int[] containers = { R.id.news_container, R.id.search_container, R.id.checkin_area, R.id.favorite_container };
		Fragment root = SceneManager_.getInstance_(main).getFragment(tab);
		return root == null ? null : root.getChildFragmentManager().findFragmentById(containers[tab]);
	}

	/** Waits until the tab shows a screen of the type. */
	static <T extends Fragment> T shown(MainActivity_ main, int tab, Class<T> type) throws Exception {
		T screen = Start.waitFor(() -> {
			Fragment f = current(main, tab);
			return type.isInstance(f) && f.isResumed() && f.getView() != null ? type.cast(f) : null;
		});
		Start.frames(main);
		return screen;
	}

	/** The back key of the main screen. */
	static void back(MainActivity_ main) {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Start.frames(main);
	}

	/** Taps a view of a screen. */
	static void tap(MainActivity_ main, Fragment screen, int id) {
		screen.getView().findViewById(id).performClick();
		Start.frames(main);
	}

	/** A finger's tap at a point of a map. */
	static void tapMap(Activity activity, MapView map, float x, float y) {
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		Start.frames(activity);
	}

	/** Taps the list row that shows the text. */
	static void tapRow(MainActivity_ main, ListView list, String text) {
		Start.draw(main);
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Start.frames(main);
	}

	/** The list row that shows the text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text + ": " + texts(list));
	}

	/** The texts the list's rows show in the view of the id (any text view for 0). */
	static List<String> rows(MainActivity_ main, ListView list, int id) {
		Start.draw(main);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (list.getPositionForView(row) < list.getHeaderViewsCount()
				|| list.getPositionForView(row) >= list.getCount() - list.getFooterViewsCount()) {
				continue;
			}
			View field = id == 0 ? row : row.findViewById(id);
			if (field != null) {
				shown.addAll(texts(field));
			}
		}
		return shown;
	}

	/** The texts shown in a view, in order. */
	static List<String> texts(View view) {
		List<String> shown = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return shown;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return shown;
	}

	/** Checks the items of the check-list dialog shown and confirms it. */
	static void check(MainActivity_ main, int... items) {
		Start.frames(main);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView list = dialog.getListView();
		for (int item : items) {
			list.performItemClick(list.getChildAt(item), item, item);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.frames(main);
	}

	/** Presses the positive button of the screen's dialog with the tag. */
	static void answer(Fragment screen, String tag) {
		androidx.fragment.app.DialogFragment dialog =
			(androidx.fragment.app.DialogFragment) screen.getParentFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, dialog);
		((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.frames((android.app.Activity) screen.getActivity());
	}

	/** The titles of the markers on a map. */
	@SuppressWarnings("unchecked")
	static List<String> markers(MapView view) {
		GoogleMap[] map = new GoogleMap[1];
		view.getMapAsync(m -> map[0] = m);
		shadowOf(Looper.getMainLooper()).idle();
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
