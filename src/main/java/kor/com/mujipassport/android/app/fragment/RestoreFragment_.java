/*
 * Extends RestoreFragment to wire up its fields and views. onCreate builds the preferences object,
 * takes the API helper and the two managers from their getInstance_ calls, and reads the
 * bind-result model and first-restore flag from the arguments. When the view exists, onViewChanged
 * binds the ID and PIN inputs and the register button, attaches click and text listeners, and then
 * calls afterViews. dissProgress and updateBarCodePing are queued on the main thread. The two
 * restoreAccount forms and restoreResult run the superclass bodies as BackgroundExecutor tasks,
 * and a nested builder creates instances with both arguments set.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager_;
import kor.com.mujipassport.android.app.model.BindResultModel;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestoreFragment_ extends RestoreFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    public final static String BIND_RESULT_MODEL_ARG = "bindResultModel";
    public final static String IS_FIRST_RESTORE_ARG = "isFirstRestore";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registerOnViewChangedListener call in init_ attaches to whichever notifier is
        // current, so this fragment's notifier is swapped in for that call and the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so injected fields and arguments are already set when
        // the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null until onCreateView has stored the root view, and again after onDestroyView
     * clears it; the cast is unchecked, so a wrong view type for an id fails only where the result
     * is assigned.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is used as is; only a null one leads to inflating
        // the restore layout, unattached, because the framework adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_restore, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root and the three bound views are dropped once the view is torn down; onViewChanged
        // binds them again the next time a view is created.
        contentView_ = null;
        mRestoreIdInput = null;
        mRestorePinInput = null;
        mRegistAccountButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Order matters here: the listener registration must happen while onCreate has this
        // fragment's notifier installed, and the API helper is given this fragment as its second
        // argument.
        mujiPrefs = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
        statusOfStartUpManager = MujiStatusOfStartUpManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on each listener registered with this fragment's notifier, which is
        // this fragment, so view lookups happen only after the layout exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RestoreFragment_.FragmentBuilder_ builder() {
        return new RestoreFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Any lookup can return null if the layout lacks that id; the listeners below are attached
        // only to views that were found, but afterViews is called in every case.
        mRestoreIdInput = ((EditText) hasViews.internalFindViewById(R.id.settings_restore_id_input));
        mRestorePinInput = ((EditText) hasViews.internalFindViewById(R.id.settings_restore_pin_input));
        mRegistAccountButton = ((TextView) hasViews.internalFindViewById(R.id.restore_mujicard_btn_regist));
        if (mRegistAccountButton!= null) {
            mRegistAccountButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    RestoreFragment_.this.restoreBtnClicked();
                }
            });
        }
        // The ID input is looked up again as a TextView; its watcher calls editViewTextChangeId on
        // every text change, and the before and after callbacks do nothing.
        TextView settingsRestoreIdInput = ((TextView) hasViews.internalFindViewById(R.id.settings_restore_id_input));
        if (settingsRestoreIdInput!= null) {
            settingsRestoreIdInput.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    RestoreFragment_.this.editViewTextChangeId();
                }

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            }
            );
        }
        // Same as above for the PIN input, calling editViewTextChangePin on each change.
        TextView settingsRestorePinInput = ((TextView) hasViews.internalFindViewById(R.id.settings_restore_pin_input));
        if (settingsRestorePinInput!= null) {
            settingsRestorePinInput.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    RestoreFragment_.this.editViewTextChangePin();
                }

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            }
            );
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        // Fields are set only for keys present in the arguments, so a fragment built without them
        // keeps their current values.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(BIND_RESULT_MODEL_ARG)) {
                bindResultModel = ((BindResultModel) args.getSerializable(BIND_RESULT_MODEL_ARG));
            }
            if (args.containsKey(IS_FIRST_RESTORE_ARG)) {
                isFirstRestore = args.getBoolean(IS_FIRST_RESTORE_ARG);
            }
        }
    }

    void dissProgress() {
        // The superclass body is posted to the main-thread handler with an empty id and no delay,
        // so this can be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    RestoreFragment_.super.dissProgress();
                }
            }
        , 0L);
    }

    void updateBarCodePing() {
        UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    RestoreFragment_.super.updateBarCodePing();
                }
            }
        , 0L);
    }

    void restoreAccount(final String id) {
        // Runs the superclass restore for the given id as a background task with empty id and
        // serial and no delay; any Throwable goes to the default uncaught-exception handler
        // instead of leaving the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RestoreFragment_.super.restoreAccount(id);
                }  catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    void restoreAccount() {
        // Same background wrapping as the overload above, for the form without an id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    RestoreFragment_.super.restoreAccount();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    void restoreResult(final GetAccountInfoResponse response) {
        // Handles the account-info response off the main thread in the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    RestoreFragment_.super.restoreResult(response);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects values in the inherited args bundle; build attaches that bundle to a new instance,
     * and injectFragmentArguments_ reads it back during onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RestoreFragment_.FragmentBuilder_, RestoreFragment>
    {


        @Override
        public RestoreFragment build() {
            RestoreFragment_ fragment_ = new RestoreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RestoreFragment_.FragmentBuilder_ bindResultModel(BindResultModel bindResultModel) {
            // Stored as a Serializable and read back with getSerializable and a cast.
            args.putSerializable(BIND_RESULT_MODEL_ARG, bindResultModel);
            return this;
        }

        public RestoreFragment_.FragmentBuilder_ isFirstRestore(boolean isFirstRestore) {
            args.putBoolean(IS_FIRST_RESTORE_ARG, isFirstRestore);
            return this;
        }

    }

}
