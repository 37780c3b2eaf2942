/*
 * Robolectric tests of the ninety-nine names list, the name detail screen and the dhikr counter.
 * setUp makes every media source 500 ms long, collects the shadow of each MediaPlayer created,
 * drops the app's in-memory state, starts the hub and sets the dhikr settings to known values.
 * follow clicks a view and builds the activity it started with that intent, so screens open the
 * way a user reaches them. swipe fakes a one-step touch gesture on the rosary, and chimePlaying
 * looks through the collected players for the chime.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.model.NamesReader;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NamesAndDhikrTest {

    /**
     * The hub every test starts from; its menu is searched by the label of a string array.
     */
    private MainActivity hub;
    /**
     * Shadows of every MediaPlayer created during the test, filled by the create listener.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // MediaInfo(500, 0): each data source lasts 500 ms and needs no preparation time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The listener is static, so tearDown removes it; otherwise later tests would keep adding
        // to this instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        freshProcess();
        hub = AppMain.startHub();
        // Set after freshProcess and startHub, on the rebuilt singleton: count 0, sound on,
        // vibration on each dhikr off, rosary on the left.
        SettingsInfo.getInstance(hub).setDhikrCount(0);
        SettingsInfo.getInstance(hub).setSoundOn(true);
        SettingsInfo.getInstance(hub).setVibrateOnDhikr(false);
        SettingsInfo.getInstance(hub).setRosaryOnLeft(true);
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.setCreateListener(null);
    }

    //region helpers
    /** Drops what the app keeps in memory, as a new process of the app would start. */
    private static void freshProcess() {
        // Clearing the singleton makes the next getInstance build it anew, from stored preferences
        // only.
        ReflectionHelpers.setStaticField(SettingsInfo.class, "settingsInfo", null);
        // Clears the cached names list so the next screen reads it again.
        ReflectionHelpers.setStaticField(NamesReader.class, "lastReadNamesList", null);
    }

    /** Clicks the view and builds the activity it started. */
    private ActivityController<? extends Activity> follow(Activity from, View clicked) throws Exception {
        clicked.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
        Thread.sleep(120);// the screens lay out their parts from a short background wait
        AppMain.runClock(controller.get(), 0.5);
        return controller;
    }

    private View hubEntry(int labelArray) {
        // Uses the array's first entry as the menu label. contentEquals compares it with the
        // entry's CharSequence, and a missing entry ends in an AssertionError.
        String label = hub.getResources().getStringArray(labelArray)[0];
        ViewGroup menu = hub.findViewById(R.id.main_lyt_menu);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (label.contentEquals(((TextView) menu.getChildAt(i)).getText())) return menu.getChildAt(i);
        throw new AssertionError("no hub entry " + label);
    }

    private Activity openFromHub(int labelArray) throws Exception {
        return follow(hub, hubEntry(labelArray)).get();
    }

    private RecyclerView search(Activity names, String text) {
        ((EditText) names.findViewById(R.id.names_etxt_name_search)).setText(text);
        AppMain.runClock(names, 0.2);
        return names.findViewById(R.id.names_recyclerView);
    }

    private View row(RecyclerView list, int position, int id) {
        // Uses an adapter position; a row not laid out has no view holder, and this throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void swipe(Activity activity, float dx, float dy) {
        View swiping = activity.findViewById(R.id.dhikr_lyt_swiping);
        // Touches the middle of the swiping area, with x at half the rosary's width. DOWN and UP
        // come 100 ms apart and are offset by dx and dy with no MOVE events, so the screen sees
        // one straight gesture.
        float x = swiping.findViewById(R.id.dhikr_lyt_rosary).getWidth() / 2f, y = swiping.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        swiping.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        swiping.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Runs what the gesture posted on the main looper before the test reads the counter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean chimePlaying() {
        for (ShadowMediaPlayer p : players)
            if (p.getSourceResId() == R.raw.pinring && p.getState() == ShadowMediaPlayer.State.STARTED) return true;
        return false;
    }
    //endregion

    @Test
    public void theListShowsTheNinetyNineNamesAndASearchNarrowsIt() throws Exception {
        Activity names = openFromHub(R.array.names_text);
        RecyclerView list = names.findViewById(R.id.names_recyclerView);
        assertEquals(99, list.getAdapter().getItemCount());

        list = search(names, "rah");
        // "rah" narrows the 99 names to two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ar-Rahman", ((TextView) row(list, 0, R.id.name_list_item_txt_name)).getText().toString());
        assertEquals("The Most Merciful", ((TextView) row(list, 1, R.id.name_list_item_txt_description)).getText().toString());
        // the search ignores the hamza sign and case: "MUMIN" finds Al-Muʾmin
        assertEquals(1, search(names, "MUMIN").getAdapter().getItemCount());
        // An empty search brings back all 99.
        assertEquals(99, search(names, "").getAdapter().getItemCount());
    }

    @Test
    public void inTurkishTheListStartsWithAllahAndTheSearchFoldsTurkishLetters() throws Exception {
        // Turkish is set before the names screen is built, so the list and the search use it.
        SettingsInfo.getInstance(hub).setSelectedLanguageIndex(1);
        SettingsInfo.getInstance(hub).setSelectedLanguageTag("tr");
        Activity names = openFromHub(R.array.names_text);
        RecyclerView list = names.findViewById(R.id.names_recyclerView);
        assertEquals(99, list.getAdapter().getItemCount());
        assertEquals("Allah'ın zatına mahsus özel ismi", ((TextView) row(list, 0, R.id.name_list_item_txt_description)).getText().toString());
        // "kuddus", typed without ü, still finds "El-Kuddüs".
        assertEquals("El-Kudd\u00fcs", ((TextView) row(search(names, "kuddus"), 0, R.id.name_list_item_txt_name)).getText().toString());

        Activity detail = follow(names, row(search(names, "rahman"), 0, R.id.name_list_item_lyt_main)).get();
        assertTrue(text(detail, R.id.name_detail_txt_name_description).startsWith("Er-Rahman, dünyada"));
    }

    @Test
    public void aRowOpensItsNameAndNextMovesToTheNextName() throws Exception {
        Activity names = openFromHub(R.array.names_text);
        Activity detail = follow(names, row(search(names, "rahman"), 0, R.id.name_list_item_lyt_main)).get();
        assertEquals("Ar-Rahman", text(detail, R.id.name_detail_txt_name));
        assertTrue(text(detail, R.id.name_detail_txt_name_description).startsWith("Ar-Rahman, the Most Gracious"));
        // The first name has no previous, so its button is INVISIBLE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.name_detail_btn_pre_name).getVisibility());

        detail.findViewById(R.id.name_detail_btn_next_name).performClick();
        assertEquals("Ar-Rahim", text(detail, R.id.name_detail_txt_name));
        assertTrue(text(detail, R.id.name_detail_txt_name_description).startsWith("Ar-Rahim, the Most Merciful"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.name_detail_btn_pre_name).getVisibility());
        detail.findViewById(R.id.name_detail_btn_next_name).performClick();// Al-Malik has no detail file: its meaning stays
        assertEquals("The King, the Sovereign", text(detail, R.id.name_detail_txt_name_description));

        // a row of a narrowed list opens its own name: the last one, with no next
        Activity last = follow(names, row(search(names, "sabur"), 0, R.id.name_list_item_lyt_main)).get();
        assertEquals("As-Sabur", text(last, R.id.name_detail_txt_name));
        // As-Sabur is the last name, so next is hidden even when it is opened from a filtered
        // list.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.name_detail_btn_next_name).getVisibility());
    }

    @Test
    public void theDetailsSizeAndColourAreKeptAndShareSendsTheName() throws Exception {
        Activity names = openFromHub(R.array.names_text);
        ActivityController<? extends Activity> controller = follow(names, row(search(names, "rahim"), 0, R.id.name_list_item_lyt_main));
        Activity detail = controller.get();
        TextView description = detail.findViewById(R.id.name_detail_txt_name_description);
        // getTextSize is in pixels, so one click makes the text 2 px larger.
        float size = description.getTextSize();
        detail.findViewById(R.id.name_detail_txt_increase_text_size).performClick();
        assertEquals(size + 2, description.getTextSize(), 0.01f);
        Thread.sleep(300);// the colour circle is drawn after a short wait
        AppMain.runClock(detail, 0.1);
        ViewGroup colour = detail.findViewById(R.id.name_detail_lyt_detail_text_color);
        // Clicking the colour area sets the description to the yellow surah colour, and the area's
        // last child is a CircleView.
        colour.performClick();
        int yellow = detail.getResources().getColor(R.color.surah_yellow);
        assertEquals(yellow, description.getCurrentTextColor());
        assertTrue(colour.getChildAt(colour.getChildCount() - 1) instanceof co.raldevex.qiblacompass.view.CircleView);

        detail.findViewById(R.id.name_detail_btn_share).performClick();
        // Share starts a chooser; the text is in the intent the chooser carries under
        // EXTRA_INTENT.
        Intent shared = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the name in double asterisks, a blank line, then the description.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("**Ar-Rahim**\n\nAr-Rahim, the Most Merciful"));

        // The detail screen is destroyed before another name opens, so the size and colour must
        // have been stored, not kept in the view.
        controller.pause().stop().destroy();
        Activity again = follow(names, row(search(names, "malik"), 0, R.id.name_list_item_lyt_main)).get();
        assertEquals(size + 2, ((TextView) again.findViewById(R.id.name_detail_txt_name_description)).getTextSize(), 0.01f);
        // The stored colour applies to the name too, not only to the description.
        assertEquals(yellow, ((TextView) again.findViewById(R.id.name_detail_txt_name)).getCurrentTextColor());
    }

    @Test
    public void aNamesDhikrButtonOpensTheCounterWithThatNamesArabic() throws Exception {
        Activity names = openFromHub(R.array.names_text);
        // The row's dhikr button opens the counter with that name as its example.
        Activity dhikr = follow(names, row(search(names, "rahman"), 0, R.id.name_list_item_btn_dhikr)).get();
        assertEquals("\u0627\u0644\u0631\u062d\u0645\u0646", text(dhikr, R.id.dhikr_txt_example_dhikr));
        // Tapping the pronunciation switches the example to the Latin spelling.
        dhikr.findViewById(R.id.dhikr_txt_example_pronunciation).performClick();
        assertEquals("Ar-Rahman", text(dhikr, R.id.dhikr_txt_example_dhikr));
        dhikr.findViewById(R.id.dhikr_btn_example_next).performClick();
        assertEquals("Ar-Rahim", text(dhikr, R.id.dhikr_txt_example_dhikr));

        // Al-Ahad has no line of its own in the Arabic names file
        Activity ahad = follow(names, row(search(names, "ahad"), 0, R.id.name_list_item_btn_dhikr)).get();
        assertEquals("\u0627\u0644\u0623\u062d\u062f", text(ahad, R.id.dhikr_txt_example_dhikr));
    }

    @Test
    public void swipingABeadCountsAndTheThirtyThirdChimes() throws Exception {
        Activity dhikr = openFromHub(R.array.menu_dhikr_text);
        // Child 1 of the rosary layout is the bead whose position shows the string moving.
        View firstBead = ((ViewGroup) dhikr.findViewById(R.id.dhikr_lyt_rosary)).getChildAt(1);
        float beadY = firstBead.getY();
        swipe(dhikr, 0, -300);
        assertEquals("1", text(dhikr, R.id.dhikr_txt_count));
        AppMain.runClock(dhikr, 0.5);
        assertNotEquals(beadY, firstBead.getY(), 0.1f);// the string moved on by one bead

        // Counts 2 to 32 with no chime; the chime must start exactly at 33.
        for (int i = 2; i < 33; i++) swipe(dhikr, 0, -300);
        assertFalse(chimePlaying());
        swipe(dhikr, 0, -300);
        assertEquals("33", text(dhikr, R.id.dhikr_txt_count));
        assertTrue(chimePlaying());
        // The 33rd count vibrates for 210 ms even though vibration on each dhikr is off.
        assertEquals(210, shadowOf(hub.getSystemService(android.os.Vibrator.class)).getMilliseconds());
    }

    @Test
    public void onlyAnUpwardSwipeCountsAndTheSwitchesAndDimmerTakeEffect() throws Exception {
        // Starting at 32 makes the next count the 33rd.
        SettingsInfo.getInstance(hub).setDhikrCount(32);
        Activity dhikr = openFromHub(R.array.menu_dhikr_text);
        swipe(dhikr, 0, -40);// too short
        swipe(dhikr, 0, 300);// downward
        swipe(dhikr, -300, 0);// sideways: the rosary and the counter change places
        assertEquals("32", text(dhikr, R.id.dhikr_txt_count));
        // The sideways swipe flips the stored rosary side from left to right.
        assertFalse(SettingsInfo.getInstance(dhikr).isRosaryOnLeft());

        // The counter button is the first child of the first child of the count area.
        View counter = ((ViewGroup) ((ViewGroup) dhikr.findViewById(R.id.dhikr_lyt_count_button)).getChildAt(0)).getChildAt(0);
        dhikr.findViewById(R.id.dhikr_btn_volume).performClick();// sound off: the 33rd is silent
        counter.performClick();
        assertEquals("33", text(dhikr, R.id.dhikr_txt_count));
        assertFalse(chimePlaying());
        dhikr.findViewById(R.id.dhikr_btn_vibration).performClick();// vibration on every dhikr
        counter.performClick();
        // With vibration on each dhikr, the 34th count vibrates for 20 ms, as 34 is not a multiple
        // of 33.
        assertEquals(20, shadowOf(hub.getSystemService(android.os.Vibrator.class)).getMilliseconds());

        ((android.widget.SeekBar) dhikr.findViewById(R.id.dhikr_seekBar_brightness)).setProgress(40);
        // Progress 40 gives the brightness layer an alpha of 0.6.
        assertEquals(0.6f, dhikr.findViewById(R.id.dhikr_lyt_brightness).getAlpha(), 0.01f);
    }

    @Test
    public void theCountSurvivesReopeningAndResetSetsZero() throws Exception {
        ActivityController<? extends Activity> first = follow(hub, hubEntry(R.array.menu_dhikr_text));
        for (int i = 0; i < 5; i++) swipe(first.get(), 0, -300);
        first.pause().stop().destroy();
        // Destroying the screen leaves the count under "dhikrCounter" in default shared
        // preferences.
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(hub).getInt("dhikrCounter", -1));
        // After this, the count can only come back from those preferences.
        freshProcess();

        Activity again = openFromHub(R.array.menu_dhikr_text);
        assertEquals("5", text(again, R.id.dhikr_txt_count));
        again.findViewById(R.id.dhikr_btn_reset).performClick();
        // Reset sets the shown count back to zero.
        assertEquals("0", text(again, R.id.dhikr_txt_count));
    }
}
