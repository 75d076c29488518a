/*
 * Gives OtherCommentListItemView its layout. Each constructor registers the view on a private
 * notifier. The first onFinishInflate inflates view_other_comment_list_item and fires that
 * notifier, whose onViewChanged call fills the nickname, comment and date fields. The build
 * factories mirror the three constructors and trigger inflation themselves for views made in code.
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

public final class OtherCommentListItemView_
    extends OtherCommentListItemView
    implements HasViews, OnViewChangedListener {

    /**
     * Flips on the first onFinishInflate so the layout is added only once; later calls go straight
     * to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OtherCommentListItemView_(Context context) {
        super(context);
        init_();
    }

    public OtherCommentListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OtherCommentListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates the layout and binds the fields. A view made
     * with the bare constructor has null fields until that happens.
     */
    public static OtherCommentListItemView build(Context context) {
        final OtherCommentListItemView_ instance = new OtherCommentListItemView_(context);
        instance .onFinishInflate();
        return instance ;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_other_comment_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super .onFinishInflate();
    }

    private void init_() {
        // Only registers this view on its own notifier, which is swapped in for the moment and
        // then restored; there are no helpers to fetch.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static OtherCommentListItemView build(Context context, AttributeSet attrs) {
        final OtherCommentListItemView_ instance = new OtherCommentListItemView_(context, attrs);
        instance .onFinishInflate();
        return instance ;
    }

    public static OtherCommentListItemView build(Context context, AttributeSet attrs, int defStyle) {
        final OtherCommentListItemView_ instance = new OtherCommentListItemView_(context, attrs, defStyle);
        instance .onFinishInflate();
        return instance ;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in view_other_comment_list_item. A missing id leaves its field
        // null, and bind would then throw.
        mNicknameText = ((TextView) hasViews.internalFindViewById(R.id.other_comment_list_text_nickname));
        mCommentText = ((TextView) hasViews.internalFindViewById(R.id.other_comment_list_text_comment));
        mDateText = ((TextView) hasViews.internalFindViewById(R.id.other_comment_list_text_date));
    }

}
