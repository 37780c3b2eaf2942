/*
 * Abstract base whose static helper reads the currently selected language tag from SettingsInfo
 * for the given activity.
 */
package co.raldevex.qiblacompass.model;

import android.app.Activity;

import co.raldevex.qiblacompass.tool.SettingsInfo;

public abstract class BaseReader {

    public static String getCurrentLanguageTag(Activity activity) {
        return SettingsInfo.getInstance(activity).getSelectedLanguageTag();
    }
}
