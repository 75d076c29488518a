/*
 * Annotation-processor subclass that adds a build factory and a one-time view-changed
 * notification. No listener is registered, so nothing is bound when the notification fires.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckinImageView_ extends CheckinImageView implements
		HasViews {

	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public CheckinImageView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * build calls onFinishInflate itself because the view is created in code, not inflated from
	 * XML.
	 */
	public static CheckinImageView build(Context context) {
		CheckinImageView_ instance = new CheckinImageView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag makes sure the notification fires only once, even if onFinishInflate runs
		// again.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The notifier is swapped in and straight back out with nothing registered between the two
		// calls.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
