// Stand-in for SlidingMenu's app.SlidingFragmentActivity: an androidx FragmentActivity whose content sits on a SlidingMenu over a behind (menu) view.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;
    /** Whether the action bar slides with the content (the menu then wraps the whole window). */
    private boolean mSlidingActionBar;
    /** Where the menu is placed: null (not yet), the window's content frame, or the decor view. */
    private ViewGroup mHost;
    private View mDecorRoot;
    private ViewGroup.LayoutParams mDecorRootParams;
    private int mDecorRootIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSlidingMenu();
    }

    public SlidingMenu getSlidingMenu() {
        if (mSlidingMenu == null) {
            mSlidingMenu = new SlidingMenu(this);
        }
        return mSlidingMenu;
    }

    /** Inflates the layout and hands it on to setContentView(View, LayoutParams). */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        unplaceMenu();
        super.setContentView(view, params);
        placeMenu();
    }

    /** Sets the menu shown under the content; it is in the window (findViewById finds it) from here on. */
    public void setBehindContentView(int layoutResID) {
        getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
        if (mHost == null) {
            placeMenu();
        }
    }

    public void setSlidingActionBarEnabled(boolean enabled) {
        if (enabled == mSlidingActionBar) {
            return;
        }
        boolean placed = mHost != null;
        unplaceMenu();
        mSlidingActionBar = enabled;
        if (placed) {
            placeMenu();
        }
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }

    private void placeMenu() {
        SlidingMenu menu = getSlidingMenu();
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        ViewGroup content = decor.findViewById(android.R.id.content);
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (mSlidingActionBar) {
            // The decor child holding the action bar and the content frame moves onto the menu.
            for (int i = 0; i < decor.getChildCount(); i++) {
                View child = decor.getChildAt(i);
                if (child instanceof ViewGroup && child.findViewById(android.R.id.content) != null) {
                    mDecorRoot = child;
                    mDecorRootIndex = i;
                    break;
                }
            }
            mDecorRootParams = mDecorRoot.getLayoutParams();
            decor.removeView(mDecorRoot);
            menu.setContent(mDecorRoot);
            decor.addView(menu, mDecorRootIndex, match);
            mHost = decor;
        } else {
            FrameLayout above = new FrameLayout(this);
            moveChildren(content, above);
            menu.setContent(above);
            content.addView(menu, match);
            mHost = content;
        }
    }

    private void unplaceMenu() {
        if (mHost == null) {
            return;
        }
        SlidingMenu menu = getSlidingMenu();
        View above = menu.getContent();
        menu.setContent(null);
        mHost.removeView(menu);
        if (mHost == getWindow().getDecorView()) {
            mHost.addView(mDecorRoot, mDecorRootIndex, mDecorRootParams);
            mDecorRoot = null;
        } else {
            moveChildren((ViewGroup) above, mHost);
        }
        mHost = null;
    }

    private static void moveChildren(ViewGroup from, ViewGroup to) {
        while (from.getChildCount() > 0) {
            View child = from.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            from.removeViewAt(0);
            to.addView(child, params);
        }
    }
}
