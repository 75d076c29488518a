/*
 * Sets up process-wide state when the app starts: preferences, helper instances, Config lifecycle
 * collection, the ActiveAndroid database and activity lifecycle callbacks, plus a low-importance
 * notification channel on Android 8 and later. It keeps a static application context for code that
 * has no context of its own. It also keeps a static last-paused activity. When that same activity
 * resumes, the app runs a version check and requests shops modified since the stored update date.
 */
package kor.com.mujipassport.android.app;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.app.Application;
import com.adobe.mobile.Config;

import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager_;
import kor.com.mujipassport.android.app.service.MujiApiService_;
import kor.com.mujipassport.android.app.ui.aspect.ActivityLogAspect;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

public class MujiApplication extends Application {

    MujiApiHelper mApiHelper;
    VolleyAspect mVolleyAspect;
    MujiPreference_ pref;
    MujiStatusOfStartUpManager mMujiStatusOfStartUpManager;

    /**
     * Holds the last activity that was paused. It is set in onActivityPaused and cleared when that
     * activity is destroyed.
     */
    private static Activity mOldActivity;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Holds the application context, set in onCreate. getAppContext returns null before then.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The old state manager destroys a replaced fragment's view before it makes the new one's,
        // the order in which the lists show and hide the activity's shared sort button.
        FragmentManager.enableNewStateManager(false);
        pref = new MujiPreference_(this);
        mVolleyAspect = VolleyAspect_.getInstance_(this);
        mApiHelper = MujiApiHelper_.getInstance_(this);
        mMujiStatusOfStartUpManager = MujiStatusOfStartUpManager_.getInstance_(this);

        Config.setContext(getApplicationContext());


        ActiveAndroid.initialize(this, true);
        registerActivityLifecycleCallbacks(new ActivityLogAspect());
        registerActivityLifecycleCallbacks(mVolleyAspect);

        // Set before any activity can resume, because onActivityResumed passes getAppContext() to
        // the service intent.
        mContext = getApplicationContext();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Config.collectLifecycleData(activity);
                // The root context goes to the start-up manager only when a barcode number is
                // stored. An empty stored value skips this step.
                if (!pref.barcodeNo().get().isEmpty()) {
                    mMujiStatusOfStartUpManager.setRootContext(activity);
                }
                // Matches only when the resumed activity is the one that paused last, for example
                // when the app returns to the same screen after going to the background. Moving
                // from one activity to another does not match, so the check and the shop request
                // are skipped.
                if (activity == mOldActivity) {
                    mMujiStatusOfStartUpManager.checkVersion();
                    MujiApiService_.intent(getAppContext()).getModifiedShopArray(pref.updateShopDate().get())
                            .start();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Remembered so the next resume can tell whether the same activity came back.
                mOldActivity = activity;

                Config.pauseCollectingLifecycleData();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the reference only when the destroyed activity is the remembered one.
                if (activity == mOldActivity) {
                    mOldActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });

        //Set notification channel for Android 8 and later
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelId  = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            // The channel is created only when the system service is available.
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW));
            }
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return mContext;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }
}
