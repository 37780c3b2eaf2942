/*
 * Rebuilds prayer-time alarms from stored data without any UI. It reads the saved location and the
 * JSON prayer list from SettingsInfo and parses the list with Gson. It then cancels existing
 * alarms and schedules new ones behind the stored permission flag, never showing the confirmation
 * dialog.
 */
package co.raldevex.qiblacompass.tool;

import android.content.Context;

import co.raldevex.qiblacompass.model.PrayerTimeElement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PrayerTimeAlarmRefresher {

    private Context context;
    private SettingsInfo settingsInfo;

    public PrayerTimeAlarmRefresher(Context context) {
        this.context=context;
    }

    public void refreshPrayerTimeAlarms() {
        // Settings are fetched here rather than in the constructor, so this method must run before
        // the private helpers that read the field.
        settingsInfo = SettingsInfo.getInstance(this.context);

        if(!this.settingsInfo.getPrayerMainAlarmStatus() || this.settingsInfo.getPrayerSavedTime()==null || this.settingsInfo.getPrayerTimeSavedLoc()==null) { return; }

        // eski alarmları sil, yeni alarmları oluştur
        createNewPrayerTimeAlarms();
    }


    private void createNewPrayerTimeAlarms() {
        String prayerTimeSavedLoc = this.settingsInfo.getPrayerTimeSavedLoc();
        if(prayerTimeSavedLoc != null) {
            // The saved location is a '*'-separated record that needs at least four parts; the
            // fourth is passed on as the location name.
            String[] prayerTimeSavedLocSplit = prayerTimeSavedLoc.split("\\*");
            if(prayerTimeSavedLocSplit.length>3) {
                String prayMSavedTime = this.settingsInfo.getPrayerSavedTime();
                if(prayMSavedTime != null && !"".equals(prayMSavedTime))
                {
                    parseSavedPrayerTimes(prayerTimeSavedLocSplit[3], prayMSavedTime);
                }
            }
        }
    }

    private void parseSavedPrayerTimes(String locationName, String newTimesAsJson)
    {
        List<PrayerTimeElement> prayerTimeList = convertJsontoList(newTimesAsJson);


         if(prayerTimeList != null)
        {
            // Deleting before scheduling keeps the cancelled and newly set ids in step; passing
            // false suppresses the dialog.
            PrayerTimeAlarmManager prayerTimeAlarmManager=new PrayerTimeAlarmManager(this.context);

            // eski alarmları sil
            prayerTimeAlarmManager.deleteOldAlarms();

            // yeni alarmları oluştur
            prayerTimeAlarmManager.setNewAlarmsFromSavedFirebasePermission(prayerTimeList,locationName,false);
        }
    }





    private List<PrayerTimeElement> convertJsontoList(String jsonString) {
        Gson gson = new Gson();
        TypeToken<List<PrayerTimeElement>> myTypeToken = new TypeToken<List<PrayerTimeElement>>() {};
        List<PrayerTimeElement> prayerTimeList = gson.fromJson(jsonString, myTypeToken.getType());
        return  prayerTimeList;
    }
}
