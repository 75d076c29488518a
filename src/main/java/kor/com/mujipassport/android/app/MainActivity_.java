/*
 * On creation, init_ loads the help, shop category and shop lineup string arrays and either builds
 * the helpers and preferences or takes them from the object kept across the last configuration
 * change. Then the parent onCreate and setContentView run, and the view notification binds the
 * pager, drawer, tabs and shop text views before calling afterViews.
 * onRetainCustomNonConfigurationInstance and getLastCustomNonConfigurationInstance wrap and unwrap
 * the superclass's own retained object inside the holder. Menu items, the two shop text views and
 * the thread-moved methods all call into MainActivity.
 */
package kor.com.mujipassport.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.helper.PagerTabHelper;
import kor.com.mujipassport.android.app.helper.PagerTabHelper_;
import kor.com.mujipassport.android.app.helper.SchemeHelper;
import kor.com.mujipassport.android.app.helper.SchemeHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of MainActivity that fills its preferences, beans and string arrays, keeps the beans
 * across configuration changes, binds its views, clicks and menu items, and moves the marked
 * methods onto the main thread or a background executor. Start this class through intent(), not
 * the base.
 */
public final class MainActivity_
    extends MainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Current notifier during init_ and the parent onCreate; setContentView notifies every
     * listener registered in that window.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by class; getBean returns null for a class never put, and a repeated put
     * replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs with this activity's notifier current, so PagerTabHelper_ registers its view
        // binding here as well.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before super.onCreate, so the fields are filled before any parent onCreate
        // code can read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back stops objects created later from registering with
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set inside onCreate, so afterViews can call setBehindContentView before
        // onPostCreate.
        setContentView(R.layout.main_actitvity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The arrays are read from resources on every creation rather than retained, so they
        // follow the new configuration.
        mMainHelp = resources_.getStringArray(R.array.main_help_items);
        shopCategoryItems = resources_.getStringArray(R.array.shop_category_items);
        shopLineupItems = resources_.getStringArray(R.array.shop_lineup_items);
        // After a configuration change the retained preferences and beans are taken back, and
        // the beans that hold a context are rebound to this instance.
        NonConfigurationInstancesHolder_ nonConfigurationInstance = ((NonConfigurationInstancesHolder_) super.getLastCustomNonConfigurationInstance());
        // Null on a fresh start and after the process is recreated; a holder exists only when the
        // previous instance returned one from onRetainCustomNonConfigurationInstance.
        if (nonConfigurationInstance == null) {
            mujiPreference = new MujiPreference_(this);
            mPagerTabHelper = PagerTabHelper_.getInstance_(this);
            mApiHelper = MujiApiHelper_.getInstance_(this, null);
            mSchemeHelper = SchemeHelper_.getInstance_(this);
        } else {
            // The casts in the rebind calls below hold because the retained beans were made by the
            // getInstance_ calls in the other branch.
            mujiPreference = nonConfigurationInstance.mujiPreference;
            mPagerTabHelper = nonConfigurationInstance.mPagerTabHelper;
            mApiHelper = nonConfigurationInstance.mApiHelper;
            mSchemeHelper = nonConfigurationInstance.mSchemeHelper;
            ((PagerTabHelper_) mPagerTabHelper).rebind(this);
            ((MujiApiHelper_) mApiHelper).rebind(this);
            ((SchemeHelper_) mSchemeHelper).rebind(this);
        }
        // Both are process-wide singletons, so a fresh lookup gives the retained instance.
        statusOfStartUpManager = MujiStatusOfStartUpManager_.getInstance_(this);
        accountInfoManager = MujiAccountInfoManager_.getInstance_(this);
    }

    /**
     * Every overload notifies. The sliding activity's setContentView(int) hands on to
     * setContentView(View, LayoutParams), so setting the layout runs afterViews twice.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starting point for launching this class; the returned builder can start it normally or
     * through startForResult.
     */
    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T > T getBean(Class<T> clazz) {
        // The unchecked cast returns the stored bean as the requested type, or null if none was
        // put.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // A new holder is built on every retain, so the next instance receives the helper objects
        // as they are at that moment.
        NonConfigurationInstancesHolder_ nonConfigurationInstancesHolder_ = new NonConfigurationInstancesHolder_();
        // Kept so that getLastCustomNonConfigurationInstance can hand it back unchanged to
        // callers.
        nonConfigurationInstancesHolder_.superNonConfigurationInstance = super.onRetainCustomNonConfigurationInstance();
        nonConfigurationInstancesHolder_.mujiPreference = mujiPreference;
        nonConfigurationInstancesHolder_.mPagerTabHelper = mPagerTabHelper;
        nonConfigurationInstancesHolder_.mApiHelper = mApiHelper;
        nonConfigurationInstancesHolder_.mSchemeHelper = mSchemeHelper;
        // Stored even though init_ looks these two up again instead of reading them back.
        nonConfigurationInstancesHolder_.statusOfStartUpManager = statusOfStartUpManager;
        nonConfigurationInstancesHolder_.accountInfoManager = accountInfoManager;
        return nonConfigurationInstancesHolder_;
    }

    /**
     * Hands callers the object the superclass retained, not this class's holder.
     */
    @Override
    public Object getLastCustomNonConfigurationInstance() {
        // The call goes to super so that it reads the raw holder, not the unwrapped result of this
        // override.
        NonConfigurationInstancesHolder_ nonConfigurationInstance = ((NonConfigurationInstancesHolder_) super.getLastCustomNonConfigurationInstance());
        if (nonConfigurationInstance == null) {
            return null;
        }
        // If the superclass retained nothing, this field is null and so is the result, even though
        // the holder itself exists.
        return nonConfigurationInstance.superNonConfigurationInstance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these seven lookups gives null when its id is absent; only the two clickable text
        // views are checked before use.
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.sec_pager));
        mOverView = ((ViewGroup) hasViews.internalFindViewById(R.id.over_view));
        mDrawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.id_drawerlayout));
        pagerTab = ((LinearLayout) hasViews.internalFindViewById(R.id.search_tab));
        filterTab = ((LinearLayout) hasViews.internalFindViewById(R.id.filter_tab));
        mShopCategory = ((TextView) hasViews.internalFindViewById(R.id.bt_shop_category));
        mLineup = ((TextView) hasViews.internalFindViewById(R.id.bt_shop_lineup));
        if (mShopCategory!= null) {
            mShopCategory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.shopCategoryClicked();
                }

            }
            );
        }
        if (mLineup!= null) {
            mLineup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.lineupClicked();
                }

            }
            );
        }
        // Called after the fields and click listeners are set, so afterViews can rely on them.
        afterViews();
    }

    /**
     * The base class handles the item first; otherwise the item is dispatched by id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        // Ids are compared one at a time, and each match returns true after its handler, so no
        // later check runs.
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.action_notification) {
            toggleNotification();
            return true;
        }
        if (itemId_ == R.id.action_search_filter) {
            actionSearchFilter(item);
            return true;
        }
        if (itemId_ == R.id.action_stamp) {
            actionStamp();
            return true;
        }
        // android.R.id.home is the action bar's home or up item, handled here like the app's own
        // menu ids.
        if (itemId_ == android.R.id.home) {
            actionHome();
            return true;
        }
        if (itemId_ == R.id.action_share) {
            toggleShare();
            return true;
        }
        if (itemId_ == R.id.action_news_list_single) {
            toggleNewsListModeSinge();
            return true;
        }
        if (itemId_ == R.id.action_news_list_double) {
            toggleNewsListModeDouble();
            return true;
        }
        if (itemId_ == R.id.action_help) {
            toggleHelp();
            return true;
        }
        // Returning false lets the system continue its usual handling of an item not matched here.
        return false;
    }

    /**
     * REUSE: runs at once on the main thread, posted from any other thread.
     */
    @Override
    void checkTab() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MainActivity_.super.checkTab();
            return;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.checkTab();
            }

        }
        , 0L);
    }

    @Override
    void updateMenu() {
        // Same rule as checkTab: a caller on the main thread runs the parent method at once, and
        // any other thread posts it with no delay.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MainActivity_.super.updateMenu();
            return;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.updateMenu();
            }

        }
        , 0L);
    }

    /**
     * A delayed task is always posted, whatever the calling thread.
     */
    @Override
    void resetBackKeyMark() {
        // A call at time t runs the parent reset on the main thread at t plus 2000 ms.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.resetBackKeyMark();
            }

        }
        , 2000L);
    }

    @Override
    void runGetAreaApi() {
        // The parent area request runs on an executor thread with no delay, so it never holds up
        // the main thread; any throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.runGetAreaApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Carries the retained objects from one activity instance to the next; it lives only in
     * memory, so nothing in it survives a process restart.
     */
    private static class NonConfigurationInstancesHolder_ {

        /**
         * Whatever the superclass returned from its own retain call, possibly null.
         */
        public Object superNonConfigurationInstance;
        public MujiPreference_ mujiPreference;
        public PagerTabHelper mPagerTabHelper;
        public MujiApiHelper mApiHelper;
        public SchemeHelper mSchemeHelper;
        public MujiStatusOfStartUpManager statusOfStartUpManager;
        public MujiAccountInfoManager accountInfoManager;

    }

    /**
     * Keeps at most one fragment origin, so a result started from a fragment returns to that
     * fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Same order as the intro builder: support fragment, then platform fragment, then activity
         * context, and finally a plain start without the request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
