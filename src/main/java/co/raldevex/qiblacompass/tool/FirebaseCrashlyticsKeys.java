/*
 * Holds four key-name strings in public static fields that are not final, so other code can read
 * and also reassign them.
 */
package co.raldevex.qiblacompass.tool;

public class FirebaseCrashlyticsKeys {

    public static String APP_LANGUAGE_KEY="Language";

    public static String LOCATION_KEY="Location";

    public static String LIVE_VIEW_VIDEO_KEY="LiveViewVideoId";

    public static String REMOVE_ADS_PURCHASED_KEY="RemoveAdsPurchased";
}
