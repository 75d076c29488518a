/*
 * Extends PointHistoryFragment to supply its adapter and API helper, inflate its layout, bind the
 * list view and choose threads for its steps. onCreate swaps in this fragment's notifier around
 * init_, which registers the fragment with it and fills mHistoryAdapter and mApiHelper. The base
 * onCreateView returns null, so fragment_point_history is always inflated here. onViewCreated
 * fires the notifier, and onViewChanged binds the list and calls afterView. From there
 * requestPointHistory runs on a background executor, while requestPointHistoryResult and progress
 * are queued on the main thread. As a result the network call stays off the main thread and the
 * list and progress updates stay on it.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.PointHistoryAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.Point;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PointHistoryFragment_
    extends PointHistoryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is made current only while init_ registers on it; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the view exists or after it is destroyed; the cast is unchecked.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // PointHistoryFragment.onCreateView always returns null, so this branch always runs.
            contentView_ = inflater.inflate(R.layout.fragment_point_history, container, false)
            ;
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only the list view reference is cleared; the header and adapter fields stay set.
        mHistoryListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter and helper are set before any view exists, so afterView can use both
        // straight away.
        mHistoryAdapter = PointHistoryAdapter_.getInstance_(getActivity(), this);
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged on this fragment, since init_ registered it with this
        // notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T>
    T getBean(Class<T> beanClass) {
        // Per-instance bean map; an unknown class yields null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterView calls addHeaderView on this field without a null check, so the layout must
        // hold a ListView with the android.R.id.list id.
        mHistoryListView = ((ListView) hasViews.internalFindViewById(android.R.id.list));
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PointHistoryFragment>
    {


        @Override
        public PointHistoryFragment build() {
            // The builder returns this subclass so the wiring above applies, with the builder's
            // arguments attached.
            PointHistoryFragment_ fragment_ = new PointHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    protected void requestPointHistoryResult(final List<Point> pointItems, final List<Point> items) {
        // requestPointHistoryResult is reached from the background thread through
        // requestPointHistory and resultPointList, so it is queued on the main thread before it
        // touches the header and adapter.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PointHistoryFragment_.super.requestPointHistoryResult(pointItems, items);
            }

        }
        , 0);
    }

    @Override
    protected void progress(final boolean showOrClose) {
        // progress is called from both the background request and the main thread, so each call is
        // queued on the main thread in call order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PointHistoryFragment_.super.progress(showOrClose);
            }

        }
        , 0);
    }

    @Override
    protected void requestPointHistory() {
        // The call returns at once, so afterView does not block on the network; the base request
        // then runs on the executor's worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PointHistoryFragment_.super.requestPointHistory();
                } catch (Throwable e) {
                    // Throwables from the request are passed to the default uncaught-exception
                    // handler instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
