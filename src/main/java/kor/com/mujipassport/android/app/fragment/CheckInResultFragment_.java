/*
 * Subclass of CheckInResultFragment that wires up its arguments, helpers, views and threading.
 * onCreate installs this fragment's notifier, reads the arguments, builds the helpers and
 * registers for view events. onViewCreated then binds the views and click handlers and calls
 * afterViews. The callback overrides run the base method on the main thread through
 * UiThreadExecutor. The API overrides (shop info and favorite add or delete) run the base method
 * on BackgroundExecutor. FragmentBuilder_ writes the argument Bundle under the same keys that
 * injectFragmentArguments_ reads back.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.NewsAdapter_;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.GetShopRelatedInfoResponse;
import kor.com.mujipassport.android.app.model.api.News;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckInResultFragment_
    extends CheckInResultFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ (writer) and injectFragmentArguments_ (reader);
     * renaming one side silently drops that argument.
     */
    public final static String M_SHOP_ID_ARG = "shopId";
    public final static String M_SHOP_NAME_ARG = "shopName";
    public final static String M_STAMP_INDEX_ARG = "stampIndex";
    /**
     * Root view returned by onCreateView; internalFindViewById searches only inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for getBean/putBean, keyed by class, so each class holds at most one bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in first so the registerOnViewChangedListener call inside init_
        // lands on this fragment's own notifier, then the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so view lookups at
        // those times yield null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view wins when the base class returns one; otherwise the check-in result layout
        // is inflated with attachToRoot false, since the fragment manager adds it to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_check_in_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view here stops the fragment from keeping the
        // destroyed view hierarchy alive while it sits on the back stack.
        contentView_ = null;
        mStampImageView = null;
        mShopNewsListView = null;
        mCheckingShopDetail = null;
        mEmptyView = null;
        mCheckingShopName = null;
        mMsgArea = null;
        mFavoriteLayout = null;
        mFavoriteButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which holds during onCreate; the error tip string is read
        // once here.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.mSysErrTip = resources_.getString(R.string.sys_error);
        // Arguments are injected before super.onCreate, so the shop id, name and stamp index are
        // already set when the base onCreate runs.
        injectFragmentArguments_();
        this.sceneManager = SceneManager_.getInstance_(getActivity());
        this.mFavoriteUtil = FavoriteAnimationHelper_.getInstance_(getActivity(), this);
        this.mNewsAdapter = NewsAdapter_.getInstance_(getActivity(), this);
        this.mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        this.mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds views and ends with afterViews.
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
        // Each lookup yields null if the layout lacks that id, so the listener blocks below check
        // for null before attaching.
        mStampImageView = ((ImageView) hasViews.internalFindViewById(R.id.stamp_imageview));
        mShopNewsListView = ((ListView) hasViews.internalFindViewById(android.R.id.list));
        mCheckingShopDetail = ((TextView) hasViews.internalFindViewById(R.id.checking_shop_detail));
        mEmptyView = hasViews.internalFindViewById(android.R.id.empty);
        mCheckingShopName = ((TextView) hasViews.internalFindViewById(R.id.checking_shop_name));
        mMsgArea = ((LinearLayout) hasViews.internalFindViewById(R.id.msg_area));
        mFavoriteLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.favorite_layout));
        mFavoriteButton = ((ImageButton) hasViews.internalFindViewById(R.id.favorite_button));
        {
            View view = hasViews.internalFindViewById(R.id.checking_shop_detail_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CheckInResultFragment_.this.checkingShopDetail();
                    }

                }
                );
            }
        }
        {
            if (mShopNewsListView!= null) {
                mShopNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Casts the adapter item to News, so the list's adapter must only hold
                        // News items or this throws ClassCastException.
                        CheckInResultFragment_.this.listItemClicked(((News) adapterView.getAdapter().getItem(position)));
                    }

                }
                );
            }
        }
        // Called last so that afterViews sees every view field and listener already in place.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Only keys actually present are copied; a missing key leaves the field as the base class
        // set it, for example mStampIndex keeps its prior int value.
        if (args!= null) {
            if (args.containsKey(M_SHOP_ID_ARG)) {
                mShopId = args.getString(M_SHOP_ID_ARG);
            }
            if (args.containsKey(M_SHOP_NAME_ARG)) {
                mShopName = args.getString(M_SHOP_NAME_ARG);
            }
            if (args.containsKey(M_STAMP_INDEX_ARG)) {
                mStampIndex = args.getInt(M_STAMP_INDEX_ARG);
            }
        }
    }

    @Override
    void getShopNewsResult(final GetShopRelatedInfoResponse info) {
        // Each callback override posts the base implementation to the main thread with no delay,
        // so it may be invoked from a background API task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInResultFragment_.super.getShopNewsResult(info);
            }

        }
        , 0);
    }

    @Override
    void errorAlert(final boolean isShowRetryDialog, final String method) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInResultFragment_.super.errorAlert(isShowRetryDialog, method);
            }

        }
        , 0);
    }

    @Override
    void errorTip(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInResultFragment_.super.errorTip(msg);
            }

        }
        , 0);
    }

    @Override
    void resultAddFavoriteApi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInResultFragment_.super.resultAddFavoriteApi();
            }

        }
        , 0);
    }

    @Override
    void resultDelFavoriteApi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInResultFragment_.super.resultDelFavoriteApi();
            }

        }
        , 0);
    }

    @Override
    protected void progress(final boolean isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInResultFragment_.super.progress(isShow);
            }

        }
        , 0);
    }

    @Override
    void getShopRelatedInfo() {
        // Each API override runs the base implementation on BackgroundExecutor, keeping network
        // work off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CheckInResultFragment_.super.getShopRelatedInfo();
                } catch (Throwable e) {
                    // Any throwable is handed to the process-wide default handler rather than
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void runAddFavoriteApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CheckInResultFragment_.super.runAddFavoriteApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void runDelFavoriteApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CheckInResultFragment_.super.runDelFavoriteApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder. For example, builder().mShopId(id).mStampIndex(2).build() returns a fragment
     * whose arguments hold only the shopId and stampIndex keys.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CheckInResultFragment>
    {


        @Override
        public CheckInResultFragment build() {
            // Builds the subclass, not the base class, so the injection and threading above take
            // effect.
            CheckInResultFragment_ fragment_ = new CheckInResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mShopId(String mShopId) {
            args.putString(M_SHOP_ID_ARG, mShopId);
            return this;
        }

        public FragmentBuilder_ mShopName(String mShopName) {
            args.putString(M_SHOP_NAME_ARG, mShopName);
            return this;
        }

        public FragmentBuilder_ mStampIndex(int mStampIndex) {
            args.putInt(M_STAMP_INDEX_ARG, mStampIndex);
            return this;
        }

    }

}
