/*
 * Subclass of PointHistoryListHeaderView that inflates the list-header layout into itself and
 * assigns mTitle. Each constructor runs init_, which registers this view as a listener on its own
 * notifier. onFinishInflate inflates the layout on its first call and fires the notifier, which
 * calls onViewChanged to look up the title view. The build factories construct an instance and
 * call onFinishInflate directly, so the result is ready for bindData.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PointHistoryListHeaderView_
    extends PointHistoryListHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so notifying reaches only listeners registered during
     * this view's construction.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PointHistoryListHeaderView_(Context context) {
        super(context);
        init_();
    }

    public PointHistoryListHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PointHistoryListHeaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views made in code get no inflation callback, so onFinishInflate is called here by hand.
     */
    public static PointHistoryListHeaderView build(Context context) {
        PointHistoryListHeaderView_ instance = new PointHistoryListHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_point_history_list_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in first and
        // the earlier one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Same as the one-argument build, passing the attribute set on to the matching constructor.
     */
    public static PointHistoryListHeaderView build(Context context, AttributeSet attrs) {
        PointHistoryListHeaderView_ instance = new PointHistoryListHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PointHistoryListHeaderView build(Context context, AttributeSet attrs, int defStyle) {
        PointHistoryListHeaderView_ instance = new PointHistoryListHeaderView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts to TextView, so the layout's title id must be a TextView or a ClassCastException
        // follows.
        mTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
    }

}
