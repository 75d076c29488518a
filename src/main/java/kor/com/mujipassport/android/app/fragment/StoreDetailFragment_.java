/*
 * Extends StoreDetailFragment to wire up its fields, arguments and threads. onCreate runs init_
 * before the parent's onCreate, which loads string resources, preferences, helpers and the
 * shopId/from arguments. While init_ runs, this fragment's own notifier is installed, so the
 * fragment registers itself as the view listener. onCreateView keeps the root view, and
 * onViewCreated then fires onViewChanged, which binds the map, list and favorite button, hooks
 * list clicks and calls afterViews. Result and error callbacks are reposted to the UI thread, API
 * calls run on a background executor, and FragmentBuilder_ writes the two arguments that
 * injectFragmentArguments_ reads back.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.maps.MapView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.NewsAdapter_;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.GetShopRelatedInfoResponse;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreDetailFragment_
    extends StoreDetailFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These Bundle keys are written by FragmentBuilder_ and read by injectFragmentArguments_, so
     * renaming one side alone silently drops that argument.
     */
    public final static String SHOP_ID_ARG = "shopId";
    public final static String FROM_ARG = "from";
    /**
     * Root view returned by onCreateView. It is null before that call and after onDestroyView, and
     * while null internalFindViewById returns null for every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by their class through putBean and getBean. A class with no entry yields
     * null, and putting the same class again replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own, so the
        // registerOnViewChangedListener call in init_ lands here. The previous notifier is
        // restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that fields and arguments are already set when the
        // parent's onCreate code reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast trusts the caller to ask for the right view type. A mismatch surfaces
        // as a ClassCastException where the caller assigns the result.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view. Only when it returns null is fragment_store_detail
        // inflated, and it is not attached to the container because attachToRoot is false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_store_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound view fields drops references to the old hierarchy while
        // the fragment object itself lives on.
        contentView_ = null;
        mMapView = null;
        mListView = null;
        mFavoriteButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must be non-null here, which holds while onCreate runs on an attached
        // fragment.
        Resources resources_ = getActivity().getResources();
        mujiPrefs = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mTelFront = resources_.getString(R.string.search_detail_tel);
        mHoursFront = resources_.getString(R.string.search_detail_hours);
        // Arguments are read here, so shopId and from are set from onCreate onward. A missing key
        // leaves that field at its current value.
        injectFragmentArguments_();
        mHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mStoreNewsAdapter = NewsAdapter_.getInstance_(getActivity(), this);
        mFavoriteUtil = FavoriteAnimationHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated, by which time contentView_ holds
        // the root that the lookups search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T>
        T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>
        void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the layout. Of the three, only the list
        // is checked before use.
        mMapView = ((MapView) hasViews.internalFindViewById(R.id.map_view));
        mListView = ((ListView) hasViews.internalFindViewById(android.R.id.list));
        mFavoriteButton = ((ImageButton) hasViews.internalFindViewById(R.id.favorite_button));
        if (mListView!= null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @SuppressWarnings("unchecked")
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's adapter item is cast to News, so the list's adapter must
                    // hold News items.
                    listItemClicked(((News) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // afterViews runs last, once all three view fields and the click listener are in place.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(SHOP_ID_ARG)) {
                shopId = args_.getString(SHOP_ID_ARG);
            }
            if (args_.containsKey(FROM_ARG)) {
                from = args_.getInt(FROM_ARG);
            }
        }
    }

    @Override
    void resultDisplay(final GetShopRelatedInfoResponse response) {
        {
            // The parent's resultDisplay is posted to the main thread with zero delay, so callers
            // on background threads can trigger view updates.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    StoreDetailFragment_.super.resultDisplay(response);
                }

            }, 0L);
        }
    }

    @Override
    void errorAlert(final boolean addFavorite, final String message) {
        {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    StoreDetailFragment_.super.errorAlert(addFavorite, message);
                }

            }, 0L);
        }
    }

    @Override
    void resultAddFavoriteApi() {
        {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    StoreDetailFragment_.super.resultAddFavoriteApi();
                }

            }, 0L);
        }
    }

    @Override
    void resultDelFavoriteApi() {
        {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    StoreDetailFragment_.super.resultDelFavoriteApi();
                }

            }, 0L);
        }
    }

    @Override
    void progress(final boolean force) {
        {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    StoreDetailFragment_.super.progress(force);
                }

            }, 0L);
        }
    }

    @Override
    void getShopNewsListData() {
        // The parent's method runs on a background thread. Any Throwable is passed to the default
        // uncaught exception handler instead of staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StoreDetailFragment_.super.getShopNewsListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void runAddFavoriteApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StoreDetailFragment_.super.runAddFavoriteApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void runDelFavoriteApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StoreDetailFragment_.super.runDelFavoriteApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <FragmentBuilder_, StoreDetailFragment>
    {


        public StoreDetailFragment build() {
            StoreDetailFragment_ fragment_ = new StoreDetailFragment_();
            // The builder's args Bundle becomes the fragment's arguments. Any key not set through
            // shopId or from is simply absent and left unset by injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ shopId(String shopId) {
            args.putString(SHOP_ID_ARG, shopId);
            return this;
        }

        public FragmentBuilder_ from(int from) {
            args.putInt(FROM_ARG, from);
            return this;
        }

    }

}
