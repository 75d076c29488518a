/*
 * Turns MileHistoryItemView into a ready row. Every constructor registers the view with its own
 * notifier. The first onFinishInflate inflates view_mile_history_item and triggers onViewChanged,
 * which stores the date, action and mile text views that bind writes to. The three build factories
 * mirror the three constructors and call onFinishInflate themselves, so bind can follow build at
 * once. A view inflated from XML gets the same setup when the framework calls onFinishInflate.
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

public final class MileHistoryItemView_ extends MileHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * True after the first inflation; later onFinishInflate calls only reach the parent.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Private to this view, so notifyViewChanged calls only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MileHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public MileHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MileHistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MileHistoryItemView build(Context context) {
        MileHistoryItemView_ instance = new MileHistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_mile_history_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in and the
        // previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Resolves ids among this view's own inflated children.
        return (T) findViewById(id);
    }

    /**
     * Like {@link #build(Context)}, but lets you set the {@link AttributeSet}.
     */
    public static MileHistoryItemView build(Context context, AttributeSet attrs) {
        MileHistoryItemView_ instance = new MileHistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Like {@link #build(Context, AttributeSet)}, but lets you set the default style resource.
     */
    public static MileHistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        MileHistoryItemView_ instance = new MileHistoryItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is missing, the field stays null and bind throws when it writes to that field.
        dateView = ((TextView) hasViews.internalFindViewById(R.id.date));
        actionView = ((TextView) hasViews.internalFindViewById(R.id.action));
        mileView = ((TextView) hasViews.internalFindViewById(R.id.mile));
    }

}
