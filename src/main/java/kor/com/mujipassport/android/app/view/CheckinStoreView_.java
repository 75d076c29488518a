/*
 * Builds a CheckinStoreView from the view_store_checkin layout and binds mStoreName. The
 * constructor registers the view as a listener on its own notifier. build then calls
 * onFinishInflate, which inflates the layout once and notifies, and onViewChanged looks up the
 * store name text view.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckinStoreView_ extends CheckinStoreView implements
		HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public CheckinStoreView_(Context context) {
		super(context);
		init_();
	}

	public static CheckinStoreView build(Context context) {
		CheckinStoreView_ instance = new CheckinStoreView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			// Inflates the layout into this view as the parent; before this step the child views
			// do not exist.
			inflate(getContext(), R.layout.view_store_checkin, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Making its own notifier current for a moment means the registration lands on this view's
		// notifier; the previous notifier is then restored.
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
		// mStoreName stays null until onFinishInflate has run, which build does.
		mStoreName = (TextView) hasViews.internalFindViewById(R.id.store_name);
	}
}
