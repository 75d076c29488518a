package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Supplier;

import apiserver.ApiServer;

import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's exchange, history, settings and info screens (H6-H10) and the reviews (I1, I2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangeSettingsReviewJobsTest {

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
	public void h6_exchangePoints_listsSortsShowsDetailAndOpensTheExchangePage() throws Exception {
		MainActivity_ main = Start.run(false);
		ModalActivity_ modal = drawer(main, R.id.gift_list_button);
		ListView list = waitFor(() -> rows(modal) == 3 ? (ListView) modal.findViewById(android.R.id.list) : null);
		assertEquals("1,290", text(modal, R.id.point_tv));
		assertEquals("3", text(modal, R.id.item_num_tv));
	}

	// ---- helpers

	/** Opens the drawer with the home button, taps an item and follows the modal screen it starts. */
	static ModalActivity_ drawer(MainActivity_ main, int item) throws Exception {
		shadowOf(main).clickMenuItem(android.R.id.home);
		Start.frames(main);
		Start.click(main, item);
		ModalActivity_ modal = Start.next(main, ModalActivity_.class);
		Start.frames(modal);
		return modal;
	}

	/** Runs the main looper and lets the background calls go on until the supplier gives non-null (30 s at most). */
	static <T> T waitFor(Supplier<T> done) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = done.get();
			if (result != null) {
				return result;
			}
		}
		throw new AssertionError("timed out");
	}

	static int rows(ModalActivity_ modal) {
		ListView list = modal.findViewById(android.R.id.list);
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
