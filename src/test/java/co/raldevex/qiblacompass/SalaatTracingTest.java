/*
 * Robolectric tests for the salaat tracking screen, opened from the hub menu. Tapping a day cell
 * steps one prayer through its states, save or a date jump writes the day as a semicolon-separated
 * string into SettingsInfo, and four counters total the states over the stored days. For a
 * purchased user, the backup writes an encrypted zip and shares it, and a restore reads it back
 * through the document picker. Each test reaches the screen through open, finds cells by their
 * "yyyyMMdd-prayer" tag and answers picker starts with deliver. tearDown nulls SettingsInfo's
 * static settingsInfo field after every test.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.tool.SettingsInfo;

import net.lingala.zip4j.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SalaatTracingTest {

    /**
     * Authority of the external-storage documents provider, used to build the tree and document
     * uris that stand in for picker answers.
     */
    private static final String DOCS = "com.android.externalstorage.documents";
    private Context ctx;
    private SettingsInfo settings;
    private MainActivity main;
    private String today;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        main = AppMain.startHub();
        settings = SettingsInfo.getInstance(ctx);
        // Locale.ENGLISH keeps the digits ASCII, so the key matches both the cell tags and the
        // keys the settings store is read with, e.g. "20240315".
        today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(SettingsInfo.class, "settingsInfo", null);
    }

    /**
     * Clicks every hub menu child whose text equals entry, so each child must be a TextView. The
     * activity the click started is built from its intent's class name. If nothing matched, next
     * is null and the lookup throws.
     */
    private Activity open(String entry) throws Exception {
        ViewGroup menu = main.findViewById(R.id.main_lyt_menu);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (entry.equals(((TextView) menu.getChildAt(i)).getText().toString())) menu.getChildAt(i).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // setup() runs the lifecycle up to resumed, and asSubclass fails fast if the started class
        // is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        AppMain.runClock(screen, 0.5);
        // the hub's and the splash's own starts (permission requests) are not this screen's
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ;
        return screen;
    }

    /** The cell of a prayer (1..5) in the row of a day (yyyyMMdd) that the list shows. */
    private TextView cell(Activity screen, String day, int prayer) {
        // findViewWithTag searches only the rows the RecyclerView has laid out, so a day scrolled
        // out of view fails the assertion with that day in the message.
        RecyclerView list = screen.findViewById(R.id.saltra_recyclerView_tracing);
        TextView cell = list.findViewWithTag(day + "-" + prayer);
        assertNotNull(day + " is not shown", cell);
        return cell;
    }

    /**
     * Looks the cell up again before each click rather than keeping one view, so each click
     * reaches whichever view holds the tag after the previous click.
     */
    private void tap(Activity screen, String day, int prayer, int times) {
        for (int i = 0; i < times; i++) {
            cell(screen, day, prayer).performClick();
            AppMain.runClock(screen, 0.5);
        }
    }

    private String totals(Activity screen) {
        // Counter order is true, truefake, false, womanspecial, joined by single spaces, e.g. "1 1
        // 0 0".
        int[] ids = {R.id.saltra_txt_true_count, R.id.saltra_txt_truefake_count, R.id.saltra_txt_false_count, R.id.saltra_txt_womanspecial_count};
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(((TextView) screen.findViewById(id)).getText()).append(' ');
        return sb.toString().trim();
    }

    /** What the screen starts next; the backup starts it from its own thread. */
    private Intent awaitStart(Activity screen) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about 5 s. Each round idles the main looper
        // so work the backup thread posts there can run. peek does not consume the start, so the
        // get below returns it, or null on timeout.
        for (int i = 0; i < 200 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The document picker the screen opened answers with the chosen uri, as the system does. */
    private void deliver(Activity screen, String action, Uri uri) throws InterruptedException {
        // Checks that the picker is the one expected before answering it. receiveResult hands
        // RESULT_OK and the uri to the screen's result handling, and the idle runs what that
        // posts.
        Intent pick = awaitStart(screen);
        assertEquals(action, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void markingAPrayerStoresItsStateAndUpdatesTheTotals() throws Exception {
        Activity screen = open("Salaat tracking");
        tap(screen, today, 1, 1);   // prayed on time
        tap(screen, today, 2, 2);   // on time, then late
        tap(screen, today, 3, 5);   // all four states and back to empty: the totals come back
        // State 1 counts under the first counter and state 2 under the second. The third cell's
        // five taps pass through states 1 to 4 and return to 0, so it adds nothing.
        assertEquals("1 1 0 0", totals(screen));
        screen.findViewById(R.id.saltra_txt_save).performClick();
        // One field per prayer in order 1..5, each holding the number of taps modulo 5.
        assertEquals("1;2;0;0;0", settings.getSalaatTracingDailyData(today));

        Activity again = open("Salaat tracking");
        // A reopened screen reads the saved string back. State 2 shows the same ✔ as state 1.
        assertEquals("✔", cell(again, today, 1).getText().toString());
        assertEquals("✔", cell(again, today, 2).getText().toString());
        assertEquals("", cell(again, today, 3).getText().toString());
        assertEquals("1 1 0 0", totals(again));
    }

    @Test
    public void jumpingToADateShowsThatDatesMarks() throws Exception {
        settings.setSalaatTracingDailyData("20240315", "3;0;4;0;1");
        Activity screen = open("Salaat tracking by date");
        tap(screen, today, 4, 1);   // not saved yet: the jump saves it
        screen.findViewById(R.id.saltra_img_change_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March and the jump goes to 20240315.
        dialog.updateDate(2024, 2, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppMain.runClock(screen, 0.5);

        // From "3;0;4;0;1": state 3 shows ✘, 0 shows nothing, 4 shows 🧕 and 1 shows ✔.
        assertEquals("✘", cell(screen, "20240315", 1).getText().toString());
        assertEquals("", cell(screen, "20240315", 2).getText().toString());
        assertEquals("🧕", cell(screen, "20240315", 3).getText().toString());
        assertEquals("✔", cell(screen, "20240315", 5).getText().toString());
        assertEquals("0;0;0;1;0", settings.getSalaatTracingDailyData(today));
    }

    @Test
    public void forAnUnpaidUserTheBackupShowsTheLock() throws Exception {
        Activity screen = open("Salaat tracking by date");
        // Without a purchase the lock covers the backup and the two backup actions have no click
        // listeners at all.
        View lock = screen.findViewById(R.id.saltra_lyt_backup_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertFalse(screen.findViewById(R.id.saltra_lyt_backup_to_phone).hasOnClickListeners());
        assertFalse(screen.findViewById(R.id.saltra_lyt_select_backup_file).hasOnClickListeners());

        lock.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Pro"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppMain.runClock(screen, 0.5);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Confirming the dialog only leads to the subscription screen, so no backup zip is written
        // to the files dir.
        assertFalse(new File(ctx.getFilesDir(), "iQiblaBackup.zip").exists());
    }

    @Test
    public void withAPurchaseABackupThenARestoreIntoEmptyDataGivesBackTheSameMarks() throws Exception {
        // Set before open so the screen builds its backup area unlocked, as the INVISIBLE lock
        // below confirms.
        settings.setRemoveAdsPurchased(true);
        settings.setSalaatTracingDailyData("20240229", "4;3;2;1;0");   // a leap day
        settings.setSalaatTracingDailyData("20250301", "0;0;1;0;0");   // the day after February in a common year
        Activity screen = open("Salaat tracking by date");
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.saltra_lyt_backup_lock).getVisibility());
        tap(screen, today, 1, 1);
        screen.findViewById(R.id.saltra_txt_save).performClick();

        screen.findViewById(R.id.saltra_lyt_backup_to_phone).performClick();
        // The tree answer points at the primary volume's Documents folder, so the zip is expected
        // under external storage at Documents/iQiblaBackup.zip.
        deliver(screen, Intent.ACTION_OPEN_DOCUMENT_TREE, DocumentsContract.buildTreeDocumentUri(DOCS, "primary:Documents"));
        File saved = new File(Environment.getExternalStorageDirectory(), "Documents/iQiblaBackup.zip");
        // zip4j's isEncrypted reports whether the archive's entries are encrypted.
        assertTrue(new ZipFile(saved).isEncrypted());

        // shared: the chooser gets the zip through the FileProvider
        screen.findViewById(R.id.saltra_lyt_backup_to_mail).performClick();
        Intent chooser = awaitStart(screen);
        // The chooser wraps the send intent in EXTRA_INTENT, and the zip's uri is that inner
        // intent's EXTRA_STREAM.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://co.raldevex.qiblacompass.provider/files/iQiblaBackup.zip", shared.toString());
        assertTrue(new ZipFile(new File(ctx.getFilesDir(), "iQiblaBackup.zip")).isEncrypted());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        // Every key starting with "salaatTracing" is removed, and commit writes synchronously, so
        // the restore starts from empty tracing data.
        for (String key : prefs.getAll().keySet()) if (key.startsWith("salaatTracing")) editor.remove(key);
        editor.commit();

        // a zip that is not the app's (not encrypted) is refused and restores nothing
        File plain = new File(ctx.getCacheDir(), "other.zip");
        // addFile without a password builds an unencrypted archive around the real backup file.
        new ZipFile(plain).addFile(saved);
        Uri plainUri = DocumentsContract.buildDocumentUri(DOCS, "primary:Download/other.zip");
        // Lets the content resolver open this uri as a stream of the plain zip, as a real provider
        // would.
        shadowOf(ctx.getContentResolver()).registerInputStream(plainUri, new FileInputStream(plain));
        screen.findViewById(R.id.saltra_lyt_select_backup_file).performClick();
        deliver(screen, Intent.ACTION_OPEN_DOCUMENT, plainUri);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString().contains("does not seem to be correct"));
        warning.dismiss();
        // The refusal restored nothing, so today's entry is still absent.
        assertNull(settings.getSalaatTracingDailyNullableData(today));

        Uri backupUri = DocumentsContract.buildDocumentUri(DOCS, "primary:Documents/iQiblaBackup.zip");
        shadowOf(ctx.getContentResolver()).registerInputStream(backupUri, new FileInputStream(saved));
        screen.findViewById(R.id.saltra_lyt_select_backup_file).performClick();
        deliver(screen, Intent.ACTION_OPEN_DOCUMENT, backupUri);
        AppMain.runClock(screen, 0.5);

        assertEquals("4;3;2;1;0", settings.getSalaatTracingDailyData("20240229"));
        assertEquals("0;0;1;0;0", settings.getSalaatTracingDailyData("20250301"));
        assertEquals("1;0;0;0;0", settings.getSalaatTracingDailyData(today));
        // The day after the leap day is not in the backup and stays absent.
        assertNull(settings.getSalaatTracingDailyNullableData("20240301"));
        assertEquals("✔", cell(screen, today, 1).getText().toString());
        // Counted over all restored days: state 1 appears once on 20240229, once on 20250301 and
        // once today, giving 3. States 2, 3 and 4 appear once each on 20240229, giving "3 1 1 1".
        assertEquals("3 1 1 1", totals(screen));
        assertEquals(3, settings.getSalaatTraceTrueCount());
    }
}
