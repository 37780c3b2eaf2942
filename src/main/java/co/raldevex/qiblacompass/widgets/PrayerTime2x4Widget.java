package co.raldevex.qiblacompass.widgets;

import android.content.Context;

import co.raldevex.qiblacompass.tool.AppWidgetAlarm;
import co.raldevex.qiblacompass.tool.SettingsInfo;

// 2x4 prayer time widget with the daily quote; BasePrayerTimeWidget draws it while its status flag is on.
public class PrayerTime2x4Widget extends BasePrayerTimeWidget {

    @Override
    public void onEnabled(Context context) {
        SettingsInfo.getInstance(context).setHome2x4WidgetStatus(true);
    }

    @Override
    public void onDisabled(Context context) {
        SettingsInfo.getInstance(context).setHome2x4WidgetStatus(false);
        new AppWidgetAlarm(context.getApplicationContext()).stopHomeWidgetAlarmIfUnused();
    }
}
