package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kor.com.mujipassport.android.app.fragment.AddCommentFragment_;
import kor.com.mujipassport.android.app.fragment.FavoriteProductFragment;
import kor.com.mujipassport.android.app.fragment.FavoriteStoreFragment;
import kor.com.mujipassport.android.app.fragment.FromMujiFragment;
import kor.com.mujipassport.android.app.fragment.InfoWebViewFragment_;
import kor.com.mujipassport.android.app.fragment.ItemDetailFragment;
import kor.com.mujipassport.android.app.fragment.NewsDetailFragment;
import kor.com.mujipassport.android.app.fragment.NewsListFragment;
import kor.com.mujipassport.android.app.fragment.StoreDetailFragment;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.FavoriteItem;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.view.NormalSingleNewsView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The news tab and the favourites tab, each from the launcher through Start.run, then the app's own
 * tabs, options items, cells and dialogs. The app talks to the API stand-in through the proxy of Start that
 * notes each call, so the paging rules can be read off the requests the app sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsFavouriteJobsTest {

	/** The server's own root, which its links start with. */
	static String root;
	/** Each call through the proxy: its API name and its JSON body. */
	static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());

	/** Near City Hall, Seoul. */
	static final double LAT = 37.5665, LON = 126.9780;

	@BeforeClass
	public static void startServer() throws Exception {
		root = Start.proxy((path, body) -> {
			if (body.length > 0) {
				String name = path.replaceAll("/+$", "").replaceAll(".*/", "");
				calls.add(new Object[] { name, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() });
			}
		});
	}

	@After
	public void doubleColumns() {
		// the list mode is a static of the app's; put it back for the next test
		MainActivity.newsListMode = MainActivity.NEWS_LIST_MODE.DOUBLE;
	}

	// ---- C. news

	@Test
	public void newsTab_listsTheNewsOfEachCategory() throws Exception {
		MainActivity_ main = startAt(R.id.suggest_button);

		NewsListFragment page = newsPage(main, "New items");
		assertEquals(List.of("New gel ink colours", "Snack of the month"), cellTitles(page));
		assertEquals(List.of("Spring shirts are in"), texts(page.getView(), R.id.important_news_item_view));
		// the latest of them carries the new mark, the older one not
		assertEquals(View.VISIBLE, cell(page, "New gel ink colours").findViewById(R.id.new_mark).getVisibility());
		assertEquals(View.GONE, cell(page, "Snack of the month").findViewById(R.id.new_mark).getVisibility());

		page = newsPage(main, "Events");
		assertEquals(List.of("Weekend workshop at Myeongdong"), cellTitles(page));
		assertEquals(List.of("Member week"), texts(page.getView(), R.id.important_news_item_view));
	}

	@Test
	public void columnToggle_switchesTheGridBetweenOneAndTwoColumns() throws Exception {
		MainActivity_ main = startAt(R.id.suggest_button);
		NewsListFragment page = newsPage(main, "New items");
		StaggeredGridView grid = grid(page);
		assertTrue(grid.getColumnWidth() < grid.getWidth() / 2 + 1);

		menu(main, R.id.action_news_list_single);
		assertTrue(grid.getColumnWidth() > grid.getWidth() * 3 / 4);
		assertTrue(cell(page, "New gel ink colours") instanceof NormalSingleNewsView);
		// the menu now offers the way back
		assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.action_news_list_double));

		menu(main, R.id.action_news_list_double);
		assertTrue(grid.getColumnWidth() < grid.getWidth() / 2 + 1);
		assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.action_news_list_single));
	}

	@Test
	public void openNewsItem_asItsFlagsSay() throws Exception {
		MainActivity_ main = startAt(R.id.suggest_button);

		// directBrowserFlag 0: the detail, in the news tab
		tap(main, cell(newsPage(main, "New items"), "New gel ink colours"));
		assertEquals("New gel ink colours", ((TextView) newsTop(main, NewsDetailFragment.class).getView().findViewById(R.id.news_title)).getText().toString());
		back(main);

		// directBrowserFlag 1 with a link and outBrowserFlag 0 (here the important-news header): the in-app page
		newsPage(main, "Events").getView().findViewById(R.id.card_view).performClick();
		Intent modal = shadowOf(main).getNextStartedActivity();
		assertEquals(ModalActivity_.class.getName(), modal.getComponent().getClassName());
		assertEquals(InfoWebViewFragment_.class, modal.getSerializableExtra("fragmentClass"));
		String link = root + "/page/member-week";
		assertEquals(link, modal.getStringExtra("url"));
		ModalActivity_ inApp = Robolectric.buildActivity(ModalActivity_.class, modal).setup().get();
		Start.frames(inApp);
		android.webkit.WebView web = inApp.getSupportFragmentManager().findFragmentByTag(ModalActivity.TAG_MODAL).getView().findViewById(R.id.web_view);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());

		// directBrowserFlag 1 with a link and outBrowserFlag 1: the outside browser
		NewsListFragment archive = newsPage(main, "Archive");
		tap(main, cell(archive, "Partner fair"));
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(root + "/page/partner-fair", browser.getDataString());

		// directBrowserFlag 1, no link, a product code: the product
		tap(main, cell(archive, "Socks that fit"));
		ItemDetailFragment item = newsTop(main, ItemDetailFragment.class);
		Start.waitFor(() -> texts(item.getView(), R.id.title_text).contains("Right-angle socks") ? true : null);
	}

	@Test
	public void newsDetail_showsItsStoreWithTheDistanceAndOpensIt() throws Exception {
		MainActivity_ main = startAt(R.id.suggest_button);
		locate(main);

		tap(main, cell(newsPage(main, "Events"), "Weekend workshop at Myeongdong"));
		View detail = newsTop(main, NewsDetailFragment.class).getView();
		Start.frames(main);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.news_nearest_store_layout).getVisibility());
		assertEquals("Myeongdong", text(detail, R.id.news_nearest_store_name));
		float[] metres = new float[1];
		Location.distanceBetween(LAT, LON, 37.5636, 126.9826, metres);
		assertEquals((int) metres[0] + "m", text(detail, R.id.news_nearest_store_distance));

		detail.findViewById(R.id.news_nearest_store_layout).performClick();
		StoreDetailFragment store = newsTop(main, StoreDetailFragment.class);
		Start.waitFor(() -> texts(store.getView(), R.id.text_store_detail_name).contains("Myeongdong") ? true : null);
	}

	@Test
	public void clipAndUnclip_theServerKeepsTheClip() throws Exception {
		MainActivity_ main = startAt(R.id.suggest_button);
		MujiApiHelper api = MujiApiHelper_.getInstance_(main, null);
		NewsListFragment page = newsPage(main, "New items");
		View cell = cell(page, "New gel ink colours");

		// the pin on the grid cell clips
		cell.findViewById(R.id.pin_btn).performClick();
		Start.waitFor(() -> clipFlag(api, main, "N002") == 1 ? true : null);
		Start.frames(main);
		assertEquals(R.drawable.pin_a, shadowOf(((ImageButton) cell.findViewById(R.id.pin_btn)).getDrawable()).getCreatedFromResId());

		// the detail's share item offers to unclip it, and unclips
		tap(main, cell);
		newsTop(main, NewsDetailFragment.class);
		menu(main, R.id.action_share);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.from_muji_menu_unclip), dialog.getListView().getAdapter().getItem(0).toString());
		shadowOf(dialog).clickOnItem(0);
		Start.waitFor(() -> clipFlag(api, main, "N002") == 0 ? true : null);
	}

	// ---- F. favourites

	@Test
	public void favouriteProducts_listSortOpenWantHoldReviewDelete() throws Exception {
		MainActivity_ main = start();
		locate(main);
		MujiApiHelper api = MujiApiHelper_.getInstance_(main, null);
		String shirt = "4550000000037", socks = "4550000000112", sofa = "4550000000419";
		for (String jan : new String[] { shirt, socks, sofa }) {
			assertEquals(0, api.addFavoriteProduct(jan).getBody().getResultCode(main));
		}
		Start.click(main, R.id.favorite_button);

		// newest first, with the nearest store that has it
		FavoriteProductFragment list = favouriteTop(main, FavoriteProductFragment.class);
		waitRows(main, list, "Two-seat sofa", "Right-angle socks", "Organic cotton shirt");
		View shirtRow = row(list, "Organic cotton shirt");
		assertTrue(text(shirtRow, R.id.product_shop).endsWith("City Hall"));
		assertEquals(main.getString(R.string.product_stock_shop_not_find), text(row(list, "Two-seat sofa"), R.id.product_shop));

		// sort: oldest first
		menu(main, R.id.action_sort);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		waitRows(main, list, "Organic cotton shirt", "Right-angle socks", "Two-seat sofa");
		assertEquals("3：" + main.getResources().getStringArray(R.array.favorite_sort_menu_product)[3], text(list.getView(), R.id.count_text));

		// want and hold toggle on the server
		shirtRow = row(list, "Organic cotton shirt");
		shirtRow.findViewById(R.id.want_hold_comment_layout_want).performClick();
		Start.waitFor(() -> flags(api, main, shirt) [0] == 1 ? true : null);
		shirtRow.findViewById(R.id.want_hold_comment_layout_hold).performClick();
		Start.waitFor(() -> flags(api, main, shirt) [1] == 1 ? true : null);
		View wantOn = shirtRow.findViewById(R.id.want_hold_comment_layout_want_on);
		Start.waitFor(() -> wantOn.getVisibility() == View.VISIBLE ? true : null);
		shirtRow.findViewById(R.id.want_hold_comment_layout_want).performClick();
		Start.waitFor(() -> flags(api, main, shirt) [0] == 0 ? true : null);

		// review: no comment yet, so the comment form
		shirtRow.findViewById(R.id.want_hold_comment_layout_comment).performClick();
		Intent review = shadowOf(main).getNextStartedActivity();
		assertEquals(AddCommentFragment_.class, review.getSerializableExtra("fragmentClass"));
		assertEquals(shirt, review.getStringExtra("jan"));

		// a long press asks, and yes deletes it on the server
		longPress(main, row(list, "Right-angle socks"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitRows(main, list, "Organic cotton shirt", "Two-seat sofa");
		assertEquals(2, api.getFavoriteProductList(1, 10, "regdate_desc", main).getBody().getTotalCount().intValue());

		// open
		tap(main, row(list, "Organic cotton shirt"));
		ItemDetailFragment item = favouriteTop(main, ItemDetailFragment.class);
		Start.waitFor(() -> texts(item.getView(), R.id.title_text).contains("Organic cotton shirt") ? true : null);
	}

	@Test
	public void favouriteStores_listOpenDelete() throws Exception {
		MainActivity_ main = start();
		locate(main);
		MujiApiHelper api = MujiApiHelper_.getInstance_(main, null);
		for (String shop : new String[] { "1001", "2001" }) {
			assertEquals(0, api.addFavoriteStore(shop, "KR").getBody().getResultCode(main));
		}
		Start.click(main, R.id.favorite_button);
		favouriteTop(main, FavoriteProductFragment.class);
		Start.click(main, R.id.action_search_store);

		FavoriteStoreFragment list = favouriteTop(main, FavoriteStoreFragment.class);
		waitRows(main, list, "Haeundae", "City Hall");
		float[] metres = new float[1];
		Location.distanceBetween(LAT, LON, 37.5663, 126.9779, metres);
		assertEquals((int) metres[0] + "m", text(row(list, "City Hall"), R.id.store_distance));

		longPress(main, row(list, "Haeundae"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitRows(main, list, "City Hall");
		assertEquals(1, api.getFavoriteStoreList(1, 10, "regdate_desc").getBody().getTotalCount().intValue());

		tap(main, row(list, "City Hall"));
		StoreDetailFragment store = favouriteTop(main, StoreDetailFragment.class);
		Start.waitFor(() -> texts(store.getView(), R.id.text_store_detail_name).contains("City Hall") ? true : null);
	}

	// ---- rules

	@Test
	public void paging_newsAndFavouriteProducts_askForTheNextPageOnScrollAndStopAtTheEnd() throws Exception {
		calls.clear();
		MainActivity_ main = startAt(R.id.suggest_button);

		// the archive has 12 news: 10, then 2 when scrolled to the end, then an empty page ends it
		NewsListFragment archive = newsPage(main, "Archive");
		StaggeredGridView grid = grid(archive);
		Start.frames(main);
		// the page's loads so far are of the first page only, and its end is not on screen
		assertTrue(grid.getLastVisiblePosition() < grid.getAdapter().getCount() - 1);
		List<Integer> first = starts("getMujiNewsList", "newsCategoryId", 4);
		assertEquals(Collections.nCopies(first.size(), 1), first);
		for (int page = 1; page <= 3; page++) {
			scrollToEnd(main, grid);
			settle(main);
		}
		List<Integer> all = starts("getMujiNewsList", "newsCategoryId", 4);
		assertEquals(List.of(11, 13), all.subList(first.size(), all.size()));
		assertEquals(12, grid.getAdapter().getCount() - grid.getHeaderViewsCount());

		// ten favourite products: a full page, then one more ask that comes back empty
		MujiApiHelper api = MujiApiHelper_.getInstance_(main, null);
		String[] jans = { "4550000000020", "4550000000037", "4550000000044", "4550000000112", "4550000000129",
			"4550000000211", "4550000000310", "4550000000327", "4550000000419", "4550000000518" };
		for (String jan : jans) {
			api.addFavoriteProduct(jan);
		}
		calls.clear();
		Start.click(main, R.id.favorite_button);
		FavoriteProductFragment list = favouriteTop(main, FavoriteProductFragment.class);
		settle(main);
		Start.waitFor(() -> list.getListAdapter() != null && list.getListAdapter().getCount() == 10 ? true : null);
		assertTrue(list.getListView().getLastVisiblePosition() < 9);
		assertEquals(List.of(), starts("getFavoriteProductList", null, null).stream().filter(start -> start != 1).toList());
		scrollToEnd(main, list.getListView());
		Start.waitFor(() -> starts("getFavoriteProductList", null, null).contains(11) ? true : null);
		scrollToEnd(main, list.getListView());
		settle(main);
		assertEquals(1, Collections.frequency(starts("getFavoriteProductList", null, null), 11));
		assertEquals(10, list.getListAdapter().getCount());
	}

	@Test
	public void favouriteStoreSort_byRegionOldestAndNewest() throws Exception {
		MainActivity_ main = start();
		MujiApiHelper api = MujiApiHelper_.getInstance_(main, null);
		for (String shop : new String[] { "1001", "2001", "1004" }) {
			api.addFavoriteStore(shop, "KR");
		}
		Start.click(main, R.id.favorite_button);
		favouriteTop(main, FavoriteProductFragment.class);
		Start.click(main, R.id.action_search_store);
		FavoriteStoreFragment list = favouriteTop(main, FavoriteStoreFragment.class);

		// newest first by default
		waitRows(main, list, "Gwanghwamun", "Haeundae", "City Hall");
		String[] sorts = main.getResources().getStringArray(R.array.favorite_sort_menu_store);
		String[][] orders = { { "Haeundae", "Gwanghwamun", "City Hall" }, { "City Hall", "Haeundae", "Gwanghwamun" },
			{ "Gwanghwamun", "Haeundae", "City Hall" } };
		for (int i = 0; i < 3; i++) {
			menu(main, R.id.action_sort);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			waitRows(main, list, orders[i]);
			assertEquals("3：" + sorts[i], text(list.getView(), R.id.count_text));
		}
	}

	// ---- helpers

	/** The start, then a tab, once its loads are done. */
	static MainActivity_ startAt(int tab) throws Exception {
		MainActivity_ main = start();
		Start.click(main, tab);
		settle(main);
		return main;
	}

	/**
	 * Plays the host until the app has no call out for a while: the news tab asks for its categories both when it
	 * resumes and when it is shown, and puts a new category pager up for each answer.
	 */
	static void settle(Activity activity) throws Exception {
		int[] quiet = { 0 };
		Start.waitFor(() -> {
			Start.frames(activity);
			quiet[0] = Start.open.get() == 0 ? quiet[0] + 1 : 0;
			return quiet[0] >= 5 ? true : null;
		});
	}

	/** The start; the main window then has the focus, as a shown window has (the grid's taps need it). */
	static MainActivity_ start() throws Exception {
		MainActivity_ main = Start.run(false);
		main.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
		Start.frames(main);
		return main;
	}

	/** Location permission and a fix near City Hall, through Android's LocationManager. */
	static void locate(Activity activity) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(manager).setLocationEnabled(true);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LON);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		Start.frames(activity);
	}

	/** Turns the news tab's category pager to the page titled so, by tapping the strip's next title, and waits for its news. */
	static NewsListFragment newsPage(MainActivity_ main, String category) throws Exception {
		FromMujiFragment fromMuji = newsTop(main, FromMujiFragment.class);
		androidx.viewpager.widget.ViewPager pager = fromMuji.getView().findViewById(R.id.from_muji_pager);
		ViewGroup strip = Start.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i) instanceof androidx.viewpager.widget.PagerTabStrip) {
					return (ViewGroup) pager.getChildAt(i);
				}
			}
			return null;
		});
		for (int i = 0; i < 5 && !category.equals(String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem()))); i++) {
			strip.getChildAt(2).performClick();
			Start.frames(main);
		}
		assertEquals(category, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		settle(main);
		NewsListFragment page = Start.waitFor(() -> {
			for (Fragment f : fromMuji.getChildFragmentManager().getFragments()) {
				if (f instanceof NewsListFragment && f.getUserVisibleHint() && f.getView() != null
					&& grid(f).getAdapter() != null && grid(f).getAdapter().getCount() > grid(f).getHeaderViewsCount()) {
					return (NewsListFragment) f;
				}
			}
			return null;
		});
		Start.frames(main);
		return page;
	}

	/** The fragment on top of the news tab, once it is of the given class and has its view. */
	static <T extends Fragment> T newsTop(MainActivity_ main, Class<T> type) throws Exception {
		return top(main, 0, R.id.news_container, type);
	}

	static <T extends Fragment> T favouriteTop(MainActivity_ main, Class<T> type) throws Exception {
		return top(main, 3, R.id.favorite_container, type);
	}

	static <T extends Fragment> T top(MainActivity_ main, int tab, int container, Class<T> type) throws Exception {
		T top = Start.waitFor(() -> {
			Fragment root = SceneManager_.getInstance_(main).getFragment(tab);
			Fragment f = root == null || !root.isAdded() ? null : root.getChildFragmentManager().findFragmentById(container);
			return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
		});
		Start.frames(main);
		return top;
	}

	static StaggeredGridView grid(Fragment page) {
		return page.getView().findViewById(R.id.grid_view);
	}

	/** The titles of the news cells on screen, in the grid's order. */
	static List<String> cellTitles(NewsListFragment page) {
		List<String> titles = new ArrayList<>();
		StaggeredGridView grid = grid(page);
		for (int i = 0; i < grid.getChildCount(); i++) {
			titles.addAll(texts(grid.getChildAt(i), R.id.news_list_title_text_view));
		}
		return titles;
	}

	static View cell(NewsListFragment page, String title) {
		StaggeredGridView grid = grid(page);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (texts(grid.getChildAt(i), R.id.news_list_title_text_view).contains(title)) {
				return grid.getChildAt(i);
			}
		}
		throw new AssertionError("no news cell " + title + " in " + cellTitles(page));
	}

	/** Waits until the list shows these rows (their first text is the name), in this order. */
	static void waitRows(Activity activity, androidx.fragment.app.ListFragment list, String... names) throws Exception {
		Start.waitFor(() -> {
			Start.frames(activity);
			return rowNames(list).equals(List.of(names)) ? true : null;
		});
	}

	static List<String> rowNames(androidx.fragment.app.ListFragment list) {
		List<String> names = new ArrayList<>();
		ListView view = list.getListView();
		for (int i = 0; i < view.getChildCount(); i++) {
			names.add(firstName(view.getChildAt(i)));
		}
		return names;
	}

	static String firstName(View row) {
		for (int id : new int[] { R.id.want_hold_comment_textview_item, R.id.store_name }) {
			View name = row.findViewById(id);
			if (name != null) {
				return ((TextView) name).getText().toString();
			}
		}
		return null;
	}

	static View row(androidx.fragment.app.ListFragment list, String name) {
		ListView view = list.getListView();
		for (int i = 0; i < view.getChildCount(); i++) {
			if (name.equals(firstName(view.getChildAt(i)))) {
				return view.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name + " in " + rowNames(list));
	}

	/** The texts of the shown views with this id under the root, in tree order. */
	static List<String> texts(View root, int id) {
		List<String> found = new ArrayList<>();
		if (root == null || root.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (root.getId() == id && root instanceof TextView) {
			found.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** An options item, as the action bar hands it to the activity, once the menu offers it. */
	static void menu(MainActivity_ main, int id) throws Exception {
		Start.waitFor(() -> {
			main.invalidateOptionsMenu();
			Start.frames(main);
			return shadowOf(main).getOptionsMenu() != null && shadowOf(main).getOptionsMenu().findItem(id) != null ? true : null;
		});
		assertTrue(shadowOf(main).clickMenuItem(id));
		Start.frames(main);
	}

	static void back(MainActivity_ main) {
		main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		Start.frames(main);
	}

	/** A finger's tap on a cell of a list or grid, given to the list. */
	static void tap(Activity activity, View cell) {
		touch(activity, cell, 50);
	}

	static void longPress(Activity activity, View cell) {
		touch(activity, cell, ViewConfiguration.getLongPressTimeout() + 200);
	}

	static void touch(Activity activity, View cell, long holdMillis) {
		ViewGroup list = (ViewGroup) cell.getParent();
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		Start.frames(activity);
	}

	/** Finger drags up the list until its last item is on screen. */
	static void scrollToEnd(Activity activity, AbsListView list) {
		for (int n = 0; n < 20 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; n++) {
			float x = list.getWidth() / 2f, from = list.getHeight() * 0.8f;
			long down = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int i = 1; i <= 10; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, from - i * list.getHeight() * 0.06f, 0));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, from - 10 * list.getHeight() * 0.06f, 0));
			Start.frames(activity);
		}
		Start.frames(activity);
	}

	/** The "start" of each call by that name (and, when given, with that key's value), in order. */
	static List<Integer> starts(String name, String key, Integer value) {
		List<Integer> found = new ArrayList<>();
		synchronized (calls) {
			for (Object[] call : calls) {
				JsonObject body = (JsonObject) call[1];
				if (name.equals(call[0]) && (key == null || (body.has(key) && body.get(key).getAsInt() == value))) {
					found.add(body.get("start").getAsInt());
				}
			}
		}
		return found;
	}

	/** The clip flag the server gives now for a news item, by a later reply. */
	static int clipFlag(MujiApiHelper api, Activity activity, String newsId) {
		for (int category = 1; category <= 4; category++) {
			for (News news : api.getNewsList(category, 1, 10, activity).getBody().getNews()) {
				if (newsId.equals(news.getNewsId())) {
					return news.getClipFlag();
				}
			}
		}
		throw new AssertionError("no news " + newsId);
	}

	/** The want and hold flags the server gives now for a favourite product. */
	static int[] flags(MujiApiHelper api, Activity activity, String jan) {
		for (FavoriteItem item : api.getFavoriteProductList(1, 10, "regdate_desc", activity).getBody().getItems()) {
			if (jan.equals(item.getJan())) {
				return new int[] { item.getWantFlag(), item.getHoldFlag() };
			}
		}
		throw new AssertionError("no favourite " + jan);
	}
}
