/*
 * Subclass of FavoriteProductView that inflates view_favorite_product_cell into itself, binds the
 * cell's text, image and group views to the parent's fields, and wires taps on the want, hold and
 * comment areas to the parent's click handlers. At construction it loads five resource strings and
 * three collaborators, then runs the parent's init. resultWant and resultHold are re-posted to the
 * UI thread. The four want and hold add and delete API calls are pushed onto a background
 * executor, so each parent implementation runs on the thread its work needs. Create instances
 * through build so the layout is inflated and fields are bound before use.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteProductView_ extends FavoriteProductView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and views are bound once, whether build,
     * the framework or both call it.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Collects this view as a listener during init_ and later tells it to look up its child views
     * after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavoriteProductView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The constructor never inflates, so build calls onFinishInflate itself to inflate the layout
     * and fill the view fields before returning.
     */
    public static FavoriteProductView build(Context context) {
        FavoriteProductView_ instance = new FavoriteProductView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as root makes the layout's children children of this view, so
            // findViewById on this view can reach them.
            inflate(getContext(), kor.com.mujipassport.android.app.R.layout.view_favorite_product_cell, this);
            // Must follow inflate: onViewChanged looks up child views, which exist only after
            // inflation.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration below lands on it; the previous
        // notifier is restored at the end so surrounding code keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These strings are set once at construction, before init runs, so init and later code can
        // read them.
        mProductStockShopNotFind = resources_.getString(kor.com.mujipassport.android.app.R.string.product_stock_shop_not_find);
        mProductStockShopAttentionDelivery = resources_.getString(kor.com.mujipassport.android.app.R.string.product_stock_shop_attention_delivery);
        mProductStockShopNear = resources_.getString(kor.com.mujipassport.android.app.R.string.product_stock_shop_near);
        mComment = resources_.getString(kor.com.mujipassport.android.app.R.string.comment);
        mCommentList = resources_.getString(kor.com.mujipassport.android.app.R.string.comment_list);
        // Collaborators come from their getInstance_ factories using this view's context.
        mVolleyAspect = VolleyAspect_.getInstance_(getContext());
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getContext());
        mHelper = MujiApiHelper_.getInstance_(getContext(), null);
        // The parent's init hook runs after the injected fields above are set but before any
        // layout is inflated, so the view fields bound in onViewChanged are still null here.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast: if the caller expects the wrong view type, a ClassCastException
        // surfaces where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are assigned without null checks, so a missing id leaves the field null;
        // only the three clickable areas below are checked.
        mProductShop = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.product_shop));
        mProductDistance = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.product_distance));
        mProductImg = ((NetworkImageView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.want_hold_comment_image_item));
        mProductName = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.want_hold_comment_textview_item));
        mWantOn = ((ViewGroup) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.want_hold_comment_layout_want_on));
        mWantOff = ((ViewGroup) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.want_hold_comment_layout_want_off));
        mHoldOn = ((ViewGroup) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.want_hold_comment_layout_hold_on));
        mHoldOff = ((ViewGroup) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.want_hold_comment_layout_hold_off));
        mCommentOn = ((ViewGroup) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.want_hold_comment_layout_comment_on));
        mCommentOff = ((ViewGroup) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.want_hold_comment_layout_comment_off));
        // The three clickable containers are looked up only to attach listeners and are not kept
        // in fields.
        View view_want = hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.want_hold_comment_layout_want);
        View view_hold = hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.want_hold_comment_layout_hold);
        View view_comment = hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.want_hold_comment_layout_comment);
        // Each area may be absent from the layout; it then gets no click handler and no exception
        // is thrown.
        if (view_want!= null) {
            view_want.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FavoriteProductView_.this.itemWantButtonClick();
                }

            }
            );
        }
        if (view_hold!= null) {
            view_hold.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FavoriteProductView_.this.itemHoldButtonClick();
                }

            }
            );
        }
        if (view_comment!= null) {
            view_comment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FavoriteProductView_.this.itemReviewsButtonClick();
                }

            }
            );
        }
    }

    @Override
    void resultWant() {
        // Wraps the parent's resultWant in a task.
        Runnable r = new Runnable() {


            @Override
            public void run() {
                FavoriteProductView_.super.resultWant();
            }

        }
        ;
        // Zero delay posts the task to the main thread, so callers on any thread get the parent's
        // view updates run on the UI thread.
        UiThreadExecutor.runTask("", r, 0L);
    }

    @Override
    void resultHold() {
        // Same UI-thread posting as resultWant, wrapping the parent's resultHold.
        Runnable r = new Runnable() {


            @Override
            public void run() {
                FavoriteProductView_.super.resultHold();
            }

        }
        ;
        UiThreadExecutor.runTask("", r, 0L);
    }

    @Override
    void runDelWantApi(final String janCode) {
        // The parent's runDelWantApi runs on the background executor, so this call returns at
        // once. Any Throwable it throws is handed to the default uncaught-exception handler
        // instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FavoriteProductView_.super.runDelWantApi(janCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void runAddWantApi(final String janCode) {
        // Same background dispatch and error routing as runDelWantApi, wrapping the parent's
        // runAddWantApi.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FavoriteProductView_.super.runAddWantApi(janCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void runDelHoldApi(final String janCode) {
        // Same background dispatch and error routing as runDelWantApi, wrapping the parent's
        // runDelHoldApi.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FavoriteProductView_.super.runDelHoldApi(janCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void runAddHoldApi(final String janCode) {
        // Same background dispatch and error routing as runDelWantApi, wrapping the parent's
        // runAddHoldApi.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FavoriteProductView_.super.runAddHoldApi(janCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
