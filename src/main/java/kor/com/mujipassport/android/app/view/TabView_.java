/*
 * Inflates view_tab into TabView, binds tabIcon and tabTitle, and then calls init so the
 * attribute-derived title and selection state are shown. Each constructor registers this view on
 * its own notifier. onFinishInflate, called by the framework after XML inflation or by a build
 * method, inflates once and fires the notifier, which runs onViewChanged.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabView_ extends TabView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a second call neither re-inflates nor re-binds.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TabView_(Context context) {
        super(context);
        init_();
    }

    public TabView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TabView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Each build overload calls onFinishInflate itself, since a view made with new does not get
     * that callback.
     */
    public static TabView build(Context context) {
        TabView_ instance = new TabView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TabView build(Context context, AttributeSet attrs) {
        TabView_ instance = new TabView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TabView build(Context context, AttributeSet attrs, int defStyle) {
        TabView_ instance = new TabView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tab, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this view's notifier just long enough to register, then restores the previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabIcon = ((ImageView) hasViews.internalFindViewById(R.id.tab_icon));
        tabTitle = ((TextView) hasViews.internalFindViewById(R.id.tab_title));
        // Must follow the two lookups above, because init writes to tabTitle and select writes to
        // tabIcon.
        init();
    }

}
