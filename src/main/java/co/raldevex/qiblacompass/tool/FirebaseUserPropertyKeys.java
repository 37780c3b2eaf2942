/*
 * Holds seven key and value strings, including the YesSend and NotWants values, in public static
 * fields that are not final, so any code may reassign them.
 */
package co.raldevex.qiblacompass.tool;

public class FirebaseUserPropertyKeys {

    public static String NOTIF_SWITCH_KEY = "BildirimWanted";
    public static String NOTIF_SWITCH_YES_KEY = "YesSend";
    public static String NOTIF_SWITCH_NO_KEY = "NotWants";
    public static String ESMA_NOTIF_SWITCH_KEY = "EsmaWanted";
    public static String APP_LANGUAGE_KEY = "MyAppLanguageOption";
    public static String APP_VERSION = "AppVersion";
    public static String APP_LAST_OPENED_DAY_INDEX = "lastlogin_day_index";
}
