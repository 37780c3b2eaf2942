package co.raldevex.qiblacompass;

import androidx.fragment.app.FragmentActivity;

public class PrayerTimeActivity extends FragmentActivity {

    //region FIELDS
    // Alarm sounds by selection index - 1; selection 1 is the device's default notification sound
    public static int[] prayerAlarmSoundList = {R.raw.azan_short, R.raw.azan_makkah, R.raw.azan_madinah, R.raw.azan_istanbul};
    //endregion

    public void onRemoveAdsActivated() {
    }
}
