/*
 * Tests the main screen's tabs, the passport tab, push messages, deep links and the background
 * syncs, each starting as a new user through Start.run against the local API server. The catalogue
 * the server is read from is parsed once and used as the expected data, and account() fetches the
 * member's record as the server holds it. The static helpers play the host's part: key presses,
 * menu taps, the background-and-back lifecycle, new intents handed to a running activity, and a
 * fresh process. Every wait polls through Start.waitFor, which idles the main looper, runs any
 * started service and fails after 30 seconds.
 */
package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

import apiserver.ApiServer;

import kor.com.mujipassport.android.app.fragment.CouponListFragment_;
import kor.com.mujipassport.android.app.fragment.IDCardFragment;
import kor.com.mujipassport.android.app.fragment.MileHistoryFragment_;
import kor.com.mujipassport.android.app.fragment.NotificationFragment_;
import kor.com.mujipassport.android.app.fragment.PointHistoryFragment_;
import kor.com.mujipassport.android.app.fragment.PurchaseHistoryFragment_;
import kor.com.mujipassport.android.app.fragment.RestoreFragment_;
import kor.com.mujipassport.android.app.fragment.SignUpSettingsFragment_;
import kor.com.mujipassport.android.app.fragment.WantHoldCommentFragment_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager_;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.Area;
import kor.com.mujipassport.android.app.model.api.Country;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetStatusOfStartUpResponse;
import kor.com.mujipassport.android.app.model.api.NotificationNews;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.service.FcmListenerService_;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The main shell, the passport tab, push and deep links and the background syncs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellPassportPushJobsTest {

	/**
	 * Deep links and push targets are this scheme followed by a host such as "checkin"; the
	 * deep-link test checks that the package manager resolves it to MainActivity_.
	 */
	static final String SCHEME = "mujipassport-kor://";

	/**
	 * Filled once by startServer; tests read its "shops", "notifications" and "homeCountryId"
	 * entries as what the app should show or store.
	 */
	static JsonObject catalogue;

	@BeforeClass
	public static void startServer() throws Exception {
		// Start.server sets muji.api.root only when it is unset, so this call and Start's own
		// class setup share one server per JVM.
		Start.server();
		// The leading slash makes the path absolute, so it is looked up from the classpath root
		// and not from ApiServer's package.
		try (InputStreamReader in = new InputStreamReader(ApiServer.class.getResourceAsStream("/apiserver/catalogue.json"),
				StandardCharsets.UTF_8)) {
			// getAsJsonObject throws if the file's top level is not a JSON object, which fails
			// every test in the class.
			catalogue = JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	static Context app() {
		// The application context serves where no activity exists yet, as in the push-token test
		// before registration.
		return RuntimeEnvironment.getApplication();
	}

	/** The member's record as the server keeps it, through a later reply. */
	static GetAccountInfoResponse account() {
		// The call goes through the app's own API helper, so the reply shows what the app has
		// already sent, such as the device token checked in the push-token test.
		return MujiApiHelper_.getInstance_(app(), null).getAccountInfo().getBody();
	}

	/** A key press as the host delivers it: down, then up. */
	static void back(Activity activity) {
		// Both events carry the same time; the framework's back handling expects a tracked down
		// before it acts on the up.
		long now = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		// Runs what the press posted, such as a stack pop or a toast, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void menu(Activity activity, int item) {
		// Calls the activity's options-item handling with this id; frames then plays a second so
		// any screen change finishes.
		shadowOf(activity).clickMenuItem(item);
		Start.frames(activity);
	}

	/** The app goes to the background and comes back: pause, stop, restart, start, resume. */
	static void returnFromBackground(Activity activity) {
		// These are hidden Activity methods, so they are reached by reflection with the parameter
		// lists the platform in use declares; a mismatch throws.
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performStop",
			ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "background"));
		// The true argument lets the restart go on to start the activity, which is why no separate
		// start call appears.
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performRestart",
			ClassParameter.from(boolean.class, true));
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
			ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "foreground"));
		// Gives the resumed screen a second to run its return work, such as the shop sync and the
		// startup status check tested below.
		Start.frames(activity);
	}

	/** The host hands a new intent to the running singleTask activity. */
	static void deliver(Activity activity, Intent intent) {
		// Calls onNewIntent directly; the tests take the started intent themselves and hand it
		// over, as the host would for a singleTask activity.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent);
		Start.frames(activity);
	}

	/** The host makes a new main screen from the intent, in a new process: no tab is known yet. */
	static MainActivity_ fresh(Intent intent) {
		// Clearing the generated singleton means the new MainActivity_ builds a scene manager with
		// no tab state, as after a process restart.
		ReflectionHelpers.setStaticField(SceneManager_.class, "instance_", null);
		// setup runs create, start, postCreate, resume and visible in order.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
		Start.frames(main);
		return main;
	}

	static Fragment content(ModalActivity_ modal) {
		// The fragment a menu or deep link opened in the modal; null if the container holds none.
		return modal.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	static String text(View view, int id) {
		// Throws if the id is not in the view's tree or is not a TextView.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Reads the barcode drawn in the image view, as a scanner at the till would. */
	static String scan(ImageView view) throws Exception {
		// Expects the image view to hold a BitmapDrawable, as the barcode views do here.
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// One ARGB int per pixel, row by row, with the bitmap's width as the stride.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// MultiFormatReader tries each format it knows; decode throws when no barcode is found,
		// failing the test instead of returning null.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
			new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	/**
	 * Plays the host's GL thread for the mile gauge (Robolectric has no GL, so its renderer draws on a GL that draws
	 * nothing): a frame of the gauge, then of the screen, until the mile text reads the value.
	 */
	static void gaugeFrames(View passport, String miles) throws Exception {
		// The renderer the view was given, read from GLSurfaceView's own field.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(passport.findViewById(R.id.pie_chart_view), "mRenderer");
		// Every GL call on this proxy does nothing and returns null.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> null);
		// Created and sized once at 360 by 360 before any frame, in the order a device's GL thread
		// calls them.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 360, 360);
		// Each poll draws one gauge frame, then moves the main looper on 16 ms, one frame at 60
		// per second, so the mile text counts up until it equals the formatted total.
		Start.waitFor(() -> {
			renderer.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// waitFor takes null as not yet, so a mismatch returns null rather than false.
			return miles.equals(text(passport, R.id.muji_mile_text_view)) ? true : null;
		});
	}

	/** The next activity started from the app that matches, skipping the others. */
	static Intent started(Predicate<Intent> match) throws Exception {
		return Start.waitFor(() -> {
			Intent next;
			// Drains the application's queue of started activities; non-matching intents are taken
			// off and lost to later calls.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (match.test(next)) {
					return next;
				}
			}
			return null;
		});
	}

	static Set<String> storedShops() {
		// A sorted set makes the comparison blind to storage order, and equal entries collapse
		// into one.
		Set<String> ids = new TreeSet<>();
		for (Shop shop : Shop.getAll()) {
			ids.add(shop.getShopId() + " " + shop.getShopName());
		}
		return ids;
	}

	/** The catalogue's shops as the app keys them (country id + shop code), the closed ones left out. */
	static Set<String> catalogueShops() {
		// Keys shops the same way as storedShops; the id joins country id and shop code with no
		// separator, so "A" and "7" give "A7".
		Set<String> ids = new TreeSet<>();
		for (JsonElement e : catalogue.getAsJsonArray("shops")) {
			JsonObject shop = e.getAsJsonObject();
			// A shop with a "deleted" key is left out whatever that key's value.
			if (!shop.has("deleted")) {
				ids.add(shop.get("countryId").getAsString() + shop.get("shopCd").getAsString() + " " + shop.get("shopName").getAsString());
			}
		}
		return ids;
	}

	@Test
	public void switchTabsHomeAndBack_tabRetapClearsItsStackAndBackTwiceQuits() throws Exception {
		// run(false) passes the intro, agreement and notice without printing, and lands on tab 4.
		MainActivity_ main = Start.run(false);
		SceneManager_ scenes = SceneManager_.getInstance_(main);

		// The check-in button shows tab 2; a stamp screen is then pushed onto that tab's stack.
		Start.click(main, R.id.checkin_button);
		assertEquals(2, main.mViewPager.getCurrentItem());
		menu(main, R.id.action_stamp);
		assertTrue(scenes.isBackStackEnable(2));
		// a tap on the tab shown clears its stack
		Start.click(main, R.id.checkin_button);
		assertFalse(scenes.isBackStackEnable(2));

		// home pops the tab's stack, then at its base opens and closes the drawer
		menu(main, R.id.action_stamp);
		// First home press pops the stamp screen; the next, at the tab's base, opens the drawer
		// and the third closes it.
		menu(main, android.R.id.home);
		assertFalse(scenes.isBackStackEnable(2));
		menu(main, android.R.id.home);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		menu(main, android.R.id.home);
		assertFalse(main.getSlidingMenu().isMenuShowing());

		// back pops, then asks to press again; a press after 2 s asks again, one within 2 s quits
		menu(main, R.id.action_stamp);
		back(main);
		// Extra frames let the pop's transition finish before the stack is checked.
		Start.frames(main);
		assertFalse(scenes.isBackStackEnable(2));
		// At the base, back shows the hint toast instead of finishing.
		back(main);
		assertEquals(main.getString(R.string.quit_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// 2100 ms exceeds the 2-second window, so the next press counts as a first press and only
		// hints again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(main);
		assertFalse(main.isFinishing());
		// This press comes 1000 ms after the last, inside the window, so the activity finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void notificationsList_showsTheServersNoticesNewestFirstAndATapOpensItsLink() throws Exception {
		MainActivity_ main = Start.run(false);
		Start.click(main, R.id.suggest_button);
		menu(main, R.id.action_notification);
		// Waits until main starts ModalActivity_, then builds that activity from the started
		// intent.
		ModalActivity_ modal = Start.next(main, ModalActivity_.class);
		assertTrue(content(modal) instanceof NotificationFragment_);
		assertEquals(modal.getString(R.string.settings_notification_title), text(modal.getWindow().getDecorView(), R.id.modal_title));

		// The list fills only after the server replies, so this polls until the adapter has items.
		ListView list = Start.waitFor(() -> {
			ListView l = modal.findViewById(R.id.notification_list);
			return l.getAdapter() != null && l.getAdapter().getCount() > 0 ? l : null;
		});
		// the catalogue's notices, newest first (their dates are days before today: -1, -8, -30)
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((NotificationNews) list.getAdapter().getItem(i)).getTitle());
		}
		// The expected order is the catalogue array's own order, so this checks the sort only
		// because the catalogue lists the notices newest first.
		List<String> expected = new ArrayList<>();
		for (JsonElement e : catalogue.getAsJsonArray("notifications")) {
			expected.add(e.getAsJsonObject().get("title").getAsString());
		}
		assertEquals(expected, titles);

		// Lays the list out so row 0 has a view to click.
		Start.frames(modal);
		shadowOf(list).performItemClick(0);
		// Started activities that are not VIEW intents are skipped; the tapped notice opens its
		// uri.
		Intent view = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertEquals(catalogue.getAsJsonArray("notifications").get(0).getAsJsonObject().get("uri").getAsString(), view.getDataString());
	}

	@Test
	public void landscapeIdCard_rotationLaysTheIdCardWithTheBarcodeOverTheScreen() throws Exception {
		MainActivity_ main = Start.run(false);
		// The barcode number the registration stored in preferences.
		String barcode = new MujiPreference_(main).barcodeNo().get();

		// The activity is not recreated; the test hands it the new configuration as the host does
		// for an activity that handles rotation itself.
		RuntimeEnvironment.setQualifiers("+land");
		main.onConfigurationChanged(app().getResources().getConfiguration());
		Start.frames(main);
		// The ID card is added to the over_view container asynchronously, so this polls for it.
		IDCardFragment card = Start.waitFor(() -> {
			Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.over_view);
			return f instanceof IDCardFragment ? (IDCardFragment) f : null;
		});
		Start.frames(main);
		assertEquals("ID_FRAGMENT", main.mOverView.getTag());
		assertFalse(main.getActionBar().isShowing());
		assertEquals(barcode, scan(card.getView().findViewById(R.id.passport_barcode_img)));
		// The text under the barcode is the number formatted with the three-letter country code.
		assertEquals(CommonUtil.formatBarcodeStr(barcode, main.getString(R.string.country_code_3letter)),
			text(card.getView(), R.id.passport_barcode_id_text));

		// back to portrait: the overlay goes
		RuntimeEnvironment.setQualifiers("+port");
		main.onConfigurationChanged(app().getResources().getConfiguration());
		Start.frames(main);
		// An empty overlay container shows the ID card was removed.
		assertEquals(0, main.mOverView.getChildCount());
		assertTrue(main.getActionBar().isShowing());

		// with rotation turned off in the settings, landscape shows no ID card
		new MujiPreference_(main).isEnableRotate().put(false);
		RuntimeEnvironment.setQualifiers("+land");
		main.onConfigurationChanged(app().getResources().getConfiguration());
		Start.frames(main);
		assertEquals(0, main.mOverView.getChildCount());
	}

	@Test
	public void passportTab_showsBarcodeStageMilesPointsCouponButtonAndTheFirstUseGuide() throws Exception {
		MainActivity_ main = Start.run(false);
		MujiPreference_ pref = new MujiPreference_(main);
		// Tab 4 is the one shown straight after the start.
		assertEquals(4, main.mViewPager.getCurrentItem());
		View passport = SceneManager_.getInstance_(main).getFragment(4).getView();
		// The server's record gives the stage, points and miles the tab should show.
		GetAccountInfoResponse account = account();

		// The stage text appears only after the account reply, so it is polled.
		Start.waitFor(() -> account.getStageName().equals(text(passport, R.id.stage_text_view)) ? true : null);
		assertEquals(CommonUtil.intFormat(account.getTotalPoint()), text(passport, R.id.muji_shopping_point));
		assertEquals(pref.barcodeNo().get(), scan(passport.findViewById(R.id.barcode_image)));
		// The coupon button turns visible after its data arrives.
		Start.waitFor(() -> passport.findViewById(R.id.button_coupon).getVisibility() == View.VISIBLE ? true : null);
		// the miles count up with the gauge's animation
		gaugeFrames(passport, CommonUtil.intFormat(account.getTotalMile().intValue()));

		// the first-use guide: two balloons, then the news tab
		DialogFragment guide = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FirstPassportDialogFragment");
		assertTrue(guide.getDialog().isShowing());
		assertFalse(pref.isFirstPassport().get());
		View layout = guide.getDialog().findViewById(R.id.guide_layout);
		// The first tap on the guide shows the second balloon; the second closes the guide and
		// switches to tab 0.
		layout.performClick();
		assertEquals(View.VISIBLE, guide.getDialog().findViewById(R.id.balloon2).getVisibility());
		layout.performClick();
		Start.frames(main);
		assertEquals(0, main.mViewPager.getCurrentItem());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("FirstPassportDialogFragment"));
	}

	@Test
	public void mileAndPointMenu_opensMileHistoryAndPointHistory() throws Exception {
		MainActivity_ main = Start.run(false);
		View passport = SceneManager_.getInstance_(main).getFragment(4).getView();

		// The mile area opens a three-item list dialog whose first item leads to the mile history.
		passport.findViewById(R.id.muji_mile_tap_area).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(0);
		ModalActivity_ miles = Start.next(main, ModalActivity_.class);
		assertTrue(content(miles) instanceof MileHistoryFragment_);

		passport.findViewById(R.id.muji_point_area).performClick();
		// The latest dialog is the one the point area opened; its second item leads to the point
		// history.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ModalActivity_ points = Start.next(main, ModalActivity_.class);
		assertTrue(content(points) instanceof PointHistoryFragment_);
	}

	@Test
	public void pushMessage_showsANotificationWhoseTapOpensTheTarget() throws Exception {
		MainActivity_ main = Start.run(false);
		// A message event with title, text and a deep-link target, as Firebase delivers it to the
		// service.
		Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app(), FcmListenerService_.class)
			.putExtra("text", "Miles updated").putExtra("message", "Your miles for last month have been added.")
			.putExtra("target", SCHEME + "mileHistory");
		// startCommand runs onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(FcmListenerService_.class, push).create().startCommand(0, 1);

		NotificationManager manager = app().getSystemService(NotificationManager.class);
		// The notification is posted after the message is handled, so this polls the manager until
		// one is there.
		Notification notification = Start.waitFor(() -> shadowOf(manager).getAllNotifications().isEmpty() ? null
			: shadowOf(manager).getAllNotifications().get(0));
		// The channel id comes from the app's resources.
		assertEquals(app().getString(R.string.default_notification_channel_id), notification.getChannelId());
		assertEquals("Miles updated", shadowOf(notification).getContentTitle().toString());
		assertEquals("Your miles for last month have been added.", shadowOf(notification).getContentText().toString());

		// the tap: the content intent starts MainActivity_, which the host hands to the running one
		notification.contentIntent.send();
		// The pending intent's start is taken from the application's queue, skipping any other
		// activity started.
		Intent tapped = started(i -> i.getComponent() != null && MainActivity_.class.getName().equals(i.getComponent().getClassName()));
		deliver(main, tapped);
		ModalActivity_ modal = Start.next(main, ModalActivity_.class);
		assertTrue(content(modal) instanceof MileHistoryFragment_);

		// with no main screen, the tap makes one, which opens the target's tab
		main.finish();
		// putExtra changes the same intent object, so the second push carries the check-in target
		// instead.
		Robolectric.buildService(FcmListenerService_.class, push.putExtra("target", SCHEME + "checkin")).create().startCommand(0, 1);
		// Compares by identity: waits until the newest notification is a different object from the
		// first one.
		Notification checkin = Start.waitFor(() -> shadowOf(manager).getAllNotifications().get(0) != notification
			? shadowOf(manager).getAllNotifications().get(0) : null);
		checkin.contentIntent.send();
		// fresh clears the tab state and builds a new main screen from the tapped intent; the
		// check-in target gives tab 2.
		MainActivity_ opened = fresh(started(i -> i.getComponent() != null
			&& MainActivity_.class.getName().equals(i.getComponent().getClassName())));
		assertEquals(2, opened.mViewPager.getCurrentItem());
	}

	@Test
	public void newPushToken_isRegisteredWithTheServerOnceTheMemberHasAnId() throws Exception {
		// Preferences opened on the application context, before any activity exists.
		MujiPreference_ pref = new MujiPreference_(app());
		// before registration there is no member to register it for
		Intent early = new Intent("com.google.firebase.messaging.NEW_TOKEN").setClass(app(), FcmListenerService_.class)
			.putExtra("token", "token-early");
		// get returns the service so the test can see it stop itself once the token is handled.
		FcmListenerService_ service = Robolectric.buildService(FcmListenerService_.class, early).create().startCommand(0, 1).get();
		Start.waitFor(() -> shadowOf(service).isStoppedBySelf() ? true : null);
		// With no member yet, the token is not kept.
		assertEquals("", pref.pushRegistrId().get());

		// The start registers a member, so a new token can now be sent for it.
		Start.run(false);
		Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").setClass(app(), FcmListenerService_.class)
			.putExtra("token", "token-j2");
		Robolectric.buildService(FcmListenerService_.class, token).create().startCommand(0, 1);
		// The token is stored locally after the server accepts it; the account reply then carries
		// it as the device token.
		Start.waitFor(() -> "token-j2".equals(pref.pushRegistrId().get()) ? true : null);
		assertEquals("token-j2", account().getDeviceToken());
	}

	@Test
	public void deepLinks_eachHostOpensItsTabOrScreen() throws Exception {
		MainActivity_ main = Start.run(false);
		// Resolved through the manifest's intent filters, not by starting anything.
		Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "passport"));
		assertEquals(MainActivity_.class.getName(),
			app().getPackageManager().resolveActivity(probe, 0).activityInfo.name);

		// Each pair is a host and the tab index it shows; two hosts map to tab 3.
		String[][] tabs = { { "fromMuji", "0" }, { "checkin", "2" }, { "favorite", "3" }, { "passport", "4" },
			{ "favoriteProduct", "3" } };
		for (String[] tab : tabs) {
			deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + tab[0])));
			// The host is the assertion message, so a failure names the link.
			assertEquals(tab[0], Integer.parseInt(tab[1]), main.mViewPager.getCurrentItem());
		}

		// a bind or restore link that comes back without a result code binds and restores nothing: no screen opens,
		// and the main screen stays open on its tab
		for (String link : new String[] { "bindInstagram?id=ig-1&nickName=Ann", "restoreInstagram?id=ig-1" }) {
			deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + link)));
			// (the main screen's permission requests are passed over)
			for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
				assertNull(link + " started " + started, started.getComponent());
			}
			assertFalse(link, main.isFinishing());
			// The last tab link delivered was favoriteProduct, so the main screen is still on tab
			// 3.
			assertEquals(link, 3, main.mViewPager.getCurrentItem());
		}

		// Each triple is a host, the fragment the modal should hold and the string id of its
		// title.
		Object[][] screens = { { "notification", NotificationFragment_.class, R.string.settings_notification_title },
			{ "mileHistory", MileHistoryFragment_.class, R.string.side_menu_mile_history },
			{ "pointHistory", PointHistoryFragment_.class, R.string.point_history_list_title },
			{ "couponList", CouponListFragment_.class, R.string.side_menu_coupon },
			{ "purchaseHistory", PurchaseHistoryFragment_.class, R.string.side_menu_purchase_history },
			{ "wantHoldReviewHistory", WantHoldCommentFragment_.class, R.string.want_hold_comment_history },
			{ "bindInstagram?resultCode=1&id=ig-1&nickName=Ann", SignUpSettingsFragment_.class, R.string.side_menu_sign_up },
			{ "restoreInstagram?resultCode=1&id=ig-1", RestoreFragment_.class, R.string.settings_restore_title } };
		for (Object[] screen : screens) {
			deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + screen[0])));
			ModalActivity_ modal = Start.next(main, ModalActivity_.class);
			assertEquals((String) screen[0], screen[1], content(modal).getClass());
			assertEquals(main.getString((Integer) screen[2]), text(modal.getWindow().getDecorView(), R.id.modal_title));
			// Finishing the modal keeps each link's check apart from the next.
			modal.finish();
		}

		// with no main screen, the link makes one, which opens the tab or the screen
		main.finish();
		for (String[] tab : tabs) {
			// A new main screen per tab link, finished after its check.
			MainActivity_ opened = fresh(new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + tab[0])));
			assertEquals(tab[0], Integer.parseInt(tab[1]), opened.mViewPager.getCurrentItem());
			opened.finish();
		}
		// A screen link on a fresh main screen first builds main, which then starts the modal.
		MainActivity_ opened = fresh(new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "couponList")));
		assertTrue(content(Start.next(opened, ModalActivity_.class)) instanceof CouponListFragment_);
	}

	@Test
	public void shopSync_storesTheServersShopsMarksThemLoadedAndRecordsTheTime() throws Exception {
		MainActivity_ main = Start.run(false);
		MujiPreference_ pref = new MujiPreference_(main);
		// The shop load flag is set once the first sync has stored the shops.
		assertTrue(pref.isShopLoad().get());
		assertEquals(catalogueShops(), storedShops());

		// a return from the background syncs again, from the stored shops, and records when
		String before = CommonUtil.getSystemDate();
		returnFromBackground(main);
		// compareTo is lexicographic, so a 14-digit value starting 2000 or higher sorts after the
		// four-character "2000": an equal prefix followed by more characters sorts later.
		Start.waitFor(() -> pref.updateShopDate().get().compareTo("2000") > 0 ? true : null);
		// The stored value must be exactly 14 digits; the message shows it if not.
		assertTrue(pref.updateShopDate().get(), pref.updateShopDate().get().matches("\\d{14}"));
		assertEquals(catalogueShops(), storedShops());
	}

	@Test
	public void shopSync_removesAStoredShopTheServerMarksDeleted() throws Exception {
		// this device stored the Jongno shop before it closed
		JsonObject closed = null;
		// The loop keeps the last shop with a "deleted" key; deepCopy lets the key be removed
		// without changing the shared catalogue.
		for (JsonElement e : catalogue.getAsJsonArray("shops")) {
			if (e.getAsJsonObject().has("deleted")) {
				closed = e.getAsJsonObject().deepCopy();
			}
		}
		closed.remove("deleted");
		Shop stored = new com.google.gson.Gson().fromJson(closed, Shop.class);
		// The id is built the same way catalogueShops keys shops, so the sync can match it.
		stored.setShopId(stored.getCountryId() + stored.getShopCd());
		stored.save();
		// Before the app starts, the store holds only this shop.
		assertEquals(1, Shop.getAll().size());

		Start.run(false);
		// The start's sync removes the shop the server marks deleted and stores the open ones.
		assertNull(Shop.getShopById(stored.getShopId()));
		assertEquals(catalogueShops(), storedShops());
	}

	@Test
	public void areaCountrySync_storesTheServersCitiesAndCountriesOnMainStart() throws Exception {
		Start.run(false);
		// Countries come from every open shop; cities only from open shops in the home country.
		Set<String> cities = new TreeSet<>(), countries = new TreeSet<>();
		for (JsonElement e : catalogue.getAsJsonArray("shops")) {
			JsonObject shop = e.getAsJsonObject();
			if (shop.has("deleted")) continue;
			countries.add(shop.get("countryId").getAsString());
			if (catalogue.get("homeCountryId").getAsString().equals(shop.get("countryId").getAsString())) {
				cities.add(shop.get("cityName").getAsString());
			}
		}
		// The area and country sync is asynchronous, so this waits until the country count matches
		// before reading both tables.
		Start.waitFor(() -> Country.getAll().size() == countries.size() ? true : null);
		Set<String> storedCities = new TreeSet<>(), storedCountries = new TreeSet<>();
		for (Area area : Area.getAll()) storedCities.add(area.getAreaName());
		for (Country country : Country.getAll()) storedCountries.add(country.getCountryId());
		assertEquals(cities, storedCities);
		assertEquals(countries, storedCountries);
	}

	@Test
	public void upgradePrompt_onReturnFromBackground_showsOnlyForAnOldVersionAndItsButtonOpensTheStore() throws Exception {
		MainActivity_ main = Start.run(false);
		// the installed version is the server's latest: no prompt
		MujiStatusOfStartUpManager status = MujiStatusOfStartUpManager_.getInstance_(main);
		// The current reply is kept so the wait below can tell when a new one has replaced it.
		GetStatusOfStartUpResponse before = status.getResponse();
		returnFromBackground(main);
		// Compares by identity, so any new reply ends the wait even if its content is the same.
		Start.waitFor(() -> status.getResponse() != before ? true : null);
		assertEquals("Latest", status.getResponse().getVersionCheckResult());
		Start.frames(main);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("version_alert"));

		// an older version installed: coming back to a screen shows the prompt there
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.1.0";
		menu(main, R.id.action_notification);
		ModalActivity_ modal = Start.next(main, ModalActivity_.class);
		// The prompt is shown on whichever screen comes back, here the modal.
		returnFromBackground(modal);
		// findFragmentByTag gives null until the prompt is added, which waitFor takes as not yet.
		DialogFragment prompt = Start.waitFor(() -> (DialogFragment) modal.getSupportFragmentManager().findFragmentByTag("version_alert"));
		Start.frames(modal);
		AlertDialog dialog = (AlertDialog) prompt.getDialog();
		assertEquals(modal.getString(R.string.version_check_alert_message), shadowOf(dialog).getMessage().toString());
		// The positive button starts a VIEW intent for the app's market page, keyed by its package
		// name.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent store = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());
	}
}
