package co.raldevex.qiblacompass;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Host part (robolectric.properties): the system keeps its own copy of the intent a broadcast PendingIntent is made
 * from, as a device does. Robolectric keeps the caller's object, so PendingIntents made from one Intent (the alarms
 * PrayerTimeAlarmManager cancels, then schedules by request code) would all share the extras of the last one.
 */
@Implements(PendingIntent.class)
public class ShadowSystemPendingIntent extends ShadowPendingIntent {

    /**
     * Every broadcast PendingIntent made under this shadow goes through this method.
     */
    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        // The copy is taken when the PendingIntent is made, so later changes to the caller's
        // Intent do not reach the ones made before.
        return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
    }
}
