/*
 * Inflates the test layout into a TestView once, either from build or when the framework calls
 * onFinishInflate.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestView_ extends TestView
    implements HasViews
{

    /**
     * Stops a second onFinishInflate from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TestView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate directly because views made with new don't receive it.
     */
    public static TestView build(Context context) {
        TestView_ instance = new TestView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.test, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registers no listener, so the notifier fired after inflation binds nothing here; the swap
     * and restore leave the previous notifier current.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
