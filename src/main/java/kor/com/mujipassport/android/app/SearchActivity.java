/*
 * Shows two swipeable search pages, products and stores, in a ViewPager with a sliding tab strip,
 * and keeps the action bar's selected tab in step with the page. afterViews dereferences
 * mViewPager and mPagerSlidingTabStrip, so both must be set before it runs. The action bar tab
 * callbacks are empty, so selecting a tab does not move the pager here.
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

import kor.com.mujipassport.android.app.fragment.SearchProductFragment_;
import kor.com.mujipassport.android.app.fragment.SearchStoreFragment_;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class SearchActivity extends FragmentActivity implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

    /**
     * Created in afterViews. It provides the two page fragments and their titles.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * View Pager
     */
    ViewPager mViewPager;

    /**
     * スライドメニュー
     */
    DrawerLayout mDrawerLayout;

    PagerSlidingTabStrip mPagerSlidingTabStrip;

    /**
     * The adapter is set on the pager before the strip is attached, because setViewPager reads the
     * pages and their titles from the pager's adapter.
     */
    void afterViews() {
        // ActionBarを使ってタブを実装
        CommonUtil.setActionBarTabMode(this);

        // SectionsPagerAdapterの生成
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // ViewPagerにAdapterを結びつける
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // fragmentが表示されるタイミングで、actionbar上のtabを選択
        getActionBar().setSelectedNavigationItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
     */
    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // Returns a new fragment for position 0 (products) or 1 (stores). Any other position
            // returns null, which the page count of two prevents.
            Fragment result = null;
            switch (position) {
            case 0:
                SearchProductFragment_.FragmentBuilder_ mProductBuild = SearchProductFragment_.builder();
                result = mProductBuild.build();
                break;
            case 1:
                SearchStoreFragment_.FragmentBuilder_ mShopBuild = SearchStoreFragment_.builder();
                result = mShopBuild.build();
                break;
            default:
                break;
            }
            return result;
        }

        @Override
        public int getCount() {
            // Fixed at two pages. getItem and getPageTitle must handle every index below this.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(final int position) {

            // These titles appear in the tab strip. An unknown position falls back to "Search".
            switch (position) {
            case 0:
                return "Search Product";
            case 1:
                return "Search Shop";
            }
            return "Search";
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

}
