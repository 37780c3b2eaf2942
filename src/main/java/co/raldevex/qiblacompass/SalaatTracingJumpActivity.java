/*
 * Shows a scrollable table of daily prayer-tracking rows centred on a date. Tapping a cell moves
 * its mark on and adjusts four running totals, which the save button writes through SettingsInfo
 * together with the changed rows. createTracingList builds a 27-day window and installs the
 * cell-tap handler, and loadMore extends the window at either end for the paging buttons and
 * scrolling. When commonFunctions.checkAdsStatus() allows it, createBackupFile exports every day
 * from 1980 to 2030 as offset CSV values inside a password-protected zip. readSelectedBackupFile
 * imports such a zip, rewriting stored days and recounting the totals.
 */
package co.raldevex.qiblacompass;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.SalaatTracingListAdapter;
import co.raldevex.qiblacompass.model.SalaatDailyTracing;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;
import co.raldevex.qiblacompass.util.FileUtil;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class SalaatTracingJumpActivity extends BaseActivity
{
    //region Properties
    protected SettingsInfo settingsInfo;
    /**
     * Obtained in onCreate; its isEnableAppLovin() flag decides which of the two banner
     * implementations createAdView builds.
     */
    protected PermissionsInfo permissionsInfo;
    /**
     * Supplies the background image, ad-status checks, localized digit conversion and the OK
     * label; created in onCreate with this activity as its context.
     */
    private CommonFunctions commonFunctions;

    /**
     * Plays the enter transition in onCreate and the matching exit transition in onBackPressed.
     */
    private ActivityAnimator activityAnimator;
    private FrameLayout lyt_main_container, lyt_backup_lock;
    /**
     * Backup controls: the create button toggles a sliding menu holding the phone and mail
     * destinations, and the select button opens the document picker for an import.
     */
    private LinearLayout lyt_create_backup_file, lyt_backup_destinations, lyt_backup_to_phone, lyt_backup_to_mail, lyt_select_backup_file;
    /**
     * Legend widgets. Each symbol, label and count group uses the adapter's symbol and colour at
     * one index: 0 true, 1 true-fake, 2 false, 3 woman-special.
     */
    private TextView txt_save, txt_true_count, txt_false_count, txt_truefake_count, txt_womanspecial_count, txt_true_symbol, txt_false_symbol, txt_truefake_symbol, txt_womanspecial_symbol, txt_true, txt_false, txt_truefake, txt_womanspecial;
    private ImageButton btn_next_page, btn_pre_page;
    private ImageView btn_img_save, img_change_date;
    /**
     * Column headers for the table; txt_selected_zip is reset to a placeholder pattern whenever an
     * export starts.
     */
    private TextView txt_col_header_1, txt_col_header_2, txt_col_header_3, txt_col_header_4, txt_col_header_5, txt_col_header_6, txt_selected_zip;
    /**
     * Shown while createBackupFile's worker thread writes the CSV and zip, and hidden again from
     * that thread through runOnUiThread.
     */
    private ProgressBar progress_bar;
    private RecyclerView recyclerView_salaatTracing;
    /**
     * Kept as a field because the paging buttons and the scroll listener query its visible
     * positions; onCreate gives it a slower smooth scroll.
     */
    private LinearLayoutManager layoutManagerForTracingList;
    /**
     * Created by the first createTracingList call and reused afterwards; later calls only swap its
     * data list and notify it.
     */
    private SalaatTracingListAdapter tracingListAdapter;
    private ImageButton btn_back, btn_remove_ads;
    /**
     * Only one of the two banner views is created, depending on createAdView, so destroyBannerAd
     * null-checks both.
     */
    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;

    /**
     * Request codes route results back to the action that started them. Codes 1 and 2 resume
     * export or import after a permission grant, and codes 3 and 4 deliver the chosen backup file
     * or target folder.
     */
    private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_BACKUP_FILE = 1;
    private final int READ_EXTERNAL_STORAGE_REQUEST_CODE_BACKUP_FILE = 2;
    private final int READ_BACKUP_FILE_REQUEST_CODE = 3;
    private final int SAVE_BACKUP_FILE_REQUEST_CODE = 4;
    /**
     * Rows on each side of the chosen date. createTracingList builds 13 + 1 + 13 = 27 rows, so row
     * index 13 is always the chosen date right after a rebuild.
     */
    private final int HALF_LIST_ELEMENT_COUNT = 13;
    /**
     * Page size used by the paging buttons until the first load measures how many rows actually
     * fit on screen.
     */
    private final int DEFAULT_VISIBLE_ITEM_COUNT = 10;
    /**
     * Format shown in each row. loadMore parses the edge row's shown date back with this same
     * pattern, so the display format and the parse must stay identical.
     */
    private final String SHOWN_DATE_FORMAT = "dd.MM.yyyy";
    /**
     * Key format for per-day data in SettingsInfo: four-digit year, two-digit month, two-digit
     * day. The backup export and import build the same keys by hand with zero padding.
     */
    private final String SAVED_DATE_FORMAT = "yyyyMMdd";
    /**
     * Base name of the backup zip. shareBackupFile and copyBackupFileToSelectedPath append .zip to
     * it, while createBackupFile writes to a literal path that must spell the same name.
     */
    private final String NT_TRACKER_REQUIRED_FNAME = "iQiblaBackup";
    /**
     * Applied when the zip is written and set again before extracting on import, so a backup can
     * only be imported while both sides use this same value.
     */
    private final String NT_TRACKER_BACKUP_PASS = "iQiblaHello123";
    /**
     * Name of the CSV placed in the zip. The import looks for exactly this file name after
     * extracting and shows the wrong-file warning if it is absent.
     */
    private final String NT_TRACKER_BACKUP_CSV_FNAME = "TrackerBackupDecoded.csv";
    /**
     * Splits the stored per-day string into column values when rows are built, and joins them
     * again when the import rebuilds a day's string.
     */
    public static final String COLUMN_DATA_SEPERATOR = ";";

    /**
     * February is listed with 29 days, so the export and import loops visit day 29 and then skip
     * it when the year is not divisible by 4. A year therefore spans 366 days when year % 4 == 0
     * and 365 otherwise.
     */
    private final int[] MONTH_DAYS_LIST = new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private int selectedLanguageIndex;
    /**
     * Header colours indexed by the selected background image. Only indices 0 to 4 exist, so a
     * larger stored index would throw in onCreate.
     */
    private int[] backgroundColorList = new int[]{R.color.time_table_blue, R.color.salaattracing_gray_header, R.color.time_table_green, R.color.time_table_blue, R.color.time_table_green};

    /**
     * Running totals shown in the legend. The cell-tap handler adjusts them, save writes them to
     * SettingsInfo, and a backup import recounts them from the file.
     */
    private int salaatTraceTrueCount;
    private int salaatTraceFalseCount;
    private int salaatTraceTrueFakeCount;
    private int salaatTraceWomanSpecialityCount;

    /**
     * Set only while loadMore runs its insertion loop; the scroll listener checks it and does not
     * start another load while it is set.
     */
    private boolean isLoadingMore;
    /**
     * Starts at the default and is replaced by the first load's measurement. The next and previous
     * buttons move by this many rows, and the scroll listener loads half of it.
     */
    private int visibleItemCount = DEFAULT_VISIBLE_ITEM_COUNT;
    /**
     * Set after the first onStart has scheduled the layout adjustments, so later onStart calls
     * skip them.
     */
    private boolean isFirstOnStartRun;
    /**
     * Slide distance for the backup destination buttons: 8/7 of the phone button's measured width,
     * using integer division before the float conversion. A 140-px button gives 160.
     */
    private float backupOptionButtonMovingLength;
    /**
     * Records whether the destination buttons are slid in, so the create button can toggle between
     * opening and closing.
     */
    private boolean backupOptionsMenuIsOpen;
    /**
     * Theme passed to the date picker; configureThemeChanges replaces it to match the selected
     * background.
     */
    private int dateDialogTheme = R.style.BlueDialogTheme;
    //endregion

    private enum BackupFileActions { SAVE_TO_PHONE, SHARE }

    //region Page Events
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salaat_tracing_jump);

        activityAnimator = new ActivityAnimator();
        // Starts the enter transition; onBackPressed plays the reverse one.
        activityAnimator.PullRightPushLeft(this);

        createSaalatTracingOpenedFirebaseEvent();
        settingsInfo = SettingsInfo.getInstance(this);
        permissionsInfo = PermissionsInfo.getInstance();
        commonFunctions = new CommonFunctions(this);
        lyt_main_container = findViewById(R.id.saltra_lyt_main_container);
        lyt_backup_lock = findViewById(R.id.saltra_lyt_backup_lock);
        lyt_create_backup_file = findViewById(R.id.saltra_lyt_create_backup_file);
        lyt_backup_destinations = findViewById(R.id.saltra_lyt_backup_destinations);
        lyt_backup_to_phone = findViewById(R.id.saltra_lyt_backup_to_phone);
        lyt_backup_to_mail = findViewById(R.id.saltra_lyt_backup_to_mail);
        lyt_select_backup_file = findViewById(R.id.saltra_lyt_select_backup_file);

        txt_save = findViewById(R.id.saltra_txt_save);
        txt_true_count = findViewById(R.id.saltra_txt_true_count);
        txt_false_count = findViewById(R.id.saltra_txt_false_count);
        txt_truefake_count = findViewById(R.id.saltra_txt_truefake_count);
        txt_womanspecial_count = findViewById(R.id.saltra_txt_womanspecial_count);

        txt_true_symbol = findViewById(R.id.saltra_txt_true_symbol);
        txt_false_symbol = findViewById(R.id.saltra_txt_false_symbol);
        txt_truefake_symbol = findViewById(R.id.saltra_txt_truefake_symbol);
        txt_womanspecial_symbol = findViewById(R.id.saltra_txt_womanspecial_symbol);

        txt_true = findViewById(R.id.saltra_txt_true);
        txt_false = findViewById(R.id.saltra_txt_false);
        txt_truefake = findViewById(R.id.saltra_txt_truefake);
        txt_womanspecial = findViewById(R.id.saltra_txt_womanspecial);

        btn_next_page = findViewById(R.id.saltra_btn_next_page);
        btn_pre_page = findViewById(R.id.saltra_btn_pre_page);
        btn_img_save = findViewById(R.id.saltra_btn_img_save);
        img_change_date = findViewById(R.id.saltra_img_change_date);

        txt_col_header_1 = findViewById(R.id.saltra_txt_col_header_1);
        txt_col_header_2 = findViewById(R.id.saltra_txt_col_header_2);
        txt_col_header_3 = findViewById(R.id.saltra_txt_col_header_3);
        txt_col_header_4 = findViewById(R.id.saltra_txt_col_header_4);
        txt_col_header_5 = findViewById(R.id.saltra_txt_col_header_5);
        txt_col_header_6 = findViewById(R.id.saltra_txt_col_header_6);

        txt_selected_zip = findViewById(R.id.saltra_txt_selected_zip);

        progress_bar = findViewById(R.id.saltra_progress_bar);
        recyclerView_salaatTracing = findViewById(R.id.saltra_recyclerView_tracing);
        // Item changes do not alter the RecyclerView's own size, which lets it skip relayout of
        // the container on inserts and updates.
        recyclerView_salaatTracing.setHasFixedSize(true);

        btn_back = findViewById(R.id.saltra_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Goes through onBackPressed so the exit transition also runs for the on-screen
                // back button.
                onBackPressed();
            }
        });

        btn_remove_ads = findViewById(R.id.saltra_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                createRemoveAdsClickedFirebaseEvent();
                openSubscriptionPage(SalaatTracingJumpActivity.this);
            }
        });

        txt_save.setTypeface(scienceFairFont);
        txt_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                createSaveClickedFirebaseEvent();
                // Only rows flagged as changed by the cell-tap handler are written, and their flag
                // is cleared so a second save does not rewrite them. The four totals are written
                // on every save, even when no row changed.
                List<SalaatDailyTracing> tracingDataList = tracingListAdapter.getDataList();
                for (int i = 0; i < tracingDataList.size(); i++)
                {
                    SalaatDailyTracing dailyTracing = tracingDataList.get(i);
                    if (dailyTracing.isChanged())
                    {
                        settingsInfo.setSalaatTracingDailyData(dailyTracing.getSavedDate(), dailyTracing.getTraceListStr());
                        dailyTracing.setChanged(false);
                    }
                }
                settingsInfo.setSalaatTraceTrueCount(salaatTraceTrueCount);
                settingsInfo.setSalaatTraceFalseCount(salaatTraceFalseCount);
                settingsInfo.setSalaatTraceTrueFakeCount(salaatTraceTrueFakeCount);
                settingsInfo.setSalaatTraceWomanSpecialityCount(salaatTraceWomanSpecialityCount);
                // The button stays disabled until the next cell tap enables it again.
                setSaveButtonEnable(false);

                String[] messageValues = getSavedMessage();
                // Only the first entry of getSavedMessage is shown; the OK label it also returns
                // is not used here.
                Toast.makeText(SalaatTracingJumpActivity.this, messageValues[0], Toast.LENGTH_SHORT).show();
            }
        });

        img_change_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Runs the save handler first, so edits made in the current window are stored
                // before createTracingList replaces the rows with the new date's window.
                txt_save.performClick();
                Calendar currentCalendar = Calendar.getInstance();
                int year = currentCalendar.get(Calendar.YEAR);
                int month = currentCalendar.get(Calendar.MONTH);
                int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
                // Opens on today's date, styled by the theme configureThemeChanges chose.
                DatePickerDialog dialog = new DatePickerDialog(SalaatTracingJumpActivity.this, dateDialogTheme, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                    {
                        // Calendar.getInstance keeps the current time of day and only year, month
                        // and day are replaced. That is all the day keys use; month is 0-based in
                        // both DatePicker and Calendar.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Date selectedDate = calendar.getTime();
                        // Passing false reuses the existing adapter and centres the chosen date
                        // using the measured page size, instead of repeating the first-load setup.
                        createTracingList(selectedDate, false);
                    }
                }, year, month, day);
                dialog.show();
            }
        });

        Resources resources = getResources();
        // Index into every localized string array below, so each of those arrays must have an
        // entry at this position.
        selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();

        String[] language_save_text = resources.getStringArray(R.array.save_text);
        txt_save.setText(language_save_text[selectedLanguageIndex]);
        // The icon is shown in place of the save label when the localized text has no characters.
        // Otherwise it is INVISIBLE, which keeps its space.
        if ("".equals(language_save_text[selectedLanguageIndex])) btn_img_save.setVisibility(View.VISIBLE);
        else btn_img_save.setVisibility(View.INVISIBLE);

        String[] language_true_text = resources.getStringArray(R.array.salaat_true_text);
        txt_true.setText(language_true_text[selectedLanguageIndex]);
        String[] language_truefake_text = resources.getStringArray(R.array.salaat_truefake_text);
        txt_truefake.setText(language_truefake_text[selectedLanguageIndex]);
        String[] language_false_text = resources.getStringArray(R.array.salaat_false_text);
        txt_false.setText(language_false_text[selectedLanguageIndex]);
        String[] language_womanspecial_text = resources.getStringArray(R.array.salaat_womanspecial_text);
        txt_womanspecial.setText(language_womanspecial_text[selectedLanguageIndex]);

        String[] language_header_col_1 = resources.getStringArray(R.array.salaat_header_col_1);
        txt_col_header_1.setText(language_header_col_1[selectedLanguageIndex]);
        String[] language_header_col_2 = resources.getStringArray(R.array.salaat_tracing_header_col_2);
        // Indices 1 and 3 show a fixed header text instead of the array entry.
        if (selectedLanguageIndex == 1 || selectedLanguageIndex == 3) txt_col_header_2.setText("Sabah");
        else txt_col_header_2.setText(language_header_col_2[selectedLanguageIndex]);
        String[] language_header_col_3 = resources.getStringArray(R.array.salaat_tracing_header_col_3);
        // These headers swap specific lowercase letters for capitals by exact match or by replace,
        // rather than upper-casing the whole string.
        if ("Öğle".equals(language_header_col_3[selectedLanguageIndex])) txt_col_header_3.setText("ÖĞLE");
        else txt_col_header_3.setText(language_header_col_3[selectedLanguageIndex]);
        String[] language_header_col_4 = resources.getStringArray(R.array.salaat_tracing_header_col_4);
        if ("İkindi".equals(language_header_col_4[selectedLanguageIndex])) txt_col_header_4.setText("İKİNDİ");
        else txt_col_header_4.setText(language_header_col_4[selectedLanguageIndex]);
        String[] language_header_col_5 = resources.getStringArray(R.array.salaat_tracing_header_col_5);
        if (language_header_col_5[selectedLanguageIndex].contains("ş")) txt_col_header_5.setText(language_header_col_5[selectedLanguageIndex].replace("ş", "Ş"));
        else txt_col_header_5.setText(language_header_col_5[selectedLanguageIndex]);
        String[] language_header_col_6 = resources.getStringArray(R.array.salaat_tracing_header_col_6);
        // Only the first matching rule applies, so a text containing both letters gets only the
        // first one replaced.
        if (language_header_col_6[selectedLanguageIndex].contains("ş")) txt_col_header_6.setText(language_header_col_6[selectedLanguageIndex].replace("ş", "Ş"));
        else if (language_header_col_6[selectedLanguageIndex].contains("ı")) txt_col_header_6.setText(language_header_col_6[selectedLanguageIndex].replace("ı", "I"));
        else txt_col_header_6.setText(language_header_col_6[selectedLanguageIndex]);

        txt_col_header_1.setTypeface(scienceFairFont);
        txt_col_header_2.setTypeface(scienceFairFont);
        txt_col_header_3.setTypeface(scienceFairFont);
        txt_col_header_4.setTypeface(scienceFairFont);
        txt_col_header_5.setTypeface(scienceFairFont);
        txt_col_header_6.setTypeface(scienceFairFont);

        // One colour, chosen by the background image index, is applied to all six headers.
        int color = backgroundColorList[settingsInfo.getSelectedBackgroundImage()];
        txt_col_header_1.setBackgroundResource(color);
        txt_col_header_2.setBackgroundResource(color);
        txt_col_header_3.setBackgroundResource(color);
        txt_col_header_4.setBackgroundResource(color);
        txt_col_header_5.setBackgroundResource(color);
        txt_col_header_6.setBackgroundResource(color);

        // Overrides smooth scrolling so that the paging buttons scroll more slowly than the
        // library default.
        layoutManagerForTracingList = new LinearLayoutManager(this)
        {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
            {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(getApplicationContext())
                {
                    private static final float SPEED = 40f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
                    {
                        // Returns milliseconds per pixel as 40 / densityDpi. On a 480-dpi screen a
                        // 1000-px scroll takes about 83 ms, against about 52 ms with
                        // LinearSmoothScroller's default factor of 25.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        recyclerView_salaatTracing.setLayoutManager(layoutManagerForTracingList);
        // Starts disabled because nothing has been edited yet.
        setSaveButtonEnable(false);
        createAdView();
        commonFunctions.changeBackgroundImage(lyt_main_container);
        prepareTalkBack();

        //Load Data
        salaatTraceTrueCount = settingsInfo.getSalaatTraceTrueCount();
        // Totals are loaded before the list is built, so the first cell tap adjusts the stored
        // values rather than zeros.
        salaatTraceTrueFakeCount = settingsInfo.getSalaatTraceTrueFakeCount();
        salaatTraceFalseCount = settingsInfo.getSalaatTraceFalseCount();
        salaatTraceWomanSpecialityCount = settingsInfo.getSalaatTraceWomanSpecialityCount();
        // Must run before prepareCountTexts, which reads symbols and colours from the adapter that
        // this first call creates.
        createTracingList(Calendar.getInstance().getTime(), true);
        prepareCountTexts();

        printSalaatTraceCounts();
        configureThemeChanges();
        // Backup controls are wired only when checkAdsStatus returns true. Otherwise the lock
        // overlay stays visible, and tapping it explains the restriction and offers the
        // subscription page.
        if (commonFunctions.checkAdsStatus()) initializeBackupListeners();
        else
        {
            lyt_backup_lock.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String[] warningMessages = getZipBlockerWarningMessage();
                    String okText = commonFunctions.getOkeyText(settingsInfo.getSelectedLanguageIndex());

                    AlertDialog alertDialog = new AlertDialog.Builder(SalaatTracingJumpActivity.this).create();
                    alertDialog.setTitle("");
                    // Index 0 of the warning is the message and index 1 the negative button label;
                    // the positive button dismisses the dialog and opens the subscription page.
                    alertDialog.setMessage(warningMessages[0]);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            openSubscriptionPage(SalaatTracingJumpActivity.this);
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, warningMessages[1], new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        }

        //Listeners
        btn_next_page.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // lastVisibleItemIndex receives the first visible position. If one more page
                // reaches the end, a page of new days is appended; otherwise the list scrolls to
                // first + 2·page − 1. With first 20, page 10 and 40 items the target is 39, while
                // first 32 gives 42 ≥ 40, so 10 days are appended.
                int nextLastVisibleItemIndex, lastVisibleItemIndex = layoutManagerForTracingList.findFirstVisibleItemPosition();
                int itemCount = layoutManagerForTracingList.getItemCount();
                if ((lastVisibleItemIndex + visibleItemCount) >= itemCount) loadMore(visibleItemCount, false, true);
                else
                {
                    nextLastVisibleItemIndex = lastVisibleItemIndex + (visibleItemCount * 2) - 1;
                    recyclerView_salaatTracing.smoothScrollToPosition(nextLastVisibleItemIndex);
                }
            }
        });

        btn_pre_page.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int firstVisibleItemIndex = layoutManagerForTracingList.findFirstVisibleItemPosition();
                // Scrolls one page up. When that would go before row 0, a page of earlier days is
                // prepended and the list jumps to the top instead. First 7 with page 10 gives −3,
                // so 10 days are loaded.
                int firstTargetItemIndex = firstVisibleItemIndex - visibleItemCount;
                if (firstTargetItemIndex >= 0) recyclerView_salaatTracing.smoothScrollToPosition(firstTargetItemIndex);
                else loadMore(visibleItemCount, true, true);
            }
        });

        btn_img_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The icon reuses the text label's handler so both save in the same way.
                txt_save.performClick();
            }
        });
    }

    /**
     * Runs its layout fixes only on the first onStart. A worker thread waits 200 ms so the views
     * have been measured. Then, on the UI thread, the four legend symbols are made as tall as the
     * shortest one and the backup destination buttons are parked to the left before their
     * container is revealed.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if (!isFirstOnStartRun)
        {
            Thread t = new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        sleep(200);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                int minHeight = txt_true_symbol.getHeight();
                                if (minHeight > txt_truefake_symbol.getHeight()) minHeight = txt_truefake_symbol.getHeight();
                                if (minHeight > txt_false_symbol.getHeight()) minHeight = txt_false_symbol.getHeight();
                                if (minHeight > txt_womanspecial_symbol.getHeight()) minHeight = txt_womanspecial_symbol.getHeight();

                                // New LinearLayout.LayoutParams keep the measured width and
                                // replace whatever params these views had before.
                                txt_true_symbol.setLayoutParams(new LinearLayout.LayoutParams(txt_true_symbol.getWidth(), minHeight));
                                txt_truefake_symbol.setLayoutParams(new LinearLayout.LayoutParams(txt_truefake_symbol.getWidth(), minHeight));
                                txt_false_symbol.setLayoutParams(new LinearLayout.LayoutParams(txt_false_symbol.getWidth(), minHeight));
                                txt_womanspecial_symbol.setLayoutParams(new LinearLayout.LayoutParams(txt_womanspecial_symbol.getWidth(), minHeight));

                                int backupPhoneButtonWidth = lyt_backup_to_phone.getMeasuredWidth();
                                // Computed here because the button has no measured width until
                                // layout has run.
                                backupOptionButtonMovingLength = backupPhoneButtonWidth * 8 / 7;
                                Log.e("Saltra", "X:"+lyt_backup_to_phone.getX() +"X2:"+lyt_backup_to_mail.getX()  + "W:"  + lyt_backup_to_phone.getMeasuredWidth() + "L:" + backupOptionButtonMovingLength);
                                // Both buttons start one slide length to the left.
                                // closeBackupOptions later works through translationX, moving mail
                                // two lengths and phone one.
                                lyt_backup_to_phone.setX(backupOptionButtonMovingLength * -1);
                                lyt_backup_to_mail.setX(backupOptionButtonMovingLength * -1);
                                // Revealed only after the buttons have been moved, so the
                                // container first appears with them already parked.
                                lyt_backup_destinations.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    catch (InterruptedException ignored) {}
                }
            };
            t.start();

            isFirstOnStartRun = true;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super so the exit transition applies to the activity that is finishing.
        activityAnimator.PullLeftPushRight(this);
    }
    //endregion

    @Override
    public void onRemoveAdsActivated() { hideAds(); }

    //region Private Methods
    private void configureThemeChanges()
    {
        // Picks the date-picker theme, calendar icon and save-button background from the
        // background index. Indices 1, 2 and 4 have their own entries and every other index uses
        // the default. The cast requires txt_save's parent to be a FrameLayout.
        switch (settingsInfo.getSelectedBackgroundImage())
        {
            case 1:
                dateDialogTheme = R.style.GspaceDialogTheme;
                img_change_date.setImageResource(R.drawable.gotodate_calendar_blue);
                ((FrameLayout)txt_save.getParent()).setBackgroundResource(R.drawable.rounded_gray_background);
                break;
            case 2:
                dateDialogTheme = R.style.GreenDialogTheme;
                img_change_date.setImageResource(R.drawable.gotodate_calendar_green);
                ((FrameLayout)txt_save.getParent()).setBackgroundResource(R.drawable.rounded_green_background);
                break;
            case 4:
                dateDialogTheme = R.style.GreenDialogTheme;
                img_change_date.setImageResource(R.drawable.gotodate_calendar_yellow);
                ((FrameLayout)txt_save.getParent()).setBackgroundResource(R.drawable.rounded_green_background);
                break;
            default:
                dateDialogTheme = R.style.BlueDialogTheme;
                img_change_date.setImageResource(R.drawable.gotodate_calendar_gspace);
                ((FrameLayout)txt_save.getParent()).setBackgroundResource(R.drawable.rounded_blue_button_background);
                break;
        }
    }

    /**
     * Rebuilds the list as 27 consecutive days centred on selectedDate, splitting each day's
     * stored string into column values. The first call creates the adapter with the cell-tap
     * handler, and later calls replace its data.
     */
    private void createTracingList(Date selectedDate, boolean isFirstLoading)
    {
        Date lowerDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        // Starts 13 days before the selected date; the loop then steps forward one day 27 times,
        // ending 13 days after it.
        calendar.add(Calendar.DAY_OF_YEAR, -1 * HALF_LIST_ELEMENT_COUNT);
        String date, savedDate, salaatDailyData;
        List<SalaatDailyTracing> salaatDailyTracingList = new ArrayList<>();
        SalaatDailyTracing salaatDailyTracing;
        SimpleDateFormat sdf_shownDate = new SimpleDateFormat(SHOWN_DATE_FORMAT, Locale.ENGLISH);
        SimpleDateFormat sdf_savedDate = new SimpleDateFormat(SAVED_DATE_FORMAT, Locale.ENGLISH);
        for (int i = 0; i < HALF_LIST_ELEMENT_COUNT * 2 + 1; i++)
        {
            lowerDate = calendar.getTime();
            date = sdf_shownDate.format(lowerDate);
            savedDate = sdf_savedDate.format(lowerDate);
            salaatDailyData = settingsInfo.getSalaatTracingDailyData(savedDate);
            salaatDailyTracing = new SalaatDailyTracing(date, savedDate);
            // Each stored string becomes the row's column values; the save handler writes the row
            // back under the same key.
            salaatDailyTracing.setTraceList(salaatDailyData.split(COLUMN_DATA_SEPERATOR));
            salaatDailyTracingList.add(salaatDailyTracing);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        if (tracingListAdapter == null)
        {
            //Listener On Row Click used to change the value of the column when user tap it.
            View.OnClickListener onRowClickListener = new View.OnClickListener()
            {
                // Each cell carries a tag of the form savedDate-column with a 1-based column
                // number, so a tag ending in -3 edits column index 2. Untagged views and tags
                // without a dash are ignored.
                @Override
                public void onClick(View view)
                {
                    Object selectedCellInfo = view.getTag();
                    if(selectedCellInfo != null)
                    {
                        Log.e("TraceList","row clicked..");
                        String[] tagInfos = ((String)selectedCellInfo).split("-");
                        if(tagInfos != null)
                        {
                            if(tagInfos.length > 1)
                            {
                                //Get Row Index and Update Value
                                List<SalaatDailyTracing> dailyTracingList = tracingListAdapter.getDataList();
                                SalaatDailyTracing dailyTracing = null;
                                String savedDate = tagInfos[0];
                                int rowIndex = 0, columnIndex;
                                for (int i = 0; i < dailyTracingList.size(); i++)
                                {
                                    // Linear search by key; if a key appeared twice, the last
                                    // match would be the row edited.
                                    if (savedDate.equals(dailyTracingList.get(i).getSavedDate()))
                                    {
                                        dailyTracing = dailyTracingList.get(i);
                                        rowIndex = i;
                                    }
                                }
                                // A key that is no longer in the list leaves the totals and rows
                                // unchanged.
                                if(dailyTracing == null) return;
                                try
                                {
                                    columnIndex = Integer.parseInt(tagInfos[1]) - 1;
                                }
                                catch (NumberFormatException e)
                                {
                                    Log.e("Salaat", "Row - column int parsing error: " + e.getMessage());
                                    return;
                                }

                                try
                                {
                                    String traceValue = dailyTracing.getTraceListElement(columnIndex);
                                    if(traceValue != null)
                                    {
                                        int trace = Integer.parseInt(traceValue);
                                        // Totals follow the tapped value: 0 adds to true, 1 moves
                                        // one from true to true-fake, 2 from true-fake to false, 3
                                        // from false to woman-special, and 4 removes one from
                                        // woman-special. Decrements stop at zero. This matches the
                                        // import's counting, and stays consistent only if
                                        // getNextTrace advances 0→1→2→3→4→0.
                                        if (trace == 0) salaatTraceTrueCount++;
                                        else if (trace == 1)
                                        {
                                            if (salaatTraceTrueCount > 0) salaatTraceTrueCount--;
                                            salaatTraceTrueFakeCount++;
                                        }
                                        else if (trace == 2)
                                        {
                                            if (salaatTraceTrueFakeCount > 0) salaatTraceTrueFakeCount--;
                                            salaatTraceFalseCount++;
                                        }
                                        else if (trace == 3)
                                        {
                                            if (salaatTraceFalseCount > 0) salaatTraceFalseCount--;
                                            salaatTraceWomanSpecialityCount++;
                                        }
                                        else if (trace == 4)
                                        {
                                            if (salaatTraceWomanSpecialityCount > 0) salaatTraceWomanSpecialityCount--;
                                        }
                                        // The row is marked changed so the save handler writes it,
                                        // only that row is rebound, and the save button is
                                        // enabled.
                                        dailyTracing.setTraceListElement(columnIndex, "" + dailyTracing.getNextTrace(trace));
                                        dailyTracing.setChanged(true);
                                        tracingListAdapter.notifyItemChanged(rowIndex);
                                        printSalaatTraceCounts();
                                        setSaveButtonEnable(true);
                                    }
                                } //Invalid Column Data
                                catch (NumberFormatException e) { Log.e("Salaat", "Trace int parsing error: " + e.getMessage()); }
                            }
                        }
                    }
                }
            };

            tracingListAdapter = new SalaatTracingListAdapter(this, salaatDailyTracingList, onRowClickListener);
            recyclerView_salaatTracing.setAdapter(tracingListAdapter);
        }
        else
        {
            tracingListAdapter.setDataList(salaatDailyTracingList);
            tracingListAdapter.notifyDataSetChanged();
        }

        // The first load waits 100 ms, measures the page size, centres today and installs the
        // endless-scroll listener. A later load instead puts row 13 − page/2 at the top: with page
        // 10, rows 8 to 17 show and the selected date is the sixth visible row.
        if (isFirstLoading)
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page size becomes the count of rows from 0 to the last visible one, so
                    // with 10 rows on screen it stays 10.
                    if(visibleItemCount !=0 ) visibleItemCount = layoutManagerForTracingList.findLastVisibleItemPosition() + 1;

                    // With page 10 this targets 5 + 12 = 17. Scrolling just far enough to show row
                    // 17 leaves rows 8 to 17 on screen, with the selected row 13 near the middle.
                    int middleItemIndex = visibleItemCount/2 + HALF_LIST_ELEMENT_COUNT - 1;
                    recyclerView_salaatTracing.scrollToPosition(middleItemIndex);

                    //Track Recycle View Scrolling to load missing data
                    recyclerView_salaatTracing.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        // Installed once, on the first load only. When the top visible row is
                        // within half a page of the start, half a page of earlier days is
                        // prepended; when the bottom is within half a page of the end, half a page
                        // is appended. With page 10, a first visible row of 5 or less loads 5
                        // earlier days.
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            if(!isLoadingMore)
                            {
                                int itemCount = layoutManagerForTracingList.getItemCount();
                                int lastVisibleItemIndex = layoutManagerForTracingList.findLastVisibleItemPosition();
                                int firstVisibleItemIndex = layoutManagerForTracingList.findFirstVisibleItemPosition();
                                //Reverse için
                                if (firstVisibleItemIndex <= (visibleItemCount / 2)) {
                                    loadMore(visibleItemCount / 2, true, false);
                                }
                                else if ((itemCount - lastVisibleItemIndex) <= (visibleItemCount / 2))
                                {
                                    loadMore(visibleItemCount / 2, false, false);
                                }
                            }
                        }
                    });
                }
            }, 100);
        }
        else layoutManagerForTracingList.scrollToPositionWithOffset(HALF_LIST_ELEMENT_COUNT - visibleItemCount / 2, 0);
    }

    /**
     * Adds itemCount consecutive days before the first row or after the last, reading each day
     * from SettingsInfo and notifying one insertion at a time. The edge row's shown date is parsed
     * back, so an unparseable date ends the call without change. Inserting each earlier day at
     * index 0 while stepping backwards keeps the list in date order. An empty or null list also
     * leaves everything unchanged.
     */
    private void loadMore(int itemCount, boolean addOnTop, boolean scrollAfterLoad)
    {
        List<SalaatDailyTracing> salaatDailyTracingList = tracingListAdapter.getDataList();
        //Error Control To Avoid Exception
        if(salaatDailyTracingList != null)
        {
            if(salaatDailyTracingList.size() > 0)
            {
                SalaatDailyTracing firstItem = null, lastItem = null;
                int direction;
                if(addOnTop)
                {
                    firstItem = salaatDailyTracingList.get(0);
                    direction = -1;
                }
                else
                {
                    lastItem = salaatDailyTracingList.get(salaatDailyTracingList.size() - 1);
                    direction = 1;
                }
                String newDate, newSavedDate, salaatDailyData;
                String date = firstItem != null ? firstItem.getDate() : lastItem != null ? lastItem.getDate() : "";
                SalaatDailyTracing newSalaatDailyTracing;
                SimpleDateFormat sdf_shownDate = new SimpleDateFormat(SHOWN_DATE_FORMAT, Locale.ENGLISH);
                SimpleDateFormat sdf_savedDate = new SimpleDateFormat(SAVED_DATE_FORMAT, Locale.ENGLISH);
                Date lowerDate, lastDate;
                try { lastDate = sdf_shownDate.parse(date); }
                catch (ParseException e) { return; }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(lastDate);
                // Raised only for the duration of the insertion loop; the scroll listener skips
                // loading while it is set.
                isLoadingMore = true;
                for (int i = 0; i < itemCount; i++)
                {
                    calendar.add(Calendar.DAY_OF_YEAR, direction);
                    lowerDate = calendar.getTime();
                    newDate = sdf_shownDate.format(lowerDate);
                    newSavedDate = sdf_savedDate.format(lowerDate);
                    salaatDailyData = settingsInfo.getSalaatTracingDailyData(newSavedDate);
                    newSalaatDailyTracing = new SalaatDailyTracing(newDate, newSavedDate);
                    newSalaatDailyTracing.setTraceList(salaatDailyData.split(COLUMN_DATA_SEPERATOR));
                    if(addOnTop)
                    {
                        salaatDailyTracingList.add(0, newSalaatDailyTracing);
                        tracingListAdapter.notifyItemInserted(0);
                    }
                    else
                    {
                        salaatDailyTracingList.add(newSalaatDailyTracing);
                        // After the add the new row is last, so count − 1 is its position,
                        // provided the adapter counts this same list.
                        tracingListAdapter.notifyItemInserted(tracingListAdapter.getItemCount() - 1);
                    }
                }
                isLoadingMore = false;
                // A top load jumps to row 0; a bottom load jumps to first visible + itemCount − 1,
                // about one page further down.
                if (scrollAfterLoad)
                {
                    if (addOnTop) recyclerView_salaatTracing.scrollToPosition(0);
                    else recyclerView_salaatTracing.scrollToPosition(layoutManagerForTracingList.findFirstVisibleItemPosition() + itemCount - 1);
                }
            }
        }
    }

    private void printSalaatTraceCounts()
    {
        // Language indices 6 and 24 get their numerals from the digit conversions in
        // commonFunctions; all other indices show plain integers.
        if (selectedLanguageIndex == 6)
        {
            txt_true_count.setText(commonFunctions.getArabianNumberText(salaatTraceTrueCount));
            txt_false_count.setText(commonFunctions.getArabianNumberText(salaatTraceFalseCount));
            txt_truefake_count.setText(commonFunctions.getArabianNumberText(salaatTraceTrueFakeCount));
            txt_womanspecial_count.setText(commonFunctions.getArabianNumberText(salaatTraceWomanSpecialityCount));
        }
        else if (selectedLanguageIndex == 24)
        {
            txt_true_count.setText(commonFunctions.getPersianNumberText(salaatTraceTrueCount));
            txt_false_count.setText(commonFunctions.getPersianNumberText(salaatTraceFalseCount));
            txt_truefake_count.setText(commonFunctions.getPersianNumberText(salaatTraceTrueFakeCount));
            txt_womanspecial_count.setText(commonFunctions.getPersianNumberText(salaatTraceWomanSpecialityCount));
        }
        else
        {
            txt_true_count.setText("" + salaatTraceTrueCount);
            txt_false_count.setText("" + salaatTraceFalseCount);
            txt_truefake_count.setText("" + salaatTraceTrueFakeCount);
            txt_womanspecial_count.setText("" + salaatTraceWomanSpecialityCount);
        }
    }

    /**
     * Styles the legend from the adapter's arrays, so the adapter must already exist. Index 0 is
     * true, 1 true-fake, 2 false and 3 woman-special for symbols, backgrounds and count colours
     * alike.
     */
    private void prepareCountTexts()
    {
        //Set Symbols
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            txt_true_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[0], Html.FROM_HTML_MODE_LEGACY));
            txt_truefake_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[1], Html.FROM_HTML_MODE_LEGACY));
            txt_false_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[2], Html.FROM_HTML_MODE_LEGACY));
            txt_womanspecial_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[3], Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            txt_true_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[0]));
            txt_truefake_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[1]));
            txt_false_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[2]));
            txt_womanspecial_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[3]));
        }

        //Set back ground colors
        Resources resources = getResources();
        txt_true_symbol.setBackgroundColor(resources.getColor(tracingListAdapter.colorList[0]));
        txt_truefake_symbol.setBackgroundColor(resources.getColor(tracingListAdapter.colorList[1]));
        txt_false_symbol.setBackgroundColor(resources.getColor(tracingListAdapter.colorList[2]));
        txt_womanspecial_symbol.setBackgroundColor(resources.getColor(tracingListAdapter.colorList[3]));

        //Set Fonts
        txt_true_symbol.setTypeface(copperplateFont);
        txt_truefake_symbol.setTypeface(copperplateFont);
        txt_false_symbol.setTypeface(copperplateFont);
        txt_womanspecial_symbol.setTypeface(copperplateFont);

        txt_true.setTypeface(copperplateFont);
        txt_truefake.setTypeface(copperplateFont);
        txt_false.setTypeface(copperplateFont);
        txt_womanspecial.setTypeface(copperplateFont);

        txt_true_count.setTypeface(scienceFairFont);
        txt_truefake_count.setTypeface(scienceFairFont);
        txt_false_count.setTypeface(scienceFairFont);
        txt_womanspecial_count.setTypeface(scienceFairFont);

        //Set Text Colors
        txt_true_count.setTextColor(resources.getColor(tracingListAdapter.colorList[0]));
        txt_truefake_count.setTextColor(resources.getColor(tracingListAdapter.colorList[1]));
        txt_false_count.setTextColor(resources.getColor(tracingListAdapter.colorList[2]));
        txt_womanspecial_count.setTextColor(resources.getColor(tracingListAdapter.colorList[3]));
    }

    /**
     * Enables or disables the text and icon save buttons together; half alpha marks the disabled
     * state.
     */
    private void setSaveButtonEnable(boolean enable)
    {
        if(enable)
        {
            txt_save.setEnabled(true);
            txt_save.setAlpha(1f);
            btn_img_save.setEnabled(true);
            btn_img_save.setAlpha(1f);
        }
        else
        {
            txt_save.setEnabled(false);
            txt_save.setAlpha(0.5f);
            btn_img_save.setEnabled(false);
            btn_img_save.setAlpha(0.5f);
        }
    }

    private void showProgressBar(boolean show)
    {
        // GONE when hidden, so the bar takes no layout space.
        if(show) progress_bar.setVisibility(View.VISIBLE);
        else progress_bar.setVisibility(View.GONE);
    }

    /**
     * Called only when backups are allowed. It hides the lock overlay and wires the create toggle,
     * both export destinations and the import picker.
     */
    private void initializeBackupListeners()
    {
        lyt_backup_lock.setVisibility(View.INVISIBLE);
        lyt_create_backup_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(backupOptionsMenuIsOpen) closeBackupOptions();
                else openBackupOptions();
            }
        });
        lyt_backup_to_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // From API 33 the legacy storage permission is not checked. Below that, a missing
                // grant triggers a request, and onRequestPermissionsResult restarts the export
                // after a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) createBackupFile(BackupFileActions.SAVE_TO_PHONE);
                else
                {
                    if (isWriteStoragePermissionGranted()) createBackupFile(BackupFileActions.SAVE_TO_PHONE);
                    else requestWriteStoragePermission();
                }
            }
        });
        lyt_backup_to_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing has no permission check, since the zip stays in internal storage and is
                // handed to other apps by URI.
                createBackupFile(BackupFileActions.SHARE);
            }
        });
        lyt_select_backup_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission rule as the phone export; after a grant,
                // onRequestPermissionsResult reopens the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) chooseBackupFileForReading();
                else
                {
                    if (isReadStoragePermissionGranted()) chooseBackupFileForReading();
                    else requestReadStoragePermission();
                }
            }
        });
    }

    /**
     * Slides both destination buttons to 13 px right of their laid-out spot and swaps the create
     * button background. Phone moves first and mail starts after a 500 ms delay. A second call
     * while the menu is open does nothing.
     */
    private void openBackupOptions()
    {
        if(!backupOptionsMenuIsOpen)
        {
            lyt_create_backup_file.setBackgroundResource(R.drawable.salaattracing_backup_folder_background);
            lyt_backup_to_mail.animate().translationX(13).setDuration(750).setStartDelay(500);
            lyt_backup_to_phone.animate().translationX(13).setDuration(750);
            backupOptionsMenuIsOpen = true;
        }
    }

    /**
     * Reverses the slide: phone goes back by one length and mail by two, so mail travels behind
     * phone. With length 160 they end at −160 and −320.
     */
    private void closeBackupOptions()
    {
        if (backupOptionsMenuIsOpen)
        {
            lyt_create_backup_file.setBackgroundResource(R.drawable.salaattracing_backup_background);
            lyt_backup_to_mail.animate().translationX(backupOptionButtonMovingLength * -2).setDuration(750);
            lyt_backup_to_phone.animate().translationX(backupOptionButtonMovingLength * -1).setDuration(750);
            backupOptionsMenuIsOpen = false;
        }
    }

    /**
     * Writes every day from 1980 to 2030 into a CSV on a worker thread, one line per year, then
     * adds that CSV to an encrypted zip in internal storage. SHARE then passes the zip to
     * shareBackupFile if it was created, while SAVE_TO_PHONE opens the folder picker whose result
     * copies the zip out. Exceptions while writing are swallowed.
     */
    private void createBackupFile(BackupFileActions action)
    {
        Context context = getApplicationContext();
        File backFolder = new File(context.getFilesDir() + "/iQibla");
        if(!backFolder.exists()) backFolder.mkdirs();
        File trackerCSV = new File(backFolder, NT_TRACKER_BACKUP_CSV_FNAME);
        // The writer opens in append mode, so the previous export is deleted first; otherwise the
        // new lines would follow the old ones.
        if (trackerCSV.exists()) trackerCSV.delete();

        txt_selected_zip.setText("*.zip");
        showProgressBar(true);

        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ZipFile zipFile = null;
                try
                {
                    FileWriter csvWriter = new FileWriter(trackerCSV, true);
                    String saveDate;
                    int totalDaysInMonth, valueByDay;
                    // Each line is "Year-" plus the year, followed by ",value" cells for every day
                    // in order, one cell per stored column. The import reads exactly five cells
                    // per day, so each stored string must hold five values for the cells to line
                    // up.
                    for (int year = 1980; year <= 2030; year++)
                    {
                        csvWriter.append("Year-" + year);
                        for (int month = 0; month < MONTH_DAYS_LIST.length; month++)
                        {
                            totalDaysInMonth = MONTH_DAYS_LIST[month];
                            saveDate = "" + year;
                            // Month and day are zero-padded to build the same key that
                            // SAVED_DATE_FORMAT produces.
                            if (month < 9) saveDate += "0" + (month + 1);
                            else saveDate += "" + (month + 1);
                            for (int day = 1; day <= totalDaysInMonth; day++)
                            {
                                // February 29 is written only in leap years
                                if(month != 1 || day != 29 || year%4 == 0)
                                {
                                    String currentSavingDate;
                                    if (day < 10) currentSavingDate = saveDate + "0" + day;
                                    else currentSavingDate = saveDate + day;

                                    //Get String Data, split with (;) //set to int value
                                    String fileData = settingsInfo.getSalaatTracingDailyData(currentSavingDate);
                                    String[] columnValues = fileData.split(";");
                                    for (int i = 0; i < columnValues.length; i++) {
                                        try {
                                            // Non-numeric column text is written as 0 before the
                                            // offset is applied.
                                            valueByDay = Integer.parseInt(columnValues[i]);
                                        }
                                        catch (NumberFormatException e) {
                                            valueByDay = 0;
                                        }
                                        // Each value is shifted by its column index, so a 2 in
                                        // column 3 becomes 2 + 3 + 1 = 6. encodeBackupValue undoes
                                        // this shift on import.
                                        valueByDay = decodeBackupValue(valueByDay, i);
                                        csvWriter.append("," + valueByDay);
                                    }
                                }
                            }
                        }
                        csvWriter.append("\n");
                    }
                    csvWriter.close();
                    String dir = "" + context.getFilesDir();
                    File folder = new File(dir);
                    if (!folder.exists()) folder.mkdirs();

                    ZipParameters zipParameters = new ZipParameters();
                    zipParameters.setEncryptFiles(true);
                    zipParameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                    // The zip path is written literally here, while shareBackupFile and
                    // copyBackupFileToSelectedPath rebuild it from NT_TRACKER_REQUIRED_FNAME.
                    zipFile = new ZipFile(dir + "/iQiblaBackup.zip", NT_TRACKER_BACKUP_PASS.toCharArray());
                    zipFile.addFile(trackerCSV, zipParameters);
                } catch (Exception e) { }

                // Stays null when anything failed before the zip object was created, which cancels
                // sharing below.
                ZipFile finalZipFile = zipFile;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressBar(false);
                    }
                });
                // This still runs on the worker thread, so the share chooser or folder picker is
                // started from it.
                if (action == BackupFileActions.SHARE)
                {
                    if(finalZipFile != null)
                    {
                        shareBackupFile(finalZipFile.getFile());
                    }
                }
                else chooseLocationForSavingBackupFile();
            }
        });
        t.start();
    }

    /**
     * Adds index + floor(sqrt(index)) to the value; for columns 0 to 4 the offsets are 0, 2, 3, 4
     * and 6. It is applied on export.
     */
    private int decodeBackupValue(int value, int index)
    {
        int decodeValue = value + index + (int)Math.sqrt(index);
        return decodeValue;
    }

    /**
     * Subtracts the same offset, so a 6 read from column 3 becomes 2 again. It is applied on
     * import, and the two methods must stay exact inverses for a round trip.
     */
    private int encodeBackupValue(int value, int index)
    {
        int encodeValue = value - index - (int)Math.sqrt(index);
        return encodeValue;
    }

    /**
     * Offers the internal zip to other apps through a send chooser carrying a subject, localized
     * body text and a read grant. The URI is built from getFilesDir and NT_TRACKER_REQUIRED_FNAME.
     * Any failure shows the error toast on the UI thread.
     */
    private void shareBackupFile(File file)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File zipFile = new File(getFilesDir() + "/" + NT_TRACKER_REQUIRED_FNAME + ".zip");

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                // From API 24 a content URI is needed to hand a file to another app; the authority
                // is the package name plus .provider.
                uri = FileProvider.getUriForFile(this, (getPackageName() + ".provider"), zipFile);
            }
            else
            {
                uri = Uri.fromFile(zipFile);
            }

            String clipDataLabel = "";
            String clipDataMimeType = "application/zip";
            String intentDataMimeType = "application/zip";

            // The URI goes into both ClipData and EXTRA_STREAM, so FLAG_GRANT_READ_URI_PERMISSION
            // reaches the receiving app through the ClipData.
            ClipData cd = new ClipData(clipDataLabel, new String[] { clipDataMimeType }, new ClipData.Item(uri));
            intent.setType(intentDataMimeType);
            intent.setClipData(cd);
            intent.putExtra(Intent.EXTRA_SUBJECT, "iQibla");
            intent.putExtra(Intent.EXTRA_TEXT, getSendEmailMessage());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
            String pageTitle = "Send mail using...";
            // Chooser title for language indices 1, 2, 3, 5 and 11; other indices keep the English
            // title.
            switch (selectedLanguageIndex)
            {
                case 1:
                    pageTitle = "Mail gönderebilirsiniz...";
                    break;
                case 2:
                    pageTitle = "Envoyer un courrier en utilisant...";
                    break;
                case 3:
                    pageTitle = "Poçt göndərə bilərsiniz...";
                    break;
                case 5:
                    pageTitle = "Отправить почту с помощью...";
                    break;
                case 11:
                    pageTitle = "Senden sie e-mails mit...";
                    break;
            }

            safedk_SalaatTracingJumpActivity_startActivity(this, Intent.createChooser(intent, pageTitle));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBackupErrorToast();
                }
            });
        }
    }

    private boolean isWriteStoragePermissionGranted()
    {
        // From API 23 the result reflects the runtime grant for writing; on earlier versions the
        // method returns true.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                Log.v("StoragePermission","Permission is granted");
                return true;
            }
            else
            {
                Log.v("StoragePermission","Permission is revoked");
                return false;
            }
        }
        else
        {
            //permission is automatically granted on sdk<23 upon installation
            Log.v("StoragePermission","Permission is granted");
            return true;
        }
    }

    private boolean isReadStoragePermissionGranted()
    {
        // Same rule as the write check, applied to the read permission.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                Log.v("StoragePermission","Permission is granted");
                return true;
            }
            else
            {
                Log.v("StoragePermission","Permission is revoked");
                return false;
            }
        }
        else
        {
            //permission is automatically granted on sdk<23 upon installation
            Log.v("StoragePermission","Permission is granted");
            return true;
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult with code 1, which restarts the phone
     * export.
     */
    private void requestWriteStoragePermission(){ ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE_BACKUP_FILE);}

    /**
     * The result arrives with code 2, which reopens the import picker.
     */
    private void requestReadStoragePermission(){ ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE_BACKUP_FILE);}

    private void chooseBackupFileForReading()
    {
        // Any MIME type is accepted because readSelectedBackupFile rejects anything that is not an
        // encrypted zip; the chosen document returns with code 3.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        safedk_SalaatTracingJumpActivity_startActivityForResult(this, intent, READ_BACKUP_FILE_REQUEST_CODE);
    }

    private void chooseLocationForSavingBackupFile()
    {
        // The picked folder returns with code 4 as a tree URI, which onActivityResult converts to
        // a path.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        //optionally, specify a URI for the directory to save the exported file.
        //this will be used as initial location of the folder.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(String.valueOf(Environment.getExternalStorageDirectory().getPath())));
        safedk_SalaatTracingJumpActivity_startActivityForResult(this, intent, SAVE_BACKUP_FILE_REQUEST_CODE);
    }

    /**
     * Imports a backup zip from a local path. The zip must be encrypted; it is opened with the
     * backup password, extracted into internal storage, and its CSV is replayed day by day into
     * SettingsInfo. Totals are then saved and the list is rebuilt around today. Any exception
     * shows the wrong-file warning; days written before the failure stay written and the totals
     * are not saved.
     */
    private void readSelectedBackupFile(String backupFileName)
    {
        String fName, csvLine, saveDate;
        int totalDaysInMonth, valueByDay, cellIndex;
        int[] decodedCsvValues;
        String[] csvCellValues;
        InputStream is;
        BufferedReader reader;
        try
        {
            ZipFile zipFile = new ZipFile(backupFileName);
            // Unencrypted zips are refused with the wrong-file warning.
            if (zipFile.isEncrypted()) zipFile.setPassword(NT_TRACKER_BACKUP_PASS.toCharArray());
            else
            {
                showWrongFileWarning();
                return;
            }
            File trackerCSV;
            File backFolder = new File(getFilesDir() + "/iQibla/ChosenBackup");
            if (!backFolder.exists()) backFolder.mkdirs();
            trackerCSV = new File(backFolder, NT_TRACKER_BACKUP_CSV_FNAME);
            // A CSV left from an earlier import is removed, so a zip without that file is reported
            // as wrong instead of re-reading old data.
            if (trackerCSV.exists()) trackerCSV.delete();
            zipFile.extractAll(backFolder.getAbsolutePath());

            trackerCSV = new File(backFolder, NT_TRACKER_BACKUP_CSV_FNAME);
            if(trackerCSV.exists())
            {
                is = new FileInputStream(trackerCSV);
                reader = new BufferedReader(new InputStreamReader(is));
                // Five values per day, matching the five-column stored string.
                decodedCsvValues = new int[5];
                // Totals restart at zero and count only cells in the file; stored days outside the
                // file's years are not counted.
                salaatTraceTrueCount = 0;
                salaatTraceTrueFakeCount = 0;
                salaatTraceFalseCount = 0;
                salaatTraceWomanSpecialityCount = 0;

                while ((csvLine = reader.readLine()) != null)
                {
                    csvCellValues = csvLine.split(",");
                    Log.e("Saltra", "Line Comma Count:" + csvCellValues[0] + ": " + csvCellValues.length);
                    // Blank lines and lines holding only one cell are skipped.
                    if (csvCellValues.length > 1)
                    {
                        fName = csvCellValues[0];  // Format -> Year-1980  (yearColName = Year-Number)
                        // Only a first cell of exactly nine characters is read. The year is the
                        // text after its five-character prefix, and a non-numeric year becomes −1.
                        if (fName.length() == 9)
                        {
                            int yearNumber;
                            fName = fName.substring(5);
                            try
                            {
                                yearNumber = Integer.parseInt(fName);
                            }
                            catch (NumberFormatException e)
                            {
                                yearNumber = -1;
                            }
                            // Cell values of the whole year follow the year column one after another
                            cellIndex = 1;
                            for (int monthIndex = 0; monthIndex < MONTH_DAYS_LIST.length; monthIndex++)
                            {
                                totalDaysInMonth = MONTH_DAYS_LIST[monthIndex];
                                saveDate = "" + yearNumber;
                                if (monthIndex < 9) saveDate += "0" + (monthIndex + 1);
                                else saveDate += "" + (monthIndex + 1);
                                for (int day = 1; day <= totalDaysInMonth; day++)
                                {
                                    if (monthIndex != 1 || day != 29 || yearNumber % 4 == 0)
                                    {
                                        String currentSavingDate;
                                        if (day < 10) currentSavingDate = saveDate + "0" + day;
                                        else currentSavingDate = saveDate + day;

                                        //Get String Data, split with (;) //set to int value
                                        String encodedData = "";
                                        boolean fileContainsData = false;
                                        for (int i = 0; i < decodedCsvValues.length; i++)
                                        {
                                            try { valueByDay = Integer.parseInt(csvCellValues[cellIndex]); }
                                            catch (NumberFormatException e) { valueByDay = 0; }
                                            cellIndex++;
                                            valueByDay = encodeBackupValue(valueByDay, i);
                                            decodedCsvValues[i] = valueByDay;
                                            // Rebuilds the stored format: values joined by the
                                            // separator, with none after the last.
                                            if (i == (decodedCsvValues.length - 1)) encodedData += valueByDay;
                                            else encodedData += valueByDay + SalaatTracingJumpActivity.COLUMN_DATA_SEPERATOR;

                                            if (valueByDay != 0)
                                            {
                                                fileContainsData = true;
                                                // Counts 1 as true, 2 as true-fake, 3 as false and 4
                                                // as woman-special; other non-zero values mark the
                                                // day as having data without being counted.
                                                if (valueByDay == 1) salaatTraceTrueCount++;
                                                else if (valueByDay == 2) salaatTraceTrueFakeCount++;
                                                else if (valueByDay == 3) salaatTraceFalseCount++;
                                                else if (valueByDay == 4) salaatTraceWomanSpecialityCount++;
                                            }
                                        }

                                        // The nullable variant tells a day with no record apart
                                        // from one with stored values.
                                        String existingData = settingsInfo.getSalaatTracingDailyNullableData(currentSavingDate);
                                        //If there is no record but the file contains 0 data skip.
                                        //If there is record but the file doesn't contain the data cancel all saved data
                                        if (existingData != null || fileContainsData) //if data not exist && no Data to write -> no destroy, no Create
                                        {
                                            // An existing record paired with an all-zero day in
                                            // the file is reset to five zeros rather than removed;
                                            // a day with data overwrites whatever was stored.
                                            if (existingData != null && !fileContainsData) settingsInfo.setSalaatTracingDailyData(currentSavingDate, "0;0;0;0;0"); //destroy exist data
                                            else  settingsInfo.setSalaatTracingDailyData(currentSavingDate, encodedData); //Create From Scratch
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                settingsInfo.setSalaatTraceTrueCount(salaatTraceTrueCount);
                settingsInfo.setSalaatTraceFalseCount(salaatTraceFalseCount);
                settingsInfo.setSalaatTraceTrueFakeCount(salaatTraceTrueFakeCount);
                settingsInfo.setSalaatTraceWomanSpecialityCount(salaatTraceWomanSpecialityCount);
                // Rebuilt so the window shows the imported values; edits not yet saved in the old
                // window are dropped.
                createTracingList(Calendar.getInstance().getTime(), false);
                printSalaatTraceCounts();
            }
            else showWrongFileWarning();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showWrongFileWarning();
        }
    }

    private void showWrongFileWarning()
    {
        // Only the message from getWrongFileNameMessages is used; the dialog has a single neutral
        // button with a fixed label.
        String[] warningMessages = getWrongFileNameMessages();
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(warningMessages[0]);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Only the first grant result is checked, and only requests 1 and 2 resume work; a denial does
     * nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            Log.v("StoragePermission","Permission: " + permissions[0] + "was " + grantResults[0]);
            //resume tasks needing this permission
            if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE_BACKUP_FILE) createBackupFile(BackupFileActions.SAVE_TO_PHONE);
            else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE_BACKUP_FILE) chooseBackupFileForReading();
        }
    }

    /**
     * Code 3 copies the picked document into app storage, so the zip library can open it by path,
     * and then imports it. Code 4 turns the picked folder's tree URI into a path with FileUtil and
     * copies the zip there. Cancelled pickers fall through untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == READ_BACKUP_FILE_REQUEST_CODE && resultCode == RESULT_OK)
        {
            Uri uri = intent.getData();
            // Keeps read access to the picked document beyond this activity's lifetime.
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String path = copyFileFromUri(this, uri);
            Log.e("Saltra", "ReadOrg:" + uri.getPath());
            Log.e("Saltra", "ReadParsed:" + path);
            readSelectedBackupFile(path);
        }
        else if (requestCode == SAVE_BACKUP_FILE_REQUEST_CODE && resultCode == RESULT_OK)
        {
            Uri uri = intent.getData();
            Log.e("Saltra", "SaveOrg:" + uri.getPath());
            String pathToSearch = FileUtil.getFullPathFromTreeUri(uri, this);
            Log.e("Saltra", "SaveParsed:" + pathToSearch);
            copyBackupFileToSelectedPath(pathToSearch);
        }
    }

    /**
     * Copies the document behind fileUri into readBackupFiles under the app's external files
     * folder, named after the text following the last slash in the URI path, and returns that
     * path. The path is returned once chosen even if copying then fails. Null comes back only when
     * an exception occurs before the path is built.
     */
    private String copyFileFromUri(Context context, Uri fileUri)
    {
        String res = null, path;
        String fileName = "";
        InputStream inputStream = null;
        OutputStream output = null;

        try
        {
            inputStream = context.getContentResolver().openInputStream(fileUri);
            //<--------Setting Folder Dir-------->
            File root = Environment.getExternalStorageDirectory();
            if (root == null)
            { Log.e("Saltra", "Failed to get root"); }
            File pdfDir = new File(context.getExternalFilesDir("") + File.separator + "readBackupFiles" + File.separator);
            // if the directory does not exist we need
            // to make the directory
            if (!pdfDir.exists())
            {
                pdfDir.mkdirs();
            }
            else
            {
                // File.delete removes a directory only when it is empty, so earlier copies stay,
                // and a copy with the same name is overwritten.
                pdfDir.delete();
                pdfDir.mkdirs();
            }
            // Get the Name of File which is
            // Going to be Store in Directory
            String path2 = fileUri.getPath();
            if (path2.contains("/"))
            {
                fileName = path2.substring(path2.lastIndexOf("/") + 1);
            }
            path = pdfDir.getAbsolutePath() + File.separator + fileName;
            res = path;

            // Get the OutputStream that will be able to
            // write to the newly created file
            output = new FileOutputStream(path);

            Log.e("Saltra", "Output Stream Opened successfully");

            byte[] buffer = new byte[1000]; // or other buffer size
            int read;

            // Copies in 1000-byte chunks until read returns −1 at the end of the stream.
            while ((read = inputStream.read(buffer, 0, buffer.length)) >= 0)
            {
                output.write(buffer, 0, read);
            }
            inputStream.close();
            output.close();
        }
        catch (Exception e)
        {
            Log.e("Saltra", "Exception occurred " + e.getMessage());
        }

        return res;
    }

    /**
     * Copies the exported zip from internal storage into the chosen folder under the same name,
     * overwriting any file already there. Only failures are reported, through the error toast; a
     * successful copy shows no message.
     */
    private void copyBackupFileToSelectedPath(String selectedDiretory)
    {
        InputStream in;
        OutputStream out;
        try
        {
            File backFolder = new File(selectedDiretory);
            if(!backFolder.exists()) backFolder.mkdirs();
            in = new FileInputStream(getFilesDir() + "/" + NT_TRACKER_REQUIRED_FNAME + ".zip");
            out = new FileOutputStream(selectedDiretory + "/" + NT_TRACKER_REQUIRED_FNAME + ".zip");
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            in.close();
            out.flush();
            out.close();
        }
        catch(FileNotFoundException fnfe1)
        {
            Log.e("Saltra", "" + fnfe1.getMessage());
            showBackupErrorToast();
        }
        catch(Exception e)
        {
            Log.e("Saltra", "" + e.getMessage());
            showBackupErrorToast();
        }
    }

    private void showBackupErrorToast()
    {
        // Language indices 1 and 3 get the alternate text; all other indices get the English one.
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        String errorMsg = "An error occured..";
        if (selectedLanguageIndex == 1 || selectedLanguageIndex == 3) errorMsg = "Bir hata oluştu..";
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the localized warning, with %@ replaced by the zip file name, plus a cancel label.
     * Indices without a case keep the English defaults, and index 0 swaps the default message for
     * a longer English one.
     */
    private String[] getWrongFileNameMessages()
    {
        String selectedLanguageSaveWarning = "Wrong file name! Please select '%@' file";
        String cancelText = "Cancel";

        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        switch (selectedLanguageIndex)
        {
            case 0:
                selectedLanguageSaveWarning = "The file that you've selected does not seem to be correct. Please select '%@' file that you have recorded by using our app.";
                break;
            case 1:
                selectedLanguageSaveWarning = "Seçmiş olduğunuz dosya doğru görünmüyor. Lütfen daha önceden uygulamamızla yedeğini almış olduğunuz '%@' isimli dosyayı seçininiz.";
                cancelText = "İptal";
                break;
            case 2:
                selectedLanguageSaveWarning = "Le fichier que vous avez sélectionné ne semble pas être correct. Veuillez sélectionner le fichier '%@' que vous avez enregistré en utilisant notre application.";
                cancelText = "Anneule ça";
                break;
            case 3:
                selectedLanguageSaveWarning = "Seçdiyiniz fayl düzgün görünmür. Lütfən, tətbiqimizdən istifadə edərək qeyd etdiyiniz '%@' faylını seçin.";
                cancelText = "Ləğv et";
                break;
            case 4:
                selectedLanguageSaveWarning = "Čini se da fajl koji ste odabrali nije ispravan. Molimo odaberite '%@' fajl koji ste snimili pomoću naše aplikacije.";
                cancelText = "Otkaži";
                break;
            case 5:
                selectedLanguageSaveWarning = "Выбранный вами файл кажется неверным. Выберите файл %@, который вы записали с помощью нашего приложения.";
                cancelText = "Отменить";
                break;
            case 6:
                selectedLanguageSaveWarning = "اسم الملف خاطئ! اختر ملفًا باسم %@";
                cancelText = "إلغاء";
                break;
            case 7:
                selectedLanguageSaveWarning = "文件名错误！ 选择名称为 %@ 的文件";
                cancelText = "OK";
                break;
            case 15:
                selectedLanguageSaveWarning = "ファイル名が間違っています！  %@ という名前のファイルを選択";
                cancelText = "OK";
                break;
            case 9:
                selectedLanguageSaveWarning = "Het bestand dat je hebt geselecteerd, lijkt niet correct te zijn. Selecteer het '%@'-bestand dat je hebt opgenomen met onze app.";
                cancelText = "Annuleer het";
                break;
            case 11:
                selectedLanguageSaveWarning = "Die von Ihnen ausgewählte Datei scheint nicht korrekt zu sein. Bitte wählen Sie die '%@'-Datei aus, die Sie mit unserer App aufgezeichnet haben.";
                cancelText = "Sag es ab";
                break;
            case 13:
                selectedLanguageSaveWarning = "File yang Anda pilih tampaknya tidak benar. Silakan pilih file '%@' yang telah Anda rekam dengan menggunakan aplikasi kami.";
                cancelText = "Batalkan";
                break;
            case 14:
                selectedLanguageSaveWarning = "Il file che hai selezionato non sembra essere corretto. Seleziona il file '%@' che hai registrato utilizzando la nostra app.";
                cancelText = "Cancellalo";
                break;
            case 16:
                selectedLanguageSaveWarning = "잘못된 파일 이름! 이름이 %@인 파일 선택";
                cancelText = "OK";
                break;
            case 17:
                selectedLanguageSaveWarning = "Fail yang anda pilih nampaknya tidak betul. Sila pilih fail '%@' yang telah anda rakam menggunakan apl kami.";
                cancelText = "Batalkan";
                break;
            case 19:
                selectedLanguageSaveWarning = "O arquivo que você selecionou não parece estar correto. Por favor, selecione o arquivo '%@' que você gravou usando nosso aplicativo.";
                cancelText = "Cancele";
                break;
            case 20:
                selectedLanguageSaveWarning = "El archivo que ha seleccionado no parece ser correcto. Seleccione el archivo '%@' que ha grabado usando nuestra aplicación.";
                cancelText = "¡Cancelalo!";
                break;
            case 21:
                selectedLanguageSaveWarning = "Filen som du har valt verkar inte vara korrekt. Välj '%@' fil som du har spelat in med vår app.";
                cancelText = "OK";
                break;
            case 22:
                selectedLanguageSaveWarning = "ชื่อไฟล์ผิด! เลือกไฟล์ที่มีชื่อ %@";
                cancelText = "OK";
                break;
            case 24:
                selectedLanguageSaveWarning = "نام فایل اشتباه است! انتخاب فایل با نام %@";
                cancelText = "OK";
                break;
            case 26:
                selectedLanguageSaveWarning = "Грешно име на файл! Изберете файл с име %@";
                cancelText = "OK";
                break;
            case 27:
                selectedLanguageSaveWarning = "Nume de fișier greșit! Alegeți fișierul cu numele %@";
                cancelText = "OK";
                break;
            case 28:
                selectedLanguageSaveWarning = "Файл атауы қате!  %@ атты файлды таңдаңыз";
                cancelText = "OK";
                break;
            case 29:
                selectedLanguageSaveWarning = "Fayl nomi noto'g'ri! %@ nomli faylni tanlang";
                cancelText = "OK";
                break;
        }
        String[] messages =
        {
            selectedLanguageSaveWarning.replace("%@", ""+NT_TRACKER_REQUIRED_FNAME+".zip"),
            cancelText
        };
        return messages;
    }

    /**
     * Returns the message and negative-button label for the backup lock dialog; indices without a
     * case keep the English defaults.
     */
    private String[] getZipBlockerWarningMessage()
    {
        String selectedLanguageSaveWarning = "Backup feature for your records is only available for Pro (Without Ads) users.";
        String cancelText = "Cancel";
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        switch (selectedLanguageIndex)
        {
            case 1:
                selectedLanguageSaveWarning = "Kayıtlarınızı yedekleme özelliği sadece Reklamsız (Pro) kullanıcılarımız içindir.";
                cancelText = "İptal";
                break;
            case 2:
                selectedLanguageSaveWarning = "La fonction de sauvegarde de vos enregistrements n'est disponible que pour les utilisateurs Pro (sans publicité).";
                cancelText = "Anneule ça";
                break;
            case 3:
                selectedLanguageSaveWarning = "Qeydləriniz üçün ehtiyat funksiyası yalnız Pro (Reklamsız) istifadəçiləri üçün əlçatandır.";
                cancelText = "Ləğv et";
                break;
            case 4:
                selectedLanguageSaveWarning = "Sigurnosna kopija za vašu evidenciju dostupna je samo za Pro (bez oglasa) korisnike.";
                cancelText = "Otkaži";
                break;
            case 5:
                selectedLanguageSaveWarning = "Функция резервного копирования для ваших записей доступна только для пользователей Pro (без рекламы).";
                cancelText = "Отменить";
                break;
            case 6:
                selectedLanguageSaveWarning = "ميزة النسخ الاحتياطي لسجلاتك متاحة فقط لمستخدمي Pro (بدون إعلانات).\n Backup feature for your records is only available for Pro (Without Ads) users.";
                cancelText = "إلغاء";
                break;
            case 9:
                selectedLanguageSaveWarning= "De back-upfunctie voor uw administratie is alleen beschikbaar voor Pro-gebruikers (zonder advertenties).";
                cancelText = "Annuleer het";
                break;
            case 11:
                selectedLanguageSaveWarning = "Die Sicherungsfunktion für Ihre Aufzeichnungen ist nur für Pro-Benutzer (ohne Werbung) verfügbar.";
                cancelText = "Sag es ab";
                break;
            case 13:
                selectedLanguageSaveWarning = "Fitur cadangan untuk catatan Anda hanya tersedia untuk pengguna Pro (Tanpa Iklan).";
                cancelText = "Batalkan";
                break;
            case 14:
                selectedLanguageSaveWarning = "La funzione di backup dei tuoi record è disponibile solo per gli utenti Pro (senza pubblicità).";
                cancelText = "Cancellalo";
                break;
            case 17:
                selectedLanguageSaveWarning = "Ciri sandaran untuk rekod anda hanya tersedia untuk pengguna Pro (Tanpa Iklan).";
                cancelText = "Batalkan";
                break;
            case 19:
                selectedLanguageSaveWarning = "La funzione di backup dei tuoi record è disponibile solo per gli utenti Pro (senza pubblicità).";
                cancelText = "Cancele";
                break;
            case 20:
                selectedLanguageSaveWarning = "La funzione di backup dei tuoi record è disponibile solo per gli utenti Pro (senza pubblicità).";
                cancelText = "¡Cancelalo!";
                break;
            case 21:
                selectedLanguageSaveWarning = "Säkerhetskopieringsfunktionen för dina register är endast tillgänglig för professionella (utan annonser) användare.";
                cancelText = "Ställ in det";
                break;
            default:
                break;
        }
        String[] messages =
        {
            selectedLanguageSaveWarning,
            cancelText
        };
        return messages;
    }

    /**
     * Body text placed in the share intent; indices without a case keep the English default.
     */
    private String getSendEmailMessage()
    {
        String message = "You can send the backup of your recordings to the email address you want. You need to save this file to your phone to restore it later. You can access your recordings whenever you want by uploading it inside our application.";
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        switch (selectedLanguageIndex)
        {
            case 1:
                message = "Kayıtlarınızın yedeğini dilediğiniz email adresine gönderebilirsiniz. Daha sonra geri yükleme yapabilmeniz için bu dosyayı telefonunuza kaydedip, uygulamamızdan yükleme yaparak kayıtlarınıza ne zaman isterseniz ulaşabilirsiniz.";
                break;
            case 2:
                message = "Vous pouvez envoyer la sauvegarde de vos enregistrements à l'adresse e-mail de votre choix. Vous devez enregistrer ce fichier sur votre téléphone pour le restaurer ultérieurement. Vous pouvez accéder à vos enregistrements quand vous le souhaitez en le téléchargeant dans notre application.";
                break;
            case 3:
                message = "Yazılarınızın ehtiyat nüsxəsini istədiyiniz e-poçt ünvanına göndərə bilərsiniz. Bu faylı telefonunuzda saxlaya bilərsiniz ki, sonra onu bərpa edə biləsiniz və istədiyiniz zaman onu tətbiqimizə yükləyərək qeydlərinizə daxil ola bilərsiniz.";
                break;
            case 4:
                message = "Možete poslati sigurnosnu kopiju svojih snimaka na adresu e-pošte koju želite. Morate sačuvati ovu datoteku na svom telefonu da biste je kasnije vratili. Svojim snimcima možete pristupiti kad god želite tako što ćete ih postaviti u našu aplikaciju.";
                break;
            case 5:
                message = "Вы можете отправить резервную копию своих записей на нужный адрес электронной почты. Вам нужно сохранить этот файл на свой телефон, чтобы восстановить его позже. Вы можете получить доступ к своим записям в любое время, загрузив их в наше приложение.";
                break;
            case 6:
                message = "قم بتخزين هذا الملف على هاتفك. قم بتحميله على تطبيقنا عندما تريد استخدامه. \n\n Store this file to your phone. Load it to our app when you want to use it.";
                break;
            case 7:
                message = "- 将此文件存储到您的手机。\n- 当您想使用它时，将其上传到我们的应用程序中。";
                break;
            case 8:
                message = "Du kan sende sikkerhedskopien af dine optagelser til den e-mail-adresse, du ønsker. Du skal gemme denne fil på din telefon for at gendanne den senere. Du kan få adgang til dine optagelser, når du vil, ved at uploade den i vores applikation.";
                break;
            case 9:
                message = "U kunt de back-up van uw opnamen naar het gewenste e-mailadres sturen. U moet dit bestand op uw telefoon opslaan om het later te herstellen. U kunt uw opnamen op elk gewenst moment openen door het in onze applicatie te uploaden.";
                break;
            case 10:
                message = "Voit lähettää tallenteidesi varmuuskopion haluamaasi sähköpostiosoitteeseen. Sinun on tallennettava tämä tiedosto puhelimeesi palauttaaksesi sen myöhemmin. Voit käyttää tallenteitasi milloin haluat lataamalla sen sovelluksessamme.";
                break;
            case 11:
                message = "Sie können die Sicherungskopie Ihrer Aufzeichnungen an die gewünschte E-Mail-Adresse senden. Sie müssen diese Datei auf Ihrem Telefon speichern, um sie später wiederherzustellen. Sie können jederzeit auf Ihre Aufzeichnungen zugreifen, indem Sie sie in unsere Anwendung hochladen.";
                break;
            case 12:
                message = "Αποθηκεύστε αυτό το αρχείο στο τηλέφωνό σας. Ανεβάστε το μέσα στην εφαρμογή μας όταν θέλετε να το χρησιμοποιήσετε.";
                break;
            case 13:
                message = "Anda dapat mengirim cadangan rekaman Anda ke alamat email yang Anda inginkan. Anda perlu menyimpan file ini ke telepon Anda untuk memulihkannya nanti. Anda dapat mengakses rekaman Anda kapan pun Anda mau dengan mengunggahnya di dalam aplikasi kami.";
                break;
            case 14:
                message = "Puoi inviare il backup delle tue registrazioni all'indirizzo e-mail che desideri. Devi salvare questo file sul telefono per ripristinarlo in un secondo momento. Puoi accedere alle tue registrazioni quando vuoi caricandolo all'interno della nostra applicazione.";
                break;
            case 15:
                message = "- このファイルを携帯電話に保存します。\n- 使いたいときにアプリ内にアップロードしてください。";
                break;
            case 16:
                message = "- 이 파일을 휴대폰에 저장합니다.\n- 사용하고 싶을 때 앱 내부에 업로드하십시오.";
                break;
            case 17:
                message = "Anda boleh menghantar sandaran rakaman anda ke alamat e-mel yang anda mahu. Anda perlu menyimpan fail ini ke telefon anda untuk memulihkannya kemudian. Anda boleh mengakses rakaman anda bila-bila masa anda mahu dengan memuat naiknya di dalam aplikasi kami.";
                break;
            case 18:
                message = "Du kan sende sikkerhetskopien av opptakene dine til e-postadressen du ønsker. Du må lagre denne filen på telefonen for å gjenopprette den senere. Du kan få tilgang til opptakene dine når du vil ved å laste den opp i applikasjonen vår.";
                break;
            case 19:
                message = "Você pode enviar o backup de suas gravações para o endereço de e-mail que desejar. Você precisa salvar este arquivo em seu telefone para restaurá-lo mais tarde. Você pode acessar suas gravações sempre que quiser fazendo o upload dentro de nosso aplicativo.";
                break;
            case 20:
                message = "Puede enviar la copia de seguridad de sus grabaciones a la dirección de correo electrónico que desee. Debe guardar este archivo en su teléfono para restaurarlo más tarde. Puede acceder a sus grabaciones cuando lo desee cargándolas dentro de nuestra aplicación.";
                break;
            case 21:
                message = "Du kan skicka säkerhetskopian av dina inspelningar till den e-postadress du vill ha. Du måste spara den här filen på din telefon för att återställa den senare. Du kan komma åt dina inspelningar när du vill genom att ladda upp den i vår applikation.";
                break;
            case 22:
                message = "- เก็บไฟล์นี้ไว้ในโทรศัพท์ของคุณ \n- อัปโหลดในแอพของเราเมื่อคุณต้องการใช้";
                break;
            case 23:
                message = "Lưu trữ tệp này vào điện thoại của bạn. Tải nó lên bên trong ứng dụng của chúng tôi khi bạn muốn sử dụng nó.";
                break;
            case 24:
                message = "این فایل را در گوشی خود ذخیره کنید. زمانی که می خواهید از آن استفاده کنید، آن را در برنامه ما بارگذاری کنید. \n\n Store this file to your phone. Load it to our app when you want to use it.";
                break;
            case 25:
                message = "Պահպանեք այս ֆայլը ձեր հեռախոսում: Վերբեռնեք այն մեր հավելվածի ներսում, երբ ցանկանում եք օգտագործել այն:";
                break;
            case 26:
                message = "Съхранявайте този файл в телефона си. Качете го в нашето приложение, когато искате да го използвате.";
                break;
            case 27:
                message = "Stocați acest fișier pe telefon. Încărcați-l în aplicația noastră atunci când doriți să o utilizați.";
                break;
            case 28:
                message = "Бұл файлды телефоныңызға сақтаңыз. Оны пайдаланғыңыз келсе, оны біздің қолданбаға жүктеп салыңыз.";
                break;
            case 29:
                message = "Ushbu faylni telefoningizga saqlang. Foydalanishni xohlaganingizda uni ilovamizga yuklang.";
                break;
        }
        return message;
    }

    /**
     * Returns the save confirmation and an OK label, of which the save handler shows only the
     * first. Indices 19 and 20 keep the initial values, and any index without a case takes the
     * default branch.
     */
    private String[] getSavedMessage()
    {
        String[] message = new String[2];
        String okText = "OK";
        String infoText = "Registrado";
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        switch (selectedLanguageIndex)
        {
            case 0:
                infoText = "Salaah table was saved!";
                break;
            case 1:
                infoText = "Namaz takip tablonuz kaydedildi!";
                okText = "Tamam";
                break;
            case 2:
                infoText = "Table de prière ont été enregistrées!";
                okText = "D'accord";
                break;
            case 3:
                infoText = "Namaz təqib cədvəliniz qeyd oldu!";
                okText = "Tamam";
                break;
            case 4:
                infoText = "Namaza tablica je pohranjena!";
                okText = "Uredu";
                break;
            case 5:
                infoText = "таблица сохранена!";
                okText = "\u041e\u041a";
                break;
            case 6:
                infoText = "حفظ!";
                okText = "حسنا";
                break;
            case 9:
                infoText = "Geregistreerd !";
                break;
            case 11:
                infoText = "Registriert !";
                break;
            case 13:
                infoText = "Terdaftar !";
                break;
            case 14:
                infoText = "Registrato !";
                break;
            case 17:
                infoText = "Didaftarkan !";
                break;
            case 19:
            case 20:
                break;
            case 21:
                infoText = "Registrerat !";
                break;
            case 22:
                infoText = "ถูกลงทะเบียน !";
                break;
            default:
                infoText = "✓";
                okText = "\u041e\u041a";
                break;
        }

        message[0] = infoText;
        message[1] = okText;
        return message;
    }

    private void createAdView()
    {
        // Builds exactly one of the two banner implementations; the field for the other one stays
        // null.
        if (permissionsInfo.isEnableAppLovin()) createAppLovinAdView();
        else createGoogleAdView();
    }

    private void createGoogleAdView()
    {
        IBannerAdListener listener = new IBannerAdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // The remove-ads button appears only after an ad loads, and only if ad removal was
                // neither purchased nor earned.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) changeVisibilityOfRemoveAdsButton(true);
            }

            @Override
            public void onAdFailedToLoad() {}
        };
        bannerAdView = createBannerAdView(this, (LinearLayout)findViewById(R.id.saltra_lyt_advertisement), listener);
    }

    private void createAppLovinAdView()
    {
        IBannerAdListener listener = new IBannerAdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // Same visibility rule as the other banner's listener.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) changeVisibilityOfRemoveAdsButton(true);
            }

            @Override
            public void onAdFailedToLoad() {}
        };
        appLovinBannerAdView = createAppLovinBannerAdView(this, (LinearLayout)findViewById(R.id.saltra_lyt_advertisement), listener);
    }

    /**
     * Runs when BaseActivity reports ad removal: it tears down the banners, hides the button and
     * logs the purchase event.
     */
    private void hideAds()
    {
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);
        createRemoveAdsPurchasedFirebaseEvent();
    }

    /**
     * Each banner is destroyed in its own try block, so a failure in one still lets the other be
     * destroyed and hidden.
     */
    private void destroyBannerAd()
    {
        try
        {
            if (bannerAdView != null)
            {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            }
        }
        catch (Exception ignored) {}

        try
        {
            if (appLovinBannerAdView != null)
            {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            }
        }
        catch (Exception ignored) {}
    }

    /**
     * Showing the button also requires checkRemoveAdsVisibilityStatus; hiding uses INVISIBLE,
     * which keeps the button's space.
     */
    private void changeVisibilityOfRemoveAdsButton(boolean show)
    {
        if (show)
        {
            if (commonFunctions.checkRemoveAdsVisibilityStatus()) btn_remove_ads.setVisibility(View.VISIBLE);
        }
        else btn_remove_ads.setVisibility(View.INVISIBLE);
    }

    private void createRemoveAdsPurchasedFirebaseEvent()
    {
        // Each analytics helper skips logging when the inherited analytics instance is null.
        if (mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_salaattra", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent()
    {
        if (mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_salaattra", bundle);
        }
    }

    private void createSaalatTracingOpenedFirebaseEvent()
    {
        if (mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "salaat_tracing_opened");
            mFirebaseAnalytics.logEvent("salaat_tracing_opened", bundle);
        }
    }

    private void createSaveClickedFirebaseEvent()
    {
        if (mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "nt_saveaction");
            mFirebaseAnalytics.logEvent("nt_saveaction", bundle);
        }
    }

    private void createBackupLockClickedFirebaseEvent()
    {
        if (mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "nt_backuplock_displayed");
            mFirebaseAnalytics.logEvent("nt_backuplock_displayed", bundle);
        }
    }

    /**
     * Sets accessibility descriptions for the back and remove-ads buttons; only language indices 0
     * and 1 provide text, and other indices leave both descriptions without text.
     */
    private void prepareTalkBack()
    {
        String returnText = "";
        String removeAdsText = "";
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        switch (selectedLanguageIndex)
        {
            case 0:
                returnText = "Back";
                removeAdsText = "Remove Ads";
                break;
            case 1:
                returnText = "Geri";
                removeAdsText = "Reklamları Kaldır";
                break;
        }
        btn_back.setContentDescription(returnText);
        btn_remove_ads.setContentDescription(removeAdsText);
    }
    // endregion

    public static void safedk_SalaatTracingJumpActivity_startActivityForResult(SalaatTracingJumpActivity salaatTracingJumpActivity, Intent intent, int i) {
        // Logs the call through Logger and returns without effect for a null intent; otherwise
        // starts the activity for a result on the given instance.
        Logger.d("SafeDK-Special|SafeDK: Call> Lco/raldevex/qiblacompass/SalaatTracingJumpActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        salaatTracingJumpActivity.startActivityForResult(intent, i);
    }

    public static void safedk_SalaatTracingJumpActivity_startActivity(SalaatTracingJumpActivity salaatTracingJumpActivity, Intent intent) {
        // Same pattern without a result: logs, ignores a null intent, then starts the activity.
        Logger.d("SafeDK-Special|SafeDK: Call> Lco/raldevex/qiblacompass/SalaatTracingJumpActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        salaatTracingJumpActivity.startActivity(intent);
    }
}
