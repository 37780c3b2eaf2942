/*
 * Lets the user pick a place, then shows today's prayer times, the time left to the next one, a
 * month table and five alarm settings. The picker walks up to three levels (country, region or
 * city, county) and builds a '*'-separated location string that fetch saves before asking
 * StartUpActionManager for the times. The answer is noticed through a shared preference listener
 * on the saved-times key; if none comes within ANSWER_TIMEOUT, answerCheck puts the earlier place
 * back. previousLoc is the state these two share: non-null only while a fetch is pending. Alarm
 * settings are written through SettingsInfo and applyAlarms reschedules from the saved times.
 */
package co.raldevex.qiblacompass;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.raldevex.qiblacompass.adapter.LocationElementListAdapter;
import co.raldevex.qiblacompass.adapter.TimeConventionListAdapter;
import co.raldevex.qiblacompass.adapter.TimeJuristicListAdapter;
import co.raldevex.qiblacompass.adapter.TimeNotifSoundListAdapter;
import co.raldevex.qiblacompass.adapter.TimeTableFragmetPagerAdapter;
import co.raldevex.qiblacompass.model.IndonesiaLocElement;
import co.raldevex.qiblacompass.model.LocationElement;
import co.raldevex.qiblacompass.model.LocationFileReader;
import co.raldevex.qiblacompass.model.MalaysiaLocElement;
import co.raldevex.qiblacompass.model.PrayerTimeConvention;
import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.model.PrayerTimeNotificationSound;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.PrayerTimeAlarmManager;
import co.raldevex.qiblacompass.tool.SettingsInfo;
import co.raldevex.qiblacompass.tool.StartUpActionManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Prayer times: the place picker, today's times with the next prayer, the month table and the per-prayer alarms. */
public class PrayerTimeActivity extends FragmentActivity {

    //region FIELDS
    // Alarm sounds by selection index - 1; selection 1 is the device's default notification sound
    public static int[] prayerAlarmSoundList = {R.raw.azan_short, R.raw.azan_makkah, R.raw.azan_madinah, R.raw.azan_istanbul};

    // Countries of the location files: name, source type of prayerTimeSavedLoc (as StartUpActionManager decodes it),
    // then the region file name or LocationFileReader's other_regions id
    private static final String[][] COUNTRIES = {{"Türkiye", "1", "turkey"}, {"Indonesia", "2", "0"}, {"Malaysia", "3", "1"},
            {"India", "4", "2"}, {"Pakistan", "5", "pakistan"}, {"Canada", "7", "5"}, {"Germany", "8", "germany"}};
    // MuslimPro conventions and Asr juristic methods (the values WebService sends)
    private static final String[] CONVENTIONS = {"MWL", "ISNA", "Egypt", "Makkah", "Karachi"};
    /**
     * Sent exactly as written; showMethods shows the first one as "Standard" but still compares
     * the saved value against this spelling.
     */
    private static final String[] JURISTICS = {"Standart", "Hanafi"};
    /**
     * The minutes row steps through these; a stored value not in the list leaves the search index
     * at 7, and (7 + 1) % 7 = 1, so it moves to 5.
     */
    private static final int[] MINUTES_BEFORE = {0, 5, 10, 15, 30, 45, 60};
    /**
     * Milliseconds answerCheck waits after a fetch before giving up.
     */
    private static final long ANSWER_TIMEOUT = 15000;

    private final SimpleDateFormat generalDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SettingsInfo settingsInfo;
    private TextView txt_location, txt_times, txt_next, txt_status, btn_show;
    private EditText edit_search;
    private LinearLayout lyt_alarms;
    private RecyclerView list, list_juristic;
    private ViewPager pager;
    private LocationElementListAdapter locationAdapter;
    private TimeConventionListAdapter conventionAdapter;
    private TimeJuristicListAdapter juristicAdapter;
    /**
     * 0 while countries are listed, 1 for a country's regions or places, 2 for a region's
     * counties; onBackPressed and onLocationClick branch on it.
     */
    private int level;
    /**
     * The COUNTRIES row picked at level 0; every later level reads its source type and file id.
     */
    private String[] country;
    /**
     * The level 1 element whose counties are listed at level 2; its name becomes field 1 of the
     * saved string.
     */
    private LocationElement region;
    /**
     * pendingLoc holds a source 8 string until a convention is chosen; previousLoc is the place
     * saved before the pending fetch, "" when there was none and null when nothing is pending.
     */
    private String pendingLoc, previousLoc;
    private String[] prayerNames;
    /**
     * New saved times mean the fetch answered, so previousLoc is cleared, which turns the later
     * answerCheck run into a no-op.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener timesListener = (prefs, key) -> {
        if (SettingsInfo.KEY_PRAYER_SAVED_TIME.equals(key)) {
            previousLoc = null;
            txt_status.setText("");
            // Posted rather than called, so the redraw runs on the main looper after the change
            // callback returns.
            handler.post(this::showTimes);
        }
    };
    private final Runnable answerCheck = () -> {
        if (previousLoc != null) {
            // "" stands for no earlier place, so it is stored back as null.
            settingsInfo.setPrayerTimeSavedLoc("".equals(previousLoc) ? null : previousLoc);
            previousLoc = null;
            txt_status.setText(getResources().getStringArray(R.array.network_alert)[0]);
            showTimes();
        }
    };
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_time);
        settingsInfo = SettingsInfo.getInstance(this);
        int lang = settingsInfo.getSelectedLanguageIndex();
        // Six column headers in the order of time1 to time6; index 1 is sunrise, which the alarm
        // list leaves out.
        prayerNames = new String[]{getResources().getStringArray(R.array.salaat_header_col_2)[lang],
                getResources().getStringArray(R.array.salaat_header_col_sunrise)[lang], getResources().getStringArray(R.array.salaat_header_col_3)[lang],
                getResources().getStringArray(R.array.salaat_header_col_4)[lang], getResources().getStringArray(R.array.salaat_header_col_5)[lang],
                getResources().getStringArray(R.array.salaat_header_col_6)[lang]};

        txt_location = findViewById(R.id.pt_txt_location);
        txt_times = findViewById(R.id.pt_txt_times);
        txt_next = findViewById(R.id.pt_txt_next);
        txt_status = findViewById(R.id.pt_txt_status);
        btn_show = findViewById(R.id.pt_btn_show);
        edit_search = findViewById(R.id.pt_edit_search);
        lyt_alarms = findViewById(R.id.pt_lyt_alarms);
        list = findViewById(R.id.pt_list);
        list_juristic = findViewById(R.id.pt_list_juristic);
        pager = findViewById(R.id.pt_pager);
        list.setLayoutManager(new LinearLayoutManager(this));
        list_juristic.setLayoutManager(new LinearLayoutManager(this));
        edit_search.setHint(getResources().getStringArray(R.array.search_hint_text)[lang]);

        findViewById(R.id.pt_btn_location).setOnClickListener(v -> showCountries());
        findViewById(R.id.pt_btn_month).setOnClickListener(v -> showPanel(pager));
        findViewById(R.id.pt_btn_alarms).setOnClickListener(v -> showAlarms());
        // Appends the chosen convention and juristic method to pendingLoc's six fields, so they
        // land in fields 6 and 7, where showMethods reads them back.
        btn_show.setOnClickListener(v -> fetch(pendingLoc + "*" + CONVENTIONS[selected(conventionAdapter.getDataList())]
                + "*" + JURISTICS[selected(juristicAdapter.getDataList())]));
        edit_search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                if (locationAdapter != null) locationAdapter.filter(s.toString());
            }
        });
        // Unregistered in onDestroy, together with the pending timeout.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(timesListener);

        // With no saved place the picker opens at once.
        if (settingsInfo.getPrayerTimeSavedLoc() == null) showCountries();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTimes(); // each time the screen is shown, so the time left is current
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(answerCheck);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(timesListener);
    }

    @Override
    public void onBackPressed() {
        // Back in the picker climbs one level: level 2 reloads the country's level 1 list from
        // country[2], level 1 returns to countries; any other open panel is closed, and only with
        // none open does the screen close.
        if (list.getVisibility() == View.VISIBLE && locationAdapter != null && list.getAdapter() == locationAdapter && level > 0) {
            if (level == 2) showLocations(1, LocationFileReader.getOtherCountryList(this, country[2]));
            else showCountries();
        } else if (list.getVisibility() == View.VISIBLE || lyt_alarms.getVisibility() == View.VISIBLE || pager.getVisibility() == View.VISIBLE) {
            showPanel(null);
        } else {
            super.onBackPressed();
        }
    }

    public void onRemoveAdsActivated() {
    }

    //region times
    private List<PrayerTimeElement> readSavedTimes() {
        String json = settingsInfo.getPrayerSavedTime();
        // Null when no times were ever saved; showTimes then blanks the times.
        return json == null ? null : new Gson().fromJson(json, new TypeToken<List<PrayerTimeElement>>() { }.getType());
    }

    private void showTimes() {
        String loc = settingsInfo.getPrayerTimeSavedLoc();
        // Fields of the saved string: field 1 is the country or region name and field 3 the place
        // name; fewer than four fields leaves the place label empty.
        String[] savedLoc = loc == null ? null : loc.split("\\*");
        txt_location.setText(savedLoc == null || savedLoc.length < 4 ? "" : savedLoc[3] + ", " + savedLoc[1]);
        List<PrayerTimeElement> times = readSavedTimes();
        if (times == null || times.isEmpty()) {
            txt_times.setText("");
            txt_next.setText("");
            return;
        }
        // When no saved day matches today, the first saved day is shown.
        int index = 0;
        String today = generalDateFormat.format(new Date());
        for (int i = 0; i < times.size(); i++) {
            if (today.equals(times.get(i).getDate())) {
                index = i;
                break;
            }
        }
        PrayerTimeElement day = times.get(index);
        String[] six = {day.getTime1(), day.getTime2(), day.getTime3(), day.getTime4(), day.getTime5(), day.getTime6()};
        StringBuilder text = new StringBuilder(day.getDate());
        for (int i = 0; i < 6; i++) text.append('\n').append(prayerNames[i]).append(' ').append(six[i]);
        txt_times.setText(text);

        // the next prayer and the time left until it
        int now = minutes(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date()));
        String next = null;
        int left = 0;
        for (int i = 0; i < 6 && next == null; i++) {
            // E.g. now 13:10 is 790; a time of "13:25" is 805, so left is 15 and shows "00:15".
            if (minutes(six[i]) > now) {
                next = prayerNames[i];
                left = minutes(six[i]) - now;
            }
        }
        // After the last time of today the next day's first time is used: now 22:30 is 1350, next
        // day "05:10" is 310, and 310 + 1440 - 1350 = 400, shown as "06:40"; with no next saved
        // day nothing is shown.
        if (next == null && index + 1 < times.size()) {
            next = prayerNames[0];
            left = minutes(times.get(index + 1).getTime1()) + 24 * 60 - now;
        }
        next = next == null ? null : next + ": " + String.format(Locale.ENGLISH, "%02d:%02d", left / 60, left % 60);
        txt_next.setText(next == null ? "" : getResources().getStringArray(R.array.prayer_time_next_text)[settingsInfo.getSelectedLanguageIndex()] + " " + next);

        List<List<PrayerTimeElement>> pages = new ArrayList<>();
        // Pages of up to 30 days counted from today's entry; days before it are left out of the
        // table.
        for (int i = index; i < times.size(); i += 30) pages.add(times.subList(i, Math.min(i + 30, times.size())));
        pager.setAdapter(new TimeTableFragmetPagerAdapter(getSupportFragmentManager(), pages));
    }

    private static int minutes(String time) {
        // Expects "HH:mm" with two-digit fields, e.g. "05:07" gives 5 * 60 + 7 = 307.
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    /** Saves the place, then fetches and saves its times (and sets the alarms) the way the start-up request does. */
    private void fetch(String loc) {
        // Only the latest fetch is timed.
        handler.removeCallbacks(answerCheck);
        // A pending value is kept, so several quick fetches still restore the place from before
        // the first one on timeout.
        previousLoc = previousLoc != null ? previousLoc : settingsInfo.getPrayerTimeSavedLoc() == null ? "" : settingsInfo.getPrayerTimeSavedLoc();
        settingsInfo.setPrayerTimeSavedLoc(loc);
        txt_status.setText("...");
        showPanel(null);
        // The request is made after the new place is stored; only the saved-times listener or the
        // timeout ends this wait.
        new StartUpActionManager(this).createRequestForPrayerTimes();
        handler.postDelayed(answerCheck, ANSWER_TIMEOUT);
    }
    //endregion

    //region location picker
    private void showPanel(View panel) {
        // The given panel is shown and the others hidden; null hides them all.
        for (View v : new View[]{edit_search, btn_show, lyt_alarms, list, list_juristic, pager}) v.setVisibility(v == panel ? View.VISIBLE : View.GONE);
    }

    private void showCountries() {
        Map<String, String> codes = LocationFileReader.getCountryCodeMap(this);
        List<LocationElement> countries = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            LocationElement el = new LocationElement(c[0]);
            // Countries missing from the code map get an empty flag label.
            el.setFlagLabel(codes.containsKey(c[0]) ? codes.get(c[0]) : "");
            countries.add(el);
        }
        showLocations(0, countries);
    }

    private void showLocations(int newLevel, List<LocationElement> places) {
        level = newLevel;
        for (LocationElement el : places) {
            // Null flag labels become "" before the adapter gets the list.
            if (el.getFlagLabel() == null) el.setFlagLabel("");
        }
        locationAdapter = new LocationElementListAdapter(this, places, this::onLocationClick, R.color.view_blue);
        list.setAdapter(locationAdapter);
        showPanel(list);
        // The search box shows only when the permissions flag is exactly 1.
        edit_search.setVisibility(PermissionsInfo.getInstance().getAllowSearchLocInPrayerTime() == 1 ? View.VISIBLE : View.GONE);
        edit_search.setText("");
    }

    private void onLocationClick(View v) {
        String tag = (String) v.getTag();
        LocationElement el = null;
        // Rows tag either a location code followed by the separator or a plain position; a code
        // match keeps the last element with that code.
        if (tag.contains(LocationElementListAdapter.TAG_SEPERATOR)) {
            String code = tag.substring(0, tag.indexOf(LocationElementListAdapter.TAG_SEPERATOR));
            for (LocationElement e : locationAdapter.getDataList()) if (code.equals(e.getLocationCode())) el = e;
        } else {
            el = locationAdapter.getItem(Integer.parseInt(tag));
        }
        if (el == null) return;

        if (level == 0) {
            // The country is found by the clicked name.
            for (String[] c : COUNTRIES) if (c[0].equals(el.getLocationName())) country = c;
            // Sources 2, 3, 4 and 7 load by numeric id, 8 by county file, and the rest by region
            // file name.
            switch (country[1]) {
                case "2": case "3": case "4": case "7":
                    showLocations(1, LocationFileReader.getIndonesiaMalaysiaCountyList(this, Integer.parseInt(country[2])));
                    break;
                case "8": showLocations(1, LocationFileReader.getCountyList(this, "muslimpro", country[2])); break;
                default: showLocations(1, LocationFileReader.getOtherCountryList(this, country[2]));
            }
        } else if (el.hasRegions()) {
            region = el;
            showLocations(2, LocationFileReader.getTrCountyList(this, el.getLocationCode()));
        } else if (level == 2) {
            // Source 1 string: type, region name, county code, county name, so the place label
            // reads "county, region".
            fetch("1*" + region.getLocationName() + "*" + el.getLocationCode() + "*" + el.getLocationName());
        } else if ("247".contains(country[1]) && !((IndonesiaLocElement) el).isHeader()) {
            IndonesiaLocElement place = (IndonesiaLocElement) el;
            fetch(country[1] + "*" + country[0] + "*" + place.getLatitude() + "*" + place.getLocationName() + "*" + place.getLongitude());
        } else if ("3".equals(country[1]) && ((MalaysiaLocElement) el).isSelectable()) {
            fetch("3*" + country[0] + "*" + el.getLocationCode() + "*" + el.getLocationName());
        } else if ("5".equals(country[1])) {
            fetch("5*" + country[0] + "*" + el.getLocationCode() + "*" + el.getLocationName());
        } else if ("8".equals(country[1])) {
            // The location code holds "latitude,longitude"; the country code becomes field 5
            // before the method lists open.
            String[] latLng = el.getLocationCode().split(",");
            String code = LocationFileReader.getCountryCodeMap(this).get(country[0]);
            pendingLoc = "8*" + country[0] + "*" + latLng[0] + "*" + el.getLocationName() + "*" + latLng[1] + "*" + code;
            showMethods();
        }
    }

    /** The MuslimPro convention and Asr juristic lists, preset from the saved place. */
    private void showMethods() {
        String loc = settingsInfo.getPrayerTimeSavedLoc();
        String[] savedLoc = loc == null ? new String[0] : loc.split("\\*");
        List<PrayerTimeConvention> conventions = new ArrayList<>(), juristics = new ArrayList<>();
        // Preset from field 6 of the saved string when it has one, else the first convention; a
        // saved value matching none is handled two lines below.
        for (String c : CONVENTIONS) conventions.add(new PrayerTimeConvention(c, savedLoc.length > 6 ? c.equals(savedLoc[6]) : c.equals(CONVENTIONS[0])));
        for (String j : JURISTICS) juristics.add(new PrayerTimeConvention(j.equals("Standart") ? "Standard" : j, savedLoc.length > 7 ? j.equals(savedLoc[7]) : j.equals(JURISTICS[0])));
        // Ensures exactly one row is selected before the show button reads the choice.
        if (selected(conventions) < 0) conventions.get(0).setSelected(true);
        if (selected(juristics) < 0) juristics.get(0).setSelected(true);
        // Row tags are position strings.
        conventionAdapter = new TimeConventionListAdapter(this, conventions, v -> conventionAdapter.setSelectedIndex(Integer.parseInt((String) v.getTag())),
                R.color.view_blue, R.drawable.ic_dot, R.drawable.pin_icon_blue);
        juristicAdapter = new TimeJuristicListAdapter(this, juristics, v -> juristicAdapter.setSelectedIndex(Integer.parseInt((String) v.getTag())),
                R.color.view_blue, R.drawable.ic_dot, R.drawable.pin_icon_blue);
        list.setAdapter(conventionAdapter);
        list_juristic.setAdapter(juristicAdapter);
        showPanel(list);
        // showPanel leaves only the convention list, so the juristic list and the show button are
        // made visible after it.
        list_juristic.setVisibility(View.VISIBLE);
        btn_show.setVisibility(View.VISIBLE);
    }

    private static int selected(List<PrayerTimeConvention> items) {
        // First selected position, or -1 when none.
        for (int i = 0; i < items.size(); i++) if (items.get(i).isSelected()) return i;
        return -1;
    }
    //endregion

    //region alarms
    private void showAlarms() {
        lyt_alarms.removeAllViews();
        // Alarms 1 to 5 map to the prayer names without sunrise at index 1.
        String[] alarmNames = {prayerNames[0], prayerNames[2], prayerNames[3], prayerNames[4], prayerNames[5]};
        for (int a = 1; a <= 5; a++) {
            final int alarm = a;
            TextView row = new TextView(this);
            row.setPadding(8, 12, 8, 12);
            int sound = soundSelection(a);
            // Sound selections are 1-based, so selection 1 goes to index 0, which soundName labels
            // as the default sound.
            row.setText(alarmNames[a - 1] + ": " + (alarmStatus(a) ? "on" : "off") + ", -" + notifTime(a) + " min, " + soundName(sound - 1));
            row.setOnClickListener(v -> {
                // Toggles the stored status, then reschedules; applyAlarms also rebuilds these
                // rows.
                setAlarmStatus(alarm, !alarmStatus(alarm));
                applyAlarms();
            });
            TextView minutes = new TextView(this);
            minutes.setPadding(48, 4, 8, 4);
            minutes.setText("- " + alarmNames[a - 1] + " minutes before");
            minutes.setOnClickListener(v -> {
                // Finds the current value's place and moves one step on, e.g. 15 becomes 30 and 60
                // wraps to 0.
                int i = 0;
                while (i < MINUTES_BEFORE.length && MINUTES_BEFORE[i] != notifTime(alarm)) i++;
                setNotifTime(alarm, MINUTES_BEFORE[(i + 1) % MINUTES_BEFORE.length]);
                applyAlarms();
            });
            TextView soundRow = new TextView(this);
            soundRow.setPadding(48, 4, 8, 4);
            soundRow.setText("- " + alarmNames[a - 1] + " sound");
            soundRow.setOnClickListener(v -> showSounds(alarm));
            lyt_alarms.addView(row);
            lyt_alarms.addView(minutes);
            lyt_alarms.addView(soundRow);
        }
        showPanel(lyt_alarms);
    }

    private String soundName(int index) {
        // Index 0 gets the default label instead of its raw entry; other indices show the raw
        // resource entry name.
        return index == 0 ? "default sound" : getResources().getResourceEntryName(prayerAlarmSoundList[index]);
    }

    private void showSounds(int alarm) {
        List<PrayerTimeNotificationSound> sounds = new ArrayList<>();
        // Row i is marked when i + 1 is the stored selection; a tap on the row tagged i stores i +
        // 1.
        for (int i = 0; i < prayerAlarmSoundList.length; i++) sounds.add(new PrayerTimeNotificationSound(soundName(i), i + 1 == soundSelection(alarm)));
        list.setAdapter(new TimeNotifSoundListAdapter(this, sounds, v -> {
            setSoundSelection(alarm, Integer.parseInt((String) v.getTag()) + 1);
            applyAlarms();
        }, R.color.view_blue, R.drawable.ic_dot, R.drawable.pin_icon_blue));
        // The sound list stays until applyAlarms redraws the alarm panel, which hides it again.
        lyt_alarms.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    /** Re-schedules the alarms of the saved times with the changed settings, then shows the alarm list again. */
    private void applyAlarms() {
        List<PrayerTimeElement> times = readSavedTimes();
        String loc = settingsInfo.getPrayerTimeSavedLoc();
        PrayerTimeAlarmManager alarmManager = new PrayerTimeAlarmManager(this);
        // Old alarms are always removed; new ones are set only when there are saved times and the
        // saved string has a place name in field 3.
        alarmManager.deleteOldAlarms();
        if (times != null && loc != null && loc.split("\\*").length > 3) alarmManager.setNewAlarms(times, loc.split("\\*")[3], false);
        showAlarms();
    }

    private boolean alarmStatus(int a) {
        // Alarms 1 to 4 are matched; any other number reads alarm 5, as in the setters below.
        switch (a) {
            case 1: return settingsInfo.getPrayerAlarm1Status();
            case 2: return settingsInfo.getPrayerAlarm2Status();
            case 3: return settingsInfo.getPrayerAlarm3Status();
            case 4: return settingsInfo.getPrayerAlarm4Status();
            default: return settingsInfo.getPrayerAlarm5Status();
        }
    }

    private void setAlarmStatus(int a, boolean on) {
        switch (a) {
            case 1: settingsInfo.setPrayerAlarm1Status(on); break;
            case 2: settingsInfo.setPrayerAlarm2Status(on); break;
            case 3: settingsInfo.setPrayerAlarm3Status(on); break;
            case 4: settingsInfo.setPrayerAlarm4Status(on); break;
            default: settingsInfo.setPrayerAlarm5Status(on);
        }
    }

    private int notifTime(int a) {
        switch (a) {
            case 1: return settingsInfo.getPrayerNotif1AlarmTime();
            case 2: return settingsInfo.getPrayerNotif2AlarmTime();
            case 3: return settingsInfo.getPrayerNotif3AlarmTime();
            case 4: return settingsInfo.getPrayerNotif4AlarmTime();
            default: return settingsInfo.getPrayerNotif5AlarmTime();
        }
    }

    private void setNotifTime(int a, int minutes) {
        switch (a) {
            case 1: settingsInfo.setPrayerNotif1AlarmTime(minutes); break;
            case 2: settingsInfo.setPrayerNotif2AlarmTime(minutes); break;
            case 3: settingsInfo.setPrayerNotif3AlarmTime(minutes); break;
            case 4: settingsInfo.setPrayerNotif4AlarmTime(minutes); break;
            default: settingsInfo.setPrayerNotif5AlarmTime(minutes);
        }
    }

    private int soundSelection(int a) {
        switch (a) {
            case 1: return settingsInfo.getPrayerAlarm1SoundSelection();
            case 2: return settingsInfo.getPrayerAlarm2SoundSelection();
            case 3: return settingsInfo.getPrayerAlarm3SoundSelection();
            case 4: return settingsInfo.getPrayerAlarm4SoundSelection();
            default: return settingsInfo.getPrayerAlarm5SoundSelection();
        }
    }

    private void setSoundSelection(int a, int selection) {
        switch (a) {
            case 1: settingsInfo.setPrayerAlarm1SoundSelection(selection); break;
            case 2: settingsInfo.setPrayerAlarm2SoundSelection(selection); break;
            case 3: settingsInfo.setPrayerAlarm3SoundSelection(selection); break;
            case 4: settingsInfo.setPrayerAlarm4SoundSelection(selection); break;
            default: settingsInfo.setPrayerAlarm5SoundSelection(selection);
        }
    }
    //endregion
}
