/*
 * Keeps one root fragment per tab slot, indexed by the FRAGMENT_INDEX constants, and runs screen
 * changes inside those roots' child fragment managers or inside the activity's own manager. Roots
 * must be registered with setFragment first. The transaction and back-stack methods look them up
 * by slot and return without effect when one is missing. Forward transactions add back-stack
 * entries that popBackStack, isBackStackEnable and clearBackStack later read or unwind.
 */
package kor.com.mujipassport.android.app.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import kor.com.mujipassport.android.app.MainActivity;
import kor.com.mujipassport.android.app.R;

public class SceneManager {
    private Fragment[] mFragmentArr = new Fragment[FRAGMENT_INDEX_COUNT];
    /**
     * Container view id for each slot, in the order of the index constants; for example, slot 1
     * maps to R.id.search_container. The passport slot holds -1.
     */
    private int[] mContainerTable = {
            R.id.news_container,
            R.id.search_container,
            R.id.checkin_area,
            R.id.favorite_container,
            -1,
    };
    public static final int FRAGMENT_ACTIVITY_MODAL = -1;
    public static final int FRAGMENT_INDEX_NEWS = 0;
    public static final int FRAGMENT_INDEX_SEARCH = 1;
    public static final int FRAGMENT_INDEX_CHECKIN = 2;
    public static final int FRAGMENT_INDEX_FAVORITE = 3;
    public static final int FRAGMENT_INDEX_PASSPORT = 4;
    public static final int FRAGMENT_INDEX_COUNT = 5;
    private ViewPager viewPager;

    public SceneManager() {
        super();
    }

    public void setFragment(Fragment fragment, int from) {
        mFragmentArr[from] = fragment;
    }

    public Fragment getFragment(int from) {
        return mFragmentArr[from];
    }

    /**
     * Requests one asynchronous pop and returns true. Returns false when the slot is empty or its
     * child back stack has no entries.
     */
    public boolean popBackStack(int from) {
        Fragment fragment = mFragmentArr[from];
        if(fragment != null && fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            fragment.getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    public boolean isBackStackEnable(int from) {
        Fragment fragment = mFragmentArr[from];
        return fragment != null && fragment.getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    /**
     * 传入的fragment参数在父fragment中执行动画跳转。
     * @param f 用于跳转的fragment.
     * @param from 父fragment.
     */

    public void sceneTransactionAccordanceFrom(Activity context, Fragment f, int from) {
        // Goes through the shared singleton, so the roots registered on that instance are used
        // whichever instance this is called on.
        SceneManager manager = SceneManager_.getInstance_(context);
        manager.sceneTransaction(f, from, mContainerTable[from]);
    }


    public void sceneTransaction(Fragment f, int from, int container) {
        Fragment rootFragment = mFragmentArr[from];
        if(f == null) return ;
        if(rootFragment == null) {
            return ;
        }
        FragmentTransaction ft = rootFragment.getChildFragmentManager().beginTransaction();
        // The first pair animates this forward replace; the second pair plays when the entry is
        // popped.
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
        ft.replace(container, f);
        ft.addToBackStack(null);
        // Commits even after the activity has saved its state, at the cost of possibly losing this
        // change.
        ft.commitAllowingStateLoss();

    }

    /**
     * Works on the activity's manager and R.id.content, outside any registered root, so the
     * slot-based back-stack methods don't see this entry.
     */
    public void sceneTransaction(FragmentActivity activity, Fragment f) {
        if(activity == null) return ;
        if(f == null) return ;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
        ft.replace(R.id.content, f);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void clearBackStack(int from) {
        Fragment rootFragment = mFragmentArr[from];
        if(rootFragment == null) {
            return ;
        }
        if (rootFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            // Popping inclusively to the bottom entry's id empties the stack: with three entries,
            // entry 0's id is taken and all three are removed.
            FragmentManager.BackStackEntry entry = rootFragment.getChildFragmentManager().getBackStackEntryAt(0);
            rootFragment.getChildFragmentManager().popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }


    public void sceneTransactionOpen(Fragment f, int from, int container){
        Fragment rootFragment = mFragmentArr[from];
        if(f == null) return ;
        if(rootFragment == null) {
            return ;
        }

        FragmentTransaction ft = rootFragment.getChildFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(container, f);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void sceneTransactionWithoutBack(Fragment f, int rootFragmentFrom, int container) {
        // Clearing first leaves the new fragment as the container's base, with nothing to pop back
        // to.
        clearBackStack(rootFragmentFrom);
        Fragment rootFragment = mFragmentArr[rootFragmentFrom];
        if(f == null || rootFragment == null || rootFragment.getActivity() == null) return ;
        FragmentTransaction ft = rootFragment.getChildFragmentManager().beginTransaction();
        ft.replace(container, f);
        ft.commitAllowingStateLoss();
    }

    public void changeTabTo(int index) {
        if(mFragmentArr == null) return ;
        // The news root must be registered and attached, since its activity receives the tab
        // change.
        FragmentActivity activity = mFragmentArr[0].requireActivity();
        if(activity instanceof MainActivity) {
            ((MainActivity) activity).changeTab(index);
        }
    }

    public void onScenceToBaseFragment(int rootFragmentFrom) {}

    public String getTopFragmentTag(int rootFragmentFrom) {
        // Gives the registered root's own tag, not a child's; an unregistered slot throws
        // NullPointerException.
        Fragment fragment = mFragmentArr[rootFragmentFrom];
        return fragment.getTag();
    }

    public void setViewPager(ViewPager mViewPager) {
        this.viewPager = mViewPager;
    }

    public int getCurrentPosition(){
        if(viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // -1 means no pager was set.
        return -1;
    }
}
