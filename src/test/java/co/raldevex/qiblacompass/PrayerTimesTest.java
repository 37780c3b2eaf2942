/*
 * Drives the prayer-times screen against the local StubServers. setUp opens it from the hub, and
 * tests click through country, city and district or convention. pickAndWait then waits until the
 * saved-times JSON in SettingsInfo changes. Saved days are compared with StubServers.times for the
 * same place, date and Adhan calculation parameters, and today's six times must also appear on
 * screen. StubServers.offline is a static switch shared by every test, so tearDown turns it off
 * again.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Madhab;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.tool.SettingsInfo;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private PrayerTimeActivity activity;
    private SettingsInfo settings;

    @Before
    public void setUp() {
        StubServers.start();
        StubServers.offline = false;
        MainActivity main = AppMain.startHub();
        AppMain.clickText(main, "Prayer times");
        Intent next = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(PrayerTimeActivity.class, next).setup().get();
        settings = SettingsInfo.getInstance(activity);
        AppMain.frame(activity);
    }

    @After
    public void tearDown() {
        StubServers.offline = false;
    }

    //region helpers
    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times, sleeping 20 ms and running a frame each time. A condition
        // therefore gets roughly six seconds of real time, plus frame time, before the assertion
        // fails with "timed out".
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            AppMain.frame(activity);
        }
        assertTrue("timed out", done.getAsBoolean());
        // One more frame lets the views reflect the state that satisfied the condition.
        AppMain.frame(activity);
    }

    private void pickAndWait(String... path) throws InterruptedException {
        // The snapshot is taken before clicking; a pick that saves the same JSON again never
        // counts as done and times out.
        String before = settings.getPrayerSavedTime();
        for (String p : path) AppMain.clickText(activity, p);
        waitUntil(() -> !Objects.equals(before, settings.getPrayerSavedTime()));
        AppMain.frame(activity);
    }

    private List<PrayerTimeElement> saved() {
        // The anonymous TypeToken subclass keeps the List<PrayerTimeElement> element type, which
        // Gson needs at runtime.
        return new Gson().fromJson(settings.getPrayerSavedTime(), new TypeToken<List<PrayerTimeElement>>() { }.getType());
    }

    /** Checks each saved day against the stand-in's times of the place for that day, and today's six on screen. */
    private void assertSavedAndShown(String place, CalculationParameters params, int days) {
        List<PrayerTimeElement> list = saved();
        // The day count must match exactly; a shorter or longer range fails before any entry is
        // compared.
        assertEquals(days, list.size());
        LocalDate today = LocalDate.now();
        for (int i = 0; i < list.size(); i++) {
            PrayerTimeElement el = list.get(i);
            String[] t = StubServers.times(StubServers.place(place), today.plusDays(i), params);
            assertEquals(today.plusDays(i).format(DATE), el.getDate());
            // All six times are compared as one space-joined string, so a mismatch reports the
            // whole day.
            assertEquals(String.join(" ", t), String.join(" ", el.getTime1(), el.getTime2(), el.getTime3(), el.getTime4(), el.getTime5(), el.getTime6()));
        }
        String shown = ((TextView) activity.findViewById(R.id.pt_txt_times)).getText().toString();
        // Only containment is checked, so the screen may label or arrange the times as it likes.
        for (String t : StubServers.times(StubServers.place(place), today, params)) assertTrue(shown + " lacks " + t, shown.contains(t));
    }
    //endregion

    @Test
    public void aDiyanetDistrictSavesTheMonthShowsTodayAndSetsTheAlarms() throws Exception {
        pickAndWait("Türkiye", "İstanbul", "KADIKÖY");

        assertEquals("1*İstanbul*9542*KADIKÖY", settings.getPrayerTimeSavedLoc());
        // 18.0 and 17.0 are the Fajr and Isha angles of Adhan's two-argument CalculationParameters
        // constructor; a district saves 30 days from today.
        assertSavedAndShown("9542", new CalculationParameters(18.0, 17.0), 30);
        assertTrue(((TextView) activity.findViewById(R.id.pt_txt_next)).getText().length() > 0);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The pick must also have scheduled alarms, so the shadow AlarmManager cannot be empty.
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aMuslimProPlaceUsesTheChosenConventionAndHanafiGivesALaterAsr() throws Exception {
        pickAndWait("Germany", "Berlin", "ISNA", "Show times");
        // Asr under the standard madhab, kept to compare with the Hanafi result below.
        String standardAsr = saved().get(0).getTime4();
        AppMain.clickText(activity, "Location");
        pickAndWait("Germany", "Berlin", "Hanafi", "Show times");

        // The saved location ends with the city, a coordinate, the country code, the convention
        // and the madhab.
        assertTrue(settings.getPrayerTimeSavedLoc().endsWith("*Berlin*13.4050*DE*ISNA*Hanafi"));
        // The ISNA choice corresponds to Adhan's NORTH_AMERICA method, with the Hanafi madhab set
        // on top.
        CalculationParameters params = CalculationMethod.NORTH_AMERICA.getParameters();
        params.madhab = Madhab.HANAFI;
        LocalDate today = LocalDate.now();
        // Counts the days from today up to, but not including, the first of the month four months
        // on. For example, on the 10th of a 31-day month followed by months of 30, 31 and 30 days,
        // that is 22 + 30 + 31 + 30 = 113.
        int days = (int) (today.withDayOfMonth(1).plusMonths(4).toEpochDay() - today.toEpochDay());
        assertSavedAndShown("Berlin", params, days);
        // "HH:mm" strings compare lexically in time order, so a greater string means a later Asr.
        assertTrue(saved().get(0).getTime4().compareTo(standardAsr) > 0);
    }

    @Test
    public void theFirstMonthsTableShowsAgainAfterItsPageWasSwipedAway() throws Exception {
        pickAndWait("Germany", "Berlin", "ISNA", "Show times");
        activity.findViewById(R.id.pt_btn_month).performClick();
        AppMain.frame(activity);
        ViewPager pager = activity.findViewById(R.id.pt_pager);
        // Jumps two pages away and then back, without smooth scrolling, so page 0 leaves view and
        // has to be shown again; each frame lets the pager settle.
        pager.setCurrentItem(2, false);
        AppMain.frame(activity);
        pager.setCurrentItem(0, false);
        AppMain.frame(activity);

        RecyclerView table = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        // The first month's table must again hold its 30 rows after the page returns.
        assertEquals(30, table.getAdapter().getItemCount());
    }

    @Test
    public void theSearchFoldsTurkishLettersAndAnUnknownTextShowsNoPlace() throws Exception {
        AppMain.clickText(activity, "Türkiye");
        RecyclerView list = activity.findViewById(R.id.pt_list);
        EditText search = activity.findViewById(R.id.pt_edit_search);
        // Lower-case "istanbul" must match the dotted capital "İstanbul". Outside the Turkish
        // locale, Java lower-cases "İ" to "i" plus a combining dot, so a plain case-insensitive
        // comparison would miss it.
        search.setText("istanbul");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(AppMain.findText(list, "İstanbul"));

        search.setText("zzz");
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // Both the adapter count and the laid-out children must be zero, so no stale row stays on
        // screen.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void noAnswerLeavesTheSavedTimesAndPlaceAsTheyWere() throws Exception {
        pickAndWait("Türkiye", "İstanbul", "ADALAR");
        String times = settings.getPrayerSavedTime();
        // With the servers offline, the Malaysia pick below gets no answer.
        StubServers.offline = true;
        AppMain.clickText(activity, "Location");
        AppMain.clickText(activity, "Malaysia");
        AppMain.clickText(activity, "- Kuala Lumpur, Putrajaya");
        // The real sleep gives background work time to run, and the main looper then advances 20
        // seconds of shadow time before the state is checked.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AppMain.frame(activity);

        // The times, the saved location and the location label must all still show the ADALAR
        // choice.
        assertEquals(times, settings.getPrayerSavedTime());
        assertEquals("1*İstanbul*9535*ADALAR", settings.getPrayerTimeSavedLoc());
        assertTrue(((TextView) activity.findViewById(R.id.pt_txt_location)).getText().toString().startsWith("ADALAR"));
    }
}
