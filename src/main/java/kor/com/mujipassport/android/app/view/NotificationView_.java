/*
 * Builds a NotificationView by inflating the view_line_infomation layout into itself, then filling
 * the text, time and link-mark fields from it. The constructor registers the view on its own
 * notifier and fetches the VolleyAspect instance. onFinishInflate inflates once and fires the
 * notifier, which calls onViewChanged.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationView_
    extends NotificationView
    implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotificationView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this rather than the bare constructor: it triggers inflation, so bind can run on the
     * returned view.
     */
    public static NotificationView build(Context context) {
        final NotificationView_ instance = new NotificationView_(context);
        instance .onFinishInflate();
        return instance ;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_line_infomation, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super .onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only for the registration and the helper lookup,
        // then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mVolleyAspect = kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_ .getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNotificationText = ((TextView) hasViews.internalFindViewById(R.id.text_view));
        mNotificationTime = ((TextView) hasViews.internalFindViewById(R.id.time_view));
        mUrlMark = ((ImageView) hasViews.internalFindViewById(R.id.url_mark));
    }

}
