/*
 * Subclass of ItemDetailFragment that wires the base fragment into the AndroidAnnotations runtime:
 * lifecycle hooks, view lookup, argument injection, helper instances and thread switching.
 * onCreate installs this fragment's notifier and runs init_, which loads strings, preferences,
 * arguments and helpers before the base onCreate. onCreateView keeps or inflates the root view,
 * and onViewCreated fires the notifier so onViewChanged binds every view field and click listener
 * and then calls afterViews. The run* API methods are sent to BackgroundExecutor, while result*,
 * error* and progress callbacks are posted to the main thread through UiThreadExecutor. The nested
 * builder packs the four argument keys into the Bundle that injectFragmentArguments_ later reads.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.NetworkImageView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.ItemDetailReviewAdapter_;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.model.api.AddHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.AddWantProductResponse;
import kor.com.mujipassport.android.app.model.api.DeleteHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.DeleteWantProductResponse;
import kor.com.mujipassport.android.app.model.api.GetProductDetailResponse;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.view.IndicatorView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemDetailFragment_
    extends ItemDetailFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_ (writer) and injectFragmentArguments_ (reader);
     * both sides use these constants, so a key renamed here changes in both places at once.
     */
    public static final String AUTHER_FLAG_ARG = "autherFlag";
    public static final String FROM_ARG = "from";
    public static final String ROOT_NAME_ARG = "rootName";
    public static final String S_JAN_CODE_ARG = "sJanCode";
    /**
     * Holds the listeners registered while init_ runs; it is fired in onViewCreated each time a
     * view hierarchy is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the current hierarchy; null before onCreateView and after onDestroyView, which
     * is when internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current static one so
        // registerOnViewChangedListener inside init_ attaches to it; the previous notifier is
        // restored afterwards so later registrations elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so strings, arguments and helper instances are already
        // set when the base class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before the view exists or after it is destroyed yield null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; only when it returns null is
        // fragment_item_detail inflated, with attachToRoot false because the fragment manager
        // attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_item_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the fragment does not hold a destroyed hierarchy;
        // onViewChanged reassigns them when a new view is created, and base code running in
        // between sees null fields.
        contentView_ = null;
        stockShopBtn = null;
        mItemDetailArea = null;
        mNoItemView = null;
        mViewPager = null;
        mFavButton = null;
        mTitleText = null;
        mStandardName = null;
        mProductPrice = null;
        mProductJan = null;
        mDetailText = null;
        mPageIndicator = null;
        mSizeText = null;
        mColorImage = null;
        mColorText = null;
        mSelectSize = null;
        mItemDetailComment = null;
        mSpacerCommentMore = null;
        mSelectCommentMore = null;
        mSelectColor = null;
        mItemDetailWantButton = null;
        mItemDetailHoldButton = null;
        mItemDetailCommentList = null;
        mEmptyText = null;
        mScrollView = null;
        mMapLayout = null;
        mLoadingMapView = null;
        mOpenEc = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is used directly, so init_ relies on the fragment being attached, which
        // holds during onCreate.
        Resources resources_ = getActivity().getResources();
        mujiPrefs = new MujiPreference_(getActivity());
        // Registers on the notifier installed by onCreate, so onViewChanged runs when
        // onViewCreated fires it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSysErrTip = resources_.getString(R.string.sys_error);
        mWant = resources_.getString(R.string.want);
        mHold = resources_.getString(R.string.hold);
        // Arguments are copied into fields before the helpers are obtained, so any field they read
        // at creation time is already filled.
        injectFragmentArguments_();
        mVolleyAspect = VolleyAspect_.getInstance_(getActivity());
        // mHelper and mMujiApiHelper are both obtained from the same factory call with this
        // fragment as context owner.
        mHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mFavoriteUtil = FavoriteAnimationHelper_.getInstance_(getActivity(), this);
        mBaseCommentListAdapter = ItemDetailReviewAdapter_.getInstance_(getActivity(), this);
        mMujiApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow onCreateView, because onViewChanged finds views through
        // internalFindViewById, which reads contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating this fragment with arguments; see FragmentBuilder_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Per-fragment bean registry keyed by class; getBean returns null for a class never put, and
     * putBean on an existing class replaces the earlier bean.
     */
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the current layout; the listener
        // blocks below attach handlers only to views that were found.
        stockShopBtn = ((TextView) hasViews.internalFindViewById(R.id.stock_shop_btn));
        mItemDetailArea = hasViews.internalFindViewById(R.id.item_detail_area);
        mNoItemView = hasViews.internalFindViewById(R.id.no_item_tip);
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.image_pager));
        mFavButton = ((ImageButton) hasViews.internalFindViewById(R.id.fav_button));
        mTitleText = ((TextView) hasViews.internalFindViewById(R.id.title_text));
        mStandardName = ((TextView) hasViews.internalFindViewById(R.id.standard_name));
        mProductPrice = ((TextView) hasViews.internalFindViewById(R.id.product_price));
        mProductJan = ((TextView) hasViews.internalFindViewById(R.id.product_jan));
        mDetailText = ((TextView) hasViews.internalFindViewById(R.id.detail_text));
        mPageIndicator = ((IndicatorView) hasViews.internalFindViewById(R.id.image_indicator));
        mSizeText = ((TextView) hasViews.internalFindViewById(R.id.size_text));
        mColorImage = ((NetworkImageView) hasViews.internalFindViewById(R.id.color_image));
        mColorText = ((TextView) hasViews.internalFindViewById(R.id.color_text));
        mSelectSize = hasViews.internalFindViewById(R.id.select_size);
        mItemDetailComment = ((ViewGroup) hasViews.internalFindViewById(R.id.item_detail_comment));
        mSpacerCommentMore = hasViews.internalFindViewById(R.id.spacer_comment_more);
        mSelectCommentMore = ((ViewGroup) hasViews.internalFindViewById(R.id.select_comment_more));
        mSelectColor = hasViews.internalFindViewById(R.id.select_color);
        mItemDetailWantButton = ((Button) hasViews.internalFindViewById(R.id.item_detail_want_button));
        mItemDetailHoldButton = ((Button) hasViews.internalFindViewById(R.id.item_detail_hold_button));
        mItemDetailCommentList = ((ListView) hasViews.internalFindViewById(R.id.item_detail_comment_list));
        mEmptyText = ((TextView) hasViews.internalFindViewById(R.id.item_detail_comment_text_empty));
        mScrollView = ((ViewGroup) hasViews.internalFindViewById(R.id.scroll_view));
        mMapLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.map_layout));
        mLoadingMapView = hasViews.internalFindViewById(R.id.loading_map);
        mOpenEc = ((ViewGroup) hasViews.internalFindViewById(R.id.item_detail_open_ec));
        // These two views are needed only to attach click handlers, so they are kept in locals
        // rather than fields.
        View view_select_review_post = hasViews.internalFindViewById(R.id.select_review_post);
        View view_select_stock = hasViews.internalFindViewById(R.id.select_stock);
        // Each null check lets a layout omit a clickable view without a NullPointerException; the
        // matching base handler is then simply never triggered.
        if (view_select_review_post!= null) {
            view_select_review_post.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    ItemDetailFragment_.this.itemDetailSelectReviewPost();
                }
            }
            );
        }
        if (mSelectCommentMore!= null) {
            mSelectCommentMore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    ItemDetailFragment_.this.itemDetailSelectCommentMore();
                }
            }
            );
        }
        if (mSelectSize!= null) {
            mSelectSize.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    ItemDetailFragment_.this.selectSize();
                }
            }
            );
        }
        if (mSelectColor!= null) {
            mSelectColor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    ItemDetailFragment_.this.selectColor();
                }
            }
            );
        }
        if (view_select_stock!= null) {
            view_select_stock.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    ItemDetailFragment_.this.selectStock();
                }
            }
            );
        }
        if (mFavButton!= null) {
            mFavButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    ItemDetailFragment_.this.clickedFavButton();
                }
            }
            );
        }
        if (mItemDetailWantButton!= null) {
            mItemDetailWantButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    ItemDetailFragment_.this.clickedWantButton();
                }
            }
            );
        }
        if (mItemDetailHoldButton!= null) {
            mItemDetailHoldButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    ItemDetailFragment_.this.clickedHoldButton();
                }
            }
            );
        }
        if (mOpenEc!= null) {
            mOpenEc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    // Forwards to ClickedEcButton, spelled as it stands in the base class.
                    ItemDetailFragment_.this.ClickedEcButton();
                }
            }
            );
        }
        if (mItemDetailCommentList!= null) {
            // Row clicks ignore position and id, so every row of the comment list triggers the
            // same handler.
            mItemDetailCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ItemDetailFragment_.this.itemDetailListClick();
                }
            }
            );
        }
        // Runs last, after every view field and listener is bound, so afterViews can rely on them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments Bundle all four fields keep their existing values.
        Bundle args = getArguments();
        if (args!= null) {
            // containsKey guards keep a missing key from overwriting a field; without it getInt
            // would write 0 for an absent autherFlag or from, and getString would write null.
            if (args.containsKey(ROOT_NAME_ARG)) {
                rootName = args.getString(ROOT_NAME_ARG);
            }
            if (args.containsKey(S_JAN_CODE_ARG)) {
                sJanCode = args.getString(S_JAN_CODE_ARG);
            }
            if (args.containsKey(AUTHER_FLAG_ARG)) {
                autherFlag = args.getInt(AUTHER_FLAG_ARG);
            }
            if (args.containsKey(FROM_ARG)) {
                from = args.getInt(FROM_ARG);
            }
        }
    }

    /**
     * Result and error callbacks may be invoked from the background tasks below, so each override
     * hands the base implementation to the main thread before it touches views.
     */
    @Override
    void resultNoItem() {
        // Delay 0 means the task is scheduled on the main thread without waiting.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.resultNoItem();
            }
        }
        , 0);
    }

    @Override
    void resultGetProductDetailApi(final GetProductDetailResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.resultGetProductDetailApi(response);
            }
        }
        , 0);
    }

    @Override
    void setNearestData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.setNearestData();
            }
        }
        , 0);
    }

    @Override
    void resultAddFavoriteApi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.resultAddFavoriteApi();
            }
        }
        , 0);
    }

    @Override
    void resultDelFavoriteApi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.resultDelFavoriteApi();
            }
        }
        , 0);
    }

    @Override
    void resultAddWantApi(final AddWantProductResponse addWantProductResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.resultAddWantApi(addWantProductResponse);
            }
        }
        , 0);
    }

    @Override
    void resultDeleteWantApi(final DeleteWantProductResponse deleteWantProductResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.resultDeleteWantApi(deleteWantProductResponse);
            }
        }
        , 0);
    }

    @Override
    void resultAddHoldApi(final AddHoldProductResponse addHoldProductResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.resultAddHoldApi(addHoldProductResponse);
            }
        }
        , 0);
    }

    @Override
    void resultDeleteHoldApi(final DeleteHoldProductResponse deleteHoldProductResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.resultDeleteHoldApi(deleteHoldProductResponse);
            }
        }
        , 0);
    }

    /**
     * Forwards both the retry flag and the tag unchanged to the base errorAlert on the main
     * thread.
     */
    @Override
    void errorAlert(final boolean isRetry, final String tag) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.errorAlert(isRetry, tag);
            }
        }
        , 0);
    }

    @Override
    void errorTip(final String tip) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.errorTip(tip);
            }
        }
        , 0);
    }

    /**
     * Shows or hides progress on the main thread, so background tasks can call it directly.
     */
    @Override
    protected void progress(final boolean isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItemDetailFragment_.super.progress(isShow);
            }
        }
        , 0);
    }

    /**
     * Each run* override moves the base network call off the calling thread; when it is called
     * from the main thread, the base work no longer blocks it.
     */
    @Override
    void runGetProductDetailApi() {
        // This task alone carries an id, which lets BackgroundExecutor.cancelAll stop the product
        // detail request by that id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getProductDetailApi", 0, "") {


            @Override
            public void execute() {
                try {
                    ItemDetailFragment_.super.runGetProductDetailApi();
                } catch (Throwable e) {
                    // Any Throwable, including Errors, is forwarded to the default uncaught
                    // handler so a failed request surfaces the way an uncaught exception on that
                    // thread would, instead of disappearing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        }
        );
    }

    @Override
    void runAddFavoriteApi() {
        // Favorite, want and hold tasks are submitted without an id, so they cannot be cancelled
        // by id the way the detail request can.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ItemDetailFragment_.super.runAddFavoriteApi();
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
                    ItemDetailFragment_.super.runDelFavoriteApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        }
        );
    }

    @Override
    void runAddWantApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ItemDetailFragment_.super.runAddWantApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        }
        );
    }

    @Override
    void runDeleteWantApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ItemDetailFragment_.super.runDeleteWantApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        }
        );
    }

    @Override
    void runAddHoldApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ItemDetailFragment_.super.runAddHoldApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        }
        );
    }

    @Override
    void runDeleteHoldApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ItemDetailFragment_.super.runDeleteHoldApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        }
        );
    }

    /**
     * Collects arguments into the inherited args Bundle; typical use is
     * builder().sJanCode(code).from(2).build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ItemDetailFragment>
    {


        @Override
        public ItemDetailFragment build() {
            // Creates this subclass rather than the base fragment so the lifecycle overrides above
            // run, yet returns it typed as ItemDetailFragment.
            ItemDetailFragment_ fragment_ = new ItemDetailFragment_();
            // Arguments are attached before the fragment is returned; injectFragmentArguments_
            // reads them later in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns this for chaining; a key set twice keeps the last
         * value, and a key never set is later left unread.
         */
        public FragmentBuilder_ rootName(String rootName) {
            args.putString(ROOT_NAME_ARG, rootName);
            return this;
        }

        public FragmentBuilder_ sJanCode(String sJanCode) {
            args.putString(S_JAN_CODE_ARG, sJanCode);
            return this;
        }

        /**
         * For example, autherFlag(1) stores 1 under AUTHER_FLAG_ARG, and injectFragmentArguments_
         * then assigns 1 to the autherFlag field.
         */
        public FragmentBuilder_ autherFlag(int autherFlag) {
            args.putInt(AUTHER_FLAG_ARG, autherFlag);
            return this;
        }

        /**
         * For example, with only sJanCode("x") and from(2) called, the built fragment ends up with
         * sJanCode "x" and from 2, while rootName and autherFlag keep their initial field values.
         */
        public FragmentBuilder_ from(int from) {
            args.putInt(FROM_ARG, from);
            return this;
        }

    }

}
