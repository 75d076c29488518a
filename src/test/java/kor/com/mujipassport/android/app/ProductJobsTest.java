package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductJobsTest {

	@BeforeClass
	public static void server() {
		Start.server();
	}

	@Test
	public void d1_browseCategories() throws Exception {
		MainActivity_ main = Start.run(false);
		Start.click(main, R.id.search_button);
		ListView list = Start.waitFor(() -> {
			ListView l = (ListView) main.findViewById(android.R.id.list);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0 ? l : null;
		});
		Start.frames(main);
		Start.print(main.getWindow().getDecorView());
	}
}
