package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.IntStream;

import kor.com.mujipassport.android.app.adapter.CouponAdapter;
import kor.com.mujipassport.android.app.fragment.AddCommentFragment_;
import kor.com.mujipassport.android.app.fragment.CouponDetailWebViewFragment_;
import kor.com.mujipassport.android.app.fragment.FromMujiFragment;
import kor.com.mujipassport.android.app.fragment.NewsFragment_;
import kor.com.mujipassport.android.app.helper.PointSortHelper;
import kor.com.mujipassport.android.app.manager.CustomProgressDialog;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.Coupon;
import kor.com.mujipassport.android.app.model.api.Mile;
import kor.com.mujipassport.android.app.model.api.Point;
import kor.com.mujipassport.android.app.model.api.PurchaseItem;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.view.PointHistoryHeaderView;
import kor.com.mujipassport.android.app.view.PointHistoryHeaderView_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The drawer's record screens, each reached from the start (a new member from the launcher) by opening the
 * drawer with the home button and tapping its item; then the rules they rest on (the point sort and the nearest
 * expiry, the purchase-history sort keys).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerRecordsJobsTest {

	static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy/MM/dd");

	/** While set, getMileHistory replies wait until it is counted down, as from a slow server. */
	static volatile CountDownLatch held;

	@BeforeClass
	public static void server() throws Exception {
		Start.proxy((path, body) -> {
			CountDownLatch latch = held;
			if (latch != null && path.endsWith("/getMileHistory/")) {
				try {
					latch.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	@Test
	public void drawerNews_showsTheNewsTabContentInTheModal() throws Exception {
		ModalActivity_ modal = drawer(R.id.news_button);

		assertTrue(content(modal) instanceof NewsFragment_);
		// the category pager goes into the modal's own news fragment, its first page lists that category's news
		Start.waitFor(() -> texts(modal).contains("Snack of the month") ? true : null);
		List<Fragment> shown = content(modal).getChildFragmentManager().getFragments();
		assertTrue(shown.toString(), shown.get(0) instanceof FromMujiFragment);
		assertTrue(texts(modal).containsAll(Arrays.asList("News", "New items", "Events", "Spring shirts are in",
			"New gel ink colours")));
	}

	@Test
	public void myCoupons_listsThemBrightensOnTapOpensDetailAndScrollsToACode() throws Exception {
		ModalActivity_ modal = drawer(R.id.coupon_button);
		ListView list = rows(modal, R.id.coupon_list, 2);
		// the member's coupons valid today, from the server
		assertEquals(Arrays.asList("9100000000011", "9100000000028"), barcodes(list));
		assertTrue(list.getChildAt(1).getBottom() > list.getHeight());

		// a tap on a coupon lights the screen fully for six seconds
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, modal.getWindow().getAttributes().screenBrightness, 0f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, modal.getWindow().getAttributes().screenBrightness, 0f);

		// a tap on its picture opens its detail page
		list.getChildAt(0).findViewById(R.id.coupon_image).performClick();
		Start.frames(modal);
		assertTrue(content(modal) instanceof CouponDetailWebViewFragment_);
		WebView page = find(content(modal).getView(), WebView.class);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/page/coupon-clothing"));

		// the page's alert for a coupon opens the list again with couponCode, which scrolls to that coupon
		shadowOf(page).getWebChromeClient().onJsAlert(page, shadowOf(page).getLastLoadedUrl(),
			"mujipassport:couponDetail/9100000000028", new JsResult(result -> { }));
		ModalActivity_ again = Start.next(modal, ModalActivity_.class);
		assertTrue(modal.isFinishing());
		ListView scrolled = rows(again, R.id.coupon_list, 2);
		Start.frames(again);
		// the list moves up until that coupon's row (which opened partly below the fold) is wholly in view
		assertTrue(scrolled.getChildAt(0).getTop() < 0);
		assertEquals(scrolled.getHeight(), scrolled.getChildAt(1).getBottom());
	}

	@Test
	public void myCoupons_aCouponWithoutAPictureShowsAsText() throws Exception {
		ModalActivity_ modal = drawer(R.id.coupon_button);
		ListView list = rows(modal, R.id.coupon_list, 2);
		// a coupon without an image URL comes before one with a picture: its row shows its name, rate and barcode
		Coupon text = new Gson().fromJson("{\"barcode\":\"9100000000042\",\"name\":\"30% off stationery\","
			+ "\"startDate\":\"20250101\",\"endDate\":\"20991231\",\"discountRate\":30,\"thresholdMin\":0}", Coupon.class);
		((CouponAdapter) list.getAdapter()).refreshList(Arrays.asList(text, (Coupon) list.getAdapter().getItem(0)));
		Start.frames(modal);
		assertTrue(texts(modal).toString(), texts(modal).containsAll(Arrays.asList("30% off stationery",
			7.0 + modal.getString(R.string.percentage_price), "2025/01/01～2099/12/31", "9100000000042")));
	}

	@Test
	public void mileHistory_showsTheYearsTotalsAndListThenLastYearsOnTheToggle() throws Exception {
		int year = LocalDate.now().getYear();
		// the new member's purchases (20, 8 and 2 days ago) give this year's miles; last year has two campaign miles
		int purchasesThisYear = (int) IntStream.of(20, 8, 2).filter(d -> LocalDate.now().minusDays(d).getYear() == year).count();

		ModalActivity_ modal = drawer(R.id.mile_history_button);
		ListView list = rows(modal, android.R.id.list, purchasesThisYear);
		assertMiles(modal, list, year);
		assertEquals(modal.getString(R.string.mile_history_current_year), text(modal, R.id.mile_title));

		Start.click(modal, R.id.year_msg_btn);
		ListView old = rows(modal, android.R.id.list, 2 + 3 - purchasesThisYear);
		assertMiles(modal, old, year - 1);
		assertEquals(modal.getString(R.string.mile_history_before_year), text(modal, R.id.mile_title));
		assertTrue(mileRows(old).stream().anyMatch(m -> m.getMileAmount() == 150000f));
		assertEquals(View.VISIBLE, modal.findViewById(R.id.top_back_button).getVisibility());
	}

	@Test
	public void mileHistory_closedWhileLoading_takesItsProgressDialogAway() throws Exception {
		// no progress dialog left from an earlier test
		ReflectionHelpers.setStaticField(ProgressManager.class, "dialog", null);
		held = new CountDownLatch(1);
		try {
			ModalActivity_ modal = drawer(R.id.mile_history_button);
			Start.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing() ? true : null);
			// the screen is closed and gone before the year's miles come
			Start.click(modal, R.id.top_close_button);
			assertTrue(modal.isFinishing());
			ReflectionHelpers.callInstanceMethod(Activity.class, modal, "performPause");
			ReflectionHelpers.callInstanceMethod(Activity.class, modal, "performStop",
				ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "closed"));
			ReflectionHelpers.callInstanceMethod(Activity.class, modal, "performDestroy");
		} finally {
			held.countDown();
			held = null;
		}
		Start.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true);
	}

	@Test
	public void purchaseHistory_listsPurchasesAndTheRowActionsReachTheServer() throws Exception {
		ModalActivity_ modal = drawer(R.id.purchase_history_button);
		ListView list = rows(modal, android.R.id.list, 3);
		// newest first by default
		assertEquals(Arrays.asList("4550000000518", "4550000000310", "4550000000037"), jans(list));
		assertEquals("Your purchases at stores\n3：Newest purchase first", text(modal, R.id.header_textview));

		View row = list.getChildAt(0);
		PurchaseItem bananas = (PurchaseItem) list.getAdapter().getItem(0);
		row.findViewById(R.id.fav_button).performClick();
		Start.waitFor(() -> bananas.getFavorite() == 1 ? true : null);
		row.findViewById(R.id.want_hold_comment_layout_hold).performClick();
		Start.waitFor(() -> row.findViewById(R.id.want_hold_comment_layout_hold_on).getVisibility() == View.VISIBLE ? true : null);
		assertEquals(View.GONE, row.findViewById(R.id.want_hold_comment_layout_hold_off).getVisibility());
		// no review yet: the comment button opens the review form for that product
		row.findViewById(R.id.want_hold_comment_layout_comment).performClick();
		Intent form = shadowOf(modal).getNextStartedActivity();
		assertEquals(AddCommentFragment_.class, form.getSerializableExtra("fragmentClass"));
		assertEquals("4550000000518", form.getStringExtra("jan"));

		// the screen goes off and on with the list shown: the sort button is back, and tapping it opens the sort list
		ReflectionHelpers.callInstanceMethod(Activity.class, modal, "performPause");
		ReflectionHelpers.callInstanceMethod(Activity.class, modal, "performResume",
			ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "screen on"));
		Start.frames(modal);
		assertEquals(View.VISIBLE, modal.findViewById(R.id.top_sort_button).getVisibility());

		// the next reply (here after a re-sort) carries the favourite and the hold from the server
		sort(modal, 0);
		Start.waitFor(() -> jans(list).equals(Arrays.asList("4550000000037", "4550000000310", "4550000000518")) ? true : null);
		PurchaseItem reloaded = (PurchaseItem) list.getAdapter().getItem(2);
		assertEquals(1, reloaded.getFavorite().intValue());
		assertEquals(1, reloaded.getHoldFlag().intValue());
		// each row's star shows its product's favourite state (only the bananas are a favourite)
		Start.frames(modal);
		for (int i = 0; i < 3; i++) {
			assertEquals("row " + i, i == 2, list.getChildAt(i).findViewById(R.id.fav_button).isSelected());
		}
	}

	@Test
	public void pointHistory_showsUsablePointsByExpiryWithTotalAndNearestExpiry() throws Exception {
		ModalActivity_ modal = drawer(R.id.point_history_button);
		// rows: the header view, the usable section (title + 2), the history section (title + 3)
		ListView list = rows(modal, android.R.id.list, 8);
		Adapter rows = list.getAdapter();
		String soon = LocalDate.now().plusDays(40).format(SHOWN);

		assertEquals("1,290", text(modal, R.id.point_amounts));
		assertEquals("290 points expire on " + soon + ".", text(modal, R.id.point_expired_tips));
		// the server sends the newest first; the usable ones are shown by expiry, the spent and the expired left out
		assertNull(rows.getItem(1));
		assertEquals("Purchase points", ((Point) rows.getItem(2)).getName());
		assertEquals(290, ((Point) rows.getItem(2)).getBalance());
		assertEquals("Welcome points", ((Point) rows.getItem(3)).getName());
		assertNull(rows.getItem(4));
		assertEquals(0, ((Point) rows.getItem(7)).getBalance());
		assertTrue(texts(modal).containsAll(Arrays.asList(soon, LocalDate.now().plusDays(365).format(SHOWN))));
	}

	@Test
	public void pointRules_usablePointsSortByExpiry_andTheTipShowsOnlyAnAmountDueOnADate() {
		List<Point> points = new ArrayList<>();
		for (String expiry : new String[] {"20270301", "20261231", "20270101", "20261231"}) {
			points.add(new Gson().fromJson("{\"expireDate\":\"" + expiry + "\"}", Point.class));
		}
		Collections.sort(points, new PointSortHelper());
		List<String> sorted = new ArrayList<>();
		points.forEach(p -> sorted.add(p.getExpireDate()));
		assertEquals(Arrays.asList("20261231", "20261231", "20270101", "20270301"), sorted);
		assertEquals(0, new PointSortHelper().compare(points.get(0), points.get(1)));

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("290 points expire on 2027/01/26.", tip(host, 290, "20270126"));
		assertNull(tip(host, 0, "20270126"));
		assertNull(tip(host, null, "20270126"));
		assertNull(tip(host, 290, null));
	}

	@Test
	public void purchaseSortKeys_eachMenuEntryGetsTheOrderItNames() throws Exception {
		ModalActivity_ modal = drawer(R.id.purchase_history_button);
		ListView list = rows(modal, android.R.id.list, 3);
		String[] names = modal.getResources().getStringArray(R.array.purchase_history_sort_menu);
		// purchase_date_asc; purchase_date_desc; category (shirt 11, pen 22, bananas 31), each from the server
		List<List<String>> orders = Arrays.asList(
			Arrays.asList("4550000000037", "4550000000310", "4550000000518"),
			Arrays.asList("4550000000518", "4550000000310", "4550000000037"),
			Arrays.asList("4550000000037", "4550000000310", "4550000000518"));
		for (int i : new int[] {0, 2, 1}) {
			sort(modal, i);
			String header = "Your purchases at stores\n3：" + names[i];
			Start.waitFor(() -> header.equals(text(modal, R.id.header_textview)) ? true : null);
			assertEquals(names[i], orders.get(i), jans(list));
		}
	}

	// ---- the path and what the screens show

	/** From the start: the home button opens the drawer, the item is tapped, the modal screen it starts is followed. */
	static ModalActivity_ drawer(int item) throws Exception {
		MainActivity_ main = Start.run(false);
		shadowOf(main).clickMenuItem(android.R.id.home);
		Start.frames(main);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		Start.click(main, item);
		ModalActivity_ modal = Start.next(main, ModalActivity_.class);
		Start.frames(modal);
		return modal;
	}

	static Fragment content(ModalActivity_ modal) {
		return modal.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Waits until the list has the given number of rows (header views included) and lays them out. */
	static ListView rows(Activity activity, int id, int count) throws Exception {
		ListView list = Start.waitFor(() -> {
			ListView l = activity.findViewById(id);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() == count ? l : null;
		});
		Start.frames(activity);
		return list;
	}

	static void sort(ModalActivity_ modal, int entry) {
		Start.click(modal, R.id.top_sort_button);
		DialogFragment menu = (DialogFragment) modal.getSupportFragmentManager().findFragmentByTag("ListDialogFragment");
		ListView entries = ((AlertDialog) menu.getDialog()).getListView();
		entries.performItemClick(null, entry, entry);
		Start.frames(modal);
	}

	static List<String> jans(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((PurchaseItem) list.getAdapter().getItem(i)).getJan());
		}
		return out;
	}

	static List<String> barcodes(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((Coupon) list.getAdapter().getItem(i)).getBarcode());
		}
		return out;
	}

	static List<Mile> mileRows(ListView list) {
		List<Mile> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add((Mile) list.getAdapter().getItem(i));
		}
		return out;
	}

	/** The year's rows are all of that year, and the total and range shown are theirs. */
	static void assertMiles(ModalActivity_ modal, ListView list, int year) {
		float sum = 0;
		for (Mile mile : mileRows(list)) {
			assertTrue(mile.getMileDate(), mile.getMileDate().startsWith(String.valueOf(year)));
			sum += mile.getMileAmount();
		}
		assertEquals(CommonUtil.intFormat((int) sum), text(modal, R.id.mile_amounts));
		assertEquals("Miles counted from 1 Jan " + year + " to 31 Dec " + year, text(modal, R.id.mile_accept_range));
	}

	/** The header's expiry tip for these values, or null when it is hidden. */
	static String tip(Activity host, Integer amount, String date) {
		// the header also shows the account's own points when its request returns: no account here
		MujiAccountInfoManager_.getInstance_(host).initAccountInfoResponse(host);
		PointHistoryHeaderView header = PointHistoryHeaderView_.build(host);
		header.bind(1290, amount, date);
		shadowOf(Looper.getMainLooper()).idle();
		TextView tip = header.findViewById(R.id.point_expired_tips);
		assertEquals("1,290", ((TextView) header.findViewById(R.id.point_amounts)).getText().toString());
		return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : null;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		texts(activity.getWindow().getDecorView(), out);
		return out;
	}

	static void texts(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
