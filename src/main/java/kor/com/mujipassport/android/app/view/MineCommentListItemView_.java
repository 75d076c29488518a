/*
 * Builds the comment list item view and binds its views. Each constructor runs init_, which loads
 * the comment string resource and registers this view as a listener on its own notifier. The build
 * methods then call onFinishInflate, which inflates the layout once and notifies the listener.
 * onViewChanged then binds the nickname, comment and date text fields and sends button taps to
 * clickedListItem. Until onFinishInflate has run, the view fields stay null.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineCommentListItemView_ extends MineCommentListItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice. build calls onFinishInflate directly, and the
     * framework may call it again when the view is inflated from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MineCommentListItemView_(Context context) {
        super(context);
        init_();
    }

    public MineCommentListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MineCommentListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MineCommentListItemView build(Context context) {
        MineCommentListItemView_ instance = new MineCommentListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_mine_comment_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current so registerOnViewChangedListener attaches this
        // listener to it. The previous notifier is put back at the end, so views built around this
        // one keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mComment = resources_.getString(R.string.comment);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns to; a mismatched view type fails
        // there with a ClassCastException.
        return (T) findViewById(id);
    }

    public static MineCommentListItemView build(Context context, AttributeSet attrs) {
        MineCommentListItemView_ instance = new MineCommentListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MineCommentListItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MineCommentListItemView_ instance = new MineCommentListItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNicknameText = (TextView) hasViews.internalFindViewById(R.id.mine_comment_list_text_nickname);
        mCommentText = (TextView) hasViews.internalFindViewById(R.id.mine_comment_list_text_comment);
        mDateText = (TextView) hasViews.internalFindViewById(R.id.mine_comment_list_text_date);
        // The button is fetched without a cast and wired only if present, so a layout without it
        // simply gets no click handler.
        View view_comment_list_btn = hasViews.internalFindViewById(R.id.comment_list_btn);
        if (view_comment_list_btn != null) {
            view_comment_list_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickedListItem();
                }
            });
        }
    }

}
