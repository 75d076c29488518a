/*
 * Builds a CouponHistoryProductView from the view_coupon_history_product layout and fills its
 * fields. In the constructor, init_ loads five label strings from resources and registers the view
 * on its own notifier. build calls onFinishInflate, which inflates the layout once and notifies.
 * onViewChanged then assigns the four text views, so once build returns, everything bind reads is
 * set.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponHistoryProductView_ extends CouponHistoryProductView
                                      implements HasViews, OnViewChangedListener {
	
	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	public CouponHistoryProductView_(Context context) {
		super(context);
		init_();
	}
	
	/**
	 * Because build runs onFinishInflate, the views are ready for bind; an instance made only with
	 * the constructor has labels but no views.
	 */
	public static CouponHistoryProductView build(Context context) {
		CouponHistoryProductView_ instance = new CouponHistoryProductView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag keeps the layout from being inflated twice.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_coupon_history_product, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// The label strings are read in the constructor, so they are set before any bind call.
		Resources resources_ = getContext().getResources();
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		mMinute = resources_.getString(R.string.minute);
		mExchange = resources_.getString(R.string.exchange);
		mBoundFor = resources_.getString(R.string.bound_for);
		mCouponExpirDate = resources_.getString(R.string.coupon_expir_date);
		mCouponNumber = resources_.getString(R.string.coupon_number);
		// Restoring the previous notifier keeps this view's registration from affecting other
		// views being built.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
	
	@Override
	public void onViewChanged(HasViews hasViews) {
		// Maps the layout ids to the fields bind writes to; the point label id fills mCouponPoint.
		mCouponName = (TextView) hasViews.internalFindViewById(R.id.coupon_history_product_name);
		mCouponPoint = (TextView) hasViews.internalFindViewById(R.id.coupon_history_point_label);
		mCouponExpireDate = (TextView) hasViews.internalFindViewById(R.id.coupon_history_expire_date);
		mCouponCode = (TextView) hasViews.internalFindViewById(R.id.coupon_history_product_code);
	}
}
