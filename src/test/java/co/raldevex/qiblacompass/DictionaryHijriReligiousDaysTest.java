/*
 * Robolectric tests of the dictionary, Hijri converter and religious-days screens, driven the way
 * a user would drive them: open a screen from the hub menu, type, click or pick a date, then read
 * the views. setUp puts the shared SettingsInfo back to English with empty favourites in slots 0
 * and 1, and clears ReligiousDaysReader's static caches, so each test starts like a new install.
 * The helpers cover the shared steps. openFromHub clicks a labelled menu entry and builds the
 * activity it started, search and waitFor poll the filtered word list, and pickDate works the
 * DatePickerDialog. The religious-days tests compare the rows on screen with the file the screen
 * saved in its files directory.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.model.ReligiousDaysReader;
import co.raldevex.qiblacompass.tool.SettingsInfo;
import co.raldevex.qiblacompass.view.JustifiedTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DictionaryHijriReligiousDaysTest {

    /**
     * The Robolectric application, used for settings and for system services such as connectivity.
     */
    private Context app;
    /**
     * The app-wide settings singleton; each test changes language or favourites through it before
     * building the screen that should see the change.
     */
    private SettingsInfo settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = SettingsInfo.getInstance(app);
        // Index and tag always change together here, as in every language switch in these tests
        // (1/"tr", 3/"az", 6/"ar").
        setLanguage(0, "en");
        // Clears the favourites kept under slots 0 and 1, so a favourite added by an earlier test
        // cannot appear in a later one.
        settings.setDictionaryFavList("", 0);
        settings.setDictionaryFavList("", 1);
        // a new install: nothing read or downloaded yet in this process
        for (String field : new String[]{"lastReadReligiousDayList", "lastReadLanguageTag", "ummalQuraEnReligiousDayList", "globalEnReligiousDayList"})
            ReflectionHelpers.setStaticField(ReligiousDaysReader.class, field, null);
    }

    //region helpers
    private Activity openFromHub(String label) throws Exception {
        // Every child whose text equals the label is clicked, because the loop does not stop at
        // the first match.
        MainActivity main = AppMain.startHub();
        ViewGroup menu = main.findViewById(R.id.main_lyt_menu);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (label.equals(((TextView) menu.getChildAt(i)).getText().toString())) menu.getChildAt(i).performClick();
        // If no entry matched, this is null and the next line throws NullPointerException instead
        // of failing an assertion.
        Intent next = shadowOf(main).getNextStartedActivity();
        // Only the class name is taken: started builds a new activity without the hub's intent, so
        // extras in that intent do not reach it.
        return started(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
    }

    private Activity started(Class<? extends Activity> cls) {
        // setup() takes the activity through create, start, resume and visible before the clock
        // runs, so the views are laid out when read.
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        AppMain.runClock(activity, 0.5);
        return activity;
    }

    private void setLanguage(int index, String tag) {
        settings.setSelectedLanguageIndex(index);
        settings.setSelectedLanguageTag(tag);
    }

    /** Runs frames until the condition holds (the search filter works on its own thread). */
    private void waitFor(Activity activity, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 200 rounds of a 10 ms sleep plus a frame, about two seconds of waiting.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            AppMain.frame(activity);
        }
        // Checks once more, so a condition that never held fails here instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Reads only the children the RecyclerView has laid out, not every adapter item, so a long
     * list yields just its visible rows.
     */
    private List<String> rows(Activity activity, int recyclerId, int textId) {
        RecyclerView list = activity.findViewById(recyclerId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return rows;
    }

    /**
     * Setting the text starts the filter. The test waits until the adapter holds expectedRows
     * items and then runs the clock so the rows are bound before it reads them; a wrong
     * expectedRows fails inside waitFor.
     */
    private List<String> search(Activity dictionary, String text, int expectedRows) throws InterruptedException {
        ((EditText) dictionary.findViewById(R.id.dict_etxt_search)).setText(text);
        RecyclerView list = dictionary.findViewById(R.id.dict_recyclerView_words);
        waitFor(dictionary, () -> list.getAdapter().getItemCount() == expectedRows);
        AppMain.runClock(dictionary, 0.2);
        return rows(dictionary, R.id.dict_recyclerView_words, R.id.dict_list_item_txt_word);
    }

    /**
     * position is a child index among the rows laid out, not an adapter position.
     */
    private void openRow(Activity dictionary, int position) {
        ((RecyclerView) dictionary.findViewById(R.id.dict_recyclerView_words)).getChildAt(position).performClick();
        AppMain.runClock(dictionary, 0.2);
    }

    private List<String> showFavourites(Activity dictionary) throws InterruptedException {
        dictionary.findViewById(R.id.dict_btn_show_favs).performClick();
        // A fixed 100 ms pause instead of polling, because the expected row count is not known
        // here.
        Thread.sleep(100);
        AppMain.runClock(dictionary, 0.2);
        return rows(dictionary, R.id.dict_recyclerView_words, R.id.dict_list_item_txt_word);
    }

    private String meaning(Activity dictionary) {
        return ((JustifiedTextView) dictionary.findViewById(R.id.dict_txt_meaning)).getText();
    }

    /**
     * month is 1-based as people write it, and updateDate takes it 0-based, so March (3) is passed
     * as 2. The result is read from the Hijri date view once the positive button has applied the
     * date.
     */
    private String pickDate(Activity convertor, int year, int month, int day) {
        convertor.findViewById(R.id.hijcon_img_change_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppMain.runClock(convertor, 0.2);
        return hijriDate(convertor);
    }

    private String hijriDate(Activity convertor) {
        return ((TextView) convertor.findViewById(R.id.hijcon_txt_hijri_date)).getText().toString();
    }

    private String daysFile(String prefix) {
        // The year comes from the test machine's clock, so this name matches only if the screen
        // names its file after the current year too.
        return prefix + Calendar.getInstance().get(Calendar.YEAR) + ".txt";
    }

    /** The rows the screen lists, as the lines of the file it downloaded (name;hijri date;gregorian date). */
    private void assertListsFile(Activity days, String fileName) throws Exception {
        // The screen saves its list under iQibla/ReligiousDays inside the app's files directory.
        File downloaded = new File(days.getFilesDir(), "iQibla/ReligiousDays/" + fileName);
        assertTrue(fileName + " downloaded", downloaded.exists());
        List<String> lines = Files.readAllLines(downloaded.toPath(), StandardCharsets.UTF_8);
        RecyclerView list = days.findViewById(R.id.reldays_recyclerView);
        // The row count must equal the line count, and only the first row is compared field by
        // field, joined with ';' to match one file line.
        assertEquals(lines.size(), list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals(lines.get(0), ((TextView) first.findViewById(R.id.relday_list_item_txt_name)).getText() + ";"
                + ((TextView) first.findViewById(R.id.relday_list_item_txt_hijri_date)).getText() + ";"
                + ((TextView) first.findViewById(R.id.relday_list_item_txt_miladi_date)).getText());
    }
    //endregion

    //region dictionary
    @Test
    public void aSearchTextFindsItsWordAndOpensItsArticleWhichCanBeAFavourite() throws Exception {
        Activity dictionary = openFromHub("Dictionary");
        // "qib" matches only "Qibla", and the search is not case-sensitive.
        assertEquals(List.of("Qibla"), search(dictionary, "qib", 1));

        openRow(dictionary, 0);
        assertEquals(View.VISIBLE, dictionary.findViewById(R.id.dict_lyt_meaning_area).getVisibility());
        assertEquals("Qibla", ((TextView) dictionary.findViewById(R.id.dict_txt_selected_word)).getText().toString());
        assertTrue(meaning(dictionary).startsWith("The direction of the Kaaba in Mecca"));

        // Marks the open word as a favourite; back then leaves the article before the favourites
        // button is pressed.
        dictionary.findViewById(R.id.dict_btn_fav_add).performClick();
        dictionary.onBackPressed();
        assertEquals(List.of("Qibla"), showFavourites(dictionary));
    }

    @Test
    public void anUnknownTextShowsNoRows() throws Exception {
        // Built directly, without the hub, as the search does not depend on how the screen was
        // opened.
        Activity dictionary = started(DictionaryActivity.class);
        assertEquals(List.of(), search(dictionary, "xyzzy", 0));
    }

    @Test
    public void turkishWordsKeepTheirOwnArticlesAndFavouritesAndAreFoundWithoutTheirMarks() throws Exception {
        // The controller is kept so the English screen can be paused and stopped, as when it is
        // left, before the language changes.
        ActivityController<DictionaryActivity> english = Robolectric.buildActivity(DictionaryActivity.class).setup();
        search(english.get(), "zakat", 1);
        openRow(english.get(), 0);
        english.get().findViewById(R.id.dict_btn_fav_add).performClick();
        english.pause().stop();

        // Only activities built after this line see Turkish.
        setLanguage(1, "tr");
        Activity turkish = started(DictionaryActivity.class);
        // "kible", typed without the dotless ı, still finds "Kıble".
        assertEquals(List.of("Kıble"), search(turkish, "kible", 1));
        openRow(turkish, 0);
        assertEquals("Namaz kılarken yönelinen Mekke'deki Kâbe'nin yönü.", meaning(turkish).trim());
        turkish.onBackPressed();
        // The English favourite "Zakat" is missing here: each language has its own favourites
        // list.
        assertEquals(List.of(), showFavourites(turkish));

        setLanguage(0, "en");
        // Back in English, the favourite added before the switch is still there.
        assertEquals(List.of("Zakat"), showFavourites(started(DictionaryActivity.class)));
    }
    //endregion

    //region Hijri converter
    @Test
    public void theEleventhOfMarch2024IsTheFirstOfRamadan1445ByUmmAlQura() throws Exception {
        Activity convertor = openFromHub("Hijri calendar");
        // The method list is opened first and the second method chosen before the date is picked.
        convertor.findViewById(R.id.hijcon_lyt_change_method).performClick();
        convertor.findViewById(R.id.hijcon_txt_method_2).performClick();
        assertEquals("1 Ramadan, 1445", pickDate(convertor, 2024, 3, 11));
    }

    @Test
    public void theMethodAndTheLanguageShapeTheHijriDate() {
        Activity convertor = started(HijriConvertorActivity.class);
        // Method 1 is clicked directly; no method panel is opened first.
        convertor.findViewById(R.id.hijcon_txt_method_1).performClick();
        // the civil (tabular) calendar and Umm al-Qura part on 10 December 2026
        assertEquals("29 Jumada II, 1448", pickDate(convertor, 2026, 12, 10));
        // Changing the method recomputes the date already picked, without picking it again.
        convertor.findViewById(R.id.hijcon_txt_method_2).performClick();
        assertEquals("1 Rajab, 1448", hijriDate(convertor));

        // The earlier convertor keeps its language, so a new one is built after the switch to
        // Arabic.
        setLanguage(6, "ar");
        convertor = started(HijriConvertorActivity.class);
        convertor.findViewById(R.id.hijcon_txt_method_2).performClick();
        String arabic = pickDate(convertor, 2024, 3, 11);
        // The date must begin with the Arabic-Indic digit one and a space, end with the year in
        // Arabic-Indic digits, and hold no ASCII digit.
        assertTrue(arabic, arabic.startsWith("١ ") && arabic.endsWith("١٤٤٥") && !arabic.matches(".*[0-9].*"));
    }
    //endregion

    //region religious days
    @Test
    public void theReligiousDaysListIsReadFromTheDownloadedFile() throws Exception {
        Activity days = openFromHub("Religious days");
        // With no choice made, an English user gets the global list.
        assertListsFile(days, daysFile("eng_global_dinigunler_"));

        // The en1 version button switches to the Umm al-Qura list; the clock runs so the new file
        // is read and listed.
        days.findViewById(R.id.reldays_lyt_version_en1).performClick();
        AppMain.runClock(days, 0.3);
        assertListsFile(days, daysFile("eng_ummalqura_dinigunler_"));
    }

    @Test
    public void aVersionChosenWhileTheListLoadsIsTheOneListed() throws Exception {
        // Only create() has run, so the version click lands while the first load is still in
        // progress. The screen must end up showing the clicked version, not the default one.
        ActivityController<ReligiousDaysActivity> controller = Robolectric.buildActivity(ReligiousDaysActivity.class).create();
        Activity days = controller.get();
        days.findViewById(R.id.reldays_lyt_version_en1).performClick();
        controller.start().resume().visible();
        AppMain.runClock(days, 0.5);
        assertListsFile(days, daysFile("eng_ummalqura_dinigunler_"));
    }

    @Test
    public void turkishAndAzerbaijaniUsersGetTheTurkishListWithoutVersions() throws Exception {
        // Azerbaijani (index 3) is given the Turkish file, as Turkish is.
        setLanguage(3, "az");
        Activity days = started(ReligiousDaysActivity.class);
        assertListsFile(days, daysFile("tr_dinigunler_"));
        // The version buttons are hidden because only one list exists for these languages.
        assertEquals(View.GONE, days.findViewById(R.id.reldays_lyt_bottom_button_area).getVisibility());
    }

    @Test
    public void withoutAConnectionTheScreenSaysSoAndCloses() {
        // A null active network makes the screen see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity days = started(ReligiousDaysActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No rows are shown while the dialog is up.
        assertEquals(0, ((RecyclerView) days.findViewById(R.id.reldays_recyclerView)).getChildCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A frame lets the button's action run before finishing is checked.
        AppMain.frame(days);
        assertTrue(days.isFinishing());
        // With no connection, nothing is downloaded or saved.
        assertFalse(new File(days.getFilesDir(), "iQibla/ReligiousDays/" + daysFile("eng_global_dinigunler_")).exists());
    }
    //endregion
}
