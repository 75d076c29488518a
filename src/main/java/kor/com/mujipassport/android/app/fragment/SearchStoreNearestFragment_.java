/*
 * Supplies the wiring the base fragment leaves open: init_ creates preferences and the list
 * adapter, onCreateView inflates the layout, and onViewCreated fires onViewChanged. onViewChanged
 * binds the list and empty views, attaches the row click handler and then calls afterViews.
 * progress is moved onto the main thread, and FragmentBuilder_ creates instances with their
 * arguments.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.StoreNearestAdapter_;
import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchStoreNearestFragment_
    extends SearchStoreNearestFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view, null outside the view lifetime; internalFindViewById then returns null for every
     * id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; getBean returns null for a class never put.
     */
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
        // The notifier is swapped in so that init_ registers this fragment on its own notifier,
        // then restored so registrations elsewhere are unaffected.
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
        // The base class keeps the Fragment default, which is null without a constructor layout,
        // so fragment_search_store_nearest is inflated instead.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_store_nearest, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only view-bound references are cleared; headerView and the MapView live on until
        // onDestroy.
        listView = null;
        emptyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        mujiPrefs = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mStoreNearestAdapter = StoreNearestAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // Looked up by the platform list and empty ids, so the layout must use them.
        listView = hasViews.internalFindViewById(android.R.id.list);
        emptyView = hasViews.internalFindViewById(android.R.id.empty);
        {
            AdapterView<?> view = ((AdapterView<?> ) listView);
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @SuppressWarnings("unchecked")
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each row's adapter item is taken as a DisplayShop and handed to
                        // listItemClicked.
                        SearchStoreNearestFragment_.this.listItemClicked(((DisplayShop) parent.getAdapter().getItem(position)));
                    }
                }
                );
            }
        }
        // Runs last so the views and click listener are in place before the base set-up uses them.
        afterViews();
    }

    @Override
    void progress(final boolean isShow) {
        // Posted to the main thread with no delay, so progress may be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchStoreNearestFragment_.super.progress(isShow);
            }
        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchStoreNearestFragment_.FragmentBuilder_, SearchStoreNearestFragment>
    {


        /**
         * This builder sets no arguments of its own; args holds whatever the base builder
         * collected.
         */
        public SearchStoreNearestFragment build() {
            SearchStoreNearestFragment_ fragment_ = new SearchStoreNearestFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
