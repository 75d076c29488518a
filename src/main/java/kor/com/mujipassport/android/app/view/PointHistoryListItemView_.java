/*
 * Subclass of PointHistoryListItemView that inflates the list-item layout and assigns its date,
 * description and amount text views. Each constructor calls init_ to register this view on its own
 * notifier. onFinishInflate inflates on its first call only and fires that notifier, which leads
 * to onViewChanged doing the lookups. The static build factories match the three constructors and
 * call onFinishInflate themselves, so the returned view can take bindData at once.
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

public final class PointHistoryListItemView_
    extends PointHistoryListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate from inflating another copy of the row layout into this view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PointHistoryListItemView_(Context context) {
        super(context);
        init_();
    }

    public PointHistoryListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PointHistoryListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates a view made in code; skipping it would leave
     * the text views null.
     */
    public static PointHistoryListItemView build(Context context) {
        PointHistoryListItemView_ instance = new PointHistoryListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_point_history_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration targets the current notifier, so this view's notifier is made
        // current for the call and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Attribute-set variant; it otherwise follows the same steps as the one-argument build.
     */
    public static PointHistoryListItemView build(Context context, AttributeSet attrs) {
        PointHistoryListItemView_ instance = new PointHistoryListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PointHistoryListItemView build(Context context, AttributeSet attrs, int defStyle) {
        PointHistoryListItemView_ instance = new PointHistoryListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to TextView, so the matching ids in the layout must be text views.
        dateView = ((TextView) hasViews.internalFindViewById(R.id.date));
        describeView = ((TextView) hasViews.internalFindViewById(R.id.describe));
        amountsView = ((TextView) hasViews.internalFindViewById(R.id.amounts));
    }

}
