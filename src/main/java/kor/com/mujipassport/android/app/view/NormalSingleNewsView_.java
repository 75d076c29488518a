/*
 * Gives NormalSingleNewsView its news-item layout and its threading. The constructor swaps in a
 * private notifier, fetches the VolleyAspect, FavoriteAnimationHelper and MujiApiHelper instances,
 * and calls init(). The first onFinishInflate then inflates view_normal_single_news_list and fires
 * the notifier, whose onViewChanged call fills the photo, title, detail, date, new-mark and pin
 * fields. clipNews and unclipNews run the superclass logic on a background thread, while
 * clipNewsReslt and unclipNewsReslt run theirs on the UI thread.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NormalSingleNewsView_
    extends NormalSingleNewsView
    implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so the layout is inflated and the views are bound once,
     * even when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier: init_ registers this view on it, and onFinishInflate fires it after
     * inflation, which is what calls onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NormalSingleNewsView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Factory for views made in code. It calls onFinishInflate itself because no XML inflater
     * will, so the returned view already has its layout and fields.
     */
    public static NormalSingleNewsView build(Context context) {
        final NormalSingleNewsView_ instance = new NormalSingleNewsView_(context);
        instance .onFinishInflate();
        return instance ;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_normal_single_news_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super .onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in so that the registration below attaches to it. The
        // previous notifier is restored at the end, so any enclosing construction keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mVolleyAspect = kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_ .getInstance_(getContext());
        mFavoriteUtil = kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper_.getInstance_(getContext(), null);
        mApiHelper = kor.com.mujipassport.android.app.helper.MujiApiHelper_.getInstance_(getContext(), null);
        // Runs after the helpers are assigned but before inflation, so init() can use
        // mVolleyAspect, mFavoriteUtil and mApiHelper while its view fields are still null.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImagePhoto = ((NetworkImageView) hasViews.internalFindViewById(R.id.news_list_item_network_Image_view));
        mTitle = ((TextView) hasViews.internalFindViewById(R.id.news_list_title_text_view));
        mDetail = ((TextView) hasViews.internalFindViewById(R.id.news_list_detail_text_view));
        mDateTime = ((TextView) hasViews.internalFindViewById(R.id.news_list_datetime_text_view));
        mNewMark = hasViews.internalFindViewById(R.id.new_mark);
        mPinMark = ((ImageButton) hasViews.internalFindViewById(R.id.pin_btn));
        // The pin button may be absent from the layout. The click handler, which forwards to
        // onPinClick, is attached only when the button is found.
        if (mPinMark!= null) {
            mPinMark.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NormalSingleNewsView_.this.onPinClick();
                }

            }
            );
        }
    }

    @Override
    void clipNewsReslt(final MujiApiResponse response) {
        // Posts the superclass handling to the UI thread with no delay, so a caller on a
        // background thread can hand the response over.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NormalSingleNewsView_.super .clipNewsReslt(response);
            }

        }
        , 0);
    }

    @Override
    void unclipNewsReslt(final MujiApiResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NormalSingleNewsView_.super .unclipNewsReslt(response);
            }

        }
        , 0);
    }

    @Override
    void clipNews() {
        // Runs the superclass clipNews on a background thread. Any Throwable is passed to the
        // default uncaught exception handler rather than dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    NormalSingleNewsView_.super .clipNews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void unclipNews() {
        // Same background routing and error forwarding as clipNews.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    NormalSingleNewsView_.super .unclipNews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
