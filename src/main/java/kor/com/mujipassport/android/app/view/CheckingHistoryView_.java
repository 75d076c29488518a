/*
 * Builds a CheckingHistoryView from the view_checking_history_item_content layout and assigns its
 * four child views. The constructor registers the view on its own notifier. build runs
 * onFinishInflate, which inflates the layout once and notifies, and onViewChanged then finds the
 * stamp, place, date and time views. Calling bind on an instance made without build leaves these
 * fields null.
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

public final class CheckingHistoryView_ extends CheckingHistoryView implements
		HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public CheckingHistoryView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Calling onFinishInflate here is what inflates the layout and binds the fields for views
	 * created in code.
	 */
	public static CheckingHistoryView build(Context context) {
		CheckingHistoryView_ instance = new CheckingHistoryView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag stops the layout from being inflated twice into the same parent.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_checking_history_item_content, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Swaps in this view's notifier so registerOnViewChangedListener attaches to it, then
		// restores the previous notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup is cast to the type that bind expects; the ids must exist in the inflated
		// layout.
		stampImageView = (ImageView) hasViews
				.internalFindViewById(R.id.checking_history_item_stamp);
		placeTextView = (TextView) hasViews
				.internalFindViewById(R.id.checking_history_item_place);
		dateTextView = (TextView) hasViews
				.internalFindViewById(R.id.checking_history_item_date);
		timeTextView = (TextView) hasViews
				.internalFindViewById(R.id.checking_history_item_time);
	}
}
