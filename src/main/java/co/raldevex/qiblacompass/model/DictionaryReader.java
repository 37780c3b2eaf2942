package co.raldevex.qiblacompass.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads dictionary entries from assets under "dictionary/", caching the last list read in static
 * fields.
 */
public class DictionaryReader extends BaseReader {

    //Dictionary files constants
    private static final String BASE_DICTIONARY_PATH = "dictionary";
    private static final String DICTIONARY_FILES_POSTFIX = "_dictionary";

    // Last Read Variables
    private static String lastReadLanguageTag;
    /**
     * Single-entry cache: only the last language's list is kept, and reading another language
     * replaces it.
     */
    private static List<DictionaryArticle> lastReadDictionaryList;

    /**
     * Now we have dictionary for the following languages:
     * - Turkish
     * - English
     * - French
     * - Azerbaijani
     * - Russian
     */
    public static boolean hasDictionary(Activity activity) {
        // These tags have their own files in getDictionaryList; there, any other tag falls back to
        // English.
        String languageTag = BaseReader.getCurrentLanguageTag(activity);

        return ("tr".equals(languageTag) || "az".equals(languageTag) ||
                "fr".equals(languageTag) || "ru".equals(languageTag) ||
                "en".equals(languageTag));
    }

    public static List<DictionaryArticle> getDictionaryList(Activity activity) {
        Context context = activity.getApplicationContext();
        String currentLanguageTag = getCurrentLanguageTag(activity);
        return getDictionaryList(context, currentLanguageTag);
    }


    public static List<DictionaryArticle> getDictionaryList(Context context, String tagName) {
        // A repeated tag returns the cached list. A null list left by a failed read is not a hit,
        // so the read is tried again.
        if(tagName != null && tagName.equals(lastReadLanguageTag) && lastReadDictionaryList != null) {
            return lastReadDictionaryList;
        }

        List<DictionaryArticle> dictionaryArticleList = null;
        try {
            String fileName;

            // tr and az share the Turkish files; any unlisted tag reads English.
            switch(tagName) {
                case "tr":
                case "az":
                    fileName = "turkishwords";
                    String fileName2 = "turkisharticles";
                    dictionaryArticleList = readTurkishFile(context, fileName, fileName2);
                    break;
                case "fr":
                    fileName = "french";
                    dictionaryArticleList = readGeneralFile(context, fileName);
                    break;
                case "ru":
                    fileName = "russian";
                    dictionaryArticleList = readGeneralFile(context, fileName);
                    break;
                case "en":
                default:
                    fileName = "english";
                    dictionaryArticleList = readGeneralFile(context, fileName);
                    break;
            }

        } catch(IOException e) {
            Log.e("DictError", e.getLocalizedMessage());
        }

        // Stored even when the read failed; the list is then null and the next call retries.
        lastReadDictionaryList = dictionaryArticleList;
        lastReadLanguageTag = tagName;

        return dictionaryArticleList;
    }

    /**
     * Words and articles come from two files, split on ";;" and paired by index. Words beyond the
     * last article are dropped, and ids run from 1 with no gaps. Example: 5 words and 3 articles
     * give ids 1 to 3.
     */
    public static List<DictionaryArticle> readTurkishFile( Context context, String fileName, String fileName2) throws IOException{
        List<DictionaryArticle> dictionaryArticleList = new ArrayList<>();

        String fileContent = readFile(context, fileName);
        String fileContent2 = readFile(context, fileName2);
        if( fileContent != null && !fileContent.isEmpty() &&
            fileContent2 != null && !fileContent2.isEmpty()) {
            String[] wordList = fileContent.split(";;");
            String[] articleList = fileContent2.split(";;");
            if(wordList != null && wordList.length > 0 &&
                    articleList != null && articleList.length > 0) {
                int counter = 1;
                for(int i=0; i< wordList.length; i++) {
                    if(i < articleList.length) {
                        dictionaryArticleList.add(new DictionaryArticle(counter,
                                wordList[i],
                                articleList[i]));
                        counter++;
                    }
                }
            }
        }

        return dictionaryArticleList;
    }

    /**
     * Each ";;" entry holds "word,,article". Entries without ",," are skipped and parts after the
     * second are ignored. Ids count only kept entries, from 1.
     */
    public static List<DictionaryArticle> readGeneralFile(Context context, String fileName) throws IOException {
        List<DictionaryArticle> dictionaryArticleList = new ArrayList<>();

        String fileContent = readFile(context, fileName);
        if(fileContent != null && !fileContent.isEmpty()) {
            String[] words = fileContent.split(";;");
            if(words != null && words.length > 0) {
                int counter = 1;
                for(int i=0; i<words.length; i++) {
                    String temp = words[i];
                    if(temp != null) {
                        String[] articles = temp.split(",,");
                        if (articles != null && articles.length > 1) {
                            dictionaryArticleList.add(new DictionaryArticle(counter, articles[0], articles[1]));
                            counter++;
                        }
                    }
                }
            }
        }

        return dictionaryArticleList;
    }

    private static String readFile(Context context, String fileName) throws IOException {
        AssetManager am = context.getAssets();
        String dictionaryString = BASE_DICTIONARY_PATH + "/" + fileName + DICTIONARY_FILES_POSTFIX + ".txt";
        // Throws IOException if the asset is missing, for example
        // "dictionary/french_dictionary.txt".
        InputStream is = am.open(dictionaryString);
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringBuffer = new StringBuilder();

        String line = br.readLine();
        while (line != null) {
            // Keeps the line breaks, so an entry may span lines; only the ";;" and ",," separators
            // split entries.
            String temp = String.valueOf(line + "\n");
            stringBuffer.append(temp);
            line = br.readLine();
        }
        br.close();

        return stringBuffer.toString();
    }
}
