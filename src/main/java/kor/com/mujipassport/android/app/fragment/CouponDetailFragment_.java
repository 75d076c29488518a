/*
 * Adds argument injection, view binding and threading to CouponDetailFragment. onCreate sets up
 * preferences, the couponCd argument, the Volley aspect and the API helper before the base
 * onCreate runs. onViewCreated binds every view field, wires the exchange button and calls
 * afterViews. runGetCouponDetailApi runs as a background task, while progress, errorTip and
 * resultGetCouponDetailApi are posted to the UI thread, so the base request code can block on the
 * network and still update views safely from the right thread.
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
import kor.com.mujipassport.android.app.model.api.CouponRedeem;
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

public final class CouponDetailFragment_ extends CouponDetailFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by the builder's couponCd setter and injectFragmentArguments_.
     */
    public static final String COUPON_CD_ARG = "couponCd";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ land on it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the onCreateView to onDestroyView window, so lookups made then bind null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The coupon detail layout is used only when the base class returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_coupon_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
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
        mCouponExpireDate = null;
        mExchangeBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        mujiPrefs = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so couponCd is set before any base-class code
        // uses it.
        injectFragmentArguments_();
        mVolleyAspect = VolleyAspect_.getInstance_(getActivity());
        // The helper receives this fragment as well as the activity.
        mHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after the base class's onViewCreated, then fans out to onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CouponDetailFragment_.FragmentBuilder_ builder() {
        return new CouponDetailFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewPager = ((ViewPager)hasViews.internalFindViewById(R.id.image_pager));
        mTitleText = ((TextView)hasViews.internalFindViewById(R.id.title_text));
        mSpecification = ((TextView)hasViews.internalFindViewById(R.id.product_specification));
        mProductPoint = ((TextView)hasViews.internalFindViewById(R.id.product_point));
        mJanCode = ((TextView)hasViews.internalFindViewById(R.id.jan_code));
        mDetailText = ((TextView)hasViews.internalFindViewById(R.id.detail_text));
        mLoading = hasViews.internalFindViewById(R.id.loading);
        mPageIndicator = ((IndicatorView)hasViews.internalFindViewById(R.id.image_indicator));
        mCurrentPoint = ((TextView)hasViews.internalFindViewById(R.id.current_point));
        mNotEnoughPoint = ((TextView)hasViews.internalFindViewById(R.id.not_enough_point));
        mCouponExpireDate = ((TextView)hasViews.internalFindViewById(R.id.gift_expire_date));
        mExchangeBtn = ((Button)hasViews.internalFindViewById(R.id.exchange_button));
        // Guarded because the lookup returns null when the layout has no such button.
        if (mExchangeBtn!= null) {
            mExchangeBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CouponDetailFragment_.this.ClickedExButton();
                }


            });
        }
        // afterViews starts the request and sets up the pager, so it must come after every field
        // above is bound.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without the key couponCd keeps its previous value.
            if (args.containsKey(CouponDetailFragment_.COUPON_CD_ARG)) {
                couponCd = args.getString(COUPON_CD_ARG);
            }
        }
    }

    @Override
    void errorTip(final String errorMessage) {
            // Posted with no delay; the base method checks getView when it runs on the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    CouponDetailFragment_.super.errorTip(errorMessage);
                }
            }, 0L);
    }

    @Override
    void resultGetCouponDetailApi(final CouponRedeem res) {
            // The background request delivers its response here, and the base method runs on the
            // UI thread, where it touches views.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    CouponDetailFragment_.super.resultGetCouponDetailApi(res);
                }
            }, 0L);
    }

    @Override
    protected void progress(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Spinner changes are always made on the UI thread, even when called from the
                // background request.
                CouponDetailFragment_.super.progress(show);
            }
        }, 0L);
    }

    @Override
    void runGetCouponDetailApi() {
        // The task id matches the cancelAll call in the base onDestroyView. A retry from
        // onDialogClick queues a new task under the same id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCouponDetailApi", 0L, "") {

            @Override
            public void execute() {
                try {
                    CouponDetailFragment_.super.runGetCouponDetailApi();
                } catch (Throwable e) {
                    // Any failure in the request goes to the default uncaught-exception handler
                    // instead of vanishing on the background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CouponDetailFragment> {

        @Override
        public CouponDetailFragment build() {
            CouponDetailFragment_ fragment_ = new CouponDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CouponDetailFragment_.FragmentBuilder_ couponCd(String couponCd) {
            // Stored under COUPON_CD_ARG so injectFragmentArguments_ finds it; returns the builder
            // for chaining.
            args.putString(COUPON_CD_ARG, couponCd);
            return this;
        }
    }
}
