/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainActivity. onMessageReceived takes an optional "image" entry from the data payload and posts
 * a notification only when the message has a notification part. The image is downloaded
 * synchronously; when that succeeds the notification uses a big-picture style, otherwise big text.
 * Every post uses notification id 0, so a new one replaces the previous.
 */
package co.raldevex.qiblacompass;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import co.raldevex.qiblacompass.tool.PrayerTimeAlarmManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "iQiblaFCM";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String imageUri = null;
        final Map<String, String> extraPayloads = remoteMessage.getData();
        // With no data, imageUri stays null and the notification falls back to the text style.
        if(extraPayloads != null && extraPayloads.size() > 0){
            imageUri = extraPayloads.get("image");
        }
        else{
            Log.e(TAG, "Data is empty.");
        }

        // Data-only messages produce no notification.
        if(remoteMessage.getNotification() != null){
            sendNotification(remoteMessage.getNotification(), imageUri);
        }
    }

    private void sendNotification(RemoteMessage.Notification remoteMessage, String imageUri) {

        // On Android 8 and later a notification only shows if a channel with this id has been
        // created.
        final String channelId = PrayerTimeAlarmManager.CHANNEL_ID + "1";
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent = new Intent(this, MainActivity.class);

        // If MainActivity is already in the task, the activities above it are closed instead of a
        // new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets the intent be used once; a mutability flag is required on Android 12
        // and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT
                | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContentTitle(remoteMessage.getTitle())
                .setContentText(remoteMessage.getBody())
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_notif_small)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent);

        // Stays true unless an image was downloaded and decoded, which selects the big-text
        // fallback.
        boolean isThereAnyIssue = true;
        if(imageUri != null){
            Bitmap image = getBitmapfromUrl(imageUri);
            if(image != null) {
                isThereAnyIssue = false;
                // bigLargeIcon(null) drops the large icon in the expanded view, so the picture is
                // not shown twice.
                notificationBuilder.setStyle(
                                new NotificationCompat.BigPictureStyle()
                                .bigPicture(image)
                                .bigLargeIcon(null)
                        ).setLargeIcon(image);
            }
        }

        if(isThereAnyIssue){
            notificationBuilder.setStyle(
                    new NotificationCompat.BigTextStyle()
                            .bigText(remoteMessage.getBody())
            );
        }


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the one before it.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Blocks the calling thread while downloading; returns null on any exception, and decodeStream
     * also returns null for data it cannot decode.
     */
    public Bitmap getBitmapfromUrl(String imageUri) {
        try {
            URL url = new URL(imageUri);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (Exception e) {
            Log.e("awesome", "Error in getting notification image: " + e.getLocalizedMessage());
            return null;
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        // Only delegates; the new token is not stored or sent anywhere here.
        super.onNewToken(s);
    }
}
