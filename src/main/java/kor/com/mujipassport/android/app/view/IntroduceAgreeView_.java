/*
 * Subclass of IntroduceAgreeView that inflates R.layout.view_intro_agree into itself on the first
 * onFinishInflate. It then binds the parent's fields through AndroidAnnotations. The constructors
 * register this object with its own notifier, so notifyViewChanged calls back into onViewChanged.
 * There it looks up every view by id, attaches click handlers to the checkboxes and loads the
 * WebViews. The build methods construct an instance and call onFinishInflate at once, so the
 * fields are ready when build returns.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroduceAgreeView_ extends IntroduceAgreeView implements HasViews, OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate from inflating the layout again or binding the views twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IntroduceAgreeView_(Context context) {
        super(context);
        init_();
    }

    public IntroduceAgreeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IntroduceAgreeView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration goes into this view's own notifier while it is installed, so
        // notifyViewChanged reaches onViewChanged; the previous notifier is then put back.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_intro_agree, this);
            // Must follow inflate, because onViewChanged finds the children by id.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Returns a view whose fields are already bound, so bindListener and setModeSideMenu may be
     * called on the result right away.
     */
    public static IntroduceAgreeView build(Context context) {
        IntroduceAgreeView_ instance = new IntroduceAgreeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static IntroduceAgreeView build(Context context, AttributeSet attrs) {
        IntroduceAgreeView_ instance = new IntroduceAgreeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IntroduceAgreeView build(Context context, AttributeSet attrs, int defStyle) {
        IntroduceAgreeView_ instance = new IntroduceAgreeView_(context, attrs, defStyle);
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
        agreeBtn = ((Button) hasViews.internalFindViewById(R.id.intro_agree_btn));
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        mWebView2 = ((WebView) hasViews.internalFindViewById(R.id.web_view_2));
        mWebView3 = ((WebView) hasViews.internalFindViewById(R.id.web_view_3));
        mSelectAllCB = ((CheckBox) hasViews.internalFindViewById(R.id.select_all));
        mSelect1CB = ((CheckBox) hasViews.internalFindViewById(R.id.select_1));
        mSelect2CB = ((CheckBox) hasViews.internalFindViewById(R.id.select_2));
        mSelect3CB = ((CheckBox) hasViews.internalFindViewById(R.id.select_3));
        mSelectAllArea = hasViews.internalFindViewById(R.id.select_all_area);
        mSelectAllLine = hasViews.internalFindViewById(R.id.select_all_line);
        // A checkbox missing from the layout is skipped, leaving its field null and no handler
        // attached.
        if (mSelectAllCB != null) {
            mSelectAllCB.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSelectAll();
                }
            });
        }
        if (mSelect1CB != null) {
            mSelect1CB.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSelect1();
                }
            });
        }
        if (mSelect2CB != null) {
            mSelect2CB.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSelect2();
                }
            });
        }
        if (mSelect3CB != null) {
            mSelect3CB.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSelect3();
                }
            });
        }
        // Runs last because setUpWebview needs the three WebView fields already assigned.
        afterView();
    }

}
