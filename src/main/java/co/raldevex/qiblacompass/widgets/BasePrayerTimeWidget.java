/*
 * Builds the app's home-screen widgets: two prayer-time table layouts and four analog clock
 * layouts that show the next prayer. On any broadcast, updateWidgets checks which widget kinds
 * SettingsInfo reports as enabled, rebuilds RemoteViews for every placed instance of each enabled
 * provider class, and then schedules a refresh alarm. Both view builders read the default
 * SharedPreferences and call findTimes. findTimes parses the stored JSON schedule, picks today's
 * entry and the one after it, finds the next prayer and formats the time left until it. Those
 * results live in instance fields and two static fields that the builders read only after
 * findTimes returns, so that call must come first.
 */
package co.raldevex.qiblacompass.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.SplashActivity;
import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.tool.AppWidgetAlarm;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BasePrayerTimeWidget extends AppWidgetProvider {
    /**
     * Language position read from "selectedLanguageIndex". It indexes every localized string array
     * and, at 6 and 24, selects a digit conversion. Because it is static, every provider instance
     * shares it; each view build overwrites it before use.
     */
    private static int langIndex;
    /**
     * Countdown to the next prayer as "HH:mm" text, or "--:--" when none can be computed. It is
     * written by calculateRemaingTime and read by both view builders. It stays null until a
     * schedule has been processed, and the builders then show an empty string.
     */
    private static String timeRemaingText;
    /**
     * Matches the "dd.MM.yyyy" form of the dates stored in each PrayerTimeElement. Today's date is
     * formatted with it and compared with those dates as plain strings.
     */
    private SimpleDateFormat generalDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
    private PrayerTimeElement todayPrayerTimes = null;
    /**
     * Entry that directly follows today's entry in the stored list. It is taken by position, not
     * by date, so it stays null when today's entry is last.
     */
    private PrayerTimeElement tommorrowPrayerTimes = null;
    /**
     * Absolute date and time of the next prayer, or null when the schedule has no upcoming time.
     * calculateRemaingTime subtracts the current time from it.
     */
    private Date nextPrayerTime = null;
    /**
     * Column number 1 to 6 of the next prayer, in the order time1 to time6. It is set to 0 when
     * parsing that time fails. Both view builders use it to pick the highlighted or displayed
     * prayer.
     */
    private int nextPrayerTimeIndex;
    private int[] prayerTimesTextArray = {R.array.salaat_header_col_2, R.array.salaat_header_col_sunrise, R.array.salaat_header_col_3, R.array.salaat_header_col_4, R.array.salaat_header_col_5, R.array.salaat_header_col_6};

    /**
     * Starts from a fresh RemoteViews for the given layout, so nothing carries over from the
     * previous render, and pushes it to a single widget id. showHadith is true only for the 2x4
     * layout, the only one whose views include the daily quote.
     */
    protected void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int widgetLayout, boolean showHadith) {
        RemoteViews views = new RemoteViews(context.getPackageName(), widgetLayout);
        prepareView(context, views, showHadith);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Same flow as updateAppWidget but for the clock layouts. isLarge chooses the larger set of
     * text sizes in prepareClockView.
     */
    protected void updateClockAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int widgetLayout, boolean isLarge, boolean isArabin) {
        RemoteViews views = new RemoteViews(context.getPackageName(), widgetLayout);
        prepareClockView(context, views, isLarge, isArabin);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget callbacks. Then every broadcast, whatever its
        // action, triggers a full refresh of all enabled widget kinds. That is how alarm
        // broadcasts delivered to this provider redraw the clocks and countdowns.
        super.onReceive(context, intent);
        updateWidgets(context);
    }

    /**
     * Each widget kind is refreshed only when its SettingsInfo flag is on. A kind whose flag is
     * off keeps its last rendered views, even if instances of it are still placed.
     */
    public void updateWidgets(Context context) {
        SettingsInfo settingsInfo = SettingsInfo.getInstance(context);
        boolean isActiveWidget = false;
        if (settingsInfo.getHome2x2WidgetStatus()) {
            isActiveWidget = true;
            update2x2HomeWidgets(context);
        }
        if (settingsInfo.getHome2x4WidgetStatus()) {
            isActiveWidget = true;
            update2x4HomeWidgets(context);
        }
        if (settingsInfo.getArabianClock2x2WidgetStatus()) {
            isActiveWidget = true;
            updateArabianClock2x2Widgets(context);
        }
        if (settingsInfo.getArabianClock4x4WidgetStatus()) {
            isActiveWidget = true;
            updateArabianClock4x4Widgets(context);
        }
        if (settingsInfo.getClock2x2WidgetStatus()) {
            isActiveWidget = true;
            updateClock2x2Widgets(context);
        }
        if (settingsInfo.getClock4x4WidgetStatus()) {
            isActiveWidget = true;
            updateClock4x4Widgets(context);
        }

        // The refresh alarm is scheduled only when at least one kind is enabled. With every flag
        // off, no further update is requested from here.
        if (isActiveWidget) {
            startAlarm(context);
        }
    }

    private void update2x2HomeWidgets(Context context) {
        // Get all ids
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The ComponentName must name the concrete provider subclass registered for this widget.
        // getAppWidgetIds then returns only the instances placed for that provider.
        ComponentName thisWidget = new ComponentName(context.getPackageName(), PrayerTime2x2Widget.class.getName());

        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        // With no instances placed, nothing is built or pushed for this kind.
        if (allWidgetIds != null && allWidgetIds.length > 0) {
            for (int i = 0; i < allWidgetIds.length; i++) {
                int appWidgetId = allWidgetIds[i];
                updateAppWidget(context, appWidgetManager, appWidgetId, R.layout.prayer_time_widget_2x2, false);
            }
        }

    }

    private void update2x4HomeWidgets(Context context) {
        // Get all ids
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), PrayerTime2x4Widget.class.getName());

        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (allWidgetIds != null && allWidgetIds.length > 0) {
            for (int i = 0; i < allWidgetIds.length; i++) {
                int appWidgetId = allWidgetIds[i];
                // True only here, because the 2x4 layout is the one that shows the daily quote.
                updateAppWidget(context, appWidgetManager, appWidgetId, R.layout.prayer_time_widget_2x4, true);
            }
        }

    }

    private void updateArabianClock2x2Widgets(Context context) {

        // Get all ids
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), Clock2x2ArabianWidget.class.getName());

        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (allWidgetIds != null && allWidgetIds.length > 0) {
            for (int i = 0; i < allWidgetIds.length; i++) {
                int appWidgetId = allWidgetIds[i];
                updateClockAppWidget(context, appWidgetManager, appWidgetId, R.layout.clock2x2_arabian_widget, false, true);
            }
        }

    }

    private void updateArabianClock4x4Widgets(Context context) {

        // Get all ids
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), Clock4x4ArabianWidget.class.getName());

        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (allWidgetIds != null && allWidgetIds.length > 0) {
            for (int i = 0; i < allWidgetIds.length; i++) {
                int appWidgetId = allWidgetIds[i];
                updateClockAppWidget(context, appWidgetManager, appWidgetId, R.layout.clock4x4_arabian_widget, true, true);
            }
        }

    }

    private void updateClock2x2Widgets(Context context) {

        // Get all ids
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), Clock2x2Widget.class.getName());

        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (allWidgetIds != null && allWidgetIds.length > 0) {
            for (int i = 0; i < allWidgetIds.length; i++) {
                int appWidgetId = allWidgetIds[i];
                updateClockAppWidget(context, appWidgetManager, appWidgetId, R.layout.clock2x2_widget, false, false);
            }
        }
    }

    private void updateClock4x4Widgets(Context context) {

        // Get all ids
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), Clock4x4Widget.class.getName());

        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (allWidgetIds != null && allWidgetIds.length > 0) {
            for (int i = 0; i < allWidgetIds.length; i++) {
                int appWidgetId = allWidgetIds[i];
                updateClockAppWidget(context, appWidgetManager, appWidgetId, R.layout.clock4x4_widget, true, false);
            }
        }
    }
    // -------------------------------------------------------- VIEWS ---------------------------------------------------------------
    // ----------------------------------------------------------- PRAYER TIME VIEW -------------------------------------------------------------------
    private void prepareView(Context context, RemoteViews views, boolean showHadith) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Read fresh on every render, so a language change in the app shows up at the next
        // refresh.
        langIndex = preferences.getInt("selectedLanguageIndex", 0);
        Resources resources = context.getResources();

        // Tapping the widget starts SplashActivity as a launcher main intent. The PendingIntent
        // uses request code 0 and FLAG_IMMUTABLE, which newer Android versions require to be
        // stated explicitly.
        Intent openActivity = new Intent(Intent.ACTION_MAIN);
        openActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        openActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        openActivity.setComponent(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));
        views.setOnClickPendingIntent(R.id.timewidget_lyt_main, PendingIntent.getActivity(context, 0, openActivity, PendingIntent.FLAG_IMMUTABLE));

        views.setTextViewText(R.id.timewidget_txt_header1, resources.getStringArray(R.array.salaat_header_col_2)[langIndex]);
        views.setTextViewText(R.id.timewidget_txt_header2, resources.getStringArray(R.array.salaat_header_col_sunrise)[langIndex]);
        views.setTextViewText(R.id.timewidget_txt_header3, resources.getStringArray(R.array.salaat_header_col_3)[langIndex]);
        views.setTextViewText(R.id.timewidget_txt_header4, resources.getStringArray(R.array.salaat_header_col_4)[langIndex]);
        String[] headerText5Array = resources.getStringArray(R.array.salaat_header_col_5);
        // For language index 1 only, the fifth header becomes "İftar" while the current Hijri
        // month, formatted in English, is "Ramadan". Every other case uses the localized array
        // entry.
        if (langIndex == 1) {
            try {
                // java.time and HijrahDate exist only from API 26. Older devices, and any
                // exception thrown during the check, fall back to the array text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMMM", Locale.ENGLISH);
                    String hMonth = HijrahDate.now().format(formatter);
                    if ("Ramadan".equals(hMonth)) {
                        views.setTextViewText(R.id.timewidget_txt_header5, "İftar");
                    } else {
                        views.setTextViewText(R.id.timewidget_txt_header5, headerText5Array[langIndex]);
                    }
                } else {
                    views.setTextViewText(R.id.timewidget_txt_header5, headerText5Array[langIndex]);
                }
            } catch (Exception e) {
                views.setTextViewText(R.id.timewidget_txt_header5, headerText5Array[langIndex]);
            }
        } else {
            views.setTextViewText(R.id.timewidget_txt_header5, headerText5Array[langIndex]);
        }
        views.setTextViewText(R.id.timewidget_txt_header6, resources.getStringArray(R.array.salaat_header_col_6)[langIndex]);

        String loc = "";
        // The saved location is a '*'-separated record whose fourth field (index 3) is the place
        // name shown. For "a*b*c*Town*e" the label is "Town". A record with fewer than four fields
        // leaves the label empty.
        String savedPrayerLoc = preferences.getString("prayerTimeSavedLoc", "");
        if (savedPrayerLoc != null) {
            String[] locArray = savedPrayerLoc.split("\\*");
            if (locArray.length > 3) {
                loc = locArray[3];
            }
        }
        views.setTextViewText(R.id.timewidget_txt_location, loc);

        // Must run before todayPrayerTimes, nextPrayerTimeIndex and timeRemaingText are read
        // below, because it is what sets them.
        findTimes(preferences);
        if (todayPrayerTimes != null) {
            String[] times = new String[6];
            CommonFunctions commonFunctions = new CommonFunctions();
            // At language index 6 the stored times go through getArabianText, and at index 24
            // through getPersianText. Any other language shows the stored strings unchanged.
            if (langIndex == 6) {
                times[0] = commonFunctions.getArabianText(todayPrayerTimes.getTime1());
                times[1] = commonFunctions.getArabianText(todayPrayerTimes.getTime2());
                times[2] = commonFunctions.getArabianText(todayPrayerTimes.getTime3());
                times[3] = commonFunctions.getArabianText(todayPrayerTimes.getTime4());
                times[4] = commonFunctions.getArabianText(todayPrayerTimes.getTime5());
                times[5] = commonFunctions.getArabianText(todayPrayerTimes.getTime6());
            } else if (langIndex == 24) {
                times[0] = commonFunctions.getPersianText(todayPrayerTimes.getTime1());
                times[1] = commonFunctions.getPersianText(todayPrayerTimes.getTime2());
                times[2] = commonFunctions.getPersianText(todayPrayerTimes.getTime3());
                times[3] = commonFunctions.getPersianText(todayPrayerTimes.getTime4());
                times[4] = commonFunctions.getPersianText(todayPrayerTimes.getTime5());
                times[5] = commonFunctions.getPersianText(todayPrayerTimes.getTime6());
            } else {
                times[0] = todayPrayerTimes.getTime1();
                times[1] = todayPrayerTimes.getTime2();
                times[2] = todayPrayerTimes.getTime3();
                times[3] = todayPrayerTimes.getTime4();
                times[4] = todayPrayerTimes.getTime5();
                times[5] = todayPrayerTimes.getTime6();
            }
            views.setTextViewText(R.id.timewidget_txt_time1, times[0]);
            views.setTextViewText(R.id.timewidget_txt_time2, times[1]);
            views.setTextViewText(R.id.timewidget_txt_time3, times[2]);
            views.setTextViewText(R.id.timewidget_txt_time4, times[3]);
            views.setTextViewText(R.id.timewidget_txt_time5, times[4]);
            views.setTextViewText(R.id.timewidget_txt_time6, times[5]);
        } else {
            // With no entry for today's date, all six cells show a placeholder rather than stale
            // times.
            views.setTextViewText(R.id.timewidget_txt_time1, "--:--");
            views.setTextViewText(R.id.timewidget_txt_time2, "--:--");
            views.setTextViewText(R.id.timewidget_txt_time3, "--:--");
            views.setTextViewText(R.id.timewidget_txt_time4, "--:--");
            views.setTextViewText(R.id.timewidget_txt_time5, "--:--");
            views.setTextViewText(R.id.timewidget_txt_time6, "--:--");
        }
        int prayerTimeNormalColor = resources.getColor(R.color.prayer_time_widget_time_color);
        int prayerTimeSelectedColor = resources.getColor(R.color.prayer_time_widget_selected_time_color);
        int headerSelectedColor = resources.getColor(R.color.prayer_time_widget_selected_time_color);
        // Every header and time starts in the normal color. The highlight step below then
        // overrides at most one column.
        views.setTextColor(R.id.timewidget_txt_header1, prayerTimeNormalColor);
        views.setTextColor(R.id.timewidget_txt_header2, prayerTimeNormalColor);
        views.setTextColor(R.id.timewidget_txt_header3, prayerTimeNormalColor);
        views.setTextColor(R.id.timewidget_txt_header4, prayerTimeNormalColor);
        views.setTextColor(R.id.timewidget_txt_header5, prayerTimeNormalColor);
        views.setTextColor(R.id.timewidget_txt_header6, prayerTimeNormalColor);
        views.setTextColor(R.id.timewidget_txt_time1, prayerTimeNormalColor);
        views.setTextColor(R.id.timewidget_txt_time2, prayerTimeNormalColor);
        views.setTextColor(R.id.timewidget_txt_time3, prayerTimeNormalColor);
        views.setTextColor(R.id.timewidget_txt_time4, prayerTimeNormalColor);
        views.setTextColor(R.id.timewidget_txt_time5, prayerTimeNormalColor);
        views.setTextColor(R.id.timewidget_txt_time6, prayerTimeNormalColor);

        float max;
        int phoneWidthPixel = preferences.getInt("phoneWidthPixel", 1080);
        int phoneHeightPixel = preferences.getInt("phoneHeightPixel", 1920);
        // The scale is the saved width-to-height ratio multiplied by 16/9, so a 1080x1920 screen
        // gives exactly 1.0. For 1080x2400 it is 0.45 times 1.7778, about 0.8, so labels use 13
        // times 0.8, or 10.4 sp. If no size was saved, the 1080x1920 defaults apply.
        max = ((float) phoneWidthPixel) / ((float) phoneHeightPixel);

        max *= 1.77777777777778f;

        float locationTextSize = (max * 15);
        float basePrayerTimeLabelTextSize = (max * 13);
        float remainingTimeTextSize = (max * 14);
        float hadithOwnerTextSize = (max * 11);
        views.setTextViewTextSize(R.id.timewidget_txt_header1, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_header2, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_header3, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_header4, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_header5, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_header6, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time1, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time2, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time3, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time4, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time5, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time6, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_remainingtime, TypedValue.COMPLEX_UNIT_SP, remainingTimeTextSize);
        views.setTextViewTextSize(R.id.timewidget_txt_location, TypedValue.COMPLEX_UNIT_SP, locationTextSize);

        // The highlighted column is the prayer in progress, one before the next prayer. A next
        // index of 4 highlights column 3. A next index of 0 means no next prayer is known, so
        // nothing is highlighted.
        if (nextPrayerTimeIndex > 0) {
            int selectedIndex = (nextPrayerTimeIndex - 1);
            // When the next prayer is the first of the day, the time in progress is either the
            // last prayer of the evening, column 6 after noon, or nothing yet before noon, which
            // gives -1 and no highlight.
            if (nextPrayerTimeIndex == 1) {
                selectedIndex = 6;
                Calendar now = Calendar.getInstance();
                if (now.get(Calendar.AM_PM) != Calendar.PM) {
                    selectedIndex = -1;
                }
            }
            if (selectedIndex > 0) {
                switch (selectedIndex) {
                    case 1:
                        views.setTextColor(R.id.timewidget_txt_header1, headerSelectedColor);
                        views.setTextColor(R.id.timewidget_txt_time1, prayerTimeSelectedColor);
                        break;

                    case 2:
                        views.setTextColor(R.id.timewidget_txt_header2, headerSelectedColor);
                        views.setTextColor(R.id.timewidget_txt_time2, prayerTimeSelectedColor);
                        break;

                    case 3:
                        views.setTextColor(R.id.timewidget_txt_header3, headerSelectedColor);
                        views.setTextColor(R.id.timewidget_txt_time3, prayerTimeSelectedColor);
                        break;

                    case 4:
                        views.setTextColor(R.id.timewidget_txt_header4, headerSelectedColor);
                        views.setTextColor(R.id.timewidget_txt_time4, prayerTimeSelectedColor);
                        break;

                    case 5:
                        views.setTextColor(R.id.timewidget_txt_header5, headerSelectedColor);
                        views.setTextColor(R.id.timewidget_txt_time5, prayerTimeSelectedColor);
                        break;

                    case 6:
                        views.setTextColor(R.id.timewidget_txt_header6, headerSelectedColor);
                        views.setTextColor(R.id.timewidget_txt_time6, prayerTimeSelectedColor);
                        break;
                }
            }
        }
        // An icon character and two spaces prefix the countdown. A null countdown, meaning no
        // schedule has been processed, gives an empty text.
        views.setTextViewText(R.id.timewidget_txt_remainingtime, (timeRemaingText != null) ? ("\u231B" + "  " + timeRemaingText) : "");
        // The emoji passes through Html.fromHtml. The overload that takes FROM_HTML_MODE_LEGACY
        // exists only from API 24, so older devices use the single-argument form.
        views.setTextViewText(R.id.timewidget_txt_emoji, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml("\uD83C\uDFDD", Html.FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml("\uD83C\uDFDD").toString());

        if (showHadith) {
            // Quote sizes follow the same screen scale as the table labels. With the 1.0 scale the
            // owner line is 11 sp.
            views.setTextViewTextSize(R.id.timewidget_txt_hadith_content, TypedValue.COMPLEX_UNIT_SP, basePrayerTimeLabelTextSize);
            views.setTextViewTextSize(R.id.timewidget_txt_hadith_owner, TypedValue.COMPLEX_UNIT_SP, hadithOwnerTextSize);
            String quote = preferences.getString("dailyQuoteContent", "");
            String owner = "";
            // The owner line is filled only when a quote is stored. An empty quote therefore also
            // blanks the owner, even if an owner string is saved.
            if (!"".equals(quote)) {
                owner = preferences.getString("dailyQuoteOwner", "");
            }
            views.setTextViewText(R.id.timewidget_txt_hadith_content, quote);
            views.setTextViewText(R.id.timewidget_txt_hadith_owner, owner);
        }
    }

    // ---------------------------------------------------------- CLOCK VIEW ------------------------------------------------------------------
    private void prepareClockView(Context context, RemoteViews views, boolean isLarge, boolean isArabic) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same preference reads, tap target and location parsing as prepareView, applied to the
        // clock layouts' view ids.
        langIndex = preferences.getInt("selectedLanguageIndex", 0);
        Resources resources = context.getResources();

        Intent openActivity = new Intent(Intent.ACTION_MAIN);
        openActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        openActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        openActivity.setComponent(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));
        views.setOnClickPendingIntent(R.id.clockwidget_lyt_main, PendingIntent.getActivity(context, 0, openActivity, PendingIntent.FLAG_IMMUTABLE));

        String loc = "";
        String savedPrayerLoc = preferences.getString("prayerTimeSavedLoc", "");
        if (savedPrayerLoc != null) {
            String[] locArray = savedPrayerLoc.split("\\*");
            if (locArray.length > 3) {
                loc = locArray[3];
            }
        }
        views.setTextViewText(R.id.clockwidget_txt_location_label, loc);

        // Populates todayPrayerTimes, nextPrayerTimeIndex and timeRemaingText, which the label,
        // time and countdown below depend on.
        findTimes(preferences);

        float baseTextSize = 0.0f;
        float nextPrayerTimeTextSize = 0.0f;
        float nextPrayerTimeLabelTextSize = 0.0f;
        float locationTextSize = 0.0f;
        float multiplier = 0.0f;
        int phoneWidthPixel = preferences.getInt("phoneWidthPixel", 1080);
        int phoneHeightPixel = preferences.getInt("phoneHeightPixel", 1920);
        // Same 16/9 normalization as the table widget. For example, a large clock on a 1080x1920
        // screen gets 24, 27, 22 and 23 sp, and the small one gets 13, 15, 12 and 14 sp.
        multiplier = ((float) phoneWidthPixel) / ((float) phoneHeightPixel);

        multiplier *= 1.77777777777778f;
        if (isLarge) {
            nextPrayerTimeTextSize = 24 * multiplier;
            nextPrayerTimeLabelTextSize = 27 * multiplier;
            baseTextSize = 22 * multiplier;
            locationTextSize = 23 * multiplier;
        } else {
            nextPrayerTimeTextSize = 13 * multiplier;
            nextPrayerTimeLabelTextSize = 15 * multiplier;
            baseTextSize = 12 * multiplier;
            locationTextSize = 14 * multiplier;
        }

        views.setTextViewTextSize(R.id.clockwidget_txt_remainingtime, TypedValue.COMPLEX_UNIT_SP, baseTextSize);
        views.setTextViewTextSize(R.id.clockwidget_txt_next_time_label, TypedValue.COMPLEX_UNIT_SP, nextPrayerTimeLabelTextSize);
        views.setTextViewTextSize(R.id.clockwidget_txt_next_time, TypedValue.COMPLEX_UNIT_SP, nextPrayerTimeTextSize);
        views.setTextViewTextSize(R.id.clockwidget_txt_location_label, TypedValue.COMPLEX_UNIT_SP, locationTextSize);

        String prayerLabel = "";
        String prayerTime = "";
        // Without today's entry, or with a next index of 0, the label and time stay empty. The
        // label then renders as "-  -".
        if (todayPrayerTimes != null && nextPrayerTimeIndex > 0) {
            switch (nextPrayerTimeIndex) {
                case 1:
                    prayerLabel = resources.getStringArray(R.array.salaat_header_col_2)[langIndex];
                    prayerTime = todayPrayerTimes.getTime1();
                    break;

                case 2:
                    prayerLabel = resources.getStringArray(R.array.salaat_header_col_sunrise)[langIndex];
                    prayerTime = todayPrayerTimes.getTime2();
                    break;

                case 3:
                    prayerLabel = resources.getStringArray(R.array.salaat_header_col_3)[langIndex];
                    prayerTime = todayPrayerTimes.getTime3();
                    break;

                case 4:
                    prayerLabel = resources.getStringArray(R.array.salaat_header_col_4)[langIndex];
                    prayerTime = todayPrayerTimes.getTime4();
                    break;

                case 5:
                    prayerLabel = resources.getStringArray(R.array.salaat_header_col_5)[langIndex];
                    prayerTime = todayPrayerTimes.getTime5();
                    // Same Ramadan substitution as the table header, again only for language index
                    // 1 on API 26 and above. Any failure silently keeps the localized label.
                    if (langIndex == 1) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMMM", Locale.ENGLISH);
                                String hMonth = HijrahDate.now().format(formatter);
                                if ("Ramadan".equals(hMonth)) {
                                    prayerLabel = "İftar";
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;

                case 6:
                    prayerLabel = resources.getStringArray(R.array.salaat_header_col_6)[langIndex];
                    prayerTime = todayPrayerTimes.getTime6();
                    break;
            }
        }

        // The next-prayer time gets the same per-language digit conversion as the table cells. An
        // empty time stays empty.
        views.setTextViewText(R.id.clockwidget_txt_next_time_label, "- " + prayerLabel + " -");
        CommonFunctions commonFunctions = new CommonFunctions();
        if (langIndex == 6) {
            views.setTextViewText(R.id.clockwidget_txt_next_time, commonFunctions.getArabianText(prayerTime));
        } else if (langIndex == 24) {
            views.setTextViewText(R.id.clockwidget_txt_next_time, commonFunctions.getPersianText(prayerTime));
        } else {
            views.setTextViewText(R.id.clockwidget_txt_next_time, prayerTime);
        }
        views.setTextViewText(R.id.clockwidget_txt_remainingtime, (timeRemaingText != null) ? ("\u231B" + "  " + timeRemaingText) : "");

        // The dial has 60 separate hour-hand views and 60 minute-hand views, one for each minute
        // position. The hands are drawn by making exactly one view of each set visible, because a
        // RemoteViews widget cannot rotate a view.
        int[] clockHands = {R.id.clockwidget_lyt_hand_hour_0, R.id.clockwidget_lyt_hand_hour_1, R.id.clockwidget_lyt_hand_hour_2, R.id.clockwidget_lyt_hand_hour_3, R.id.clockwidget_lyt_hand_hour_4, R.id.clockwidget_lyt_hand_hour_5, R.id.clockwidget_lyt_hand_hour_6, R.id.clockwidget_lyt_hand_hour_7, R.id.clockwidget_lyt_hand_hour_8, R.id.clockwidget_lyt_hand_hour_9, R.id.clockwidget_lyt_hand_hour_10, R.id.clockwidget_lyt_hand_hour_11, R.id.clockwidget_lyt_hand_hour_12, R.id.clockwidget_lyt_hand_hour_13, R.id.clockwidget_lyt_hand_hour_14, R.id.clockwidget_lyt_hand_hour_15, R.id.clockwidget_lyt_hand_hour_16, R.id.clockwidget_lyt_hand_hour_17, R.id.clockwidget_lyt_hand_hour_18, R.id.clockwidget_lyt_hand_hour_19, R.id.clockwidget_lyt_hand_hour_20, R.id.clockwidget_lyt_hand_hour_21, R.id.clockwidget_lyt_hand_hour_22, R.id.clockwidget_lyt_hand_hour_23, R.id.clockwidget_lyt_hand_hour_24, R.id.clockwidget_lyt_hand_hour_25, R.id.clockwidget_lyt_hand_hour_26, R.id.clockwidget_lyt_hand_hour_27, R.id.clockwidget_lyt_hand_hour_28, R.id.clockwidget_lyt_hand_hour_29, R.id.clockwidget_lyt_hand_hour_30, R.id.clockwidget_lyt_hand_hour_31, R.id.clockwidget_lyt_hand_hour_32, R.id.clockwidget_lyt_hand_hour_33, R.id.clockwidget_lyt_hand_hour_34, R.id.clockwidget_lyt_hand_hour_35, R.id.clockwidget_lyt_hand_hour_36, R.id.clockwidget_lyt_hand_hour_37, R.id.clockwidget_lyt_hand_hour_38, R.id.clockwidget_lyt_hand_hour_39, R.id.clockwidget_lyt_hand_hour_40, R.id.clockwidget_lyt_hand_hour_41, R.id.clockwidget_lyt_hand_hour_42, R.id.clockwidget_lyt_hand_hour_43, R.id.clockwidget_lyt_hand_hour_44, R.id.clockwidget_lyt_hand_hour_45, R.id.clockwidget_lyt_hand_hour_46, R.id.clockwidget_lyt_hand_hour_47, R.id.clockwidget_lyt_hand_hour_48, R.id.clockwidget_lyt_hand_hour_49, R.id.clockwidget_lyt_hand_hour_50, R.id.clockwidget_lyt_hand_hour_51, R.id.clockwidget_lyt_hand_hour_52, R.id.clockwidget_lyt_hand_hour_53, R.id.clockwidget_lyt_hand_hour_54, R.id.clockwidget_lyt_hand_hour_55, R.id.clockwidget_lyt_hand_hour_56, R.id.clockwidget_lyt_hand_hour_57, R.id.clockwidget_lyt_hand_hour_58, R.id.clockwidget_lyt_hand_hour_59};
        int[] minuteHands = {R.id.clockwidget_lyt_hand_minute_0, R.id.clockwidget_lyt_hand_minute_1, R.id.clockwidget_lyt_hand_minute_2, R.id.clockwidget_lyt_hand_minute_3, R.id.clockwidget_lyt_hand_minute_4, R.id.clockwidget_lyt_hand_minute_5, R.id.clockwidget_lyt_hand_minute_6, R.id.clockwidget_lyt_hand_minute_7, R.id.clockwidget_lyt_hand_minute_8, R.id.clockwidget_lyt_hand_minute_9, R.id.clockwidget_lyt_hand_minute_10, R.id.clockwidget_lyt_hand_minute_11, R.id.clockwidget_lyt_hand_minute_12, R.id.clockwidget_lyt_hand_minute_13, R.id.clockwidget_lyt_hand_minute_14, R.id.clockwidget_lyt_hand_minute_15, R.id.clockwidget_lyt_hand_minute_16, R.id.clockwidget_lyt_hand_minute_17, R.id.clockwidget_lyt_hand_minute_18, R.id.clockwidget_lyt_hand_minute_19, R.id.clockwidget_lyt_hand_minute_20, R.id.clockwidget_lyt_hand_minute_21, R.id.clockwidget_lyt_hand_minute_22, R.id.clockwidget_lyt_hand_minute_23, R.id.clockwidget_lyt_hand_minute_24, R.id.clockwidget_lyt_hand_minute_25, R.id.clockwidget_lyt_hand_minute_26, R.id.clockwidget_lyt_hand_minute_27, R.id.clockwidget_lyt_hand_minute_28, R.id.clockwidget_lyt_hand_minute_29, R.id.clockwidget_lyt_hand_minute_30, R.id.clockwidget_lyt_hand_minute_31, R.id.clockwidget_lyt_hand_minute_32, R.id.clockwidget_lyt_hand_minute_33, R.id.clockwidget_lyt_hand_minute_34, R.id.clockwidget_lyt_hand_minute_35, R.id.clockwidget_lyt_hand_minute_36, R.id.clockwidget_lyt_hand_minute_37, R.id.clockwidget_lyt_hand_minute_38, R.id.clockwidget_lyt_hand_minute_39, R.id.clockwidget_lyt_hand_minute_40, R.id.clockwidget_lyt_hand_minute_41, R.id.clockwidget_lyt_hand_minute_42, R.id.clockwidget_lyt_hand_minute_43, R.id.clockwidget_lyt_hand_minute_44, R.id.clockwidget_lyt_hand_minute_45, R.id.clockwidget_lyt_hand_minute_46, R.id.clockwidget_lyt_hand_minute_47, R.id.clockwidget_lyt_hand_minute_48, R.id.clockwidget_lyt_hand_minute_49, R.id.clockwidget_lyt_hand_minute_50, R.id.clockwidget_lyt_hand_minute_51, R.id.clockwidget_lyt_hand_minute_52, R.id.clockwidget_lyt_hand_minute_53, R.id.clockwidget_lyt_hand_minute_54, R.id.clockwidget_lyt_hand_minute_55, R.id.clockwidget_lyt_hand_minute_56, R.id.clockwidget_lyt_hand_minute_57, R.id.clockwidget_lyt_hand_minute_58, R.id.clockwidget_lyt_hand_minute_59};
        Calendar now = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, so its value is already 0 to 11 and maps straight
        // onto the five-position steps of the dial.
        int hour = now.get(Calendar.HOUR);
        int minute = now.get(Calendar.MINUTE);
        if (hour >= 12) {
            hour -= 12;
        }
        Log.e("Clock", "H: " + hour + " M: " + minute);

        // Every hand view is hidden first, because only visibility changes here. Without this,
        // hands from earlier positions could remain visible.
        for (int i = 0; i < 60; i++) {
            views.setViewVisibility(clockHands[i], View.INVISIBLE);
            views.setViewVisibility(minuteHands[i], View.INVISIBLE);
        }
        int hourExtra = 0;
        if (minute < 60) {
            // The minute hand uses the minute value directly as its position, 0 to 59.
            views.setViewVisibility(minuteHands[minute], View.VISIBLE);
            // In every 12 minutes, hour hand should aim toward higher degree to point next hour if minutes are greater than the half of the 12 minutes period.
            hourExtra = (int) ((minute / 12.0) + 0.25);
        }
        // The hour hand sits at five positions per hour, plus the minute-based step. At 3:46 the
        // step is (int)(46 / 12.0 + 0.25), which is (int) 4.08 or 4, so the index is 15 + 4 = 19.
        // At 3:44 the step is (int) 3.92, or 3, giving 18. The modulo keeps the index within 0 to
        // 59.
        int hourIndex = ((hour * 5) + hourExtra) % 60;
        if (hour + hourExtra < 60)
            views.setViewVisibility(clockHands[hourIndex], View.VISIBLE);

        Log.e("Clock", "HI: " + hourIndex + " HE: " + hourExtra);
    }

    // ----------------------------------------------------------- HELPERS ---------------------------------------------------------------------------
    private void findTimes(SharedPreferences preferences) {
        // An empty stored string is handed to Gson, which yields null for empty input. That takes
        // the else branch, leaving no today entry.
        String jsonPrayerTimes = preferences.getString("prayerSavedTime", "");
        if (jsonPrayerTimes != null) {
            List<PrayerTimeElement> pteList = convertJsontoList(jsonPrayerTimes);
            Calendar now = Calendar.getInstance();
            String today = generalDateFormat.format(now.getTime());
            if (pteList != null) {
                for (int i = 0; i < pteList.size(); i++) {
                    // Dates are matched as "dd.MM.yyyy" strings, so a stored entry in any other
                    // date form never counts as today. When no entry matches, todayPrayerTimes is
                    // left as it was.
                    if (today.equals(pteList.get(i).getDate())) {
                        todayPrayerTimes = pteList.get(i);
                        // The next element is taken as tomorrow without checking its date. The
                        // stored list is therefore expected to be in date order.
                        if (pteList.size() > (i + 1)) {
                            tommorrowPrayerTimes = pteList.get(i + 1);
                        }
                        break;
                    }
                }
                // The order matters: calculateRemaingTime reads the nextPrayerTime that
                // findNextPrayerTime has just set.
                findNextPrayerTime();
                calculateRemaingTime();
            } else {
                todayPrayerTimes = null;
            }
        } else {
            todayPrayerTimes = null;
        }
    }

    /**
     * Decides which entry to search, based on today's date. When every time in today's entry has
     * passed, it falls back to tomorrow's first time with index 1. This is how the countdown after
     * the last prayer of the day points at the next morning.
     */
    private void findNextPrayerTime() {
        Calendar now = Calendar.getInstance();
        String today = generalDateFormat.format(now.getTime());
        // The current time is formatted as zero-padded 24-hour "HH:mm", so that plain string
        // comparison with the stored times matches their chronological order.
        SimpleDateFormat dtsdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String time = dtsdf.format(now.getTime());
        if (todayPrayerTimes != null && today.equals(todayPrayerTimes.getDate())) {
            nextPrayerTime = searchNextPrayerTime(time, todayPrayerTimes);
            // A null result means the current time is at or after time6. That is when tomorrow's
            // first time is used instead.
            if (nextPrayerTime == null && tommorrowPrayerTimes != null) {
                String tommorrowTime = tommorrowPrayerTimes.getTime1();
                nextPrayerTimeIndex = 1;
                SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
                try {
                    nextPrayerTime = fullDateFormat.parse(tommorrowPrayerTimes.getDate() + " " + tommorrowTime);
                } catch (ParseException e) {
                    nextPrayerTimeIndex = 0;
                }
            }
        } else if (tommorrowPrayerTimes != null && today.equals(tommorrowPrayerTimes.getDate())) {
            // Covers the case where todayPrayerTimes holds a date other than today while the entry
            // kept as tomorrow matches today's date.
            nextPrayerTime = searchNextPrayerTime(time, tommorrowPrayerTimes);
        } else {
            nextPrayerTime = null;
        }
    }

    /**
     * Walks time1 to time6 and returns the first one strictly later than the current time, using
     * string comparison. At "14:10", with times "05:12", "06:40", "13:20", "16:45", "19:30",
     * "21:00", it returns "16:45" with index 4. If the current time is at or past time6, it
     * returns null and leaves nextPrayerTimeIndex as it was.
     */
    private Date searchNextPrayerTime(String currentTime, PrayerTimeElement pte) {
        String time = null;
        if (currentTime.compareTo(pte.getTime1()) < 0) {
            time = pte.getTime1();
            nextPrayerTimeIndex = 1;
        } else if (currentTime.compareTo(pte.getTime2()) < 0) {
            time = pte.getTime2();
            nextPrayerTimeIndex = 2;
        } else if (currentTime.compareTo(pte.getTime3()) < 0) {
            time = pte.getTime3();
            nextPrayerTimeIndex = 3;
        } else if (currentTime.compareTo(pte.getTime4()) < 0) {
            time = pte.getTime4();
            nextPrayerTimeIndex = 4;
        } else if (currentTime.compareTo(pte.getTime5()) < 0) {
            time = pte.getTime5();
            nextPrayerTimeIndex = 5;
        } else if (currentTime.compareTo(pte.getTime6()) < 0) {
            time = pte.getTime6();
            nextPrayerTimeIndex = 6;
        }
        Date nextPrayerTimeDate = null;
        if (time != null) {
            SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
            try {
                // The time is combined with the entry's own date, so the result is an absolute
                // moment that calculateRemaingTime can subtract from the current time.
                nextPrayerTimeDate = fullDateFormat.parse(pte.getDate() + " " + time);
            } catch (ParseException e) {
                nextPrayerTimeDate = null;
                nextPrayerTimeIndex = 0;
            }
        }
        return nextPrayerTimeDate;
    }

    /**
     * Formats the gap to nextPrayerTime as hours and minutes. Leftover seconds are dropped, and
     * the hours are not wrapped at 24.
     */
    private void calculateRemaingTime() {
        if (nextPrayerTime != null) {
            Calendar now = Calendar.getInstance();
            long currentTimeInMillis = now.getTimeInMillis();
            boolean unexpectedAction = false;
            long prayerDateTime = nextPrayerTime.getTime();
            // A negative gap means the stored target has already passed. The next prayer is
            // searched once more; if the new target is also in the past, the countdown shows
            // "--:--".
            if ((prayerDateTime - currentTimeInMillis) < 0) {
                findNextPrayerTime();
                prayerDateTime = nextPrayerTime.getTime();
                if ((prayerDateTime - currentTimeInMillis) < 0) {
                    timeRemaingText = "--:--";
                    unexpectedAction = true;
                }
            }
            if (!unexpectedAction) {
                long difference = prayerDateTime - currentTimeInMillis;
                // An exact zero gap is reported as "00:00" directly.
                if (difference == 0) {
                    timeRemaingText = "00:00";
                } else {
                    // A gap of 2 h 5 min 30 s is 7530000 ms. Minutes are 7530000 / 60000 = 125,
                    // and 125 % 60 = 5. Hours are 7530000 / 3600000 = 2. The text is "02:05".
                    int minutes = (int) ((difference / (1000 * 60)) % 60);
                    int hours = (int) ((difference / (1000 * 60 * 60)));
                    String timeText = String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes);
                    CommonFunctions commonFunctions = new CommonFunctions();
                    // The countdown gets the same digit conversion as the displayed times, at
                    // language indexes 6 and 24.
                    if (langIndex == 6) {
                        timeText = commonFunctions.getArabianText(timeText);
                    } else if (langIndex == 24) {
                        timeText = commonFunctions.getPersianText(timeText);
                    }
                    timeRemaingText = timeText;
                }
            }
        } else {
            timeRemaingText = "--:--";
        }
    }

    /**
     * The TypeToken subclass keeps the generic element type, so Gson builds PrayerTimeElement
     * objects rather than generic maps.
     */
    private List<PrayerTimeElement> convertJsontoList(String jsonPrayerTime) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<PrayerTimeElement>>() {
        }.getType();
        return gson.fromJson(jsonPrayerTime, type);
    }

    /**
     * Hands scheduling of the next widget refresh to AppWidgetAlarm. updateWidgets calls this
     * after at least one widget kind has been drawn.
     */
    protected void startAlarm(Context context) {
        AppWidgetAlarm alarm = new AppWidgetAlarm(context);
        alarm.startHomeWidgetAlarm();
    }
}
