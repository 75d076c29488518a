/*
 * Logs every activity lifecycle transition at info level through LogUtil once this object is
 * registered as the application's activity lifecycle callbacks. Each callback writes one line made
 * of the activity's simple class name and the event. For example, a resumed MainActivity logs
 * "MainActivity onResumed.", so the log shows the order in which screens are created, shown,
 * hidden and destroyed.
 */
package kor.com.mujipassport.android.app.ui.aspect;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kor.com.mujipassport.android.app.util.LogUtil;

public class ActivityLogAspect implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.i(activity.getClass().getSimpleName() + " onCreated.");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.i(activity.getClass().getSimpleName() + " onStarted.");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.i(activity.getClass().getSimpleName() + " onResumed.");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.i(activity.getClass().getSimpleName() + " onPaused.");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.i(activity.getClass().getSimpleName() + " onStopped.");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Logged when the system asks the activity to save its state; the outState bundle is not
        // touched.
        LogUtil.i(activity.getClass().getSimpleName() + " onSaveInstanceState.");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.i(activity.getClass().getSimpleName() + " onDestroyed.");
    }
}
