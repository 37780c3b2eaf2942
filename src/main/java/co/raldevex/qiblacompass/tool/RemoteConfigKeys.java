/*
 * Collects the string keys under which remote configuration values are looked up, along with an
 * ordered list of language names. Every member is a public static final constant, and the class
 * holds no state and no methods. A value can only be found if the key text matches the remote
 * entry exactly, including case and suffixes such as _android, so renaming a constant is harmless
 * but editing its string changes which entry is read.
 */
package co.raldevex.qiblacompass.tool;

public class RemoteConfigKeys {

    /**
     * Thirty lower-case language names in a fixed order. Some are shortened (azer, vietname) and
     * some are given as country names (indonesia, japan, uzbekistan), so any match against this
     * list must use these exact spellings. Any lookup by index shifts if entries are reordered or
     * inserted.
     */
    public static final String[] LOCALE_LIST_ENGLISH = {
            "english",
            "turkish",
            "french",
            "azer",
            "bosnian",
            "russian",
            "arabic",
            "chinese",
            "danish",
            "dutch",
            "finnish",
            "german",
            "greek",
            "indonesia",
            "italian",
            "japan",
            "korean",
            "malay",
            "norwegian",
            "portuguese",
            "spanish",
            "swedish",
            "thai",
            "vietname",
            "persian",
            "armenian",
            "bulgarian",
            "romanian",
            "kazakh",
            "uzbekistan"
    };

    /**
     * The five keys after this one differ only by a language suffix (ENG, TR, RUS, AZER, BOS), and
     * those suffixes do not follow the spellings in LOCALE_LIST_ENGLISH.
     */
    public static final String USE_MAARIF_TARGET_DATE =
            "UseMaarifTargetDateStr";

    public static final String MAARIF_BACK_PAGE_TARGET_DATE_EN =
            "MaarifBackPage_DateStr_ENG";

    public static final String MAARIF_BACK_PAGE_TARGET_DATE_TR =
            "MaarifBackPage_DateStr_TR";

    public static final String MAARIF_BACK_PAGE_TARGET_DATE_RU =
            "MaarifBackPage_DateStr_RUS";

    public static final String MAARIF_BACK_PAGE_TARGET_DATE_AZ =
            "MaarifBackPage_DateStr_AZER";

    public static final String MAARIF_BACK_PAGE_TARGET_DATE_BS =
            "MaarifBackPage_DateStr_BOS";

    /**
     * These two constants name separate remote entries that differ only by the trailing 2.
     */
    public static final String ENABLE_PRAYER_TIMES_ALARMS =
            "enablePrayerTimesAlarms_android";

    public static final String ENABLE_PRAYER_TIMES_ALARMS2 =
            "enablePrayerTimesAlarms_android2";
    public static final String ADVERTISEMENT_FLAG =
            "";

    /**
     * Unlike most keys here, the four video and channel keys (these two, vidMadinahLive and
     * vidIDHelp) carry no _android suffix.
     */
    public static final String MAKKAH_LIVE_STREAM_CHANNEL =
            "liveStreamChannel";
    public static final String KAABA_LIVE_VIDEO_ID =
            "vidIDLive";
    public static final String GET_SERMONS_FROM_FIREBASE =
            "getSermonsFromFirebase_android";
    public static final String APP_ID = "appID_android";
    /**
     * The ten letVakitler keys mix country and language names in their region part, such as Canada
     * beside Deutsch, so they cannot be built from entries of LOCALE_LIST_ENGLISH.
     */
    public static final String LET_VAKITLER_CANADA =
            "letVakitler_Canada_android";
    public static final String LET_VAKITLER_DANISH =
            "letVakitler_Danish_android";
    public static final String LET_VAKITLER_DEUTSCH =
            "letVakitler_Deutsch_android";
    public static final String LET_VAKITLER_DUTCH =
            "letVakitler_Dutch_android";
    public static final String LET_VAKITLER_ESPANOL =
            "letVakitler_Espanol_android";
    public static final String LET_VAKITLER_FINNISH =
            "letVakitler_Finnish_android";
    public static final String LET_VAKITLER_INDONESIA_MALAY =
            "letVakitler_Indonesia_Malaysia_android";
    public static final String LET_VAKITLER_NORWEGIAN =
            "letVakitler_Norwegian_android";
    public static final String LET_VAKITLER_RUSSIA =
            "letVakitler_Russia_android";
    public static final String LET_VAKITLER_SWEDISH =
            "letVakitler_Swedish_android";
    public static final String MEDINAH_LIVE_VIDEO_ID =
            "vidMadinahLive";
    /**
     * Both this key and the next end in an underscore and are named as bases, so they read as
     * prefixes that get further text appended to form a complete key.
     */
    public static final String BASE_DAILY_QUOTE_OWNER_KEY =
            "quote_owner_";
    public static final String BASE_DAILY_QUOTE_KEY =
            "daily_quotes_";
    public static final String GUIDE_VIDEO_ID =
            "vidIDHelp";
    public static final String ADAPT_TO_RAMADAN =
            "adaptToRamadan_android";
    public static final String BANNER_ID =
            "banner_id_android";
    public static final String INTERS_ID =
            "inters_id_android";
    public static final String OTHER_APPS_COUNT =
            "otherAppsCount_android";
    public static final String READ_SAVED_PRAYER_TIMES =
            "readSavedPrayerTimes_android";
    public static final String REMOVE_ALL_PRAYER_TIMES_ALARMS =
            "removeAllPrayerTimesAlarms_android";
    public static final String ENABLE_PRAYER_TIMES_PAGE =
            "enablePrayerTimesPage_android";
    /**
     * No _android suffix, the same as allowInAppReview below.
     */
    public static final String ALLOW_HOME_INTERS =
            "allowHomeInters";
    /**
     * The key text says allInter, without the s that the constant name has.
     */
    public static final String ALL_INTERS_TIMER_OFFSET =
            "allInterTimerOffset_android";
    public static final String ALLOW_IN_APP_REVIEW =
            "allowInAppReview";
    public static final String FIRST_INTERS_TIMER =
            "firstIntersTimer_android";
    public static final String SECOND_INTERS_TIMER =
            "secondIntersTimer_android";
    public static final String THIRD_INTERS_TIMER =
            "thirdIntersTimer_android";
    /**
     * The key text is abbreviated (Loc, Pryr) and differs from the constant name, so search by the
     * string when tracing where the value is used.
     */
    public static final String ALLOW_SEARCH_LOCATION_IN_PRAYER_TIME =
            "allowSearchLocInPryrTime_android";
    /**
     * In these three keys the key text starts with target, which the constant names leave out.
     */
    public static final String INTERS_OPENING_COUNT =
            "targetIntersOpeningCount_android";
    public static final String INTERS_OPENING_TIMEOUT =
            "targetIntersOpeningTimeout_android";
    public static final String LIVE_PAGE_INTERS_TIMEOUT =
            "targetLiveIntersTimeout_android";
    /**
     * Each firstSeen key is a key from above with _firstSeen appended, for example
     * firstIntersTimer_android becomes firstIntersTimer_android_firstSeen, so the two sets are
     * separate remote entries. The flag key below has no counterpart without the suffix.
     */
    public static final String FIRST_SEEN_FIRST_INTERS_TIMER =
            "firstIntersTimer_android_firstSeen";
    public static final String FIRST_SEEN_SECOND_INTERS_TIMER =
            "secondIntersTimer_android_firstSeen";
    public static final String FIRST_SEEN_THIRD_INTERS_TIMER =
            "thirdIntersTimer_android_firstSeen";
    public static final String FIRST_SEEN_ALL_INTERS_TIMER_OFFSET =
            "allInterTimerOffset_android_firstSeen";
    public static final String FIRST_SEEN_INTERS_TIMER_FLAG =
            "intersTimerFlag_android_firstSeen";

    public static final String ENABLE_MAARIF_BUTTON_ON_ARABIC =
            "enableMaarifPageButtonOnArabic_android";

    public static final String PERMISSION_FOR_REWARDED =
            "permissionForRewarded";

    /**
     * The force and freeze keys form two matching pairs that differ only in the provider word.
     */
    public static final String FORCE_TO_SEND_DIYANET_ON_MAIN_PAGE =
            "forceSendDiyanetReqOnMainPage_android";

    public static final String FREEZE_DIYANET_ON_MAIN_PAGE =
            "freezeDiyanetReqOnMainPage_android";

    public static final String FORCE_TO_SEND_MUSLIMPRO_ON_MAIN_PAGE =
            "forceSendMuslimproReqOnMainPage_android";

    public static final String FREEZE_MUSLIMPRO_ON_MAIN_PAGE =
            "freezeMuslimproReqOnMainPage_android";

    /**
     * No _android suffix, unlike the force and freeze keys just above.
     */
    public static final String DIYANET_REQ_PARSE_WOUT_HICRI_COLUMN =
            "diyanetReqParseWithoutHicriColumn";
    /**
     * This key and the method key below both end in _android.
     */
    public static final String DISTANCE_CHOICE =
            "distanceChoice_android";

    public static final String METHOD_CHOICE =
            "methodChoice_android";
}
