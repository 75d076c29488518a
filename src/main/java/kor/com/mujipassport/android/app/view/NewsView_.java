/*
 * Builds a NewsView. The constructor's init_ fetches the shared VolleyAspect instance and calls
 * init, so the image loader is ready before any binding. build then calls onFinishInflate, which
 * inflates the news item layout once and fires onViewChanged to bind the date, title, description
 * and image views. A view obtained from build can therefore take bind straight away.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsView_ extends NewsView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate call from inflating the layout again and adding duplicate
     * children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewsView_(Context context) {
        super(context);
        init_();
    }

    public static NewsView build(Context context) {
        NewsView_ instance = new NewsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_news_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before init, which reads mVolleyAspect to get the image loader; in the reverse
        // order init would throw a NullPointerException.
        mVolleyAspect = VolleyAspect_.getInstance_(getContext());
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a layout whose id points to another view
        // type fails at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNewsDate = (TextView) hasViews.internalFindViewById(R.id.news_date);
        mNewsTitle = (TextView) hasViews.internalFindViewById(R.id.news_title);
        mNewsDesc = (TextView) hasViews.internalFindViewById(R.id.news_desc);
        mNewsImage = (NetworkImageView) hasViews.internalFindViewById(R.id.news_image);
    }

}
