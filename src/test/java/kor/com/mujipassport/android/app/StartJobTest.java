package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start job (A1): a new user goes from the launcher through registration to the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobTest {

	@BeforeClass
	public static void server() {
		Start.server();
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
}
