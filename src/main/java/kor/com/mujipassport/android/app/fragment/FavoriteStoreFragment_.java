/*
 * Extends FavoriteStoreFragment with view binding, bean setup and thread dispatch. onCreate loads
 * the sort labels, adapter and API helper, onCreateView inflates fragment_favorite_store, and
 * onViewCreated binds the count text, list and product button before calling afterViews. The
 * blocking API calls runGetListApi and runDelFavoriteApi are moved to BackgroundExecutor, while
 * result handling, dialogs and progress are posted to the UI thread. A refresh started on the UI
 * thread therefore returns at once and its result arrives later. FragmentBuilder_ creates
 * instances carrying arguments.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.FavoriteStoreAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.GetFavoriteStoreListResponse;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteStoreFragment_ extends FavoriteStoreFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this fragment's own notifier is current, so
        // registerOnViewChangedListener attaches to onViewChangedNotifier_; the previous notifier
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:((T)contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's onCreateView returns null, so the layout is inflated here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_favorite_store, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are released with the view; the parent's getView() checks guard results
        // that arrive after this.
        contentView_ = null;
        mCountText = null;
        mListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Sort labels, indexed by mCurrentSort in the parent.
        mSorts = resources_.getStringArray(R.array.favorite_sort_menu_store);
        mFavoriteStoreAdapter = FavoriteStoreAdapter_.getInstance_(getActivity(), this);
        mHelper = MujiApiHelper_.getInstance_(this.getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which binds the views and then runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FavoriteStoreFragment_ .FragmentBuilder_ builder() {
        return new FavoriteStoreFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Beans are stored per class; a class never put returns null.
        return ((T) beans_ .get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCountText = ((TextView) hasViews.internalFindViewById(R.id.count_text));
        mListView = ((ListView) hasViews.internalFindViewById(android.R.id.list));
        {
            View view = hasViews.internalFindViewById(R.id.action_favorite_product);
            // The product button is optional in the layout; without it no listener is set.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FavoriteStoreFragment_ .this.actionSearchProduct();
                    }

                }
                );
            }
        }
        // Runs after the fields above are bound, since afterViews and later results use
        // mCountText.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_sort opens the sort dialog; other items go to the parent.
        boolean handled_ = true;
        switch (item.getItemId()) {
            case R.id.action_sort:
                actionSort();
                break;
            default:
                handled_ = super.onOptionsItemSelected(item);
                break;
        }
        return handled_;
    }

    @Override
    void resultGetListApi(final GetFavoriteStoreListResponse response) {
        // Posts to the main thread with no delay; the background list request calls this, and
        // views may only be touched on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FavoriteStoreFragment_ .super.resultGetListApi(response);
            }

        }
        , 0L);
    }

    @Override
    void errorAlert(final boolean isRetryExcute,final String tag) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FavoriteStoreFragment_ 
                    .super.errorAlert(isRetryExcute, tag);
            }

        }
        , 0L);
    }

    @Override
    void resultRunDelFavoriteApi(final MujiApiResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FavoriteStoreFragment_ .super.resultRunDelFavoriteApi(response);
            }

        }
        , 0L);
    }

    @Override
    void errorTip(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FavoriteStoreFragment_ .super.errorTip(message);
            }

        }
        , 0L);
    }

    @Override
    protected void progress(final boolean isShow) {
        // progress is called from background tasks, so showing or dismissing the indicator is
        // posted to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FavoriteStoreFragment_ .super.progress(isShow);
            }

        }
        , 0L);
    }

    @Override
    void runGetListApi() {
        // Moves the blocking list request off the UI thread; the parent's synchronized check still
        // prevents overlapping requests.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FavoriteStoreFragment_ .super.runGetListApi();
                } catch (Throwable e) {
                    // Any Throwable goes to the process-wide default uncaught-exception handler
                    // rather than staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void runDelFavoriteApi(final String storeId,final String countryId) {
        // Same background dispatch for the blocking delete request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FavoriteStoreFragment_ .super.runDelFavoriteApi(storeId, countryId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder< FavoriteStoreFragment_ .FragmentBuilder_, FavoriteStoreFragment >
    {


        @Override
        public FavoriteStoreFragment build() {
            // Builds a new instance with the arguments collected by the builder.
            FavoriteStoreFragment_ fragment_ = new FavoriteStoreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
