/*
 * Supplies the coupon-history fragment with its resources, helper objects, view references, click
 * handling and thread switching, using the AndroidAnnotations runtime classes. onCreate makes this
 * fragment's notifier current while init_ loads the sort labels and obtains the adapter and API
 * helper. Once the view exists, onViewCreated fires onViewChanged, which binds the view fields,
 * attaches the gift-history click handler and finally calls afterViews. getListData runs the base
 * fetch on a background executor. getListResult and progress post the base logic back to the UI
 * thread, so results from that fetch can touch views.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.CouponHistoryAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.GetCouponRedeemList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponHistoryListFragment_
    extends CouponHistoryListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_ and is fired from onViewCreated, which is what
     * triggers view binding for this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view used by internalFindViewById; it is null before onCreateView and after
     * onDestroyView, and lookups then return null.
     */
    private View contentView_;
    /**
     * Backing store for BeanHolder; getBean returns null for any class never passed to putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this one is swapped in first and the previous one is restored afterwards to keep the
        // swap scoped to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields are already set when the base class's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a wrong view type only fails at the caller's assignment or
        // cast, not here.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the history layout when the base class supplies no view;
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_coupon_history_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the destroyed hierarchy is not retained; onViewChanged
        // rebinds them when a new view is created.
        contentView_ = null;
        mLoading = null;
        mDataArea = null;
        mCouponTabLayout = null;
        mCouponListView = null;
        mItemNum = null;
        mSortType = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which holds during onCreate.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSorts = resources_.getStringArray(R.array.coupon_history_sort_menu);
        mCouponHistoryAdapter = CouponHistoryAdapter_.getInstance_(getActivity(), this);
        this.mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated and depends on contentView_ from onCreateView, because
        // onViewChanged looks views up through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CouponHistoryListFragment_.FragmentBuilder_ builder() {
        return new CouponHistoryListFragment_.FragmentBuilder_();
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
        // Each lookup yields null if the id is missing from the inflated layout.
        mLoading = hasViews.internalFindViewById(R.id.loading);
        mDataArea = hasViews.internalFindViewById(R.id.data_area);
        mCouponTabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.coupon_history_tab));
        mCouponListView = ((ListView) hasViews.internalFindViewById(android.R.id.list));
        mItemNum = ((TextView) hasViews.internalFindViewById(R.id.item_num_tv));
        mSortType = ((TextView) hasViews.internalFindViewById(R.id.sort_type_tv));
        {
            View view_action_gift_history_list = hasViews.internalFindViewById(R.id.action_gift_history_list);
            // The click handler is attached only when the layout contains this button.
            if (view_action_gift_history_list!= null) {
                view_action_gift_history_list.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CouponHistoryListFragment_.this.actionExchangeList();
                    }

                }
                );
            }
        }
        // Called last so that every view field above is already bound when afterViews uses it.
        afterViews();
    }

    @Override
    void getListResult(final GetCouponRedeemList getCouponRedeemListResponse) {
        // Posts the base handler to the main thread with zero delay, so a response delivered from
        // the background fetch is applied on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CouponHistoryListFragment_.super.getListResult(getCouponRedeemListResponse);
            }

        }
        , 0);
    }

    @Override
    protected void progress(final boolean isActive) {
        // Same UI-thread hop as getListResult, so the loading indicator can be toggled from the
        // background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CouponHistoryListFragment_.super.progress(isActive);
            }

        }
        , 0);
    }

    @Override
    void getListData() {
        // Runs the base fetch off the UI thread with zero delay; any Throwable is handed to the
        // default uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCouponExHistoryList", 0, "") {


            @Override
            public void execute() {
                try {
                    CouponHistoryListFragment_.super.getListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder whose args bundle, inherited from FragmentBuilder, becomes the new fragment's
     * arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CouponHistoryListFragment_.FragmentBuilder_, CouponHistoryListFragment>
    {


        @Override
        public CouponHistoryListFragment build() {
            CouponHistoryListFragment_ fragment_ = new CouponHistoryListFragment_();
            // Arguments are attached before the fragment is returned, so they are in place before
            // it is added to any manager.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
