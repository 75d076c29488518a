/*
 * Subclass of PointHistoryHeaderView that inflates the point-history header layout, finds its
 * three text views and supplies the account manager, then moves work onto other threads: bind runs
 * on the main thread and requestPoints on a background thread. The constructor runs init_, which
 * registers this view with its own change notifier. onFinishInflate, called by build or by the
 * framework, inflates once and fires that notifier, so onViewChanged assigns the fields and only
 * then calls initConfig. bind and requestPoints return at once, and the superclass work runs
 * later.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PointHistoryHeaderView_
    extends PointHistoryHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so the layout is inflated and listeners are notified only
     * once even when onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PointHistoryHeaderView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Runs onFinishInflate by hand because a view made in code gets no inflation callback; without
     * this call the text views would stay null.
     */
    public static PointHistoryHeaderView build(Context context) {
        PointHistoryHeaderView_ instance = new PointHistoryHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_point_history_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the listener registration below goes to it, and the
        // previous notifier is put back afterwards for any other component being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fields must be assigned before initConfig runs, since initConfig belongs to the superclass
     * and may use them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mPointAmountsView = ((TextView) hasViews.internalFindViewById(R.id.point_amounts));
        mPointExpiredTipsView = ((TextView) hasViews.internalFindViewById(R.id.point_expired_tips));
        mEmptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        initConfig();
    }

    @Override
    public void bind(final int points, final Integer nearExpiredAmount, final String nearPointExpireDate) {
        // Hands the superclass bind to the main-thread executor with no delay, so callers on any
        // thread can update the text views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PointHistoryHeaderView_.super.bind(points, nearExpiredAmount, nearPointExpireDate);
            }

        }
        , 0L);
    }

    @Override
    protected void requestPoints() {
        // Runs the superclass request on the background executor so the caller's thread is not
        // blocked.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PointHistoryHeaderView_.super.requestPoints();
                } catch (Throwable e) {
                    // Any failure goes to the default uncaught-exception handler instead of ending
                    // silently inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
