/*
 * Inflates view_want_hold_comment_item into WantHoldCommentView and fills its strings, helper,
 * aspect and account-manager fields. It binds the child views and wires the want, hold and comment
 * containers to the click methods. Each request method is moved onto BackgroundExecutor, and each
 * result method and errorTip onto the UI thread, so a tap sends the network call off the UI thread
 * and the layout change comes back on it. Construction runs init_, which calls init;
 * onFinishInflate then inflates once and fires the notifier that runs onViewChanged.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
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

public final class WantHoldCommentView_ extends WantHoldCommentView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating and re-binding twice when both build and the framework
     * call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WantHoldCommentView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view created with new never gets it from the
     * framework; without it every view field stays null.
     */
    public static WantHoldCommentView build(Context context) {
        WantHoldCommentView_ instance = new WantHoldCommentView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_want_hold_comment_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * init runs only after mVolleyAspect is assigned, because it takes the image loader from it;
     * calling it earlier would dereference a null aspect.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mComment = resources_.getString(R.string.comment);
        mSearchDetailCommentList = resources_.getString(R.string.comment_list);
        mHelper = MujiApiHelper_.getInstance_(getContext(), null);
        mVolleyAspect = VolleyAspect_.getInstance_(getContext());
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getContext());
        init();
        // Restoring the previous notifier keeps the registration confined to this view.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Runs after inflation. Fields are assigned before the listeners, so any tap already finds the
     * views the handlers use.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mImageviewItem = ((NetworkImageView) hasViews.internalFindViewById(R.id.want_hold_comment_image_item));
        mTextviewItem = ((TextView) hasViews.internalFindViewById(R.id.want_hold_comment_textview_item));
        mLayoutWantOn = ((LinearLayout) hasViews.internalFindViewById(R.id.want_hold_comment_layout_want_on));
        mLayoutWantOff = ((LinearLayout) hasViews.internalFindViewById(R.id.want_hold_comment_layout_want_off));
        mLayoutHoldOn = ((LinearLayout) hasViews.internalFindViewById(R.id.want_hold_comment_layout_hold_on));
        mLayoutHoldOff = ((LinearLayout) hasViews.internalFindViewById(R.id.want_hold_comment_layout_hold_off));
        mLayoutCommentOn = ((LinearLayout) hasViews.internalFindViewById(R.id.want_hold_comment_layout_comment_on));
        mLayoutCommentOff = ((LinearLayout) hasViews.internalFindViewById(R.id.want_hold_comment_layout_comment_off));
        {
            View view_want_hold_comment_layout_want = hasViews.internalFindViewById(R.id.want_hold_comment_layout_want);
            View view_want_hold_comment_layout_hold = hasViews.internalFindViewById(R.id.want_hold_comment_layout_hold);
            View view_want_hold_comment_layout_comment = hasViews.internalFindViewById(R.id.want_hold_comment_layout_comment);
            // A container missing from the layout simply gets no listener, so its button does
            // nothing.
            if (view_want_hold_comment_layout_want!= null) {
                view_want_hold_comment_layout_want.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WantHoldCommentView_.this.onClickWant();
                    }

                }
                );
            }
            if (view_want_hold_comment_layout_hold!= null) {
                view_want_hold_comment_layout_hold.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WantHoldCommentView_.this.onClickHold();
                    }

                }
                );
            }
            if (view_want_hold_comment_layout_comment!= null) {
                view_want_hold_comment_layout_comment.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WantHoldCommentView_.this.onClickComment();
                    }

                }
                );
            }
        }
    }

    /**
     * Posts the parent's UI update to the main thread with no delay, since the request that
     * triggers it runs on a background thread and views may only be touched on the main thread.
     */
    @Override
    void resultAddWantApi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WantHoldCommentView_.super.resultAddWantApi();
            }

        }
        , 0);
    }

    /**
     * Same UI-thread hand-off as resultAddWantApi.
     */
    @Override
    void resultDeleteWantApi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WantHoldCommentView_.super.resultDeleteWantApi();
            }

        }
        , 0);
    }

    /**
     * Same UI-thread hand-off; the hold guard is cleared only when this posted task runs.
     */
    @Override
    void resultAddHoldApi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WantHoldCommentView_.super.resultAddHoldApi();
            }

        }
        , 0);
    }

    @Override
    void resultDeleteHoldApi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WantHoldCommentView_.super.resultDeleteHoldApi();
            }

        }
        , 0);
    }

    /**
     * Also posted to the UI thread so the dialog can be shown even when called from a background
     * request.
     */
    @Override
    void errorTip(final String tip) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WantHoldCommentView_.super.errorTip(tip);
            }

        }
        , 0);
    }

    /**
     * Queues the parent's request on BackgroundExecutor so the network call leaves the UI thread.
     * onClickWant returns at once, while the guard stays set until the result method or the
     * failure path clears it.
     */
    @Override
    void runAddWantApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WantHoldCommentView_.super.runAddWantApi();
                } catch (Throwable e) {
                    // Forwards anything thrown by the request to the default uncaught-exception
                    // handler set for all threads.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Background dispatch as in runAddWantApi, for the delete-want request.
     */
    @Override
    void runDeleteWantApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WantHoldCommentView_.super.runDeleteWantApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Background dispatch for the add-hold request; results come back through resultAddHoldApi on
     * the UI thread.
     */
    @Override
    void runAddHoldApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WantHoldCommentView_.super.runAddHoldApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Background dispatch for the delete-hold request.
     */
    @Override
    void runDeleteHoldApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WantHoldCommentView_.super.runDeleteHoldApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
