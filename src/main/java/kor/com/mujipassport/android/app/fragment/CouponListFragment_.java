/*
 * Supplies the coupon-list fragment with its preference store, startup manager, API helper and
 * adapter, the couponCode argument, view references and thread switching through the
 * AndroidAnnotations runtime classes. onCreate injects arguments and dependencies with this
 * fragment's notifier current. onViewCreated then triggers onViewChanged, which binds the list and
 * empty view, attaches the item-tap listener and calls afterViews. getListData runs the fetch in
 * the background, getListResult and showBarCode hop to the UI thread, and revertScreenBrightness
 * is posted with a six-second delay, so a tap keeps the screen at full brightness for about that
 * long.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.CouponAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager_;
import kor.com.mujipassport.android.app.model.api.Coupon;
import kor.com.mujipassport.android.app.model.api.GetCouponListResponse;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponListFragment_
    extends CouponListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's couponCode setter and injectFragmentArguments_.
     */
    public final static String COUPON_CODE_ARG = "couponCode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the listener registered in init_ attaches to it; the
        // previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists; the unchecked cast defers any type mismatch to the
        // caller.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the coupon-list layout when the base class returns no view; the fragment
            // manager attaches it, hence attachToRoot false.
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_coupon_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the two view fields bound in onViewChanged so the destroyed hierarchy is not
        // retained.
        contentView_ = null;
        no_coupon_msg = null;
        coupon_list = null;
    }

    private void init_(Bundle savedInstanceState) {
        mujiPreference = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read here, before super.onCreate and before any view exists, so couponCode
        // is set by the time afterViews processes the first result.
        injectFragmentArguments_();
        this.statusOfStartUpManager = MujiStatusOfStartUpManager_.getInstance_(getActivity());
        this.mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        this.mCouponAdapter = CouponAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated, once contentView_ is set, so the
        // lookups can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CouponListFragment_.FragmentBuilder_ builder() {
        return new CouponListFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        no_coupon_msg = hasViews.internalFindViewById(R.id.no_coupon_msg);
        coupon_list = ((ListView) hasViews.internalFindViewById(R.id.coupon_list));
        if (coupon_list!= null) {
            // The listener is attached only when the layout contains coupon_list.
            coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the adapter item at the tapped position, cast to Coupon, to the base
                    // tap handler.
                    CouponListFragment_.this.couponListItemTap(((Coupon) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Runs after both views are bound, because afterViews dereferences coupon_list.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves couponCode at its default of null, which disables scrolling to
            // a coupon.
            if (args.containsKey(COUPON_CODE_ARG)) {
                couponCode = args.getString(COUPON_CODE_ARG);
            }
        }
    }

    @Override
    void getListResult(final GetCouponListResponse response) {
        // getListData delivers its result from a background thread, so this post to the main
        // thread is required before the base method updates the adapter and list.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CouponListFragment_.super.getListResult(response);
            }

        }
        , 0);
    }

    @Override
    void showBarCode() {
        // Posts barcode rendering to the UI thread with zero delay, since it sets text and bitmaps
        // on views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CouponListFragment_.super.showBarCode();
            }

        }
        , 0);
    }

    @Override
    void revertScreenBrightness() {
        // The 6000 ms delay means a coupon tap holds full brightness for about six seconds; the
        // base method then reverts only if the view still exists.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CouponListFragment_.super.revertScreenBrightness();
            }

        }
        , 6000);
    }

    @Override
    void getListData() {
        // Moves the network call off the UI thread; any Throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CouponListFragment_.super.getListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CouponListFragment_.FragmentBuilder_, CouponListFragment>
    {


        @Override
        public CouponListFragment build() {
            CouponListFragment_ fragment_ = new CouponListFragment_();
            // Attaches the collected arguments before returning the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the coupon barcode under COUPON_CODE_ARG and returns the builder for chaining;
         * builder().couponCode("123").build() yields a fragment whose list scrolls to the coupon
         * with barcode "123".
         */
        public CouponListFragment_.FragmentBuilder_ couponCode(String couponCode) {
            args.putString(COUPON_CODE_ARG, couponCode);
            return this;
        }

    }

}
