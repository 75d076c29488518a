/*
 * Extends FavoriteProductFragment with resource and bean setup, view binding and threading. init_
 * loads the sort labels, adapter and API helper during onCreate; onViewCreated then leads to
 * onViewChanged, which binds the count text and list, attaches click listeners and calls
 * afterViews. runGetListApi and runDelFavoriteApi run the parent's network code as
 * BackgroundExecutor tasks, while resultGetListApi, resultRunDelFavoriteApi, errorAlert and
 * progress post the parent's code to the UI thread. The parent's network code calls these
 * overridden methods, so its view updates land on the UI thread even though the request runs in
 * the background.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.FavoriteProductAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.FavoriteItem;
import kor.com.mujipassport.android.app.model.api.GetFavoriteProductListResponse;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteProductFragment_
    extends FavoriteProductFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to enclose init_ so the listener registration there lands on this
        // fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns null, so fragment_favorite_product is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_favorite_product, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // View fields are cleared along with the view so nothing holds the destroyed layout;
        // onViewChanged binds them again for a new view.
        mCountText = null;
        mListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which holds by the time onCreate runs.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSorts = resources_.getStringArray(R.array.favorite_sort_menu_product);
        mFavoriteProductAdapter = FavoriteProductAdapter_.getInstance_(getActivity(), this);
        mHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FavoriteProductFragment_.FragmentBuilder_ builder() {
        return new FavoriteProductFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Bound before afterViews runs at the end of this method, since afterViews relies on the
        // list and count text being present.
        mCountText = ((TextView) hasViews.internalFindViewById(R.id.count_text));
        mListView = ((ListView) hasViews.internalFindViewById(android.R.id.list));
        {
            View view = hasViews.internalFindViewById(R.id.action_search_store);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FavoriteProductFragment_.this.actionSearchStore();
                    }

                }
                );
            }
        }
        if (mListView!= null) {
            mListView.setOnItemClickListener(new ListView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's object for the tapped row is cast to FavoriteItem, so the
                    // adapter must hold FavoriteItem rows.
                    FavoriteProductFragment_.this.listItemClicked(((FavoriteItem) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        if (mListView!= null) {
            mListView.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {


                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    FavoriteProductFragment_.this.listItemLongClicked(((FavoriteItem) parent.getAdapter().getItem(position)));
                    // Returning true consumes the long press so the normal item click does not
                    // fire as well.
                    return true;
                }

            }
            );
        }
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the sort item is handled here; anything else goes to the parent.
        if (item.getItemId() == R.id.action_sort) {
            actionSort();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void resultGetListApi(final GetFavoriteProductListResponse response) {
        // Posting to the UI thread lets the parent update views and the adapter even when called
        // from the background load.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FavoriteProductFragment_.super.resultGetListApi(response);
            }

        }
        , 0);
    }

    @Override
    void errorAlert(final boolean isRetry, final String tag) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FavoriteProductFragment_.super.errorAlert(isRetry, tag);
            }

        }
        , 0);
    }

    @Override
    void resultRunDelFavoriteApi(final MujiApiResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FavoriteProductFragment_.super.resultRunDelFavoriteApi(response);
            }

        }
        , 0);
    }

    @Override
    protected void progress(final boolean isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FavoriteProductFragment_.super.progress(isShow);
            }

        }
        , 0);
    }

    @Override
    void runGetListApi() {
        // The request runs off the UI thread; the parent's lock on mIsLoading still stops
        // overlapping loads.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FavoriteProductFragment_.super.runGetListApi();
                } catch (Throwable e) {
                    // Errors go to the default uncaught-exception handler instead of being lost
                    // inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void runDelFavoriteApi(final String janCode) {
        // Runs the parent's delete request in the background in the same way as runGetListApi.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FavoriteProductFragment_.super.runDelFavoriteApi(janCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FavoriteProductFragment_.FragmentBuilder_, FavoriteProductFragment>
    {


        @Override
        public FavoriteProductFragment build() {
            FavoriteProductFragment_ fragment_ = new FavoriteProductFragment_();
            // args holds whatever was set on the builder; attaching it as arguments lets the
            // framework restore it when the fragment is recreated.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
