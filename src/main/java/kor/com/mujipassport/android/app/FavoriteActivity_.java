/*
 * Runtime wiring subclass for FavoriteActivity. onCreate routes the listener registration in init_
 * to this instance's notifier, restores the previous notifier, then sets the favorite layout. Each
 * setContentView override notifies onViewChanged, which binds the drawer, pager and tab strip and
 * then calls afterViews. It also inflates the favorite options menu, keeps a class-keyed bean map,
 * and offers IntentBuilder_ for launching from a Context, a framework Fragment or a support
 * Fragment.
 */
package kor.com.mujipassport.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteActivity_
    extends FavoriteActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; each setContentView override fires it so the view fields are rebound
     * after any layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the global notifier makes init_ register this activity with
        // onViewChangedNotifier_; the previous one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the pager is fully wired by the end
        // of onCreate.
        setContentView(kor.com.mujipassport.android.app.R.layout.activity_favorite);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static FavoriteActivity_.IntentBuilder_ intent(Context context) {
        return new FavoriteActivity_.IntentBuilder_(context);
    }

    public static FavoriteActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FavoriteActivity_.IntentBuilder_(fragment);
    }

    public static FavoriteActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FavoriteActivity_.IntentBuilder_(fragment);
    }

    public<T> T getBean(Class<T> clazz) {
        // Returns null when no bean was put for that class.
        return ((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The activity_favorite layout must provide drawer_layout, pager and pager_tab, because
        // afterViews uses the pager and tab strip directly.
        mDrawerLayout = ((DrawerLayout) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.drawer_layout));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.pager));
        mPagerSlidingTabStrip = ((PagerSlidingTabStrip) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.pager_tab));
        // Repeats on every setContentView, so each call builds a new adapter and re-links the tab
        // strip.
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the favorite menu before handing the menu to the superclass, whose return value
        // decides whether it is shown.
        getMenuInflater().inflate(kor.com.mujipassport.android.app.R.menu.favorite, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FavoriteActivity_.IntentBuilder_>
    {

        /**
         * Only one of these is set, matching the constructor used; startForResult checks
         * fragmentSupport_ first.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FavoriteActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the launch context.
            super(fragment.getActivity(), FavoriteActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FavoriteActivity_.class);
            fragmentSupport_ = fragment;
        }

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
