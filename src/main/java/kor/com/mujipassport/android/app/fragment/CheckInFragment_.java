/*
 * Wires CheckInFragment up at runtime: it injects the helper, message center and adapter in
 * onCreate, binds the views after the view is created and then calls afterViews. The calls run in
 * this order: onCreate and init_, onCreateView, onViewCreated, then onViewChanged. Overridden
 * methods post UI work to the main thread and run the network and search calls on a background
 * executor, so the parent's chain can move between the two safely. onDestroyView drops every bound
 * view so later calls see null.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.CheckingShopAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.CheckInResponse;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.msg.MessageCenter_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckInFragment_
    extends CheckInFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only around init_, so the listener registration
        // in init_ goes to it, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout; the same layout is inflated here only if the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_check_in, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These are cleared after super.onDestroyView, so the parent can still destroy mMapView.
        contentView_ = null;
        mMapView = null;
        mLoadingMapView = null;
        mCheckingShopListView = null;
        mCheckInTipView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        messageCenter = MessageCenter_.getInstance_(getActivity());
        // Beans are taken from the activity, so the fragment must already be attached when
        // onCreate runs.
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mShopListAdapter = CheckingShopAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only after the parent's onViewCreated, when the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are bound before afterViews, which uses mCheckingShopListView and
        // mCheckInTipView.
        mMapView = ((MapView) hasViews.internalFindViewById(R.id.map_view));
        mLoadingMapView = hasViews.internalFindViewById(R.id.loading_map);
        mCheckingShopListView = ((ListView) hasViews.internalFindViewById(R.id.checking_available_shop_list));
        mCheckInTipView = ((TextView) hasViews.internalFindViewById(R.id.checkin_tip_text));
        if (mCheckingShopListView!= null) {
            mCheckingShopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Passes the adapter item at the tapped position; the footer was added as not
                    // selectable, so tapping it does not reach this.
                    CheckInFragment_.this.onItemClick(((Shop) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        afterViews();
    }

    @Override
    void checkinResult(final CheckInResponse response) {
        // Posted to the UI thread with no delay, so background tasks such as checkin can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInFragment_.super.checkinResult(response);
            }

        }
        , 0L);
    }

    @Override
    void showErrorMessage(final String message, final String tag) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInFragment_.super.showErrorMessage(message, tag);
            }

        }
        , 0L);
    }

    @Override
    void setResult(final List<Shop> shopList, final List<Shop> locationList) {
        // Lets the background getNearShopList update the adapter and the map from the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInFragment_.super.setResult(shopList, locationList);
            }

        }
        , 0L);
    }

    @Override
    void hideCheckInTip() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInFragment_.super.hideCheckInTip();
            }

        }
        , 0L);
    }

    @Override
    void showCheckInTip() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInFragment_.super.showCheckInTip();
            }

        }
        , 0L);
    }

    @Override
    protected void progress(final boolean b) {
        // progress is called from the background getHistoryListData, so the indicator is always
        // shown or hidden on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInFragment_.super.progress(b);
            }

        }
        , 0L);
    }

    @Override
    void checkin(final Shop shop) {
        // The API call runs off the UI thread, and any Throwable is passed to the default uncaught
        // exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CheckInFragment_.super.checkin(shop);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getNearShopList() {
        // Runs both radius searches in the background; the tip and list updates it makes are
        // posted back through the UI wrappers.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CheckInFragment_.super.getNearShopList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getHistoryListData() {
        // The history request runs in the background, and the chain into getNearShopList stays on
        // this worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CheckInFragment_.super.getHistoryListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CheckInFragment>
    {


        @Override
        public CheckInFragment build() {
            // Builds the generated subclass so that injection and view binding take place.
            CheckInFragment_ fragment_ = new CheckInFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
