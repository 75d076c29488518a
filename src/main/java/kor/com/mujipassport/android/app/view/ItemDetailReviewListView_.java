/*
 * Builds a review row view. Each constructor registers the instance with its own
 * OnViewChangedNotifier. The first onFinishInflate call inflates item_detail_comment_list_item
 * into this view and fires that notifier, which calls onViewChanged to find the nickname, comment
 * and date TextViews and store them in the parent's fields. The build factories construct the view
 * and then call onFinishInflate directly, so a view made in code gets the same setup as one
 * inflated from XML.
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

public final class ItemDetailReviewListView_ extends ItemDetailReviewListView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so repeated calls (one from build, another from the
     * framework) inflate the layout only once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier and only this view registers with it, so
     * notifyViewChanged reaches only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemDetailReviewListView_(Context context) {
        super(context);
        init_();
    }

    public ItemDetailReviewListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemDetailReviewListView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * onFinishInflate is otherwise called only by a layout inflater, so calling it here is what
     * fills the text fields; without it they stay null.
     */
    public static ItemDetailReviewListView build(Context context) {
        ItemDetailReviewListView_ instance = new ItemDetailReviewListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_detail_comment_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's notifier is swapped
        // in just long enough to register and the previous one is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller picks T, and a wrong type fails at the caller's own
        // cast.
        return (T) findViewById(id);
    }

    /**
     * Like {@link #build(Context)}, but lets you set the {@link AttributeSet}.
     */
    public static ItemDetailReviewListView build(Context context, AttributeSet attrs) {
        ItemDetailReviewListView_ instance = new ItemDetailReviewListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Like {@link #build(Context, AttributeSet)}, but lets you set the default style resource.
     */
    public static ItemDetailReviewListView build(Context context, AttributeSet attrs, int defStyle) {
        ItemDetailReviewListView_ instance = new ItemDetailReviewListView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the inflated layout, which leaves that
        // field null.
        mNicknameText = ((TextView) hasViews.internalFindViewById(R.id.item_detail_comment_list_text_nickname));
        mCommentText = ((TextView) hasViews.internalFindViewById(R.id.item_detail_comment_list_text_comment));
        mDateText = ((TextView) hasViews.internalFindViewById(R.id.item_detail_comment_list_text_date));
    }

}
