/*
 * Wires the comment list fragment. onCreate obtains the adapter and API helper, and onCreateView
 * inflates the list layout when the parent returns none. onViewChanged binds the list, empty view
 * and data area, then calls AfterViewes to start the first fetch. getListData becomes a background
 * task tagged "GetWantHoldComment", which the parent cancels in onDestroy. getListResult,
 * showErrDialog and progress are posted to the main thread, so the network call runs off the main
 * thread and the view changes they make run on it.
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
import kor.com.mujipassport.android.app.adapter.WantHoldCommentAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.GetWantHoldCommentResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WantHoldCommentFragment_
    extends WantHoldCommentFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land on it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The adapter and helper are set before super.onCreate and before any view exists, so
        // AfterViewes and the first fetch can use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the parent means no view of its own, so the list layout is inflated
        // unattached for the fragment system to add.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_want_hold_comment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only view references are cleared. The adapter, helper and paging counters stay, because
        // they belong to the fragment rather than its view.
        contentView_ = null;
        mList = null;
        mEmptyView = null;
        mDataArea = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAdapter = WantHoldCommentAdapter_.getInstance_(getActivity(), this);
        mHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WantHoldCommentFragment_ .FragmentBuilder_ builder() {
        return new WantHoldCommentFragment_ .FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        mList = ((ListView) hasViews.internalFindViewById(R.id.want_hold_comment_list));
        mEmptyView = ((View) hasViews.internalFindViewById(R.id.want_hold_comment_layout_empty));
        mDataArea = ((View) hasViews.internalFindViewById(R.id.want_hold_comment_layout_data_area));
        // Called after all three bindings, because AfterViewes sets the adapter and empty view on
        // mList.
        AfterViewes();
    }

    @Override
    void getListResult(final GetWantHoldCommentResponse response) {
        // Posts the parent's result handling to the main thread with no delay, since it is called
        // from the background fetch.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WantHoldCommentFragment_ .super.getListResult(response);
            }

        }
        , 0);
    }

    @Override
    void showErrDialog() {
        // The retry dialog is also shown from the main thread, because the parent calls it from
        // the background fetch.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WantHoldCommentFragment_ .super.showErrDialog();
            }

        }
        , 0);
    }

    @Override
    void progress(final boolean isShow) {
        // The parent's getListData calls progress from the background thread, so posting here
        // keeps ProgressManager calls on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WantHoldCommentFragment_ .super.progress(isShow);
            }

        }
        , 0);
    }

    void getListData() {
        // The task id lets cancelAll in onDestroy stop it. Exceptions from the fetch go to the
        // default uncaught exception handler, since no caller waits on this thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetWantHoldComment", 0L, "") {


            @Override
            public void execute() {
                try {
                    WantHoldCommentFragment_ .super.getListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WantHoldCommentFragment_ .FragmentBuilder_, WantHoldCommentFragment>
    {


        @Override
        public WantHoldCommentFragment build() {
            // Creates the generated subclass so the wiring applies, and passes along the builder's
            // arguments.
            WantHoldCommentFragment_ fragment_ = new WantHoldCommentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
