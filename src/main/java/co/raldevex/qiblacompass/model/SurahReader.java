/*
 * Builds Surah objects from text assets and keeps the last list read in a static cache, so a
 * repeat call with the same language and translation skips the disk. getSurahList reads the surah
 * index file; for each surah it then reads the Arabic verses, which must exist, and the
 * pronunciation and meaning, which may be absent and then stay null. The result goes to the
 * listener. The chosen translation is stored per language in SettingsInfo, and getTafsir and
 * getTranslationNames read optional files through the same helpers.
 */
package co.raldevex.qiblacompass.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

// Reads the surahs from the assets (quran/...) in the selected translation, as DuaReader reads the duas.
public class SurahReader extends BaseReader {

    private static final String TAG = "SurahReader";
    private static final String BASE_QURAN_PATH = "quran";
    private static final String MEANING_TEXT = "anlam";
    private static final String PRONUNCIATION_TEXT = "okunus";
    /**
     * This static cache is shared by every caller: it holds the list read last and the "tag_index"
     * key it was read for. Both fields are replaced only after a full read succeeds, so a failed
     * read leaves the previous cache in place.
     */
    private static List<Surah> lastReadSurahList;
    private static String lastReadLanguageTag;

    public interface ISurahReaderListener {
        void onSurahListReady(List<Surah> surahList);

        void onSurahListDownloadFailure();

        void onRequestPermission();
    }

    //region SURAHS
    public static void getSurahList(Activity activity, ISurahReaderListener listener) {
        getSurahList(activity, getCurrentLanguageTag(activity), listener);
    }

    public static void getSurahList(Activity activity, String currentUsingLanguageTag, ISurahReaderListener listener) {
        int translationIndex = getSelectedTranslationIndex(activity, currentUsingLanguageTag);
        // The key joins the language and the translation; for example, "de" with index 2 gives
        // "de_2", so changing either one forces a fresh read.
        String readTag = currentUsingLanguageTag + "_" + translationIndex;
        // On a cache hit the listener receives the same list object as earlier callers, so any
        // change made to it is seen by later calls.
        if (readTag.equals(lastReadLanguageTag) && lastReadSurahList != null) {
            listener.onSurahListReady(lastReadSurahList);
            return;
        }

        Context context = activity.getApplicationContext();
        String languageDir = getLanguageDir(currentUsingLanguageTag);
        List<Surah> surahs = new ArrayList<>();
        try {
            // Each non-empty line of quran/surahs.txt must read "order;name;verse count;nuzul
            // order". A short line or a non-number field throws an unchecked exception, which is
            // not an IOException and so bypasses the catch below.
            for (String line : readLines(context, BASE_QURAN_PATH + "/surahs")) {
                String[] fields = line.split(";");
                Surah surah = new Surah();
                surah.setOrder(Integer.parseInt(fields[0]));
                surah.setName(fields[1]);
                surah.setVersicleCount(Integer.parseInt(fields[2]));
                surah.setNuzulOrder(fields[3]);

                // The surah order read from the index file selects its content files, so each
                // order listed there needs a matching Arabic file.
                SurahContent content = readSurahContent(context, surah.getOrder(), languageDir, translationIndex);
                surah.setVersicleArabicTextList(content.getArabicTextList());
                surah.setVersicleMeaningTextList(content.getMeaningTextList());
                surah.setVersiclePronunciationTextList(content.getReadingTextList());
                // This flag is true only when the pronunciation file exists. The meaning list can
                // also be null, and no flag records that.
                surah.setHasReadingText(content.getReadingTextList() != null);
                surahs.add(surah);
            }
        } catch (IOException e) {
            Log.e(TAG, "Surah list could not be read: " + e.getLocalizedMessage());
            listener.onSurahListDownloadFailure();
            return;
        }
        lastReadSurahList = surahs;
        lastReadLanguageTag = readTag;
        listener.onSurahListReady(surahs);
    }

    /**
     * As an example, order 2 in Turkish with translation 1 reads quran/arabic/2.txt,
     * quran/okunus/2_okunus_tr.txt and quran/anlam/2_anlam_tr_1.txt. Only the Arabic read can
     * throw; the other two become null when their file is missing.
     */
    private static SurahContent readSurahContent(Context context, int order, String languageDir, int translationIndex) throws IOException {
        SurahContent content = new SurahContent();
        content.setArabicTextList(readLines(context, BASE_QURAN_PATH + "/arabic/" + order).toArray(new String[0]));
        content.setReadingTextList(readOptionalLines(context, BASE_QURAN_PATH + "/" + PRONUNCIATION_TEXT + "/" + order + "_" + PRONUNCIATION_TEXT + "_" + languageDir));
        content.setMeaningTextList(readOptionalLines(context, BASE_QURAN_PATH + "/" + MEANING_TEXT + "/" + order + "_" + MEANING_TEXT + "_" + languageDir + "_" + translationIndex));
        return content;
    }

    // Tafsir of a surah: {index texts, tafsir texts} from lines "1;text" or "2-4;text"; null when none ships
    public static String[][] getTafsir(Activity activity, int order) {
        // For example, order 5 in any language other than Turkish reads
        // quran/tafsir/5_tafsir_eng.txt.
        String[] lines = readOptionalLines(activity, BASE_QURAN_PATH + "/tafsir/" + order + "_tafsir_" + getLanguageDir(getCurrentLanguageTag(activity)));
        if (lines == null)
            return null;
        String[][] tafsir = new String[2][lines.length];
        for (int i = 0; i < lines.length; i++) {
            // The line is split at its first ';' only, so "2-4;a;b" gives "2-4" and "a;b". A line
            // with no ';' makes indexOf return -1, and substring(0, -1) then throws
            // StringIndexOutOfBoundsException.
            tafsir[0][i] = lines[i].substring(0, lines[i].indexOf(';'));
            tafsir[1][i] = lines[i].substring(lines[i].indexOf(';') + 1);
        }
        return tafsir;
    }
    //endregion

    //region TRANSLATIONS
    public static String[] getTranslationNames(Activity activity) {
        String[] names = readOptionalLines(activity, BASE_QURAN_PATH + "/" + MEANING_TEXT + "/translations_" + getLanguageDir(getCurrentLanguageTag(activity)));
        // A missing translations file gives an empty array instead of null, so callers can iterate
        // the result without a check.
        return names != null ? names : new String[0];
    }

    public static int getSelectedTranslationIndex(Activity activity, String languageTag) {
        SettingsInfo settingsInfo = SettingsInfo.getInstance(activity);
        // Each listed language keeps its own stored index, and any other tag shares the English
        // slot.
        switch (languageTag) {
            case "tr":
                return settingsInfo.getSelectedQuranTransIndexTr();
            case "de":
                return settingsInfo.getSelectedQuranTransIndexDe();
            case "id":
                return settingsInfo.getSelectedQuranTransIndexId();
            case "fr":
                return settingsInfo.getSelectedQuranTransIndexFr();
            case "nl":
                return settingsInfo.getSelectedQuranTransIndexNl();
            case "ar":
                return settingsInfo.getSelectedQuranTransIndexAr();
            case "az":
                return settingsInfo.getSelectedQuranTransIndexAz();
            default:
                return settingsInfo.getSelectedQuranTransIndexEn();
        }
    }

    public static void setSelectedTranslationIndex(Activity activity, int index) {
        SettingsInfo settingsInfo = SettingsInfo.getInstance(activity);
        // This writes to the slot of the current language. The cache key includes the index, so
        // the next getSurahList call for that language reads the files again.
        switch (getCurrentLanguageTag(activity)) {
            case "tr":
                settingsInfo.setSelectedQuranTransIndexTr(index);
                break;
            case "de":
                settingsInfo.setSelectedQuranTransIndexDe(index);
                break;
            case "id":
                settingsInfo.setSelectedQuranTransIndexId(index);
                break;
            case "fr":
                settingsInfo.setSelectedQuranTransIndexFr(index);
                break;
            case "nl":
                settingsInfo.setSelectedQuranTransIndexNl(index);
                break;
            case "ar":
                settingsInfo.setSelectedQuranTransIndexAr(index);
                break;
            case "az":
                settingsInfo.setSelectedQuranTransIndexAz(index);
                break;
            default:
                settingsInfo.setSelectedQuranTransIndexEn(index);
        }
    }

    // Turkish has its own texts; every other language reads the English ones
    private static String getLanguageDir(String languageTag) {
        // For example, "de" maps to "eng" and "tr" maps to "tr".
        return "tr".equals(languageTag) ? "tr" : "eng";
    }
    //endregion

    //region FILES
    private static String[] readOptionalLines(Context context, String fileLocation) {
        // Any IOException, such as a missing asset, becomes null, which callers treat as "file not
        // shipped".
        try {
            return readLines(context, fileLocation).toArray(new String[0]);
        } catch (IOException e) {
            return null;
        }
    }

    private static List<String> readLines(Context context, String fileLocation) throws IOException {
        List<String> lines = new ArrayList<>();
        // ".txt" is appended to the given path. InputStreamReader uses the platform default
        // charset, which is UTF-8 on Android.
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileLocation + ".txt")));
        String line = reader.readLine();
        while (line != null) {
            // Blank lines are dropped, so each list entry is one non-empty line of the file.
            if (!line.isEmpty())
                lines.add(line);
            line = reader.readLine();
        }
        reader.close();
        return lines;
    }
    //endregion
}
