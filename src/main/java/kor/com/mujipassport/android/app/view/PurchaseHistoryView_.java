/*
 * Completes PurchaseHistoryView with AndroidAnnotations. The constructor fills the string and
 * helper fields and calls init; build then inflates the row layout, and the inflate step looks up
 * each child view and attaches click listeners that call the base click handlers. The run*
 * overrides execute the base network calls on BackgroundExecutor, and the result* and errorTip
 * overrides post the base view updates to the UI thread through UiThreadExecutor. Order matters:
 * init reads mVolleyAspect, so injection must come first, and child views exist only after
 * onFinishInflate, so bind must follow build.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PurchaseHistoryView_
    extends PurchaseHistoryView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and its views looked up at most once per
     * instance.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier that holds this view as its listener until inflation triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PurchaseHistoryView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made in code gets no onFinishInflate from a layout inflater, so build calls it
     * explicitly. The return type is the base class.
     */
    public static PurchaseHistoryView build(Context context) {
        PurchaseHistoryView_ instance = new PurchaseHistoryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_purchase_history_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super runs on every call, including repeats that the guard skips.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current so the static registerOnViewChangedListener adds
        // this view to it, then restores the previous one so any outer construction keeps its own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mComment = resources_.getString(R.string.comment);
        mSearchDetailCommentList = resources_.getString(R.string.comment_list);
        mHelper = MujiApiHelper_.getInstance_(getContext(), null);
        mVolleyAspect = VolleyAspect_.getInstance_(getContext());
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getContext());
        mFavoriteUtil = FavoriteAnimationHelper_.getInstance_(getContext(), null);
        // init runs last because it reads mVolleyAspect, assigned just above.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPurchaseNameTextView = ((TextView) hasViews.internalFindViewById(R.id.purchase_name_textview));
        mPurchaseDateTextView = ((TextView) hasViews.internalFindViewById(R.id.purchase_date_textview));
        mPurchaseImageView = ((NetworkImageView) hasViews.internalFindViewById(R.id.purchase_imageview));
        mPurchaseStoreLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.purchase_store_layout));
        mPurchaseStoreTextView = ((TextView) hasViews.internalFindViewById(R.id.purchase_store_textview));
        mLayoutHold = ((ViewGroup) hasViews.internalFindViewById(R.id.want_hold_comment_layout_hold));
        mLayoutHoldOn = ((ViewGroup) hasViews.internalFindViewById(R.id.want_hold_comment_layout_hold_on));
        mLayoutHoldOff = ((ViewGroup) hasViews.internalFindViewById(R.id.want_hold_comment_layout_hold_off));
        mLayoutCommentOn = ((ViewGroup) hasViews.internalFindViewById(R.id.want_hold_comment_layout_comment_on));
        mLayoutCommentOff = ((ViewGroup) hasViews.internalFindViewById(R.id.want_hold_comment_layout_comment_off));
        mFavButton = ((ImageButton) hasViews.internalFindViewById(R.id.fav_button));
        mLoading = ((View) hasViews.internalFindViewById(R.id.loading));
        // The comment area is looked up only to attach a click listener and is not kept in a
        // field.
        View view_want_hold_comment_layout_comment = hasViews.internalFindViewById(R.id.want_hold_comment_layout_comment);
        // Each listener is attached only if its id was found, so a layout without one of these
        // views just loses that click.
        if (mFavButton!= null) {
            mFavButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PurchaseHistoryView_.this.clickedFavButton();
                }
            }
            );
        }
        if (mLayoutHold!= null) {
            mLayoutHold.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PurchaseHistoryView_.this.clickedHoldButton();
                }
            }
            );
        }
        if (view_want_hold_comment_layout_comment!= null) {
            view_want_hold_comment_layout_comment.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PurchaseHistoryView_.this.onClickComment();
                }
            }
            );
        }
    }

    @Override
    void resultAddFavoriteApi() {
        // Posts the base body to the main thread with zero delay, because the caller is a
        // background task and views must only be changed on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PurchaseHistoryView_.super.resultAddFavoriteApi();
            }
        }
        , 0);
    }

    @Override
    void resultDelFavoriteApi() {
        // Same main-thread posting as resultAddFavoriteApi.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PurchaseHistoryView_.super.resultDelFavoriteApi();
            }
        }
        , 0);
    }

    @Override
    void resultAddHoldApi() {
        // Same main-thread posting; the caller goes on to update mHoldFlag before this runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PurchaseHistoryView_.super.resultAddHoldApi();
            }
        }
        , 0);
    }

    @Override
    void resultDeleteHoldApi() {
        // Same main-thread posting as resultAddHoldApi.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PurchaseHistoryView_.super.resultDeleteHoldApi();
            }
        }
        , 0);
    }

    @Override
    void errorTip(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PurchaseHistoryView_.super.errorTip(msg);
            }
        }
        , 0);
    }

    @Override
    void runAddFavoriteApi() {
        // Queues the base network call on a background thread with zero delay, so the click
        // handler returns at once. Any Throwable is handed to the default uncaught-exception
        // handler instead of being dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PurchaseHistoryView_.super.runAddFavoriteApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void runDelFavoriteApi() {
        // Same background pattern as runAddFavoriteApi.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PurchaseHistoryView_.super.runDelFavoriteApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void runAddHoldApi() {
        // Same background pattern; the base body updates mHoldFlag on that background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PurchaseHistoryView_.super.runAddHoldApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void runDeleteHoldApi() {
        // Same background pattern as runAddHoldApi.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PurchaseHistoryView_.super.runDeleteHoldApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
