/*
 * Single instance for the whole process that builds the startup manager with its preferences and
 * API helper. It runs checkVersion on a background thread and posts the upgrade and notification
 * dialogs to the UI thread. getInstance_ creates the instance once from the application context,
 * so init_ never finds a FragmentActivity and mActivity has to come from setRootContext. Because
 * the instance is shared, that activity is shared by every caller. The callbacks to the activity
 * are not posted and run on the background thread.
 */
package kor.com.mujipassport.android.app.manager;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MujiStatusOfStartUpManager_
    extends MujiStatusOfStartUpManager
{

    private Context context_;
    private Object rootFragment_;
    private static MujiStatusOfStartUpManager_ instance_ = null;

    private MujiStatusOfStartUpManager_(Context context) {
        context_ = context;
    }

    private MujiStatusOfStartUpManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static MujiStatusOfStartUpManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MujiStatusOfStartUpManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mujiPreference = new MujiPreference_(context_);
        mApiHelper = MujiApiHelper_.getInstance_(context_, rootFragment_);
        if (context_ instanceof FragmentActivity) {
            mActivity = ((FragmentActivity) context_);
        } else {
            // The application context is never a FragmentActivity, so this warning is logged when
            // the instance is created.
            Log.w("MujiStatusOfStartUpMana", (("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext FragmentActivity won't be populated"));
        }
        afterInject();
    }

    @Override
    void showUpdate() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                // Posted so the dialog is shown on the UI thread, even though the background
                // checkVersion triggers it.
                MujiStatusOfStartUpManager_.super.showUpdate();
            }

        }, 0L);
    }

    @Override
    void showNotification() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                MujiStatusOfStartUpManager_.super.showNotification();
            }

        }
        , 0);
    }

    @Override
    public void checkVersion() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                // The API call and the activity callbacks in the base method all run here, off the
                // UI thread.
                try {
                    MujiStatusOfStartUpManager_.super.checkVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
