/*
 * Robolectric tests for three hub screens: the khutbah list and reader, the daily quote card, and
 * the Quran translation radio. setUp grants permissions, nulls SermonReader's static
 * lastReadSermonList and starts the hub. open clicks a menu entry, and start builds the activity
 * that click started. rows reads the texts of the rows a list has laid out. Sermon tests switch
 * the language through SettingsInfo before opening, and the radio test collects every created
 * media player so it can check each stream's source and state.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.model.SermonReader;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;
import co.raldevex.qiblacompass.view.JustifiedTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SermonsQuoteRadioTest {

    private MainActivity hub;

    @Before
    public void setUp() {
        AppMain.grantPermissions(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(SermonReader.class, "lastReadSermonList", null);
        hub = AppMain.startHub();
    }

    /**
     * Clicks each menu child whose text equals entry. With no match, getNextStartedActivity
     * returns null and start throws.
     */
    private Activity open(String entry) throws Exception {
        ViewGroup menu = hub.findViewById(R.id.main_lyt_menu);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (entry.equals(((TextView) menu.getChildAt(i)).getText().toString())) menu.getChildAt(i).performClick();
        return start(shadowOf(hub).getNextStartedActivity());
    }

    /**
     * Static and intent-driven, so the notification test can start the screen that another
     * MainActivity started.
     */
    private static Activity start(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        AppMain.runClock(screen, 0.5);
        return screen;
    }

    /**
     * Reads only the children the RecyclerView has currently laid out, in layout order, not the
     * whole adapter. Each child must hold a TextView with textId.
     */
    private static List<String> rows(Activity screen, int listId, int textId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    private static String sermonText(Activity sermon) {
        // Asserting the detail panel is visible first keeps the check from passing on text left in
        // a hidden panel.
        assertEquals(View.VISIBLE, sermon.findViewById(R.id.sermon_lyt_sermon_detail).getVisibility());
        return ((JustifiedTextView) sermon.findViewById(R.id.sermon_txt_detail)).getText();
    }

    //region Sermons
    @Test
    public void theSermonListShowsTheStoredSermonsAndOneOpensItsText() throws Exception {
        Activity sermon = open("Khutbahs");
        assertEquals(List.of("The Value of Time", "Kindness to Parents", "Honesty in Trade"),
                rows(sermon, R.id.sermon_recyclerView_sermon, R.id.sermon_list_item_txt_title));

        ((RecyclerView) sermon.findViewById(R.id.sermon_recyclerView_sermon)).getChildAt(1).performClick();
        AppMain.runClock(sermon, 0.5);
        assertTrue(sermonText(sermon).startsWith("Dear believers! Your Lord has decreed"));

        // back returns to the list, search narrows it
        sermon.onBackPressed();
        assertEquals(View.INVISIBLE, sermon.findViewById(R.id.sermon_lyt_sermon_detail).getVisibility());
        ((EditText) sermon.findViewById(R.id.sermon_etxt_sermon_search)).setText("HONEST");
        AppMain.runClock(sermon, 0.5);
        assertEquals(List.of("Honesty in Trade"), rows(sermon, R.id.sermon_recyclerView_sermon, R.id.sermon_list_item_txt_title));
    }

    @Test
    public void theSermonFilesHostFillsTheListWhenFirebaseIsNotTheSource() throws Exception {
        StubServers.start();
        // A value of 0 turns Firebase off as the sermon source, after the stub servers are
        // started.
        PermissionsInfo.getInstance().setGetSermonsFromFirebase(0);
        Activity sermon = open("Khutbahs");
        // Waits up to 15 s, sleeping 50 ms between rounds and calling AppMain.frame each round,
        // until the list has rows. On timeout the loop just ends and the assertion below reports
        // the empty list.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && rows(sermon, R.id.sermon_recyclerView_sermon, R.id.sermon_list_item_txt_title).isEmpty(); Thread.sleep(50))
            AppMain.frame(sermon);
        assertEquals(List.of("The Value of Time", "Kindness to Parents", "Honesty in Trade"),
                rows(sermon, R.id.sermon_recyclerView_sermon, R.id.sermon_list_item_txt_title));
    }

    @Test
    public void theSearchIgnoresTurkishLetters() throws Exception {
        // Index 1 with tag "tr" selects the Turkish sermons, of which two are stored.
        SettingsInfo.getInstance(hub).setSelectedLanguageIndex(1);
        SettingsInfo.getInstance(hub).setSelectedLanguageTag("tr");
        Activity sermon = open("Khutbahs");
        assertEquals(2, rows(sermon, R.id.sermon_recyclerView_sermon, R.id.sermon_list_item_txt_title).size());

        ((EditText) sermon.findViewById(R.id.sermon_etxt_sermon_search)).setText("zamanin kiymeti");
        AppMain.runClock(sermon, 0.5);
        assertEquals(List.of("Zamanın Kıymeti"), rows(sermon, R.id.sermon_recyclerView_sermon, R.id.sermon_list_item_txt_title));
    }

    @Test
    public void aKhutbahNotificationOpensTheSermonOfItsIndex() throws Exception {
        // A hub started with the Sermon page type and index 3 opens the sermon screen straight
        // away, with no menu click.
        Intent route = new Intent(hub, MainActivity.class)
                .putExtra(SplashActivity.NOTIFICATION_PAGE_TYPE_KEY, SplashActivity.NotificationPageType.Sermon.getValue())
                .putExtra(SplashActivity.NOTIFICATION_INDEX_KEY, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, route).setup().get();
        Activity sermon = start(shadowOf(main).getNextStartedActivity());
        assertTrue(sermonText(sermon).startsWith("Dear believers! The honest and trustworthy merchant"));
    }

    @Test
    public void aLanguageWithoutStoredSermonsShowsTheFailureAndOkLeaves() throws Exception {
        // Index 11 with tag "de" is a language with no stored khutbahs, so loading fails with a
        // dialog.
        SettingsInfo.getInstance(hub).setSelectedLanguageIndex(11);
        SettingsInfo.getInstance(hub).setSelectedLanguageTag("de");
        Activity sermon = open("Khutbahs");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Khutbahs could not be loaded.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button ends the screen, and one frame lets the finish take effect.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppMain.frame(sermon);
        assertTrue(sermon.isFinishing());
    }
    //endregion

    //region Daily quote
    @Test
    public void theQuoteCardShowsTheStoredQuoteAndSharesAsAnImage() throws Exception {
        Activity quote = open("Daily quote");
        String content = "The best of you are those who are best to their families.";
        assertEquals(content, ((TextView) quote.findViewById(R.id.dailyquote_txt_content)).getText().toString());
        assertEquals("Prophet Muhammad (Tirmidhi)", ((TextView) quote.findViewById(R.id.dailyquote_txt_owner)).getText().toString());
        // the 2x4 widget reads the same quote
        assertEquals(content, SettingsInfo.getInstance(quote).getDailyQuoteContent());

        quote.findViewById(R.id.dailyquote_btn_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT carries the image uri in EXTRA_STREAM.
        Intent shared = shadowOf(quote).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("co.raldevex.qiblacompass.provider", image.getAuthority());
        // The uri path starts with "/ext/", and what follows it is resolved under the app's
        // external files dir. A non-null decode proves a real bitmap was written there.
        File file = new File(quote.getExternalFilesDir(""), image.getPath().replaceFirst("^/ext/", ""));
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }

    @Test
    public void aProBackgroundStaysLockedForAnUnpaidUser() throws Exception {
        Activity quote = open("Daily quote");
        View background = quote.findViewById(R.id.dailyquote_lyt_background);
        View lock = quote.findViewById(R.id.dailyquote_lyt_upper_chooser_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        // The pro background chooser does nothing for an unpaid user, while the free chooser 3
        // sets a background.
        quote.findViewById(R.id.dailyqueto_lyt_back_chooser_up_1).performClick();
        assertNull(background.getBackground());
        quote.findViewById(R.id.dailyqueto_lyt_back_chooser3).performClick();
        assertNotNull(background.getBackground());

        lock.performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(quote).getNextStartedActivity().getComponent().getClassName());
    }
    //endregion

    //region Radio
    private static String url(ShadowMediaPlayer player) {
        // Reads the private dataSource field of the player's DataSource, which is the stream
        // address the screen set.
        return ReflectionHelpers.getField(player.getDataSource(), "dataSource");
    }

    @Test
    public void choosingARadioRowPlaysItsStream() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports a 60000 ms duration with a zero preparation delay. The create
        // listener stores each player's shadow in creation order, so index 0 is the first row's
        // player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity radio = open("Quran translation radio");
        assertEquals(List.of("Elmalılı Hamdi Yazır", "Diyanet Vakfı", "Suat Yıldırım", "Hamdi Döndüren"),
                rows(radio, R.id.radio_recyclerView, R.id.radio_list_item_txt_text));

        RecyclerView list = radio.findViewById(R.id.radio_recyclerView);
        list.getChildAt(0).performClick();
        AppMain.runClock(radio, 0.1);
        // The first row's address must be one of parts 01 to 30 in that archive, e.g. 07.CUZ.mp3.
        // The part itself is not pinned, and the failure message is the address.
        assertTrue(url(players.get(0)), url(players.get(0)).matches("https://archive\\.org/download/elmali_hamdi_yazir_meali/(0[1-9]|[12][0-9]|30)\\.CUZ\\.mp3"));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // another row stops the first stream
        list.getChildAt(1).performClick();
        AppMain.runClock(radio, 0.1);
        // END means the first player was released, not merely paused, when the second row was
        // chosen.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertTrue(url(players.get(1)).startsWith("https://archive.org/download/Diyanet_vakfi_meali/"));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }
    //endregion
}
