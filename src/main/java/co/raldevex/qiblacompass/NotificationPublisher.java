/*
 * Receives a broadcast carrying a prebuilt Notification and posts it, after making it auto-cancel
 * and pointing its tap action at SplashActivity.
 */
package co.raldevex.qiblacompass;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationPublisher extends BroadcastReceiver {
    /**
     * Extra keys the sender must use: the int id under NOTIFICATION_ID and the Notification parcel
     * under NOTIFICATION.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        if (notification != null) {
            // Plain assignment replaces any flags the notification was built with, leaving only
            // auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            try {
                Intent splashIntent = new Intent(context.getApplicationContext(), SplashActivity.class);
                // Request code 1 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent; if this throws, the exception is swallowed and the notification
                // is posted with its own content intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 1, splashIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = pendingIntent;
            } catch (Exception ignore) {
            }

            // -1 is the default when no id was sent, and such notifications are logged and not
            // posted; posting again with an id already shown replaces the earlier notification.
            int id = intent.getIntExtra(NOTIFICATION_ID, -1);
            if (id != -1) {
                notificationManager.notify(id, notification);
            } else {
                Log.e("NotifPublisher", "Id is wrong");
            }
        }
    }
}
