/*
 * Wraps the user info settings fragment with lifecycle wiring. onCreate loads resources,
 * preferences and the helper instances, and onCreateView inflates the settings layout when the
 * parent returns no view. onViewCreated then fires the notifier, so onViewChanged binds the views,
 * attaches the click and text listeners and calls afterView. Account loading, account updating and
 * the error dialog run on a background executor, while setAccountData and updateResult are posted
 * to the main thread, so the parent's view updates run there. View references are cleared in
 * onDestroyView and bound again on the next view creation.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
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

public final class UserInfoSettingsFragment_
    extends UserInfoSettingsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Root view returned by onCreateView. internalFindViewById searches only inside it and returns
     * null while it is unset, that is, before creation or after onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. onViewChanged runs only when this notifier is fired in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land on it. The
        // previous notifier is restored afterwards, so components created later are not tied to
        // this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the helpers, preferences and gender arrays are already set
        // for any code in the parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the parent means it supplies no view of its own. The settings layout is then
        // inflated without being attached, because the fragment system adds it to the container
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_userinfo_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The destroyed view tree is released here; every view field is assigned again in
        // onViewChanged when a new view is created.
        contentView_ = null;
        mBirthTextView = null;
        mRegistTextView = null;
        mNicknameEdit = null;
        mBirthSelectView = null;
        mProgressView = null;
        mGenderText = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        mujiPreference = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Gender labels and gender ids come from two resource arrays, loaded once per onCreate.
        mGenderNames = resources_ .getStringArray(R.array.gender_names);
        mGenderIds = resources_ .getIntArray(R.array.gender_ids);
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, once the view from
        // onCreateView is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserInfoSettingsFragment_ .FragmentBuilder_ builder() {
        return new UserInfoSettingsFragment_ .FragmentBuilder_();
    }

    /**
     * Bean lookup keyed by class, which returns null for a class never stored. putBean replaces
     * any earlier bean stored for the same class.
     */
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is absent from the current layout, so every listener
        // below is attached only after a null check.
        mBirthTextView = ((TextView) hasViews.internalFindViewById(R.id.user_info_text_birth_select));
        mRegistTextView = ((TextView) hasViews.internalFindViewById(R.id.user_info_button_regist_account));
        mNicknameEdit = ((EditText) hasViews.internalFindViewById(R.id.user_info_edit_nickname));
        mBirthSelectView = ((View) hasViews.internalFindViewById(R.id.user_info_image_view_birth_select));
        mProgressView = ((View) hasViews.internalFindViewById(R.id.main_progress_view));
        mGenderText = ((TextView) hasViews.internalFindViewById(R.id.user_info_layout_gender_select));
        // The whole birth row, not only its text, starts the birth date selection.
        View view_birth = ((View) hasViews.internalFindViewById(R.id.user_info_layout_birth_select));
        if (view_birth!= null) {
            view_birth.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoSettingsFragment_ .this.selectBirthClicked();
                }

            }
            );
        }
        OnClickListener view_editSelect = new OnClickListener() {


            @Override
            public void onClick(View view) {
                UserInfoSettingsFragment_ .this.genderSelectBtnClick();
            }

        }
        ;
        if (mGenderText!= null) {
            mGenderText.setOnClickListener(view_editSelect);
        }
        if (mRegistTextView!= null) {
            mRegistTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoSettingsFragment_ .this.registAccountClicked();
                }

            }
            );
        }
        // The nickname field is looked up again, as a TextView, to attach the watcher. Every text
        // change calls editViewTextChange; the before and after callbacks do nothing.
        TextView view_nickname = ((TextView) hasViews.internalFindViewById(R.id.user_info_edit_nickname));
        if (view_nickname!= null) {
            view_nickname.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    UserInfoSettingsFragment_ .this.editViewTextChange();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }

            }
            );
        }
        // Called last so the parent sees every view field and listener already in place.
        afterView();
    }

    void setAccountData(final GetAccountInfoResponse accountInfo) {
        // Posts to the main thread with no delay, so account data fetched in the background is
        // applied to views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoSettingsFragment_ .super.setAccountData(accountInfo);
            }

        }
        , 0);
    }

    void updateResult(final MujiApiResponse response) {
        // Same main-thread posting for the result of an account update.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoSettingsFragment_ .super.updateResult(response);
            }

        }
        , 0);
    }

    void getAccountInfo() {
        // Runs the parent's account fetch off the main thread. Any Throwable is handed to the
        // default uncaught exception handler, since no caller waits on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    UserInfoSettingsFragment_ .super.getAccountInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    void updateAccountInfo() {
        // Runs the parent's account update in the background, using the same exception forwarding
        // as getAccountInfo.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    UserInfoSettingsFragment_ .super.updateAccountInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    void errorDialog() {
        // Runs the parent's errorDialog on a background thread, using the same exception
        // forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    UserInfoSettingsFragment_ .super.errorDialog();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    /**
     * Builder that collects fragment arguments in its inherited args bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<UserInfoSettingsFragment_ .FragmentBuilder_, UserInfoSettingsFragment>
    {


        @Override
        public UserInfoSettingsFragment build() {
            // Builds the generated subclass rather than the parent, so the wiring above is
            // present, and hands it the collected arguments.
            UserInfoSettingsFragment_ fragment_ = new UserInfoSettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
