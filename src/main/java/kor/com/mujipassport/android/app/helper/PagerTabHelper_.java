/*
 * Fills in the dependencies and views that PagerTabHelper works with, and wires its five tab
 * buttons to the base class's click handlers. Construction or rebind sets the context and
 * registers this object with OnViewChangedNotifier. It also resolves the startup-status manager,
 * the message center and the host activity. When a view hierarchy is announced, onViewChanged
 * looks up the tab views and the pager and attaches click listeners. The injected fields are only
 * usable after both steps have run.
 */
package kor.com.mujipassport.android.app.helper;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager_;
import kor.com.mujipassport.android.app.msg.MessageCenter_;
import kor.com.mujipassport.android.app.view.TabView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PagerTabHelper_ extends PagerTabHelper
implements OnViewChangedListener
{

    /**
     * Context that every injected dependency is resolved from; rebind replaces it.
     */
    private Context context_;
    private Object rootFragment_;

    private PagerTabHelper_(Context context) {
        context_ = context;
        init_();
    }

    private PagerTabHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new helper, so instances are not shared between callers.
     */
    public static PagerTabHelper_ getInstance_(Context context) {
        return new PagerTabHelper_(context);
    }

    public static PagerTabHelper_ getInstance_(Context context, Object rootFragment) {
        return new PagerTabHelper_(context, rootFragment);
    }

    /**
     * Swaps in a new context and repeats all injection, including listener registration; a context
     * that is not a FragmentActivity leaves the previous activity value in place.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
        // Registers with whichever notifier is current, so the view lookup in onViewChanged runs
        // when that hierarchy is announced.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        statusOfStartUpManager = MujiStatusOfStartUpManager_.getInstance_(context_);
        messageCenter = MessageCenter_.getInstance_(context_);
        // For any other context the activity field is not set (null on a first init), and only a
        // warning is logged.
        if (context_ instanceof FragmentActivity) {
            activity = ((FragmentActivity) context_);
        } else {
            Log.w(getClass().getSimpleName(), ("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext FragmentActivity won't be populated");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the announced hierarchy yields null, which the checks below tolerate;
        // mViewPager is only stored, with no listener attached.
        suggestButton = ((TabView) hasViews.internalFindViewById(R.id.suggest_button));
        searchButton = ((TabView) hasViews.internalFindViewById(R.id.search_button));
        checkinButton = ((TabView) hasViews.internalFindViewById(R.id.checkin_button));
        favoriteButton = ((TabView) hasViews.internalFindViewById(R.id.favorite_button));
        passportButton = ((TabView) hasViews.internalFindViewById(R.id.passport_button));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.sec_pager));
        if (suggestButton!= null) {
            // Each listener only forwards to the base class handler, so tab behavior is changed in
            // PagerTabHelper, not here.
            suggestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickSuggest();
                }
            }
            );
        }
        if (searchButton!= null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickSearch();
                }
            }
            );
        }
        if (checkinButton!= null) {
            checkinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCheckin();
                }
            }
            );
        }
        if (favoriteButton!= null) {
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickFavorite();
                }
            }
            );
        }
        if (passportButton!= null) {
            passportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPassport();
                }
            }
            );
        }
    }

}
