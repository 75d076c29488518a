/*
 * Completes ItemView. init_ registers the view with its own notifier and fetches the API helper
 * and animation helper instances. The first onFinishInflate inflates view_item and triggers
 * onViewChanged, which finds the views and wires the favourite button to clickedFavButton. The
 * favourite API methods are wrapped to run as background tasks, and the result and error methods
 * are wrapped to post back to the UI thread. As a result, the network request runs off the UI
 * thread while the button and the animation are changed on it.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemView_ extends ItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation, so later onFinishInflate calls do not add view_item a second
     * time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself, so a view made in code is inflated and its fields are found
     * before it is returned.
     */
    public static ItemView build(Context context) {
        ItemView_ instance = new ItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The helpers are assigned during construction, so bind can use mHelper right after build.
        mHelper = MujiApiHelper_.getInstance_(getContext(), null);
        mFavoriteUtil = FavoriteAnimationHelper_.getInstance_(getContext(), null);
        // Puts back the notifier that was current before, now that this view is registered with
        // its own one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mInfoText = ((TextView) hasViews.internalFindViewById(R.id.item_info_text));
        mFavButton = ((ImageButton) hasViews.internalFindViewById(R.id.fav_button));
        mImageView = ((NetworkImageView) hasViews.internalFindViewById(R.id.item_image));
        mDetailText = ((TextView) hasViews.internalFindViewById(R.id.item_detail));
        // The click listener is attached only when the layout contains fav_button.
        if (mFavButton != null) {
            mFavButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemView_.this.clickedFavButton();
                }

            }
            );
        }
    }

    @Override
    void errorTip(final String errorTip) {
        // Posts the parent's method to the UI thread with no delay, so errorTip may be called from
        // a background task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ItemView_.super.errorTip(errorTip);
            }
        }
        , 0L);
    }

    @Override
    void resultAddFavoriteApi() {
        // Reached from the background request after a successful add; the animation and
        // setSelected then run on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ItemView_.super.resultAddFavoriteApi();
            }
        }
        , 0L);
    }

    @Override
    void resultDelFavoriteApi() {
        // Same hand-off as the add result: the delete animation and clearing the selected state
        // run on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ItemView_.super.resultDelFavoriteApi();
            }
        }
        , 0L);
    }

    @Override
    void runAddFavoriteApi() {
        // The parent's request runs as a BackgroundExecutor task with no delay, so this method
        // returns at once to the click handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ItemView_.super.runAddFavoriteApi();
                } catch (Throwable throwable) {
                    // Any exception from the request is handed to the default uncaught handler, so
                    // it is reported rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void runDelFavoriteApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // Runs the parent's delete request on the background thread, with the same
                    // exception hand-off as the add call.
                    ItemView_.super.runDelFavoriteApi();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

}
