/*
 * Extends ImportantNoticeDialogFragment with AndroidAnnotations wiring. onCreate fills the
 * preference and account-manager fields and calls init() before the parent's onCreate runs. The
 * inflated content view is kept for view lookups until the view is destroyed, and unlockBtn is
 * moved onto a background thread. Instances come from builder(), whose build() attaches the
 * collected arguments.
 */
package kor.com.mujipassport.android.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImportantNoticeDialogFragment_
    extends ImportantNoticeDialogFragment
    implements HasViews, BeanHolder
{


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while injection and the parent's onCreate
        // run, then restores the previous one so that later components register elsewhere.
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
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored the root view, and again after onDestroyView
        // clears it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        mujiPreference = new MujiPreference_(getActivity());
        // Both fields are set before init() is called, so init() can use them.
        accountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners registered with this notifier during onCreate are told here that the views now
        // exist.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ImportantNoticeDialogFragment_ .FragmentBuilder_ builder() {
        return new ImportantNoticeDialogFragment_ .FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    void unlockBtn() {
        // Runs the parent's unlockBtn on a BackgroundExecutor thread after a 1000 ms delay, rather
        // than on the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000L, "") {


            @Override
            public void execute() {
                try {
                    ImportantNoticeDialogFragment_.super.unlockBtn();
                } catch (Throwable _t) {
                    // A failure in the parent's method is passed to the default uncaught-exception
                    // handler, so it is not lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _t);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ImportantNoticeDialogFragment_.FragmentBuilder_, ImportantNoticeDialogFragment>
    {


        @Override
        public ImportantNoticeDialogFragment build() {
            // The instance is of this subclass so that the wiring above runs; args holds whatever
            // was put into it before build().
            ImportantNoticeDialogFragment_ fragmentNoticeDialog_ = new ImportantNoticeDialogFragment_();
            fragmentNoticeDialog_.setArguments(args);
            return fragmentNoticeDialog_;
        }

    }

}
