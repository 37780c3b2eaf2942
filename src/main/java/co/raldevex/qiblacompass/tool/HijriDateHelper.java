/*
 * Produces today's date in the Hijri calendar as display text, using the time4j library with
 * either the Umm al-Qura variant or the west Islamic civil algorithm. The chosen method is read
 * from SettingsInfo once, in the constructor, and written back there whenever it changes; a single
 * shared instance keeps it in memory. Month names follow the selected language tag, and for Arabic
 * or Persian the whole text is passed through CommonFunctions. Method names for a picker come from
 * fixed per-language lists.
 */
package co.raldevex.qiblacompass.tool;

import android.content.Context;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.time4j.PlainDate;
import net.time4j.calendar.HijriAlgorithm;
import net.time4j.calendar.HijriCalendar;

public class HijriDateHelper {

    private static HijriDateHelper instance;
    private List<String> methodNameListTr, methodNameListEn, methodNameListFr, methodNameListAr;

    private HijriMethodType selectedMethod;
    private SettingsInfo settingsInfo;
    private CommonFunctions commonFunctions;

    public enum HijriMethodType {
        ISLAMIC_CIVIL(0),
        UMMAL_QURA(1);

        private final int value;

        HijriMethodType(int index) {
            this.value = index;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a stored index back to a method; any other index yields null, which callers treat
         * as no valid choice.
         */
        public static  HijriMethodType getEnum(int index) {
            if (index == 1)
                return UMMAL_QURA;

            if (index == 0)
                return ISLAMIC_CIVIL;

            return null;
        }
    }

    public HijriDateHelper (Context context) {
        methodNameListTr = Arrays.asList("İslami Sivil", "Umm al-Qura");
        methodNameListEn = Arrays.asList("Islamic Civil", "Umm al-Qura");
        methodNameListFr = Arrays.asList("Civil Islâmique", "Oumm al Qoura");
        methodNameListAr = Arrays.asList("Islamic Civil", "أم القرى");

        settingsInfo = SettingsInfo.getInstance(context);
        commonFunctions = new CommonFunctions(context);

        // An unknown stored value falls back to the civil method without rewriting the setting.
        selectedMethod = HijriMethodType.getEnum(settingsInfo.getSelectedHijriMethod());
        if (selectedMethod == null)
            selectedMethod = HijriMethodType.ISLAMIC_CIVIL;
    }

    /**
     * The first context wins; later calls return the same instance.
     */
    public static HijriDateHelper getInstance(Context context) {
        if (instance == null)
            instance = new HijriDateHelper(context);

        return instance;
    }

    public String getTodayString() {
        return getTodayString(false);
    }

    public String getTodayStringIn3Row() {
        return getTodayString(true);
    }

    private String getTodayString(boolean withNewLine) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based while PlainDate expects 1 to 12, hence the +1: a MONTH
        // value of 2 becomes month 3.
        return findHijriDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), withNewLine);
    }

    public int getSelectedMethodIndex() {
        return selectedMethod.getValue();
    }

    /**
     * An invalid index leaves both the in-memory choice and the stored setting unchanged.
     */
    public void setSelectedMethodIndex(int index) {
        HijriMethodType hijriMethodType = HijriMethodType.getEnum(index);
        if (hijriMethodType != null) {
            this.selectedMethod = hijriMethodType;
            settingsInfo.setSelectedHijriMethod(index);
        }
    }

    public List<String> getMethodNameList() {
        // Language indexes not listed here fall back to the English names.
        switch (settingsInfo.getSelectedLanguageIndex()) {
            case 6:
            case 24:
                return methodNameListAr;
            case 1:
            case 3:
                return methodNameListTr;
            case 2:
                return methodNameListFr;
            default:
                return methodNameListEn;
        }
    }

    /**
     * Any exception during conversion or formatting is printed and yields an empty string.
     */
    private String findHijriDate(int year, int month, int day, boolean withNewLine) {
        String hijri = "";

        try {
            PlainDate plainDate = PlainDate.of(year, month, day);
            HijriCalendar hijriCalendar;

            // Value 1 selects the Umm al-Qura variant by its name; every other value uses the
            // civil algorithm.
            if (selectedMethod.getValue() == 1)
                hijriCalendar = plainDate.transform(HijriCalendar.class, "islamic-umalqura");
            else
                hijriCalendar = plainDate.transform(HijriCalendar.class, HijriAlgorithm.WEST_ISLAMIC_CIVIL);

            // The three-row form puts day, month name and year on separate lines; the single-line
            // form reads "day month, year".
            if (withNewLine) {
                hijri = hijriCalendar.getDayOfMonth() + "\n" + hijriCalendar.getMonth().getDisplayName(Locale.forLanguageTag(settingsInfo.getSelectedLanguageTag())) + "\n" + hijriCalendar.getYear();
            } else {
                hijri = hijriCalendar.getDayOfMonth() + " " + hijriCalendar.getMonth().getDisplayName(Locale.forLanguageTag(settingsInfo.getSelectedLanguageTag())) + ", " + hijriCalendar.getYear();
            }

            // Only the exact tags ar and fa get their text converted; a null tag leaves it as is.
            if (settingsInfo.getSelectedLanguageTag() != null && "ar".equals(settingsInfo.getSelectedLanguageTag())) {
                hijri = commonFunctions.getArabianText(hijri);
            } else if (settingsInfo.getSelectedLanguageTag() != null && "fa".equals(settingsInfo.getSelectedLanguageTag())) {
                hijri = commonFunctions.getPersianText(hijri);
            }
        } catch (Exception e){
            e.printStackTrace();
            hijri = "";
        }

        return hijri;
    }
}
