/*
 * Subclass that wires DetailMapFragment to its arguments, its views and its threads. onCreate
 * reads resources, preferences and arguments before the base onCreate runs. onViewCreated fires
 * onViewChanged, which binds the map and loading views and calls afterViews. The overrides run
 * both setMarkerDelay variants on the UI thread, and refreshMarkerData and setAllShoptData on a
 * background executor. FragmentBuilder_ packs arguments into a Bundle under the same keys that
 * injectFragmentArguments_ reads back.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailMapFragment_ extends DetailMapFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument keys shared by FragmentBuilder_ and injectFragmentArguments_.
     */
    public static final String LAT_ARG = "lat";

    public static final String SHOP_ID_ARG = "shopId";

    public static final String LON_ARG = "lon";

    public static final String CURRENT_ITEM_ARG = "currentItem";

    public static final String SHOP_STOCK_ARG = "shopStock";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and the base onCreate, so the listener
        // registered in init_ lands on this fragment's notifier. The previous notifier is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged then finds no
        // views.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout itself; this inflate is only a fallback for a null
        // result.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_detail_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base onDestroyView has destroyed the MapView; with mMapView null, later
        // setMarkerDelay calls return early.
        contentView_ = null;
        mMapView = null;
        mLoadingMapView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Reads resources and preferences through the host activity, so the fragment must be
        // attached. Arguments are copied into fields here, before the base onCreate.
        Resources resources_ = getActivity().getResources();
        mujiPreference = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mMapShowRoute = resources_.getString(R.string.map_show_route);
        mMapShowLocation = resources_.getString(R.string.map_show_location);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Holds one bean per class; a later putBean for the same class replaces the earlier bean.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds again the map view that the base onCreateView already found, and the loading
        // overlay that onMapReady hides.
        mMapView = (MapView) hasViews.internalFindViewById(R.id.map_view);
        mLoadingMapView = hasViews.internalFindViewById(R.id.loading_map);
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A key missing from the bundle leaves its field null. For example, lat without lon makes
        // refreshMarkerData fall back to the shop location or the rule location.
        if (args != null) {
            if (args.containsKey(SHOP_ID_ARG)) {
                shopId = args.getString(SHOP_ID_ARG);
            }
            if (args.containsKey(CURRENT_ITEM_ARG)) {
                currentItem = ((JanItem) args.getSerializable(CURRENT_ITEM_ARG));
            }
            if (args.containsKey(SHOP_STOCK_ARG)) {
                shopStock = ((Boolean) args.getSerializable(SHOP_STOCK_ARG));
            }
            if (args.containsKey(LAT_ARG)) {
                lat = ((Double) args.getSerializable(LAT_ARG));
            }
            if (args.containsKey(LON_ARG)) {
                lon = ((Double) args.getSerializable(LON_ARG));
            }
        }
    }

    @Override
    void setMarkerDelay(final List<Shop> list, final boolean clear) {
        // Moves the base drawing to the UI thread, because the background refresh and the batch
        // loop call it and GoogleMap must be used on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailMapFragment_.super.setMarkerDelay(list, clear);
            }

        }, 0L);
    }

    @Override
    void setMarkerDelay(final int mode) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailMapFragment_.super.setMarkerDelay(mode );
            }
        }, 0L);
    }

    @Override
    void refreshMarkerData() {
        // Calls hop threads: refreshMarkerData runs in the background, setMarkerDelay(int) on the
        // UI thread, setAllShoptData back in the background, and each batch on the UI thread. A
        // Throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DetailMapFragment_.super.refreshMarkerData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void setAllShoptData() {
        // Running in the background keeps the 60 ms sleeps and the takeover wait of
        // setAllShoptData off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DetailMapFragment_.super.setAllShoptData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<DetailMapFragment_.FragmentBuilder_, DetailMapFragment> {

        @Override
        public DetailMapFragment build() {
            // The Bundle built through the setters becomes the fragment's arguments, which
            // injectFragmentArguments_ reads in onCreate.
            DetailMapFragment_ fragment_ = new DetailMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public DetailMapFragment_.FragmentBuilder_ shopId(String shopId) {
            args.putString(SHOP_ID_ARG, shopId);
            return this;
        }

        public DetailMapFragment_.FragmentBuilder_ currentItem(JanItem currentItem) {
            args.putSerializable(CURRENT_ITEM_ARG, currentItem);
            return this;
        }

        public DetailMapFragment_.FragmentBuilder_ shopStock(Boolean shopStock) {
            args.putSerializable(SHOP_STOCK_ARG, shopStock);
            return this;
        }

        public DetailMapFragment_.FragmentBuilder_ lat(Double lat) {
            args.putSerializable(LAT_ARG, lat);
            return this;
        }

        public DetailMapFragment_.FragmentBuilder_ lon(Double lon) {
            args.putSerializable(LON_ARG, lon);
            return this;
        }

    }

}
