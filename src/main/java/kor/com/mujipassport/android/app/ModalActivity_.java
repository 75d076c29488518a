/*
 * Extends ModalActivity and does its setup. On create it fills the inherited fields with
 * preferences, menu label strings, helper instances and every intent extra. It then sets the modal
 * layout, binds the views and calls afterViews. View binding goes through a per-activity
 * OnViewChangedNotifier that each setContentView fires. Several inherited methods are overridden
 * to run their superclass body on the main thread or on a background executor, so API calls and
 * view updates can be started from either thread. The nested IntentBuilder_ writes extras under
 * the same keys that injectExtras_ reads back.
 */
package kor.com.mujipassport.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.model.BindResultModel;
import kor.com.mujipassport.android.app.model.api.BaseComment;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * BeanHolder lets objects be stored and fetched by class. HasViews lets the notifier look views up
 * through this activity. OnViewChangedListener is how it hears that the content view now exists.
 */
public final class ModalActivity_
        extends kor.com.mujipassport.android.app.ModalActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity. onCreate makes it the current notifier while init_ registers this
     * activity, and every setContentView overload fires it so onViewChanged runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the objects given to putBean, keyed by their class. There is one entry per class, and
     * a later put for the same class replaces the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registration inside init_ lands
        // on it and not on whatever notifier was current before. The previous notifier is put back
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the resources, helpers and extras are already in the
        // fields when the superclass creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later registrations made by other objects off
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. The override below fires onViewChangedNotifier_
        // directly, which binds the views and then calls afterViews.
        setContentView(R.layout.activity_modal);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected view type is taken on trust.
        // findViewById returns null when the id is not in the current layout.
        return ((T) findViewById(id));
    }

    /**
     * Fills the inherited fields in a fixed order. Extras are injected last, after the preference
     * and helper fields are set.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        mujiPreference = new MujiPreference_(this);
        // Registers with the notifier made current in onCreate, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The four menu label strings are read once here and kept in fields.
        fromMujiMenuClip = resources_.getString(R.string.from_muji_menu_clip);
        fromMujiMenuUnclip = resources_.getString(R.string.from_muji_menu_unclip);
        fromMujiMenuBrowser = resources_.getString(R.string.from_muji_menu_browser);
        fromMujiMenuShare = resources_.getString(R.string.from_muji_menu_share);
        // Each helper is taken from its getInstance_ factory with this activity as the context.
        mApiHelper = MujiApiHelper_.getInstance_(this, null);
        accountInfoManager = MujiAccountInfoManager_.getInstance_(this);
        mFavoriteUtil = FavoriteAnimationHelper_.getInstance_(this, null);
        injectExtras_();
    }

    /**
     * Notifies only after the superclass has set the view, so lookups in onViewChanged search the
     * new hierarchy. The other two overloads follow the same order.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * Entry points for starting this activity. Choose the overload that matches the caller,
     * because startForResult uses it to decide who receives the result.
     */
    public static kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ intent(Context context) {
        return new kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_(context);
    }

    public static kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_(fragment);
    }

    public static kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when nothing was put for the class. The cast to T is unchecked.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // Replaces any bean already stored for this class.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Finds each view by id in the layout just set. A view missing from the layout leaves its
        // field null.
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.modal_title));
        rightMenuView = ((TextView) hasViews.internalFindViewById(R.id.actionbar_right_text));
        closeBtn = ((ImageView) hasViews.internalFindViewById(R.id.top_close_button));
        backBtn = ((Button) hasViews.internalFindViewById(R.id.top_back_button));
        refreshBtn = ((ImageView) hasViews.internalFindViewById(R.id.top_refresh_button));
        // refreshBtn and detailBtn are bound here but get no click listener in this method.
        detailBtn = ((ImageView) hasViews.internalFindViewById(R.id.from_muji_detail_button));
        // Listeners are attached only when the view exists, so a layout without the button does
        // not fail here.
        if (closeBtn!= null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModalActivity_.this.closeBtnClicked();
                }

            }
           );
        }
        // The back button is wired the same way and forwards to onBackBtnClicked.
        if (backBtn!= null) {
            backBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModalActivity_.this.onBackBtnClicked();
                }

            }
           );
        }
        // Called last, so afterViews sees every view bound above and every extra injected in
        // init_.
        afterViews();
    }

    /**
     * Copies each extra into its field only when the key is present. An absent key leaves the
     * field unchanged, which after setIntent can be a value from an earlier intent. If the intent
     * has no extras at all, nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("bindResultModel")) {
                // Serializable extras are cast back to their declared types. A value of another
                // type stored under the key throws ClassCastException here.
                bindResultModel = ((BindResultModel) extras_.getSerializable("bindResultModel"));
            }
            if (extras_.containsKey("isFirstRegist")) {
                isFirstRegist = extras_.getBoolean("isFirstRegist");
            }
            if (extras_.containsKey("modalTitle")) {
                modalTitle = extras_.getString("modalTitle");
            }
            if (extras_.containsKey("pageType")) {
                pageType = extras_.getInt("pageType");
            }
            if (extras_.containsKey("giftCouponPageTag")) {
                giftCouponPageTag = extras_.getInt("giftCouponPageTag");
            }
            if (extras_.containsKey("shopCd")) {
                shopCd = extras_.getString("shopCd");
            }
            if (extras_.containsKey("shopId")) {
                shopId = extras_.getString("shopId");
            }
            if (extras_.containsKey("fragmentClass")) {
                // The Class value arrives as a Serializable and is cast back to a raw Class.
                fragmentClass = ((Class) extras_.getSerializable("fragmentClass"));
            }
            if (extras_.containsKey("couponCode")) {
                couponCode = extras_.getString("couponCode");
            }
            if (extras_.containsKey("netstoreLink")) {
                netstoreLink = extras_.getString("netstoreLink");
            }
            if (extras_.containsKey("standardName")) {
                standardName = extras_.getString("standardName");
            }
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("jan")) {
                jan = extras_.getString("jan");
            }
            if (extras_.containsKey("comment")) {
                comment = extras_.getString("comment");
            }
            if (extras_.containsKey("nickname")) {
                nickname = extras_.getString("nickname");
            }
            if (extras_.containsKey("sendToFBFlag")) {
                sendToFBFlag = extras_.getBoolean("sendToFBFlag");
            }
            if (extras_.containsKey("commentId")) {
                commentId = extras_.getString("commentId");
            }
            if (extras_.containsKey("titleName")) {
                titleName = extras_.getString("titleName");
            }
            if (extras_.containsKey("productImgUrl")) {
                productImgUrl = extras_.getString("productImgUrl");
            }
            if (extras_.containsKey("autherFlag")) {
                autherFlag = extras_.getInt("autherFlag");
            }
            if (extras_.containsKey("fromClassName")) {
                fromClassName = extras_.getString("fromClassName");
            }
            if (extras_.containsKey("currentItem")) {
                currentItem = ((JanItem) extras_.getSerializable("currentItem"));
            }
            if (extras_.containsKey("newsItem")) {
                newsItem = ((News) extras_.getSerializable("newsItem"));
            }
            if (extras_.containsKey("commentLinkFlag")) {
                commentLinkFlag = extras_.getBoolean("commentLinkFlag");
            }
            if (extras_.containsKey("sJanCode")) {
                sJanCode = extras_.getString("sJanCode");
            }
            if (extras_.containsKey("shareUrl")) {
                shareUrl = extras_.getString("shareUrl");
            }
            if (extras_.containsKey("shareDescription")) {
                shareDescription = extras_.getString("shareDescription");
            }
            if (extras_.containsKey("shareTitle")) {
                shareTitle = extras_.getString("shareTitle");
            }
            if (extras_.containsKey("isFirstRestore")) {
                isFirstRestore = extras_.getBoolean("isFirstRestore");
            }
            if (extras_.containsKey("baseComment")) {
                baseComment = ((BaseComment) extras_.getSerializable("baseComment"));
            }
            if (extras_.containsKey("isOpenBrowser")) {
                isOpenBrowser = extras_.getString("isOpenBrowser");
            }
            if (extras_.containsKey("lat")) {
                // lat and lon come back as boxed Double, so a null passed to the builder arrives
                // as null.
                lat = ((Double) extras_.getSerializable("lat"));
            }
            if (extras_.containsKey("lon")) {
                lon = ((Double) extras_.getSerializable("lon"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent runs injectExtras_ again, so the fields follow the new intent's
        // extras. Keys missing from the new intent keep their old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Key names for the extras. They match the literal strings used in injectExtras_ and in the
     * IntentBuilder_ setters.
     */
    public final static String FRAGMENT_CLASS_EXTRA = "fragmentClass";
    public final static String AUTHER_FLAG_EXTRA = "autherFlag";
    public final static String FROM_CLASS_NAME_EXTRA = "fromClassName";
    public final static String CURRENT_ITEM_EXTRA = "currentItem";
    public final static String GIFT_COUPON_PAGE_TAG_EXTRA = "giftCouponPageTag";
    public final static String NETSTORE_LINK_EXTRA = "netstoreLink";
    public final static String MODAL_TITLE_EXTRA = "modalTitle";
    public final static String SEND_TO_FB_FLAG_EXTRA = "sendToFBFlag";
    public final static String COUPON_CODE_EXTRA = "couponCode";
    public final static String URL_EXTRA = "url";
    public final static String SHARE_TITLE_EXTRA = "shareTitle";
    public final static String IS_FIRST_REGIST_EXTRA = "isFirstRegist";
    public final static String STANDARD_NAME_EXTRA = "standardName";
    public final static String PRODUCT_IMG_URL_EXTRA = "productImgUrl";
    public final static String SHARE_DESCRIPTION_EXTRA = "shareDescription";
    public final static String JAN_EXTRA = "jan";
    public final static String IS_OPEN_BROWSER_EXTRA = "isOpenBrowser";
    public final static String PAGE_TYPE_EXTRA = "pageType";
    public final static String COMMENT_ID_EXTRA = "commentId";
    public final static String LON_EXTRA = "lon";
    public final static String SHOP_CD_EXTRA = "shopCd";
    public final static String SHARE_URL_EXTRA = "shareUrl";
    public final static String NICKNAME_EXTRA = "nickname";
    public final static String NEWS_ITEM_EXTRA = "newsItem";
    public final static String LAT_EXTRA = "lat";
    public final static String SHOP_ID_EXTRA = "shopId";
    public final static String S_JAN_CODE_EXTRA = "sJanCode";
    public final static String COMMENT_EXTRA = "comment";
    public final static String BASE_COMMENT_EXTRA = "baseComment";
    public final static String TITLE_NAME_EXTRA = "titleName";
    public final static String BIND_RESULT_MODEL_EXTRA = "bindResultModel";
    public final static String COMMENT_LINK_FLAG_EXTRA = "commentLinkFlag";
    public final static String IS_FIRST_RESTORE_EXTRA = "isFirstRestore";

    /**
     * Posts the superclass method to the main thread with no delay, so it can be called from a
     * background task and still touch views. The caller does not wait for it to run.
     */
    @Override
    void clipNewsReslt(final MujiApiResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ModalActivity_.super.clipNewsReslt(response);
            }

        }
        , 0L);
    }

    /**
     * Posted to the main thread in the same way as clipNewsReslt.
     */
    @Override
    public void setBackBtn() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ModalActivity_.super.setBackBtn();
            }

        }
        , 0L);
    }

    @Override
    void unclipNewsReslt(final MujiApiResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ModalActivity_.super.unclipNewsReslt(response);
            }

        }
        , 0L);
    }

    /**
     * Runs the superclass body on the background executor, so its work stays off the main thread.
     * Any Throwable is passed to the default uncaught-exception handler rather than being lost
     * inside the executor task.
     */
    @Override
    void clipNews() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ModalActivity_.super.clipNews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Uses the same background dispatch and error forwarding as clipNews.
     */
    @Override
    void unclipNews() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ModalActivity_.super.unclipNews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * progress, showProgress and setCloseBtn are all posted to the main thread like clipNewsReslt,
     * so any thread may call them.
     */
    @Override
    protected void progress(final boolean isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ModalActivity_.super.progress(isShow);
            }

        }
        , 0L);
    }

    @Override
    public void showProgress(final boolean enable) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ModalActivity_.super.showProgress(enable);
            }

        }
        , 0L);
    }

    @Override
    public void setCloseBtn() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ModalActivity_.super.setCloseBtn();
            }

        }
        , 0L);
    }

    /**
     * Builds the start intent for ModalActivity_. Each setter stores one extra and returns the
     * builder for chaining. For example, intent(ctx).modalTitle("Help").pageType(2) leaves
     * modalTitle as "Help" and pageType as 2 in the started activity once injectExtras_ runs.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, by whichever constructor was used. startForResult
         * checks them to decide how to launch.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModalActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), and the fragment is kept so
            // startForResult can launch through it.
            super(fragment.getActivity(), ModalActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ModalActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launches through the caller so the result comes back to it. A support fragment is tried
         * first, then a platform fragment, then an Activity context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity _activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(_activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can only start the activity, so
                        // requestCode is not used and no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored as a Serializable extra and read back with getSerializable in injectExtras_.
         */
        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ bindResultModel(BindResultModel bindResultModel) {
            return super.extra("bindResultModel", bindResultModel);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ isFirstRegist(boolean isFirstRegist) {
            return super.extra("isFirstRegist", isFirstRegist);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ modalTitle(String modalTitle) {
            return super.extra("modalTitle", modalTitle);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ pageType(int pageType) {
            return super.extra("pageType", pageType);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ giftCouponPageTag(int giftCouponPageTag) {
            return super.extra("giftCouponPageTag", giftCouponPageTag);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ shopCd(String shopCd) {
            return super.extra("shopCd", shopCd);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ shopId(String shopId) {
            return super.extra("shopId", shopId);
        }

        /**
         * The Class object travels in the intent as a Serializable extra.
         */
        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ fragmentClass(Class fragmentClass) {
            return super.extra("fragmentClass", fragmentClass);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ couponCode(String couponCode) {
            return super.extra("couponCode", couponCode);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ netstoreLink(String netstoreLink) {
            return super.extra("netstoreLink", netstoreLink);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ standardName(String standardName) {
            return super.extra("standardName", standardName);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ jan(String jan) {
            return super.extra("jan", jan);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ comment(String comment) {
            return super.extra("comment", comment);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ nickname(String nickname) {
            return super.extra("nickname", nickname);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ sendToFBFlag(boolean sendToFBFlag) {
            return super.extra("sendToFBFlag", sendToFBFlag);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ commentId(String commentId) {
            return super.extra("commentId", commentId);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ titleName(String titleName) {
            return super.extra("titleName", titleName);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ productImgUrl(String productImgUrl) {
            return super.extra("productImgUrl", productImgUrl);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ autherFlag(int autherFlag) {
            return super.extra("autherFlag", autherFlag);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ fromClassName(String fromClassName) {
            return super.extra("fromClassName", fromClassName);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ currentItem(JanItem currentItem) {
            return super.extra("currentItem", currentItem);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ newsItem(News newsItem) {
            return super.extra("newsItem", newsItem);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ commentLinkFlag(boolean commentLinkFlag) {
            return super.extra("commentLinkFlag", commentLinkFlag);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ sJanCode(String sJanCode) {
            return super.extra("sJanCode", sJanCode);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ shareUrl(String shareUrl) {
            return super.extra("shareUrl", shareUrl);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ shareDescription(String shareDescription) {
            return super.extra("shareDescription", shareDescription);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ shareTitle(String shareTitle) {
            return super.extra("shareTitle", shareTitle);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ isFirstRestore(boolean isFirstRestore) {
            return super.extra("isFirstRestore", isFirstRestore);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ baseComment(BaseComment baseComment) {
            return super.extra("baseComment", baseComment);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ isOpenBrowser(String isOpenBrowser) {
            return super.extra("isOpenBrowser", isOpenBrowser);
        }

        /**
         * Takes a boxed Double, so null may be passed. lon below works the same way.
         */
        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ lat(Double lat) {
            return super.extra("lat", lat);
        }

        public kor.com.mujipassport.android.app.ModalActivity_.IntentBuilder_ lon(Double lon) {
            return super.extra("lon", lon);
        }

    }

}
