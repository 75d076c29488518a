package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.util.List;
import java.util.function.Supplier;

import com.google.gson.JsonObject;

import kor.com.mujipassport.android.app.fragment.CouponListFragment_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.BaseComment;
import kor.com.mujipassport.android.app.model.api.CouponRedeem;
import kor.com.mujipassport.android.app.model.api.Gift;
import kor.com.mujipassport.android.app.model.api.WantHoldCommentJanItem;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** The drawer's exchange, history, settings and info screens and the reviews. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangeSettingsReviewJobsTest {

	@BeforeClass
	public static void server() {
		Start.server();
	}

	@Test
	public void exchangePoints_listsSortsShowsDetailAndOpensTheExchangePage() throws Exception {
		MainActivity_ main = Start.run(false);
		String barcode = new MujiPreference_(main).barcodeNo().get();
		ModalActivity_ modal = drawer(main, R.id.gift_list_button);

		// the gifts on offer, newest first, with the member's 1,290 points
		waitFor(() -> rows(modal) == 3 ? true : null);
		// (the list's reply writes 1,290, the cached account info 1290; whichever comes last stays)
		assertEquals("1290", text(modal, R.id.point_tv).replace(",", ""));
		assertEquals("3", text(modal, R.id.item_num_tv));
		assertEquals(modal.getString(R.string.side_menu_ex_coupon), text(modal, R.id.modal_title));

		// sorted by fewest points first
		Start.click(modal, R.id.top_sort_button);
		shadowOf(latestDialog()).clickOnItem(1);
		waitFor(() -> rows(modal) == 3 && "Notebook set".equals(((Gift) item(modal, 0)).getItem_name()) ? true : null);
		assertEquals("Canvas tote bag", ((Gift) item(modal, 1)).getItem_name());
		assertEquals("Ultrasonic aroma diffuser", ((Gift) item(modal, 2)).getItem_name());
		assertEquals(modal.getResources().getStringArray(R.array.gift_sort_menu)[1], text(modal, R.id.sort_type_tv));

		// a gift's detail; 800 points are enough, and the button opens the exchange page for this member and gift
		openDetail(modal, 1, "Canvas tote bag");
		assertEquals(modal.getString(R.string.side_menu_section_gift_detail), text(modal, R.id.modal_title));
		assertExchange(modal, true);
		Start.click(modal, R.id.exchange_button);
		WebView page = modal.findViewById(R.id.gift_web_view);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/web/gift/" + barcode + "/102"));

		// back at the list, the coupon tab lists the coupons to exchange; 1,200 points are enough for the furniture one
		Start.click(modal, R.id.top_back_button);
		Start.click(modal, R.id.top_back_button);
		waitFor(() -> rows(modal) == 3 ? true : null);
		Start.click(modal, R.id.action_coupon_list);
		waitFor(() -> rows(modal) == 2 && modal.findViewById(R.id.gift_web_view) == null ? true : null);
		assertEquals("2", text(modal, R.id.item_num_tv));
		openDetail(modal, 0, "15% off furniture");
		assertEquals(modal.getString(R.string.action_coupon_detail), text(modal, R.id.modal_title));
		assertExchange(modal, true);
		Start.click(modal, R.id.exchange_button);
		WebView couponPage = modal.findViewById(R.id.coupon_web_view);
		assertTrue(shadowOf(couponPage).getLastLoadedUrl().endsWith("/web/coupon/" + barcode + "/RC002"));

		// back to the gifts: the gift list shows its SORT button again
		Start.click(modal, R.id.top_back_button);
		Start.click(modal, R.id.top_back_button);
		waitFor(() -> rows(modal) == 2 ? true : null);
		Start.click(modal, R.id.action_gift_list);
		waitFor(() -> rows(modal) == 3 && modal.findViewById(R.id.action_coupon_list) != null ? true : null);
		assertEquals(View.VISIBLE, modal.findViewById(R.id.top_sort_button).getVisibility());
	}

	/** The exchange button's rule: on only when the member's points are at least the redeem points. */
	@Test
	public void exchangeButton_isOnOnlyWhenThePointsCoverTheRedeemPoints() throws Exception {
		MainActivity_ main = Start.run(false);
		ModalActivity_ modal = drawer(main, R.id.gift_list_button);
		// every gift and coupon as the server gives them, against the member's 1,290 points
		waitFor(() -> rows(modal) == 3 ? true : null);
		for (int row = 0; row < 3; row++) {
			Gift gift = (Gift) item(modal, row);
			openDetail(modal, row, gift.getItem_name());
			assertExchange(modal, 1290 >= gift.getRedeem_point());
			Start.click(modal, R.id.top_back_button);
		}
		Start.click(modal, R.id.action_coupon_list);
		waitFor(() -> rows(modal) == 2 && item(modal, 0) instanceof CouponRedeem ? true : null);
		for (int row = 0; row < 2; row++) {
			CouponRedeem coupon = (CouponRedeem) item(modal, row);
			openDetail(modal, row, coupon.getCoupon_name());
			assertExchange(modal, 1290 >= coupon.getRedeem_point());
			Start.click(modal, R.id.top_back_button);
		}

		// at the edge (the stand-in's members all hold 1,290 points, so its reply is given with other points):
		// as many points as the gift needs keep the button on, one fewer turns it off
		Start.click(modal, R.id.action_gift_list);
		waitFor(() -> rows(modal) == 3 && item(modal, 0) instanceof Gift ? true : null);
		openDetail(modal, 0, "Canvas tote bag");
		Gift reply = MujiApiHelper_.getInstance_(modal, null).getGiftDetail(102).getBody();
		reply.setPoint(800);
		giveReply(modal, "resultGetPointGiftDetailApi", Gift.class, reply);
		assertExchange(modal, true);
		reply.setPoint(799);
		giveReply(modal, "resultGetPointGiftDetailApi", Gift.class, reply);
		assertExchange(modal, false);
	}

	/** The exchange page's alerts (Robolectric's WebView runs no page script, so the alerts it would send are given). */
	@Test
	public void exchangePageAlerts_retitleRefreshTheAccountPopOrOpenTheCoupons() throws Exception {
		MainActivity_ main = Start.run(false);
		// the app keeps its caches only with the storage permission it asks for at the start
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ModalActivity_ modal = drawer(main, R.id.gift_list_button);
		File account = new File(modal.getFilesDir(), "MUJI_PRODUCT/GETACOUNT.dat");

		// the gift page: confirm and exchanged retitle; exchanged also refreshes the stored account and offers close
		WebView page = exchangePage(modal, 0, R.id.gift_web_view);
		assertTrue(alert(page, "mujipassport:giftConfirm"));
		assertEquals(modal.getString(R.string.webview_title_gift_confirm), text(modal, R.id.modal_title));
		account.delete();
		alert(page, "mujipassport:giftExchanged");
		assertEquals(modal.getString(R.string.webview_title_gift_finish), text(modal, R.id.modal_title));
		assertEquals(View.VISIBLE, modal.findViewById(R.id.top_close_button).getVisibility());
		assertEquals(View.GONE, modal.findViewById(R.id.top_back_button).getVisibility());
		waitFor(() -> account.length() > 0 ? true : null);
		// an unknown message changes nothing
		alert(page, "mujipassport:somethingElse");
		assertEquals(modal.getString(R.string.webview_title_gift_finish), text(modal, R.id.modal_title));
		assertEquals(2, modal.getSupportFragmentManager().getBackStackEntryCount());
		// couponReturn and loginSuccessed go back one step, to the detail
		alert(page, "mujipassport:couponReturn");
		assertEquals(1, modal.getSupportFragmentManager().getBackStackEntryCount());
		waitFor(() -> "Canvas tote bag".equals(text(modal, R.id.title_text)) ? true : null);
		page = exchangePage(modal, -1, R.id.gift_web_view);
		alert(page, "mujipassport:loginSuccessed");
		assertEquals(1, modal.getSupportFragmentManager().getBackStackEntryCount());
		waitFor(() -> "Canvas tote bag".equals(text(modal, R.id.title_text)) ? true : null);
		// giftDetail goes back to the gift list
		page = exchangePage(modal, -1, R.id.gift_web_view);
		alert(page, "mujipassport:giftDetail");
		assertEquals(0, modal.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(3, rows(modal));
		assertEquals(modal.getString(R.string.side_menu_ex_coupon), text(modal, R.id.modal_title));

		// the coupon page: exchanged retitles, refreshes the account and offers close; couponList goes back to the list
		Start.click(modal, R.id.action_coupon_list);
		waitFor(() -> rows(modal) == 2 ? true : null);
		page = exchangePage(modal, 1, R.id.coupon_web_view);
		account.delete();
		alert(page, "mujipassport:couponExchanged");
		assertEquals(modal.getString(R.string.webview_title_coupon_finish), text(modal, R.id.modal_title));
		assertEquals(View.VISIBLE, modal.findViewById(R.id.top_close_button).getVisibility());
		waitFor(() -> account.length() > 0 ? true : null);
		alert(page, "mujipassport:couponList");
		assertEquals(0, modal.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(2, rows(modal));
		// couponDetail/<code> opens my coupons at that coupon, in place of this screen
		page = exchangePage(modal, 1, R.id.coupon_web_view);
		alert(page, "mujipassport:couponDetail/9100000000011");
		assertTrue(modal.isFinishing());
		Intent coupons = started(modal);
		assertEquals(ModalActivity_.class.getName(), coupons.getComponent().getClassName());
		assertEquals(CouponListFragment_.class, coupons.getSerializableExtra("fragmentClass"));
		assertEquals("9100000000011", coupons.getStringExtra("couponCode"));
		assertEquals(modal.getString(R.string.side_menu_coupon), coupons.getStringExtra("modalTitle"));
	}

	@Test
	public void exchangeHistory_showsGiftAndCouponExchangesSorted() throws Exception {
		MainActivity_ main = Start.run(false);
		ModalActivity_ modal = drawer(main, R.id.gift_history_button);

		// the member's two gift exchanges, oldest first
		waitFor(() -> rows(modal) == 2 ? true : null);
		assertEquals(modal.getString(R.string.gift_list_point_title), text(modal, R.id.modal_title));
		assertEquals("2", text(modal, R.id.item_num_tv));
		assertEquals(modal.getResources().getStringArray(R.array.gift_history_sort_menu)[0], text(modal, R.id.sort_type_tv));
		assertEquals("Canvas tote bag", rowText(modal, 0, R.id.gift_history_product_name));
		assertEquals("Notebook set", rowText(modal, 1, R.id.gift_history_product_name));
		// newest first
		Start.click(modal, R.id.top_sort_button);
		shadowOf(latestDialog()).clickOnItem(1);
		waitFor(() -> rows(modal) == 2 && "Notebook set".equals(rowText(modal, 0, R.id.gift_history_product_name)) ? true : null);
		assertEquals(modal.getResources().getStringArray(R.array.gift_history_sort_menu)[1], text(modal, R.id.sort_type_tv));

		// the coupon exchanges, and back
		Start.click(modal, R.id.action_coupon_history_list);
		waitFor(() -> rows(modal) == 1 && modal.findViewById(R.id.coupon_history_tab) != null ? true : null);
		assertEquals(View.VISIBLE, modal.findViewById(R.id.top_sort_button).getVisibility());
		assertEquals("3,000 won off", rowText(modal, 0, R.id.coupon_history_product_name));
		assertEquals("1", text(modal, R.id.item_num_tv));
		Start.click(modal, R.id.top_sort_button);
		shadowOf(latestDialog()).clickOnItem(3);
		waitFor(() -> modal.getResources().getStringArray(R.array.coupon_history_sort_menu)[3].equals(text(modal, R.id.sort_type_tv)) && rows(modal) == 1 ? true : null);
		Start.click(modal, R.id.action_gift_history_list);
		waitFor(() -> rows(modal) == 2 && modal.findViewById(R.id.gift_history_tab) != null ? true : null);
		assertEquals(modal.getString(R.string.gift_list_point_title), text(modal, R.id.modal_title));
		assertEquals(View.VISIBLE, modal.findViewById(R.id.top_sort_button).getVisibility());
	}

	@Test
	public void wantHoldReviewHistory_listsTheProductsAndTogglesWantAndHoldOnTheServer() throws Exception {
		MainActivity_ main = Start.run(false);
		MujiApiHelper_ api = MujiApiHelper_.getInstance_(main, null);
		String jan = "4550000006053";
		api.addWantProduct(jan); // wanted earlier, on a product's page
		ModalActivity_ modal = drawer(main, R.id.navigation_button_mouth);

		ListView list = waitFor(() -> {
			ListView l = modal.findViewById(R.id.want_hold_comment_list);
			return l.getAdapter() != null && l.getAdapter().getCount() == 1 && l.getChildCount() == 1 ? l : null;
		});
		assertEquals(modal.getString(R.string.want_hold_comment_history), text(modal, R.id.modal_title));
		View row = list.getChildAt(0);
		assertEquals("A5 notebook, grid", ((TextView) row.findViewById(R.id.want_hold_comment_textview_item)).getText().toString());
		assertShown(row, R.id.want_hold_comment_layout_want_on, R.id.want_hold_comment_layout_want_off);
		assertShown(row, R.id.want_hold_comment_layout_hold_off, R.id.want_hold_comment_layout_hold_on);
		assertShown(row, R.id.want_hold_comment_layout_comment_off, R.id.want_hold_comment_layout_comment_on);

		// hold it, and want it no more: the row and the server follow
		row.findViewById(R.id.want_hold_comment_layout_hold).performClick();
		waitFor(() -> row.findViewById(R.id.want_hold_comment_layout_hold_on).getVisibility() == View.VISIBLE ? true : null);
		row.findViewById(R.id.want_hold_comment_layout_want).performClick();
		waitFor(() -> row.findViewById(R.id.want_hold_comment_layout_want_off).getVisibility() == View.VISIBLE ? true : null);
		assertShown(row, R.id.want_hold_comment_layout_hold_on, R.id.want_hold_comment_layout_hold_off);
		WantHoldCommentJanItem saved = api.getWantHoldComment(1, 10).getBody().getJanList().get(0);
		assertEquals(jan, saved.getJan());
		assertEquals(Integer.valueOf(0), saved.getWantFlag());
		assertEquals(Integer.valueOf(1), saved.getHoldFlag());
	}

	@Test
	public void settings_storePushAndRotationAndOpenTheLocationSettings() throws Exception {
		MainActivity_ main = Start.run(false);
		MujiPreference_ pref = new MujiPreference_(main);
		ShadowLocationManager location = shadowOf(main.getSystemService(LocationManager.class));
		location.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		ModalActivity_ modal = drawer(main, R.id.push_setting_button);
		ToggleButton push = modal.findViewById(R.id.push_setting_toggle_push);
		ToggleButton rotate = modal.findViewById(R.id.push_setting_toggle_rotate);
		ToggleButton place = modal.findViewById(R.id.push_setting_toggle_place);

		// push: the toggle shows the setting and stores its change
		boolean pushOn = pref.isEnablePush().get();
		assertEquals(pushOn, push.isChecked());
		push.performClick();
		assertEquals(!pushOn, pref.isEnablePush().get());

		// the ID card's rotation: stored, and the screen follows the device or stays upright at once
		assertEquals(pref.isEnableRotate().get(), rotate.isChecked());
		if (rotate.isChecked()) {
			rotate.performClick();
		}
		rotate.performClick();
		assertTrue(pref.isEnableRotate().get());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, modal.getRequestedOrientation());
		rotate.performClick();
		assertFalse(pref.isEnableRotate().get());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, modal.getRequestedOrientation());

		// location, off: the toggle shows the device's state; turning it on asks, cancel puts the toggle back, yes opens the settings
		assertFalse(place.isChecked());
		Start.click(modal, R.id.push_setting_toggle_place);
		assertEquals(modal.getString(R.string.open_location_settings), shadowOf(latestDialog()).getMessage().toString());
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Start.frames(modal);
		assertFalse(place.isChecked());
		assertNull(started(modal));
		Start.click(modal, R.id.push_setting_toggle_place);
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.frames(modal);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(modal).getAction());
	}

	@Test
	public void infoPages_tutorialHelpWebStoreAgreementAndVersion() throws Exception {
		MainActivity_ main = Start.run(false);

		// tutorial and help: the guide pages in the app's web view, with a refresh button
		ModalActivity_ tutorial = drawer(main, R.id.tutorial_button);
		assertEquals(tutorial.getString(R.string.side_menu_tutorial), text(tutorial, R.id.modal_title));
		assertEquals("https://www.store.example/kr/guide/", shadowOf((WebView) tutorial.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, tutorial.findViewById(R.id.top_refresh_button).getVisibility());
		ModalActivity_ help = drawer(main, R.id.help_button);
		assertEquals(help.getString(R.string.side_menu_help), text(help, R.id.modal_title));
		assertEquals("https://www.store.example/kr/mt/contact/", shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());

		// the web store: asked first, then the browser gets the store's page with the visitor id
		openDrawer(main);
		Start.click(main, R.id.web_muji_top_button);
		assertEquals(main.getString(R.string.open_browser_msg), shadowOf(latestDialog()).getMessage().toString());
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.frames(main);
		Intent browser = started(main);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith("http://m.store-kr.example/mobile/display/displayShop.lecs?storeNo=1&"));
		assertTrue(browser.getDataString(), browser.getDataString().matches(".*&adobe_mc=[^&]+&adobe_aa_vid=-?\\d+"));

		// the agreement, to read only: the three pages without the boxes and the agree button
		ModalActivity_ agreement = drawer(main, R.id.agreement_button);
		assertEquals(agreement.getString(R.string.side_menu_agreement), text(agreement, R.id.modal_title));
		assertEquals("file:///android_asset/1.html", shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals("file:///android_asset/2.html", shadowOf((WebView) agreement.findViewById(R.id.web_view_2)).getLastLoadedUrl());
		assertEquals("file:///android_asset/3.html", shadowOf((WebView) agreement.findViewById(R.id.web_view_3)).getLastLoadedUrl());
		for (int id : new int[] {R.id.intro_agree_btn, R.id.select_all_area, R.id.select_1, R.id.select_2, R.id.select_3}) {
			assertEquals(View.GONE, agreement.findViewById(id).getVisibility());
		}

		// the version: the installed version name
		ModalActivity_ version = drawer(main, R.id.version_button);
		assertEquals(version.getString(R.string.side_menu_version), text(version, R.id.modal_title));
		assertEquals(version.getString(R.string.settings_version,
			version.getPackageManager().getPackageInfo(version.getPackageName(), 0).versionName), text(version, R.id.version_text));
	}

	@Test
	public void readReviews_showsMineAndOthersAndMorePages() throws Exception {
		MainActivity_ main = Start.run(false);
		MujiApiHelper_ api = MujiApiHelper_.getInstance_(main, null);
		String jan = "4550000006015";
		// other members' reviews, more than a page of five
		for (int i = api.getCommentList(jan, 1, 5, 2).getBody().getTotalCount(); i < 7; i++) {
			othersReview(jan, "Reader " + i, "Review number " + i);
		}
		int others = api.getCommentList(jan, 1, 5, 2).getBody().getTotalCount();
		// the member wanted and reviewed the product on its page earlier
		api.addWantProduct(jan);
		api.addComment(jan, "Plain pages suit sketches.", "Hana", 0, null);

		// the history row links the product's reviews
		ModalActivity_ history = drawer(main, R.id.navigation_button_mouth);
		View row = historyRow(history, 0);
		assertShown(row, R.id.want_hold_comment_layout_comment_on, R.id.want_hold_comment_layout_comment_off);
		row.findViewById(R.id.want_hold_comment_layout_comment).performClick();
		ModalActivity_ reviews = Start.next(history, ModalActivity_.class);
		ListView mine = reviews.findViewById(R.id.comment_list_mine_comment);
		ListView theirs = reviews.findViewById(R.id.comment_list_other_comment);
		waitFor(() -> mine.getAdapter().getCount() == 1 && theirs.getAdapter().getCount() == 5 ? true : null);
		assertEquals(reviews.getString(R.string.comment_list), text(reviews, R.id.modal_title));
		assertEquals("A5 notebook, plain", text(reviews, R.id.comment_list_item_text));
		Start.frames(reviews);
		assertEquals("Plain pages suit sketches.", childText(mine, 0, R.id.mine_comment_list_text_comment));
		assertEquals("Hana", childText(mine, 0, R.id.mine_comment_list_text_nickname));
		assertEquals(View.VISIBLE, reviews.findViewById(R.id.comment_list_other_comment_continue).getVisibility());

		// more: the next page of the others' reviews
		Start.click(reviews, R.id.comment_list_other_comment_continue);
		waitFor(() -> theirs.getAdapter().getCount() == Math.min(others, 10) ? true : null);
		assertEquals(others > 10 ? View.VISIBLE : View.GONE, reviews.findViewById(R.id.comment_list_other_comment_continue).getVisibility());
		assertEquals(1, mine.getAdapter().getCount());

		// a product with exactly six reviews by others, one more than a page, which the member reviewed too
		String six = "4550000006077";
		for (int i = api.getCommentList(six, 1, 5, 2).getBody().getTotalCount(); i < 6; i++) {
			othersReview(six, "Reader " + i, "Dots " + i);
		}
		assertEquals(6, api.getCommentList(six, 1, 5, 2).getBody().getTotalCount().intValue());
		api.addWantProduct(six);
		api.addComment(six, "Dots guide without showing.", "Hana", 0, null);
		ModalActivity_ sixHistory = drawer(main, R.id.navigation_button_mouth);
		historyRow(sixHistory, 0).findViewById(R.id.want_hold_comment_layout_comment).performClick();
		ModalActivity_ sixReviews = Start.next(sixHistory, ModalActivity_.class);
		ListView sixTheirs = sixReviews.findViewById(R.id.comment_list_other_comment);
		waitFor(() -> sixTheirs.getAdapter().getCount() == 5 ? true : null);
		Start.frames(sixReviews);
		assertEquals("A5 notebook, dotted", text(sixReviews, R.id.comment_list_item_text));
		// the sixth review is not loaded yet, so the more link shows
		assertEquals(View.VISIBLE, sixReviews.findViewById(R.id.comment_list_other_comment_continue).getVisibility());

		// more: the sixth, the oldest, review shows and the link hides
		Start.click(sixReviews, R.id.comment_list_other_comment_continue);
		waitFor(() -> sixTheirs.getAdapter().getCount() == 6 ? true : null);
		Start.frames(sixReviews);
		assertEquals("Dots 0", childText(sixTheirs, 5, R.id.other_comment_list_text_comment));
		assertEquals(View.GONE, sixReviews.findViewById(R.id.comment_list_other_comment_continue).getVisibility());
	}

	@Test
	public void writeEditAndDeleteReview_eachChangeReachesTheServer() throws Exception {
		MainActivity_ main = Start.run(false);
		MujiApiHelper_ api = MujiApiHelper_.getInstance_(main, null);
		String jan = "4550000006039";
		api.addWantProduct(jan);

		// write: the history row of a product without a review opens the editor
		ModalActivity_ history = drawer(main, R.id.navigation_button_mouth);
		historyRow(history, 0).findViewById(R.id.want_hold_comment_layout_comment).performClick();
		ModalActivity_ editor = Start.next(history, ModalActivity_.class);
		Start.frames(editor);
		assertEquals("A5 notebook, ruled", text(editor, R.id.add_commnet_item_text));
		assertEquals("", text(editor, R.id.actionbar_right_text));
		type(editor, R.id.add_comment_edit_comment, "Lines are a little faint.");
		type(editor, R.id.add_comment_edit_nickname, "Hana");
		Start.click(editor, R.id.add_comment_text_edit_btn);
		waitFor(() -> editor.isFinishing() ? true : null);
		List<BaseComment> mine = api.getCommentList(jan, 1, 5, 1).getBody().getMineCommentList();
		assertEquals(1, mine.size());
		assertEquals("Lines are a little faint.", mine.get(0).getComment());
		assertEquals("Hana", mine.get(0).getNickName());

		// edit: the review list's own review opens the editor with the text, and the change replaces it
		ModalActivity_ edit = ownReview(main);
		assertEquals("Lines are a little faint.", text(edit, R.id.add_comment_edit_comment));
		assertEquals(edit.getString(R.string.delete), text(edit, R.id.actionbar_right_text));
		type(edit, R.id.add_comment_edit_comment, "Lines are faint but fine for pencil.");
		type(edit, R.id.add_comment_edit_nickname, "Hana");
		Start.click(edit, R.id.add_comment_text_edit_btn);
		waitFor(() -> edit.isFinishing() ? true : null);
		List<BaseComment> edited = api.getCommentList(jan, 1, 5, 1).getBody().getMineCommentList();
		assertEquals(1, edited.size());
		assertEquals(mine.get(0).getCommentId(), edited.get(0).getCommentId());
		assertEquals("Lines are faint but fine for pencil.", edited.get(0).getComment());

		// delete, after the question
		ModalActivity_ delete = ownReview(main);
		Start.click(delete, R.id.actionbar_right_text);
		assertEquals(delete.getString(R.string.comment_may_delete), shadowOf(latestDialog()).getMessage().toString());
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> delete.isFinishing() ? true : null);
		assertTrue(api.getCommentList(jan, 1, 5, 1).getBody().getMineCommentList().isEmpty());
		assertEquals(Integer.valueOf(0), api.getWantHoldComment(1, 10).getBody().getJanList().get(0).getCommentFlag());
	}

	// ---- helpers

	/** Opens the drawer with the home button (unless it is open still), taps an item and follows the modal screen it starts. */
	static ModalActivity_ drawer(MainActivity_ main, int item) throws Exception {
		openDrawer(main);
		Start.click(main, item);
		ModalActivity_ modal = Start.next(main, ModalActivity_.class);
		Start.frames(modal);
		return modal;
	}

	static void openDrawer(MainActivity_ main) {
		if (!main.getSlidingMenu().isMenuShowing()) {
			shadowOf(main).clickMenuItem(android.R.id.home);
			Start.frames(main);
		}
		assertTrue(main.getSlidingMenu().isMenuShowing());
	}

	static <T> T waitFor(Supplier<T> done) throws Exception {
		return Start.waitFor(done);
	}

	/** Taps a list row (or, with -1, stays on the detail shown), then the enabled exchange button; returns the page. */
	static WebView exchangePage(ModalActivity_ modal, int row, int webViewId) throws Exception {
		if (row >= 0) {
			waitFor(() -> rows(modal) > row ? true : null);
			tapRow(modal, row);
		}
		waitFor(() -> modal.findViewById(R.id.exchange_button) != null && modal.findViewById(R.id.exchange_button).isEnabled()
				&& modal.findViewById(R.id.loading).getVisibility() == View.GONE ? true : null);
		Start.click(modal, R.id.exchange_button);
		return modal.findViewById(webViewId);
	}

	/** What the page's alert() does: the chrome client the app set gets it; returns whether the alert was answered. */
	static boolean alert(WebView page, String message) {
		boolean[] answered = new boolean[1];
		JsResult result = new JsResult(r -> answered[0] = true);
		assertTrue(shadowOf(page).getWebChromeClient().onJsAlert(page, shadowOf(page).getLastLoadedUrl(), message, result));
		Start.frames((android.app.Activity) page.getContext());
		return answered[0];
	}

	static void openDetail(ModalActivity_ modal, int row, String name) throws Exception {
		waitFor(() -> rows(modal) > row ? true : null);
		tapRow(modal, row);
		waitFor(() -> name.equals(text(modal, R.id.title_text)) && modal.findViewById(R.id.loading).getVisibility() == View.GONE ? true : null);
	}

	static void assertExchange(ModalActivity_ modal, boolean on) {
		assertEquals(on, modal.findViewById(R.id.exchange_button).isEnabled());
		assertEquals(on ? View.GONE : View.VISIBLE, modal.findViewById(R.id.not_enough_point).getVisibility());
	}

	/** Hands a detail screen a reply as its own background call does. */
	static <T> void giveReply(ModalActivity_ modal, String method, Class<T> type, T reply) throws Exception {
		Object detail = modal.getSupportFragmentManager().findFragmentById(R.id.gift_coupon_container);
		java.lang.reflect.Method m = detail.getClass().getDeclaredMethod(method, type);
		m.setAccessible(true);
		m.invoke(detail, reply);
		Start.frames(modal);
	}

	/** The history's row at a position, once the list shows it. */
	static View historyRow(ModalActivity_ history, int position) throws Exception {
		return waitFor(() -> {
			ListView list = history.findViewById(R.id.want_hold_comment_list);
			return list.getChildCount() > position ? list.getChildAt(position) : null;
		});
	}

	/** Drawer, history, the first row's reviews, the member's own review: the editor it opens. */
	static ModalActivity_ ownReview(MainActivity_ main) throws Exception {
		ModalActivity_ history = drawer(main, R.id.navigation_button_mouth);
		View row = historyRow(history, 0);
		assertShown(row, R.id.want_hold_comment_layout_comment_on, R.id.want_hold_comment_layout_comment_off);
		row.findViewById(R.id.want_hold_comment_layout_comment).performClick();
		ModalActivity_ reviews = Start.next(history, ModalActivity_.class);
		ListView mine = reviews.findViewById(R.id.comment_list_mine_comment);
		waitFor(() -> mine.getAdapter().getCount() == 1 ? true : null);
		Start.frames(reviews);
		mine.getChildAt(0).findViewById(R.id.comment_list_btn).performClick();
		ModalActivity_ editor = Start.next(reviews, ModalActivity_.class);
		Start.frames(editor);
		return editor;
	}

	static void type(ModalActivity_ modal, int id, String text) {
		((TextView) modal.findViewById(id)).setText(text);
		Start.frames(modal);
	}

	static String childText(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/** A review by another member, who joins for it. */
	static void othersReview(String jan, String nickName, String comment) throws Exception {
		JsonObject member = Start.post("registAccount", new JsonObject());
		JsonObject q = new JsonObject();
		q.addProperty("barcodeNo", member.get("barcodeNo").getAsString());
		q.addProperty("barcodePin", member.get("barcodePin").getAsString());
		q.addProperty("jan", jan);
		q.addProperty("nickName", nickName);
		q.addProperty("comment", comment);
		assertEquals(0, Start.post("addComment", q).get("resultCode").getAsInt());
	}

	/** The first view is shown and the second hidden. */
	static void assertShown(View row, int shown, int hidden) {
		assertEquals(View.VISIBLE, row.findViewById(shown).getVisibility());
		assertEquals(View.GONE, row.findViewById(hidden).getVisibility());
	}

	/** A text of the row the list shows at a position. */
	static String rowText(ModalActivity_ modal, int position, int id) {
		ListView list = modal.findViewById(android.R.id.list);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	static Object item(ModalActivity_ modal, int position) {
		return ((ListView) modal.findViewById(android.R.id.list)).getAdapter().getItem(position);
	}

	/** The next activity the app started, passing over permission requests; null when none. */
	static Intent started(android.app.Activity activity) {
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
				return next;
			}
		}
		return null;
	}

	/** The dialog the app shows now. */
	static AlertDialog latestDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("no dialog is shown", dialog != null && dialog.isShowing());
		return dialog;
	}

	static void tapRow(ModalActivity_ modal, int position) {
		ListView list = modal.findViewById(android.R.id.list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Start.frames(modal);
	}

	static int rows(ModalActivity_ modal) {
		ListView list = modal.findViewById(android.R.id.list);
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	static String text(android.app.Activity activity, int id) {
		TextView view = activity.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
