/*
 * Completes SearchStorePrefectureFragment. Arguments, the adapter and the API helper are set
 * before the base onCreate, the layout is inflated when the base returns null, and onViewCreated
 * goes through onViewChanged to attach the row click handler and call afterViews. runGetAreaApi is
 * moved to a background executor while resultApi and progress are posted to the main thread, so
 * the network call leaves the UI thread free and every view change happens on it. FragmentBuilder_
 * writes the currentItem and from arguments that injectFragmentArguments_ reads back.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.StorePrefectureAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.GetAreaListWithShopResponse;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.Prefecture;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchStorePrefectureFragment_
    extends SearchStorePrefectureFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder and injectFragmentArguments_.
     */
    public final static String CURRENT_ITEM_ARG = "currentItem";
    public final static String FROM_ARG = "from";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T extends Object> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped so init_ registers on this fragment's notifier; the previous one is restored
        // after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?(T)(null):((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView returns null, so the prefecture layout is always inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_store_prefecture, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is cleared; the adapter is kept across view recreation.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before the base onCreate and before afterViews, so from and
        // currentItem are ready when a row is clicked.
        injectFragmentArguments_();
        mStorePrefectureAdapter = StorePrefectureAdapter_.getInstance_(getActivity(), this);
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // This is ListFragment's own list id; if it is absent, no click handler is attached.
        AdapterView<?> view_ = ((AdapterView<?> ) hasViews.internalFindViewById(android.R.id.list));
        if (view_!= null) {
            view_.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @SuppressWarnings("unchecked")
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchStorePrefectureFragment_.this.listItemClicked(((Prefecture) parent.getAdapter().getItem(position)));
                }
            }
            );
        }
        // Runs after the listener is set, so the request and the cache read start with the list
        // already wired.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // No arguments leave currentItem null and from 0, which is not the -1 of a plain
        // transaction.
        if (args!= null) {
            if (args.containsKey(CURRENT_ITEM_ARG)) {
                currentItem = ((JanItem) args.getSerializable(CURRENT_ITEM_ARG));
            }
            if (args.containsKey(FROM_ARG)) {
                from = args.getInt(FROM_ARG);
            }
        }
    }

    @Override
    void resultApi(final GetAreaListWithShopResponse responseResult) {
        // Called both from the background request and from readCache; posting keeps adapter
        // updates on the main thread in either case.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchStorePrefectureFragment_.super.resultApi(responseResult);
            }
        }
        , 0);
    }

    @Override
    void progress(final boolean isShow) {
        // Same posting as resultApi, since runGetAreaApi calls progress from the background
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchStorePrefectureFragment_.super.progress(isShow);
            }
        }
        , 0);
    }

    @Override
    void runGetAreaApi() {
        // The base body runs on a background thread, so the blocking network call stays off the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SearchStorePrefectureFragment_.super.runGetAreaApi();
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchStorePrefectureFragment_.FragmentBuilder_, SearchStorePrefectureFragment>
    {


        /**
         * Creates the subclass so that the injection and threading above apply, with the collected
         * arguments.
         */
        public SearchStorePrefectureFragment build() {
            SearchStorePrefectureFragment_ fragment_ = new SearchStorePrefectureFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchStorePrefectureFragment_.FragmentBuilder_ currentItem(JanItem currentItem) {
            // The JanItem goes in as a Serializable and is cast back to JanItem on injection.
            args.putSerializable(CURRENT_ITEM_ARG, currentItem);
            return this;
        }

        public SearchStorePrefectureFragment_.FragmentBuilder_ from(int from) {
            args.putInt(FROM_ARG, from);
            return this;
        }
    }
}
