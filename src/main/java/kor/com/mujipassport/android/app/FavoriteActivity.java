/*
 * Screen showing favorite products and favorite stores as two swipeable pages under a sliding tab
 * strip. Once FavoriteActivity_ has bound the views, afterViews switches the action bar to tab
 * mode, attaches SectionsPagerAdapter to the ViewPager and links the tab strip to the pager. Most
 * ActionBar.TabListener and OnPageChangeListener callbacks are empty. onPageSelected sets the
 * action bar's selected navigation item to the page position.
 */
package kor.com.mujipassport.android.app;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import kor.com.mujipassport.android.app.fragment.FavoriteProductFragment_;
import kor.com.mujipassport.android.app.fragment.FavoriteStoreFragment_;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class FavoriteActivity extends FragmentActivity implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

	/**
	 * These views are assigned by FavoriteActivity_.onViewChanged before afterViews runs.
	 */
	DrawerLayout mDrawerLayout;
	ViewPager mViewPager;
	PagerSlidingTabStrip mPagerSlidingTabStrip;
	SectionsPagerAdapter mSectionsPagerAdapter;

	void afterViews() {
		// Set up the action bar to show tabs.
		CommonUtil.setActionBarTabMode(this);

        // Create the adapter that returns a fragment for each of the two tabs.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// The adapter must be set before setViewPager, because the tab strip reads the pager's
		// adapter for page count and titles.
		mViewPager.setAdapter(mSectionsPagerAdapter);

		mPagerSlidingTabStrip.setViewPager(mViewPager);
	}

	@Override
	public void onPageSelected(int position) {
		// Pager position is used directly as the navigation item index, so tab order must match
		// page order.
		getActionBar().setSelectedNavigationItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

	/**
	 * A {@link androidx.fragment.app.FragmentStatePagerAdapter} that returns a
	 * fragment corresponding to one of the sections/tabs/pages.
	 */
	private class SectionsPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * The state adapter may destroy pages and later call getItem again, so getItem builds a
		 * new fragment each time.
		 */
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.			
			switch(position) {
			// Position 0 is products and 1 is stores; with getCount at 2 the pager only asks for
			// these two.
			case 0: return FavoriteProductFragment_.builder().build();
			case 1: return FavoriteStoreFragment_.builder().build();
			default: return null;
			}
		}
		
		@Override
		public int getCount() {
			// Must stay in step with the cases in getItem and getPageTitle.
			return 2;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0: return "Favorite Product";
			case 1: return "Favorite Shop";
			}
			// Fallback title for any position other than 0 or 1.
			return "Favorite";
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
