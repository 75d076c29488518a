/*
 * Supplies the wiring for SearchStoreResultFragment. During onCreate it reads the fragment
 * arguments, loads the category and lineup code arrays, and creates the adapter. Once the view
 * exists, it hooks list clicks and calls afterViews. progress is reposted to the UI thread, and
 * both search methods run on BackgroundExecutor, so the queries and their adapter refresh run off
 * the main thread. FragmentBuilder_ writes the arguments into a Bundle that
 * injectFragmentArguments_ reads back under the same keys.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.SearchStoreResultAdapter_;
import kor.com.mujipassport.android.app.model.api.GetAreaListWithShopResponse;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.Shop;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchStoreResultFragment_
    extends SearchStoreResultFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String SEARCH_TYPE_ARG = "searchType";
    public final static String SEARCH_KEYWORD_ARG = "searchKeyword";
    public final static String AREA_LIST_DATA_ARG = "areaListData";
    public final static String CURRENT_ITEM_ARG = "currentItem";
    public final static String FROM_ARG = "from";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only while init_ runs, so the listener registered
        // there lands on this fragment's notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The view is null before onCreateView and after onDestroyView, so lookups return null
        // then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent always returns null, so in practice the layout is always inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view keeps internalFindViewById from returning views from a destroyed
        // hierarchy.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must be non-null here, which holds because onCreate runs after the
        // fragment is attached.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These arrays are static, so every new instance reassigns them for all instances.
        shopCategoryCode = resources_.getStringArray(R.array.shop_category_code);
        shopLineupCode = resources_.getStringArray(R.array.shop_lineup_code);
        // Arguments are injected before the adapter is created and well before afterViews reads
        // searchType, searchKeyword and currentItem.
        injectFragmentArguments_();
        mSearchStoreResultAdapter = SearchStoreResultAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, so the click listener and afterViews run again each time
        // the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchStoreResultFragment_.FragmentBuilder_ builder() {
        return new SearchStoreResultFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no view with android.R.id.list, no click handler is set, but
        // afterViews still runs.
        AdapterView adapterView = ((AdapterView) hasViews.internalFindViewById(android.R.id.list));
        if (adapterView!= null) {
            adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's items must be Shop instances, or the cast throws
                    // ClassCastException.
                    SearchStoreResultFragment_.this.listItemClicked(((Shop) parent.getAdapter().getItem(position)));
                }
            });
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        if (args_!= null) {
            // A missing key leaves the field at its default: the strings and objects stay null and
            // from stays 0, which does not select the -1 path in listItemClicked.
            if (args_.containsKey("searchType")) {
                searchType = args_.getString("searchType");
            }
            if (args_.containsKey("searchKeyword")) {
                searchKeyword = args_.getString("searchKeyword");
            }
            if (args_.containsKey("areaListData")) {
                areaListData = ((GetAreaListWithShopResponse) args_.getSerializable("areaListData"));
            }
            if (args_.containsKey("currentItem")) {
                currentItem = ((JanItem) args_.getSerializable("currentItem"));
            }
            if (args_.containsKey("from")) {
                from = args_.getInt("from");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button is handled by going back, and returning true consumes the event.
                return actionHome2();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean actionHome2() {
        actionHome();
        return true;
    }

    @Override
    void progress(final boolean isShow) {
        // Posting with zero delay always defers the call to the UI thread, even when the caller is
        // already on it. run calls the parent method directly, so it does not re-enter this
        // override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchStoreResultFragment_.super.progress(isShow);
            }
        }, 0);
    }

    @Override
    void searchByKeyword(final String keyword) {
        // The caller returns at once. Any Throwable is passed to the thread's default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SearchStoreResultFragment_.super.searchByKeyword(keyword);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void searchByPrefecture(final String prefecture) {
        // Uses the same background pattern as searchByKeyword, so cancel and afterViews return
        // before the prefecture query finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SearchStoreResultFragment_.super.searchByPrefecture(prefecture);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchStoreResultFragment_.FragmentBuilder_, SearchStoreResultFragment>
    {


        @Override
        public SearchStoreResultFragment build() {
            // A new instance gets the builder's args Bundle; injectFragmentArguments_ reads it
            // during onCreate.
            SearchStoreResultFragment_ fragment_ = new SearchStoreResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * These keys equal the *_ARG constants and the keys read in injectFragmentArguments_; any
         * rename must change all three.
         */
        public SearchStoreResultFragment_.FragmentBuilder_ searchType(String searchType) {
            args.putString("searchType", searchType);
            return this;
        }

        public SearchStoreResultFragment_.FragmentBuilder_ searchKeyword(String searchKeyword) {
            args.putString("searchKeyword", searchKeyword);
            return this;
        }

        public SearchStoreResultFragment_.FragmentBuilder_ areaListData(GetAreaListWithShopResponse areaListData) {
            args.putSerializable("areaListData", areaListData);
            return this;
        }

        public SearchStoreResultFragment_.FragmentBuilder_ currentItem(JanItem currentItem) {
            args.putSerializable("currentItem", currentItem);
            return this;
        }

        public SearchStoreResultFragment_.FragmentBuilder_ from(int from) {
            args.putInt("from", from);
            return this;
        }
    }

}
