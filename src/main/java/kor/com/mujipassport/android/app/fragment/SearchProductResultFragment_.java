/*
 * Wraps SearchProductResultFragment with the setup it relies on. During onCreate it reads the
 * mCategoryId, searchCategoryItem, searchKeyword and rootName arguments, loads the product hint
 * string and creates the result adapter and API helper. It inflates fragment_search_result because
 * the parent returns no view, then, once the view is created, binds the empty-text view and the
 * list's item click and calls afterViews. runApi is moved to a background thread while resultApi,
 * errorTip and progress are posted back to the UI thread, so page requests stay off the main
 * thread and list and dialog updates stay on it.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.SearchProductResultAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.Category;
import kor.com.mujipassport.android.app.model.api.Item;
import kor.com.mujipassport.android.app.model.api.SearchItemResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchProductResultFragment_
    extends SearchProductResultFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys read by injectFragmentArguments_; FragmentBuilder_ writes the same literal strings.
     */
    public final static String M_CATEGORY_ID_ARG = "mCategoryId";
    public final static String SEARCH_CATEGORY_ITEM_ARG = "searchCategoryItem";
    public final static String SEARCH_KEYWORD_ARG = "searchKeyword";
    public final static String ROOT_NAME_ARG = "rootName";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced by this fragment's own while init_ registers its
        // listener, then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ precedes super.onCreate so arguments, adapter and helper exist before the parent's
        // lifecycle code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Null before the view exists or after onDestroyView, hence the null checks in
        // onViewChanged.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With the parent's onCreateView returning null, fragment_search_result is inflated here,
        // unattached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the held view and empty-text reference; onViewChanged binds them again for a
        // new view.
        mListEmpty = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Resources, adapter and helper all need an attached activity, which holds during
        // onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mHintProduct = (resources_.getString(R.string.search_hint_product));
        injectFragmentArguments_();
        mSearchProductResultAdapter = SearchProductResultAdapter_.getInstance_(getActivity(), this);
        mHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged through the notifier filled during onCreate, after the view is
        // stored.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchProductResultFragment_.FragmentBuilder_ builder() {
        return new SearchProductResultFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        mListEmpty = ((TextView) hasViews.internalFindViewById(android.R.id.empty));
        // The list is found by the platform list id and kept only long enough to attach the click
        // listener.
        final AdapterView listView = ((AdapterView) hasViews.internalFindViewById(android.R.id.list));
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row's object comes from the list's adapter and is cast to Item before
                    // being passed on.
                    Item data = ((Item) adapterView.getAdapter().getItem(i));
                    SearchProductResultFragment_.this.listItemClicked(data);
                }

            }
            );
        }
        // afterViews runs after the empty-text view is bound, since later results toggle its
        // visibility.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Absent keys leave the matching field untouched; with no arguments Bundle every field
            // keeps its default.
            if (args_.containsKey(M_CATEGORY_ID_ARG)) {
                mCategoryId = args_.getString(M_CATEGORY_ID_ARG);
            }
            if (args_.containsKey(SEARCH_CATEGORY_ITEM_ARG)) {
                searchCategoryItem = ((Category) args_.getSerializable(SEARCH_CATEGORY_ITEM_ARG));
            }
            if (args_.containsKey(SEARCH_KEYWORD_ARG)) {
                searchKeyword = args_.getString(SEARCH_KEYWORD_ARG);
            }
            if (args_.containsKey(ROOT_NAME_ARG)) {
                rootName = args_.getString(ROOT_NAME_ARG);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home item is handled and consumed here; other items fall through to
            // the parent.
            case android.R.id.home:
                actionHome();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void resultApi(final SearchItemResponse response) {
        // Posted to the UI thread with no delay because it touches views and the adapter after a
        // background request.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchProductResultFragment_.super.resultApi(response);
            }

        }
        , 0);
    }

    @Override
    void errorTip(final String string) {
        // Posted to the UI thread so the dialog is shown there whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchProductResultFragment_.super.errorTip(string);
            }

        }
        , 0);
    }

    @Override
    void progress(final boolean isShow) {
        // runApi calls this from its worker thread, so showing and hiding the progress indicator
        // is posted to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchProductResultFragment_.super.progress(isShow);
            }

        }
        , 0);
    }

    @Override
    void runApi() {
        // Every page request, including scroll-triggered ones and dialog retries, runs on a
        // background thread with no delay and an empty id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SearchProductResultFragment_.super.runApi();
                } catch (Throwable e) {
                    // Errors from the request reach the default uncaught-exception handler rather
                    // than ending with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchProductResultFragment_.FragmentBuilder_, SearchProductResultFragment>
    {


        @Override
        public SearchProductResultFragment build() {
            // build always returns the subclass so argument injection and the thread wrappers
            // apply.
            SearchProductResultFragment_ fragment_ = new SearchProductResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchProductResultFragment_.FragmentBuilder_ mCategoryId(String mCategoryId) {
            args.putString("mCategoryId", mCategoryId);
            return this;
        }

        public SearchProductResultFragment_.FragmentBuilder_ searchCategoryItem(Category searchCategoryItem) {
            // Stored with putSerializable and read back with getSerializable plus a cast to
            // Category.
            args.putSerializable("searchCategoryItem", searchCategoryItem);
            return this;
        }

        public SearchProductResultFragment_.FragmentBuilder_ searchKeyword(String searchKeyword) {
            args.putString("searchKeyword", searchKeyword);
            return this;
        }

        public SearchProductResultFragment_.FragmentBuilder_ rootName(String rootName) {
            args.putString("rootName", rootName);
            return this;
        }

    }

}
