/*
 * Binds GiftDetailFragment to the AndroidAnnotations runtime. onCreate injects preferences,
 * arguments and helper singletons. onCreateView supplies the fragment_gift_detail layout.
 * onViewCreated fires onViewChanged, which looks up each view, hooks the exchange button and calls
 * afterViews. Three base methods are rerouted by thread: runGetGiftDetailApi runs on
 * BackgroundExecutor under the tag getGiftDetailApi, which the base onDestroyView cancels, while
 * resultGetPointGiftDetailApi and errorTip are posted to the UI thread. Instances come from
 * builder(), which stores pointGiftId in the argument bundle that onCreate reads back.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.Gift;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.view.IndicatorView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftDetailFragment_ extends
		GiftDetailFragment implements BeanHolder, HasViews, OnViewChangedListener {

	/**
	 * Root view returned by onCreateView. internalFindViewById searches it and returns null once
	 * onDestroyView clears it.
	 */
	private View contentView_;

	/**
	 * Holds the listener registered in init_ and is fired in onViewCreated.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installs this fragment's notifier so the registration inside init_ lands on it, then
		// restores the previous notifier afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		// Injection runs before super.onCreate, so the fields exist before the base lifecycle
		// continues.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View view = contentView_;
		if (view == null) {
			return null;
		}
		return (T) view.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView_ = super
				.onCreateView(inflater, container, savedInstanceState);
		// When super supplies no view, this fragment's own layout is inflated without attaching
		// it.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_gift_detail,
					container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// The base teardown runs first, restoring the title and cancelling the task, before the
		// view references are dropped.
		super.onDestroyView();
		contentView_ = null;
		mViewPager = null;
		mTitleText = null;
		mSpecification = null;
		mProductPoint = null;
		mJanCode = null;
		mDetailText = null;
		mLoading = null;
		mPageIndicator = null;
		mCurrentPoint = null;
		mNotEnoughPoint = null;
		mGiftExpireDate = null;
		mExchangeBtn = null;
	}

	private void init_(Bundle savedInstanceState) {
		mujiPrefs = new MujiPreference_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
		mVolleyAspect = VolleyAspect_.getInstance_(getActivity());
		mHelper = MujiApiHelper_.getInstance_(getActivity(), this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Notifying only after the view exists lets internalFindViewById find the children.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	/**
	 * One bean per class for BeanHolder; a second putBean for the same class replaces the first.
	 */
	private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getBean(Class<T> classType) {
		return (T) beans_.get(classType);
	}

	@Override
	public <T> void putBean(Class<T> classType, T bean) {
		beans_.put(classType, bean);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mViewPager = (ViewPager) hasViews.internalFindViewById(R.id.image_pager);
		mTitleText = (TextView) hasViews.internalFindViewById(R.id.title_text);
		mSpecification = (TextView) hasViews
				.internalFindViewById(R.id.product_specification);
		mProductPoint = (TextView) hasViews
				.internalFindViewById(R.id.product_point);
		mJanCode = (TextView) hasViews.internalFindViewById(R.id.jan_code);
		mDetailText = (TextView) hasViews.internalFindViewById(R.id.detail_text);
		mLoading = hasViews.internalFindViewById(R.id.loading);
		mPageIndicator = (IndicatorView) hasViews
				.internalFindViewById(R.id.image_indicator);
		mCurrentPoint = (TextView) hasViews.internalFindViewById(R.id.current_point);
		mNotEnoughPoint = (TextView) hasViews
				.internalFindViewById(R.id.not_enough_point);
		mGiftExpireDate = (TextView) hasViews
				.internalFindViewById(R.id.gift_expire_date);
		mExchangeBtn = (Button) hasViews.internalFindViewById(R.id.exchange_button);
		// The click hook is only attached if the layout has the button.
		if (mExchangeBtn != null) {
			mExchangeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					GiftDetailFragment_.this.ClickedExButton();
				}
			});
		}
		// Runs last because afterViews uses every field assigned above.
		afterViews();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			// If the key is absent, pointGiftId keeps its current value, which starts at 0.
			if (args_.containsKey(POINT_GIFT_ID_ARG)) {
				pointGiftId = args_.getInt(POINT_GIFT_ID_ARG);
			}
		}
	}

	public static final String POINT_GIFT_ID_ARG = "pointGiftId";

	public static class FragmentBuilder_ extends
			FragmentBuilder<FragmentBuilder_, GiftDetailFragment> {
		@Override
		public GiftDetailFragment build() {
			// Builds this subclass so the injection and view hooks take part in the lifecycle.
			GiftDetailFragment_ fragment_ = new GiftDetailFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ pointGiftId(int pointGiftId) {
			args.putInt(POINT_GIFT_ID_ARG, pointGiftId);
			return this;
		}
	}

	@Override
	void resultGetPointGiftDetailApi(final Gift item) {
		// Posts to the UI thread with no delay, because the base method touches views.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				GiftDetailFragment_.super.resultGetPointGiftDetailApi(item);
			}
		}, 0L);
	}

	@Override
	void errorTip(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				GiftDetailFragment_.super.errorTip(message);
			}
		}, 0L);
	}

	@Override
	void runGetGiftDetailApi() {
		// The tag getGiftDetailApi is what onDestroyView passes to cancelAll.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("getGiftDetailApi", 0L, "") {
			@Override
			public void execute() {
				try {
					GiftDetailFragment_.super.runGetGiftDetailApi();
				} catch (Throwable e) {
					// Throwables go to the default uncaught handler instead of ending quietly
					// inside the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

}
