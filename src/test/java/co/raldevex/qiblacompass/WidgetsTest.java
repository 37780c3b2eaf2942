/*
 * Places each home-screen widget the way a launcher host does, then checks what it draws from the
 * saved place and prayer days: the location, today's times, the current and next prayer, the time
 * left and the clock hands. It also covers the widgets' shared refresh alarm, rearming that alarm
 * after a boot broadcast, the theme button, and the ongoing notification switched from settings.
 * Each test starts with Istanbul saved, Fajr and Sunrise at 00:00 and the other four at 23:59, so
 * Dhuhr is next. Provider broadcasts are delivered by calling onReceive on a new provider instance
 * and then idling the main looper.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.tool.AppWidgetAlarm;
import co.raldevex.qiblacompass.tool.SettingsInfo;
import co.raldevex.qiblacompass.widgets.Clock2x2ArabianWidget;
import co.raldevex.qiblacompass.widgets.Clock2x2Widget;
import co.raldevex.qiblacompass.widgets.Clock4x4ArabianWidget;
import co.raldevex.qiblacompass.widgets.Clock4x4Widget;
import co.raldevex.qiblacompass.widgets.PrayerTime2x2Widget;
import co.raldevex.qiblacompass.widgets.PrayerTime2x4Widget;
import co.raldevex.qiblacompass.widgets.PrayerTimeWidget;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private MainActivity hub;
    private Application app;
    private AppWidgetManager manager;
    private ShadowAlarmManager alarms;
    private SettingsInfo info;
    /**
     * Widget ids handed out by place(). One counter serves every provider, so the ids in a test
     * are 1, 2, 3 and so on and never clash.
     */
    private int nextId = 1;
    /**
     * A second saved place in the same form as the Istanbul one, used to see whether a redraw
     * picks up a changed place by its label.
     */
    private static final String MAKKAH = "1*MAKKAH*104|21.42*MAKKAH*39.83*SA*0*0";

    @Before
    public void setUp() {
        // Notifications are allowed before the hub starts; the settings test expects the ongoing
        // notification to have been posted at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        app = RuntimeEnvironment.getApplication();
        info = SettingsInfo.getInstance(app);
        // the prayer-times screen stores the chosen place and its days this way
        info.setPrayerTimeSavedLoc("1*ISTANBUL*9541|41.01*ISTANBUL*28.97*TR*0*0");
        // Fajr and Sunrise have passed (a time is next only while now is before it), Dhuhr is next
        saveTimes("00:00", "23:59");
        // The place and days are saved before startHub, so the app starts with them already in
        // place.
        hub = AppMain.startHub();
        manager = AppWidgetManager.getInstance(app);
        // The shadow records every alarm the app sets, together with its PendingIntent, for
        // homeAlarm and notificationWidgetAlarm to search.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    // today's Fajr and Sunrise at the first time, the other four at the second; tomorrow 05:30, 07:00, ...
    private void saveTimes(String past, String later) {
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        Calendar date = Calendar.getInstance();
        List<PrayerTimeElement> days = new ArrayList<>();
        // There are two days: today with the given times, and tomorrow with fixed early times, so
        // that a next-day Fajr exists when all of today has passed.
        for (int i = 0; i < 2; i++) {
            PrayerTimeElement pte = new PrayerTimeElement();
            pte.setDate(day.format(date.getTime()));
            pte.setTime1(i == 0 ? past : "05:30");
            pte.setTime2(i == 0 ? past : "07:00");
            pte.setTime3(later);
            pte.setTime4(later);
            pte.setTime5(later);
            pte.setTime6(later);
            days.add(pte);
            // The calendar moves one day after each entry, giving today's date and then tomorrow's
            // in dd.MM.yyyy.
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The days are stored as a JSON list of the two PrayerTimeElement objects.
        info.setPrayerSavedTime(new Gson().toJson(days));
    }

    // the host binds a new widget id; the system sends ENABLED for a provider's first widget, then UPDATE
    private int place(Class<? extends AppWidgetProvider> provider) throws Exception {
        ComponentName component = new ComponentName(app, provider);
        int id = nextId++;
        // Binding adds the id to the host's list for this provider.
        shadowOf(manager).bindAppWidgetId(id, component);
        // ENABLED goes only with a provider's first widget: right after binding, that provider's
        // list holds just this id, so its length is 1. A second widget of the same provider gets
        // UPDATE alone.
        if (manager.getAppWidgetIds(component).length == 1)
            deliver(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // UPDATE names only the new id, so the provider draws just that widget.
        deliver(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        return id;
    }

    private void deliver(Class<? extends AppWidgetProvider> provider, Intent intent) throws Exception {
        // A new provider instance per broadcast, as the system creates one each time. The intent
        // is addressed to the provider, and idling afterwards completes any work the provider
        // posted before the caller looks.
        provider.getDeclaredConstructor().newInstance().onReceive(app, intent.setComponent(new ComponentName(app, provider)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int widgetId, int viewId) {
        // The text comes from the view the host shows for the widget id, that is, what the
        // provider last pushed.
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private static long at(int dayOffset, int hour, int minute) {
        // Gives today plus dayOffset at hour:minute, with seconds and milliseconds zeroed, in the
        // default zone. For example, at(1, 5, 30) is tomorrow's 05:30:00.000, the saved Fajr.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // the time left as the widgets show it
    private static String left(long to) {
        long diff = to - System.currentTimeMillis();
        // Whole hours and minutes left, both truncated: 5,430,000 ms (1 h 30 min 30 s) gives
        // 01:30. Hours are not wrapped at 24.
        return String.format(Locale.ENGLISH, "%02d:%02d", diff / 3600000, (diff / 60000) % 60);
    }

    // the minute may turn while the widgets draw, so the time left is taken before and after
    private static void assertShown(String prefix, List<String> lefts, String actual) {
        // Passes when the text equals the prefix plus either the earlier or the later time left.
        // The actual text doubles as the failure message.
        assertTrue(actual, actual.equals(prefix + lefts.get(0)) || actual.equals(prefix + lefts.get(1)));
    }

    @Test
    public void eachWidgetShowsTodaysTimesTheNextPrayerAndTheTimeLeft() throws Exception {
        long dhuhr = at(0, 23, 59);
        String before = left(dhuhr);
        int home = place(PrayerTimeWidget.class);
        int[] timeWidgets = {place(PrayerTime2x2Widget.class), place(PrayerTime2x4Widget.class)};
        int[] clocks = {place(Clock2x2Widget.class), place(Clock4x4Widget.class), place(Clock2x2ArabianWidget.class), place(Clock4x4ArabianWidget.class)};
        // The first time left is taken before any widget is placed and the second after the last
        // one, so a minute turning during placement still matches.
        List<String> lefts = Arrays.asList(before, left(dhuhr));

        assertEquals("ISTANBUL", text(home, R.id.timewidget_txt_location));
        assertEquals("00:00", text(home, R.id.timewidget_txt_time1));
        assertEquals("23:59", text(home, R.id.timewidget_txt_time3));
        // Sunrise, at 00:00, is the last time that has passed, so it is the current prayer, and
        // Dhuhr at 23:59 is the next.
        assertEquals("Now Sunrise", text(home, R.id.timewidget_txt_currenttime));
        assertShown("Time until Dhuhr: ", lefts, text(home, R.id.timewidget_txt_remainingtime));
        for (int id : timeWidgets) {
            assertEquals("ISTANBUL", text(id, R.id.timewidget_txt_location));
            assertEquals("Dhuhr", text(id, R.id.timewidget_txt_header3));
            assertEquals("23:59", text(id, R.id.timewidget_txt_time6));
            // The smaller widgets show the time left after an hourglass character and two spaces,
            // instead of words.
            assertShown("\u231B  ", lefts, text(id, R.id.timewidget_txt_remainingtime));
        }
        // the 2x4 also shows the daily quote the splash has read
        assertEquals(info.getDailyQuoteContent(), text(timeWidgets[1], R.id.timewidget_txt_hadith_content));
        assertEquals("Prophet Muhammad (Tirmidhi)", text(timeWidgets[1], R.id.timewidget_txt_hadith_owner));
        for (int id : clocks) {
            assertEquals("ISTANBUL", text(id, R.id.clockwidget_txt_location_label));
            // Clock widgets show the next prayer's name between dashes, followed by its time.
            assertEquals("- Dhuhr -", text(id, R.id.clockwidget_txt_next_time_label));
            assertEquals("23:59", text(id, R.id.clockwidget_txt_next_time));
            assertShown("\u231B  ", lefts, text(id, R.id.clockwidget_txt_remainingtime));
        }
        // the clock's minute hand points at the minute
        View face = shadowOf(manager).getViewFor(clocks[0]);
        // The minute hand is one view per minute, found by building its R.id name from the current
        // minute. The view for that minute must be visible.
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int hand = ReflectionHelpers.getStaticField(R.id.class, "clockwidget_lyt_hand_minute_" + minute);
        assertEquals(View.VISIBLE, face.findViewById(hand).getVisibility());
        // a tap opens the app
        face.findViewById(R.id.clockwidget_lyt_main).performClick();
        // The click fires the main layout's PendingIntent, and the app's next started activity is
        // the splash.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoMinutesBeforeTwelveTheClocksHourHandPointsAtTwelve() throws Exception {
        // a zone whose time is 11:58 now
        long offset = (11 * 3600000L + 58 * 60000L - System.currentTimeMillis() % 86400000L) % 86400000L;
        // The offset is 11:58 in ms (43,080,000) minus the UTC time of day, and Java's % keeps the
        // dividend's sign. At 10:00 UTC it is +7,080,000 and at 20:00 UTC it is −28,920,000; both
        // give 11:58. An offset beyond twelve hours is moved by a day: at 23:59 UTC, −43,260,000
        // becomes +43,140,000, which is 11:58 on the next day.
        if (Math.abs(offset) > 43200000L) offset -= Long.signum(offset) * 86400000L;
        TimeZone zone = TimeZone.getDefault();
        // The zone's id is only a label. Within ±12 hours, the offset in ms fits the int that
        // SimpleTimeZone takes.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "11:58"));
        try {
            View face = shadowOf(manager).getViewFor(place(Clock2x2Widget.class));
            // Position 0 is twelve, and at 11:58 the hour hand is expected there.
            assertEquals(View.VISIBLE, face.findViewById(R.id.clockwidget_lyt_hand_hour_0).getVisibility());
        } finally {
            // The original default zone is restored even if the check fails, so later tests run in
            // the JVM's real zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void afterTheDaysLastPrayerTheNextIsTomorrowsFajr() throws Exception {
        // All six of today's times are at 00:00 and have passed, so Isha is current and the next
        // prayer is tomorrow's Fajr at 05:30.
        saveTimes("00:00", "00:00");
        long fajr = at(1, 5, 30);
        String before = left(fajr);
        int home = place(PrayerTimeWidget.class);
        int clock = place(Clock4x4Widget.class);
        List<String> lefts = Arrays.asList(before, left(fajr));

        assertEquals("Now Isha", text(home, R.id.timewidget_txt_currenttime));
        assertShown("Time until Fajr: ", lefts, text(home, R.id.timewidget_txt_remainingtime));
        assertEquals("- Fajr -", text(clock, R.id.clockwidget_txt_next_time_label));
        assertShown("\u231B  ", lefts, text(clock, R.id.clockwidget_txt_remainingtime));
    }

    @Test
    public void theThemeButtonSwitchesTheWidgetBetweenWhiteAndBlack() throws Exception {
        int home = place(PrayerTimeWidget.class);
        // 0xE6FFFFFF is white at alpha 0xE6 (230 of 255), the widget's starting theme.
        assertEquals(0xE6FFFFFF, background(home));

        // the theme button sends the ActionChangeTheme broadcast
        shadowOf(manager).getViewFor(home).findViewById(R.id.timewidget_lyt_thema_changer).performClick();
        // AppMain.frame lets the broadcast and the redraw it causes run before the checks.
        AppMain.frame(hub);
        // The choice is kept in settings as the BLACK index. The background turns black at the
        // same alpha, and the times are drawn again rather than lost.
        assertEquals(PrayerTimeWidget.WidgetTheme.BLACK.getValue(), info.getHomeWidgetThemeIndex());
        assertEquals(0xE6000000, background(home));
        assertEquals("23:59", text(home, R.id.timewidget_txt_time3));

        shadowOf(manager).getViewFor(home).findViewById(R.id.timewidget_lyt_thema_changer).performClick();
        AppMain.frame(hub);
        // A second click brings the theme back to white.
        assertEquals(0xE6FFFFFF, background(home));
    }

    private int background(int widgetId) {
        return ((ColorDrawable) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.timewidget_lyt_main).getBackground()).getColor();
    }

    @Test
    public void enablingAWidgetArmsTheRefreshAlarmAndRemovingTheLastCancelsIt() throws Exception {
        assertNull(homeAlarm());
        int clock = place(Clock2x2Widget.class);
        // The alarm's intent targets PrayerTime2x2Widget even though only a clock and a 2x4 were
        // placed, and homeAlarm finds it by that component.
        place(PrayerTime2x4Widget.class);
        ShadowAlarmManager.ScheduledAlarm alarm = homeAlarm();
        // It repeats every 60,000 ms (one minute) with the auto-update action.
        assertEquals(60 * 1000, alarm.getIntervalMs());
        assertEquals(PrayerTimeWidget.ACTION_AUTO_UPDATE, shadowOf(alarm.operation).getSavedIntent().getAction());

        // the alarm redraws the placed widgets: a newly chosen place shows at the next refresh
        info.setPrayerTimeSavedLoc(MAKKAH);
        // The new place was saved without any broadcast to the widgets. Firing the alarm's
        // PendingIntent is what redraws the clock with the MAKKAH label.
        alarm.operation.send();
        AppMain.frame(hub);
        assertEquals("MAKKAH", text(clock, R.id.clockwidget_txt_location_label));

        deliver(Clock2x2Widget.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // DISABLED is sent per provider. While the 2x4 is still enabled the alarm stays, and
        // disabling the 2x4 as well cancels it.
        assertNotNull(homeAlarm());
        deliver(PrayerTime2x4Widget.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertNull(homeAlarm());
    }

    @Test
    public void afterARestartTheBootReceiverRedrawsTheWidgetsAndRearmsTheirAlarm() throws Exception {
        int clock = place(Clock2x2Widget.class);
        new AppWidgetAlarm(app).stopHomeWidgetAlarm();    // a restart clears the alarms
        info.setPrayerTimeSavedLoc(MAKKAH);

        // The boot broadcast is addressed to BootCompleteReceiver by component. The frame lets it
        // redraw the clock with the new place and arm the alarm again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(new ComponentName(app, BootCompleteReceiver.class)));
        AppMain.frame(hub);
        assertEquals("MAKKAH", text(clock, R.id.clockwidget_txt_location_label));
        assertNotNull(homeAlarm());
    }

    // the home widgets' alarm (the ongoing notification, on by default, has its own)
    private ShadowAlarmManager.ScheduledAlarm homeAlarm() {
        // Returns the first alarm whose saved intent targets PrayerTime2x2Widget, or null if there
        // is none.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (PrayerTime2x2Widget.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                return alarm;
        return null;
    }

    /** The ongoing notification's refresh alarm (the prayer alarms are scheduled too). */
    private ShadowAlarmManager.ScheduledAlarm notificationWidgetAlarm() {
        // Alarms with no PendingIntent are skipped before their shadow is read. The match is on
        // PrayerTimeWidget's component.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (alarm.operation != null && PrayerTimeWidget.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                return alarm;
        return null;
    }

    @Test
    public void theSettingsSwitchShowsAndRemovesTheOngoingNotification() throws Exception {
        ViewGroup menu = hub.findViewById(R.id.main_lyt_menu);
        // The Settings entry is found by its text among the menu's direct children, each of which
        // is cast to TextView.
        for (int i = 0; i < menu.getChildCount(); i++)
            if ("Settings".equals(((TextView) menu.getChildAt(i)).getText().toString())) menu.getChildAt(i).performClick();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        AppMain.runClock(settings, 0.5);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The switch row is the parent of its label, and a click on the row toggles the setting.
        View row = (View) settings.findViewById(R.id.set_txt_notif_widget).getParent();

        // on by default, so the splash has shown it; switching off removes it and its refresh alarm
        assertNotNull(shadowOf(notifications).getNotification(PrayerTimeWidget.NOTIFICATION_WIDGET_ID));
        row.performClick();
        assertNull(shadowOf(notifications).getNotification(PrayerTimeWidget.NOTIFICATION_WIDGET_ID));
        // Switching off must remove both the notification and its refresh alarm.
        assertNull(notificationWidgetAlarm());

        row.performClick();
        Notification ongoing = shadowOf(notifications).getNotification(PrayerTimeWidget.NOTIFICATION_WIDGET_ID);
        // Switched back on, the notification is ongoing and uses the light three-line layout.
        // Applying its RemoteViews shows the saved Dhuhr time and the text in front of the time
        // left.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.layout.prayer_time_notif_widget_3_lines, ongoing.contentView.getLayoutId());
        View shown = ongoing.contentView.apply(app, null);
        assertEquals("23:59", ((TextView) shown.findViewById(R.id.timewidget_txt_time3)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.timewidget_txt_remainingtime)).getText().toString().startsWith("Time until Dhuhr: "));

        // at night its refresh alarm draws the dark layout
        RuntimeEnvironment.setQualifiers("+night");
        // The night qualifier switches resources to night mode. Firing the notification's alarm
        // then redraws it with the dark three-line layout.
        notificationWidgetAlarm().operation.send();
        AppMain.frame(hub);
        ongoing = shadowOf(notifications).getNotification(PrayerTimeWidget.NOTIFICATION_WIDGET_ID);
        assertEquals(R.layout.prayer_time_notif_widget_dark_3_lines, ongoing.contentView.getLayoutId());
    }
}
