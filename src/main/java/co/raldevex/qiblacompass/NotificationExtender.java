/*
 * A Service that also implements NotificationCompat.Extender; extend and onBind each log a tag and
 * return null, so a bind request gets no binder and extend hands back no builder.
 */
package co.raldevex.qiblacompass;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

public class NotificationExtender extends Service implements NotificationCompat.Extender {
    @NonNull
    @Override
    public NotificationCompat.Builder extend(@NonNull NotificationCompat.Builder builder) {
        Log.e("NotifExtender", "extend");

        return null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("NotifExtender", "onBind");

        return null;
    }
}
