/*
 * Registers notification channels with the system, which needs API 26, hence the class-level
 * target. Creating a channel whose id already exists keeps the sound and importance already set
 * for it.
 */
package co.raldevex.qiblacompass.tool;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

// Creates the notification channels: one per alarm sound ("iqibla_channel_<n>") and a silent one for the widget notification.
@TargetApi(Build.VERSION_CODES.O)
public class NotificationChannelManager {

    private static NotificationChannelManager instance;

    public static NotificationChannelManager getInstance() {
        if (instance == null) {
            instance = new NotificationChannelManager();
        }
        return instance;
    }

    public void setNotificationChannel(Context context, Uri sound, int soundIndex) {
        // Ids are one-based: soundIndex 0 yields CHANNEL_ID + 1 and the name iQibla 1, so each
        // alarm sound gets its own channel.
        NotificationChannel channel = new NotificationChannel(PrayerTimeAlarmManager.CHANNEL_ID + (soundIndex + 1),
                "iQibla " + (soundIndex + 1), NotificationManager.IMPORTANCE_HIGH);
        // A channel's sound is fixed once it is created, so it is set here with notification
        // usage. High importance lets these notifications sound and pop up.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        channel.setSound(sound, attributes);
        channel.enableVibration(true);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public void setNotificationChannelForWidget(Context context) {
        NotificationChannel channel = new NotificationChannel(PrayerTimeAlarmManager.CHANNEL_ID + "widget",
                "iQibla widget", NotificationManager.IMPORTANCE_LOW);
        // A null sound and low importance keep the persistent widget notification silent, and no
        // badge is shown for it.
        channel.setSound(null, null);
        channel.setShowBadge(false);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
