/*
 * Extends SearchStoreFragment with view binding, preference setup and thread routing. onCreate
 * creates the preferences and registers this instance as a view-change listener. Once the view is
 * created, onViewChanged looks up the views, attaches click and focus listeners and then calls
 * afterViews. refreshNearestData runs as a background task, while setMarkerDelay and progress are
 * posted to the UI thread, so the marker loop can sleep without blocking the screen and each batch
 * reaches the map in order. Other screens create the fragment through FragmentBuilder_.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.MapView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.view.CustomEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchStoreFragment_
    extends SearchStoreFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The root view from onCreateView; internalFindViewById searches it and returns null while it
     * is unset.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects registered through putBean, keyed by class; getBean returns null for a class
     * never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so its registration lands on this
        // instance's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view, which also starts the map and schedules the first refresh; the layout
        // is inflated here only if the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_store, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the views so nothing holds the destroyed layout; the parent's null checks on
        // mMapView and mTitleBar depend on this.
        super.onDestroyView();
        contentView_ = null;
        mMapView = null;
        mSearchTabLayout = null;
        mSearchLayout = null;
        mSearchEditText = null;
        mMapLayout = null;
        mLoadingMapView = null;
        mButtonListLayout = null;
        mTitleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        mujiPrefs = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds mMapView to the same map_view the parent already found in onCreateView.
        mMapView = ((MapView) hasViews.internalFindViewById(R.id.map_view));
        mSearchTabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.search_tab));
        mSearchLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.search_layout));
        mSearchEditText = ((CustomEditText) hasViews.internalFindViewById(R.id.search_edit_text));
        mMapLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.map_layout));
        mLoadingMapView = hasViews.internalFindViewById(R.id.loading_map);
        mButtonListLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.button_list_layout));
        mTitleBar = hasViews.internalFindViewById(R.id.title_bar);
        View view_action_search_product = hasViews.internalFindViewById(R.id.action_search_product);
        View view_search_store_nearest = hasViews.internalFindViewById(R.id.search_store_nearest);
        View view_search_store_prefecture = hasViews.internalFindViewById(R.id.search_store_prefecture);
        View view_top_cancel_button = hasViews.internalFindViewById(R.id.top_cancel_button);
        // Each listener is attached only when its view exists in the layout.
        if (view_action_search_product!= null) {
            view_action_search_product.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    actionSearchProduct();
                }

            }
            );
        }
        if (view_search_store_nearest!= null) {
            view_search_store_nearest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    searchStoreNearest();
                }

            }
            );
        }
        if (view_search_store_prefecture!= null) {
            view_search_store_prefecture.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    searchStorePrefecture();
                }

            }
            );
        }
        if (view_top_cancel_button!= null) {
            view_top_cancel_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cancel();
                }

            }
            );
        }
        if (mSearchEditText!= null) {
            mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    focusChangedOnSearch(view, hasFocus);
                }

            }
            );
        }
        // Called last so afterViews sees every bound field.
        afterViews();
    }

    @Override
    void setMarkerDelay(final List<Shop> shopList, final boolean isClear) {
        // Posted to the main thread with no delay, so calls from the background refresh loop run
        // as UI tasks in the order they were made.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchStoreFragment_.super.setMarkerDelay(shopList, isClear);
            }

        }
        , 0L);
    }

    @Override
    protected void progress(final boolean isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchStoreFragment_.super.progress(isShow);
            }

        }
        , 0L);
    }

    @Override
    void refreshNearestData() {
        // Runs the parent refresh on a background thread, so its 60 ms sleeps and polling do not
        // block the UI; any throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SearchStoreFragment_.super.refreshNearestData();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchStoreFragment>
    {


        @Override
        public SearchStoreFragment build() {
            // Creates the subclass so binding and thread routing apply, with the builder's
            // arguments attached.
            SearchStoreFragment_ fragment_ = new SearchStoreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
