/*
 * Receives Firebase data messages and, when pushtype is 0 and ident is not 500, posts a
 * notification built from the title, msg and url fields. onMessageReceived filters on those two
 * fields, then sendPushNotification builds a tap intent that views the url, wakes the screen and
 * posts the notification.
 */
package com.sm.gg;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Handling Firebase Cloud Messaging
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMsgService";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // PUSH TYPE CHECK
        String string_pushtype = remoteMessage.getData().get("pushtype");

        if(string_pushtype != null) {

            // Once pushtype is present, ident must also be present and numeric, or parseInt throws
            // NumberFormatException.
            int pushtype = Integer.parseInt(remoteMessage.getData().get("pushtype"));
            int ident = Integer.parseInt(remoteMessage.getData().get("ident"));

            // For example pushtype 0 with ident 3 shows a notification; ident 500 or any nonzero
            // pushtype shows nothing.
            if(pushtype == 0 && ident != 500) {
                sendPushNotification(remoteMessage);
            }
        }
    }

    /**
     * Create and show a push notification
     *
     * @param remoteMessage
     */
    private void sendPushNotification(RemoteMessage remoteMessage) {

        long now = System.currentTimeMillis();
        String title      = remoteMessage.getData().get("title");
        String msg        = remoteMessage.getData().get("msg");
        String url        = remoteMessage.getData().get("url");

        //푸시 클릭 시 해당 URL 열기

        Uri uri = url == null ? null : Uri.parse(url);

        // Tapping fires ACTION_VIEW for the url; NEW_TASK is needed because a service, not an
        // activity, starts it.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0,
                        new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        0);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon0))
                        .setTicker(title)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setLights(0xe57f8c00, 800, 2000)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        // The wake lock turns the screen on; the 5000 ms timeout frees it, as it is never released
        // explicitly.
        PowerManager.WakeLock wakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        wakelock.acquire(5000);

        // The current time cast to int is the notification id, so successive pushes usually stack
        // rather than replace each other.
        notificationManager.notify((int)now,
                new NotificationCompat.BigTextStyle(notificationBuilder)
                        .setBigContentTitle(title)
                        .bigText(msg).build());
    }
}
