/*
 * Subclass of NotificationFragment that creates its helpers, binds its views and moves selected
 * calls onto the right thread. onCreate builds the dependencies in init_ and registers for
 * view-change callbacks. onViewCreated then fires onViewChanged, which binds the list and empty
 * views and calls afterViews. getListData runs on a background executor, while getListResult and
 * progress are posted back to the UI thread.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.NotificationAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager_;
import kor.com.mujipassport.android.app.model.api.GetNotificationListResponse;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationFragment_
    extends NotificationFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean storage used through getBean and putBean; keys are the bean classes.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registerOnViewChangedListener call in
        // init_ register on onViewChangedNotifier_. The previous notifier is restored afterwards
        // so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Low level API returning null when a view is not found. Usually no need to use it. It helps in some special
     * cases.
     * 
     * @param viewId
     *     The resource id of the view to find.
     * @return The view with the given id. Null if not found.
     */
    @Override
    @SuppressWarnings({
        "hiding" })
    public<T extends View> T internalFindViewById(int viewId) {
        // Returns null after onDestroyView or before onCreateView, because lookups go through the
        // stored content view.
        return(contentView_ == null) ?null :((T) contentView_.findViewById(viewId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is preferred; the fragment_notification layout is inflated only when
        // the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_notification, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and bound views stops the fragment holding a destroyed hierarchy and
        // makes internalFindViewById return null.
        contentView_ = null;
        mNotificationListView = null;
        mEmptyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        mujiPreference = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        statusOfStartUpManager = MujiStatusOfStartUpManager_.getInstance_(getActivity());
        mNotificationAdapter = NotificationAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, so views are bound and afterViews runs only once the view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "hiding" })
    public<T_instance_ extends Object> T_instance_ getBean(Class<T_instance_> beanName) {
        return((T_instance_) beans_.get(beanName));
    }

    @Override
    public<T_instance_ extends Object> void putBean(Class<T_instance_> beanName, T_instance_ obj) {
        beans_.put(beanName, obj);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNotificationListView = ((ListView) hasViews.internalFindViewById(R.id.notification_list));
        mEmptyView = hasViews.internalFindViewById(R.id.no_notification);
        afterViews();
    }

    @Override
    void getListResult(final GetNotificationListResponse response) {
        // Posts to the UI thread with no delay, so the parent's result handling can touch views
        // even when called from the background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationFragment_.super.getListResult(response);
            }
        }
        , 0L);
    }

    @Override
    protected void progress(final boolean isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationFragment_.super.progress(isShow);
            }
        }
        , 0L);
    }

    @Override
    void getListData() {
        // The parent's getListData runs on a background thread. Any Throwable is passed to the
        // default uncaught-exception handler rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationFragment_.super.getListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NotificationFragment>
    {


        @Override
        public NotificationFragment build() {
            NotificationFragment_ fragment_ = new NotificationFragment_();
            // args are the arguments collected by the FragmentBuilder base and passed to the new
            // fragment unchanged.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
