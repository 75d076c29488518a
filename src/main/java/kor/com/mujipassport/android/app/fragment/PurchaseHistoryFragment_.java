/*
 * Subclasses the purchase-history fragment to supply what its fields and hooks expect. onCreate
 * loads the sort labels, the adapter and the API helper and registers for view notification.
 * onCreateView inflates the layout when the parent returns none, and onViewCreated triggers
 * onViewChanged, which binds the list, empty view, data area and header text and then calls
 * afterViews. getListData is moved onto a background thread, while getListResult and progress are
 * posted to the UI thread, so the parent's fetch and its view updates each run on the right
 * thread.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.PurchaseHistoryAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.GetPurchaseHistoryResponse;
import kor.com.mujipassport.android.app.model.api.PurchaseItem;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PurchaseHistoryFragment_ extends PurchaseHistoryFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in before init_ so that the registerOnViewChangedListener call
        // there attaches this fragment to its own notifier. Whatever notifier was current before
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so onViewChanged leaves the
        // fields null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence, and the fixed layout is inflated only
        // when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_purchase_history, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references here keeps a fragment that outlives its view, for example
        // on the back stack, from holding a destroyed hierarchy.
        contentView_ = null;
        mPurchaseHistoryArea = null;
        mEmptyView = null;
        mDataArea = null;
        mPurchaseHistoryTopTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Resources come from the activity, which is attached by the time onCreate runs.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSorts = resources_.getStringArray(R.array.purchase_history_sort_menu);
        mPurchaseHistoryAdapter = PurchaseHistoryAdapter_.getInstance_(getActivity(), this);
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Beans are keyed by class. putBean with a class already present replaces the earlier bean,
     * and getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPurchaseHistoryArea = (ListView) hasViews.internalFindViewById(android.R.id.list);
        mEmptyView = hasViews.internalFindViewById(android.R.id.empty);
        mDataArea = hasViews.internalFindViewById(R.id.data_area);
        mPurchaseHistoryTopTextView = (TextView) hasViews.internalFindViewById(R.id.header_textview);
        // The click listener is attached only if the layout contains the list. A click passes the
        // adapter's item at the clicked position, cast to PurchaseItem.
        if (mPurchaseHistoryArea != null) {
            mPurchaseHistoryArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    listItemClicked((PurchaseItem) adapterView.getAdapter().getItem(i));
                }
            });
        }
        // afterViews runs last, so the parent sees every view that could be bound.
        afterViews();
    }

    @Override
    void getListResult(final GetPurchaseHistoryResponse purchaseHistory) {
        // Posts the parent's handler to the UI thread with no delay, so a result delivered from
        // the background fetch can safely touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PurchaseHistoryFragment_.super.getListResult(purchaseHistory);
            }
        }, 0L);
    }

    @Override
    protected void progress(final boolean isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PurchaseHistoryFragment_.super.progress(isShow);
            }
        }, 0L);
    }

    @Override
    void getListData() {
        // The parent's fetch runs off the UI thread under the task id "GetPurchaseHistory". Any
        // throwable is handed to the default uncaught-exception handler rather than being dropped
        // inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetPurchaseHistory", 0L, "") {
            @Override
            public void execute() {
                try {
                    PurchaseHistoryFragment_.super.getListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build creates this subclass rather than the parent and attaches the arguments collected by
     * the builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PurchaseHistoryFragment> {

        @Override
        public PurchaseHistoryFragment build() {
            PurchaseHistoryFragment_ fragment_ = new PurchaseHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
