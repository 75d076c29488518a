/*
 * Subclass that wires CheckInHistoryFragment through the AndroidAnnotations runtime. onCreate runs
 * init_ while this instance's notifier is installed, which registers it as a view listener and
 * fetches the adapter and API helper. onCreateView inflates the layout, and onViewCreated fires
 * the notifier so onViewChanged binds the views and calls afterViews. getListData is moved to a
 * background thread, while getListResult and progress are posted to the UI thread. As a result,
 * the parent's blocking API call stays off the main thread and view updates stay on it.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.CheckingHistoryAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.GetCheckInHistoryResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckInHistoryFragment_ extends CheckInHistoryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public CheckInHistoryFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // The static notifier is swapped so the registration in init_ lands on this instance's
        // notifier, then the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        // Returns null before onCreateView and after onDestroyView, when no layout is held.
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The parent is asked first; the fragment's own layout is inflated only when it returns
        // nothing.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_check_in_history, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears references to the destroyed views; onViewChanged binds new ones when a view is
        // created again.
        contentView_ = null;
        mSortText = null;
        mStampHistoryList = null;
        mEmptyView = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mCheckinHistoryAdapter = CheckingHistoryAdapter_.getInstance_(getActivity(), this);
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Triggers onViewChanged, so afterViews, with its counter reset and reload, runs on every
        // view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T_Ex_> T_Ex_ getBean(Class<T_Ex_> beanClass)
    {
        // Beans are stored by class, so each class holds at most one instance, and the cast is
        // unchecked.
        return (T_Ex_)(beans_.get(beanClass));
    }

    public <T_Ex_> void putBean(Class<T_Ex_> beanClass, T_Ex_ bean)
    {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasviews)
    {
        mSortText = (TextView)hasviews.internalFindViewById(R.id.sort_text);
        mStampHistoryList = (GridView)hasviews.internalFindViewById(R.id.checking_history_list);
        mEmptyView = hasviews.internalFindViewById(android.R.id.empty);
        afterViews();
    }

    void getListResult(final GetCheckInHistoryResponse checkinHistory, final boolean isCache)
    {
        // Posts the parent's handling to the UI thread with no delay, because getListData calls
        // this from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                CheckInHistoryFragment_.super.getListResult(checkinHistory, isCache);
            }

        }
, 0L);
    }

    protected void progress(final boolean isOn)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                CheckInHistoryFragment_.super.progress(isOn);
            }

        }
, 0L);
    }

    void getListData()
    {
        // Runs the parent's network request as a background task with no delay and an empty id and
        // serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    CheckInHistoryFragment_.super.getListData();
                }
                catch(Throwable throwable)
                {
                    // Any failure is handed to the default uncaught exception handler instead of
                    // being dropped on the background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }
    
    /**
     * Builds this subclass rather than the plain parent, so the wiring above applies, and attaches
     * the builder's arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CheckInHistoryFragment> {
		
		@Override
		public CheckInHistoryFragment build() {
			CheckInHistoryFragment_ fragment_ = new CheckInHistoryFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
