/*
 * Sets the 4x4 clock status flag in SettingsInfo in onEnabled and clears it in onDisabled, then
 * asks an AppWidgetAlarm built on the application context to stop the home widget alarm if unused.
 */
package co.raldevex.qiblacompass.widgets;

import android.content.Context;

import co.raldevex.qiblacompass.tool.AppWidgetAlarm;
import co.raldevex.qiblacompass.tool.SettingsInfo;

// 4x4 clock widget; BasePrayerTimeWidget draws it while its status flag is on.
public class Clock4x4Widget extends BasePrayerTimeWidget {

    @Override
    public void onEnabled(Context context) {
        SettingsInfo.getInstance(context).setClock4x4WidgetStatus(true);
    }

    @Override
    public void onDisabled(Context context) {
        SettingsInfo.getInstance(context).setClock4x4WidgetStatus(false);
        new AppWidgetAlarm(context.getApplicationContext()).stopHomeWidgetAlarmIfUnused();
    }
}
