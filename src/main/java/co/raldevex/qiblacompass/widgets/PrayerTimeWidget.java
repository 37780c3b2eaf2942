package co.raldevex.qiblacompass.widgets;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.SplashActivity;
import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.tool.AppWidgetAlarm;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.NotificationChannelManager;
import co.raldevex.qiblacompass.tool.PrayerTimeAlarmManager;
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

public class PrayerTimeWidget extends AppWidgetProvider {

    /**
     * Maps the home widget's colour scheme to the integer kept in SettingsInfo; updateAppWidget
     * compares the stored index with BLACK to choose the dark layout, and onReceive flips between
     * the two values.
     */
    public enum WidgetTheme {
        WHITE(0),
        BLACK(1);

        private final int value;

        WidgetTheme(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any value other than 1, including unknown or negative ones, falls back to WHITE, so a
         * corrupt stored index still yields a usable theme.
         */
        public static WidgetTheme getEnum(int value) {
            switch (value) {
                case 1:
                    return BLACK;
                default:
                    return WHITE;
            }
        }
    }

    /**
     * Tells prepareView which surface it is filling: HOME adds the theme-toggle click target,
     * NOTIFICATION does not.
     */
    public enum WidgetType {
        HOME(0),
        NOTIFICATION(1);

        private final int value;

        WidgetType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any value other than 1 falls back to HOME.
         */
        public static WidgetType getEnum(int value) {
            switch (value) {
                case 1:
                    return NOTIFICATION;
                default:
                    return HOME;
            }
        }
    }

    /**
     * Fixed id passed to NotificationManager.notify, so each refresh replaces the one ongoing
     * notification instead of stacking new ones.
     */
    public static final int NOTIFICATION_WIDGET_ID = 1000;
    public static final String ACTION_AUTO_UPDATE = "AUTO_UPDATE";
    /**
     * Private broadcast action set on the theme-toggle PendingIntent; onReceive checks for it
     * before handing anything else to the base class.
     */
    private final String ACTION_CHANGE_THEME = "ActionChangeTheme";
    private static boolean fontsAreSetted[] = new boolean[2];
    private static int fontSettingCount[] = new int[2];
    /**
     * timeRemaingText is static, so it outlives this provider instance; calculateRemaingTime
     * writes it and the end of prepareView appends it to the "next prayer" line.
     */
    private static String currentTimeText, timeRemaingText;
    /**
     * Day format used both to build today's key and to match PrayerTimeElement.getDate(), so
     * stored dates must use the same dd.MM.yyyy pattern, e.g. 05.03.2024.
     */
    private SimpleDateFormat generalDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
    /**
     * Static and rewritten from preferences at the start of each prepareView call;
     * calculateRemaingTime reads it, so prepareView must set it before findTimes runs or digits
     * are localised for the previous language.
     */
    private static int langIndex;
    /**
     * Filled by findTimes from the saved list: the entry whose date is today and the entry right
     * after it in the list.
     */
    private PrayerTimeElement todayPrayerTimes = null, tommorrowPrayerTimes = null;
    private Date nextPrayerTime = null;
    /**
     * 1-based position (1..6) of the next prayer in the day's six times, set by
     * searchNextPrayerTime and findNextPrayerTime; 0 means the saved date or time could not be
     * parsed.
     */
    private int nextPrayerTimeIndex;

    /**
     * Header name arrays in column order, so prayer k (1..6) takes its name from index k-1;
     * prepareView uses this to name both the next and the current prayer.
     */
    private int prayerTimesTextArray[] = { R.array.salaat_header_col_2,
            R.array.salaat_header_col_sunrise, R.array.salaat_header_col_3,
            R.array.salaat_header_col_4, R.array.salaat_header_col_5,
            R.array.salaat_header_col_6 };

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Refreshes every widget instance the system asks for; each gets an identical view built
        // from the same saved data.
        final int N = appWidgetIds.length;

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public void updateAppWidget(Context context,
                                AppWidgetManager appWidgetManager, int appWidgetId) {

        // The light or dark layout comes from the user's stored home theme, not from the system
        // night mode used for the notification.
        SettingsInfo info = SettingsInfo.getInstance(context);
        boolean darkMode = (info.getHomeWidgetThemeIndex() == WidgetTheme.BLACK.getValue());
        int widgetLayoutId = (darkMode) ? R.layout.prayer_time_widget_dark : R.layout.prayer_time_widget;
        RemoteViews views = new RemoteViews(context.getPackageName(), widgetLayoutId);
        prepareView(context, views, WidgetType.HOME, darkMode);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private void updateNotificationWidget(Context context) {
        // Builds the notification views: dark when the system is in night mode, and on Android 12
        // (S) and later a compact three-line collapsed layout plus a full expanded layout.
        Configuration configuration = context.getResources().getConfiguration();
        RemoteViews bigContentView = null;
        boolean darkMode = false;
        int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int layoutId;
        int bigLayoutId = R.layout.prayer_time_notif_widget;

        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            darkMode = true;
            // From S on, the collapsed view uses the three-line layout and the full layout goes
            // only into the expanded view; below S the full layout is the collapsed view and no
            // expanded view is built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                layoutId = R.layout.prayer_time_notif_widget_dark_3_lines;
            } else {
                layoutId = R.layout.prayer_time_notif_widget_dark;
            }
            bigLayoutId = R.layout.prayer_time_notif_widget_dark;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                layoutId = R.layout.prayer_time_notif_widget_3_lines;
            } else {
                layoutId = R.layout.prayer_time_notif_widget;
            }
        }

        RemoteViews normalView = new RemoteViews(context.getPackageName(), layoutId);
        prepareView(context, normalView, WidgetType.NOTIFICATION, darkMode, false);
        // Only the expanded view gets hasBigView = true, which makes prepareView fix its main
        // container height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bigContentView = new RemoteViews(context.getPackageName(), bigLayoutId);
            prepareView(context, bigContentView, WidgetType.NOTIFICATION, darkMode, true);
        }
        // bigContentView stays null below S; showConstantNotif only attaches it from S on.
        showConstantNotif(context, normalView, bigContentView);
    }

    private void prepareView(Context context, RemoteViews views,WidgetType type, boolean darkMode) {
        prepareView(context, views,type, darkMode, false);
    }

    /**
     * Fills the given RemoteViews in one pass: click targets, localised headers, location, the six
     * times, colours, font sizes, and the current/next prayer lines; findTimes runs in the middle
     * and sets the fields the later steps read.
     */
    private void prepareView(Context context, RemoteViews views,WidgetType type, boolean darkMode, boolean hasBigView) {
        SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(context);
        langIndex = sp.getInt("selectedLanguageIndex", 0);
        Resources res = context.getResources();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setComponent(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));
        // Tapping the widget body opens SplashActivity as a launcher start; FLAG_IMMUTABLE is
        // needed for PendingIntents on recent Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent( R.id.timewidget_lyt_main, pendingIntent );

        if (type == WidgetType.HOME){
            // Only the home widget gets the theme toggle; the broadcast comes back to this
            // provider and onReceive handles it.
            Intent activeIntent = new Intent(context, PrayerTimeWidget.class);
            activeIntent.setAction(ACTION_CHANGE_THEME);
            PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, activeIntent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.timewidget_lyt_thema_changer, actionPendingIntent);
        }

        // Each header array holds one string per language, indexed by the language index from
        // preferences, so every array must have an entry at that index.
        views.setTextViewText(R.id.timewidget_txt_header1,res.getStringArray(R.array.salaat_header_col_2)[langIndex]);
        views.setTextViewText(R.id.timewidget_txt_header2,res.getStringArray(R.array.salaat_header_col_sunrise)[langIndex]);
        views.setTextViewText(R.id.timewidget_txt_header3,res.getStringArray(R.array.salaat_header_col_3)[langIndex]);
        views.setTextViewText(R.id.timewidget_txt_header4,res.getStringArray(R.array.salaat_header_col_4)[langIndex]);
        CharSequence[] timesText4 = res.getStringArray(R.array.salaat_header_col_5);
        // For this language, the fifth header reads "İftar" while the current Hijrah month formats
        // as "Ramadan"; HijrahDate needs API 26 (O), so older devices and any exception fall back
        // to the normal name.
        if(langIndex == 1) { // turkish
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("MMMM", Locale.ENGLISH);
                    HijrahDate hijrahNow = HijrahDate.now();
                    if ("Ramadan".equals(hijrahNow.format(formatter1))) {
                        views.setTextViewText(R.id.timewidget_txt_header5, "\u0130ftar");
                    } else {
                        views.setTextViewText(R.id.timewidget_txt_header5, timesText4[langIndex]);
                    }
                } else {
                    views.setTextViewText(R.id.timewidget_txt_header5, timesText4[langIndex]);
                }
            }catch (Exception ex){
                views.setTextViewText(R.id.timewidget_txt_header5, timesText4[langIndex]);
            }
        }else{
            views.setTextViewText(R.id.timewidget_txt_header5, timesText4[langIndex]);
        }
        views.setTextViewText(R.id.timewidget_txt_header6,res.getStringArray(R.array.salaat_header_col_6)[langIndex]);

        // set location name
        String loc = sp.getString("prayerTimeSavedLoc", "");
        // The saved location is a '*'-separated record whose fourth field is the display name; an
        // empty value or fewer than four fields shows a blank location.
        if(loc == null || loc.length() == 0){
            loc = "";
        }else{
            String[] loc_parts = loc.split("\\*");
            if(loc_parts.length > 3) {
                loc = loc_parts[3];
            }
            else{
                loc = "";
            }
        }
        views.setTextViewText(R.id.timewidget_txt_location, loc);
        // find times
        findTimes(sp);

        // The six times are shown as stored, or run through CommonFunctions for the two languages
        // that use their own digits; without today's entry every slot shows "--:--".
        String[] times = new String[6];
        // set times
        if (todayPrayerTimes != null){
            CommonFunctions cmf = new CommonFunctions();
            if (langIndex == 6){ // arabian / arabic
                times[0] = cmf.getArabianText(todayPrayerTimes.getTime1());
                times[1] = cmf.getArabianText(todayPrayerTimes.getTime2());
                times[2] = cmf.getArabianText(todayPrayerTimes.getTime3());
                times[3] = cmf.getArabianText(todayPrayerTimes.getTime4());
                times[4] = cmf.getArabianText(todayPrayerTimes.getTime5());
                times[5] = cmf.getArabianText(todayPrayerTimes.getTime6());
            }else if (langIndex == 24){ // persian
                times[0] = cmf.getPersianText(todayPrayerTimes.getTime1());
                times[1] = cmf.getPersianText(todayPrayerTimes.getTime2());
                times[2] = cmf.getPersianText(todayPrayerTimes.getTime3());
                times[3] = cmf.getPersianText(todayPrayerTimes.getTime4());
                times[4] = cmf.getPersianText(todayPrayerTimes.getTime5());
                times[5] = cmf.getPersianText(todayPrayerTimes.getTime6());
            }else {
                times[0] = todayPrayerTimes.getTime1();
                times[1] = todayPrayerTimes.getTime2();
                times[2] = todayPrayerTimes.getTime3();
                times[3] = todayPrayerTimes.getTime4();
                times[4] = todayPrayerTimes.getTime5();
                times[5] = todayPrayerTimes.getTime6();
            }
            views.setTextViewText(R.id.timewidget_txt_time1,times[0]);
            views.setTextViewText(R.id.timewidget_txt_time2,times[1]);
            views.setTextViewText(R.id.timewidget_txt_time3,times[2]);
            views.setTextViewText(R.id.timewidget_txt_time4,times[3]);
            views.setTextViewText(R.id.timewidget_txt_time5,times[4]);
            views.setTextViewText(R.id.timewidget_txt_time6,times[5]);
        }else{
            views.setTextViewText(R.id.timewidget_txt_time1,"--:--");
            views.setTextViewText(R.id.timewidget_txt_time2,"--:--");
            views.setTextViewText(R.id.timewidget_txt_time3,"--:--");
            views.setTextViewText(R.id.timewidget_txt_time4,"--:--");
            views.setTextViewText(R.id.timewidget_txt_time5,"--:--");
            views.setTextViewText(R.id.timewidget_txt_time6,"--:--");
        }

        int headerTextColor = res.getColor(R.color.prayertime_widget_header);
        int timeTextColor = res.getColor(android.R.color.black);
        int currentTextColor1 = res.getColor(R.color.prayertime_widget_current_time);
        int currentTextColor2 = res.getColor(R.color.prayertime_widget_current_time);
        // Light layouts keep the default colours; dark mode changes the time colour and uses
        // separate colours for the current prayer's time and header. Headers keep the same colour
        // in both modes.
        if(darkMode){
            currentTextColor1 = res.getColor(R.color.notif_dark_widget_current_time);
            currentTextColor2 = res.getColor(R.color.notif_dark_widget_current_header);
            timeTextColor = res.getColor(R.color.notif_dark_widget_time);
        }
        views.setTextColor(R.id.timewidget_txt_header1, headerTextColor);
        views.setTextColor(R.id.timewidget_txt_header2, headerTextColor);
        views.setTextColor(R.id.timewidget_txt_header3, headerTextColor);
        views.setTextColor(R.id.timewidget_txt_header4, headerTextColor);
        views.setTextColor(R.id.timewidget_txt_header5, headerTextColor);
        views.setTextColor(R.id.timewidget_txt_header6, headerTextColor);
        views.setTextColor(R.id.timewidget_txt_time1, timeTextColor);
        views.setTextColor(R.id.timewidget_txt_time2, timeTextColor);
        views.setTextColor(R.id.timewidget_txt_time3, timeTextColor);
        views.setTextColor(R.id.timewidget_txt_time4, timeTextColor);
        views.setTextColor(R.id.timewidget_txt_time5, timeTextColor);
        views.setTextColor(R.id.timewidget_txt_time6, timeTextColor);

        // set font size
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Fonts scale with the screen proportions stored in preferences, using the 1080x1920
        // (9:16) reference screen when none are saved.
        final int DEFAULT_WIDTH_PX = 1080, DEFAULT_HEIGHT_PX = 1920;
        int screenWidth, screenHeight;
        float aspectRatio;
        float rate;

        float locationFontSize = 15;
        float headerFontSize = 13;
        float timesFontSize = 14;

        screenWidth = preferences.getInt("phoneWidthPixel", DEFAULT_WIDTH_PX);
        screenHeight = preferences.getInt("phoneHeightPixel", DEFAULT_HEIGHT_PX);

        // Fixes the expanded notification's height at one 8.5th of the screen height in pixels,
        // e.g. 1920 / 8.5 ≈ 225.9 px.
        if(hasBigView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            views.setViewLayoutHeight(R.id.timewidget_lyt_main, screenHeight / 8.5f, TypedValue.COMPLEX_UNIT_PX);
        }
        aspectRatio = (float)screenWidth / (float)screenHeight;
        // rate is 1 on a 9:16 screen; e.g. 1080x2400 gives aspect 0.45 and rate 0.8, so location,
        // header and time fonts become 12, 10.4 and 11.2 sp.
        rate = aspectRatio*(16.0f / 9.0f);
        int sp_unit = TypedValue.COMPLEX_UNIT_SP;
        locationFontSize *= rate;
        headerFontSize *= rate;
        timesFontSize *= rate;

        views.setTextViewTextSize(R.id.timewidget_txt_header1, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_header2, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_header3, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_header4, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_header5, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_header6, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time1, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time2, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time3, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time4, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time5, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_time6, sp_unit, headerFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_currenttime, sp_unit, timesFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_remainingtime, sp_unit, timesFontSize);
        views.setTextViewTextSize(R.id.timewidget_txt_location, sp_unit, locationFontSize);

        // highlighting current time
        String currentTextWillTransfer = "";
        String nextTime = "";
        // Skipped when nextPrayerTimeIndex is 0, leaving both status lines without a prayer name
        // and undoing no colours.
        if (nextPrayerTimeIndex > 0){
            CharSequence[] nextSalatName = res.getStringArray(prayerTimesTextArray[nextPrayerTimeIndex - 1]);
            String prayerTimeNext = res.getStringArray(R.array.prayer_time_next_text)[langIndex];
            // These three language indices put the prayer name before the "next" word; all others
            // put it after.
            if (langIndex == 1 || langIndex == 3 || langIndex == 28) {
                nextTime = nextSalatName[langIndex] + " " + prayerTimeNext + ": ";
            }else{
                nextTime = prayerTimeNext + " " + nextSalatName[langIndex] + ": ";
            }
            // Index 5 is the evening prayer; during the Hijrah month Ramadan, this language labels
            // it "İftar", as the fifth header does.
            if (langIndex == 1 && nextPrayerTimeIndex == 5){ // ramadan
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("MMMM", Locale.ENGLISH);
                        HijrahDate hijrahNow = HijrahDate.now();
                        if ("Ramadan".equals(hijrahNow.format(formatter1))) {
                            nextTime = "\u0130ftar " + prayerTimeNext + ": ";
                        }
                    }
                } catch (Exception ex) {
                }
            }

            // The current prayer is the one before the next; e.g. next = 3 makes column 2 current.
            int currentPrayerTimeIndex = nextPrayerTimeIndex - 1;
            boolean currentIsToday = true;
            // When the next prayer is the first of the day, the current one is the sixth. Before
            // noon that sixth prayer belongs to yesterday, so no column is highlighted; after noon
            // it is today's last column.
            if (nextPrayerTimeIndex == 1){
                Calendar calendar = Calendar.getInstance();
                int ap = calendar.get(Calendar.AM_PM);
                if (ap == Calendar.AM){ // if the time AM
                    currentIsToday = false;
                }
                currentPrayerTimeIndex = 6;
            }


            // currentPrayerTimeIndex is between 1 and 6 here, so the array lookup stays in bounds.
            CharSequence[] currentSalatName = res.getStringArray(prayerTimesTextArray[currentPrayerTimeIndex - 1]);
            String currentText = res.getStringArray(R.array.prayer_time_current_text)[langIndex];
            currentTextWillTransfer =  currentText + " " + currentSalatName[langIndex];

            // Highlights only the current prayer's header and time, drawing over the normal
            // colours set above.
            if(currentIsToday) {
                switch (currentPrayerTimeIndex) {
                    case 1:
                        views.setTextColor(R.id.timewidget_txt_header1, currentTextColor2);
                        views.setTextColor(R.id.timewidget_txt_time1, currentTextColor1);
                        break;
                    case 2:
                        views.setTextColor(R.id.timewidget_txt_header2, currentTextColor2);
                        views.setTextColor(R.id.timewidget_txt_time2, currentTextColor1);
                        break;
                    case 3:
                        views.setTextColor(R.id.timewidget_txt_header3, currentTextColor2);
                        views.setTextColor(R.id.timewidget_txt_time3, currentTextColor1);
                        break;
                    case 4:
                        views.setTextColor(R.id.timewidget_txt_header4, currentTextColor2);
                        views.setTextColor(R.id.timewidget_txt_time4, currentTextColor1);
                        break;
                    case 5:
                        views.setTextColor(R.id.timewidget_txt_header5, currentTextColor2);
                        views.setTextColor(R.id.timewidget_txt_time5, currentTextColor1);
                        break;
                    case 6:
                        views.setTextColor(R.id.timewidget_txt_header6, currentTextColor2);
                        views.setTextColor(R.id.timewidget_txt_time6, currentTextColor1);
                        break;
                }
            }
        }

        views.setTextViewText(R.id.timewidget_txt_currenttime, currentTextWillTransfer);
        // The remaining time goes after the next-prayer label, e.g. "<next label>: 01:30"; if
        // nothing was computed the line holds only the label or stays empty.
        if(timeRemaingText != null) {
            nextTime += timeRemaingText;
        }
        views.setTextViewText(R.id.timewidget_txt_remainingtime, nextTime);
    }

    /**
     * Looks for today's entry in the saved JSON list and takes the following list entry as
     * tomorrow, then derives the next prayer and the time left, in that order, because
     * calculateRemaingTime reads nextPrayerTime.
     */
    private void findTimes(SharedPreferences sp){
        String prayerTimeStrinList = sp.getString("prayerSavedTime", "");
        if (prayerTimeStrinList != null){
            // Gson returns null for the empty default string, which leads to the branch that
            // clears todayPrayerTimes.
            List<PrayerTimeElement> prayerTimeElementList = convertJsontoList(prayerTimeStrinList);
            Calendar calendar = Calendar.getInstance();
            String generalDate = generalDateFormat.format(calendar.getTime());
            if (prayerTimeElementList != null) {
                for (int i = 0; i < prayerTimeElementList.size(); i++) {
                    PrayerTimeElement prayerTimeElement = prayerTimeElementList.get(i);
                    String dateString = prayerTimeElement.getDate();
                    if(generalDate.equals(dateString)){
                        todayPrayerTimes = prayerTimeElementList.get(i);
                        // Tomorrow is the next element in the list, so the saved list must be in
                        // day order; if today is the last entry, tomorrow is not set.
                        if (prayerTimeElementList.size() > i + 1){
                            tommorrowPrayerTimes = prayerTimeElementList.get(i + 1);
                        }
                        break;
                    }
                }
                findNextPrayerTime();
                calculateRemaingTime();
            }else{
                todayPrayerTimes = null;
            }
        }else{
            todayPrayerTimes = null;
        }
    }

    /**
     * Sets nextPrayerTime and nextPrayerTimeIndex from the current clock: searches today's times
     * first, falls back to tomorrow's first time once today's six have passed, and otherwise
     * checks whether the "tomorrow" entry is dated today.
     */
    private void findNextPrayerTime() {
        Calendar calendar = Calendar.getInstance();
        String todayString = generalDateFormat.format(calendar.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // Now is written as 24-hour HH:mm so it can be compared as a string with the stored times;
        // this ordering holds only if the stored times are zero-padded the same way, e.g. "05:12"
        // before "13:40".
        String nowTimeString = sdf.format(calendar.getTime());

        if ( todayPrayerTimes != null && todayString.equals(todayPrayerTimes.getDate())){ // today prayer time
            Date timeTmp = searchNextPrayerTime(nowTimeString, todayPrayerTimes);
            if (timeTmp == null){
                // After today's last time, the next prayer is tomorrow's first one, with index 1;
                // without a tomorrow entry nextPrayerTime ends up null.
                if (tommorrowPrayerTimes != null){ // if tommorrow time is null, we will assume non of time is set
                    // get next time from tommorrow
                    String time1 = tommorrowPrayerTimes.getTime1(); // first = fajr
                    nextPrayerTimeIndex = 1;
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
                    try {
                        timeTmp = formatter.parse(tommorrowPrayerTimes.getDate() + " " + time1);
                    } catch (ParseException e) {
                        nextPrayerTimeIndex = 0;
                    }
                }
            }
            nextPrayerTime = timeTmp;
        }else if (tommorrowPrayerTimes != null && todayString.equals(tommorrowPrayerTimes.getDate())){
            Date timeTmp = searchNextPrayerTime(nowTimeString, tommorrowPrayerTimes);
            nextPrayerTime = timeTmp;
        }else{
            nextPrayerTime = null;
        }
    }

    /**
     * Returns the first of the six times that is still later than now, parsed with the element's
     * date into a Date, and records its 1-based position; returns null when all six have passed,
     * and sets the index to 0 if parsing fails.
     */
    private Date searchNextPrayerTime(String nowTimeString, PrayerTimeElement etElement){
        Date timeTmp = null;
        String time1 = null;
        if(nowTimeString.compareTo(etElement.getTime1()) < 0){ // first = fajr
            time1 = etElement.getTime1();
            nextPrayerTimeIndex = 1;
        }else if(nowTimeString.compareTo(etElement.getTime2()) < 0){ // second
            time1 = etElement.getTime2();
            nextPrayerTimeIndex = 2;
        }else if(nowTimeString.compareTo(etElement.getTime3()) < 0){ // third
            time1 = etElement.getTime3();
            nextPrayerTimeIndex = 3;
        }else if(nowTimeString.compareTo(etElement.getTime4()) < 0){ // fourth
            time1 = etElement.getTime4();
            nextPrayerTimeIndex = 4;
        }else if(nowTimeString.compareTo(etElement.getTime5()) < 0){ // fifth
            time1 = etElement.getTime5();
            nextPrayerTimeIndex = 5;
        }else if(nowTimeString.compareTo(etElement.getTime6()) < 0){ // sixth
            time1 = etElement.getTime6();
            nextPrayerTimeIndex = 6;
        }
        if(time1 != null){
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter1 = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
            try {
                timeTmp = formatter1.parse(etElement.getDate() + " " + time1);
            } catch (ParseException e) {
                nextPrayerTimeIndex = 0;
            }
        }
        return timeTmp;
    }

    /**
     * Turns the gap between now and nextPrayerTime into HH:mm text in timeRemaingText; if the
     * stored time has already passed, it searches again and shows "--:--" when the new target is
     * still in the past.
     */
    private void calculateRemaingTime(){
        if (nextPrayerTime != null){

            Calendar cal = Calendar.getInstance();
            long timeNow = cal.getTimeInMillis();
            long nextTime = nextPrayerTime.getTime();

            boolean isCompleted = false;

            if((nextTime - timeNow) < 0){
                // find next prayer time again
                findNextPrayerTime();
                nextTime = nextPrayerTime.getTime();
                if((nextTime - timeNow) < 0){
                    timeRemaingText = "--:--";
                    isCompleted = true;
                }
            }
            if(!isCompleted){
                // A gap of exactly 0 ms shows "00:00"; any other gap is split into whole hours and
                // minutes, rounding seconds down.
                long timeRemainingTmp = (nextTime - timeNow);

                if(timeRemainingTmp == 0){
                    timeRemaingText = "00:00";
                }else {
                    // E.g. 5,430,000 ms: 5,430,000 / 60,000 = 90 minutes, 90 % 60 = 30, and
                    // 5,430,000 / 3,600,000 = 1 hour, giving "01:30". Hours are not wrapped at 24.
                    int mins = (int) ((timeRemainingTmp / (1000 * 60)) % 60);
                    int hrs = (int) (timeRemainingTmp / (1000 * 60 * 60));
                    timeRemaingText = String.format(Locale.ENGLISH, "%02d:%02d", hrs, mins);
                    CommonFunctions cmf = new CommonFunctions();
                    // Converts the digits only for the two languages whose times prepareView also
                    // converts, so both lines use the same digits.
                    if (langIndex == 6) { // arabian / arabic
                        timeRemaingText = cmf.getArabianText(timeRemaingText);
                    } else if (langIndex == 24) { // persian
                        timeRemaingText = cmf.getPersianText(timeRemaingText);
                    }
                }
            }
        }else{
            timeRemaingText = "--:--";
        }
    }

    /**
     * Reads the saved prayer time JSON array into a list of PrayerTimeElement; the TypeToken keeps
     * the generic element type that a plain List.class would lose.
     */
    private List<PrayerTimeElement> convertJsontoList(String listString){
        Type listType = new TypeToken<List<PrayerTimeElement>>(){}.getType();
        return new Gson().fromJson(listString, listType);
    }

    private void resetFontSizeSetterVariables(){
        for (int i = 0; i < 2; i++) {
            fontsAreSetted[i] = false;
            fontSettingCount[i] = 0;
        }
    }

    /**
     * The theme toggle flips the stored theme and redraws only the home widgets. Any other
     * broadcast first goes through the standard AppWidgetProvider dispatch, then refreshes every
     * enabled surface and restarts the alarm.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null && ACTION_CHANGE_THEME.equals(intent.getAction())){
            SettingsInfo info = SettingsInfo.getInstance(context);
            if(info.getHomeWidgetThemeIndex() == WidgetTheme.WHITE.getValue()){
                info.setHomeWidgetThemeIndex(WidgetTheme.BLACK.getValue());
            }else {
                info.setHomeWidgetThemeIndex(WidgetTheme.WHITE.getValue());
            }
            updateHomeWidgets(context);
        }else {
            super.onReceive(context, intent);
            updateWidgets(context);
        }
    }

    /**
     * Each surface is redrawn only if its setting is on, and the update alarm is started again
     * whenever at least one of them was drawn.
     */
    public void updateWidgets(Context context){
        boolean updated = false;
        SettingsInfo info = SettingsInfo.getInstance(context);
        if (info.getHomeWidgetStatus()) {
            updateHomeWidgets(context);
            updated = true;
        }

        if (info.getNotificationWidgetStatus()) {
            updateNotificationWidget(context);
            updated = true;
        }

        if(updated) startAlarm(context);
    }

    private void updateHomeWidgets(Context context) {
        // Gets every placed instance of this provider from the widget manager, since a broadcast
        // such as the theme toggle carries no widget ids.
        ComponentName componentName = new ComponentName(context.getPackageName(), getClass().getName());
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(componentName);
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                updateAppWidget(context, manager, ids[i]);
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Acts only when no instance of this provider remains. The shared alarm is stopped only if
        // the notification widget is also off, because both surfaces use it.
        if(AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName())).length == 0){
            SettingsInfo info = SettingsInfo.getInstance(context);
            if (!info.getNotificationWidgetStatus()) {
                // stop notif alarm
                new AppWidgetAlarm(context.getApplicationContext()).stopNotifWidgetAlarm();
            }
            info.setHomeWidgetStatus(false);
        }
    }

    @Override
    public void onEnabled(Context context) {
        SettingsInfo info = SettingsInfo.getInstance(context);
        if (!info.getNotificationWidgetStatus()) {
            // start notif alarm
            startAlarm(context);
        }
        info.setHomeWidgetStatus(true);
    }

    private void startAlarm(Context context){
        new AppWidgetAlarm(context.getApplicationContext()).startNotifWidgetAlarm();
    }

    /**
     * show ongoing widget notification
     */
    private void showConstantNotif(Context context, RemoteViews customView, RemoteViews bigView) {

        // The widget uses its own channel id, built from the alarm channel id plus "widget"; on O
        // and later setNotificationChannelForWidget is called before posting.
        String channelId = PrayerTimeAlarmManager.CHANNEL_ID + "widget";
        Intent notifIntent = new Intent(context, SplashActivity.class);
        PendingIntent notifAction = PendingIntent.getActivity(context, 0, notifIntent,
                PendingIntent.FLAG_IMMUTABLE);

        // Silent, low-priority, ongoing notification with no title, text or timestamp, so only the
        // custom RemoteViews show; tapping it opens SplashActivity.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle("")
                .setContentText("")
                .setSmallIcon(R.mipmap.ic_notif_small)
                .setSound(null)
                .setAutoCancel(false)
                .setContentIntent(notifAction)
                .setCustomContentView(customView)
                .setOngoing(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setCustomBigContentView(bigView);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelManager.getInstance().setNotificationChannelForWidget(context);
        }
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Replaces the flags build() set with NO_CLEAR and ONGOING_EVENT only, so the user cannot
        // swipe the notification away.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        notifManager.notify(NOTIFICATION_WIDGET_ID, notification);
    }

}
