/*
 * Holds the app's fixed configuration as static fields of one class: storage and download base
 * paths, store product identifiers, request codes, ad unit identifiers grouped by SDK, analytics
 * event names and font asset paths. Nothing here is computed. Other classes read the fields
 * directly; DownloaderThreadManager, for example, joins EXTERNAL_BASE_FOLDER with its own suffixes
 * to build save folders and joins FILE_STORAGE_URL with a folder and file name to build dua
 * download URLs. HUAWEI_API_KEY is the only field not declared final, so it can be reassigned at
 * runtime and readers see whatever value was last stored.
 */
package co.raldevex.qiblacompass.tool;

public class Constants {

    /**
     * The leading slash matters because callers append more segments and pass the result as the
     * child of getExternalFilesDir(""). For example, "/iQibla" + "/Versicles/.Audios" + "/01" +
     * path becomes a folder inside the app's external files directory, since java.io.File turns an
     * absolute child path into one relative to the parent.
     */
    public static final String EXTERNAL_BASE_FOLDER = "/iQibla";

    //region App Parameters
    public static final String APPLE_APP_ID = "YOUR_APPLE_APP_ID";
    /**
     * The last entry equals SKU_RemoveAds. final fixes only the array reference, so any code can
     * still overwrite individual elements.
     */
    public static final String[] SUBCRIPTION_PRODUCT_ID = {"six-months-remove-ads", "one-year-remove-ads","remove.ads"};
    /**
     * Uses a dot, while Subscription_RemoveAds and Huawei_RemoveAds hold the underscore form, so
     * an equality test against this value will not match those two.
     */
    public static final String SKU_RemoveAds = "remove.ads";
    public static final String Subscription_RemoveAds = "remove_ads";
    /**
     * Holds the same string as Subscription_RemoveAds, but the two are separate constants, so
     * editing one leaves the other unchanged.
     */
    public static final String Huawei_RemoveAds = "remove_ads";

    /**
     * Differs from the three Huawei request codes below, so code that compares returned request
     * codes can tell all four apart.
     */
    public static final int GPS_REQUEST_CODE = 33;

    /**
     * The three Huawei codes are consecutive (6664 to 6666) and distinct; a new code must not
     * reuse any of them or GPS_REQUEST_CODE.
     */
    public static final int HUAWEI_INAPP_REQ_CODE_FOR_LOGIN = 6666;
    public static final int HUAWEI_INAPP_REQ_CODE_FOR_REMOVE_ADS = 6665;
    public static final int HUAWEI_INAPP_REQ_CODE_FOR_PURCHASE = 6664;

    //endregion App Parameters

    // region Huawei SDK Parameters
    public static String HUAWEI_API_KEY = "";
    /**
     * The Huawei identifiers are final, unlike HUAWEI_API_KEY just above, so only that key can
     * change after class loading.
     */
    public static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";
    public static final String HUAWEI_BANNER_ID = "YOUR_HUAWEI_BANNER_ID";
    public static final String HUAWEI_INTERS_ID = "YOUR_HUAWEI_INTERS_ID";
    public static final String HUAWEI_REWARDED_ID = "YOUR_HUAWEI_REWARDED_ID";
    //endregion Huawei SDK Parameters

    //region Admob SDK Parameters
    public static final String ADMOB_BANNER_ID ="YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_INTERS_ID="YOUR_ADMOB_INTERS_ID";
    public static final String ADMOB_APP_OPEN_ID="YOUR_ADMOB_APP_OPEN_ID";
    public static final String ADMOB_REWARDED_ID = "YOUR_ADMOB_REWARDED_ID";
    public static final String ADMOB_REWARDED_INTERS_ID = "YOUR_ADMOB_REWARDED_INTERS_ID";
    public static final String ADMOB_REWARDED_APP_ID = "YOUR_ADMOB_APP_ID";
    //endregion Admob SDK Parameters

    //region Applovin SDK Parameter
    public static final String APPLOVIN_BANNER_ID = "YOUR_APPLOVIN_BANNER_ID";
    public static final String APPLOVIN_INTERS_ID="YOUR_APPLOVIN_INTERS_ID";
    //endregion Applovin SDK Parameter

    public static final String FILE_STORAGE_URL = "https://resources.example";

    // region Firebase event keys
    public static final String FIREBASE_EVNT_MAIN_PAGE_OPENING = "home_page_opened";
    public static final String FIREBASE_EVNT_COMPASS_INFO_OPENING = "guide_page_opened";
    public static final String FIREBASE_EVNT_PRAYER_TIME_ALARM_SETUP = "prayer_time_alarms_setup";
    public static final String FIREBASE_EVNT_PRAYER_TIME_OPENING = "prayer_time_opened";
    public static final String FIREBASE_EVNT_HIJRI_CONVERTOR_OPENING = "hijri_convertor_opened";
    public static final String FIREBASE_EVNT_SETTINGS_PAGE_OPENING = "settings_page_opened";
    public static final String FIREBASE_EVNT_SETTINGS_MAP_OPENING = "settings_map_opened";
    public static final String FIREBASE_EVNT_VERTICAL_COMPASS_OPENING = "vertical_compass_opened";
    public static final String FIREBASE_EVNT_LIVE_VIEW_OPENING = "live_view_opened";
    /**
     * The reported string says "video_id_null" while the constant name says failure; code that
     * reads it gets only the string.
     */
    public static final String FIREBASE_EVNT_LIVE_VIEW_VIDEO_ID_FAILURE = "live_view_video_id_null";
    public static final String FIREBASE_EVNT_MAARIF_OPENING = "maarif_calendar_opened";
    public static final String FIREBASE_EVNT_APP_OPENING = "app_opened";
    public static final String FIREBASE_EVNT_SERMON_PAGE_OPENING = "sermon_page_opened";
    public static final String FIREBASE_EVNT_SALAAT_TRACING_OPENING = "salaat_tracing_opened";
    public static final String FIREBASE_EVNT_MOSQUE_PAGE_OPENING = "mosques_page_opened";
    public static final String FIREBASE_EVNT_RELIGIOUS_DAYS_PAGE_OPENING = "religious_days_page_opened";
    public static final String FIREBASE_EVNT_SOCIAL_MEDIA_PAGE_OPENING = "social_media_page_opened";
    public static final String FIREBASE_EVNT_OTHER_APPS_PAGE_OPENING = "other_apps_page_opened";
    /**
     * The string value need not match the constant name: this one is hadith_page_opened, and
     * FIREBASE_EVNT_SERMON_CLICKED and FIREBASE_EVNT_DUA_PAGE_OPENING also differ from their
     * names, so search by value when tracing an event.
     */
    public static final String FIREBASE_EVNT_DAILY_QUOTE_OPENING = "hadith_page_opened";
    public static final String FIREBASE_EVNT_SUBSCRIPTION_PAGE_OPENING = "subscription_page_opened";
    public static final String FIREBASE_EVNT_SERMON_CLICKED = "hutbe_clickedintable";
    public static final String FIREBASE_EVNT_QUIZ_SHOW_PAGE_OPENING = "quiz_show_page_opened";
    public static final String FIREBASE_EVNT_SURVEY_PAGE_OPENING = "survey_page_opened";
    public static final String FIREBASE_EVNT_DHIKR_OPENING = "dhikr_opened";
    public static final String FIREBASE_EVNT_NAMES_LIST_OPENING = "names_list_opened";
    public static final String FIREBASE_EVNT_NAME_DETAIL_OPENING = "name_detail_opened";
    public static final String FIREBASE_EVNT_QURAN_PAGE_OPENING = "quran_page_opened";
    public static final String FIREBASE_EVNT_DUA_PAGE_OPENING = "quran_dua_opened";
    public static final String FIREBASE_EVNT_DICTIONARY_OPENING = "dictionary_opened";
    public static final String FIREBASE_EVNT_AZAN_PLAYER_OPENING = "azan_player_page_opened";
    public static final String FIREBASE_EVNT_RADIO_OPENING = "radio_opened";
    /**
     * A separate string from FIREBASE_EVNT_REMOVE_ADS_CLICKED further down; the two are distinct
     * event names.
     */
    public static final String FIREBASE_EVNT_NO_ADS_CLICKED = "no_ads_clicked";
    public static final String FIREBASE_EVNT_WRITE_REVIEW_CLICKED = "write_review_clicked";
    public static final String FIREBASE_EVNT_BLUE_THEME = "opened_in_blue_theme";
    public static final String FIREBASE_EVNT_GREEN_THEME = "opened_in_green_theme";
    public static final String FIREBASE_EVNT_BLUE_DESIGN_THEME = "opened_in_blue_design_theme";
    public static final String FIREBASE_EVNT_GREEN_DESIGN_THEME = "opened_in_green_design_theme";
    public static final String FIREBASE_EVNT_GSPACE_THEME = "opened_in_gspace_theme";
    public static final String FIREBASE_EVNT_PRYR_TIME_SEARCH_BUTTON = "pryrtime_search_button_clicked";
    public static final String FIREBASE_EVNT_PRYR_TIME_SEARCH_USED_FROM_PAST ="pryrtime_searched_used_from_past_results";
    public static final String FIREBASE_EVNT_DHIKR_COUNT = "dhikr_count";
    public static final String FIREBASE_EVNT_PRAYER_BROADCAST_EXP = "prayer_notif_broadcast_exception";
    /**
     * These seven strings name successive stages of one interstitial ad's life, from request
     * through load, show or failure, impression and dismissal.
     */
    public static final String FIREBASE_EVNT_INTERS_AD_REQUESTED = "inters_ad_requested";
    public static final String FIREBASE_EVNT_INTERS_AD_LOADED = "inters_ad_loaded";
    public static final String FIREBASE_EVNT_INTERS_AD_SHOWED = "inters_ad_showed";
    public static final String FIREBASE_EVNT_INTERS_AD_FAILED_TO_LOAD = "inters_ad_failed_to_load";
    public static final String FIREBASE_EVNT_INTERS_AD_FAILED_TO_SHOW = "inters_ad_failed_to_show";
    public static final String FIREBASE_EVNT_INTERS_AD_IMPRESSION = "inters_ad_impression";
    public static final String FIREBASE_EVNT_INTERS_AD_DISMISSED = "inters_ad_dismissed";

    /**
     * The rewarded-ad group runs from page opening through request, load, show request and earning
     * the reward, plus the watch-button click.
     */
    public static final String FIREBASE_EVNT_REWARDED_AD_PAGE_OPENING = "rewarded_ad_page_opened";
    public static final String FIREBASE_EVNT_REWARDED_AD_REQUESTED = "rewarded_ad_requested";
    public static final String FIREBASE_EVNT_REWARDED_AD_LOADED = "rewarded_ad_loaded";
    public static final String FIREBASE_EVNT_REWARDED_AD_SHOW_REQUESTED = "rewarded_ad_show_requested";
    public static final String FIREBASE_EVNT_REWARDED_AD_EARNED = "rewarded_ad_earned";
    public static final String FIREBASE_EVNT_REWARDED_AD_WATCH_CLICKED = "rewarded_ad_watch_clicked";
    public static final String FIREBASE_EVNT_REMOVE_ADS_CLICKED= "remove_ads_clicked";
    public static final String FIREBASE_EVNT_REMOVE_ADS_PURCHASED= "remove_ads_purchased";

    //endregion Firebase event keys

    //region Fonts
    public static final String FONT_TYPE_NOTEWORTHY_BOLD = "fonts/Noteworthy-Bold.ttf";
    /**
     * Font entries are relative paths under a fonts folder and mix .ttf, .otf and one .ttc file,
     * so any loader must accept all three extensions.
     */
    public static final String FONT_TYPE_ALVENIR_MEDIUM = "fonts/Avenir-Medium.ttf";
    /**
     * The file is the Book Oblique cut, and FONT_TYPE_IOWANOLD_BOLD below points to a black
     * weight, so the constant names do not always give the exact face.
     */
    public static final String FONT_TYPE_AVENIR_BOOK = "fonts/Avenir-Book-Oblique.ttf";
    public static final String FONT_TYPE_BRADLEY_HAND = "fonts/Bradley-Hand-Bold.ttf";
    public static final String FONT_TYPE_COPPERPLATE = "fonts/Copperplate.ttc";
    public static final String FONT_TYPE_COURGETTE = "fonts/Courgette-Regular.ttf";
    public static final String FONT_TYPE_COURIER_NEW = "fonts/CourierNewPSMT.ttf";
    public static final String FONT_TYPE_DEPRESSIONIST = "fonts/depressionist-3-revisited.ttf";
    public static final String FONT_TYPE_FUTURA_MEDIUM = "fonts/Futura-Medium.otf";
    public static final String FONT_TYPE_HOEFLER_ITALIC = "fonts/Hoefler-Text-Italic.ttf";
    public static final String FONT_TYPE_IOWANOLD = "fonts/IowanOldStBTRoman.ttf";
    public static final String FONT_TYPE_IOWANOLD_BOLD = "fonts/bitstream-iowan-old-style-black-bt.ttf";
    public static final String FONT_TYPE_AMERICAN_TYPEWRITER_CONDENSED = "fonts/American-Typewriter-Condensed.ttf";
    public static final String FONT_TYPE_AMERICAN_TYPEWRITER_BOLD = "fonts/American-Typewriter-Bold.ttf";
    public static final String FONT_TYPE_BASKERVILLE_ITALIC = "fonts/BaskervilleItalicBT.ttf";
    public static final String FONT_TYPE_SCIENCE_FAIR = "fonts/ScienceFair.otf";
    public static final String FONT_TYPE_SKIA_REGULAR = "fonts/Skia.ttf";
    public static final String FONT_TYPE_GILLS_SANS_SEMI_BOLD = "fonts/GillSans-SemiBold.ttf";
    public static final String FONT_TYPE_OPEN24 = "fonts/Open24DisplaySt.ttf";
    public static final String FONT_TYPE_VERDANA_BOLD = "fonts/verdana-bold.ttf";
    public static final String FONT_TYPE_ARIAL="fonts/arial.ttf";
    public static final String FONT_TYPE_ARABOLIC="fonts/arabolic.ttf";
    //endregion
}
