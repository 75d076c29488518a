/*
 * Subclass of IntroduceBeginView that inflates R.layout.view_introduce_begin into itself on the
 * first onFinishInflate. Afterwards it binds the two button fields through AndroidAnnotations. The
 * constructors register this object with its own notifier, so notifyViewChanged calls
 * onViewChanged. That method fills startupBtn and restoreBtn by id. The build methods call
 * onFinishInflate immediately, so bindListener may be used on what they return.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroduceBeginView_ extends IntroduceBeginView implements HasViews, OnViewChangedListener {

    /**
     * Prevents the layout from being inflated twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IntroduceBeginView_(Context context) {
        super(context);
        init_();
    }

    public IntroduceBeginView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IntroduceBeginView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers while this view's notifier is installed, so later notifications from it reach
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_introduce_begin, this);
            // The buttons are looked up only after the layout is attached, so this must follow
            // inflate.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static IntroduceBeginView build(Context context) {
        IntroduceBeginView_ instance = new IntroduceBeginView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static IntroduceBeginView build(Context context, AttributeSet attrs, int defStyle) {
        IntroduceBeginView_ instance = new IntroduceBeginView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static IntroduceBeginView build(Context context, AttributeSet attrs) {
        IntroduceBeginView_ instance = new IntroduceBeginView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        startupBtn = ((Button) hasViews.internalFindViewById(R.id.intro_startup_btn));
        restoreBtn = ((Button) hasViews.internalFindViewById(R.id.intro_restore_btn));
    }

}
