package kor.com.mujipassport.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apiserver.ApiServer;

import com.etsy.android.grid.StaggeredGridView;

import kor.com.mujipassport.android.app.fragment.FromMujiFragment;
import kor.com.mujipassport.android.app.fragment.NewsListFragment;
import kor.com.mujipassport.android.app.manager.SceneManager_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsFavouriteJobsTest {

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
	public void c1_newsTab_listsTheNewsOfEachCategory() throws Exception {
		MainActivity_ main = Start.run(false);
		Start.click(main, R.id.suggest_button);
		StaggeredGridView grid = Start.waitFor(() -> {
			NewsListFragment page = shownNewsPage(main);
			return page != null && page.getView() != null && grid(page).getAdapter() != null && grid(page).getAdapter().getCount() > 1 ? grid(page) : null;
		});
		Start.frames(main);
		Start.print(main.getWindow().getDecorView());
	}

	static NewsListFragment shownNewsPage(MainActivity_ main) {
		Fragment news = SceneManager_.getInstance_(main).getFragment(0);
		if (news == null || !news.isAdded()) {
			return null;
		}
		Fragment top = news.getChildFragmentManager().findFragmentById(R.id.news_container);
		if (!(top instanceof FromMujiFragment)) {
			return null;
		}
		for (Fragment f : top.getChildFragmentManager().getFragments()) {
			if (f instanceof NewsListFragment && f.getUserVisibleHint()) {
				return (NewsListFragment) f;
			}
		}
		return null;
	}

	static StaggeredGridView grid(Fragment page) {
		return page.getView().findViewById(R.id.grid_view);
	}
}
