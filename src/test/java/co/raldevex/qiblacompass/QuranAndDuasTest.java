/*
 * Checks SurahActivity, the Quran and dua reader, in its list and reading modes. It is opened from
 * the hub menu, from a notification routed through MainActivity, or directly with a page type and
 * index. Row texts are taken from the RecyclerView's laid-out children. setUp resets the
 * SettingsInfo singleton's language, row visibility, English translation, bookmark and speed, and
 * gives every played file a fixed duration; backToEnglish resets the language once more after
 * tests that switch to Turkish. Tests cover list order, row visibility, translations kept per
 * language, the slideshow, the bookmark, tafsir, the audio download and playback.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.model.QuranPageType;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 1600dp-tall screen lets a seven-ayah surah or the whole surah list be laid out at once,
 * which matters because rows reads only the attached children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class QuranAndDuasTest {

    private SettingsInfo settingsInfo;

    @Before
    public void setUp() {
        // SettingsInfo is a singleton that outlives a test: start each one from the defaults the tests rely on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        settingsInfo = SettingsInfo.getInstance(RuntimeEnvironment.getApplication());
        settingsInfo.setSelectedLanguageIndex(0);
        settingsInfo.setSelectedLanguageTag("en");
        settingsInfo.setQuranPronunciationRowVisibility(true);
        settingsInfo.setQuranMeaningRowVisibility(true);
        // English translation index 1 is the one the translation test expects to find labelled
        // Pickthall.
        settingsInfo.setSelectedQuranTransIndexEn(1);
        settingsInfo.setSavedSurahBookmark(null);
        // Speed index 0 is the value that one press of the speed button turns into 1.25x.
        settingsInfo.setQuranPlayerSpeed(0);
        // the device plays any sound file for half a second
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void backToEnglish() {
        // Resets the language so a switch made in one test does not reach the next through the
        // singleton.
        settingsInfo.setSelectedLanguageIndex(0);
        settingsInfo.setSelectedLanguageTag("en");
    }

    //region helpers
    private SurahActivity openFromHub(String entry) {
        MainActivity main = AppMain.startHub();
        ViewGroup menu = main.findViewById(R.id.main_lyt_menu);
        // Clicks every menu child whose text equals entry; each child is cast to TextView, so a
        // non-text child would throw ClassCastException.
        for (int i = 0; i < menu.getChildCount(); i++)
            if (entry.contentEquals(((TextView) menu.getChildAt(i)).getText())) menu.getChildAt(i).performClick();
        // The intent the hub started is read from the shadow and built into a separate activity.
        return start(shadowOf(main).getNextStartedActivity());
    }

    private SurahActivity start(Intent intent) {
        // A null intent means the click started nothing, and the component check catches a wrong
        // target.
        assertNotNull(intent);
        assertEquals(SurahActivity.class.getName(), intent.getComponent().getClassName());
        SurahActivity activity = Robolectric.buildActivity(SurahActivity.class, intent).setup().get();
        AppMain.runClock(activity, 0.2);
        return activity;
    }

    private SurahActivity open(QuranPageType pageType, int index) {
        // The page type travels as the enum name. The index is the surah number for SURAH_TYPE (1
        // for Al-Fatiha, 112 for Al-Ikhlas in these tests) and the dua index for DUA_TYPE.
        return start(new Intent(RuntimeEnvironment.getApplication(), SurahActivity.class)
                .putExtra(SurahActivity.QURAN_PAGE_TYPE, pageType.name()).putExtra(SurahActivity.FORWARDED_INDEX, index));
    }

    /** The text of the view with that id in each shown row (null where it is hidden). */
    private List<String> rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.surah_recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // INVISIBLE and GONE views both count as hidden and yield null, which keeps list
            // positions aligned with the rows.
            texts.add(view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null);
        }
        return texts;
    }

    private void clickRow(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.surah_recyclerView);
        // Clicks every laid-out row with that name. A name that is not laid out clicks nothing,
        // and the caller's next assertion fails.
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.surah_list_item_txt_name)).getText()))
                list.getChildAt(i).performClick();
        AppMain.runClock(activity, 0.2);
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppMain.runClock(activity, 0.2);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
    //endregion

    //region jobs
    @Test
    public void theQuranListsTheShippedSurahsInMushafAndInRevelationOrder() {
        SurahActivity quran = openFromHub("Quran");
        // In mushaf order, the shipped surahs are Al-Fatiha (7 ayahs), Al-Ikhlas (4) and Al-Falaq
        // (5), with counts shown as "< n > ".
        assertEquals(Arrays.asList("Al-Fatiha", "Al-Ikhlas", "Al-Falaq"), rows(quran, R.id.surah_list_item_txt_name));
        assertEquals(Arrays.asList("< 7 > ", "< 4 > ", "< 5 > "), rows(quran, R.id.surah_list_item_txt_versicle_count));

        // After the order button, the list follows the numbers shown in the count column, 5, 20
        // and 22, which puts Al-Falaq before Al-Ikhlas.
        click(quran, R.id.surah_btn_order);
        assertEquals(Arrays.asList("Al-Fatiha", "Al-Falaq", "Al-Ikhlas"), rows(quran, R.id.surah_list_item_txt_name));
        assertEquals(Arrays.asList("5 ⬇", "20 ⬇", "22 ⬇"), rows(quran, R.id.surah_list_item_txt_count));
    }

    @Test
    public void alFatihaShowsItsSevenAyahsInTheThreeRowsAndHidingThePronunciationRowHidesIt() {
        SurahActivity quran = openFromHub("Quran");
        clickRow(quran, "Al-Fatiha");

        assertEquals("Al-Fatiha", text(quran, R.id.surah_txt_header));
        List<String> arabic = rows(quran, R.id.versicle_list_item_txt_arabic);
        // The seven rows, one per ayah, are all laid out at once on the tall screen.
        assertEquals(7, arabic.size());
        // The Arabic text ends with the ayah number between the ornate parenthesis characters
        // U+FD3F and U+FD3E.
        assertEquals("بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ \uFD3F1\uFD3E", arabic.get(0));
        assertTrue(arabic.get(6).endsWith("\uFD3F7\uFD3E"));
        assertEquals("Bismillahir-rahmanir-rahim", rows(quran, R.id.versicle_list_item_txt_pronunciation).get(0));
        assertEquals("(7) The path of those whom Thou hast favoured; Not (the path) of those who earn Thine anger nor of those who go astray.",
                rows(quran, R.id.versicle_list_item_txt_meaning).get(6));

        // Hiding pronunciation makes every pronunciation view non-visible, while all seven
        // meanings stay shown.
        click(quran, R.id.surah_btn_pronunciation);
        assertEquals(Arrays.asList(null, null, null, null, null, null, null), rows(quran, R.id.versicle_list_item_txt_pronunciation));
        assertEquals(7, rows(quran, R.id.versicle_list_item_txt_meaning).stream().filter(t -> t != null).count());

        // the choice is kept for the next opening
        SurahActivity again = open(QuranPageType.SURAH_TYPE, 1);
        // setUp set pronunciation to visible, so this null can only come from the click above
        // being saved in SettingsInfo.
        assertEquals(null, rows(again, R.id.versicle_list_item_txt_pronunciation).get(0));
    }

    @Test
    public void theDuaModeListsTheDuasOfTheLanguage() {
        SurahActivity duas = openFromHub("Duas");
        assertEquals("Duas", text(duas, R.id.surah_txt_header));
        // The English dua list holds 38 items, and the list-tools layout is hidden in dua mode.
        assertEquals(38, ((RecyclerView) duas.findViewById(R.id.surah_recyclerView)).getAdapter().getItemCount());
        assertEquals("Subhanakah (Dua al Istiftah)", rows(duas, R.id.surah_list_item_txt_name).get(1));
        assertEquals(View.GONE, duas.findViewById(R.id.surah_lyt_list_tools).getVisibility());

        clickRow(duas, "Subhanakah (Dua al Istiftah)");
        // A dua opens as a single reading row holding its Arabic text.
        assertEquals(Arrays.asList("سُبْحَانَكَ اللَّهُمَّ وَبِحَمْدِكَ وَتَبَارَكَ اسْمُكَ وَتَعَالَى جَدُّكَ وَلَا إِلَٰهَ غَيْرُكَ"),
                rows(duas, R.id.versicle_list_item_txt_arabic));
        assertTrue(rows(duas, R.id.versicle_list_item_txt_meaning).get(0).startsWith("Glory be to You, O Allah"));

        // Turkish: its own 44 duas, four of them shown as images
        settingsInfo.setSelectedLanguageIndex(1);
        settingsInfo.setSelectedLanguageTag("tr");
        // Index 24 opens a Turkish dua whose first row shows its Arabic as an image.
        SurahActivity turkish = open(QuranPageType.DUA_TYPE, 24);
        assertEquals("Hastalar için Dua", text(turkish, R.id.surah_txt_header));
        RecyclerView rows = turkish.findViewById(R.id.surah_recyclerView);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.versicle_list_item_img_arabic).getVisibility());
        // Back returns to the list inside the same activity. The RecyclerView held from the
        // reading view therefore now counts the 44 Turkish duas.
        turkish.onBackPressed();
        AppMain.runClock(turkish, 0.2);
        assertEquals(44, rows.getAdapter().getItemCount());
        assertEquals("Sübhaneke", rows(turkish, R.id.surah_list_item_txt_name).get(1));
    }
    //endregion

    //region rules
    @Test
    public void theQuranAndDuaNotificationsOpenTheirItemByIndex() {
        // The notification reaches MainActivity with page-type and index extras; 112 is
        // Al-Ikhlas's surah number.
        Intent quranPush = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(SplashActivity.NOTIFICATION_PAGE_TYPE_KEY, SplashActivity.NotificationPageType.Quran.getValue())
                .putExtra(SplashActivity.NOTIFICATION_INDEX_KEY, 112);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, quranPush).setup().get();
        // MainActivity forwards to SurahActivity, and start builds that activity from the intent
        // it started.
        SurahActivity surah = start(shadowOf(main).getNextStartedActivity());
        assertEquals("Al-Ikhlas", text(surah, R.id.surah_txt_header));
        // Al-Ikhlas opens in reading mode with its four ayahs.
        assertEquals(4, rows(surah, R.id.versicle_list_item_txt_arabic).size());
        // back leads to the list
        surah.onBackPressed();
        AppMain.runClock(surah, 0.2);
        // The three rows are the shipped surahs in the list.
        assertEquals(3, rows(surah, R.id.surah_list_item_txt_name).size());

        Intent duaPush = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(SplashActivity.NOTIFICATION_PAGE_TYPE_KEY, SplashActivity.NotificationPageType.Dua.getValue())
                .putExtra(SplashActivity.NOTIFICATION_INDEX_KEY, 6);
        main = Robolectric.buildActivity(MainActivity.class, duaPush).setup().get();
        // Dua index 6 opens "Rabbana Atina (Baqarah, 201)" through the same MainActivity route.
        assertEquals("Rabbana Atina (Baqarah, 201)", text(start(shadowOf(main).getNextStartedActivity()), R.id.surah_txt_header));
    }

    @Test
    public void theTranslationChoiceIsKeptPerLanguage() {
        SurahActivity quran = open(QuranPageType.SURAH_TYPE, 112);
        // The button label names the English translation at index 1, set in setUp.
        assertEquals("Translation: Pickthall", text(quran, R.id.surah_btn_translation));

        click(quran, R.id.surah_btn_translation);
        assertEquals("Translation: Rodwell", text(quran, R.id.surah_btn_translation));
        assertEquals("Al-Ikhlas", text(quran, R.id.surah_txt_header));
        // The meaning rows switch to the new translation at once, and the header stays on
        // Al-Ikhlas.
        assertEquals("(1) Say: He is God alone:", rows(quran, R.id.versicle_list_item_txt_meaning).get(0));
        // The press moved only the English index, from 1 to 2; the Turkish index stays at 1.
        assertEquals(2, settingsInfo.getSelectedQuranTransIndexEn());
        assertEquals(1, settingsInfo.getSelectedQuranTransIndexTr());

        // wraps round to the first
        click(quran, R.id.surah_btn_translation);
        assertEquals("(1) Say: He is Allah, the One!", rows(quran, R.id.versicle_list_item_txt_meaning).get(0));
    }

    @Test
    public void theBookmarkSlideshowAndTafsirFollowTheCurrentAyah() {
        SurahActivity quran = open(QuranPageType.SURAH_TYPE, 1);
        // The first press turns the slideshow on in Arabic mode at ayah 1, shown without its
        // number marker.
        click(quran, R.id.surah_btn_slideshow);
        assertEquals("Slideshow: Arabic", text(quran, R.id.surah_btn_slideshow));
        assertEquals("بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ", text(quran, R.id.surah_txt_slideshow));
        for (int i = 0; i < 3; i++) click(quran, R.id.surah_txt_slideshow);
        click(quran, R.id.surah_btn_slideshow);
        // After the three taps on the slideshow text, the mode press switches to meanings; ayah
        // 3's meaning is shown, and the bookmark below confirms ayah 3.
        assertEquals("Slideshow: Meaning", text(quran, R.id.surah_btn_slideshow));
        assertEquals("The Beneficent, the Merciful.", text(quran, R.id.surah_txt_slideshow));

        click(quran, R.id.surah_btn_bookmark);
        // The bookmark is saved as "surah;ayah", so "1;3" is Al-Fatiha, ayah 3, the slideshow's
        // current ayah.
        assertEquals("1;3", settingsInfo.getSavedSurahBookmark());
        quran.onBackPressed();
        AppMain.runClock(quran, 0.2);
        // Back in the list, the open-bookmark button shows the bookmarked surah and ayah.
        assertEquals("Bookmark: Al-Fatiha 3", text(quran, R.id.surah_btn_open_bookmark));
        click(quran, R.id.surah_btn_open_bookmark);
        RecyclerView rows = quran.findViewById(R.id.surah_recyclerView);
        // Opening the bookmark highlights row index 2, the third ayah.
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.versicle_list_item_lyt_background_reading).getVisibility());

        // the tafsir of the ayah: its section, "2-4"
        click(quran, R.id.surah_btn_tafsir);
        rows.getChildAt(2).findViewById(R.id.versicle_list_item_img_tafsir_book).performClick();
        AppMain.runClock(quran, 0.2);
        // The tafsir text begins with its section heading and a newline, followed by the
        // commentary.
        assertTrue(text(quran, R.id.surah_txt_tafsir).startsWith("2-4\nAll praise belongs to Allah"));
    }

    @Test
    public void playDownloadsTheRecitationOfTheFirstAyahIntoItsFolderAndPlaysIt() throws Exception {
        // The recitation is downloaded from the local stub servers, so they must be running before
        // play is pressed.
        StubServers.start();
        SurahActivity quran = open(QuranPageType.SURAH_TYPE, 1);
        // The file expected for surah 1, ayah 1, under the app's external files directory.
        File ayah = new File(quran.getExternalFilesDir(""), "iQibla/Versicles/.Audios/01/001/001.mp3");

        click(quran, R.id.surah_btn_speed);
        assertEquals("Speed 1.25x", text(quran, R.id.surah_btn_speed));
        click(quran, R.id.surah_btn_play);
        // Polls for up to 15 seconds of real time, running a frame every 50 ms, because the
        // download finishes in real time; the asserts below report a failure to reach "Playing
        // 1/7".
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && !"Playing 1/7".equals(text(quran, R.id.surah_txt_status)); Thread.sleep(50))
            AppMain.frame(quran);
        // A non-empty file shows the download completed by the time playback reached ayah 1 of 7.
        assertTrue(ayah.length() > 0);
        assertEquals("Playing 1/7", text(quran, R.id.surah_txt_status));
        assertEquals("Stop", text(quran, R.id.surah_btn_play));
        // A second press on the same button stops playback and restores the Play label.
        click(quran, R.id.surah_btn_play);
        assertEquals("Play", text(quran, R.id.surah_btn_play));

        // a dua without a recitation says so
        SurahActivity duas = open(QuranPageType.DUA_TYPE, 14);
        assertEquals("Amantu Dua", text(duas, R.id.surah_txt_header));
        click(duas, R.id.surah_btn_play);
        // Dua 14 has no recitation, so play shows this status line.
        assertEquals("This dua has no recitation.", text(duas, R.id.surah_txt_status));
    }
    //endregion
}
