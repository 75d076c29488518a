/*
 * Wraps the intro screen activity so that, on creation, its preferences, API and scheme helpers,
 * message center and account manager are filled in and its header, button, indicator and pager
 * views are bound. onCreate runs in a fixed order: init_, then the parent onCreate, then
 * setContentView, whose notification runs onViewChanged and finally initConfig. A click on the
 * next button reaches onNextBtnDown. Registration work is sent to a background executor, while the
 * progress spinner and the success hand-off are posted back to the main thread. IntentBuilder_
 * builds the intent that starts this class from a context or from either kind of fragment.
 */
package kor.com.mujipassport.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.helper.SchemeHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.msg.MessageCenter_;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.view.IndicatorView;
import kor.com.mujipassport.android.app.view.MujiViewPager;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds view binding, beans and thread hand-off around IntroduceActivity. Start this class through
 * intent(), not the base.
 */
public final class IntroduceActivity_
    extends IntroduceActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it was the current notifier, this activity among them;
     * each setContentView overload notifies all of them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by class through putBean; getBean returns null for a class never put, and a
     * second put for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current while init_ registers the listener and the parent
        // onCreate runs; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so preferences, helpers and the message center exist before
        // any lifecycle code reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and then calls initConfig.
        setContentView(R.layout.activity_introduce);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast gives the caller whatever view type it assigns to; a mismatch fails
        // with ClassCastException at the caller, and an id missing from the layout gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MujiPreference_(this);
        // Registration reaches onViewChangedNotifier_ only because onCreate made it the current
        // notifier just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApiHelper = MujiApiHelper_.getInstance_(this, null);
        messageCenter = MessageCenter_.getInstance_(this);
        mSchemeHelper = SchemeHelper_.getInstance_(this, null);
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent has set the layout means the lookups in onViewChanged already
        // see the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same notification when a view is given directly with layout parameters.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Same notification when a view is given directly without parameters.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starting point for launching this class; the returned builder can start it normally or
     * through startForResult.
     */
    public static IntroduceActivity_.IntentBuilder_ intent(Context context) {
        return new IntroduceActivity_.IntentBuilder_(context);
    }

    public static IntroduceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IntroduceActivity_.IntentBuilder_(fragment);
    }

    public static IntroduceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntroduceActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T > T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout has no view with that id; only mNextBtn is
        // checked for null before it is used here.
        mIntroduceHeader = ((TextView) hasViews.internalFindViewById(R.id.intro_header));
        mNextBtn = ((Button) hasViews.internalFindViewById(R.id.intro_next_btn));
        mPageIndicator = ((IndicatorView) hasViews.internalFindViewById(R.id.intro_page_indicator));
        container = ((MujiViewPager) hasViews.internalFindViewById(R.id.intro_container));
        if (mNextBtn!= null) {
            mNextBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IntroduceActivity_.this.onNextBtnDown();
                }

            }
            );
        }
        // Called last, so initConfig sees bound views.
        initConfig();
    }

    /**
     * Callable from any thread: the account-info callback and the shop-load message arrive off the
     * main thread. The spinner change is posted to the main thread.
     */
    @Override
    protected void progress(final boolean onOff) {
        // With a 0L delay the task is still queued on the main looper, so it runs on a later turn
        // even when the caller is already on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IntroduceActivity_.super.progress(onOff);
            }

        }
        , 0L);
    }

    /**
     * Reached from the account-info callback on a background thread; the next screen is started
     * and this one finished on the main thread.
     */
    @Override
    void onRegisterResultSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IntroduceActivity_.super.onRegisterResultSuccess();
            }

        }
        , 0L);
    }

    /**
     * Keeps the blocking registration request off the main thread. Any throwable goes to the
     * default uncaught-exception handler.
     */
    @Override
    void registAccountContinue(final boolean isPermitted) {
        // The flag is final so the task can pass the caller's permission result on to the parent
        // method, which runs on an executor thread with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    IntroduceActivity_.super.registAccountContinue(isPermitted);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Keeps at most one fragment origin, so that startForResult can start from it and the result
     * goes back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntroduceActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IntroduceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context the intent is built with.
            super(fragment.getActivity(), IntroduceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), IntroduceActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an activity context.
         * A context that is not an activity cannot receive a result, so it starts the activity
         * without the request code; a builder made from a service context, for example, ends at
         * the last branch.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so that callers can chain further steps after the start.
            return new PostActivityStarter(context);
        }

    }

}
