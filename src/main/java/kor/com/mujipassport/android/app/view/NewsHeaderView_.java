/*
 * Builds the news header. The constructor's init_ calls initAdapter to start from an empty list
 * while this view's notifier is current. build then calls onFinishInflate, which inflates the
 * header layout once and triggers onViewChanged. That binds the list container and calls
 * afterViews, and only after this does refreshList have a container to fill.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsHeaderView_ extends NewsHeaderView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated and its views bound only once, even if onFinishInflate runs a
     * second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewsHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static NewsHeaderView build(Context context) {
        NewsHeaderView_ instance = new NewsHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_news_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initAdapter();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's assignment decides the type, and a mismatch throws a
        // ClassCastException there.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = (LinearLayout) hasViews.internalFindViewById(R.id.list);
        afterViews();
    }

}
