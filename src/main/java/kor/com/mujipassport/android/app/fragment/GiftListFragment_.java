/*
 * Subclass of GiftListFragment that supplies its sort labels, adapter, API helper and account
 * manager, inflates the gift list layout, binds view fields and click handlers, and decides which
 * thread each call runs on. onCreate installs this object's notifier around init_, so
 * onViewCreated can fire onViewChanged, which binds the views, hooks the coupon button and row
 * clicks, then calls afterViews. getAccountInfo and runApi run as background tasks labelled
 * getAccountInfo and getGiftListApi, while updateUserInfo, resultApi and progress are posted to
 * the UI thread, so the parent's view updates happen on the main thread.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.GiftAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetGiftListResponse;
import kor.com.mujipassport.android.app.model.api.Gift;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftListFragment_
    extends GiftListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered in init_; onViewCreated notifies them with this fragment as
     * the source of views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier points at this instance only while init_ and the parent onCreate
        // run, so init_ registers here; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, which leaves any field bound outside
        // that window null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The parent always returns null, so this inflation supplies the view; attachToRoot is
            // false because the fragment manager attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_gift_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields, the point label included, keeps references to the destroyed
        // hierarchy from being held.
        super.onDestroyView();
        contentView_ = null;
        mLoading = null;
        mDataArea = null;
        mGiftTabLayout = null;
        mListView = null;
        mPointNum = null;
        mItemNum = null;
        mSortType = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These labels back both the sort dialog and the sort type text, indexed by the parent's
        // sort position.
        mSorts = resources_.getStringArray(R.array.gift_sort_menu);
        mGiftAdapter = GiftAdapter_.getInstance_(this.getActivity(), this);
        mHelper = MujiApiHelper_.getInstance_(this.getActivity(), this);
        // The account manager is the source the parent's getAccountInfo reads from on each resume.
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(this.getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the parent so the view exists when the fields are bound and afterViews
        // runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GiftListFragment_.FragmentBuilder_ builder() {
        return new GiftListFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts what internalFindViewById returns; an id missing from the layout
        // leaves the field null.
        mLoading = ((View) hasViews.internalFindViewById(R.id.loading));
        mDataArea = ((View) hasViews.internalFindViewById(R.id.data_area));
        mGiftTabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.gift_tab));
        mListView = ((ListView) hasViews.internalFindViewById(android.R.id.list));
        mPointNum = ((TextView) hasViews.internalFindViewById(R.id.point_tv));
        mItemNum = ((TextView) hasViews.internalFindViewById(R.id.item_num_tv));
        mSortType = ((TextView) hasViews.internalFindViewById(R.id.sort_type_tv));
        {
            // The coupon button only gets a handler when the layout contains it.
            View view = hasViews.internalFindViewById(R.id.action_coupon_list);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GiftListFragment_.this.actionCouponExList();
                    }

                }
                );
            }
        }
        if (mListView!= null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The tapped row's adapter item is cast to Gift and opened by listItemClicked.
                    GiftListFragment_.this.listItemClicked(((Gift) adapterView.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Runs last so that afterViews sees every bound field.
        afterViews();
    }

    @Override
    void updateUserInfo(final GetAccountInfoResponse response) {
        // getAccountInfo runs in the background, so the label update it triggers is posted back to
        // the UI thread here.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GiftListFragment_.super.updateUserInfo(response);
            }

        }
        , 0);
    }

    @Override
    void resultApi(final GetGiftListResponse response) {
        // Posted to the UI thread with no delay, so the page result from the background runApi
        // touches views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GiftListFragment_.super.resultApi(response);
            }

        }
        , 0);
    }

    @Override
    protected void progress(final boolean enable) {
        // runApi calls progress from its background task, and this post moves the spinner show or
        // dismiss onto the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GiftListFragment_.super.progress(enable);
            }

        }
        , 0);
    }

    @Override
    void getAccountInfo() {
        // The account lookup runs off the UI thread; any Throwable is passed to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getAccountInfo", 0, "") {


            @Override
            public void execute() {
                try {
                    GiftListFragment_.super.getAccountInfo();
                } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void runApi() {
        // The label getGiftListApi is the one the parent's onDestroyView cancels, which stops a
        // pending page request when the view goes away.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getGiftListApi", 0, "") {


            @Override
            public void execute() {
                try {
                    GiftListFragment_.super.runApi();
                } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GiftListFragment_.FragmentBuilder_, GiftListFragment>
    {


        @Override
        public GiftListFragment build() {
            GiftListFragment_ fragment_ = new GiftListFragment_();
            // Arguments set through the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
