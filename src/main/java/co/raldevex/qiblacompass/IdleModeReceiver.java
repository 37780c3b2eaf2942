/*
 * Writes one error-level log line tagged "Receiver" for each broadcast it receives, and does
 * nothing else.
 */
package co.raldevex.qiblacompass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IdleModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Receiver", "IdleModeonReceive");
    }
}
