package kor.com.mujipassport.android.app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import kor.com.mujipassport.android.app.model.api.CategoryItem;
import kor.com.mujipassport.android.app.model.api.GetMujiNewsCategoryListResponse;

/**
 * Root of the news tab: one news list page per category of the category list reply, in a pager
 * whose tab strip shows the category names.
 */
public class FromMujiFragment extends Fragment {

    GetMujiNewsCategoryListResponse newsCategoryListResponse;

    ViewPager mViewPager;

    void afterViews() {
        // Pages are child fragments. The pager tells each page when it becomes the visible one,
        // which is when a news list reloads.
        mViewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager()));
    }

    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A reply without a category list gives no pages.
         */
        private List<CategoryItem> getCategoryList() {
            return newsCategoryListResponse == null ? null : newsCategoryListResponse.getCategoryIdList();
        }

        @Override
        public Fragment getItem(int position) {
            return NewsListFragment_.builder()
                    .categoryId(getCategoryList().get(position).getCategoryId())
                    .build();
        }

        @Override
        public int getCount() {
            List<CategoryItem> categoryList = getCategoryList();
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getCategoryList().get(position).getCategoryName();
        }
    }
}
