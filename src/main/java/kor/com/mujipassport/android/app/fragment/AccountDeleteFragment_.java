/*
 * Wires AccountDeleteFragment into the fragment lifecycle using AndroidAnnotations helpers.
 * onCreate creates the preference and API helper and registers for view callbacks, and
 * onCreateView inflates the account-delete layout. onViewCreated fires onViewChanged, which looks
 * up the checkbox and button, attaches their click handlers and then calls afterViews. The
 * overridden deleteAccount, removeData and errorAlert move the base methods onto a background
 * thread or the UI thread.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountDeleteFragment_
    extends AccountDeleteFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object> ();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this fragment's own while init_ runs, so
        // registerOnViewChangedListener attaches to this instance. The previous notifier is
        // restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which onViewChanged tolerates
        // through its null checks.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass returns no view, the layout is inflated without attaching it to the
        // container, since the fragment manager adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_account_delete, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references after teardown keeps the fragment from holding the old view
        // tree; the next onViewChanged finds the views and sets the click handlers again.
        super.onDestroyView();
        contentView_ = null;
        select = null;
        deleteButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        mujiPreference = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AccountDeleteFragment_.FragmentBuilder_ builder() {
        return new AccountDeleteFragment_.FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        select = ((CheckBox) hasViews.internalFindViewById(R.id.select));
        deleteButton = ((Button) hasViews.internalFindViewById(R.id.delete_button));
        // A lookup returns null when the layout lacks that id, so handlers are attached only to
        // views that exist. afterViews runs last, once views are bound.
        if (select!= null) {
            select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AccountDeleteFragment_.this.onSelect();
                }

            });
        }
        if (deleteButton!= null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AccountDeleteFragment_.this.onDeleteButton();
                }

            });
        }
        afterViews();
    }

    /**
     * Posted to the UI thread because the base deleteAccount reaches this from its background
     * task, and this path starts an activity.
     */
    void removeData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AccountDeleteFragment_.super.removeData();
            }
        }, 0L);
    }

    void errorAlert() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AccountDeleteFragment_.super.errorAlert();
            }
        }, 0L);
    }

    /**
     * Runs the blocking API call off the UI thread. Any throwable, including one from the API
     * call, goes to the default uncaught-exception handler instead of being lost in the executor.
     */
    void deleteAccount() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AccountDeleteFragment_.super.deleteAccount();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Creates the fragment and attaches any collected arguments; use builder().build() rather than
     * a constructor so the wired subclass is the instance created.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<AccountDeleteFragment_.FragmentBuilder_, AccountDeleteFragment>
    {


        @Override
        public AccountDeleteFragment build() {
            AccountDeleteFragment_ fragment_ = new AccountDeleteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
