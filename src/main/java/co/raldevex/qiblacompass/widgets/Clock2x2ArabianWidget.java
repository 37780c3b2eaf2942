package co.raldevex.qiblacompass.widgets;

import android.content.Context;

import co.raldevex.qiblacompass.tool.AppWidgetAlarm;
import co.raldevex.qiblacompass.tool.SettingsInfo;

// 2x2 clock widget with the Arabic dial; BasePrayerTimeWidget draws it while its status flag is on.
public class Clock2x2ArabianWidget extends BasePrayerTimeWidget {

    @Override
    public void onEnabled(Context context) {
        SettingsInfo.getInstance(context).setArabianClock2x2WidgetStatus(true);
    }

    @Override
    public void onDisabled(Context context) {
        SettingsInfo.getInstance(context).setArabianClock2x2WidgetStatus(false);
        new AppWidgetAlarm(context.getApplicationContext()).stopHomeWidgetAlarmIfUnused();
    }
}
