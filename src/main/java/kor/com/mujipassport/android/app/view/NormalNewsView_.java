/*
 * Builds a NormalNewsView. init_ fetches the Volley, favorite-animation and API helper instances
 * and calls init while this view's notifier is current. build then calls onFinishInflate, which
 * inflates the list layout once, binds the views and wires the pin button to onPinClick. clipNews
 * and unclipNews are overridden to run on a background executor, and their result methods are
 * overridden to run back on the UI thread. A pin tap therefore makes its network call off the UI
 * thread, while the icon and animation changes happen on it.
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
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NormalNewsView_ extends NormalNewsView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated and bound twice when onFinishInflate is called by both
     * build and the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NormalNewsView_(Context context) {
        super(context);
        init_();
    }

    public static NormalNewsView build(Context context) {
        NormalNewsView_ instance = new NormalNewsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_normal_news_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mVolleyAspect = VolleyAspect_.getInstance_(getContext());
        // These helpers are set before init and before any pin tap can reach clipNews or the
        // result methods, which use them.
        mFavoriteUtil = FavoriteAnimationHelper_.getInstance_(getContext(), null);
        mApiHelper = MujiApiHelper_.getInstance_(getContext(), null);
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImagePhoto = (NetworkImageView) hasViews.internalFindViewById(R.id.news_list_item_network_Image_view);
        mTitle = (TextView) hasViews.internalFindViewById(R.id.news_list_title_text_view);
        mDateTime = (TextView) hasViews.internalFindViewById(R.id.news_list_datetime_text_view);
        mNewMark = (View) hasViews.internalFindViewById(R.id.new_mark);
        mPinMark = (ImageButton) hasViews.internalFindViewById(R.id.pin_btn);
        // pin_btn is looked up twice: once for the typed mPinMark field and once for the click
        // listener. The listener is attached only if the view exists.
        View view_pin_btn = hasViews.internalFindViewById(R.id.pin_btn);
        if (view_pin_btn != null) {
            view_pin_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onPinClick();
                }
            });
        }
    }

    @Override
    void clipNewsReslt(final MujiApiResponse ret) {
        // Posts the parent's result handling to the UI thread with no delay. The caller, clipNews,
        // runs on a background thread, and the parent changes the pin icon and starts an
        // animation.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NormalNewsView_.super.clipNewsReslt(ret);
            }
        }, 0L);
    }

    @Override
    void unclipNewsReslt(final MujiApiResponse ret) {
        // Same hand-off as clipNewsReslt, for the unclip result coming from the background
        // unclipNews.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NormalNewsView_.super.unclipNewsReslt(ret);
            }
        }, 0L);
    }

    @Override
    void clipNews() {
        // Runs the parent's blocking addClipNews call on a background thread. Any throwable from
        // it is passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    NormalNewsView_.super.clipNews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void unclipNews() {
        // Same background pattern as clipNews, wrapping the parent's deleteClipNews call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    NormalNewsView_.super.unclipNews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
