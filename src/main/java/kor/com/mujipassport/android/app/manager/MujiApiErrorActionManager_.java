/*
 * Gives the error manager its fallback text and context, and moves setErrorDialog(String) onto the
 * UI thread. getInstance_ builds the instance from the application context on the first call.
 * init_ then reads the sys_error string resource into mSysErrTip. Because mContext is the
 * application context, the one-argument dialog path finds no activity and ends in a log line. A
 * dialog only appears when isApiSuccess is given an activity context.
 */
package kor.com.mujipassport.android.app.manager;

import android.content.Context;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * One instance per process. mContext stays the application context.
 */
public final class MujiApiErrorActionManager_
    extends MujiApiErrorActionManager
{

    private Context context_;
    private Object rootFragment_;
    private static MujiApiErrorActionManager_ instance_ = null;

    private MujiApiErrorActionManager_(Context context) {
        context_ = context;
    }

    private MujiApiErrorActionManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static MujiApiErrorActionManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, which mContext then keeps for the life of the process.
            instance_ = new MujiApiErrorActionManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mSysErrTip = context_.getResources().getString(R.string.sys_error);
        mContext = context_;
    }

    @Override
    void setErrorDialog(final String actionTip) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                // Calls the base version, which shows the dialog on mContext.
                MujiApiErrorActionManager_.super.setErrorDialog(actionTip);
            }

        }
        , 0);
    }

}
