/*
 * Exercises prayer-alarm scheduling end to end under Robolectric. Each test seeds SettingsInfo
 * with a saved place and two days of fixed prayer times. It then drives the app through a splash
 * start, a boot broadcast, the boot worker, a fired alarm or a push message. Alarms are read back
 * from the shadow AlarmManager and reduced to tomorrow's "HH:mm" trigger times, which are compared
 * with the times expected for the enabled prayer slots. Manifest receivers are invoked directly
 * through deliver, and the main looper is idled after each delivery so posted work finishes before
 * the assertions.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.tool.BootTimeWorker;
import co.raldevex.qiblacompass.tool.SavedDatas;
import co.raldevex.qiblacompass.tool.SettingsInfo;

@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmsTest {

    // Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha as the prayer-times screen saves them
    private static final String[] TIMES = {"05:30", "07:00", "12:30", "15:45", "18:20", "20:00"};
    /**
     * Saved-location string written by setUp; the fired-alarm test expects its city, ISTANBUL, in
     * the notification text.
     */
    private static final String PLACE = "1*ISTANBUL*9541|41.01*ISTANBUL*28.97*TR*0*0";

    private Application app;
    private SettingsInfo settings;
    /**
     * Shadow of the system AlarmManager, whose scheduled alarms every helper and test reads;
     * cancelAll empties it between phases of a test.
     */
    private ShadowAlarmManager alarms;
    /**
     * Tomorrow's date as "dd.MM.yyyy"; tomorrowsAlarms filters on it and id builds notification
     * ids from it.
     */
    private String tomorrow;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        List<PrayerTimeElement> list = new ArrayList<>();
        // cal advances one day after each element, so the list holds today and then tomorrow, and
        // list.get(1) is tomorrow's entry.
        for (int i = 0; i < 2; i++, cal.add(Calendar.DATE, 1)) {
            PrayerTimeElement el = new PrayerTimeElement();
            el.setDate(day.format(cal.getTime()));
            el.setTime1(TIMES[0]); el.setTime2(TIMES[1]); el.setTime3(TIMES[2]);
            el.setTime4(TIMES[3]); el.setTime5(TIMES[4]); el.setTime6(TIMES[5]);
            list.add(el);
        }
        tomorrow = list.get(1).getDate();
        settings = SettingsInfo.getInstance(app);
        settings.setPrayerTimeSavedLoc(PLACE);
        settings.setPrayerSavedTime(new Gson().toJson(list));
        // Fajr's alarm fires 10 minutes early, which is why expected gives 05:20 for the 05:30
        // Fajr.
        settings.setPrayerNotif1AlarmTime(10);
    }

    //region helpers
    private void startSplash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        AppMain.runClock(splash, 3);
    }

    /** The prayer alarms (setAlarmClock, to NotificationPublisher) scheduled for tomorrow, as "HH:mm" in time order. */
    private List<String> tomorrowsAlarms() {
        // The pattern puts tomorrow's "dd.MM.yyyy" and a space first, so substring(11) leaves just
        // "HH:mm".
        SimpleDateFormat at = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        List<String> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only alarms set with setAlarmClock carry AlarmClockInfo; all others are skipped.
            if (alarm.getAlarmClockInfo() == null) continue;
            Intent sent = shadowOf(alarm.operation).getSavedIntent();
            // Keeps only alarms whose PendingIntent targets NotificationPublisher, so any other
            // alarm clock the app sets is ignored.
            if (!NotificationPublisher.class.getName().equals(sent.getComponent().getClassName())) continue;
            String when = at.format(alarm.getTriggerAtMs());
            // An alarm formatted as tomorrow's date plus " 05:20" yields "05:20"; today's alarms
            // fail startsWith and are dropped.
            if (when.startsWith(tomorrow)) found.add(when.substring(11));
        }
        // Zero-padded "HH:mm" strings sort lexically in time order, so the result lines up with
        // expected, which lists slots in ascending time.
        Collections.sort(found);
        return found;
    }

    private int id(int slot) {
        // Rebuilds the notification id as yyyyMMdd followed by the slot digit, taking year
        // substring(6), month substring(3, 5) and day substring(0, 2) from "dd.MM.yyyy". Nine
        // digits, at most 999912319, stay within int range.
        return Integer.parseInt(tomorrow.substring(6) + tomorrow.substring(3, 5) + tomorrow.substring(0, 2) + slot);
    }

    /**
     * Maps slots 1 to 5 (Fajr, Dhuhr, Asr, Maghrib, Isha) to their alarm times. For example,
     * expected(1, 2, 4, 5) gives [05:20, 12:30, 18:20, 20:00], and a slot outside 1 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<String> expected(int... slots) {
        String[] at = {"05:20", "12:30", "15:45", "18:20", "20:00"}; // Fajr 10 minutes before; no alarm at sunrise
        List<String> list = new ArrayList<>();
        for (int slot : slots) list.add(at[slot - 1]);
        return list;
    }

    /** A broadcast as the system delivers it, to the receivers the manifest declares for it (Robolectric's sendBroadcast
     *  did not reach the manifest receivers here). */
    private void deliver(Intent intent) throws Exception {
        // Each matching receiver is created by reflection through its public no-argument
        // constructor and gets the same intent, with the application as context.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0))
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).getConstructor().newInstance()).onReceive(app, intent);
        // Runs whatever the receivers posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void cancelAll() {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Alarms registered with a listener have no operation PendingIntent and cannot be
        // cancelled this way, so they are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) if (alarm.operation != null) manager.cancel(alarm.operation);
    }
    //endregion

    @Test
    public void theStartArmsFiveAlarmsAndTheWorkers() throws Exception {
        startSplash(new Intent());

        assertEquals(expected(1, 2, 3, 4, 5), tomorrowsAlarms());
        // The stored value must be 1 after the start; the 0 passed in is only the default returned
        // when nothing was saved.
        assertEquals(1, SavedDatas.loadFromPreferences(app, "enablePrayerTimesAlarms_android2", 0));
        for (String work : new String[]{"PrayerTimeAlarmWorker", "PrayerTimeWidgetWorker", "BootTimeWorker"}) {
            // getWorkInfosForUniqueWork returns a ListenableFuture, and get() blocks until
            // WorkManager answers.
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(work).get();
            assertEquals(work, 1, infos.size());
            assertEquals(work, WorkInfo.State.ENQUEUED, infos.get(0).getState());
        }
    }

    @Test
    public void theFiredAlarmPostsThePrayersNotificationWhoseTapOpensTheSplash() throws Exception {
        startSplash(new Intent()); // each alarm carries its own prayer's notification
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Both today's and tomorrow's alarm-clock alarms are delivered; each one posts under
            // its own date-and-slot id.
            if (alarm.getAlarmClockInfo() != null) deliver(shadowOf(alarm.operation).getSavedIntent());
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // id(1) selects tomorrow's Fajr notification, whose text carries the 10-minute lead and
        // the city from PLACE.
        Notification posted = shadowOf(manager).getNotification(id(1));
        assertEquals("Fajr time for ISTANBUL in 10 minutes.", shadowOf(posted).getContentText().toString());
        // On Android 8 and later a notification is shown only on a registered channel, so the
        // channel must exist.
        assertTrue(manager.getNotificationChannel(posted.getChannelId()) != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theBootBroadcastAndTheBootWorkerReArmTheAlarms() throws Exception {
        startSplash(new Intent());
        // Cancelling first makes the boot path re-arm from nothing, and the empty check proves the
        // cancel took effect.
        cancelAll();
        assertEquals(Collections.emptyList(), tomorrowsAlarms());

        // setPackage limits queryBroadcastReceivers to this app's manifest receivers.
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        assertEquals(expected(1, 2, 3, 4, 5), tomorrowsAlarms());

        // the next start, or the boot worker, sees the app was last opened before this boot
        cancelAll();
        // A last-opened time of 1 ms after the epoch lies before any boot.
        settings.setAppLastOpenedTime(1);
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(BootTimeWorker.class));
        // Advances the main looper by one second so the enqueued worker can run before the alarms
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(expected(1, 2, 3, 4, 5), tomorrowsAlarms());
    }

    @Test
    public void onlyThePrayersSwitchedOnAreArmedAndNoneWithTheAlarmsOffOrRemotelyDisabled() throws Exception {
        // Slot 3 in expected, the 15:45 Asr alarm, is the one missing below.
        settings.setPrayerAlarm3Status(false);
        startSplash(new Intent());
        assertEquals(expected(1, 2, 4, 5), tomorrowsAlarms());

        cancelAll();
        settings.setPrayerMainAlarmStatus(false);
        // The Asr switch is still off here, but with the main switch off no prayer may be armed at
        // all.
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        assertEquals(Collections.emptyList(), tomorrowsAlarms());

        // the remote switch saved as 0 keeps the boot from arming anything
        settings.setPrayerMainAlarmStatus(true);
        // No cancelAll is needed, since the previous step left nothing armed; with the main switch
        // back on, the remote value is the only thing keeping the alarms off.
        SavedDatas.saveToPreferences(app, "enablePrayerTimesAlarms_android2", 0);
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        assertEquals(Collections.emptyList(), tomorrowsAlarms());
    }

    @Test
    public void aPushedMessageIsShownAndItsDirectingPageOpensItsScreenThroughSplashAndHub() {
        // "DirectingPage" names the screen to open; the test expects "Asma" to lead to
        // NamesActivity.
        Map<String, String> data = new TreeMap<>();
        data.put("DirectingPage", "Asma");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, "Names of Allah", "Learn a name today"));
        // The pushed message is posted under notification id 0.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Names of Allah", shadowOf(shown).getContentTitle().toString());
        assertEquals("Learn a name today", shadowOf(shown).getContentText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // tapped from the tray, the message's data arrive as the launcher intent's extras
        Intent launch = new Intent(app, SplashActivity.class);
        for (Map.Entry<String, String> e : data.entrySet()) launch.putExtra(e.getKey(), e.getValue());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash's next started intent builds the hub, which must in turn start NamesActivity
        // for "Asma".
        AppMain.runClock(splash, 5);
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals(NamesActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
