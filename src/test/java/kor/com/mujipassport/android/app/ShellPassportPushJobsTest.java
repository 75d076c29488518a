package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import java.time.Duration;

import apiserver.ApiServer;

import kor.com.mujipassport.android.app.manager.SceneManager_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The main shell (B1-B3), the passport tab (G1, G2), push and deep links (J1-J3) and the background syncs (K1, K2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellPassportPushJobsTest {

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

	/** A key press as the host delivers it: down, then up. */
	static void back(MainActivity_ main) {
		long now = SystemClock.uptimeMillis();
		main.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		main.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void menu(MainActivity_ main, int item) {
		shadowOf(main).clickMenuItem(item);
		Start.frames(main);
	}

	@Test
	public void b1_switchTabsHomeAndBack_tabRetapClearsItsStackAndBackTwiceQuits() throws Exception {
		MainActivity_ main = Start.run(false);
		SceneManager_ scenes = SceneManager_.getInstance_(main);

		Start.click(main, R.id.checkin_button);
		assertEquals(2, main.mViewPager.getCurrentItem());
		menu(main, R.id.action_stamp);
		assertTrue(scenes.isBackStackEnable(2));
		// a tap on the tab shown clears its stack
		Start.click(main, R.id.checkin_button);
		assertFalse(scenes.isBackStackEnable(2));

		// home pops the tab's stack, then at its base opens and closes the drawer
		menu(main, R.id.action_stamp);
		menu(main, android.R.id.home);
		assertFalse(scenes.isBackStackEnable(2));
		menu(main, android.R.id.home);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		menu(main, android.R.id.home);
		assertFalse(main.getSlidingMenu().isMenuShowing());

		// back pops, then asks to press again; a press after 2 s asks again, one within 2 s quits
		menu(main, R.id.action_stamp);
		back(main);
		Start.frames(main);
		assertFalse(scenes.isBackStackEnable(2));
		back(main);
		assertEquals(main.getString(R.string.quit_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(main);
		assertFalse(main.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		back(main);
		assertTrue(main.isFinishing());
	}
}
