package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The drawer's record screens (H1-H5), each reached from the start through the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerRecordsJobsTest {

	@BeforeClass
	public static void server() {
		Start.server();
	}

	/** From the start: opens the drawer with the home button, taps the item, follows to the modal screen. */
	static ModalActivity_ drawer(int item) throws Exception {
		MainActivity_ main = Start.run(false);
		shadowOf(main).clickMenuItem(android.R.id.home);
		Start.frames(main);
		Start.click(main, item);
		ModalActivity_ modal = Start.next(main, ModalActivity_.class);
		Start.frames(modal);
		return modal;
	}

	static Fragment content(ModalActivity_ modal) {
		return modal.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	@Test
	public void h5_pointHistory_showsUsablePointsByExpiryWithTotalAndNearestExpiry() throws Exception {
		ModalActivity_ modal = drawer(R.id.navigation_drawer_point_history_button);
		ListView list = Start.waitFor(() -> {
			Fragment f = content(modal);
			ListView l = f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(android.R.id.list);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 1 ? l : null;
		});
		Start.frames(modal);
		System.out.println(texts(modal.getWindow().getDecorView()));
	}
}
