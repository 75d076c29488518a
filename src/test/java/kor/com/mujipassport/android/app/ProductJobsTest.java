package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import kor.com.mujipassport.android.app.fragment.ItemDetailFragment;
import kor.com.mujipassport.android.app.fragment.ItemStockShopFragment;
import kor.com.mujipassport.android.app.fragment.SearchProductFragment;
import kor.com.mujipassport.android.app.fragment.SearchProductResultFragment;
import kor.com.mujipassport.android.app.fragment.SearchStoreNearestFragment;
import kor.com.mujipassport.android.app.fragment.SearchStorePrefectureFragment;
import kor.com.mujipassport.android.app.fragment.SearchStoreResultFragment;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.model.api.ShopStock;
import kor.com.mujipassport.android.app.view.BarcodeScanView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The product jobs of the search tab, each from the start (a new member from the launcher) through the tab's
 * own screens, against the API stand-in; then the rules they rest on: the search's paging and the 4 km stock filter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductJobsTest {

	/** The "start" of each searchItems call, as the app sent it. */
	static final List<Integer> searchStarts = Collections.synchronizedList(new ArrayList<>());
	static String root;

	/**
	 * The one server of the JVM (see Start), seen through a proxy that notes the product searches. The proxy stays up
	 * after the class, as the app's singletons may keep its root.
	 */
	@BeforeClass
	public static void server() throws Exception {
		root = Start.proxy((path, body) -> {
			if (path.endsWith("/searchItems/")) {
				JsonElement start = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("start");
				searchStarts.add(start == null ? null : start.getAsInt());
			}
		});
	}

	@AfterClass
	public static void restoreServer() {
		System.setProperty("muji.api.root", root);
	}

	@Test
	public void browseCategories_opensSubcategoriesThenTheirProducts() throws Exception {
		MainActivity_ main = Start.run(false);
		Start.click(main, R.id.search_button);
		SearchProductFragment top = shown(main, SearchProductFragment.class, f -> rows(f) > 0);
		assertEquals(List.of("Clothing", "Household", "Food"), rowTexts(top));

		tap(main, top, 0);
		SearchProductFragment clothing = shown(main, SearchProductFragment.class, f -> f != top && rows(f) > 0);
		assertEquals(List.of("Shirts", "Socks"), rowTexts(clothing));
		assertEquals("Clothing", main.getActionBarTitle());

		tap(main, clothing, 1);
		SearchProductResultFragment socks = shown(main, SearchProductResultFragment.class, f -> rows(f) > 0);
		assertEquals(1, rows(socks));
		assertEquals("Right-angle socks", rowTexts(socks).get(0));
		assertEquals("Socks", main.getActionBarTitle());
	}

	@Test
	public void keywordSearch_listsTheMatchesAndOpensOne() throws Exception {
		MainActivity_ main = Start.run(false);
		SearchProductResultFragment result = search(main, "shirt");
		assertEquals(1, rows(result));
		assertEquals("Organic cotton shirt", rowTexts(result).get(0));
		assertEquals("shirt", main.getActionBarTitle());

		tap(main, result, 0);
		ItemDetailFragment detail = detail(main);
		assertEquals("Organic cotton shirt", text(detail, R.id.title_text));
		assertEquals("A plain shirt of organic cotton poplin.", text(detail, R.id.detail_text));
	}

	@Test
	public void scanBarcode_opensTheScannedProduct() throws Exception {
		MainActivity_ main = Start.run(false);
		Start.click(main, R.id.search_button);
		shown(main, SearchProductFragment.class, f -> rows(f) > 0);
		Start.click(main, R.id.barcode_scan_button);
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BarcodeScanActivity_.class.getName(), asked.intent.getComponent().getClassName());

		// the device: one back camera, and on this first launch no camera permission yet, so the scanner asks for it
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ActivityController<BarcodeScanActivity_> controller = Robolectric.buildActivity(BarcodeScanActivity_.class, asked.intent).setup();
		BarcodeScanActivity_ scan = controller.get();
		Start.frames(scan);
		ShadowActivity.PermissionsRequest prompt = shadowOf(scan).getLastRequestedPermission();
		assertEquals(List.of(Manifest.permission.CAMERA), Arrays.asList(prompt.requestedPermissions));

		// the system prompt covers the scanner, the user allows the camera, and the scanner comes back with its frame shown
		controller.pause();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		scan.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		controller.resume();
		Start.frames(scan);
		assertEquals(View.VISIBLE, scan.findViewById(R.id.barcode_frame).getVisibility());
		controller.windowFocusChanged(true);

		// the window gives the scan view its surface, and the camera sends a frame that shows the black gel pen's JAN
		BarcodeScanView view = (BarcodeScanView) ((ViewGroup) scan.findViewById(R.id.barcode_layout)).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
			callback.surfaceChanged(view.getHolder(), ImageFormat.NV21, view.getWidth(), view.getHeight());
		}
		Start.frames(scan);
		// the surface goes and comes back within the 3 s of the focus timer: the old surface's timers go with it
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(view.getHolder());
			callback.surfaceCreated(view.getHolder());
			callback.surfaceChanged(view.getHolder(), ImageFormat.NV21, view.getWidth(), view.getHeight());
		}
		assertEquals(2, scanTimers());
		Start.frames(scan);
		Camera.Size size = view.mCamera.getParameters().getPreviewSize();
		shadowOf(view.mCamera).invokePreviewCallback(frame("4550000000310", size.width, size.height));
		assertTrue(scan.isFinishing());
		Intent result = shadowOf(scan).getResultIntent();
		assertEquals("4550000000310", result.getStringExtra("jancode"));

		// the result goes back to the search tab, which opens the product
		shadowOf(main).receiveResult(asked.intent, shadowOf(scan).getResultCode(), result);
		ItemDetailFragment detail = detail(main);
		assertEquals("Gel ink pen 0.5mm", text(detail, R.id.title_text));
		assertEquals("Item no. 00000310", text(detail, R.id.product_jan));
		assertEquals("1,500 won", text(detail, R.id.product_price));
	}

	@Test
	public void productDetail_sizesColoursReviewsMapFavouriteWantAndHold() throws Exception {
		locate();
		MainActivity_ main = Start.run(false);
		SearchProductResultFragment result = search(main, "shirt");
		tap(main, result, 0);
		ItemDetailFragment detail = detail(main);
		assertEquals("Men's / S / White", text(detail, R.id.standard_name));
		assertEquals("29,000 won", text(detail, R.id.product_price));
		assertEquals("Item no. 00000020", text(detail, R.id.product_jan));
		assertEquals(View.GONE, detail.getView().findViewById(R.id.item_detail_comment).getVisibility());

		// size M: the white one, with its reviews
		click(main, detail, R.id.select_size);
		assertEquals(List.of("S", "M"), pick(main, 1));
		assertEquals("Men's / M / White", text(detail, R.id.standard_name));
		List<String> reviews = texts(detail.getView().findViewById(R.id.item_detail_comment));
		assertTrue(reviews.toString(), reviews.containsAll(List.of("Mina", "Soft and light, good for summer.", "Joon", "Runs a little large.")));

		// colour navy: stock at two shops near City Hall, so the map shows
		click(main, detail, R.id.select_color);
		assertEquals(List.of("White", "Navy"), pick(main, 1));
		assertEquals("Men's / M / Navy", text(detail, R.id.standard_name));
		assertEquals("M", text(detail, R.id.size_text));
		assertEquals("Navy", text(detail, R.id.color_text));
		assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.map_layout).getVisibility());
		assertEquals("Want (5)", text(detail, R.id.item_detail_want_button));
		assertEquals("Have (17)", text(detail, R.id.item_detail_hold_button));

		// favourite, want (up and down again) and hold, each counted on the server
		View star = detail.getView().findViewById(R.id.fav_button);
		star.performClick();
		Start.waitFor(() -> star.isSelected() ? true : null);
		click(main, detail, R.id.item_detail_want_button);
		Start.waitFor(() -> text(detail, R.id.item_detail_want_button).equals("Want (6)") ? true : null);
		click(main, detail, R.id.item_detail_want_button);
		Start.waitFor(() -> text(detail, R.id.item_detail_want_button).equals("Want (5)") ? true : null);
		click(main, detail, R.id.item_detail_hold_button);
		Start.waitFor(() -> text(detail, R.id.item_detail_hold_button).equals("Have (18)") ? true : null);

		JanItem navy = MujiApiHelper_.getInstance_(main).getProductDetail("4550000000044", main).getBody().getItems().get(0);
		assertEquals("4550000000044", navy.getJan());
		assertEquals(1, (int) navy.getFavorite());
		assertEquals(0, (int) navy.getWantFlag());
		assertEquals(1, (int) navy.getHoldFlag());
		assertEquals(18, (int) navy.getHoldCount());
	}

	@Test
	public void whereToBuy_stockNearbyOnListAndMap_prefectureFilter_deliveryItemToNearestStores() throws Exception {
		// the prefecture list comes from the area cache, which the app writes only with the storage permission the
		// intro asks for: this user allowed it
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		locate();
		MainActivity_ main = Start.run(false);

		// a delivery-only item: its stock button leads to the nearest stores instead
		tap(main, search(main, "sofa"), 0);
		ItemDetailFragment sofa = detail(main);
		assertEquals("Delivery only; not sold in stores", text(sofa, R.id.stock_shop_btn));
		click(main, sofa, R.id.select_stock);
		shown(main, SearchStoreNearestFragment.class, f -> true);
		assertEquals(1, main.mViewPager.getCurrentItem());

		// the black gel pen: stock at four shops near City Hall, and at Haeundae in Busan, 330 km away
		Start.click(main, R.id.search_button);
		tap(main, search(main, "gel ink pen"), 0);
		ItemDetailFragment pen = detail(main);
		assertEquals("Show all stores with stock", text(pen, R.id.stock_shop_btn));
		click(main, pen, R.id.select_stock);
		ItemStockShopFragment stock = shown(main, ItemStockShopFragment.class, f -> rows(f) > 0);
		assertEquals("Stores with stock", main.getActionBarTitle());
		assertEquals("Gel ink pen 0.5mm", text(stock, R.id.product_name));
		assertEquals("1,500 won", text(stock, R.id.product_price));
		assertEquals("Item no. 00000310", text(stock, R.id.product_jan));
		assertEquals(List.of("1001", "1002", "1003", "1004"), stockShops(stock));
		assertEquals(View.VISIBLE, stock.getView().findViewById(R.id.map_layout).getVisibility());
		// the loading cover is gone from over the list and the map
		assertEquals(View.GONE, stock.getView().findViewById(R.id.loading).getVisibility());

		// by prefecture: Busan, far from the user, lists Haeundae, which has it
		click(main, stock, R.id.search_prefecture);
		SearchStorePrefectureFragment areas = shown(main, SearchStorePrefectureFragment.class, f -> rows(f) > 0);
		int busan = rowTexts(areas).indexOf("Busan");
		assertTrue(rowTexts(areas).toString(), busan >= 0);
		tap(main, areas, busan);
		SearchStoreResultFragment inBusan = shown(main, SearchStoreResultFragment.class, f -> rows(f) > 0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows(inBusan); i++) {
			Shop row = (Shop) inBusan.getListAdapter().getItem(i);
			if (row.getShopCd() != null) {
				// the other rows are the city headings
				names.add(row.getShopName());
			}
		}
		assertEquals(List.of("Haeundae"), names);
	}

	@Test
	public void rule_productSearchPaging_nextPageAtTheListEnd_noMoreAfterAShortPage() throws Exception {
		MainActivity_ main = Start.run(false);
		searchStarts.clear();
		SearchProductResultFragment result = search(main, "notebook");
		assertEquals(10, rows(result));
		assertEquals(List.of(1), searchStarts);

		// the end of a full page asks for the next one
		scrollToEnd(main, result);
		Start.waitFor(() -> rows(result) == 11 ? true : null);
		assertEquals(List.of(1, 11), searchStarts);
		assertEquals("Notebook with a hard cover", rowTexts(result).get(10));

		// that page was short, so the end asks for nothing more
		scrollToEnd(main, result);
		scrollToEnd(main, result);
		// an ask would be on its way by now (it leaves on a background thread)
		Thread.sleep(500);
		Start.frames(main);
		assertEquals(List.of(1, 11), searchStarts);
		assertEquals(11, rows(result));
	}

	@Test
	public void rule_stockDistance_shopsBeyond4kmAreLeftOut() throws Exception {
		locate();
		MainActivity_ main = Start.run(false);
		tap(main, search(main, "storage box"), 0);
		ItemDetailFragment box = detail(main);
		// the server has it in stock at Myeongdong (0.5 km), Yongsan Station (4.2 km) and Gangnam (10 km)
		List<String> held = new ArrayList<>();
		for (ShopStock s : MujiApiHelper_.getInstance_(main).getProductDetail("4550000000211", main).getBody().getItems().get(0).getShops()) {
			held.add(s.getShopCd());
		}
		assertEquals(List.of("1003", "1005", "1006"), held);
		assertEquals(View.VISIBLE, box.getView().findViewById(R.id.map_layout).getVisibility());
		click(main, box, R.id.select_stock);
		ItemStockShopFragment stock = shown(main, ItemStockShopFragment.class, f -> rows(f) > 0);
		assertEquals(List.of("1003"), stockShops(stock));
	}

	// ---- helpers

	/** Location permission and a fix near City Hall, Seoul, through Android's LocationManager. */
	static void locate() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(manager).setLocationEnabled(true);
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			shadowOf(manager).setProviderEnabled(provider, true);
			Location fix = new Location(provider);
			fix.setLatitude(37.5665);
			fix.setLongitude(126.9780);
			fix.setAccuracy(10);
			fix.setTime(System.currentTimeMillis());
			shadowOf(manager).simulateLocation(fix);
		}
	}

	/** Types the keyword into the search tab's box and presses Enter. */
	static SearchProductResultFragment search(MainActivity_ main, String keyword) throws Exception {
		Start.click(main, R.id.search_button);
		SearchProductFragment top = shown(main, SearchProductFragment.class, f -> rows(f) > 0);
		EditText box = (EditText) top.getView().findViewById(R.id.search_edit_text);
		box.requestFocus();
		box.setText(keyword);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Start.frames(main);
		return shown(main, SearchProductResultFragment.class, f -> rows(f) > 0);
	}

	static ItemDetailFragment detail(MainActivity_ main) throws Exception {
		return shown(main, ItemDetailFragment.class, f -> text(f, R.id.title_text).length() > 0);
	}

	/** The screen on top of the search tab. */
	static Fragment top(MainActivity_ main) {
		return SceneManager_.getInstance_(main).getFragment(1).getChildFragmentManager().findFragmentById(R.id.search_container);
	}

	/** Waits until the search tab shows a screen of that type that is ready. */
	static <T extends Fragment> T shown(MainActivity_ main, Class<T> type, Predicate<T> ready) throws Exception {
		T shown = Start.waitFor(() -> {
			Fragment f = top(main);
			return type.isInstance(f) && f.isResumed() && f.getView() != null && ready.test(type.cast(f)) ? type.cast(f) : null;
		});
		Start.frames(main);
		return shown;
	}

	static int rows(Fragment f) {
		ListView list = ((ListFragment) f).getListView();
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/** The first text of each row of a list screen. */
	static List<String> rowTexts(Fragment f) {
		ListView list = ((ListFragment) f).getListView();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
		}
		return out;
	}

	static List<String> stockShops(ItemStockShopFragment f) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows(f); i++) {
			out.add(((ShopStock) f.getListAdapter().getItem(i)).getShopCd());
		}
		return out;
	}

	static void tap(MainActivity_ main, Fragment f, int row) {
		ListView list = ((ListFragment) f).getListView();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		Start.frames(main);
	}

	static void click(MainActivity_ main, Fragment f, int id) {
		f.getView().findViewById(id).performClick();
		Start.frames(main);
	}

	static void scrollToEnd(MainActivity_ main, Fragment f) {
		ListView list = ((ListFragment) f).getListView();
		list.setSelection(list.getAdapter().getCount() - 1);
		Start.frames(main);
	}

	/** Picks a row of the list dialog on screen; returns the rows it offered. */
	static List<String> pick(MainActivity_ main, int row) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		List<String> offered = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			offered.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Start.frames(main);
		return offered;
	}

	static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The scan view's focus and preview timers waiting on the main looper. */
	static int scanTimers() {
		int n = 0;
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
			if (m.getCallback() != null && m.getCallback().getClass().getEnclosingClass() == BarcodeScanView.class) {
				n++;
			}
		}
		return n;
	}

	/**
	 * A preview frame (NV21) of the back camera held upright over the barcode: the code lies level across the middle
	 * of the portrait screen, which the sensor sees turned a quarter (the display turns it back by 90 degrees).
	 */
	static byte[] frame(String jan, int width, int height) throws Exception {
		BitMatrix code = new EAN13Writer().encode(jan, BarcodeFormat.EAN_13, height - 20, height / 3);
		byte[] nv21 = new byte[width * height * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		// the upright picture is height wide and width tall; its pixel (c, r) is the sensor's (r, height - 1 - c)
		int left = (height - code.getWidth()) / 2, top = (width - code.getHeight()) / 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = height - 1 - y - left, r = x - top;
				boolean dark = c >= 0 && c < code.getWidth() && r >= 0 && r < code.getHeight() && code.get(c, r);
				nv21[x + y * width] = (byte) (dark ? 20 : 235);
			}
		}
		return nv21;
	}
}
