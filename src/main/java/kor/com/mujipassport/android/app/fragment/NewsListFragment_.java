/*
 * Extends NewsListFragment with dependency wiring, argument reading, view lookup and thread
 * dispatch. init_ runs inside onCreate under this fragment's own notifier; it reads the category
 * id from the arguments and fills the helper, adapter, manager and message center fields. Once the
 * view is created, onViewChanged binds mEmpty and mRecyclerView, installs the item click handler
 * and calls afterViews. getListData runs the parent's request on a BackgroundExecutor thread, and
 * getListResult and progress are posted back to the UI thread, so each view update from a fetch
 * happens on the main thread.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.NewsStaggeredGridViewAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager_;
import kor.com.mujipassport.android.app.model.api.GetNewsListResponse;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.msg.MessageCenter_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsListFragment_
    extends NewsListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Argument key shared by the builder's categoryId setter and by injectFragmentArguments_.
     */
    public final static String CATEGORY_ID_ARG = "categoryId";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ so that its listener registration lands on this
        // fragment's notifier; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_news_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The view fields are cleared together with the view; onViewChanged binds them again when
        // a view is recreated.
        mEmpty = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        mujiPreference = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Without a categoryId argument the field keeps its int default of 0, and that value is
        // then used in the news request.
        injectFragmentArguments_();
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        adapter = NewsStaggeredGridViewAdapter_.getInstance_(getActivity(), this);
        statusOfStartUpManager = MujiStatusOfStartUpManager_.getInstance_(getActivity());
        messageCenter = MessageCenter_.getInstance_(getActivity());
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
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mEmpty = ((TextView) hasViews.internalFindViewById(R.id.no_notification));
        mRecyclerView = ((StaggeredGridView) hasViews.internalFindViewById(R.id.grid_view));
        // The click listener is attached only when the layout contains the grid view.
        if (mRecyclerView!= null) {
            mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped item is looked up through the AdapterView's own adapter and cast
                    // to News before being passed to onItemClick.
                    NewsListFragment_.this.onItemClick(((News) parent.getAdapter().getItem(position)));
                }
            });
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(CATEGORY_ID_ARG)) {
                categoryId = args.getInt(CATEGORY_ID_ARG);
            }
        }
    }

    @Override
    void getListResult(final GetNewsListResponse result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. Because the call is posted, the view may be gone by the
                // time it runs, and the parent's getView check covers that case.
                NewsListFragment_.super.getListResult(result);
            }
        }, 0);
    }

    @Override
    protected void progress(final boolean isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewsListFragment_.super.progress(isShow);
            }
        }, 0);
    }

    @Override
    void getListData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NewsListFragment_.super.getListData();
                } catch (Throwable e) {
                    // Throwables from the request go to the default uncaught exception handler
                    // instead of ending silently on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NewsListFragment>
    {


        @Override
        public NewsListFragment build() {
            NewsListFragment_ fragment_ = new NewsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ categoryId(int categoryId) {
            // Stored under CATEGORY_ID_ARG, the key that injectFragmentArguments_ checks.
            args.putInt(CATEGORY_ID_ARG, categoryId);
            return this;
        }

    }

}
