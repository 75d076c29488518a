/*
 * Subclass of Introduce1View that inflates R.layout.view_introduce1 into itself the first time
 * onFinishInflate runs and then tells AndroidAnnotations listeners that its views exist. Code
 * creates it with the build methods, which construct the view and call onFinishInflate right away.
 * XML inflation reaches the same method through the framework.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Introduce1View_ extends Introduce1View implements HasViews {

    /**
     * Prevents a second inflate, because build calls onFinishInflate directly and the framework
     * may call it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Introduce1View_(Context context) {
        super(context);
        init_();
    }

    public Introduce1View_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Introduce1View_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Installs this view's notifier and restores the previous one straight away; nothing
        // registers in between, so no listener is bound here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root adds the layout's views as children of this view.
            inflate(getContext(), R.layout.view_introduce1, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static Introduce1View build(Context context) {
        Introduce1View_ instance = new Introduce1View_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Introduce1View build(Context context, AttributeSet attrs) {
        Introduce1View_ instance = new Introduce1View_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Introduce1View build(Context context, AttributeSet attrs, int defStyle) {
        Introduce1View_ instance = new Introduce1View_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
