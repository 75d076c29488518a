/*
 * Drives the app's membership screens end to end under Robolectric. Each test builds or starts
 * activities, taps views through Start's helpers and waits for dialogs or files, then checks both
 * the preferences the app wrote and the account the API reports through post. Every test begins
 * from the @Before reset of the managers' static instance_ fields and ProgressManager.dialog.
 * restoreDown is the one switch shared with the hook installed once in startServer, and it is
 * cleared after each test. The helpers at the end find modal fragments and tagged dialogs, type
 * into fields, deliver deep links to MainActivity_, decode cached pictures and build JSON request
 * bodies.
 */
package kor.com.mujipassport.android.app;

import static kor.com.mujipassport.android.app.Start.click;
import static kor.com.mujipassport.android.app.Start.frames;
import static kor.com.mujipassport.android.app.Start.next;
import static kor.com.mujipassport.android.app.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import kor.com.mujipassport.android.app.fragment.AccountDeleteFragment;
import kor.com.mujipassport.android.app.fragment.ConfirmIdPinFragment;
import kor.com.mujipassport.android.app.fragment.RestoreFragment;
import kor.com.mujipassport.android.app.fragment.SignUpSettingsFragment;
import kor.com.mujipassport.android.app.fragment.UserInfoSettingsFragment;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.manager.MujiApiErrorActionManager_;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager_;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.msg.MessageCenter_;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The membership jobs: keep the ID/PIN, restore, delete, sign-up link, profile and picture, each from the
 * launcher or the main screen reached through the start, against the API stand-in. They run as the start's user,
 * who has not allowed the storage permission the intro asks for, so the app's data caches are not written
 * (helper.FileWithCheckSelfPermission).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MembershipJobsTest {

	/** While set, restoreAccountByOtherIDs calls are dropped unanswered, as by a server out of reach. */
	static volatile boolean restoreDown;

	/**
	 * The hook given to Start.proxy sees each request's path and body and is installed once for
	 * the whole class, so it reads restoreDown at every call rather than keeping the value it had
	 * at install time.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		Start.proxy((path, body) -> {
			// The endsWith check means only the restore-by-other-IDs endpoint is cut; registration
			// and account lookups still go through while restoreDown is set.
			if (restoreDown && path.endsWith("/restoreAccountByOtherIDs/")) {
				throw new IllegalStateException("unreachable");
			}
		});
	}

	@After
	public void serverBack() {
		// Clearing it here means a test that fails between setting and clearing restoreDown cannot
		// leave the restore endpoint blocked for the tests that follow.
		restoreDown = false;
	}

	/** Each test is a fresh install in a fresh process: the app's process-wide singletons start empty. */
	@Before
	public void freshProcess() throws Exception {
		// Each listed class keeps its singleton in a static field named instance_; nulling it
		// drops whatever object an earlier test's activities left there.
		for (Class<?> type : new Class<?>[] {MujiAccountInfoManager_.class, MujiApiErrorActionManager_.class,
			MujiStatusOfStartUpManager_.class, SceneManager_.class, MessageCenter_.class, VolleyAspect_.class}) {
			setStatic(type, "instance_", null);
		}
		// ProgressManager keeps its dialog in a static field, which could otherwise still refer to
		// a dialog from an earlier test's activity.
		setStatic(ProgressManager.class, "dialog", null);
	}

	@Test
	public void keepIdPin_noticeDrawerAndStartDialogShowIdAndPinAndMailThem() throws Exception {
		IntroduceActivity_ intro = Robolectric.buildActivity(IntroduceActivity_.class).setup().get();
		click(intro, R.id.intro_startup_btn);
		// Three next taps after the startup button bring the intro to the page that holds
		// select_all and the agree button.
		for (int i = 0; i < 3; i++) {
			click(intro, R.id.intro_next_btn);
		}
		click(intro, R.id.select_all);
		click(intro, R.id.intro_agree_btn);
		ImportantNoticeActivity_ notice = next(intro, ImportantNoticeActivity_.class);
		MujiPreference_ pref = new MujiPreference_(notice);
		String id = pref.barcodeNo().get();
		String pin = pref.barcodePin().get();
		// The screens show the ID in the form formatBarcodeStr gives it, while the mail body is
		// checked against the raw ID, so both forms are kept.
		String shownId = CommonUtil.formatBarcodeStr(id);

		// the notice after registration
		assertEquals(shownId, text(notice, R.id.settings_restore_id));
		assertEquals(pin, text(notice, R.id.settings_restore_pin));
		click(notice, R.id.mail_button);
		// The mail button starts a chooser; assertMail unwraps it and checks for a text/plain send
		// carrying the raw ID and PIN.
		assertMail(shadowOf(notice).getNextStartedActivity(), id, pin);
		click(notice, R.id.start_button);
		MainActivity_ main = next(notice, MainActivity_.class);
		// the first start shows the passport guide instead of the notice dialog
		assertNull(main.getSupportFragmentManager().findFragmentByTag("ImportantNoticeDialogFragment"));

		// the drawer's confirm screen
		click(main, R.id.navigation_button_confirm_id_pin);
		ModalActivity_ confirm = next(main, ModalActivity_.class);
		assertTrue(modalFragment(confirm) instanceof ConfirmIdPinFragment);
		assertEquals(shownId, text(confirm, R.id.confirm_text_id));
		assertEquals(pin, text(confirm, R.id.confirm_text_pin));
		click(confirm, R.id.confirm_btn_mail);
		assertMail(shadowOf(confirm).getNextStartedActivity(), id, pin);
		confirm.finish();

		// the next main start shows the notice dialog, until "don't show" is ticked
		main.finish();
		// A MainActivity_ built directly, not through the notice, acts as the next launch; frames
		// lets the dialog fragment's commit run before it is looked up by tag.
		MainActivity_ again = Robolectric.buildActivity(MainActivity_.class).setup().get();
		frames(again);
		Dialog dialog = dialog(again, "ImportantNoticeDialogFragment");
		assertNotNull(dialog);
		assertEquals(shownId, ((TextView) dialog.findViewById(R.id.settings_restore_id)).getText().toString());
		assertEquals(pin, ((TextView) dialog.findViewById(R.id.settings_restore_pin)).getText().toString());
		dialog.findViewById(R.id.dialog_important_notice_button_mail).performClick();
		assertMail(shadowOf(again).getNextStartedActivity(), id, pin);
		// Tapping the show row is expected to toggle the checkbox, which is asserted ticked before
		// OK so that the choice is in place when the dialog closes.
		dialog.findViewById(R.id.dialog_important_notice_show).performClick();
		assertTrue(((CheckBox) dialog.findViewById(R.id.dialog_important_notice_checkbox_show)).isChecked());
		dialog.findViewById(R.id.dialog_important_notice_button_ok).performClick();
		frames(again);
		assertNull(again.getSupportFragmentManager().findFragmentByTag("ImportantNoticeDialogFragment"));
		again.finish();

		// A third start shows the tick was kept: no notice dialog fragment is added any more.
		MainActivity_ third = Robolectric.buildActivity(MainActivity_.class).setup().get();
		frames(third);
		assertNull(third.getSupportFragmentManager().findFragmentByTag("ImportantNoticeDialogFragment"));
	}

	@Test
	public void restoreFromIntro_takesTheTypedAccountAndGoesOnToTheAgreement() throws Exception {
		// A second account is registered straight at the server under another device token, giving
		// an ID and PIN this install does not hold yet.
		JsonObject other = post("registAccount", "deviceToken", "other-phone");
		String id = other.get("barcodeNo").getAsString();
		String pin = other.get("barcodePin").getAsString();

		IntroduceActivity_ intro = Robolectric.buildActivity(IntroduceActivity_.class).setup().get();
		ModalActivity_ modal = openRestoreFromIntro(intro);
		type(modal, R.id.settings_restore_id_input, id);
		type(modal, R.id.settings_restore_pin_input, pin);
		click(modal, R.id.restore_mujicard_btn_regist);

		// The restore request runs asynchronously, so waitFor polls until the fragment under
		// TAG_RESTORE exists and has its dialog; the cast expects that dialog to be an
		// AlertDialog.
		AlertDialog done = (AlertDialog) waitFor(() -> dialog(modal, RestoreFragment.TAG_RESTORE));
		assertEquals(modal.getString(R.string.restore_success), shadowOf(done).getMessage().toString());
		MujiPreference_ pref = new MujiPreference_(intro);
		assertEquals(id, pref.barcodeNo().get());
		assertEquals(pin, pref.barcodePin().get());

		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(intro);
		assertTrue(modal.isFinishing());
		// Confirming finishes the modal and leaves the intro on pager item 4, where the agreement
		// controls are, instead of sending the user back to item 0.
		assertEquals(4, intro.container.getCurrentItem());

		// agreeing now goes on with the restored account, no new registration
		click(intro, R.id.select_all);
		click(intro, R.id.intro_agree_btn);
		ImportantNoticeActivity_ notice = next(intro, ImportantNoticeActivity_.class);
		// The notice shows the typed account rather than a newly registered one, so the restored
		// account carried through the agreement step.
		assertEquals(CommonUtil.formatBarcodeStr(id), text(notice, R.id.settings_restore_id));
		assertEquals(pin, text(notice, R.id.settings_restore_pin));
	}

	@Test
	public void restoreFromDrawer_replacesTheAccountAndOpensThePassport() throws Exception {
		MainActivity_ main = Start.run(false);
		MujiPreference_ pref = new MujiPreference_(main);
		String oldId = pref.barcodeNo().get();
		String oldPin = pref.barcodePin().get();
		JsonObject other = post("registAccount", "deviceToken", "other-phone");
		String id = other.get("barcodeNo").getAsString();
		String pin = other.get("barcodePin").getAsString();
		// The pager is at item 0 before the restore; after the passport link is handled it must be
		// at item 4.
		click(main, R.id.suggest_button);
		assertEquals(0, main.mViewPager.getCurrentItem());

		click(main, R.id.reinstall_button);
		ModalActivity_ modal = next(main, ModalActivity_.class);
		assertTrue(modalFragment(modal) instanceof RestoreFragment);
		type(modal, R.id.settings_restore_id_input, id);
		type(modal, R.id.settings_restore_pin_input, pin);
		click(modal, R.id.restore_mujicard_btn_regist);
		AlertDialog done = (AlertDialog) waitFor(() -> dialog(modal, RestoreFragment.TAG_RESTORE));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// frames on the modal runs the work queued by the OK button, which stores the account and
		// starts the passport link.
		frames(modal);

		assertEquals(id, pref.barcodeNo().get());
		assertEquals(pin, pref.barcodePin().get());
		// the replaced account is gone from the server
		assertEquals(201, post("getAccountInfo", "barcodeNo", oldId, "barcodePin", oldPin).get("resultCode").getAsInt());

		// the success opens the passport through the app's own link
		Intent link = shadowOf(modal).getNextStartedActivity();
		// The modal does not switch tabs itself; it starts an intent with this URI, which deliver
		// then hands to main as the system would.
		assertEquals("mujipassport-kor://passport", link.getDataString());
		deliver(main, link);
		// a second more, and the passport shows the restored account's miles
		frames(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.cart_info_area).getVisibility());
		assertEquals(4, main.mViewPager.getCurrentItem());
		// The passport shows the ID formatted with the three-letter country code, so the expected
		// text is built the same way from the restored raw ID.
		assertEquals(CommonUtil.formatBarcodeStr(id, main.getString(R.string.country_code_3letter)),
			text(main, R.id.barcode_text));
	}

	@Test
	public void restoreInstagramLink_restoresTheAccountBoundToThatId() throws Exception {
		JsonObject other = post("registAccount", "deviceToken", "other-phone");
		String id = other.get("barcodeNo").getAsString();
		String pin = other.get("barcodePin").getAsString();
		// bindingAccount ties the user ID ig-restore to the other account at the server; the deep
		// link below names only that user ID.
		post("bindingAccount", "barcodeNo", id, "barcodePin", pin, "instagramUserId", "ig-restore", "bindType", 2);
		MainActivity_ main = Start.run(false);
		MujiPreference_ pref = new MujiPreference_(main);

		// the link comes while the server is out of reach: the restore shows the network error
		restoreDown = true;
		// The link carries only resultCode and id; nothing is typed, so the restore has to find
		// the account through the bound user ID.
		deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse("mujipassport-kor://restoreInstagram?resultCode=0&id=ig-restore")));
		ModalActivity_ modal = next(main, ModalActivity_.class);
		assertTrue(modalFragment(modal) instanceof RestoreFragment);
		// With restoreDown set, the hook throws for the restore path, and the app reports the
		// failure under DialogUtil.NET_ERROR_TAG with the network_error text.
		AlertDialog error = (AlertDialog) waitFor(() -> dialog(modal, DialogUtil.NET_ERROR_TAG));
		assertEquals(modal.getString(R.string.network_error), shadowOf(error).getMessage().toString());

		// the server is back: Retry restores the account bound to that ID, though the ID and PIN fields are empty
		restoreDown = false;
		// Retry is the positive button; it repeats the restore, which now reaches the server.
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog done = (AlertDialog) waitFor(() -> dialog(modal, RestoreFragment.TAG_RESTORE));
		assertEquals(modal.getString(R.string.restore_success), shadowOf(done).getMessage().toString());
		assertEquals(id, pref.barcodeNo().get());
		assertEquals(pin, pref.barcodePin().get());
	}

	@Test
	public void restoreInputChecks_enableRestoreOnlyForA12DigitIdAnd4DigitPin() throws Exception {
		IntroduceActivity_ intro = Robolectric.buildActivity(IntroduceActivity_.class).setup().get();
		ModalActivity_ modal = openRestoreFromIntro(intro);
		TextView restore = modal.findViewById(R.id.restore_mujicard_btn_regist);

		// empty: the button stays off and a tap does nothing
		assertFalse(restore.isClickable());
		click(modal, R.id.restore_mujicard_btn_regist);
		assertNull(dialog(modal, "AlertDialogFragment"));
		// Both lookups stay null, so no dialog of any kind came from the disabled button.
		assertNull(ShadowDialog.getLatestDialog());

		String[][] refused = {
			{"123456789012", ""},      // no PIN
			{"", "1234"},              // no ID
			{"12345678901", "1234"},   // ID too short
			{"1234567890123", "1234"}, // ID too long
			{"123456789012", "123"},   // PIN too short
			{"123456789012", "12345"}, // PIN too long
			{"1234567890AB", "1234"},  // letters are not taken, so the ID is too short
		};
		// type clears each field before filling it, so each pair is judged on its own; the
		// assertion message names the failing pair.
		for (String[] input : refused) {
			type(modal, R.id.settings_restore_id_input, input[0]);
			type(modal, R.id.settings_restore_pin_input, input[1]);
			assertFalse(input[0] + "/" + input[1], restore.isClickable());
			assertEquals(modal.getColor(R.color.textcolor_gray), restore.getCurrentTextColor());
		}
		type(modal, R.id.settings_restore_id_input, "123456789012");
		type(modal, R.id.settings_restore_pin_input, "1234");
		assertTrue(restore.isClickable());
		assertEquals(modal.getColor(R.color.textcolor_red), restore.getCurrentTextColor());
	}

	@Test
	public void wrongPin_isRefusedByTheServerAndShownAsTheErrorDialog() throws Exception {
		JsonObject other = post("registAccount", "deviceToken", "other-phone");
		String id = other.get("barcodeNo").getAsString();
		String pin = other.get("barcodePin").getAsString();
		// The wrong PIN is the right one plus one, wrapped to four digits: 9999 gives (9999 + 1) %
		// 10000 = 0, formatted as 0000, so the length check still passes and only the server
		// refuses it.
		String wrong = String.format("%04d", (Integer.parseInt(pin) + 1) % 10000);

		IntroduceActivity_ intro = Robolectric.buildActivity(IntroduceActivity_.class).setup().get();
		ModalActivity_ modal = openRestoreFromIntro(intro);
		type(modal, R.id.settings_restore_id_input, id);
		type(modal, R.id.settings_restore_pin_input, wrong);
		click(modal, R.id.restore_mujicard_btn_regist);

		// The refusal shows under the generic AlertDialogFragment tag with the sys_error text, and
		// no TAG_RESTORE dialog appears.
		AlertDialog error = (AlertDialog) waitFor(() -> dialog(modal, "AlertDialogFragment"));
		assertEquals(modal.getString(R.string.sys_error), shadowOf(error).getMessage().toString());
		assertNull(dialog(modal, RestoreFragment.TAG_RESTORE));
		MujiPreference_ pref = new MujiPreference_(intro);
		// Both preferences remain empty strings, so nothing was stored on failure, and the modal
		// stays open for another try.
		assertEquals("", pref.barcodeNo().get());
		assertEquals("", pref.barcodePin().get());
		assertFalse(modal.isFinishing());
	}

	@Test
	public void deleteAccount_needsTheCheckboxAndDialogThenReturnsToTheIntro() throws Exception {
		MainActivity_ main = Start.run(false);
		MujiPreference_ pref = new MujiPreference_(main);
		String id = pref.barcodeNo().get();
		String pin = pref.barcodePin().get();

		click(main, R.id.navigation_button_delete_account);
		ModalActivity_ modal = next(main, ModalActivity_.class);
		assertTrue(modalFragment(modal) instanceof AccountDeleteFragment);
		// without the tick the button does nothing
		click(modal, R.id.delete_button);
		assertNull(dialog(modal, "DeleteAccountDialog"));

		click(modal, R.id.select);
		assertTrue(((CheckBox) modal.findViewById(R.id.select)).isChecked());
		// With select ticked, the delete button opens the DeleteAccountDialog confirmation; only
		// its positive button goes on with the deletion.
		click(modal, R.id.delete_button);
		AlertDialog confirm = (AlertDialog) dialog(modal, "DeleteAccountDialog");
		assertNotNull(confirm);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// After deletion the modal leads straight to the intro, with barcode, PIN and
		// introduceVersion all emptied and the restore button on screen.
		IntroduceActivity_ intro = next(modal, IntroduceActivity_.class);
		assertEquals("", pref.barcodeNo().get());
		assertEquals("", pref.barcodePin().get());
		assertEquals("", pref.introduceVersion().get());
		assertTrue(intro.findViewById(R.id.intro_restore_btn).isShown());
		// The server answers 201 for the deleted pair, the same code used after a restore replaces
		// an account.
		assertEquals(201, post("getAccountInfo", "barcodeNo", id, "barcodePin", pin).get("resultCode").getAsInt());
	}

	@Test
	public void signUpScreenAndBindInstagramLink_bindTheAccountAndTakeNameAndPicture() throws Exception {
		MainActivity_ main = Start.run(false);
		MujiPreference_ pref = new MujiPreference_(main);
		String id = pref.barcodeNo().get();
		String pin = pref.barcodePin().get();

		click(main, R.id.sign_up_button);
		ModalActivity_ signUp = next(main, ModalActivity_.class);
		assertTrue(modalFragment(signUp) instanceof SignUpSettingsFragment);
		// settings_passport_id is a format string, so the expected text is built from the same
		// resource and the raw ID.
		assertEquals(signUp.getString(R.string.settings_passport_id, id), text(signUp, R.id.muji_passport_id));
		signUp.finish();

		// The image URL is built from the muji.api.root system property, so the app fetches the
		// picture from the same API root the test posts to.
		String image = System.getProperty("muji.api.root") + "/img/ig-face.png";
		// imageUrl is passed through Uri.encode because it carries its own scheme, colon and
		// slashes inside the query.
		deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse("mujipassport-kor://bindInstagram?resultCode=0&id=ig-bind"
			+ "&imageUrl=" + Uri.encode(image) + "&nickName=Mina")));
		ModalActivity_ bind = next(main, ModalActivity_.class);
		assertTrue(modalFragment(bind) instanceof SignUpSettingsFragment);
		File picture = new File(bind.getCacheDir(), "UserImg");
		// The picture is saved to cacheDir/UserImg in the background; decode returns null while
		// the file is missing or unreadable, which keeps waitFor polling.
		Bitmap circle = waitFor(() -> decode(picture));
		// Equal sides and a transparent corner pixel show the picture was cut into a circle on a
		// square bitmap.
		assertEquals(circle.getWidth(), circle.getHeight());
		assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
		assertEquals(image, pref.userImageUrl().get());
		JsonObject account = post("getAccountInfo", "barcodeNo", id, "barcodePin", pin);
		assertEquals("Mina", str(account, "nickName"));
		// The server now has the nickname from the link and instagramFlag 1 for this install's
		// account.
		assertEquals(1, account.get("instagramFlag").getAsInt());
	}

	@Test
	public void editProfile_sendsNicknameBirthdayAndGenderToTheServer() throws Exception {
		MainActivity_ main = Start.run(false);
		MujiPreference_ pref = new MujiPreference_(main);

		click(main, R.id.user_info_button);
		ModalActivity_ modal = next(main, ModalActivity_.class);
		assertTrue(modalFragment(modal) instanceof UserInfoSettingsFragment);
		TextView save = modal.findViewById(R.id.user_info_button_regist_account);
		// Save starts disabled; it is checked again only after nickname, birthday and gender have
		// all been filled in.
		assertFalse(save.isEnabled());

		type(modal, R.id.user_info_edit_nickname, "Jiwoo");
		click(modal, R.id.user_info_layout_birth_select);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May: the field shows 1990/05/07 and the
		// server gets 19900507.
		picker.updateDate(1990, 4, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(modal);
		assertEquals("1990/05/07", text(modal, R.id.user_info_text_birth_select));
		click(modal, R.id.user_info_layout_gender_select);
		// Item 1 is the second entry of user_info_genders, which the server then reports as gender
		// 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		frames(modal);
		assertEquals(modal.getResources().getStringArray(R.array.user_info_genders)[1],
			text(modal, R.id.user_info_layout_gender_select));
		assertTrue(save.isEnabled());

		click(modal, R.id.user_info_button_regist_account);
		// waitFor keeps polling while the lambda returns null, so the ternary turns a failed toast
		// comparison into null; the finish_update toast marks the save as done.
		waitFor(() -> modal.getString(R.string.finish_update).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
		JsonObject account = post("getAccountInfo", "barcodeNo", pref.barcodeNo().get(), "barcodePin", pref.barcodePin().get());
		assertEquals("Jiwoo", str(account, "nickName"));
		assertEquals("19900507", str(account, "birthday"));
		assertEquals(2, account.get("gender").getAsInt());

		// once set, the birthday can't be changed here
		frames(modal);
		click(modal, R.id.user_info_layout_birth_select);
		assertEquals("Once registered, your birthday cannot be changed.",
			shadowOf((AlertDialog) dialog(modal, "AlertDialogFragment")).getMessage().toString());
	}

	@Test
	public void profilePicture_pickedImageBecomesTheDrawerCircle() throws Exception {
		MainActivity_ main = Start.run(false);
		MujiPreference_ pref = new MujiPreference_(main);
		// A 40 by 40 red square is served as PNG bytes under a content URI registered with the
		// shadow content resolver, so the app can open it like a picked gallery image.
		Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		new Canvas(square).drawColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		square.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media.test/images/face.png");
		shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));

		click(main, R.id.user_icon_imageview);
		// Tapping the head icon first shows a tip dialog; only its positive button leads on to the
		// picker request.
		AlertDialog ask = (AlertDialog) dialog(main, "AlertDialogFragment");
		assertEquals(main.getString(R.string.settings_local_image_save_tip), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(main);

		Intent request = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		// receiveResult hands the picked URI back to main as the picker's result would.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));

		File file = new File(main.getCacheDir(), "UserImg");
		// userImageUrl set to Local marks a locally picked picture; only then is the cache file
		// decoded.
		Bitmap circle = waitFor(() -> "Local".equals(pref.userImageUrl().get()) ? decode(file) : null);
		ImageView head = main.findViewById(R.id.user_icon_imageview);
		// The saved circle is sized to the ImageView's laid-out width, so that width must be
		// positive and equal both sides of the bitmap; a red centre and a transparent corner show
		// the square was cropped to a circle.
		int size = head.getWidth();
		assertTrue(size > 0);
		assertEquals(size, circle.getWidth());
		assertEquals(size, circle.getHeight());
		assertEquals(Color.RED, circle.getPixel(size / 2, size / 2));
		assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
		// Another frames pass lets the ImageView pick up the new bitmap before its drawable is
		// checked.
		frames(main);
		assertTrue(head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		assertEquals(size, ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
	}

	// ---- helpers

	static ModalActivity_ openRestoreFromIntro(IntroduceActivity_ intro) throws Exception {
		click(intro, R.id.intro_restore_btn);
		ModalActivity_ modal = next(intro, ModalActivity_.class);
		frames(modal);
		RestoreFragment restore = (RestoreFragment) modalFragment(modal);
		// The intro path must pass isFirstRestore true in the fragment's arguments, which the
		// checks here read before any typing.
		assertTrue(restore.getArguments().getBoolean("isFirstRestore"));
		return modal;
	}

	static Fragment modalFragment(ModalActivity_ modal) {
		// ModalActivity hosts each screen under the single tag TAG_MODAL, so the fragment's class
		// tells which screen was opened.
		return modal.getSupportFragmentManager().findFragmentByTag(ModalActivity.TAG_MODAL);
	}

	/** Types into an edit field the way a keyboard does: clears it, then inserts the characters. */
	static void type(Activity activity, int id, String text) {
		EditText edit = activity.findViewById(id);
		// Clearing and then appending on the Editable fires the field's text watchers as typing
		// would; frames then runs any UI updates they post, such as the button state.
		edit.getText().clear();
		edit.getText().append(text);
		frames(activity);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The dialog of the dialog fragment shown under this tag, or null. */
	static Dialog dialog(FragmentActivity activity, String tag) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		// getDialog can still be null while the fragment is being created, which is why callers
		// poll through waitFor; a fragment under the tag that is not a DialogFragment also gives
		// null.
		return fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
	}

	static void assertMail(Intent chooser, String id, String pin) {
		// The chooser wraps the mail in EXTRA_INTENT; the body must contain both the raw ID and
		// the PIN, and the subject must equal mail_title.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains(id) && body.contains(pin));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** Hands a deep link to the running main screen, as the system does for its singleTask activity. */
	static void deliver(MainActivity_ main, Intent link) {
		// Resolving through the package manager checks first that this URI is routed to
		// MainActivity_; onNewIntent is then called directly, since the activity is already
		// running.
		ResolveInfo target = main.getPackageManager().resolveActivity(link, 0);
		assertEquals(MainActivity_.class.getName(), target.activityInfo.name);
		main.onNewIntent(link);
		frames(main);
	}

	static Bitmap decode(File file) {
		try (InputStream in = new FileInputStream(file)) {
			// Any failure, a missing file included, returns null instead of throwing, as does a
			// stream that is not a decodable image, which is what waitFor's polling needs.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	static String str(JsonObject o, String key) {
		// An absent key and a JSON null both give null, so a check on an optional server field
		// fails by comparison rather than by exception.
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	/** A call straight to the API stand-in, for the server's side of a job. */
	static JsonObject post(String path, Object... keysAndValues) {
		try {
			return send(path, keysAndValues);
		} catch (Exception e) {
			// Wrapping in AssertionError lets tests call post without declaring checked exceptions
			// and turns a transport failure into a test failure.
			throw new AssertionError(e);
		}
	}

	static JsonObject send(String path, Object... keysAndValues) throws Exception {
		JsonObject body = new JsonObject();
		// Arguments alternate key and value: ("barcodeNo", id, "bindType", 2) gives {"barcodeNo":
		// id, "bindType": 2}, with numbers kept as JSON numbers and every other value cast to
		// String.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object value = keysAndValues[i + 1];
			if (value instanceof Number) {
				body.addProperty((String) keysAndValues[i], (Number) value);
			} else {
				body.addProperty((String) keysAndValues[i], (String) value);
			}
		}
		return Start.post(path, body);
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// getDeclaredField finds private fields, but only those declared on this class itself;
		// passing null as the target to set works because the field is static.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
