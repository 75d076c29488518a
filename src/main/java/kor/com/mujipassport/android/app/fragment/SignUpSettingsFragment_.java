/*
 * Wraps SignUpSettingsFragment so that its preferences, API helper, account manager and the
 * optional BindResultModel argument are set before the superclass onCreate runs. onCreate installs
 * this fragment's own notifier while init_ registers it as a listener. onViewCreated then fires
 * onViewChanged, which binds the passport ID TextView and calls afterViews. Several superclass
 * methods are rerouted so the UI ones run on the main thread and the binding and image-loading
 * work runs on a background executor. FragmentBuilder_ is the way to create an instance with its
 * arguments bundle filled in.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.model.BindResultModel;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignUpSettingsFragment_
    extends SignUpSettingsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by FragmentBuilder_.bindResultModel, which writes it, and
     * injectFragmentArguments_, which reads it back.
     */
    public final static String BIND_RESULT_MODEL_ARG = "bindResultModel";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own one only for the span of init_
        // and super.onCreate, so the listener registration in init_ lands on
        // onViewChangedNotifier_; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView has run and after onDestroyView, so callers must handle
        // a missing view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the fragment_side_menu_sign_up layout is inflated in
        // its place.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_sign_up, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped here so a destroyed view hierarchy is not kept alive by the
        // fragment.
        contentView_ = null;
        mujiPassportId = null;
    }

    private void init_(Bundle savedInstanceState) {
        mujiPrefs = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read during onCreate, before the superclass onCreate, so bindResultModel
        // is already set when superclass code first runs.
        injectFragmentArguments_();
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        accountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying only after super.onViewCreated means onViewChanged, and with it afterViews,
        // sees a fully attached view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class that was never passed to putBean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mujiPassportId stays null if the layout lacks R.id.muji_passport_id.
        mujiPassportId = ((TextView) hasViews.internalFindViewById(R.id.muji_passport_id));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // With no arguments bundle or no matching key, bindResultModel keeps whatever value it
            // already had.
            if (args_.containsKey(BIND_RESULT_MODEL_ARG)) {
                bindResultModel = ((BindResultModel) args_.getSerializable(BIND_RESULT_MODEL_ARG));
            }
        }
    }

    @Override
    void bindingAccountResult(final MujiApiResponse response, final GetAccountInfoResponse getInfoResponse) {
        // The superclass method is posted to the UI thread with no delay, so it can safely touch
        // views even when called from the background tasks below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignUpSettingsFragment_.super.bindingAccountResult(response, getInfoResponse);
            }
        }
        , 0);
    }

    @Override
    void updateAccountInfo() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignUpSettingsFragment_.super.updateAccountInfo();
            }
        }
        , 0);
    }

    @Override
    void progress(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SignUpSettingsFragment_.super.progress(show);
            }
        }
        , 0);
    }

    @Override
    void bindingAccount() {
        // The superclass binding call runs off the main thread, and anything it throws is passed
        // to the thread's default uncaught-exception handler instead of being lost inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SignUpSettingsFragment_.super.bindingAccount();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadUserImg(final String imgUrl) {
        // Image loading likewise runs in the background, with the same forwarding of any
        // Throwable.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SignUpSettingsFragment_.super.loadUserImg(imgUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SignUpSettingsFragment>
    {


        @Override
        public SignUpSettingsFragment build() {
            // Building this subclass rather than the plain fragment is what makes the injection
            // and thread routing above apply.
            SignUpSettingsFragment_ fragment_ = new SignUpSettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ bindResultModel(BindResultModel bindResultModel) {
            args.putSerializable(BIND_RESULT_MODEL_ARG, bindResultModel);
            return this;
        }

    }

}
