/*
 * Decides at startup whether to rebuild prayer-time alarms from stored times, clear them, or fetch
 * new times over the network, using saved settings and remote permission flags. The saved location
 * is a '*'-separated string, and its field 0 picks the fetch path: an HTML table page, a JSON
 * feed, another HTML table page, or four monthly HTML requests whose results are joined only after
 * all four arrive. Each path parses rows into PrayerTimeElement objects with dd.MM.yyyy dates,
 * saves them as JSON through saveTimes, and replaces the scheduled alarms through
 * PrayerTimeAlarmManager. The AsyncTask inner classes write shared fields of the enclosing object,
 * such as the month lists and ready flags. The join check depends on onPostExecute running on the
 * main thread, one callback at a time.
 */
package co.raldevex.qiblacompass.tool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import co.raldevex.qiblacompass.WebService;
import co.raldevex.qiblacompass.model.IndonesiaLocElement;
import co.raldevex.qiblacompass.model.PrayerTimeElement;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance keeps one shared object. The public constructor still lets callers build separate
 * ones, and each of those has its own once-only check flag and its own request state.
 */
public class StartUpActionManager {
    /**
     * Format of every stored date string and of every date match against today: day and month
     * zero-padded, a four-digit year, separated by dots.
     */
    private SimpleDateFormat generalDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
    /**
     * Reads the Turkish-locale text of the first column of the rows parsed by getTime: day, full
     * month name, year and weekday name. convertDateText turns it into the general format.
     */
    private SimpleDateFormat diyanetDateFormat = new SimpleDateFormat("dd MMMM yyyy EEEEE", Locale.forLanguageTag("tr"));
    private PrayerTimeAlarmManager prayerTimeAlarmManager;
    /**
     * Fourth '*' field of the saved location. createRequestForPrayerTimes sets it before starting
     * any task, and every fetch path passes it to setNewAlarms, not only the isDiyanet one.
     */
    private String diyanetSelectedLocationSecondTag;
    /**
     * First-month rows of the four-request path. RequestIndonesiaTimeTask.onPreExecute clears it,
     * and its onPostExecute fills it; it stays null when that request fails.
     */
    private List<PrayerTimeElement> indonesiaFirstMonthList;
    private Context context;
    /**
     * Slot 0 is a placeholder for the first month, which goes to indonesiaFirstMonthList instead,
     * and slots 1 to 3 receive the following months by request order. Four slots are appended on
     * each call to createRequestForPrayerTimes that takes the four-request path.
     */
    private List<List<PrayerTimeElement>> indonesiaMonthResponseList = new ArrayList<>();
    /**
     * Ready flags for the four monthly requests: index 0 for the current month, 1 to 3 for the
     * following ones. createRequestForPrayerTimes clears only index 0 before a new round.
     */
    private boolean[] indonesiaResponsesAreReady = new boolean[4];
    private SettingsInfo settingsInfo;
    private PermissionsInfo permissionsInfo;
    private static StartUpActionManager instance;
    /**
     * Makes the body of checkPrayerTimeAlarms run only once per object.
     */
    private boolean arePrayerTimeAlarmsChecked;
    protected FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True for location codes 2, 4 and 7, which send savedCountryIndexForMuslimpro. It is false
     * for code 8, which sends the saved country code, name, convention and juristic fields
     * instead.
     */
    private boolean sendSpecificMuslimProRequest;
    /**
     * Country index sent with the code 2, 4 and 7 requests: 0, 2 and 5 respectively, set in
     * createRequestForPrayerTimes.
     */
    private int savedCountryIndexForMuslimpro = 0;
    private String savedCountryCode;
    private String savedCountryName;
    private String savedConvention;
    private String savedJuristic;

    /**
     * Creates the shared object lazily with the first caller's Context. The Context argument of
     * later calls is ignored.
     */
    public static StartUpActionManager getInstance(Context context) {
        if(instance==null) {
            instance = new StartUpActionManager(context);
        }
        return instance;
    }

    /**
     * Keeps the Context for the alarm manager and the fetch tasks, and looks up the settings,
     * permission and analytics singletons once.
     */
    public StartUpActionManager(Context context) {
        this.context = context;
        settingsInfo=SettingsInfo.getInstance(context);
        permissionsInfo = PermissionsInfo.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Runs once per object in two stages. The first stage clears alarms, starts a fetch, or
     * rebuilds alarms from stored times. The second stage may rebuild alarms from stored times
     * again, whatever the first stage did.
     */
    public void checkPrayerTimeAlarms() {
        if(arePrayerTimeAlarmsChecked) {
            return;
        }
        // Set before any other work, so a second call returns at once.
        arePrayerTimeAlarmsChecked = true;

        // Alarms are cleared when the main alarm switch is off or the remote remove-all flag
        // equals 1. The refetch logic below runs only when alarms are enabled remotely, the switch
        // is on and a location is saved.
        if(settingsInfo.getPrayerMainAlarmStatus()==false
                || permissionsInfo.getRemoveAllPrayerTimesAlarms() == 1) {
            new PrayerTimeAlarmManager(context).deleteOldAlarms();
        } else if(permissionsInfo.getEnablePrayerTimesAlarms()==1
                && settingsInfo.getPrayerMainAlarmStatus()
                && settingsInfo.getPrayerTimeSavedLoc()!=null) {

            boolean isDiyanet=false;
            boolean isMuslimpro=false;

            String savedLoc=settingsInfo.getPrayerTimeSavedLoc();
            if(savedLoc!=null) {
                // At least four fields must exist before either flag is set. For example, 4*A*B*C
                // splits into four parts and gives isMuslimpro true and isDiyanet false. Code 1
                // sets neither flag, even though it is the code that createRequestForPrayerTimes
                // fetches with RequestPrayerTimeTask.
                String array[]=savedLoc.split("\\*");
                if(array.length>3) {
                    isMuslimpro="2".equals(array[0]) || "4".equals(array[0])
                            || "7".equals(array[0]) || "8".equals(array[0]);

                    // Code 2 sets both flags. In the stale-date branch below the isDiyanet test
                    // comes first, so code 2 is handled there as isDiyanet.
                    isDiyanet="2".equals(array[0]);
                }
            }

            // A remote force flag makes the matching source refetch on this startup, however
            // recent the last alarm setup is.
            if(isDiyanet && permissionsInfo.getForceSendDiyanetOnMainPage()==1) {
                createRequestForPrayerTimes();
            } else if(isMuslimpro && permissionsInfo.getForceSendMuslimproOnMainPage()==1) {
                createRequestForPrayerTimes();
            } else {
                // Otherwise the choice depends on the dd.MM.yyyy date of the last alarm setup. A
                // missing value, or one that fails to parse and leaves lastDate null, starts a
                // fetch.
                String last = settingsInfo.getLastPrayerTimeAlarmSetupDate();

                if (last == null) {
                    createRequestForPrayerTimes();
                } else {
                    // The boundary is the start of the day fifteen days back. On the 20th of a
                    // month, a last setup on the 3rd is older and enters the stale branch, while
                    // one on the 10th does not.
                    Calendar boundaryCal = Calendar.getInstance();
                    boundaryCal.add(Calendar.DATE, -15);
                    boundaryCal.set(Calendar.HOUR_OF_DAY, 0);
                    boundaryCal.set(Calendar.MINUTE, 0);
                    boundaryCal.set(Calendar.SECOND, 0);
                    Date fifteenDaysBeforeDate = boundaryCal.getTime();

                    Date lastDate = null;

                    try {
                        lastDate = generalDateFormat.parse(last);
                    } catch (Exception e) {

                    }

                    if (lastDate == null) {
                        createRequestForPrayerTimes();
                    } else {
                        // When the last setup falls inside the window, this block does nothing.
                        // The tail of the method may still rebuild alarms from stored times.
                        if (fifteenDaysBeforeDate.compareTo(lastDate) > 0) {
                            if(isDiyanet) {
                                // The freeze flag reuses the stored times instead of fetching, and
                                // passes true so the refreshed flag is set.
                                if (permissionsInfo.getFreezeDiyanetOnMainPage() == 1) {
                                    createNewPrayerTimeAlarms(true);
                                } else {
                                    createRequestForPrayerTimes();
                                }
                            } else if(isMuslimpro) {
                                boolean request=false;

                                if(permissionsInfo.getFreezeMuslimproOnMainPage() == 1) {
                                    createNewPrayerTimeAlarms(true);
                                } else {
                                    // Without freezing, the stored list is reused only when more
                                    // than 30 entries remain from today onward. A missing or empty
                                    // list means a fetch.
                                    String times = settingsInfo.getPrayerSavedTime();
                                    if(times!=null) {

                                        List<PrayerTimeElement> list = convertJsontoList(times);

                                        if(list!=null && list.size()>0) {
                                            Calendar now=Calendar.getInstance();
                                            now.set(Calendar.SECOND, 0);
                                            now.set(Calendar.MILLISECOND, 0);
                                            Date date = now.getTime();

                                            String todayStr = generalDateFormat.format(date);

                                            // If today's date text is not found, index stays 0 and
                                            // the whole list length counts. With 60 entries and
                                            // today at position 35, 25 remain and a fetch is made.
                                            // With today at position 20, 40 remain and the stored
                                            // list is reused.
                                            int index = 0;
                                            for (int i = 0; i < list.size(); i++) {
                                                String dateStr = list.get(i).getDate();
                                                if (todayStr.equals(dateStr)) {
                                                    index = i;
                                                    break;
                                                }
                                            }
                                            if ((list.size() - index) > 30) {
                                                createNewPrayerTimeAlarms(true);
                                                request=false;
                                            } else {
                                                request=true;
                                            }
                                        } else {
                                            request=true;
                                        }

                                    } else {
                                        request=true;
                                    }


                                }

                                if(request) {
                                    createRequestForPrayerTimes();
                                }
                            } else {
                                // Every other code refetches once the last setup is stale. For
                                // codes with no branch in createRequestForPrayerTimes, that call
                                // only logs the analytics event.
                                createRequestForPrayerTimes();
                            }
                        }
                    }
                }
            }
        }

        //Reschedule alarms from the saved times if they were not refreshed yet
        if(permissionsInfo.getRemoveAllPrayerTimesAlarms() != 1
                && settingsInfo.isPrayerAlarmsRefreshed() == false
                && permissionsInfo.getEnablePrayerTimesAlarms()==1
                && settingsInfo.getPrayerSavedTime()!=null
                && settingsInfo.getPrayerTimeSavedLoc()!=null) {
            // Any fetch started above finishes later on the main thread, so this rebuild happens
            // first and the fetch result then deletes and replaces these alarms. Passing true sets
            // the refreshed flag through setPrayerAlarmsRefreshed.
            createNewPrayerTimeAlarms(true);
        } else if(permissionsInfo.getRemoveAllPrayerTimesAlarms() != 1
                && permissionsInfo.getEnablePrayerTimesAlarms()==1
                && settingsInfo.getPrayerSavedTime()!=null
                && settingsInfo.getPrayerTimeSavedLoc()!=null
                && settingsInfo.getSelectedLanguageIndex()== 6) {
            //Until 19.05.2020
            try {
                // For language index 6, when the refreshed flag is already set, alarms are rebuilt
                // from stored times on each check before the fixed cutoff parsed below. The
                // refreshed flag is not touched, and a parse failure skips the rebuild.
                Date currentDate = Calendar.getInstance().getTime();
                if (currentDate.before(new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH).parse("19.05.2020"))) {
                    createNewPrayerTimeAlarms(false);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Rebuilds alarms from the stored JSON times, tagged with the fourth '*' field of the saved
     * location. Nothing happens when the location has fewer than four fields or the stored times
     * are null or empty. The refreshed flag is set only when the caller asks and non-empty times
     * were found, even if that JSON parses to null.
     */
    private void createNewPrayerTimeAlarms(boolean setAlarmsRefreshed) {
        String savedLocStr = settingsInfo.getPrayerTimeSavedLoc();
        if (savedLocStr != null) {
            String[] savedLoc = savedLocStr.split("\\*");
            if (savedLoc.length > 3) {
                String time = settingsInfo.getPrayerSavedTime();
                if (time != null && !"".equals(time)) {
                    parseSavedPrayerTimes(savedLoc[3], time);

                    if(setAlarmsRefreshed) {
                        settingsInfo.setPrayerAlarmsRefreshed(true);
                    }
                }
            }
        }
    }

    /**
     * Old alarms are deleted only once the JSON has parsed to a list, so a null result leaves the
     * current alarms in place. An empty list still runs the delete.
     */
    private void parseSavedPrayerTimes(String secondTag, String json) {
        List<PrayerTimeElement> list = convertJsontoList(json);
        if (list != null) {
            prayerTimeAlarmManager = new PrayerTimeAlarmManager(context);
            prayerTimeAlarmManager.deleteOldAlarms();
            prayerTimeAlarmManager.setNewAlarms(list, secondTag, false);
        }
    }

    /**
     * The anonymous TypeToken subclass carries the generic List<PrayerTimeElement> type to Gson. A
     * null or empty input gives null, and malformed JSON throws.
     */
    private List<PrayerTimeElement> convertJsontoList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<PrayerTimeElement>>() {
        }.getType());
    }

    /**
     * Called after each monthly response. Because callbacks run one at a time on the main thread,
     * the join runs on the arrival of the last of the four responses.
     */
    private void checkIndonesiaResponsesStatus() {
        boolean allAreReady = true;
        for (int i = 0; i < indonesiaResponsesAreReady.length; i++) {
            if (indonesiaResponsesAreReady[i] == false) {
                allAreReady = false;
                break;
            }
        }

        if (allAreReady) {
            processIndonesiaTimes();
        }
    }

    /**
     * Joins the first month from today onward with the following months and redates every row
     * consecutively from today in dd.MM.yyyy. Today's row is found by matching its English short
     * weekday, day and short month text. If the first month is null, nothing is saved and no
     * alarms change.
     */
    private void processIndonesiaTimes() {
        if (indonesiaFirstMonthList != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM", Locale.ENGLISH);
            boolean indexFound = false;

            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();
            String todayStr = generalDateFormat.format(today);
            String todayStrIndonesia = sdf.format(today);

            List<PrayerTimeElement> finalList = new ArrayList<>();

            for (PrayerTimeElement timeEl : indonesiaFirstMonthList) {
                // Stepping the calendar back one day lets the increment below land on today for
                // the matching row. Example: if today's row is the 3rd of 30, rows 3 to 30 get
                // today through today plus 27, and the next month continues at today plus 28.
                if (!indexFound && todayStrIndonesia.equals(timeEl.getDate())) {
                    timeEl.setDate(todayStr);
                    cal.add(Calendar.DATE, -1);
                    indexFound = true;
                }

                if (indexFound) {
                    cal.add(Calendar.DATE, 1);
                    Date date = cal.getTime();
                    String dateStr = generalDateFormat.format(date);

                    timeEl.setDate(dateStr);

                    finalList.add(timeEl);
                }
            }

            int MAX_MONTHS = 3;
            for (int i = 1; i <= MAX_MONTHS; i++) {
                // Reads slots 1 to 3. A null month stops the loop, so that month and any later
                // ones are left out, while the earlier rows are still saved.
                List<PrayerTimeElement> monthTimeList = indonesiaMonthResponseList.get(i);

                if(monthTimeList==null) {
                    break;
                }

                // Starts at row 1, so the first row of each following month is not added. The
                // dates continue from the calendar left by the previous rows.
                for (int j = 1; j < monthTimeList.size(); j++) {
                    PrayerTimeElement timeEl = monthTimeList.get(j);
                    cal.add(Calendar.DATE, 1);
                    Date date = cal.getTime();
                    String dateStr = generalDateFormat.format(date);

                    timeEl.setDate(dateStr);

                    finalList.add(timeEl);
                }
            }

            // Saved before the alarms are replaced, so the stored JSON and the scheduled alarms
            // come from the same list.
            saveTimes(finalList);

            prayerTimeAlarmManager = new PrayerTimeAlarmManager(context);
            prayerTimeAlarmManager.deleteOldAlarms();
            prayerTimeAlarmManager.setNewAlarms(finalList, diyanetSelectedLocationSecondTag, false);
        }
    }

    /**
     * Logs the analytics event even when no location is saved, then dispatches on field 0. Codes
     * 1, 3 and 5 start one task each, and codes 2, 4, 7 and 8 start the four monthly requests.
     * Field 2 is the argument for codes 1 and 3, and field 3 for code 5.
     */
    public void createRequestForPrayerTimes() {
        createPrayerTimesBackgroundRequestFirebaseEvent();

        String savedLocStr = settingsInfo.getPrayerTimeSavedLoc();
        if (savedLocStr == null) {
            return;
        }
        String[] savedLoc = savedLocStr.split("\\*");

        if(savedLoc.length>3) {
            // Set before dispatch because every task's onPostExecute passes it to setNewAlarms.
            diyanetSelectedLocationSecondTag = savedLoc[3];

            String longitude = "";
            // Field 4 is optional. When it is absent, an empty string goes into the request
            // element.
            if(savedLoc.length > 4) {
                longitude = savedLoc[4];
            }

            boolean indonesiaRequestNeeded = false;

            // Reset on every call; only code 8 turns it off below.
            sendSpecificMuslimProRequest = true;

            if ("1".equals(savedLoc[0])) {
                new RequestPrayerTimeTask().execute(savedLoc[2]);
            } else if ("2".equals(savedLoc[0])) {
                savedCountryIndexForMuslimpro = 0;
                indonesiaRequestNeeded = true;
            } else if ("3".equals(savedLoc[0])) {
                new RequestMalaysiaTimeTask().execute(savedLoc[2]);
            } else if ("4".equals(savedLoc[0])) {
                savedCountryIndexForMuslimpro = 2;
                indonesiaRequestNeeded = true;
            } else if ("5".equals(savedLoc[0])) {
                new RequestPakistanTimeTask().execute(savedLoc[3]);
            } else if ("7".equals(savedLoc[0])) {
                savedCountryIndexForMuslimpro = 5;
                indonesiaRequestNeeded = true;
            } else if ("8".equals(savedLoc[0])) {
                // Code 8 reads optional fields 5, 6 and 7, each defaulting to an empty string when
                // absent. Field 1 supplies the country name.
                if(savedLoc.length > 5) {
                    savedCountryCode = savedLoc[5];
                } else {
                    savedCountryCode = "";
                }
                savedCountryName = savedLoc[1];

                sendSpecificMuslimProRequest = false;

                if(savedLoc.length > 6) {
                    savedConvention = savedLoc[6];
                } else {
                    savedConvention = "";
                }

                if(savedLoc.length > 7) {
                    savedJuristic = savedLoc[7];
                } else {
                    savedJuristic = "";
                }

                indonesiaRequestNeeded = true;
            }

            if (indonesiaRequestNeeded) {
                // Fields 3, 2 and 4 of the saved location fill the first three constructor
                // arguments, and the fourth is empty. The copies below repeat them for each later
                // month.
                IndonesiaLocElement indonesiaLocElement = new IndonesiaLocElement(savedLoc[3], savedLoc[2], longitude, "");

                Calendar cal = Calendar.getInstance();
                int requestYear = cal.get(Calendar.YEAR);
                int requestMonth = cal.get(Calendar.MONTH) + 1;

                // The month is 1-based and not zero-padded, so the third month gives the year
                // followed by '-3'.
                indonesiaLocElement.setRequestDate(requestYear + "-" + requestMonth);
                // Only this flag is cleared before the new round. Flags 1 to 3 are set by the
                // completion of the three follow-up tasks.
                indonesiaResponsesAreReady[0] = false;
                new RequestIndonesiaTimeTask().execute(indonesiaLocElement);

                // Placeholder slot that pairs with ready flag 0.
                indonesiaMonthResponseList.add(null);

                int MAX_MONTHS = 3;
                // Rolls the month forward three times, wrapping to January of the next year.
                // Starting in November, the follow-up requests are for December, then January and
                // February of the next year.
                for (int i = 1; i <= MAX_MONTHS; i++) {
                    if (requestMonth == 12) {
                        requestMonth = 1;
                        requestYear++;
                    } else {
                        requestMonth++;
                    }

                    IndonesiaLocElement indonesiaLocElementTemp = new IndonesiaLocElement(indonesiaLocElement.getLocationName(),
                            indonesiaLocElement.getLatitude(), indonesiaLocElement.getLongitude(), indonesiaLocElement.getPlaceId());
                    indonesiaLocElementTemp.setRequestDate(requestYear + "-" + requestMonth);
                    // Request order 1 to 3 tells the task which slot and ready flag to fill,
                    // whatever order the responses come back in.
                    indonesiaLocElementTemp.setRequestOrder(i);
                    indonesiaMonthResponseList.add(null);
                    new RequestIndonesiaTimeTask2().execute(indonesiaLocElementTemp);
                }
            }
        }
    }

    /**
     * An empty list is written as '[]' and still overwrites the stored times.
     */
    private void saveTimes(List<PrayerTimeElement> list) {
        String json = convertToJsonString(list);
        if (json != null && !"".equals(json)) {
            settingsInfo.setPrayerSavedTime(json);
        }
    }

    private String convertToJsonString(List<PrayerTimeElement> list) {
        return new Gson().toJson(list);
    }

    /**
     * Parses the vakit-table rows with HtmlCleaner into at most 37 entries and returns null if the
     * XPath evaluation fails. Remote flags choose the column layout: the no-hicri flag reads
     * columns 0 to 6. Otherwise a comma-separated list of at least seven indices picks custom
     * columns.
     */
    private List<PrayerTimeElement> getTime(String response) {
        HtmlCleaner cleaner = new HtmlCleaner();
        CleanerProperties properties = cleaner.getProperties();
        properties.setAllowHtmlInsideAttributes(true);
        properties.setAllowMultiWordAttributes(true);
        properties.setRecognizeUnicodeChars(true);
        properties.setOmitComments(true);

        TagNode tagNode = null;
        tagNode = cleaner.clean(response);

        Object[] daySelectors = null;
        try {
            daySelectors = tagNode.evaluateXPath("//table[@class='table vakit-table']//tbody//tr");

        } catch (XPatherException e1) {
            e1.printStackTrace();
        }

        List<PrayerTimeElement> list = null;
        if (daySelectors != null) {
            list = new ArrayList<>();

            boolean isReqParseMethodSet = false;
            boolean noHicriColMethod = false;
            int count = 0;
            boolean error = false;
            int[] selectorsIntr = null;
            // count keeps the largest custom index, so rows too short for it are caught. For the
            // list 0,1,2,3,4,5,6, count is 6 and a row needs at least seven cells. A non-numeric
            // index sets error, and the default layout is used.
            if (permissionsInfo.getDiyanetReqParseWithoutHicriColumn() == 1) {
                noHicriColMethod = true;
            } else {
                String val = permissionsInfo.getDiyanetReqParsingMethod();
                if (!"0".equals(val)) {
                    String[] selectors = val.split(",");
                    if (selectors != null && selectors.length >= 7) {
                        isReqParseMethodSet = true;
                        selectorsIntr = new int[7];
                        try {
                            for (int i = 0; i < 7; i++) {
                                selectorsIntr[i] = Integer.parseInt(selectors[i]);
                                if (selectorsIntr[i] > count) {
                                    count = selectorsIntr[i];
                                }
                            }
                        } catch (Exception e) {
                            error = true;
                        }
                    }
                }
            }

            // Caps parsing at 37 rows; when the page has fewer, all of them are read.
            int MAX_LENGTH = 37;
            int length = daySelectors.length;

            if (length < MAX_LENGTH) {
                MAX_LENGTH = daySelectors.length;
            }
            for (int i = 0; i < MAX_LENGTH; i++) {
                TagNode daySelector = (TagNode) daySelectors[i];

                // Layout code 1 is the no-hicri layout, 2 is custom indices parsed without error,
                // and 0 is the default.
                PrayerTimeElement timeEl = parseDiyanetTimeByDay(daySelector, noHicriColMethod ? 1 : (isReqParseMethodSet && !error ? 2 : 0), selectorsIntr, count);
                if (timeEl != null) {
                    list.add(timeEl);
                }
            }
        }

        return list;
    }

    /**
     * Returns null for a row too short for the chosen layout. Layout 1 never falls back, even on a
     * short row. Layout 2 falls back to the default eight-cell layout when its row is not longer
     * than the largest index.
     */
    private PrayerTimeElement parseDiyanetTimeByDay(TagNode daySelector, int reqMethod,
                                              int[] selectorsIntr, int count) {
        PrayerTimeElement timeElement = null;
        if (daySelector != null && daySelector.hasChildren()) {
            List<TagNode> singleDayDataSelectors = daySelector.getChildTagList();

            boolean customMethodApplied = false;

            if (reqMethod == 1) {
                if (singleDayDataSelectors != null && singleDayDataSelectors.size() >= 7) {
                    timeElement = new PrayerTimeElement();

                    String dateStr = "" + singleDayDataSelectors.get(0).getText();
                    timeElement.setDate(convertDateText(dateStr));
                    timeElement.setTime1("" + singleDayDataSelectors.get(1).getText());
                    timeElement.setTime2("" + singleDayDataSelectors.get(2).getText());
                    timeElement.setTime3("" + singleDayDataSelectors.get(3).getText());
                    timeElement.setTime4("" + singleDayDataSelectors.get(4).getText());
                    timeElement.setTime5("" + singleDayDataSelectors.get(5).getText());
                    timeElement.setTime6("" + singleDayDataSelectors.get(6).getText());
                }
                customMethodApplied = true;
            } else if (reqMethod == 2) {
                if (singleDayDataSelectors != null && singleDayDataSelectors.size() > count && selectorsIntr.length >= 7) {
                    timeElement = new PrayerTimeElement();

                    String dateStr = "" + singleDayDataSelectors.get(selectorsIntr[0]).getText();
                    timeElement.setDate(convertDateText(dateStr));
                    timeElement.setTime1("" + singleDayDataSelectors.get(selectorsIntr[1]).getText());
                    timeElement.setTime2("" + singleDayDataSelectors.get(selectorsIntr[2]).getText());
                    timeElement.setTime3("" + singleDayDataSelectors.get(selectorsIntr[3]).getText());
                    timeElement.setTime4("" + singleDayDataSelectors.get(selectorsIntr[4]).getText());
                    timeElement.setTime5("" + singleDayDataSelectors.get(selectorsIntr[5]).getText());
                    timeElement.setTime6("" + singleDayDataSelectors.get(selectorsIntr[6]).getText());
                    customMethodApplied = true;
                }
            }

            // Default layout: the date is in column 0, column 1 is not read, and the six times are
            // in columns 2 to 7.
            if (customMethodApplied == false) {
                if (singleDayDataSelectors != null && singleDayDataSelectors.size() >= 8) {
                    timeElement = new PrayerTimeElement();

                    String dateStr = "" + singleDayDataSelectors.get(0).getText();
                    timeElement.setDate(convertDateText(dateStr));
                    timeElement.setTime1("" + singleDayDataSelectors.get(2).getText());
                    timeElement.setTime2("" + singleDayDataSelectors.get(3).getText());
                    timeElement.setTime3("" + singleDayDataSelectors.get(4).getText());
                    timeElement.setTime4("" + singleDayDataSelectors.get(5).getText());
                    timeElement.setTime5("" + singleDayDataSelectors.get(6).getText());
                    timeElement.setTime6("" + singleDayDataSelectors.get(7).getText());
                }
            }
        }

        return timeElement;
    }

    /**
     * Unescapes HTML entities, then reparses the Turkish text into dd.MM.yyyy. On any failure the
     * text is returned as far as it got, unescaped if the first step succeeded.
     */
    private String convertDateText(String dateStr) {
        try {
            dateStr = Html.fromHtml(dateStr, Html.FROM_HTML_MODE_LEGACY).toString();
            Date date = diyanetDateFormat.parse(dateStr);
            dateStr = generalDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    /**
     * Used for rows of the monthly path. The date cell is kept as the page text, which
     * processIndonesiaTimes matches for today and then overwrites. Each time gets a leading zero
     * when it is four characters long.
     */
    private PrayerTimeElement parseTimeByDay(TagNode daySelector) {
        PrayerTimeElement timeElement = null;
        if (daySelector != null && daySelector.hasChildren()) {
            List<TagNode> singleDayDataSelectors = daySelector.getChildTagList();

            if (singleDayDataSelectors != null && singleDayDataSelectors.size() >= 7) {
                timeElement = new PrayerTimeElement();

                timeElement.setDate("" + singleDayDataSelectors.get(0).getText());
                timeElement.setTime1(checkPrayerTimeHour("" + singleDayDataSelectors.get(1).getText()));
                timeElement.setTime2(checkPrayerTimeHour("" + singleDayDataSelectors.get(2).getText()));
                timeElement.setTime3(checkPrayerTimeHour("" + singleDayDataSelectors.get(3).getText()));
                timeElement.setTime4(checkPrayerTimeHour("" + singleDayDataSelectors.get(4).getText()));
                timeElement.setTime5(checkPrayerTimeHour("" + singleDayDataSelectors.get(5).getText()));
                timeElement.setTime6(checkPrayerTimeHour("" + singleDayDataSelectors.get(6).getText()));
            }
        }

        return timeElement;
    }

    /**
     * Pads a time whose trimmed length is four, so '5:07' becomes '05:07'. Longer or shorter text
     * is returned as it is.
     */
    private String checkPrayerTimeHour(String s) {
        if (s != null && s.trim().length() == 4) {
            s = "0" + s;
        }

        return s;
    }

    /**
     * Returns null only when the XPath evaluation fails. Otherwise every row with at least seven
     * cells becomes an entry, in page order.
     */
    private List<PrayerTimeElement> getIndonesiaTime(String response) {
        HtmlCleaner cleaner = new HtmlCleaner();
        CleanerProperties properties = cleaner.getProperties();
        properties.setAllowHtmlInsideAttributes(true);
        properties.setAllowMultiWordAttributes(true);
        properties.setRecognizeUnicodeChars(true);
        properties.setOmitComments(true);

        TagNode tagNode = null;
        tagNode = cleaner.clean(response);

        Object[] daySelectors = null;
        try {
            daySelectors = tagNode.evaluateXPath("//table[@class='prayer-times']//tbody//tr");

        } catch (XPatherException e1) {
            e1.printStackTrace();
        }

        List<PrayerTimeElement> list = null;
        if (daySelectors != null) {
            list = new ArrayList<>();

            for (int i = 0; i < daySelectors.length; i++) {
                TagNode daySelector = (TagNode) daySelectors[i];

                PrayerTimeElement timeEl = parseTimeByDay(daySelector);
                if (timeEl != null) {
                    list.add(timeEl);
                }
            }
        }

        return list;
    }

    /**
     * Uses the second matching table when there are two or more, otherwise the first. Rows of its
     * first child are read from index 1, so the first row is skipped. The result is null when no
     * table matches and empty when no row parses.
     */
    private List<PrayerTimeElement> getPakistanTime(String response) {
        HtmlCleaner cleaner = new HtmlCleaner();
        CleanerProperties properties = cleaner.getProperties();
        properties.setAllowHtmlInsideAttributes(true);
        properties.setAllowMultiWordAttributes(true);
        properties.setRecognizeUnicodeChars(true);
        properties.setOmitComments(true);

        TagNode tagNode = null;
        tagNode = cleaner.clean(response);

        Object[] daySelectors = null;
        try {
            daySelectors = tagNode.evaluateXPath("//table[@class='names_tbl prayer_table ltr arial fs14 lh22']");

        } catch (XPatherException e1) {
            e1.printStackTrace();
        }

        TagNode table = null;
        if(daySelectors!=null && daySelectors.length>1) {
            table = (TagNode) daySelectors[1];
        } else if(daySelectors!=null && daySelectors.length>0) {
            table = (TagNode) daySelectors[0];
        }

        List<PrayerTimeElement> list = null;
        if (table != null) {
            list = new ArrayList<>();

            List<TagNode> tbody = table.getChildTagList();
            if(tbody != null && tbody.get(0) != null) {
                List<TagNode> trList = tbody.get(0).getChildTagList();
                if(trList!=null) {
                    for (int i = 1; i < trList.size(); i++) {
                        TagNode daySelector = trList.get(i);
                        PrayerTimeElement timeEl = parsePakistanTimeByDay(daySelector);
                        if (timeEl != null) {
                            list.add(timeEl);
                        }
                    }
                }
            }


        }

        return list;
    }

    /**
     * Date text longer than 11 characters loses its first character, is trimmed, and is parsed as
     * day, English short month and year. For example, a twelve-character cell starting with a
     * space is cut to eleven. A row whose date does not parse is dropped by returning null.
     */
    private PrayerTimeElement parsePakistanTimeByDay(TagNode daySelector) {
        PrayerTimeElement timeElement = null;
        if (daySelector != null && daySelector.hasChildren()) {
            List<TagNode> singleDayDataSelectors = daySelector.getChildTagList();

            if (singleDayDataSelectors != null && singleDayDataSelectors.size() >= 7) {
                String date = "" + singleDayDataSelectors.get(0).getText();
                if (date.length() > 11) {
                    date = date.substring(1);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                try {
                    Date realDate = sdf.parse(date.trim());
                    if(realDate==null) {
                        return timeElement;
                    }
                    date = generalDateFormat.format(realDate);
                } catch (ParseException e) {
                    return timeElement;
                }
                timeElement = new PrayerTimeElement();
                timeElement.setDate(date);
                timeElement.setTime1(convertPakistanTimeTo24h("" + singleDayDataSelectors.get(1).getText()));
                timeElement.setTime2(convertPakistanTimeTo24h("" + singleDayDataSelectors.get(2).getText()));
                timeElement.setTime3(convertPakistanTimeTo24h("" + singleDayDataSelectors.get(3).getText()));
                timeElement.setTime4(convertPakistanTimeTo24h("" + singleDayDataSelectors.get(4).getText()));
                timeElement.setTime5(convertPakistanTimeTo24h("" + singleDayDataSelectors.get(5).getText()));
                timeElement.setTime6(convertPakistanTimeTo24h("" + singleDayDataSelectors.get(6).getText()));
            }
        }

        return timeElement;
    }

    /**
     * Keeps the first five characters and adds 12 to the hour of a pm time, except for 12 pm.
     * '05:30 pm' becomes '17:30', '12:15 pm' stays '12:15', and '06:10 am' becomes '06:10'. Text
     * with neither marker is returned unchanged, and null or empty text becomes an empty string.
     */
    private String convertPakistanTimeTo24h(String pakistanTime) {
        if(pakistanTime!=null && !"".equals(pakistanTime)) {
            if(pakistanTime.contains("am")) {
                pakistanTime = pakistanTime.substring(0, 5);
            } else if(pakistanTime.contains("pm")) {
                String hour = pakistanTime.substring(0, 2);

                if("12".equals(hour)) {
                    pakistanTime = pakistanTime.substring(0, 5);
                } else {
                    int hour24 = Integer.parseInt(hour);
                    pakistanTime = (hour24 + 12) + pakistanTime.substring(2, 5);
                }
            }
        } else {
            pakistanTime = "";
        }

        return pakistanTime;
    }

    class RequestPrayerTimeTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Exceptions from the request turn into a null result, which onPostExecute only logs.
         */
        protected String doInBackground(String... str) {
            String result = "";

            try {
                result = new WebService().getDiyanetPrayerTime(str[0]);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            List<PrayerTimeElement> timeList = null;
            if (result == null) {
                Log.e("RequestPryrTime-MainPg", "Response null");
            } else {
                timeList = getTime(result);

                // The first row's date marks the start. Rows from index 1 onward are skipped until
                // one repeats that date, and every row from there on is kept. If rows 0 and 5
                // share a date, rows 5 to the end are saved. If no later row repeats it, an empty
                // list is saved and passed to the alarm manager.
                if (timeList != null && timeList.size() > 0) {
                    String dateToStartStr = timeList.get(0).getDate();
                    List<PrayerTimeElement> requiredPortionOfTimes = new ArrayList<>();

                    boolean startListing = false;
                    for (int i = 1; i < timeList.size(); i++) {
                        PrayerTimeElement timeEl = timeList.get(i);
                        if (!startListing) {
                            if (dateToStartStr.equals(timeEl.getDate())) {
                                startListing = true;
                            }
                        }

                        if (startListing) {
                            requiredPortionOfTimes.add(timeEl);
                        }
                    }

                    saveTimes(requiredPortionOfTimes);

                    prayerTimeAlarmManager = new PrayerTimeAlarmManager(context);
                    prayerTimeAlarmManager.deleteOldAlarms();
                    prayerTimeAlarmManager.setNewAlarms(requiredPortionOfTimes, diyanetSelectedLocationSecondTag, false);
                }
            }
        }
    }

    /**
     * Fetches the current month. onPreExecute clears the first-month list on the main thread
     * before the request starts.
     */
    class RequestIndonesiaTimeTask extends AsyncTask<IndonesiaLocElement, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            indonesiaFirstMonthList = null;
        }

        /**
         * Which request variant is sent depends on sendSpecificMuslimProRequest and the saved
         * fields as they stand when the background work runs.
         */
        protected String doInBackground(IndonesiaLocElement... msg) {
            String result = "";

            try {
                if(sendSpecificMuslimProRequest) {
                    result = new WebService().getIndonesiaPrayerTime(msg[0], savedCountryIndexForMuslimpro);
                } else {
                    result = new WebService().getIndonesiaPrayerTime(msg[0],
                            savedCountryCode, savedCountryName, savedConvention, savedJuristic);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result == null) {
                Log.e("ReqIndTimeTask-MainPg", "Response null");
                indonesiaFirstMonthList = null;
            } else {
                indonesiaFirstMonthList = getIndonesiaTime(result);
            }

            // The flag is set even when the request fails, so the join still runs. With a null
            // first month, processIndonesiaTimes does nothing.
            indonesiaResponsesAreReady[0] = true;
            checkIndonesiaResponsesStatus();
        }
    }

    /**
     * Sends the same request for one following month. The element is kept in a field so
     * onPostExecute can read its request order.
     */
    class RequestIndonesiaTimeTask2 extends AsyncTask<IndonesiaLocElement, String, String> {
        private IndonesiaLocElement indonesiaLocElement;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(IndonesiaLocElement... msg) {
            indonesiaLocElement = msg[0];

            String result = "";
            try {
                if(sendSpecificMuslimProRequest) {
                    result = new WebService().getIndonesiaPrayerTime(msg[0], savedCountryIndexForMuslimpro);
                } else {
                    result = new WebService().getIndonesiaPrayerTime(msg[0],
                            savedCountryCode, savedCountryName, savedConvention, savedJuristic);
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            int order = indonesiaLocElement.getRequestOrder();
            if (result == null) {
                Log.e("ReqIndTimeTask2-MainPg", "2->Response null: " + order);
                // A failed month stores null, which makes processIndonesiaTimes leave out that
                // month and every later one.
                indonesiaMonthResponseList.set(order, null);
            } else {
                indonesiaMonthResponseList.set(order, getIndonesiaTime(result));
            }

            indonesiaResponsesAreReady[order] = true;
            checkIndonesiaResponsesStatus();
        }
    }

    class RequestMalaysiaTimeTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... msg) {
            String result = "";

            try {
                result = new WebService().getMalaysiaPrayerTime(msg[0]);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        /**
         * Finds today's row by its dd-MMM-yyyy date text and keeps up to 30 rows from there,
         * redated consecutively from today in dd.MM.yyyy. If today's row is missing, an empty list
         * is saved. A missing key throws JSONException, which skips both saving and alarms.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result == null) {
                Log.e("ReqMalyTimeTask-MainPg", "Response null");
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Calendar cal=java.util.Calendar.getInstance();
                String todayStr= sdf.format(cal.getTime());
                String dateStr = "";
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONArray jArray = jObject.getJSONArray("prayerTime");
                    List<PrayerTimeElement> listTemp = new ArrayList<>();

                    boolean indexFound = false;
                    int added = 0;
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object = (JSONObject) jArray.get(i);

                        dateStr = object.getString("date");
                        if (!indexFound && todayStr.equals(dateStr)) {
                            // Stepping back a day lets the increment below land on today for the
                            // matching row.
                            cal.add(Calendar.DATE, -1);
                            indexFound = true;
                        }

                        if (indexFound) {
                            cal.add(Calendar.DATE, 1);
                            PrayerTimeElement timeEl = new PrayerTimeElement();
                            timeEl.setDate(generalDateFormat.format(cal.getTime()));

                            String fajr = object.getString("fajr");
                            // Drops the last three characters, so '05:48:00' becomes '05:48'. A
                            // value of three characters or fewer becomes an empty string. The same
                            // rule applies to the five times that follow.
                            fajr = fajr != null && fajr.length() > 3 ? fajr.substring(0, fajr.length()-3) : "";
                            timeEl.setTime1(fajr);

                            String sunrise = object.getString("syuruk");
                            sunrise = sunrise != null && sunrise.length() > 3 ? sunrise.substring(0, sunrise.length()-3) : "";
                            timeEl.setTime2(sunrise);

                            String dhuhr = object.getString("dhuhr");
                            dhuhr = dhuhr != null && dhuhr.length() > 3 ? dhuhr.substring(0, dhuhr.length()-3) : "";
                            timeEl.setTime3(dhuhr);

                            String asr = object.getString("asr");
                            asr = asr != null && asr.length() > 3 ? asr.substring(0, asr.length()-3) : "";
                            timeEl.setTime4(asr);

                            String maghrib = object.getString("maghrib");
                            maghrib = maghrib != null && maghrib.length() > 3 ? maghrib.substring(0, maghrib.length()-3) : "";
                            timeEl.setTime5(maghrib);

                            String isha = object.getString("isha");
                            isha = isha != null && isha.length() > 3 ? isha.substring(0, isha.length()-3) : "";
                            timeEl.setTime6(isha);

                            listTemp.add(timeEl);

                            added++;

                            if (added >= 30) {
                                break;
                            }
                        }
                    }

                    List<PrayerTimeElement> requiredPortionOfTimes = listTemp;

                    saveTimes(requiredPortionOfTimes);

                    prayerTimeAlarmManager = new PrayerTimeAlarmManager(context);
                    prayerTimeAlarmManager.deleteOldAlarms();
                    prayerTimeAlarmManager.setNewAlarms(requiredPortionOfTimes, diyanetSelectedLocationSecondTag, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class RequestPakistanTimeTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... msg) {
            String result = "";

            try {
                result = new WebService().getPakistanPrayerTime(msg[0]);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        /**
         * Rows keep their parsed dates and are not trimmed to start at today. Any non-null list,
         * even an empty one, replaces the stored times and the alarms.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            List<PrayerTimeElement> timeList = null;
            if (result == null) {
                Log.e("ReqPakTimeTask-MainPg", "Response null");
            } else {
                timeList = getPakistanTime(result);

                if (timeList != null) {
                    saveTimes(timeList);

                    prayerTimeAlarmManager = new PrayerTimeAlarmManager(context);
                    prayerTimeAlarmManager.deleteOldAlarms();
                    prayerTimeAlarmManager.setNewAlarms(timeList, diyanetSelectedLocationSecondTag, false);
                }
            }
        }
    }

    /**
     * Logs one event whose name is also its ITEM_NAME parameter. It fires on each fetch request,
     * before the saved location is checked.
     */
    private void createPrayerTimesBackgroundRequestFirebaseEvent() {
        if(mFirebaseAnalytics!=null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "pryrtime_background_req_sent_homepage");
            mFirebaseAnalytics.logEvent("pryrtime_background_req_sent_homepage", params);
        }
    }
}
