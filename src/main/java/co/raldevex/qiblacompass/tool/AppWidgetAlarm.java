package co.raldevex.qiblacompass.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.raldevex.qiblacompass.widgets.PrayerTime2x2Widget;
import co.raldevex.qiblacompass.widgets.PrayerTimeWidget;

import java.util.Calendar;

// Minute-by-minute AUTO_UPDATE broadcasts that refresh the widgets: the "notif" alarm reaches PrayerTimeWidget
// (home widget + ongoing notification), the "home" alarm reaches a BasePrayerTimeWidget provider, whose onReceive
// updates every placed 2x2/2x4/clock widget.
public class AppWidgetAlarm {

    private static final int NOTIF_ALARM_ID = 0;
    private static final int HOME_ALARM_ID = 1;
    private static final long INTERVAL_MILLIS = 60 * 1000;

    private final Context context;

    public AppWidgetAlarm(Context context) {
        this.context = context;
    }

    public void startNotifWidgetAlarm() {
        startAlarm(getNotifIntent());
    }

    public void stopNotifWidgetAlarm() {
        stopAlarm(getNotifIntent());
    }

    public void startHomeWidgetAlarm() {
        startAlarm(getHomeIntent());
    }

    public void stopHomeWidgetAlarm() {
        stopAlarm(getHomeIntent());
    }

    // called when a home widget type loses its last instance
    public void stopHomeWidgetAlarmIfUnused() {
        SettingsInfo info = SettingsInfo.getInstance(context);
        if (!info.getHome2x2WidgetStatus() && !info.getHome2x4WidgetStatus() && !info.getClock2x2WidgetStatus()
                && !info.getClock4x4WidgetStatus() && !info.getArabianClock2x2WidgetStatus() && !info.getArabianClock4x4WidgetStatus()) {
            stopHomeWidgetAlarm();
        }
    }

    private PendingIntent getNotifIntent() {
        Intent intent = new Intent(context, PrayerTimeWidget.class).setAction(PrayerTimeWidget.ACTION_AUTO_UPDATE);
        return PendingIntent.getBroadcast(context, NOTIF_ALARM_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent getHomeIntent() {
        Intent intent = new Intent(context, PrayerTime2x2Widget.class).setAction(PrayerTimeWidget.ACTION_AUTO_UPDATE);
        return PendingIntent.getBroadcast(context, HOME_ALARM_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void startAlarm(PendingIntent pendingIntent) {
        // first run at the start of the next minute, so the clocks and countdowns turn with the minute
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), INTERVAL_MILLIS, pendingIntent);
    }

    private void stopAlarm(PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
