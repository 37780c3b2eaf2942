/*
 * Keeps the app's user settings and small saved state in one object whose fields mirror entries
 * read and written through SavedDatas. getInstance builds a single shared instance on its first
 * call. The constructor loads most persisted fields at once, each with a fallback, so later
 * getters return in-memory values instead of reading storage. Most setters write the new value to
 * storage under its key and then update the field, which keeps the cached and stored copies equal
 * as long as all writes go through this object. A few values take other routes: per-date tracking
 * records are read and written straight from storage, the current location lives only in memory,
 * and the survey is kept as Gson JSON.
 */
package co.raldevex.qiblacompass.tool;

import android.content.Context;
import android.location.Location;

import co.raldevex.qiblacompass.model.Survey;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SettingsInfo
{
    /**
     * Preference keys. The string values, not the constant names, identify stored entries.
     * Renaming a constant is harmless, but changing a string value leaves data already stored
     * under the old string unreachable. Public keys can also be used by code outside this class to
     * reach the same entries directly.
     */
    public static final String KEY_SELECTED_LANG_INDEX = "selectedLanguageIndex";
    private static final String KEY_SELECTED_LANG_TAG = "selectedLanguageTag";
    private static final String KEY_SELECTED_BACKGRND_INDEX = "selectedBackgroundImage";
    private static final String KEY_SOUND_STATUS = "soundStatus";
    private static final String KEY_APP_OPENING_COUNT = "appOpeningCount";
    /**
     * Public, so other code can use this key directly. A write made that way bypasses the matching
     * cached field, which keeps its old value until a new instance is constructed.
     */
    public static final String KEY_PHONE_WIDTH = "phoneWidthPixel";
    public static final String KEY_PHONE_HEIGHT = "phoneHeightPixel";
    private static final String KEY_STORE_COMMENT_QUE_SELECTION = "storeCommentQueSelection";
    private static final String KEY_WRITE_REVIEW_BUTTON_CLICKED = "writeReviewButtonClicked";
    private static final String KEY_WRITE_REVIEW_BUTTON_CLICKED_TIME = "writeReviewButtonClickedTime";
    private static final String KEY_IS_REMOVE_ADS_PURCHASED = "isRemoveAdsPurchased";
    private static final String KEY_DHIKR_COUNTER = "dhikrCounter";
    private static final String KEY_DHIKR_ROSARY_ON_LEFT = "isRosaryOnLeft";
    private static final String KEY_NAMES_LIST_TYPE = "namesListType";
    private static final String KEY_NAME_DETAIL_TEXT_COLOR = "nameDetailTextColor";
    private static final String KEY_NAME_DETAIL_TEXT_SIZE = "nameDetailTextSize";
    private static final String KEY_VERSICLE_LIST_ITEM_TEXT_SIZE = "versicleListItemTextSize";
    private static final String KEY_SERMON_DETAIL_TEXT_SIZE = "sermonDetailTextSize";
    private static final String KEY_SERMON_DETAIL_TEXT_COLOR = "sermonDetailTextColor";
    /**
     * Prefix for per-date tracking records. The three methods that use it append another "_" and
     * then the date string, so a full key is this prefix, "_", then the date. All three must build
     * it the same way or reads will miss writes.
     */
    private static final String KEY_SALAAT_TRACING_DAILY_DATA = "salaatTracingData_";
    /**
     * Running totals for the tracking feature, each under its own key with a fallback of 0.
     * Nothing in this class recomputes a total from the per-date records, so callers keep the two
     * in step.
     */
    private static final String KEY_SALAAT_TRACING_TRUE_COUNT = "salaatTracingTrueCount";
    private static final String KEY_SALAAT_TRACING_TRUEFAKE_COUNT = "salaatTracingTrueFakeCount";
    private static final String KEY_SALAAT_TRACING_FALSE_COUNT = "salaatTracingFalseCount";
    private static final String KEY_SALAAT_TRACING_WOMANSPECIALITY_COUNT = "salaatTracingWomanSpecialityCount";
    /**
     * Public like the phone-size keys. A direct write through this key by other code leaves
     * prayerTimeSavedLoc or prayerSavedTime stale in this instance, because those fields are only
     * read in the constructor.
     */
    public static final String KEY_PRAYER_TIME_SAVED_LOC = "prayerTimeSavedLoc";
    private static final String KEY_PRAYER_FAZILET_TIME_SAVED_LOC = "prayerFaziletTimeSavedLoc";
    public static final String KEY_PRAYER_SAVED_TIME = "prayerSavedTime";
    private static final String KEY_PRAYER_FAZILET_SAVED_TIME = "prayerFaziletSavedTime";
    private static final String KEY_LAST_PRAYER_TIME_ALARM_SETUP_DATE = "lastPrayerTimeAlarmSetupDate";
    /**
     * One master status key plus five numbered ones. This class stores them independently and
     * never combines the master with the numbered switches; any such rule lives with the callers.
     */
    private static final String KEY_PRAYER_MAIN_ALARM_STATUS = "prayerMainAlarmStatus";
    private static final String KEY_PRAYER_ALARM_1_STATUS = "prayerAlarm1Status";
    private static final String KEY_PRAYER_ALARM_2_STATUS = "prayerAlarm2Status";
    private static final String KEY_PRAYER_ALARM_3_STATUS = "prayerAlarm3Status";
    private static final String KEY_PRAYER_ALARM_4_STATUS = "prayerAlarm4Status";
    private static final String KEY_PRAYER_ALARM_5_STATUS = "prayerAlarm5Status";
    /**
     * Sound choice: one general selection plus one for each numbered alarm, stored under six
     * separate keys.
     */
    private static final String KEY_PRAYER_ALARM_SOUND_SELECTION = "prayerAlarmSoundSelection";
    private static final String KEY_PRAYER_ALARM_1_SOUND_SELECTION = "prayerAlarm1SoundSelection";
    private static final String KEY_PRAYER_ALARM_2_SOUND_SELECTION = "prayerAlarm2SoundSelection";
    private static final String KEY_PRAYER_ALARM_3_SOUND_SELECTION = "prayerAlarm3SoundSelection";
    private static final String KEY_PRAYER_ALARM_4_SOUND_SELECTION = "prayerAlarm4SoundSelection";
    private static final String KEY_PRAYER_ALARM_5_SOUND_SELECTION = "prayerAlarm5SoundSelection";
    /**
     * Notification times: one general value plus five numbered ones, again under six separate keys
     * with no link between them here.
     */
    private static final String KEY_PRAYER_NOTIF_ALARM_TIME = "prayerNotifAlarmTime";
    private static final String KEY_PRAYER_NOTIF_1_ALARM_TIME = "prayerNotif1AlarmTime";
    private static final String KEY_PRAYER_NOTIF_2_ALARM_TIME = "prayerNotif2AlarmTime";
    private static final String KEY_PRAYER_NOTIF_3_ALARM_TIME = "prayerNotif3AlarmTime";
    private static final String KEY_PRAYER_NOTIF_4_ALARM_TIME = "prayerNotif4AlarmTime";
    private static final String KEY_PRAYER_NOTIF_5_ALARM_TIME = "prayerNotif5AlarmTime";
    private static final String KEY_PRAYER_ALARMS_REFRESHED = "prayerAlarmsRefreshed";
    private static final String KEY_PRAYER_CONVENTION_LIST = "prayerConventionList";
    private static final String KEY_SAVED_BACKGROUND_IS_REFRESHED = "savedBackgroundIsRefreshed";
    private static final String KEY_HADITHS_NOTIF_STATUS = "hadithsNotifStatus";
    private static final String KEY_ESMA_NOTIF_STATUS = "esmaNotifStatus";
    /**
     * One translation index per language code. Each has its own key, so a choice for one language
     * never overwrites another's.
     */
    private static final String KEY_SELECTED_QURAN_TRANS_INDEX_TR = "selectedQuranTranslationTr";
    private static final String KEY_SELECTED_QURAN_TRANS_INDEX_EN = "selectedQuranTranslationEn";
    private static final String KEY_SELECTED_QURAN_TRANS_INDEX_DE = "selectedQuranTranslationDe";
    private static final String KEY_SELECTED_QURAN_TRANS_INDEX_ID = "selectedQuranTranslationInd";
    private static final String KEY_SELECTED_QURAN_TRANS_INDEX_FR = "selectedQuranTranslationFr";
    private static final String KEY_SELECTED_QURAN_TRANS_INDEX_NL = "selectedQuranTranslationNl";
    private static final String KEY_SELECTED_QURAN_TRANS_INDEX_AR = "selectedQuranTranslationAr";
    private static final String KEY_SELECTED_QURAN_TRANS_INDEX_AZ = "selectedQuranTranslationAz";
    private static final String KEY_MAARIF_HELP_MESSAGE_IS_SHOWN = "maarifHelpMessageIsShown";
    private static final String KEY_SAVED_SURAH_AND_AYATH_INDEX = "savedSurahAndAyathIndex";
    private static final String KEY_SAVED_MOSQUE_LOCATIONS = "savedMosqueLocations";
    private static final String KEY_QURAN_SELECTED_FONT_TYPE = "quranSelectedFontType";
    private static final String KEY_DUA_SELECTED_FONT_TYPE = "duaSelectedFontType";
    private static final String KEY_DHIKR_EXAMPLE_SELECTED_FONT_TYPE = "dhikrExampleSelectedFontType";
    private static final String KEY_DAILY_QUOTE_SELECTED_FONT_TYPE = "dailyQuoteSelectedFontType";
    private static final String KEY_SURAH_TR_TRANSLATIONS_UPDATED = "surahTrTranslationsUpdated";
    private static final String KEY_SURAH_FI_CONTENT_UPDATED = "surahFiContentUpdated";
    private static final String KEY_AD_REWARDED_TIME = "adRewardedTime";
    private static final String KEY_MAARIF_EXTERNAL_STORY = "maarifExternalStory";
    private static final String KEY_MAARIF_EXTERNAL_STORY_TAG = "maarifExternalStoryTag";
    private static final String KEY_WIDGET_HOME_STATUS = "homeWidgetStatus";
    private static final String KEY_WIDGET_NOTIF_STATUS = "notificationWidgetStatus";
    private static final String KEY_HOME_WIDGET_THEME_INDEX = "homeWidgetThemeIndex";
    private static final String KEY_VIBRATE_ON_DHIKR = "vibrateOnDhikr";
    private static final String KEY_DICTIONARY_TEXT_COLOR = "dictionaryTextColor";
    private static final String KEY_DICTIONARY_TEXT_SIZE = "dictionaryTextSize";
    /**
     * Base key only. The stored entries append a language suffix, giving four keys such as
     * "dictionaryFavList" + "_ru" = "dictionaryFavList_ru".
     */
    private static final String KEY_DICTIONARY_FAV_LIST = "dictionaryFavList";
    /**
     * Holds the survey as one JSON string produced by Gson, not as separate fields.
     */
    private static final String KEY_SURVEY_DETAIL = "surveyDetail";
    private static final String KEY_QURAN_TAFSIR_TEXT_SIZE = "quranTafsirTextSize";
    private static final String KEY_QURAN_PRONUNCIATION_ROW_VISIBILITY = "quranPronunciationRowVisibility";
    private static final String KEY_QURAN_MEANING_ROW_VISIBILITY = "quranMeaningRowVisibility";
    private static final String KEY_QURAN_PlAYER_SPEED = "quranPlayerSpeed";
    private static final String KEY_APP_LAST_OPENED_TIME = "appLastOpenedTime";
    /**
     * Status flags for six widget variants, each stored under its own key with a fallback of
     * false.
     */
    private static final String KEY_WIDGET_2x2_HOME_STATUS = "home2x2WidgetStatus";
    private static final String KEY_WIDGET_2x4_HOME_STATUS = "home2x4WidgetStatus";
    private static final String KEY_WIDGET_2x2_ARABIAN_CLOCK_STATUS = "arabianClock2x2WidgetStatus";
    private static final String KEY_WIDGET_4x4_ARABIAN_CLOCK_STATUS = "arabianClock4x4WidgetStatus";
    private static final String KEY_WIDGET_2x2_CLOCK_STATUS = "clock2x2WidgetStatus";
    private static final String KEY_WIDGET_4x4_CLOCK_STATUS = "clock4x4WidgetStatus";
    /**
     * Public keys for the daily quote text and its owner. They are stored separately, so writing
     * one leaves the other as it was.
     */
    public static final String KEY_DAILY_QUOTE_CONTENT = "dailyQuoteContent";
    public static final String KEY_DAILY_QUOTE_OWNER = "dailyQuoteOwner";
    public static final String KEY_LAST_JOINED_QUIZ_SHOW_ID_TR = "lastJoinedQuizShowIdTr";
    public static final String KEY_LAST_JOINED_QUIZ_SHOW_ID_ENG = "lastJoinedQuizShowIdEng";
    public static final String KEY_IS_REMOVED_ADS_EARNED_FROM_QUIZ_SHOW = "isRemoveAdsEarnedFromQuizShow";
    public static final String KEY_VIDEO_INFO_SHOWED_COUNT = "videoInfoShowedCount";
    public static final String KEY_OPENING_COUNT_BEFORE_VIDEO_INFO = "openingCountBeforeVideoInfo";
    public static final String KEY_QURAN_CHOSEN_COLOR = "quranChosenColor";
    /**
     * Public key for the Hijri method choice. The constructor reads it with a fallback of -1 when
     * nothing is stored.
     */
    public static final String KEY_SELECTED_HIJRI_METHOD = "selectedHijriMethod";

    /**
     * Shared instance created lazily by getInstance. Because the field is static, it keeps this
     * object, and the Context given when it was built, reachable for as long as the class stays
     * loaded.
     */
    private static SettingsInfo settingsInfo;

    /**
     * Context passed to every SavedDatas call. It is the one given when this object was built, and
     * later getInstance calls do not replace it.
     */
    private Context context;
    /**
     * Read with a fallback of -1 when nothing is stored, so a reader can tell "never stored" apart
     * from a stored 0.
     */
    private int selectedLanguageIndex;
    private String selectedLanguageTag;
    /**
     * The only field without a storage key. It lives in memory, starts as null in every new
     * instance, and is lost when the process ends.
     */
    private Location currentLocation;
    private int selectedBackgroundImage;
    private boolean isSoundOn;
    private int appOpeningCount;
    private int storeCommentQuestionSelection;
    /**
     * Loaded and saved under the literal key "SELECTED_SENSOR_TYPE" rather than a constant. The
     * constructor and setSensorType must keep the same spelling or the choice will not survive a
     * restart.
     */
    private int sensorType;
    private boolean writeReviewButtonIsClicked;
    private long writeReviewButtonClickedTime;
    private boolean isRemoveAdsPurchased;
    private int dhikrCount;
    private boolean isRosaryOnLeft;
    private int namesListType;
    private int nameDetailTextColor;
    private int nameDetailTextSize;
    private int versicleListItemTextSize;
    private int sermonDetailTextSize;
    private int sermonDetailTextColor;
    private int salaatTraceTrueCount;
    private int salaatTraceFalseCount;
    private int salaatTraceTrueFakeCount;
    private int salaatTraceWomanSpecialityCount;
    /**
     * Prayer location and time strings, each falling back to null. Readers must handle a missing
     * value before parsing whatever format the callers store.
     */
    private String prayerTimeSavedLoc;
    private String prayerFaziletTimeSavedLoc;
    private String prayerSavedTime;
    private String prayerFaziletSavedTime;
    /**
     * Master alarm switch followed by the five numbered switches. All six fall back to true, so
     * alarms start enabled until a caller turns them off.
     */
    private boolean prayerMainAlarmStatus;
    private boolean prayerAlarm1Status;
    private boolean prayerAlarm2Status;
    private boolean prayerAlarm3Status;
    private boolean prayerAlarm4Status;
    private boolean prayerAlarm5Status;
    private int prayerAlarmSoundSelection;
    private int prayerAlarm1SoundSelection;
    private int prayerAlarm2SoundSelection;
    private int prayerAlarm3SoundSelection;
    private int prayerAlarm4SoundSelection;
    private int prayerAlarm5SoundSelection;
    /**
     * Date string of the last alarm setup. It falls back to null, so a first run reads null rather
     * than any date.
     */
    private String lastPrayerTimeAlarmSetupDate;
    private int prayerNotifAlarmTime;
    private int prayerNotif1AlarmTime;
    private int prayerNotif2AlarmTime;
    private int prayerNotif3AlarmTime;
    private int prayerNotif4AlarmTime;
    private int prayerNotif5AlarmTime;
    private boolean prayerAlarmsRefreshed;
    /**
     * Convention list kept as a single String with a null fallback. Any parsing into a list
     * happens in the callers.
     */
    private String prayerConventionList;
    /**
     * Stored as an int with a fallback of 0, not as a boolean, so callers may record more than two
     * states.
     */
    private int savedBackgroundIsRefreshed;
    private boolean hadithsNotifStatus;
    private boolean esmaNotifStatus;
    private int selectedQuranTransIndexTr;
    private int selectedQuranTransIndexEn;
    private int selectedQuranTransIndexDe;
    private int selectedQuranTransIndexId;
    private int selectedQuranTransIndexFr;
    private int selectedQuranTransIndexNl;
    private int selectedQuranTransIndexAr;
    private int selectedQuranTransIndexAz;
    private boolean maarifHelpMessageIsShown;
    /**
     * Bookmark string. It is stored under KEY_SAVED_SURAH_AND_AYATH_INDEX, whose name differs from
     * this field's, so search by that constant when tracing where the bookmark is kept.
     */
    private String savedSurahBookmark;
    private String savedMosqueLocations;
    private int quranSelectedFontType;
    private int duaSelectedFontType;
    private int dhikrExampleSelectedFontType;
    private int dailyQuoteSelectedFontType;
    private boolean surahTrTranslationsUpdated;
    private boolean surahFiContentUpdated;
    /**
     * Kept as a String with a null fallback rather than as a long, so callers format and parse the
     * time themselves.
     */
    private String adRewardedTime;
    private String maarifExternalStory;
    private String maarifExternalStoryTag;
    private boolean homeWidgetStatus;
    private boolean notificationWidgetStatus;
    private int homeWidgetThemeIndex;
    private boolean vibrateOnDhikr;

    private int dictionaryTextColor;
    private int dictionaryTextSize;
    /**
     * Four favourites lists, one per dictionary language. getDictionaryFavList and
     * setDictionaryFavList choose among them by language index.
     */
    private String dictionaryFavList_tr;
    private String dictionaryFavList_en;
    private String dictionaryFavList_fr;
    private String dictionaryFavList_ru;

    /**
     * Built in the constructor from stored JSON, or set to a new Survey when nothing is stored.
     */
    private Survey surveyDetail;
    private int phoneWidth;
    private int phoneHeight;
    private int quranTafsirTextSize;
    private boolean quranPronunciationRowVisibility;
    private boolean quranMeaningRowVisibility;
    private int quranPlayerSpeed;
    /**
     * Timestamp held as a long. It is read with the long overload through a 0L fallback.
     */
    private long appLastOpenedTime;
    private boolean home2x2WidgetStatus;
    private boolean home2x4WidgetStatus;
    private boolean arabianClock2x2WidgetStatus;
    private boolean arabianClock4x4WidgetStatus;
    private boolean clock2x2WidgetStatus;
    private boolean clock4x4WidgetStatus;

    /**
     * These two fall back to an empty String instead of null when nothing is stored.
     */
    private String dailyQuoteContent;
    private String dailyQuoteOwner;

    /**
     * Last quiz show id for each of two languages, kept under separate keys with a fallback of 0.
     */
    private int lastJoinedQuizShowIdTr;
    private int lastJoinedQuizShowIdEng;

    private boolean isRemoveAdsEarnedFromQuizShow;

    /**
     * Counters used to decide when the video info was shown. Both fall back to 0, and their
     * setters take absolute values.
     */
    private int videoInfoShowedCount;
    private int openingCountBeforeVideoInfo;

    private int quranChosenColor;

    private int selectedHijriMethod;

    /**
     * Returns the cached instance, creating it with the given context on the first call. After
     * that the argument is ignored. The constructor is public, so code that calls it directly gets
     * a separate object whose cached fields are not shared with this one.
     */
    public static SettingsInfo getInstance(Context context)
    {
        if (settingsInfo == null)
        {
            settingsInfo = new SettingsInfo(context);
        }
        return settingsInfo;
    }

    /**
     * Loads the stored settings once. Each call passes a fallback that is used when the key has no
     * stored value. After this, only the two per-date tracking getters read storage; every other
     * getter returns the field.
     */
    public SettingsInfo(Context context)
    {
        this.context = context;
        // Must run before the background line below, whose fallback depends on this value.
        this.selectedLanguageIndex = SavedDatas.loadFromPreferences(context, KEY_SELECTED_LANG_INDEX, -1);
        // The tag is read separately from the index and falls back to "en". Nothing here checks
        // that the two agree.
        this.selectedLanguageTag = SavedDatas.loadFromPreferences(context, KEY_SELECTED_LANG_TAG, "en");
        // The fallback depends on the index just loaded: 4 when it is 6 or 24, otherwise 3. On a
        // first run the index reads -1, so the fallback is 3. A stored background value replaces
        // either fallback.
        this.selectedBackgroundImage = SavedDatas.loadFromPreferences(context, KEY_SELECTED_BACKGRND_INDEX, selectedLanguageIndex == 6 || selectedLanguageIndex == 24 ? 4 : 3);
        // The count starts at 0 with nothing stored. The setter stores whatever absolute value it
        // is given.
        this.appOpeningCount = SavedDatas.loadFromPreferences(context, KEY_APP_OPENING_COUNT, 0);
        // Sound is on by default (true) when nothing has been stored.
        this.isSoundOn = SavedDatas.loadFromPreferences(context, KEY_SOUND_STATUS, true);
        this.storeCommentQuestionSelection = SavedDatas.loadFromPreferences(context, KEY_STORE_COMMENT_QUE_SELECTION, 0);
        // Literal key shared with setSensorType. The fallback 0 applies until a sensor type is
        // saved.
        this.sensorType = SavedDatas.loadFromPreferences(context, "SELECTED_SENSOR_TYPE", 0);
        this.writeReviewButtonIsClicked = SavedDatas.loadFromPreferences(context, KEY_WRITE_REVIEW_BUTTON_CLICKED, false);
        // 0L selects the long overload of loadFromPreferences. A plain 0 would pick the int
        // overload, so keep the L suffix for long-valued keys such as this one and
        // appLastOpenedTime.
        this.writeReviewButtonClickedTime = SavedDatas.loadFromPreferences(context, KEY_WRITE_REVIEW_BUTTON_CLICKED_TIME, 0L);
        this.isRemoveAdsPurchased = SavedDatas.loadFromPreferences(context, KEY_IS_REMOVE_ADS_PURCHASED, false);
        this.dhikrCount = SavedDatas.loadFromPreferences(context, KEY_DHIKR_COUNTER, 0);
        // The rosary position falls back to true, and the later vibrate flag does as well.
        this.isRosaryOnLeft = SavedDatas.loadFromPreferences(context, KEY_DHIKR_ROSARY_ON_LEFT, true);
        this.namesListType = SavedDatas.loadFromPreferences(context, KEY_NAMES_LIST_TYPE, 0);
        this.nameDetailTextColor = SavedDatas.loadFromPreferences(context, KEY_NAME_DETAIL_TEXT_COLOR, 0);
        // Text size fallbacks differ by screen: 45 for name detail, 40 for sermon detail and
        // tafsir, 42 for the dictionary, and 0 for the verse list item. Units are not set here;
        // the callers interpret them.
        this.nameDetailTextSize = SavedDatas.loadFromPreferences(context, KEY_NAME_DETAIL_TEXT_SIZE, 45);
        this.versicleListItemTextSize = SavedDatas.loadFromPreferences(context, KEY_VERSICLE_LIST_ITEM_TEXT_SIZE, 0);
        this.sermonDetailTextSize = SavedDatas.loadFromPreferences(context, KEY_SERMON_DETAIL_TEXT_SIZE, 40);
        this.sermonDetailTextColor = SavedDatas.loadFromPreferences(context, KEY_SERMON_DETAIL_TEXT_COLOR, 0);
        // All four tracking totals start at 0 and change only through their setters.
        this.salaatTraceTrueCount = SavedDatas.loadFromPreferences(context, KEY_SALAAT_TRACING_TRUE_COUNT, 0);
        this.salaatTraceFalseCount = SavedDatas.loadFromPreferences(context, KEY_SALAAT_TRACING_FALSE_COUNT, 0);
        this.salaatTraceTrueFakeCount = SavedDatas.loadFromPreferences(context, KEY_SALAAT_TRACING_TRUEFAKE_COUNT, 0);
        this.salaatTraceWomanSpecialityCount = SavedDatas.loadFromPreferences(context, KEY_SALAAT_TRACING_WOMANSPECIALITY_COUNT, 0);
        // A null fallback means absence reads as null, and the String getters pass that null
        // straight through to callers.
        this.prayerTimeSavedLoc = SavedDatas.loadFromPreferences(context, KEY_PRAYER_TIME_SAVED_LOC, null);
        this.prayerFaziletTimeSavedLoc = SavedDatas.loadFromPreferences(context, KEY_PRAYER_FAZILET_TIME_SAVED_LOC, null);
        this.prayerSavedTime = SavedDatas.loadFromPreferences(context, KEY_PRAYER_SAVED_TIME, null);
        this.prayerFaziletSavedTime = SavedDatas.loadFromPreferences(context, KEY_PRAYER_FAZILET_SAVED_TIME, null);
        // The master switch and the five numbered switches all default to true.
        this.prayerMainAlarmStatus = SavedDatas.loadFromPreferences(context, KEY_PRAYER_MAIN_ALARM_STATUS, true);
        this.prayerAlarm1Status = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARM_1_STATUS, true);
        this.prayerAlarm2Status = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARM_2_STATUS, true);
        this.prayerAlarm3Status = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARM_3_STATUS, true);
        this.prayerAlarm4Status = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARM_4_STATUS, true);
        this.prayerAlarm5Status = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARM_5_STATUS, true);
        // All six sound selections default to 1, the general one included.
        this.prayerAlarmSoundSelection = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARM_SOUND_SELECTION, 1);
        this.prayerAlarm1SoundSelection = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARM_1_SOUND_SELECTION, 1);
        this.prayerAlarm2SoundSelection = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARM_2_SOUND_SELECTION, 1);
        this.prayerAlarm3SoundSelection = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARM_3_SOUND_SELECTION, 1);
        this.prayerAlarm4SoundSelection = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARM_4_SOUND_SELECTION, 1);
        this.prayerAlarm5SoundSelection = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARM_5_SOUND_SELECTION, 1);
        this.lastPrayerTimeAlarmSetupDate = SavedDatas.loadFromPreferences(context, KEY_LAST_PRAYER_TIME_ALARM_SETUP_DATE, null);
        // All six notification times default to 0.
        this.prayerNotifAlarmTime = SavedDatas.loadFromPreferences(context, KEY_PRAYER_NOTIF_ALARM_TIME, 0);
        this.prayerNotif1AlarmTime = SavedDatas.loadFromPreferences(context, KEY_PRAYER_NOTIF_1_ALARM_TIME, 0);
        this.prayerNotif2AlarmTime = SavedDatas.loadFromPreferences(context, KEY_PRAYER_NOTIF_2_ALARM_TIME, 0);
        this.prayerNotif3AlarmTime = SavedDatas.loadFromPreferences(context, KEY_PRAYER_NOTIF_3_ALARM_TIME, 0);
        this.prayerNotif4AlarmTime = SavedDatas.loadFromPreferences(context, KEY_PRAYER_NOTIF_4_ALARM_TIME, 0);
        this.prayerNotif5AlarmTime = SavedDatas.loadFromPreferences(context, KEY_PRAYER_NOTIF_5_ALARM_TIME, 0);
        // Defaults to false, so a first run reads the alarms as not yet refreshed.
        this.prayerAlarmsRefreshed = SavedDatas.loadFromPreferences(context, KEY_PRAYER_ALARMS_REFRESHED, false);
        this.prayerConventionList = SavedDatas.loadFromPreferences(context, KEY_PRAYER_CONVENTION_LIST, null);
        this.savedBackgroundIsRefreshed = SavedDatas.loadFromPreferences(context, KEY_SAVED_BACKGROUND_IS_REFRESHED, 0);
        // The hadith notification defaults to on (true), while the next line leaves the esma
        // notification off (false).
        this.hadithsNotifStatus = SavedDatas.loadFromPreferences(context, KEY_HADITHS_NOTIF_STATUS, true);
        this.esmaNotifStatus = SavedDatas.loadFromPreferences(context, KEY_ESMA_NOTIF_STATUS, false);
        // The translation index falls back to 1 for every one of the eight language keys.
        this.selectedQuranTransIndexTr = SavedDatas.loadFromPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_TR, 1);
        this.selectedQuranTransIndexEn = SavedDatas.loadFromPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_EN, 1);
        this.selectedQuranTransIndexDe = SavedDatas.loadFromPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_DE, 1);
        this.selectedQuranTransIndexId = SavedDatas.loadFromPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_ID, 1);
        this.selectedQuranTransIndexFr = SavedDatas.loadFromPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_FR, 1);
        this.selectedQuranTransIndexNl = SavedDatas.loadFromPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_NL, 1);
        this.selectedQuranTransIndexAr = SavedDatas.loadFromPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_AR, 1);
        this.selectedQuranTransIndexAz = SavedDatas.loadFromPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_AZ, 1);
        this.maarifHelpMessageIsShown = SavedDatas.loadFromPreferences(context, KEY_MAARIF_HELP_MESSAGE_IS_SHOWN, false);
        // Reads the bookmark from the key named for surah and ayah index into savedSurahBookmark.
        this.savedSurahBookmark = SavedDatas.loadFromPreferences(context, KEY_SAVED_SURAH_AND_AYATH_INDEX, null);
        this.savedMosqueLocations = SavedDatas.loadFromPreferences(context, KEY_SAVED_MOSQUE_LOCATIONS, null);
        // All four font-type selections fall back to 0.
        this.quranSelectedFontType = SavedDatas.loadFromPreferences(context, KEY_QURAN_SELECTED_FONT_TYPE, 0);
        this.duaSelectedFontType = SavedDatas.loadFromPreferences(context, KEY_DUA_SELECTED_FONT_TYPE, 0);
        this.dhikrExampleSelectedFontType = SavedDatas.loadFromPreferences(context, KEY_DHIKR_EXAMPLE_SELECTED_FONT_TYPE, 0);
        this.dailyQuoteSelectedFontType = SavedDatas.loadFromPreferences(context, KEY_DAILY_QUOTE_SELECTED_FONT_TYPE, 0);
        // Content-update flags start false and become true only through their setters.
        this.surahTrTranslationsUpdated = SavedDatas.loadFromPreferences(context, KEY_SURAH_TR_TRANSLATIONS_UPDATED, false);
        this.surahFiContentUpdated = SavedDatas.loadFromPreferences(context, KEY_SURAH_FI_CONTENT_UPDATED, false);
        this.adRewardedTime = SavedDatas.loadFromPreferences(context, KEY_AD_REWARDED_TIME, null);
        this.maarifExternalStory = SavedDatas.loadFromPreferences(context, KEY_MAARIF_EXTERNAL_STORY, null);
        this.maarifExternalStoryTag = SavedDatas.loadFromPreferences(context, KEY_MAARIF_EXTERNAL_STORY_TAG, null);
        // The home widget starts false, but the notification widget on the next line starts true.
        this.homeWidgetStatus = SavedDatas.loadFromPreferences(context, KEY_WIDGET_HOME_STATUS, false);
        this.notificationWidgetStatus = SavedDatas.loadFromPreferences(context, KEY_WIDGET_NOTIF_STATUS, true);
        this.homeWidgetThemeIndex = SavedDatas.loadFromPreferences(context, KEY_HOME_WIDGET_THEME_INDEX, 0);
        this.vibrateOnDhikr = SavedDatas.loadFromPreferences(context, KEY_VIBRATE_ON_DHIKR, true);
        this.dictionaryTextColor = SavedDatas.loadFromPreferences(context, KEY_DICTIONARY_TEXT_COLOR, 0);
        this.dictionaryTextSize = SavedDatas.loadFromPreferences(context, KEY_DICTIONARY_TEXT_SIZE, 42);
        // Each key is built by appending a suffix to the base key. The same four suffixes appear
        // in setDictionaryFavList and must match exactly, or saved lists will not load.
        this.dictionaryFavList_tr = SavedDatas.loadFromPreferences(context, KEY_DICTIONARY_FAV_LIST+"_tr", null);
        this.dictionaryFavList_en = SavedDatas.loadFromPreferences(context, KEY_DICTIONARY_FAV_LIST+"_en", null);
        this.dictionaryFavList_fr = SavedDatas.loadFromPreferences(context, KEY_DICTIONARY_FAV_LIST+"_fr", null);
        this.dictionaryFavList_ru = SavedDatas.loadFromPreferences(context, KEY_DICTIONARY_FAV_LIST+"_ru", null);
        // The survey is read as a raw JSON String with a null fallback, so the null check below
        // can tell "never saved" apart from saved data.
        String savedSurvey = SavedDatas.loadFromPreferences(context, KEY_SURVEY_DETAIL, null);
        if(savedSurvey != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass hands Gson the Survey type. If the stored string is
            // not valid JSON for Survey, Gson throws and construction of this whole object fails.
            this.surveyDetail = gson.fromJson(savedSurvey, new TypeToken<Survey>(){}.getType());
        }else{
            // With nothing stored, a new Survey is used. It is not written back until
            // setSurveyDetail or saveSurvey runs.
            this.surveyDetail = new Survey();
        }
        this.quranTafsirTextSize = SavedDatas.loadFromPreferences(context, KEY_QURAN_TAFSIR_TEXT_SIZE, 40);
        this.quranPronunciationRowVisibility = SavedDatas.loadFromPreferences(context, KEY_QURAN_PRONUNCIATION_ROW_VISIBILITY, true);
        this.quranMeaningRowVisibility = SavedDatas.loadFromPreferences(context, KEY_QURAN_MEANING_ROW_VISIBILITY, true);
        this.quranPlayerSpeed = SavedDatas.loadFromPreferences(context, KEY_QURAN_PlAYER_SPEED, 0);
        // Long fallback again, for the same overload reason as writeReviewButtonClickedTime.
        this.appLastOpenedTime = SavedDatas.loadFromPreferences(context, KEY_APP_LAST_OPENED_TIME, 0L);
        // Every size variant of the home, Arabic-clock and clock widgets starts false.
        this.home2x2WidgetStatus = SavedDatas.loadFromPreferences(context, KEY_WIDGET_2x2_HOME_STATUS,
                false);
        this.home2x4WidgetStatus = SavedDatas.loadFromPreferences(context, KEY_WIDGET_2x4_HOME_STATUS,
                false);
        this.arabianClock2x2WidgetStatus = SavedDatas.loadFromPreferences(context, KEY_WIDGET_2x2_ARABIAN_CLOCK_STATUS, false);
        this.arabianClock4x4WidgetStatus = SavedDatas.loadFromPreferences(context, KEY_WIDGET_4x4_ARABIAN_CLOCK_STATUS, false);
        this.clock2x2WidgetStatus = SavedDatas.loadFromPreferences(context, KEY_WIDGET_2x2_CLOCK_STATUS, false);
        this.clock4x4WidgetStatus = SavedDatas.loadFromPreferences(context, KEY_WIDGET_4x4_CLOCK_STATUS, false);
        // An empty-string fallback here, unlike the null used for most other String settings.
        this.dailyQuoteContent = SavedDatas.loadFromPreferences(context, KEY_DAILY_QUOTE_CONTENT, "");
        this.dailyQuoteOwner = SavedDatas.loadFromPreferences(context, KEY_DAILY_QUOTE_OWNER, "");
        // Both quiz show ids start at 0 until a caller stores one.
        this.lastJoinedQuizShowIdTr = SavedDatas.loadFromPreferences(context, KEY_LAST_JOINED_QUIZ_SHOW_ID_TR, 0);
        this.lastJoinedQuizShowIdEng = SavedDatas.loadFromPreferences(context, KEY_LAST_JOINED_QUIZ_SHOW_ID_ENG, 0);
        this.isRemoveAdsEarnedFromQuizShow = SavedDatas.loadFromPreferences(context, KEY_IS_REMOVED_ADS_EARNED_FROM_QUIZ_SHOW, false);
        this.videoInfoShowedCount = SavedDatas.loadFromPreferences(context, KEY_VIDEO_INFO_SHOWED_COUNT, 0);
        this.openingCountBeforeVideoInfo = SavedDatas.loadFromPreferences(context, KEY_OPENING_COUNT_BEFORE_VIDEO_INFO, 0);
        this.quranChosenColor = SavedDatas.loadFromPreferences(context, KEY_QURAN_CHOSEN_COLOR, 0);
        // The Hijri method falls back to -1, the same sentinel used for the language index.
        this.selectedHijriMethod = SavedDatas.loadFromPreferences(context, KEY_SELECTED_HIJRI_METHOD, -1);
    }

    /**
     * Getters like this one return the value cached at construction or by the latest setter call
     * on this instance. They do not re-read storage.
     */
    public int getSelectedLanguageIndex() {
        return selectedLanguageIndex;
    }

    /**
     * Setters follow one pattern: write to storage under the key, then update the field. Because
     * storage is written first, a write that throws leaves the field unchanged, so memory never
     * runs ahead of storage.
     */
    public void setSelectedLanguageIndex(int selectedLanguageIndex) {
        SavedDatas.saveToPreferences(context,KEY_SELECTED_LANG_INDEX ,selectedLanguageIndex);
        this.selectedLanguageIndex = selectedLanguageIndex;
    }

    public String getSelectedLanguageTag() {
        return selectedLanguageTag;
    }

    /**
     * Index and tag are stored separately, and nothing in this class keeps them in step. A caller
     * changing one has to set the other itself for the two to agree.
     */
    public void setSelectedLanguageTag(String selectedLanguageTag) {
        SavedDatas.saveToPreferences(context,KEY_SELECTED_LANG_TAG ,selectedLanguageTag);
        this.selectedLanguageTag = selectedLanguageTag;
    }

    public int getSelectedBackgroundImage() {
        return selectedBackgroundImage;
    }

    /**
     * Storing a value here replaces the language-dependent fallback from the constructor for good.
     */
    public void setSelectedBackgroundImage(int selectedBackgroundImage) {
        SavedDatas.saveToPreferences(context,KEY_SELECTED_BACKGRND_INDEX ,selectedBackgroundImage);
        this.selectedBackgroundImage = selectedBackgroundImage;
    }

    public boolean isSoundOn() {
        return isSoundOn;
    }

    /**
     * Persists the sound flag that the constructor reads back with a fallback of true.
     */
    public void setSoundOn(boolean soundOn) {
        SavedDatas.saveToPreferences(context,KEY_SOUND_STATUS ,soundOn);
        isSoundOn = soundOn;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * The only setter that does not persist. The location lasts only as long as this instance, and
     * every new instance starts with null.
     */
    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public int getAppOpeningCount() {
        return appOpeningCount;
    }

    /**
     * Takes the absolute count, not an increment. To record one more opening, a caller passes
     * getAppOpeningCount() + 1: with a cached 4, it passes 5, and 5 is what gets stored.
     */
    public void setAppOpeningCount(int appOpeningCount) {
        SavedDatas.saveToPreferences(context, KEY_APP_OPENING_COUNT, appOpeningCount);
        this.appOpeningCount = appOpeningCount;
    }

    public int getStoreCommentQuestionSelection() {
        return storeCommentQuestionSelection;
    }

    /**
     * Stores the selection as a plain int; which values are valid is up to the callers.
     */
    public void setStoreCommentQuestionSelection(int storeCommentQuestionSelection) {
        SavedDatas.saveToPreferences(context, KEY_STORE_COMMENT_QUE_SELECTION, storeCommentQuestionSelection);
        this.storeCommentQuestionSelection = storeCommentQuestionSelection;
    }

    public int getSensorType() {
        return sensorType;
    }

    /**
     * Uses the same literal key as the constructor. Changing the string in only one place would
     * split reads and writes across two keys.
     */
    public void setSensorType(int sensorType) {
        SavedDatas.saveToPreferences(context, "SELECTED_SENSOR_TYPE", sensorType);
        this.sensorType = sensorType;
    }

    public boolean isWriteReviewButtonIsClicked() {
        return writeReviewButtonIsClicked;
    }

    public void setWriteReviewButtonIsClicked(boolean writeReviewButtonIsClicked) {
        SavedDatas.saveToPreferences(context, KEY_WRITE_REVIEW_BUTTON_CLICKED, writeReviewButtonIsClicked);
        this.writeReviewButtonIsClicked = writeReviewButtonIsClicked;
    }

    public long getWriteReviewButtonClickedTime() {
        return writeReviewButtonClickedTime;
    }

    /**
     * A long time value, written with the long overload to match the constructor's 0L read.
     */
    public void setWriteReviewButtonClickedTime(long writeReviewButtonClickedTime) {
        SavedDatas.saveToPreferences(context, KEY_WRITE_REVIEW_BUTTON_CLICKED_TIME, writeReviewButtonClickedTime);
        this.writeReviewButtonClickedTime = writeReviewButtonClickedTime;
    }

    public boolean isRemoveAdsPurchased() {
        return isRemoveAdsPurchased;
    }

    /**
     * This purchase flag is separate from the quiz-show flag set by
     * setRemoveAdsEarnedFromQuizShow. This class never merges the two, so callers check both where
     * either applies.
     */
    public void setRemoveAdsPurchased(boolean removeAdsPurchased) {
        SavedDatas.saveToPreferences(context, KEY_IS_REMOVE_ADS_PURCHASED, removeAdsPurchased);
        isRemoveAdsPurchased = removeAdsPurchased;
    }

    public int getDhikrCount() {
        return dhikrCount;
    }

    /**
     * Takes the absolute count, like setAppOpeningCount. A caller adds to getDhikrCount() and
     * passes the result.
     */
    public void setDhikrCount(int dhikrCount) {
        SavedDatas.saveToPreferences(context, KEY_DHIKR_COUNTER, dhikrCount);
        this.dhikrCount = dhikrCount;
    }

    public boolean isRosaryOnLeft() {
        return isRosaryOnLeft;
    }

    /**
     * Persists the rosary side that otherwise falls back to true.
     */
    public void setRosaryOnLeft(boolean rosaryOnLeft) {
        SavedDatas.saveToPreferences(context, KEY_DHIKR_ROSARY_ON_LEFT, rosaryOnLeft);
        isRosaryOnLeft = rosaryOnLeft;
    }

    public int getNamesListType() {
        return namesListType;
    }

    public void setNamesListType(int namesListType) {
        SavedDatas.saveToPreferences(context, KEY_NAMES_LIST_TYPE, namesListType);
        this.namesListType = namesListType;
    }

    public int getNameDetailTextColor() {
        return nameDetailTextColor;
    }

    /**
     * Colour stored as an int with a fallback of 0. How it maps to a display colour is up to the
     * caller.
     */
    public void setNameDetailTextColor(int nameDetailTextColor) {
        SavedDatas.saveToPreferences(context, KEY_NAME_DETAIL_TEXT_COLOR, nameDetailTextColor);
        this.nameDetailTextColor = nameDetailTextColor;
    }

    public int getNameDetailTextSize() {
        return nameDetailTextSize;
    }

    /**
     * Size stored as given, with no clamping. It replaces the fallback of 45.
     */
    public void setNameDetailTextSize(int nameDetailTextSize) {
        SavedDatas.saveToPreferences(context, KEY_NAME_DETAIL_TEXT_SIZE, nameDetailTextSize);
        this.nameDetailTextSize = nameDetailTextSize;
    }

    public int getVersicleListItemTextSize() {
        return versicleListItemTextSize;
    }

    /**
     * The verse list item size falls back to 0, unlike the other text sizes.
     */
    public void setVersicleListItemTextSize(int versicleListItemTextSize) {
        SavedDatas.saveToPreferences(context, KEY_VERSICLE_LIST_ITEM_TEXT_SIZE, versicleListItemTextSize);
        this.versicleListItemTextSize = versicleListItemTextSize;
    }

    public int getSermonDetailTextSize() {
        return sermonDetailTextSize;
    }

    /**
     * Replaces the sermon detail fallback of 40.
     */
    public void setSermonDetailTextSize(int sermonDetailTextSize) {
        SavedDatas.saveToPreferences(context, KEY_SERMON_DETAIL_TEXT_SIZE, sermonDetailTextSize);
        this.sermonDetailTextSize = sermonDetailTextSize;
    }

    public int getSermonDetailTextColor() {
        return sermonDetailTextColor;
    }

    /**
     * Sermon colour follows the same int-with-0-fallback rule as the name detail colour.
     */
    public void setSermonDetailTextColor(int sermonDetailTextColor) {
        SavedDatas.saveToPreferences(context, KEY_SERMON_DETAIL_TEXT_COLOR, sermonDetailTextColor);
        this.sermonDetailTextColor = sermonDetailTextColor;
    }

    /**
     * Reads straight from storage on every call and caches nothing, so this object cannot hold a
     * stale copy of a day's record. The fallback has five zero fields separated by semicolons.
     */
    public String getSalaatTracingDailyData(String date) {
        return SavedDatas.loadFromPreferences(context, KEY_SALAAT_TRACING_DAILY_DATA+"_"+date, "0;0;0;0;0"); //if there is no tracking data for the date yet, an empty record is returned.
    }

    /**
     * Uses the same key but falls back to null, which lets a caller tell a date with no record
     * apart from one saved with all zero fields.
     */
    public String getSalaatTracingDailyNullableData(String date) {
        return SavedDatas.loadFromPreferences(context, KEY_SALAAT_TRACING_DAILY_DATA + "_" + date, null);
    }

    /**
     * Writes the whole record string for one date; there is no field to update. The key must be
     * built as in the two getters: prefix, "_", then the date.
     */
    public void setSalaatTracingDailyData(String date, String dailyData) {
        SavedDatas.saveToPreferences(context, KEY_SALAAT_TRACING_DAILY_DATA+"_"+date, dailyData);
    }

    public int getSalaatTraceTrueCount() {
        return salaatTraceTrueCount;
    }

    /**
     * Counters take absolute values. To add one, a caller reads the getter, adds one, and passes
     * the sum.
     */
    public void setSalaatTraceTrueCount(int salaatTraceTrueCount) {
        SavedDatas.saveToPreferences(context, KEY_SALAAT_TRACING_TRUE_COUNT, salaatTraceTrueCount);
        this.salaatTraceTrueCount = salaatTraceTrueCount;
    }

    public int getSalaatTraceTrueFakeCount() {
        return salaatTraceTrueFakeCount;
    }

    /**
     * Same absolute-value rule as setSalaatTraceTrueCount, under its own key.
     */
    public void setSalaatTraceTrueFakeCount(int salaatTraceTrueFakeCount) {
        SavedDatas.saveToPreferences(context, KEY_SALAAT_TRACING_TRUEFAKE_COUNT, salaatTraceTrueFakeCount);
        this.salaatTraceTrueFakeCount = salaatTraceTrueFakeCount;
    }

    public int getSalaatTraceFalseCount() {
        return salaatTraceFalseCount;
    }

    /**
     * Same absolute-value rule, stored under KEY_SALAAT_TRACING_FALSE_COUNT.
     */
    public void setSalaatTraceFalseCount(int salaatTraceFalseCount) {
        SavedDatas.saveToPreferences(context, KEY_SALAAT_TRACING_FALSE_COUNT, salaatTraceFalseCount);
        this.salaatTraceFalseCount = salaatTraceFalseCount;
    }

    public int getSalaatTraceWomanSpecialityCount() {
        return salaatTraceWomanSpecialityCount;
    }

    /**
     * Same absolute-value rule for the fourth total.
     */
    public void setSalaatTraceWomanSpecialityCount(int salaatTraceWomanSpecialityCount) {
        SavedDatas.saveToPreferences(context, KEY_SALAAT_TRACING_WOMANSPECIALITY_COUNT, salaatTraceWomanSpecialityCount);
        this.salaatTraceWomanSpecialityCount = salaatTraceWomanSpecialityCount;
    }

    public String getPrayerTimeSavedLoc() {
        return prayerTimeSavedLoc;
    }

    /**
     * Passing null stores null under the key. The next construction then reads whatever
     * loadFromPreferences returns for that entry.
     */
    public void setPrayerTimeSavedLoc(String prayerTimeSavedLoc) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_TIME_SAVED_LOC, prayerTimeSavedLoc);
        this.prayerTimeSavedLoc = prayerTimeSavedLoc;
    }

    public String getPrayerFaziletTimeSavedLoc() {
        return prayerFaziletTimeSavedLoc;
    }

    /**
     * A separate location string under its own key, independent of prayerTimeSavedLoc.
     */
    public void setPrayerFaziletTimeSavedLoc(String prayerFaziletTimeSavedLoc) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_FAZILET_TIME_SAVED_LOC, prayerFaziletTimeSavedLoc);
        this.prayerFaziletTimeSavedLoc = prayerFaziletTimeSavedLoc;
    }

    public String getPrayerSavedTime() {
        return prayerSavedTime;
    }

    /**
     * Saved time string that pairs with the location above. The two are written by separate calls,
     * so callers set both when refreshing.
     */
    public void setPrayerSavedTime(String prayerSavedTime) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_SAVED_TIME, prayerSavedTime);
        this.prayerSavedTime = prayerSavedTime;
    }

    public String getPrayerFaziletSavedTime() {
        return prayerFaziletSavedTime;
    }

    /**
     * Time string that pairs with prayerFaziletTimeSavedLoc. It is written independently, like the
     * pair above.
     */
    public void setPrayerFaziletSavedTime(String prayerFaziletSavedTime) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_FAZILET_SAVED_TIME, prayerFaziletSavedTime);
        this.prayerFaziletSavedTime = prayerFaziletSavedTime;
    }

    public boolean getPrayerMainAlarmStatus() {
        return prayerMainAlarmStatus;
    }

    /**
     * The master switch is stored on its own. Turning it off here does not change any of the five
     * numbered statuses.
     */
    public void setPrayerMainAlarmStatus(boolean prayerMainAlarmStatus) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_MAIN_ALARM_STATUS, prayerMainAlarmStatus);
        this.prayerMainAlarmStatus = prayerMainAlarmStatus;
    }

    public boolean getPrayerAlarm1Status() {
        return prayerAlarm1Status;
    }

    /**
     * Numbered switch 1. Switches 2 to 5 below follow the same pattern, each under its own key.
     */
    public void setPrayerAlarm1Status(boolean prayerAlarm1Status) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARM_1_STATUS, prayerAlarm1Status);
        this.prayerAlarm1Status = prayerAlarm1Status;
    }

    public boolean getPrayerAlarm2Status() {
        return prayerAlarm2Status;
    }

    public void setPrayerAlarm2Status(boolean prayerAlarm2Status) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARM_2_STATUS, prayerAlarm2Status);
        this.prayerAlarm2Status = prayerAlarm2Status;
    }

    public boolean getPrayerAlarm3Status() {
        return prayerAlarm3Status;
    }

    public void setPrayerAlarm3Status(boolean prayerAlarm3Status) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARM_3_STATUS, prayerAlarm3Status);
        this.prayerAlarm3Status = prayerAlarm3Status;
    }

    public boolean getPrayerAlarm4Status() {
        return prayerAlarm4Status;
    }

    public void setPrayerAlarm4Status(boolean prayerAlarm4Status) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARM_4_STATUS, prayerAlarm4Status);
        this.prayerAlarm4Status = prayerAlarm4Status;
    }

    public boolean getPrayerAlarm5Status() {
        return prayerAlarm5Status;
    }

    public void setPrayerAlarm5Status(boolean prayerAlarm5Status) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARM_5_STATUS, prayerAlarm5Status);
        this.prayerAlarm5Status = prayerAlarm5Status;
    }

    public int getPrayerAlarmSoundSelection() {
        return prayerAlarmSoundSelection;
    }

    /**
     * General sound selection. The five numbered selections below are stored independently of it.
     */
    public void setPrayerAlarmSoundSelection(int prayerAlarmSoundSelection) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARM_SOUND_SELECTION, prayerAlarmSoundSelection);
        this.prayerAlarmSoundSelection = prayerAlarmSoundSelection;
    }

    public int getPrayerAlarm1SoundSelection() {
        return prayerAlarm1SoundSelection;
    }

    /**
     * Sound for alarm 1. Alarms 2 to 5 below repeat the pattern with their own keys.
     */
    public void setPrayerAlarm1SoundSelection(int prayerAlarm1SoundSelection) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARM_1_SOUND_SELECTION, prayerAlarm1SoundSelection);
        this.prayerAlarm1SoundSelection = prayerAlarm1SoundSelection;
    }

    public int getPrayerAlarm2SoundSelection() {
        return prayerAlarm2SoundSelection;
    }

    public void setPrayerAlarm2SoundSelection(int prayerAlarm2SoundSelection) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARM_2_SOUND_SELECTION, prayerAlarm2SoundSelection);
        this.prayerAlarm2SoundSelection = prayerAlarm2SoundSelection;
    }

    public int getPrayerAlarm3SoundSelection() {
        return prayerAlarm3SoundSelection;
    }

    public void setPrayerAlarm3SoundSelection(int prayerAlarm3SoundSelection) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARM_3_SOUND_SELECTION, prayerAlarm3SoundSelection);
        this.prayerAlarm3SoundSelection = prayerAlarm3SoundSelection;
    }

    public int getPrayerAlarm4SoundSelection() {
        return prayerAlarm4SoundSelection;
    }

    public void setPrayerAlarm4SoundSelection(int prayerAlarm4SoundSelection) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARM_4_SOUND_SELECTION, prayerAlarm4SoundSelection);
        this.prayerAlarm4SoundSelection = prayerAlarm4SoundSelection;
    }

    public int getPrayerAlarm5SoundSelection() {
        return prayerAlarm5SoundSelection;
    }

    public void setPrayerAlarm5SoundSelection(int prayerAlarm5SoundSelection) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARM_5_SOUND_SELECTION, prayerAlarm5SoundSelection);
        this.prayerAlarm5SoundSelection = prayerAlarm5SoundSelection;
    }

    public String getLastPrayerTimeAlarmSetupDate() {
        return lastPrayerTimeAlarmSetupDate;
    }

    /**
     * Stores the date string of the last alarm setup exactly as the caller formats it.
     */
    public void setLastPrayerTimeAlarmSetupDate(String lastPrayerTimeAlarmSetupDate) {
        SavedDatas.saveToPreferences(context, KEY_LAST_PRAYER_TIME_ALARM_SETUP_DATE, lastPrayerTimeAlarmSetupDate);
        this.lastPrayerTimeAlarmSetupDate = lastPrayerTimeAlarmSetupDate;
    }

    public int getPrayerNotifAlarmTime() {
        return prayerNotifAlarmTime;
    }

    /**
     * General notification time. The five numbered times below have their own keys and the same
     * fallback of 0.
     */
    public void setPrayerNotifAlarmTime(int prayerNotifAlarmTime) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_NOTIF_ALARM_TIME, prayerNotifAlarmTime);
        this.prayerNotifAlarmTime = prayerNotifAlarmTime;
    }

    public int getPrayerNotif1AlarmTime() {
        return prayerNotif1AlarmTime;
    }

    /**
     * Notification time for alarm 1. Alarms 2 to 5 below repeat the pattern.
     */
    public void setPrayerNotif1AlarmTime(int prayerNotif1AlarmTime) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_NOTIF_1_ALARM_TIME, prayerNotif1AlarmTime);
        this.prayerNotif1AlarmTime = prayerNotif1AlarmTime;
    }

    public int getPrayerNotif2AlarmTime() {
        return prayerNotif2AlarmTime;
    }

    public void setPrayerNotif2AlarmTime(int prayerNotif2AlarmTime) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_NOTIF_2_ALARM_TIME, prayerNotif2AlarmTime);
        this.prayerNotif2AlarmTime = prayerNotif2AlarmTime;
    }

    public int getPrayerNotif3AlarmTime() {
        return prayerNotif3AlarmTime;
    }

    public void setPrayerNotif3AlarmTime(int prayerNotif3AlarmTime) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_NOTIF_3_ALARM_TIME, prayerNotif3AlarmTime);
        this.prayerNotif3AlarmTime = prayerNotif3AlarmTime;
    }

    public int getPrayerNotif4AlarmTime() {
        return prayerNotif4AlarmTime;
    }

    public void setPrayerNotif4AlarmTime(int prayerNotif4AlarmTime) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_NOTIF_4_ALARM_TIME, prayerNotif4AlarmTime);
        this.prayerNotif4AlarmTime = prayerNotif4AlarmTime;
    }

    public int getPrayerNotif5AlarmTime() {
        return prayerNotif5AlarmTime;
    }

    public void setPrayerNotif5AlarmTime(int prayerNotif5AlarmTime) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_NOTIF_5_ALARM_TIME, prayerNotif5AlarmTime);
        this.prayerNotif5AlarmTime = prayerNotif5AlarmTime;
    }

    public boolean isPrayerAlarmsRefreshed() {
        return prayerAlarmsRefreshed;
    }

    /**
     * Persists the refreshed flag. Nothing in this class resets it; only a later call with false
     * does.
     */
    public void setPrayerAlarmsRefreshed(boolean prayerAlarmsRefreshed) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_ALARMS_REFRESHED, prayerAlarmsRefreshed);
        this.prayerAlarmsRefreshed = prayerAlarmsRefreshed;
    }

    public int getSavedBackgroundIsRefreshed() {
        return savedBackgroundIsRefreshed;
    }

    /**
     * Stores an int. Callers may record any value, and the constructor falls back to 0.
     */
    public void setSavedBackgroundIsRefreshed(int savedBackgroundIsRefreshed) {
        SavedDatas.saveToPreferences(context, KEY_SAVED_BACKGROUND_IS_REFRESHED, savedBackgroundIsRefreshed);
        this.savedBackgroundIsRefreshed = savedBackgroundIsRefreshed;
    }

    public String getPrayerConventionList() {
        return prayerConventionList;
    }

    /**
     * Stores the convention list as one String. Any splitting or joining happens in the callers.
     */
    public void setPrayerConventionList(String prayerConventionList) {
        SavedDatas.saveToPreferences(context, KEY_PRAYER_CONVENTION_LIST, prayerConventionList);
        this.prayerConventionList = prayerConventionList;
    }

    public boolean getHadithsNotifStatus() {
        return hadithsNotifStatus;
    }

    /**
     * Persists the hadith notification flag, whose fallback is true.
     */
    public void setHadithsNotifStatus(boolean hadithsNotifStatus) {
        SavedDatas.saveToPreferences(context, KEY_HADITHS_NOTIF_STATUS, hadithsNotifStatus);
        this.hadithsNotifStatus = hadithsNotifStatus;
    }

    public boolean getEsmaNotifStatus() {
        return esmaNotifStatus;
    }

    /**
     * Persists the esma notification flag, whose fallback is false.
     */
    public void setEsmaNotifStatus(boolean esmaNotifStatus) {
        SavedDatas.saveToPreferences(context, KEY_ESMA_NOTIF_STATUS, esmaNotifStatus);
        this.esmaNotifStatus = esmaNotifStatus;
    }

    public int getSelectedQuranTransIndexTr() {
        return selectedQuranTransIndexTr;
    }

    /**
     * Only the selection for this language is written. The other seven language keys stay
     * untouched, and this pattern repeats down to the Az setter.
     */
    public void setSelectedQuranTransIndexTr(int selectedQuranTransIndexTr) {
        SavedDatas.saveToPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_TR, selectedQuranTransIndexTr);
        this.selectedQuranTransIndexTr = selectedQuranTransIndexTr;
    }

    public int getSelectedQuranTransIndexEn() {
        return selectedQuranTransIndexEn;
    }

    public void setSelectedQuranTransIndexEn(int selectedQuranTransIndexEn) {
        SavedDatas.saveToPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_EN, selectedQuranTransIndexEn);
        this.selectedQuranTransIndexEn = selectedQuranTransIndexEn;
    }

    public int getSelectedQuranTransIndexDe() {
        return selectedQuranTransIndexDe;
    }

    public void setSelectedQuranTransIndexDe(int selectedQuranTransIndexDe) {
        SavedDatas.saveToPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_DE, selectedQuranTransIndexDe);
        this.selectedQuranTransIndexDe = selectedQuranTransIndexDe;
    }

    public int getSelectedQuranTransIndexId() {
        return selectedQuranTransIndexId;
    }

    public void setSelectedQuranTransIndexId(int selectedQuranTransIndexId) {
        SavedDatas.saveToPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_ID, selectedQuranTransIndexId);
        this.selectedQuranTransIndexId = selectedQuranTransIndexId;
    }

    public int getSelectedQuranTransIndexFr() {
        return selectedQuranTransIndexFr;
    }

    public void setSelectedQuranTransIndexFr(int selectedQuranTransIndexFr) {
        SavedDatas.saveToPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_FR, selectedQuranTransIndexFr);
        this.selectedQuranTransIndexFr = selectedQuranTransIndexFr;
    }

    public int getSelectedQuranTransIndexNl() {
        return selectedQuranTransIndexNl;
    }

    public void setSelectedQuranTransIndexNl(int selectedQuranTransIndexNl) {
        SavedDatas.saveToPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_NL, selectedQuranTransIndexNl);
        this.selectedQuranTransIndexNl = selectedQuranTransIndexNl;
    }

    public int getSelectedQuranTransIndexAr() {
        return selectedQuranTransIndexAr;
    }

    public void setSelectedQuranTransIndexAr(int selectedQuranTransIndexAr) {
        SavedDatas.saveToPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_AR, selectedQuranTransIndexAr);
        this.selectedQuranTransIndexAr = selectedQuranTransIndexAr;
    }

    public int getSelectedQuranTransIndexAz() {
        return selectedQuranTransIndexAz;
    }

    public void setSelectedQuranTransIndexAz(int selectedQuranTransIndexAz) {
        SavedDatas.saveToPreferences(context, KEY_SELECTED_QURAN_TRANS_INDEX_AZ, selectedQuranTransIndexAz);
        this.selectedQuranTransIndexAz = selectedQuranTransIndexAz;
    }

    public boolean getMaarifHelpMessageIsShown() {
        return maarifHelpMessageIsShown;
    }

    /**
     * Once set true, this flag stays true across restarts until a caller stores false.
     */
    public void setMaarifHelpMessageIsShown(boolean maarifHelpMessageIsShown) {
        SavedDatas.saveToPreferences(context, KEY_MAARIF_HELP_MESSAGE_IS_SHOWN, maarifHelpMessageIsShown);
        this.maarifHelpMessageIsShown = maarifHelpMessageIsShown;
    }

    public String getSavedSurahBookmark() {
        return savedSurahBookmark;
    }

    /**
     * Stores the bookmark under the surah-and-ayah key, which the constructor reads back into
     * savedSurahBookmark.
     */
    public void setSavedSurahBookmark(String savedSurahBookmark) {
        SavedDatas.saveToPreferences(context, KEY_SAVED_SURAH_AND_AYATH_INDEX, savedSurahBookmark);
        this.savedSurahBookmark = savedSurahBookmark;
    }

    public String getSavedMosqueLocations() {
        return savedMosqueLocations;
    }

    /**
     * Mosque locations are kept as one String; parsing is up to the caller.
     */
    public void setSavedMosqueLocations(String savedMosqueLocations) {
        SavedDatas.saveToPreferences(context, KEY_SAVED_MOSQUE_LOCATIONS, savedMosqueLocations);
        this.savedMosqueLocations = savedMosqueLocations;
    }

    public int getQuranSelectedFontType() {
        return quranSelectedFontType;
    }

    /**
     * Each of the four font-type selections has its own key, so setting the Quran font leaves the
     * dua, dhikr-example and quote fonts unchanged.
     */
    public void setQuranSelectedFontType(int quranSelectedFontType) {
        SavedDatas.saveToPreferences(context, KEY_QURAN_SELECTED_FONT_TYPE, quranSelectedFontType);
        this.quranSelectedFontType = quranSelectedFontType;
    }

    public int getDuaSelectedFontType() {
        return duaSelectedFontType;
    }

    public void setDuaSelectedFontType(int duaSelectedFontType) {
        SavedDatas.saveToPreferences(context, KEY_DUA_SELECTED_FONT_TYPE, duaSelectedFontType);
        this.duaSelectedFontType = duaSelectedFontType;
    }

    public int getDhikrExampleSelectedFontType() {
        return dhikrExampleSelectedFontType;
    }

    public void setDhikrExampleSelectedFontType(int dhikrExampleSelectedFontType) {
        SavedDatas.saveToPreferences(context, KEY_DHIKR_EXAMPLE_SELECTED_FONT_TYPE, dhikrExampleSelectedFontType);
        this.dhikrExampleSelectedFontType = dhikrExampleSelectedFontType;
    }

    public int getDailyQuoteSelectedFontType() {
        return dailyQuoteSelectedFontType;
    }

    public void setDailyQuoteSelectedFontType(int dailyQuoteSelectedFontType) {
        SavedDatas.saveToPreferences(context, KEY_DAILY_QUOTE_SELECTED_FONT_TYPE, dailyQuoteSelectedFontType);
        this.dailyQuoteSelectedFontType = dailyQuoteSelectedFontType;
    }

    public boolean isSurahTrTranslationsUpdated() {
        return surahTrTranslationsUpdated;
    }

    /**
     * Marks the content update as done. Nothing here resets it; only a later call with false does.
     */
    public void setSurahTrTranslationsUpdated(boolean surahTrTranslationsUpdated) {
        SavedDatas.saveToPreferences(context, KEY_SURAH_TR_TRANSLATIONS_UPDATED, surahTrTranslationsUpdated);
        this.surahTrTranslationsUpdated = surahTrTranslationsUpdated;
    }

    public boolean isSurahFiContentUpdated() {
        return surahFiContentUpdated;
    }

    /**
     * A separate flag from the Tr translation update, stored under its own key.
     */
    public void setSurahFiContentUpdated(boolean surahFiContentUpdated) {
        SavedDatas.saveToPreferences(context, KEY_SURAH_FI_CONTENT_UPDATED, surahFiContentUpdated);
        this.surahFiContentUpdated = surahFiContentUpdated;
    }

    public String getAdRewardedTime() {
        return adRewardedTime;
    }

    /**
     * Stores the reward time as a String; comparison or parsing is left to the callers.
     */
    public void setAdRewardedTime(String adRewardedTime) {
        SavedDatas.saveToPreferences(context, KEY_AD_REWARDED_TIME, adRewardedTime);
        this.adRewardedTime = adRewardedTime;
    }

    public String getMaarifExternalStory() {
        return maarifExternalStory;
    }

    /**
     * The story and its tag are stored under separate keys, so setting one leaves the other as it
     * was.
     */
    public void setMaarifExternalStory(String maarifExternalStory) {
        SavedDatas.saveToPreferences(context, KEY_MAARIF_EXTERNAL_STORY, maarifExternalStory);
        this.maarifExternalStory = maarifExternalStory;
    }

    public String getMaarifExternalStoryTag() {
        return maarifExternalStoryTag;
    }

    public void setMaarifExternalStoryTag(String maarifExternalStoryTag) {
        SavedDatas.saveToPreferences(context, KEY_MAARIF_EXTERNAL_STORY_TAG, maarifExternalStoryTag);
        this.maarifExternalStoryTag = maarifExternalStoryTag;
    }

    public int getPhoneWidth() {
        return phoneWidth;
    }

    /**
     * Writes the width under the public key KEY_PHONE_WIDTH and caches it for getPhoneWidth.
     */
    public void setPhoneWidth(int phoneWidth) {
        SavedDatas.saveToPreferences(context, KEY_PHONE_WIDTH, phoneWidth);
        this.phoneWidth = phoneWidth;
    }

    public int getPhoneHeight() {
        return phoneHeight;
    }

    /**
     * Writes the height under the public key KEY_PHONE_HEIGHT and caches it for getPhoneHeight.
     */
    public void setPhoneHeight(int phoneHeight) {
        SavedDatas.saveToPreferences(context, KEY_PHONE_HEIGHT, phoneHeight);
        this.phoneHeight = phoneHeight;
    }

    public boolean getHomeWidgetStatus() {
        return homeWidgetStatus;
    }

    /**
     * The generic home widget flag. The sized widget flags further down are separate entries.
     */
    public void setHomeWidgetStatus(boolean homeWidgetStatus) {
        SavedDatas.saveToPreferences(context, KEY_WIDGET_HOME_STATUS, homeWidgetStatus);
        this.homeWidgetStatus = homeWidgetStatus;
    }

    public boolean getNotificationWidgetStatus() {
        return notificationWidgetStatus;
    }

    /**
     * The parameter name differs from the field, but the value goes to the notification widget
     * key.
     */
    public void setNotificationWidgetStatus(boolean widgetStatus) {
        SavedDatas.saveToPreferences(context, KEY_WIDGET_NOTIF_STATUS, widgetStatus);
        this.notificationWidgetStatus = widgetStatus;
    }

    public int getHomeWidgetThemeIndex() {
        return homeWidgetThemeIndex;
    }

    /**
     * Stores the theme index for the home widget, falling back to 0.
     */
    public void setHomeWidgetThemeIndex(int homeWidgetThemeIndex) {
        SavedDatas.saveToPreferences(context, KEY_HOME_WIDGET_THEME_INDEX, homeWidgetThemeIndex);
        this.homeWidgetThemeIndex = homeWidgetThemeIndex;
    }

    public boolean getVibrateOnDhikr() {
        return vibrateOnDhikr;
    }

    /**
     * Persists the dhikr vibration flag, whose fallback is true.
     */
    public void setVibrateOnDhikr(boolean vibrateOnDhikr) {
        SavedDatas.saveToPreferences(context, KEY_VIBRATE_ON_DHIKR, vibrateOnDhikr);
        this.vibrateOnDhikr = vibrateOnDhikr;
    }

    public int getDictionaryTextColor() {
        return dictionaryTextColor;
    }

    /**
     * Dictionary colour, stored as an int that falls back to 0.
     */
    public void setDictionaryTextColor(int dictionaryTextColor) {
        SavedDatas.saveToPreferences(context, KEY_DICTIONARY_TEXT_COLOR, dictionaryTextColor);
        this.dictionaryTextColor = dictionaryTextColor;
    }

    public int getDictionaryTextSize() {
        return dictionaryTextSize;
    }

    /**
     * Dictionary size, replacing the fallback of 42.
     */
    public void setDictionaryTextSize(int dictionaryTextSize) {
        SavedDatas.saveToPreferences(context, KEY_DICTIONARY_TEXT_SIZE, dictionaryTextSize);
        this.dictionaryTextSize = dictionaryTextSize;
    }

    /**
     * Returns a cached list without touching storage. 0 selects the _en list, 2 the _fr list and 5
     * the _ru list, alongside the shared case below. Any other index, such as 4 or -1, matches no
     * case and returns null, which is indistinguishable from a list that was never saved.
     */
    public String getDictionaryFavList(int languageIndex) {
        String favList = null;
        switch (languageIndex){
            case 1:
            case 3: // both share the Turkish favourites list
                favList = dictionaryFavList_tr;
                break;
            case 0:
                favList = dictionaryFavList_en;
                break;
            case 2:
                favList = dictionaryFavList_fr;
                break;
            case 5:
                favList = dictionaryFavList_ru;
                break;
        }
        return favList;
    }

    /**
     * Uses the same index mapping as the getter. An index outside 0, 1, 2, 3 and 5 matches no
     * case, so the call stores nothing and changes no field. Here the field is assigned before the
     * storage write, unlike most setters.
     */
    public void setDictionaryFavList(String favList, int languageIndex) {
        switch (languageIndex){
            case 1:
            case 3:
                // Index 1 and index 3 both write the _tr list, so a save under either index is
                // seen by a read under the other.
                this.dictionaryFavList_tr = favList;
                // Key example: "dictionaryFavList" + "_tr" gives "dictionaryFavList_tr", matching
                // the constructor's read.
                SavedDatas.saveToPreferences(context, KEY_DICTIONARY_FAV_LIST+"_tr", this.dictionaryFavList_tr);
                break;
            case 0:
                this.dictionaryFavList_en = favList;
                SavedDatas.saveToPreferences(context, KEY_DICTIONARY_FAV_LIST+"_en", this.dictionaryFavList_en);
                break;
            case 2:
                this.dictionaryFavList_fr = favList;
                SavedDatas.saveToPreferences(context, KEY_DICTIONARY_FAV_LIST+"_fr", this.dictionaryFavList_fr);
                break;
            case 5:
                this.dictionaryFavList_ru = favList;
                SavedDatas.saveToPreferences(context, KEY_DICTIONARY_FAV_LIST+"_ru", this.dictionaryFavList_ru);
                break;
        }
    }

    /**
     * Returns the cached object itself. Changes a caller makes to it reach storage only when
     * saveSurvey or setSurveyDetail runs.
     */
    public Survey getSurveyDetail() {
        return surveyDetail;
    }

    /**
     * Assigns the field first because saveSurvey serialises this.surveyDetail. Swapping the two
     * lines would store the previous survey.
     */
    public void setSurveyDetail(Survey surveyDetail) {
        this.surveyDetail = surveyDetail;
        saveSurvey();
    }

    /**
     * Serialises the current surveyDetail with Gson and stores the JSON under KEY_SURVEY_DETAIL,
     * where the constructor parses it back. Call it after changing the object returned by
     * getSurveyDetail.
     */
    public void saveSurvey()
    {
        Gson gson = new Gson();
        String json = gson.toJson(this.surveyDetail);
        SavedDatas.saveToPreferences(context, KEY_SURVEY_DETAIL, json);
    }

    public int getQuranTafsirTextSize() {
        return quranTafsirTextSize;
    }

    /**
     * Stores the tafsir size, replacing the fallback of 40.
     */
    public void setQuranTafsirTextSize(int quranTafsirTextSize) {
        SavedDatas.saveToPreferences(context, KEY_QURAN_TAFSIR_TEXT_SIZE, quranTafsirTextSize);
        this.quranTafsirTextSize = quranTafsirTextSize;
    }

    public boolean getQuranPronunciationRowVisibility() {
        return quranPronunciationRowVisibility;
    }

    /**
     * Row visibility flags fall back to true, so both rows show until a caller hides them.
     */
    public void setQuranPronunciationRowVisibility(boolean quranPronunciationRowVisibility) {
        SavedDatas.saveToPreferences(context, KEY_QURAN_PRONUNCIATION_ROW_VISIBILITY, quranPronunciationRowVisibility);
        this.quranPronunciationRowVisibility = quranPronunciationRowVisibility;
    }

    public boolean getQuranMeaningRowVisibility() {
        return quranMeaningRowVisibility;
    }

    /**
     * The meaning row has its own key, independent of the pronunciation row.
     */
    public void setQuranMeaningRowVisibility(boolean quranMeaningRowVisibility) {
        SavedDatas.saveToPreferences(context, KEY_QURAN_MEANING_ROW_VISIBILITY, quranMeaningRowVisibility);
        this.quranMeaningRowVisibility = quranMeaningRowVisibility;
    }

    public int getQuranPlayerSpeed() {
        return quranPlayerSpeed;
    }

    /**
     * Speed is stored as an int with a fallback of 0; its mapping to a playback rate belongs to
     * the callers.
     */
    public void setQuranPlayerSpeed(int quranPlayerSpeed) {
        SavedDatas.saveToPreferences(context, KEY_QURAN_PlAYER_SPEED, quranPlayerSpeed);
        this.quranPlayerSpeed = quranPlayerSpeed;
    }

    public long getAppLastOpenedTime() {
        return appLastOpenedTime;
    }

    /**
     * A long time value, stored with the long overload to match the constructor's 0L read.
     */
    public void setAppLastOpenedTime(long appLastOpenedTime) {
        SavedDatas.saveToPreferences(context, KEY_APP_LAST_OPENED_TIME, appLastOpenedTime);
        this.appLastOpenedTime = appLastOpenedTime;
    }

    public boolean getHome2x2WidgetStatus() {
        return home2x2WidgetStatus;
    }

    /**
     * The 2x2 home widget status. Each sized variant below has its own key and a fallback of
     * false.
     */
    public void setHome2x2WidgetStatus(boolean home2x2WidgetStatus) {
        SavedDatas.saveToPreferences(context, KEY_WIDGET_2x2_HOME_STATUS, home2x2WidgetStatus);
        this.home2x2WidgetStatus = home2x2WidgetStatus;
    }

    public boolean getHome2x4WidgetStatus() {
        return home2x4WidgetStatus;
    }

    public void setHome2x4WidgetStatus(boolean home2x4WidgetStatus) {
        SavedDatas.saveToPreferences(context, KEY_WIDGET_2x4_HOME_STATUS, home2x4WidgetStatus);
        this.home2x4WidgetStatus = home2x4WidgetStatus;
    }

    public boolean getArabianClock2x2WidgetStatus() {
        return arabianClock2x2WidgetStatus;
    }

    /**
     * Arabic-clock widget status for the 2x2 size. The 4x4 size is stored separately.
     */
    public void setArabianClock2x2WidgetStatus(boolean arabianClock2x2WidgetStatus) {
        SavedDatas.saveToPreferences(context, KEY_WIDGET_2x2_ARABIAN_CLOCK_STATUS, arabianClock2x2WidgetStatus);
        this.arabianClock2x2WidgetStatus = arabianClock2x2WidgetStatus;
    }

    public boolean getArabianClock4x4WidgetStatus() {
        return arabianClock4x4WidgetStatus;
    }

    public void setArabianClock4x4WidgetStatus(boolean arabianClock4x4WidgetStatus) {
        SavedDatas.saveToPreferences(context, KEY_WIDGET_4x4_ARABIAN_CLOCK_STATUS, arabianClock4x4WidgetStatus);
        this.arabianClock4x4WidgetStatus = arabianClock4x4WidgetStatus;
    }

    public boolean getClock2x2WidgetStatus() {
        return clock2x2WidgetStatus;
    }

    /**
     * Clock widget status for the 2x2 size. The 4x4 variant below follows the same pattern.
     */
    public void setClock2x2WidgetStatus(boolean clock2x2WidgetStatus) {
        SavedDatas.saveToPreferences(context, KEY_WIDGET_2x2_CLOCK_STATUS, clock2x2WidgetStatus);
        this.clock2x2WidgetStatus = clock2x2WidgetStatus;
    }

    public boolean getClock4x4WidgetStatus() {
        return clock4x4WidgetStatus;
    }

    public void setClock4x4WidgetStatus(boolean clock4x4WidgetStatus) {
        SavedDatas.saveToPreferences(context, KEY_WIDGET_4x4_CLOCK_STATUS, clock4x4WidgetStatus);
        this.clock4x4WidgetStatus = clock4x4WidgetStatus;
    }

    public String getDailyQuoteContent() {
        return dailyQuoteContent;
    }

    /**
     * Stores the quote text under a public key. The owner is stored by a separate call.
     */
    public void setDailyQuoteContent(String dailyQuoteContent) {
        SavedDatas.saveToPreferences(context, KEY_DAILY_QUOTE_CONTENT, dailyQuoteContent);
        this.dailyQuoteContent = dailyQuoteContent;
    }

    public String getDailyQuoteOwner() {
        return dailyQuoteOwner;
    }

    /**
     * Stores the owner separately from the content, so callers update both when a new quote
     * arrives.
     */
    public void setDailyQuoteOwner(String dailyQuoteOwner) {
        SavedDatas.saveToPreferences(context, KEY_DAILY_QUOTE_OWNER, dailyQuoteOwner);
        this.dailyQuoteOwner = dailyQuoteOwner;
    }

    public int getLastJoinedQuizShowIdTr() {
        return lastJoinedQuizShowIdTr;
    }

    /**
     * The quiz id for one language only. The other language's id has its own key and setter.
     */
    public void setLastJoinedQuizShowIdTr(int lastJoinedQuizShowIdTr) {
        SavedDatas.saveToPreferences(context, KEY_LAST_JOINED_QUIZ_SHOW_ID_TR, lastJoinedQuizShowIdTr);
        this.lastJoinedQuizShowIdTr = lastJoinedQuizShowIdTr;
    }

    public int getLastJoinedQuizShowIdEng() {
        return lastJoinedQuizShowIdEng;
    }

    /**
     * The id for the second language, independent of the Tr id.
     */
    public void setLastJoinedQuizShowIdEng(int lastJoinedQuizShowIdEng) {
        SavedDatas.saveToPreferences(context, KEY_LAST_JOINED_QUIZ_SHOW_ID_ENG, lastJoinedQuizShowIdEng);
        this.lastJoinedQuizShowIdEng = lastJoinedQuizShowIdEng;
    }

    public boolean isRemoveAdsEarnedFromQuizShow() {
        return isRemoveAdsEarnedFromQuizShow;
    }

    /**
     * Kept apart from isRemoveAdsPurchased. Setting this flag does not change the purchase flag.
     */
    public void setRemoveAdsEarnedFromQuizShow(boolean removeAdsEarnedFromQuizShow) {
        SavedDatas.saveToPreferences(context, KEY_IS_REMOVED_ADS_EARNED_FROM_QUIZ_SHOW, removeAdsEarnedFromQuizShow);
        isRemoveAdsEarnedFromQuizShow = removeAdsEarnedFromQuizShow;
    }

    public int getVideoInfoShowedCount() {
        return videoInfoShowedCount;
    }

    /**
     * Takes an absolute count. Showing the info once more means passing getVideoInfoShowedCount()
     * + 1.
     */
    public void setVideoInfoShowedCount(int count) {
        SavedDatas.saveToPreferences(context,KEY_VIDEO_INFO_SHOWED_COUNT ,count);
        videoInfoShowedCount = count;
    }

    public int getOpeningCountBeforeVideoInfo() {
        return openingCountBeforeVideoInfo;
    }

    /**
     * Absolute value again, stored under its public key.
     */
    public void setOpeningCountBeforeVideoInfo(int openingCount) {
        SavedDatas.saveToPreferences(context,KEY_OPENING_COUNT_BEFORE_VIDEO_INFO ,openingCount);
        this.openingCountBeforeVideoInfo = openingCount;
    }

    public int getQuranChosenColor() {
        return quranChosenColor;
    }

    /**
     * The colour is stored as an int with a fallback of 0.
     */
    public void setQuranChosenColor(int quranChosenColor) {
        SavedDatas.saveToPreferences(context, KEY_QURAN_CHOSEN_COLOR, quranChosenColor);
        this.quranChosenColor = quranChosenColor;
    }

    public int getSelectedHijriMethod() {
        return selectedHijriMethod;
    }

    /**
     * Replaces the -1 fallback once a method is stored.
     */
    public void setSelectedHijriMethod(int selectedHijriMethod) {
        SavedDatas.saveToPreferences(context, KEY_SELECTED_HIJRI_METHOD, selectedHijriMethod);
        this.selectedHijriMethod = selectedHijriMethod;
    }

    /**
     * Static accessor that returns the same string as the public constant, without needing an
     * instance.
     */
    public static String getKeySelectedLangIndex() {
        return KEY_SELECTED_LANG_INDEX;
    }
}
