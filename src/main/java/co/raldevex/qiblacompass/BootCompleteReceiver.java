/*
 * Runs the same alarm rebuild as BootCompleteActivity whenever a broadcast arrives, then refreshes
 * home screen widgets. The Context from onReceive is kept in a field because parseSavedPrayerTimes
 * builds the alarm manager from it, so it is stored before any other step. The intent's action is
 * never read, so every broadcast delivered here does the full work. Two widget groups update
 * independently: PrayerTimeWidget when the home or notification widget is on, and
 * BasePrayerTimeWidget when any of six home or clock widgets is on.
 */
package co.raldevex.qiblacompass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.tool.PrayerTimeAlarmManager;
import co.raldevex.qiblacompass.tool.SettingsInfo;
import co.raldevex.qiblacompass.widgets.BasePrayerTimeWidget;
import co.raldevex.qiblacompass.widgets.PrayerTimeWidget;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BootCompleteReceiver extends BroadcastReceiver {

    private SettingsInfo settingsInfo;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("iQibla-BoRcv", "Boot Receiver started..");

        // Must come before createNewPrayerTimeAlarms, which reaches parseSavedPrayerTimes and uses
        // this field; each broadcast overwrites it.
        this.context = context;
        settingsInfo = SettingsInfo.getInstance(context);

        if (settingsInfo.getPrayerMainAlarmStatus()) {
            if (settingsInfo.getPrayerSavedTime() != null && settingsInfo.getPrayerTimeSavedLoc() != null) {
                createNewPrayerTimeAlarms();
            }
        }
        // refresh the enabled widgets
        if (settingsInfo.getHomeWidgetStatus() || settingsInfo.getNotificationWidgetStatus()) {
            // Both groups can run in one broadcast; each creates a fresh widget object only to
            // call updateWidgets with the receiver's context.
            final PrayerTimeWidget widget = new PrayerTimeWidget();
            widget.updateWidgets(context);
        }
        // Any one of the six flags triggers a single BasePrayerTimeWidget refresh; with all six
        // off none happens.
        if(settingsInfo.getHome2x2WidgetStatus() || settingsInfo.getHome2x4WidgetStatus() || settingsInfo.getClock2x2WidgetStatus() || settingsInfo.getClock4x4WidgetStatus() || settingsInfo.getArabianClock2x2WidgetStatus() || settingsInfo.getArabianClock4x4WidgetStatus()){
            final BasePrayerTimeWidget widget = new BasePrayerTimeWidget();
            widget.updateWidgets(context);
        }
    }

    private void createNewPrayerTimeAlarms() {
        String savedLocValue = settingsInfo.getPrayerTimeSavedLoc();
        if (savedLocValue != null) {
            // With "a*b*c*Istanbul" index 3 is Istanbul; fewer than four parts, as with "a*b*c*"
            // once trailing empties are dropped, schedules nothing.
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
        // A JSON null yields a null list and skips both deleting and scheduling, leaving existing
        // alarms as they were.
        if (prayerTimeList != null) {
            PrayerTimeAlarmManager prayerTimeAlarmManager = new PrayerTimeAlarmManager(context);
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
