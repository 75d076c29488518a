/*
 * Runs the startup check. It sends the app version name and three saved last-seen times to the
 * API. Depending on the answer, it asks the user to upgrade, shows a server notification, or
 * reports success or failure to the activity if that activity implements StatusOfStartUpCallback.
 * The response is kept for later reads. Each reset method saves the current system date as a new
 * last-seen time and zeroes the matching count in that response. setRootContext supplies the
 * activity used for dialogs and callbacks. The reset methods need a stored response, from a
 * successful checkVersion or from getResponse, because they write into it.
 */
package kor.com.mujipassport.android.app.manager;

import android.app.Activity;
import android.content.pm.PackageInfo;

import androidx.fragment.app.FragmentActivity;

import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.listener.StatusOfStartUpCallback;
import kor.com.mujipassport.android.app.model.api.GetStatusOfStartUpResponse;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.VersionUtil;

import org.springframework.http.ResponseEntity;

public class MujiStatusOfStartUpManager {

    public final static String VERSION_ALERT_TAG = "version_alert";

    MujiPreference_ mujiPreference;
    MujiApiHelper mApiHelper;
    FragmentActivity mActivity;

    GetStatusOfStartUpResponse response;
    private String mCouponLastTime;
    private String mFromLastTime;
    private String mNoticeLastTime;

    public void setRootContext(Activity activity) {
        this.mActivity = (FragmentActivity) activity;
    }


    public void checkVersion() {
        PackageInfo pi = VersionUtil.getPackageInfo(mActivity);
        // Without package info there is no version name to send, so the check reports an error and
        // stops.
        if (pi == null) {
            if (mActivity instanceof StatusOfStartUpCallback) {
                ((StatusOfStartUpCallback) mActivity).statusOfStartUpError();
            }
            return;
        }
        // The times are read fresh on each run, so any reset made since the last check is sent.
        mFromLastTime = mujiPreference.fromLastTime().get();
        mNoticeLastTime = mujiPreference.noticeLastTime().get();
        mCouponLastTime = mujiPreference.couponLastTime().get();

        ResponseEntity<GetStatusOfStartUpResponse> responses = mApiHelper
                .getStatusOfStartUp(pi.versionName, mFromLastTime, mNoticeLastTime, mCouponLastTime);
        if (responses == null || !responses.hasBody()) {
            if (mActivity instanceof StatusOfStartUpCallback) {
                ((StatusOfStartUpCallback) mActivity).statusOfStartUpError();
            }
            return;
        }

        GetStatusOfStartUpResponse body = responses.getBody();
        if (body == null) {
            if (mActivity instanceof StatusOfStartUpCallback) {
                ((StatusOfStartUpCallback) mActivity).statusOfStartUpError();
            }
            return;
        }
        if (body.getResultCode() == 0) {
            response = responses.getBody();
            // Any result other than "Latest" shows the upgrade dialog, and success is then not
            // reported. Example: "Latest" with hasNotification 0 reports success. "Latest" with 1
            // shows only the notification. A result other than "Latest" with 1 shows both dialogs.
            if (!"Latest".equals(body.getVersionCheckResult())) {
                showUpdate();
            } else {
                if (response.getHasNotification() == 0) {
                    if (mActivity instanceof StatusOfStartUpCallback) {
                        ((StatusOfStartUpCallback) mActivity).statusOfStartUpSuccess();
                    }
                }
            }
            if (response.getHasNotification() != 0) {
                showNotification();
            }

        } else {
            // On a non-zero result code, the response field keeps whatever it held before.
            if (mActivity instanceof StatusOfStartUpCallback) {
                ((StatusOfStartUpCallback) mActivity).statusOfStartUpError();
            }
        }
    }

    void showUpdate() {
        DialogUtil.showUpgradeApp(mActivity);
    }

    void showNotification() {
        DialogUtil.showDialog(mActivity, response.getNotification());
    }

    /**
     * Never returns null. Before any successful check it creates an empty response, and that
     * response becomes the stored one.
     */
    public GetStatusOfStartUpResponse getResponse() {
        if (response == null) {
            response = new GetStatusOfStartUpResponse();
        }
        return response;
    }

    public void resetCouponCount() {
        // Saves the date and reads it back into the field, so the next check sends the new time.
        // Zeroing the count means readers of getResponse see zero straight away.
        mujiPreference.edit().couponLastTime().put(CommonUtil.getSystemDate()).apply();
        mCouponLastTime = mujiPreference.couponLastTime().get();
        response.setCouponCount(0);
    }

    public void resetFromMujiCount() {
        mujiPreference.edit().fromLastTime().put(CommonUtil.getSystemDate()).apply();
        mFromLastTime = mujiPreference.fromLastTime().get();
        response.setFromMujiFlag(0);
    }

    public void resetNotificationCount() {
        mujiPreference.edit().noticeLastTime().put(CommonUtil.getSystemDate()).apply();
        mNoticeLastTime = mujiPreference.noticeLastTime().get();
        response.setNoticeCount(0);
    }

    /**
     * Removes all three saved times but leaves the in-memory fields and counts as they are; the
     * next checkVersion reads the preferences again.
     */
    public void resetDate() {
        mujiPreference.edit().noticeLastTime().remove().fromLastTime().remove().couponLastTime().remove()
                .apply();
    }

    /**
     * Empty hook that the generated subclass calls once, at the end of setup.
     */
    void afterInject() {
    }
}
