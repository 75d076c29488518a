/*
 * Builds and runs the product-search screen on top of SearchProductFragment. It reads the rootName
 * and categoryItem arguments, creates the preference, category-adapter and API-helper objects, and
 * inflates fragment_search_product when the parent supplies no view. Once the view exists it binds
 * views and click, focus and item listeners, then calls afterViews. runApi is moved onto a
 * BackgroundExecutor thread, while resultApi, errorAlert and progress are posted back to the UI
 * thread, so an API call made off the main thread can still update views. Instances are made
 * through builder(), whose arguments are read back during onCreate.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.ProductCategoryAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.Category;
import kor.com.mujipassport.android.app.model.api.GetCategoryTreeResponse;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.view.CustomEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchProductFragment_
    extends SearchProductFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys read by injectFragmentArguments_; the builder writes the same literal strings,
     * so renaming only one side would leave the field unset.
     */
    public final static String ROOT_NAME_ARG = "rootName";
    public final static String CATEGORY_ITEM_ARG = "categoryItem";
    private View contentView_;
    /**
     * Collects the listeners registered during init_ and calls onViewChanged on each once
     * onViewCreated fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class; a class that was never put
     * returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registerOnViewChangedListener call inside init_
        // registers with it, then restores the previous notifier so later registrations go back to
        // whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so arguments and helpers are already in place when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which is why every binding in
        // onViewChanged is null-checked.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins when it returns one; only a null result falls back to inflating
        // fragment_search_product, unattached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_product, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and every bound widget once the view is destroyed keeps the fragment
        // from holding the old hierarchy; onViewChanged binds them again on the next
        // onViewCreated.
        contentView_ = null;
        mSearchTabLayout = null;
        mSearchLayout = null;
        mSearchEditText = null;
        mBarcodeScanButton = null;
        mBarcodeScanLine = null;
        mListView = null;
        mTitleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The preference wrapper, adapter and helper are all created against the activity, so
        // init_ needs the fragment to be attached, as it is during onCreate.
        mujiPreference = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mProductCategoryAdapter = ProductCategoryAdapter_.getInstance_(getActivity(), this);
        mHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView so the returned view is already stored
        // and reachable through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchProductFragment_.FragmentBuilder_ builder() {
        return new SearchProductFragment_.FragmentBuilder_();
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
        mSearchTabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.search_tab));
        mSearchLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.search_layout));
        mSearchEditText = ((CustomEditText) hasViews.internalFindViewById(R.id.search_edit_text));
        mBarcodeScanButton = ((ImageView) hasViews.internalFindViewById(R.id.barcode_scan_button));
        mBarcodeScanLine = ((Button) hasViews.internalFindViewById(R.id.barcode_scan_line));
        // The list is found by the platform list id, not an app id.
        mListView = ((ListView) hasViews.internalFindViewById(android.R.id.list));
        mTitleBar = hasViews.internalFindViewById(R.id.title_bar);
        // These two views are only needed to attach click handlers, so they are kept as locals
        // rather than fields.
        View view_store = hasViews.internalFindViewById(R.id.action_search_store);
        View button_top_cancel = hasViews.internalFindViewById(R.id.top_cancel_button);
        if (view_store!= null) {
            view_store.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchProductFragment_.this.actionSearchStore();
                }

            }
            );
        }
        // Both the scan icon and the scan-line button lead to the same barcode action.
        if (mBarcodeScanButton != null) {
            mBarcodeScanButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchProductFragment_.this.actionBarcodScan();
                }

            }
            );
        }
        if (mBarcodeScanLine != null) {
            mBarcodeScanLine.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchProductFragment_.this.actionBarcodScan();
                }

            }
            );
        }
        if (button_top_cancel!= null) {
            button_top_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchProductFragment_.this.cancel();
                }

            }
            );
        }
        if (mSearchEditText != null) {
            mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    SearchProductFragment_.this.focusChangedOnSearch(view, hasFocus);
                }

            }
            );
        }
        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked row's object is taken from whatever adapter is set on the list
                    // and cast to Category; an adapter holding another type would throw here.
                    Category data = ((Category) adapterView.getAdapter().getItem(i));
                    SearchProductFragment_.this.listItemClicked(data);
                }

            }
            );
        }
        // afterViews runs last, after every field and listener has been bound.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the field at its previous value instead of clearing it; a null
            // Bundle skips injection entirely.
            if (args_.containsKey(ROOT_NAME_ARG)) {
                rootName = args_.getString(ROOT_NAME_ARG);
            }
            if (args_.containsKey(CATEGORY_ITEM_ARG)) {
                categoryItem = ((Category) args_.getSerializable(CATEGORY_ITEM_ARG));
            }
        }
    }

    @Override
    void resultApi(final GetCategoryTreeResponse response) {
        // Posts the parent's handling to the UI thread with no delay, since the response arrives
        // from runApi on a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchProductFragment_.super.resultApi(response);
            }

        }
        , 0);
    }

    @Override
    void errorAlert(final boolean alert, final String errorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchProductFragment_.super.errorAlert(alert, errorMessage);
            }

        }
        , 0);
    }

    @Override
    protected void progress(final boolean isProgress) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchProductFragment_.super.progress(isProgress);
            }

        }
        , 0);
    }

    @Override
    void runApi() {
        // Runs the parent's API call on a background thread under task id "api" with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("api", 0, "") {


            @Override
            public void execute() {
                try {
                    SearchProductFragment_.super.runApi();
                } catch (Throwable e) {
                    // Any failure from the call is handed to the process-wide default
                    // uncaught-exception handler instead of ending quietly with the worker task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchProductFragment_.FragmentBuilder_, SearchProductFragment>
    {


        @Override
        public SearchProductFragment build() {
            // Always builds the concrete subclass so the bindings and thread hand-offs above
            // apply, even though the declared return type is the parent.
            SearchProductFragment_ fragment_ = new SearchProductFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchProductFragment_.FragmentBuilder_ rootName(String rootName) {
            // Stored under the same key that ROOT_NAME_ARG names, so injectFragmentArguments_
            // finds it.
            args.putString("rootName", rootName);
            return this;
        }

        public SearchProductFragment_.FragmentBuilder_ categoryItem(Category categoryItem) {
            args.putSerializable("categoryItem", categoryItem);
            return this;
        }

    }

}
