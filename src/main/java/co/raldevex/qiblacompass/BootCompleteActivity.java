/*
 * Restores prayer alarms from saved settings without showing anything: onCreate checks the main
 * alarm switch and that saved times and a saved location exist, then rebuilds the alarms and
 * finishes at once. The location string is split on '*' and its fourth field becomes the alarm
 * location name, and the saved times are read from JSON with Gson before the old alarms are
 * replaced.
 */
package co.raldevex.qiblacompass;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.tool.PrayerTimeAlarmManager;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BootCompleteActivity extends Activity {

    private SettingsInfo settingsInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.e("iQibla-BootAct", "Activity is created");
        settingsInfo = SettingsInfo.getInstance(this);

        if (settingsInfo.getPrayerMainAlarmStatus()) {
            if (settingsInfo.getPrayerSavedTime() != null && settingsInfo.getPrayerTimeSavedLoc() != null) {
                createNewPrayerTimeAlarms();
            }
        }
        // Reached on every path, so the activity closes right after onCreate and never sets a
        // layout.
        finish();
    }

    private void createNewPrayerTimeAlarms() {
        String savedLocValue = settingsInfo.getPrayerTimeSavedLoc();
        if (savedLocValue != null) {
            // '*' is escaped because split takes a regex; "a*b*c*Istanbul" gives Istanbul at index
            // 3, while "a*b*c*" yields three parts (trailing empties are dropped) and nothing is
            // scheduled.
            String[] locSplitArray = savedLocValue.split("\\*");
            if (locSplitArray.length > 3) {
                String savedPrayerTimes = settingsInfo.getPrayerSavedTime();
                if (savedPrayerTimes != null && !"".equals(savedPrayerTimes)) {
                    parseSavedPrayerTimes(locSplitArray[3], savedPrayerTimes);
                }
            }
        }
    }

    private void parseSavedPrayerTimes(String locationName, String response) {
        List<PrayerTimeElement> prayerTimeList = convertJsontoList(response);
        // A JSON null makes Gson return null, which skips both deleting and scheduling, so
        // existing alarms stay in place.
        if (prayerTimeList != null) {
            PrayerTimeAlarmManager prayerTimeAlarmManager = new PrayerTimeAlarmManager(this);
            prayerTimeAlarmManager.deleteOldAlarms();
            prayerTimeAlarmManager.setNewAlarmsFromSavedFirebasePermission(prayerTimeList, locationName, false);
        }

    }

    // convert from json value to list of items object
    private List<PrayerTimeElement> convertJsontoList(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, new TypeToken<List<PrayerTimeElement>>() {
        }.getType());
    }
}
