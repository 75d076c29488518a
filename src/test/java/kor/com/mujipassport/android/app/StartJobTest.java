package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start job: a new user goes from the launcher through registration to the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobTest {

	/** The registAccount calls that reached the server. */
	static final AtomicInteger registrations = new AtomicInteger();
	/** While set, registAccount calls are dropped unanswered, as by a server out of reach. */
	static volatile boolean down;

	@BeforeClass
	public static void server() throws Exception {
		Start.proxy((path, body) -> {
			if (path.endsWith("/registAccount/")) {
				if (down) {
					throw new IllegalStateException("unreachable");
				}
				registrations.incrementAndGet();
			}
		});
	}

	@After
	public void serverBack() {
		down = false;
	}

	@Test
	public void newUserIsRegisteredAndSeesThePassportTab() throws Exception {
		MainActivity_ main = Start.run(false);

		MujiPreference_ pref = new MujiPreference_(main);
		String barcode = pref.barcodeNo().get();
		assertTrue(barcode, barcode.matches("\\d{12}"));
		assertTrue(pref.barcodePin().get().matches("\\d{4}"));
		assertTrue(pref.isShopLoad().get());
		assertEquals("1.2.0", pref.introduceVersion().get());

		// a first user starts on the passport tab, which shows the stored number
		assertEquals(4, main.mViewPager.getCurrentItem());
		assertEquals(CommonUtil.formatBarcodeStr(barcode, main.getString(R.string.country_code_3letter)),
			((TextView) main.findViewById(R.id.barcode_text)).getText().toString());
	}

	@Test
	public void networkErrorAtRegistration_retryRegistersOnce() throws Exception {
		IntroduceActivity_ intro = Robolectric.buildActivity(IntroduceActivity_.class).setup().get();
		Start.click(intro, R.id.intro_startup_btn);
		for (int i = 0; i < 3; i++) {
			Start.click(intro, R.id.intro_next_btn);
		}
		Start.click(intro, R.id.select_all);
		down = true;
		Start.click(intro, R.id.intro_agree_btn);
		AlertDialog error = (AlertDialog) Start.waitFor(() -> MembershipJobsTest.dialog(intro, DialogUtil.NET_ERROR_TAG));
		assertEquals(intro.getString(R.string.network_error), shadowOf(error).getMessage().toString());

		// the server is back: Retry registers one account and goes on to the ID/PIN notice
		down = false;
		int before = registrations.get();
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.next(intro, ImportantNoticeActivity_.class);
		assertEquals(1, registrations.get() - before);
	}
}
