/*
 * Handles Firebase Cloud Messaging callbacks. A new device token goes to the server's push-id
 * registration API and is saved in preferences only when the server accepts it. Each incoming data
 * message becomes one system notification that opens the main activity. Token upload needs a
 * barcode number already stored in preferences, so tokens issued before that are not sent from
 * here. The data keys text, message and target become the title, the body and an intent extra. The
 * preference and API helper fields are injected by AndroidAnnotations.
 */
package kor.com.mujipassport.android.app.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kor.com.mujipassport.android.app.MainActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.ResponseEntity;

/**
 * サーバからのFCM通知を受け取るサービス
 *
 */
@EService
public class FcmListenerService extends FirebaseMessagingService {
    /**
     * Injected preference store; it supplies the barcode number that gates token upload and
     * receives the accepted token.
     */
    @Pref
    MujiPreference_ mujiPreference;

    /**
     * Injected helper that builds and posts the push-id registration request.
     */
    @Bean
    MujiApiHelper mApiHelper;
    /**
     * Fixed id, so each notify call with it replaces the previous notification and at most one
     * from this service is visible.
     */
    protected static final int NOTIFICATION_ID = 1;
    /**
     * Data-payload key for the title; the title is read from key "text", not "title".
     */
    protected static final String NOTIFICATION_TITLE = "text";
    protected static final String NOTIFICATION_MESSAGE = "message";
    /**
     * Used both as the data-payload key and as the extra name on the launch intent.
     */
    public static final String NOTIFICATION_TARGET = "target";

    // ①デバイストークンの取得処理のリクエストが端末からあった場合
    @Override
    public void onNewToken(String token) {
        // サーバへ登録API実行
        sendDeviceToken(token);
    }

    /**
     * デバイストークンの登録
     *
     * @param token
     */
    public void sendDeviceToken(String token) {
        // 初期画面起動が完了しておらず、バーコードが発行されていない状態では送信行わない
        if (mujiPreference.barcodeNo().get() != null
                && !mujiPreference.barcodeNo().get().equals("")) {
            //プッシュID登録APIの実行
            ResponseEntity<MujiApiResponse> entity = mApiHelper.registerPushId(token);
            // Only result code 0 counts as success. A null entity, a missing body or any other
            // code leaves the saved token unchanged, so the stored value is the last token the
            // server accepted.
            if (entity != null && entity.hasBody() && entity.getBody().getResultCode(this) == 0) {
                //送信完了を保持
                mujiPreference.edit().pushRegistrId().put(token).apply();
            }
        }
    }

    // ③プッシュ通知を受取った場合
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // getData holds only the data payload, so a message without one yields empty strings for
        // all three fields.
        Map<String, String> datas = message.getData();
        String title;
        String messageText;
        String target;
        Object object;
        object = datas.get(NOTIFICATION_TITLE);
        // Missing keys become empty strings, so the target passed on is never null and the extra
        // is always attached, empty when the message named no target.
        title = object != null ? object.toString() : "";
        object = datas.get(NOTIFICATION_MESSAGE);
        messageText = object != null ? object.toString() : "";
        object = datas.get(NOTIFICATION_TARGET);
        target = object != null ? object.toString() : "";

        sendNotification(title, messageText, target);
    }

    protected void sendNotification(String title, String messageText, String target) {
        // Launcher-style intent aimed explicitly at the generated MainActivity_; NEW_TASK is
        // required because the activity is started from a service rather than an activity.
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(getApplicationContext().getPackageName(), MainActivity_.class.getName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (target != null) {
            LogUtil.d("target :" + target);
            notificationIntent.putExtra(NOTIFICATION_TARGET, target);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are overwritten by the latest target.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Channel id comes from a string resource; on Android 8 and later a channel with this id
        // has to exist for the notification to appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id));
        // BigTextStyle lets the full message expand beyond the one-line content text, and
        // auto-cancel removes the notification once it is tapped.
        builder.setContentTitle(title)
                .setContentText(messageText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageText))
                .setAutoCancel(true)
                .setContentIntent(intent);
        // API 21 and later use the white launcher variant as the small icon; older versions use
        // the full launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_launcher_white);
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        // The large icon is optional. decodeResource may return null, and decode errors or running
        // out of memory are caught, so the notification is still posted without it.
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
