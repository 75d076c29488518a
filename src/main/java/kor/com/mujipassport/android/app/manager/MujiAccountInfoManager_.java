/*
 * Single instance for the whole process that gives the account manager its API helper and moves
 * each account fetch onto a background thread. getInstance_ builds the instance from the
 * application context on the first call. It then runs init_, which sets the helper and clears the
 * loading flag. Because accessAccountApiWithCallBack is overridden, every fetch started through
 * the base class runs asynchronously, and callbacks arrive on the background thread.
 */
package kor.com.mujipassport.android.app.manager;

import android.content.Context;

import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.listener.AccountInfoCallback;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MujiAccountInfoManager_
    extends MujiAccountInfoManager
{

    private Context context_;
    private Object rootFragment_;
    private static MujiAccountInfoManager_ instance_ = null;

    private MujiAccountInfoManager_(Context context) {
        context_ = context;
    }

    private MujiAccountInfoManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static MujiAccountInfoManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the caller's, so the shared instance does
            // not hold on to an activity.
            instance_ = new MujiAccountInfoManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mApiHelper = MujiApiHelper_.getInstance_(context_, rootFragment_);
        init();
    }

    @Override
    public void accessAccountApiWithCallBack(final Context context, final AccountInfoCallback callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    MujiAccountInfoManager_.super.accessAccountApiWithCallBack(context, callback);
                } catch (Throwable e) {
                    // Any error thrown by the fetch goes to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
