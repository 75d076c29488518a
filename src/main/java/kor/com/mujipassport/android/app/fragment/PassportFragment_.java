/*
 * Extends PassportFragment to look up its services, inflate and bind its views, and run some
 * base-class methods on chosen threads. onCreate swaps in this fragment's own notifier, and init_
 * registers the fragment with it. init_ also fills the preference, menu-string, API-helper and
 * manager fields before the base onCreate runs. onCreateView inflates fragment_passport unless the
 * base class returns a view. onViewCreated then fires the notifier, so onViewChanged binds every
 * view field and click handler before calling afterViews. onDestroyView clears those view fields
 * again, and the overridden show/progress methods move the base-class work onto the main thread or
 * a background executor.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PassportFragment_
    extends PassportFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes this fragment's notifier current, so the registerOnViewChangedListener
        // call inside init_ attaches to it. The old notifier is put back afterwards so other
        // components are not affected; init_ must stay between the two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the base class already sees its helper, manager and
        // preference fields filled when its own onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The unchecked cast means a
        // view of the wrong type only fails where the caller assigns it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view wins if there is one; otherwise the layout is inflated with attachToRoot
        // false, because the fragment manager adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_passport, container, false)
            ;
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old view tree be released; onViewChanged binds
        // them afresh on the next view creation.
        contentView_ = null;
        mPieChartSurfaceView = null;
        mMujiMileTextView = null;
        mPointTV = null;
        mujiMileLoseMsgText = null;
        mRemainingMileMsgText = null;
        mLoadingBarcode = null;
        mStageTextView = null;
        mCartInfoArea = null;
        mButtonCoupon = null;
        mBarcodeImageView = null;
        mBarcodeText = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is called during onCreate, when the fragment is attached, so it is
        // expected to be non-null here.
        Resources resources_ = getActivity().getResources();
        mujiPreference = new kor.com.mujipassport.android.app.util.MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPassportMenu = resources_.getStringArray(R.array.passport_menu);
        mApiHelper = kor.com.mujipassport.android.app.helper.MujiApiHelper_.getInstance_(getActivity(), this);
        statusOfStartUpManager = kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager_.getInstance_(getActivity());
        mMujiAccountInfoManager = kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This calls onViewChanged on the listeners registered with this fragment's notifier,
        // which here is this fragment itself.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T>
    T getBean(Class<T> beanClass) {
        // Beans are kept per fragment instance; a class that was never put returns null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, which the null checks below guard
        // before listeners are attached.
        mPieChartSurfaceView = ((GLSurfaceView) hasViews.internalFindViewById(R.id.pie_chart_view));
        mMujiMileTextView = ((TextView) hasViews.internalFindViewById(R.id.muji_mile_text_view));
        mPointTV = ((TextView) hasViews.internalFindViewById(R.id.muji_shopping_point));
        mujiMileLoseMsgText = ((TextView) hasViews.internalFindViewById(R.id.muji_mile_lose_msg));
        mRemainingMileMsgText = ((TextView) hasViews.internalFindViewById(R.id.remaining_mile));
        mLoadingBarcode = hasViews.internalFindViewById(R.id.loading_barcode);
        mStageTextView = ((TextView) hasViews.internalFindViewById(R.id.stage_text_view));
        mCartInfoArea = hasViews.internalFindViewById(R.id.cart_info_area);
        mButtonCoupon = hasViews.internalFindViewById(R.id.button_coupon);
        mBarcodeImageView = ((ImageView) hasViews.internalFindViewById(R.id.barcode_image));
        mBarcodeText = ((TextView) hasViews.internalFindViewById(R.id.barcode_text));
        // The two tap areas are kept only in locals, since they need nothing but a click listener.
        View view_muji_mile_tap_area = hasViews.internalFindViewById(R.id.muji_mile_tap_area);
        View view_muji_point_area = hasViews.internalFindViewById(R.id.muji_point_area);
        if (mBarcodeImageView!= null) {
            mBarcodeImageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PassportFragment_.this.BarCodeClicked();
                }

            }
            );
        }
        if (mButtonCoupon!= null) {
            mButtonCoupon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PassportFragment_.this.CouponButtonClicked();
                }

            }
            );
        }
        if (view_muji_mile_tap_area!= null) {
            view_muji_mile_tap_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PassportFragment_.this.MujiTapAreaClicked();
                }

            }
            );
        }
        if (view_muji_point_area!= null) {
            view_muji_point_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PassportFragment_.this.pointAreaClick();
                }

            }
            );
        }
        // afterViews is called last, so every view field and listener is already in place when it
        // runs.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PassportFragment>
    {


        @Override
        public PassportFragment build() {
            // Building this subclass rather than the base class is what gives the fragment the
            // wiring above; the builder's arguments are attached unchanged.
            PassportFragment_ fragment_ = new PassportFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    void showCoupon(final int couponCount) {
        // runTask queues the base call on the main thread's handler with no delay, so callers on
        // any thread may use it; the body runs later, not inline.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PassportFragment_.super.showCoupon(couponCount);
            }

        }
        , 0);
    }

    @Override
    void showAccountDataThread() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PassportFragment_.super.showAccountDataThread();
            }

        }
        , 0);
    }

    @Override
    void showAccountData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PassportFragment_.super.showAccountData();
            }

        }
        , 0);
    }

    @Override
    void revertScreenBrightness() {
        // Same queuing as above, but the base call is delayed by 6000 ms.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PassportFragment_.super.revertScreenBrightness();
            }

        }
        , 6000);
    }

    @Override
    protected void progress(final boolean showOrClose) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PassportFragment_.super.progress(showOrClose);
            }

        }
        , 0);
    }

    @Override
    void getListData() {
        // The base getListData runs on the background executor, so the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PassportFragment_.super.getListData();
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler rather
                    // than being silently lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
