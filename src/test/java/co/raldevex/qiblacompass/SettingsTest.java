/*
 * Robolectric tests for SettingsActivity as the hub opens it, covering language, theme cycling,
 * the prayer alarm switch, the support key, and the full-map mode reached from the "Qibla map"
 * entry. setUp grants location and notification permissions and resets the SettingsInfo singleton
 * to English, the first theme, alarms on and no purchase. It then starts the splash and builds the
 * hub from the intent the splash starts. The hub's controller is kept so openFromHub can pause and
 * stop it, and backToHub can restart and resume it as a return from settings would.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SavedDatas;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private SettingsInfo settingsInfo;
    /**
     * Kept as a controller rather than an activity so its lifecycle can be driven later.
     */
    private ActivityController<MainActivity> hub;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        settingsInfo = SettingsInfo.getInstance(app);
        // a new English user with the first theme (SettingsInfo is a singleton kept between tests)
        settingsInfo.setSelectedLanguageIndex(0);
        settingsInfo.setSelectedLanguageTag("en");
        settingsInfo.setSelectedBackgroundImage(0);
        settingsInfo.setPrayerMainAlarmStatus(true);
        settingsInfo.setRemoveAdsPurchased(false);
        // the hub as the launcher starts it (AppMain.startHub), its controller kept to leave and come back to it
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five clock units give the splash time to start the hub. A null intent here would make
        // the next line fail.
        AppMain.runClock(splash, 5);
        hub = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    //region helpers
    /** Clicks the hub entry and opens the screen it starts, the hub going to the background. */
    private SettingsActivity openFromHub(String label) throws InterruptedException {
        AppMain.clickText(hub.get(), label);
        Intent next = shadowOf(hub.get()).getNextStartedActivity();
        // Both "Settings" and "Qibla map" must start SettingsActivity, so this guards every
        // caller.
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Stopping the hub here makes backToHub's restart().resume() run the hub's return path.
        hub.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        Thread.sleep(300); // the language list is laid out from a thread after 200 ms
        AppMain.runClock(settings, 1.5);
        return settings;
    }

    private void backToHub(Activity screen) {
        // Back leaves settings, and the clock run after resume lets the hub apply changed
        // settings.
        screen.onBackPressed();
        hub.restart().resume();
        AppMain.runClock(hub.get(), 0.5);
    }

    private static int backgroundResId(View v) {
        // The shadow keeps the drawable resource id the background was created from, so tests
        // compare resource ids, not pixels.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The alarms that post a prayer notification (the widget's own update alarm aside). */
    private static List<Long> prayerAlarmTimes(ShadowAlarmManager alarms) {
        List<Long> times = new ArrayList<>();
        // Keeps only alarms whose PendingIntent targets NotificationPublisher and returns their
        // trigger times in milliseconds.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
            if (NotificationPublisher.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                times.add(a.getTriggerAtMs());
        return times;
    }

    private static PrayerTimeElement day(Calendar c) {
        PrayerTimeElement e = new PrayerTimeElement();
        // The date uses dd.MM.yyyy, and six fixed times are set for every day. The test below
        // expects an alarm at tomorrow's 05:10, the time1 value.
        e.setDate(new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH).format(c.getTime()));
        e.setTime1("05:10");
        e.setTime2("06:40");
        e.setTime3("13:05");
        e.setTime4("16:30");
        e.setTime5("19:20");
        e.setTime6("20:45");
        return e;
    }
    //endregion

    @Test
    public void choosingTurkishShowsTheHubInTurkish() throws InterruptedException {
        SettingsActivity settings = openFromHub("Settings");
        // Choosing Türkçe stores index 1 and tag "tr" and relabels the open screen at once.
        AppMain.clickText(settings, "Türkçe");
        assertEquals(1, settingsInfo.getSelectedLanguageIndex());
        assertEquals("tr", settingsInfo.getSelectedLanguageTag());
        assertEquals("- Ayarlar -", ((TextView) settings.findViewById(R.id.set_txt_settings_header)).getText().toString());

        backToHub(settings);
        for (String label : new String[]{"Kıble haritası", "Esmaül Hüsna", "Hutbeler", "Hicri takvim", "Ayarlar"})
            assertNotNull(label, AppMain.findText(hub.get().getWindow().getDecorView(), label));
        // The English label being gone shows that the hub rebuilt its texts, not that it just
        // added Turkish ones.
        assertEquals(null, AppMain.findText(hub.get().getWindow().getDecorView(), "Settings"));
    }

    @Test
    public void choosingTheGreenThemeChangesTheBackgrounds() throws InterruptedException {
        SettingsActivity settings = openFromHub("Settings");
        View container = settings.findViewById(R.id.set_lyt_main_container);
        AppMain.clickText(settings, "Change theme");
        // From index 0, the first click gives index 1 (stars) and the second gives index 2
        // (green).
        assertEquals(R.drawable.background_stars, backgroundResId(container));
        AppMain.clickText(settings, "Change theme");
        assertEquals(2, settingsInfo.getSelectedBackgroundImage());
        assertEquals(R.drawable.background_green, backgroundResId(container));
        // the green theme's switches are the visible ones
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_switch_prayertimes_notification_green).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.set_switch_prayertimes_notification).getVisibility());

        backToHub(settings);
        // The hub picks up the theme when it resumes.
        assertEquals(R.drawable.background_green, backgroundResId(hub.get().findViewById(R.id.main_lyt_main_container)));

        // after the fifth theme the first comes again
        settings = openFromHub("Settings");
        AppMain.clickText(settings, "Change theme");
        AppMain.clickText(settings, "Change theme");
        AppMain.clickText(settings, "Change theme");
        // Three more clicks from index 2 go 3, 4, then 0, with blue as index 0's background.
        assertEquals(0, settingsInfo.getSelectedBackgroundImage());
        assertEquals(R.drawable.background_blue, backgroundResId(settings.findViewById(R.id.set_lyt_main_container)));
    }

    @Test
    public void prayerAlarmSwitchRemovesAndRecreatesTheAlarms() throws InterruptedException {
        // what the remote config and the prayer-times screen leave behind
        PermissionsInfo.getInstance().setEnablePrayerTimesAlarms(1);
        SavedDatas.saveToPreferences(app, "enablePrayerTimesAlarms_android2", 1);
        // A saved location must exist for the switch to be enabled, as the next test shows by
        // clearing it.
        settingsInfo.setPrayerTimeSavedLoc("1*ISTANBUL*9541|41.01*ISTANBUL*28.97*TR*0*0");
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Today's and tomorrow's times are stored as a Gson JSON list, so tomorrow's five prayers
        // are always in the future.
        settingsInfo.setPrayerSavedTime(new Gson().toJson(Arrays.asList(day(today), day(tomorrow))));

        SettingsActivity settings = openFromHub("Settings");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertTrue(((View) settings.findViewById(R.id.set_switch_prayertimes_notification)).isEnabled());

        // setUp left alarms on, so the first click turns them off and every NotificationPublisher
        // alarm is cancelled.
        AppMain.clickText(settings, "Prayer time notifications");
        assertFalse(settingsInfo.getPrayerMainAlarmStatus());
        assertEquals(0, prayerAlarmTimes(alarms).size());

        AppMain.clickText(settings, "Prayer time notifications");
        assertTrue(settingsInfo.getPrayerMainAlarmStatus());
        // tomorrow's five prayers at least (today's only those still ahead), at the saved times
        List<Long> times = prayerAlarmTimes(alarms);
        assertTrue(times.size() >= 5);
        // Tomorrow at 05:10:00.000 local time must be one of the trigger times.
        Calendar fajr = (Calendar) tomorrow.clone();
        fajr.set(Calendar.HOUR_OF_DAY, 5);
        fajr.set(Calendar.MINUTE, 10);
        fajr.set(Calendar.SECOND, 0);
        fajr.set(Calendar.MILLISECOND, 0);
        assertTrue(times.contains(fajr.getTimeInMillis()));

        // A third click cancels the recreated alarms again.
        AppMain.clickText(settings, "Prayer time notifications");
        assertEquals(0, prayerAlarmTimes(alarms).size());
    }

    @Test
    public void prayerAlarmSwitchIsDisabledWithoutASavedLocation() throws InterruptedException {
        settingsInfo.setPrayerTimeSavedLoc(null);
        SettingsActivity settings = openFromHub("Settings");
        assertFalse(settings.findViewById(R.id.set_switch_prayertimes_notification).isEnabled());
    }

    @Test
    public void aWrongSupportKeyLeavesTheAdsOn() throws InterruptedException {
        SettingsActivity settings = openFromHub("Settings");
        ViewGroup adArea = settings.findViewById(R.id.set_lyt_advertisement);
        // The ad area holds one ad view, checked below to stay visible.
        assertEquals(1, adArea.getChildCount());

        // never a real key: the key is hexadecimal
        ((EditText) settings.findViewById(R.id.set_etxt_support_key)).setText("ZZZZZZ");
        // Setting the text alone triggers the key check, and the clock run lets its result show.
        AppMain.runClock(settings, 0.5);
        assertFalse(settingsInfo.isRemoveAdsEarnedFromQuizShow());
        // A rejected key leaves the earned flag false and the key's success background hidden.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.set_lyt_support_key_back).getVisibility());
        assertEquals(View.VISIBLE, adArea.getChildAt(0).getVisibility());

        backToHub(settings);
        ViewGroup hubAdArea = hub.get().findViewById(R.id.main_lyt_advertisement);
        assertEquals(View.VISIBLE, hubAdArea.getChildAt(0).getVisibility());
    }

    @Test
    public void theMapEntryOpensTheSettingsScreenAsAFullMapFromTheSavedLocation() throws InterruptedException {
        // the hub saves the device's fix
        Location istanbul = new Location(LocationManager.GPS_PROVIDER);
        istanbul.setLatitude(41.0);
        istanbul.setLongitude(29.03);
        // The simulated fix goes to the hub, which the clock run lets save it before the map
        // opens.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(istanbul);
        AppMain.runClock(hub.get(), 0.1);

        SettingsActivity map = openFromHub("Qibla map");
        // In map mode, the map container is shown and the language list is gone.
        assertEquals(View.VISIBLE, map.findViewById(R.id.set_lyt_map_container).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.set_lyt_language).getVisibility());
        GoogleMap[] googleMap = new GoogleMap[1];
        ((MapFragment) map.getFragmentManager().findFragmentById(R.id.set_lyt_map_google)).getMapAsync(m -> googleMap[0] = m);
        AppMain.runClock(map, 0.1);

        List<MarkerOptions> markers = googleMap[0].getMarkers();
        // Exactly two markers: the Kaaba pin first, then the user at the saved fix, rotated toward
        // the Kaaba.
        assertEquals(2, markers.size());
        assertEquals(R.drawable.kaaba_pin_blue, markers.get(0).getIcon().getResourceId());
        assertEquals(21.4225, markers.get(0).getPosition().latitude, 1e-4);
        assertEquals(39.8262, markers.get(0).getPosition().longitude, 1e-4);
        assertEquals(R.drawable.empty_man, markers.get(1).getIcon().getResourceId());
        assertEquals(41.0, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(29.03, markers.get(1).getPosition().longitude, 1e-9);
        assertEquals(151.7, markers.get(1).getRotation(), 0.1); // the bearing to the Kaaba
        assertEquals(1, googleMap[0].getPolylines().size());
        PolylineOptions line = googleMap[0].getPolylines().get(0);
        assertTrue(line.isGeodesic());
        // One geodesic line runs from the user's marker to the Kaaba's, in that order.
        assertEquals(Arrays.asList(markers.get(1).getPosition(), markers.get(0).getPosition()), line.getPoints());

        // The map type button switches between hybrid and normal on each press.
        map.findViewById(R.id.set_btn_map_type).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, googleMap[0].getMapType());
        map.findViewById(R.id.set_btn_map_type).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, googleMap[0].getMapType());
    }
}
