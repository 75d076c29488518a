package kor.com.mujipassport.android.app.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

public class FcmPushUtil {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Google Play Service 사용가능한지 체크
     * @param activity 을 전달 받는다.
     * @return Play Service 사용가능 여부 반환
     */
    public static boolean checkPlayServices(Activity activity) {
        // An outdated Play Services is still treated as usable. A user-recoverable error shows the
        // resolution dialog with request code 9000 and returns false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if(resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                // 업데이트가 필요한 경우에도 사용 가능으로 처리
                return true;
            } else if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                LogUtil.i("Play Service not support");
            }
            return false;
        }
        return true;
    }

    /**
     * fcm push token 을 가져온다.
     * @param context 을 전달 받는다.
     * @return token 반환
     */
    public static String getFcmPushToken(Context context) {
        // Initializes the default FirebaseApp before getInstance; getToken returns null until a
        // token has been generated.
        FirebaseApp.initializeApp(context);
        return FirebaseInstanceId.getInstance().getToken();
    }
}
