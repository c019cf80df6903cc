/*
 * Robolectric tests that hand a receive intent to FirebaseMessagingService and then inspect the
 * application's shadow notification manager. A push with pushtype "0" and ident "7" posts a
 * notification, with or without a url, while other pushtype or ident values post none.
 */
package com.sm.gg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    /**
     * Takes extras as alternating key and value strings, so pairs must have even length. Each call
     * sets up a fresh service instance but returns the same application-wide notification manager.
     */
    private ShadowNotificationManager deliver(String... pairs) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < pairs.length; i += 2) intent.putExtra(pairs[i], pairs[i + 1]);
        Robolectric.setupService(FirebaseMessagingService.class).handleIntent(intent);
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void dataPushShowsNotificationOpeningUrlAndWakesScreen() {
        Notification n = deliver("pushtype", "0", "ident", "7", "title", "Hi",
                "msg", "Body", "url", "https://example.com/a").getAllNotifications().get(0);
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", n.extras.getString(Notification.EXTRA_BIG_TEXT));
        // The tap target is read back from the PendingIntent's saved intent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.com/a", tap.getDataString());
        // This is the most recent wake lock created, so it should be the one taken by
        // handleIntent.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
    }

    @Test
    public void pushWithoutUrlStillShowsNotification() {
        assertEquals(1, deliver("pushtype", "0", "ident", "7", "title", "Hi").size());
    }

    @Test
    public void otherPushesShowNothing() {
        // All three deliveries share one notification manager, so each zero also shows that the
        // earlier calls posted nothing.
        assertEquals(0, deliver("title", "Hi").size());
        assertEquals(0, deliver("pushtype", "1", "ident", "7").size());
        assertEquals(0, deliver("pushtype", "0", "ident", "500").size());
    }
}
