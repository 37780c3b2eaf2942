/*
 * Loads the current year's list of religious days for a language and hands it to a listener,
 * keeping the last list in static fields. getDaysList returns a cached list when the language
 * matches; otherwise it builds a file name and readExistingFile opens the copy in the app's files
 * folder, or fetches it from Firebase Storage first when absent. readFile parses the lines, caches
 * the result and notifies the listener; a Turkish file that fails checkTrFile is downloaded again.
 * All state is static, and each call replaces the one listener, so a pending download reports to
 * whoever called last.
 */
package co.raldevex.qiblacompass.model;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import co.raldevex.qiblacompass.tool.PermissionsInfo;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReligiousDaysReader extends BaseReader {

    /**
     * Each line of a file holds three fields separated by this character.
     */
    private static final String SPLIT_TEXT = ";";
    private static final String RELIGIOUS_DAYS_FOLDER_NAME = "/ReligiousDays";
    private static final String RELIGIOUS_DAYS_PATH = "religious_days";

    /**
     * The cache key is the local tag stored in lastReadLanguageTag, not the caller's tag; English
     * lists are also kept per version so switching versions does not reread.
     */
    private static List<ReligiousDay> lastReadReligiousDayList;
    private static String lastReadLanguageTag;
    private static List<ReligiousDay> ummalQuraEnReligiousDayList = null;
    private static List<ReligiousDay> globalEnReligiousDayList = null;
    private static IReligiousDaysReaderListener listener;
    private static String currentUsingLanguageTag;

    /**
     * Results arrive through the listener, either right away from the cache or after a file read
     * or download.
     */
    public static void getDaysList(Activity activity, String currentUsingLanguageTag, EnglishVersion englishVersion, IReligiousDaysReaderListener listener) {
        ReligiousDaysReader.listener = listener;
        ReligiousDaysReader.currentUsingLanguageTag = currentUsingLanguageTag;
        if (currentUsingLanguageTag != null && currentUsingLanguageTag.equals(lastReadLanguageTag) && lastReadReligiousDayList != null) {

            // Outside English, or in English with no version given, the cached list is enough; in
            // English with a version whose own cache is empty, control falls through to read the
            // file.
            if (!currentUsingLanguageTag.equals("en") || englishVersion == null) {
                performOnListReady(lastReadReligiousDayList);
                return;
            } else {
                if (englishVersion == EnglishVersion.UMMAL_QURA && ummalQuraEnReligiousDayList != null) {
                    lastReadReligiousDayList = ummalQuraEnReligiousDayList;
                    performOnListReady(lastReadReligiousDayList);
                    return;
                }
                if (englishVersion == EnglishVersion.GLOBAL && globalEnReligiousDayList != null) {
                    lastReadReligiousDayList = globalEnReligiousDayList;
                    performOnListReady(lastReadReligiousDayList);
                    return;
                }
            }
        }

        String fileName = "";
        Calendar currentCalendar = Calendar.getInstance();
        String localLanguageTag = "en";
        // currentUsingLanguageTag must not be null here, since a switch on a null String throws
        // NullPointerException. "tr" and "az" share the Turkish file under local tag "tr", so a
        // later "az" call never matches the cache and rereads. An unknown tag gets the English
        // file under tag "en".
        switch (currentUsingLanguageTag) {
            case "tr":
            case "az":
                fileName = "tr_dinigunler_";
                localLanguageTag = "tr";
                break;
            case "ind":
                fileName = "end_dinigunler_";
                localLanguageTag = "ind";
                break;
            default:
                if (englishVersion == EnglishVersion.UMMAL_QURA) {
                    fileName = "eng_ummalqura_dinigunler_";
                } else {
                    fileName = "eng_global_dinigunler_";
                }
                break;

        }
        // The current calendar year is appended, so each year needs its own file, e.g. "tr" gives
        // "tr_dinigunler_" plus the year plus ".txt".
        fileName = fileName + currentCalendar.get(Calendar.YEAR) + ".txt";
        Log.e("Religious", "File reading is starting");
        readExistingFile(activity, fileName, localLanguageTag, englishVersion);
    }

    /**
     * Reads from the bundled assets folder instead of the files folder; returns true once the
     * stream is parsed and false when opening or reading throws.
     */
    private static boolean readInternalFile(Context context, String fileName, String localLanguageTag, EnglishVersion englishVersion) {
        try {
            InputStream inputStream = context.getAssets().open(RELIGIOUS_DAYS_PATH + "/" + fileName);
            if (inputStream != null) {
                readFile(context, inputStream, localLanguageTag, englishVersion, fileName);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void readExistingFile(Context context, String fileName, String languageAcr, EnglishVersion englishVersion) {
        // This path matches the folder and name that getFileFromRemote writes to.
        File file = new File(context.getFilesDir() + "/iQibla" + RELIGIOUS_DAYS_FOLDER_NAME + "/" + fileName);
        if (!file.exists()) {
            getFileFromRemote(context, fileName, languageAcr, englishVersion);
        } else {
            try {
                InputStream inputStream = new FileInputStream(file);
                readFile(context, inputStream, languageAcr, englishVersion, fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only lines that split into exactly three fields become entries; any other line is skipped. A
     * read error stops parsing and keeps the entries read so far.
     */
    private static void readFile(Context context, InputStream inputStream, final String languageAcr, EnglishVersion englishVersion, String fileName) {
        boolean isCorrectFile = true;
        List<ReligiousDay> list = new ArrayList<>();
        String line;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            line = reader.readLine();
            while (line != null) {
                String[] texts = line.split(SPLIT_TEXT);
                if (texts.length == 3) {
                    list.add(new ReligiousDay(texts[0], texts[1], texts[2]));
                }
                line = reader.readLine();
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("en".equals(languageAcr)) {
            // A null version falls into the else branch and fills the global English cache.
            if (englishVersion == EnglishVersion.UMMAL_QURA) {
                ummalQuraEnReligiousDayList = list;
            } else {
                globalEnReligiousDayList = list;
            }
        } else if ("tr".equals(languageAcr)) {
            Log.e("Religious", "File will be checked");
            isCorrectFile = checkTrFile(list, fileName);
        }

        // The cache is set even when the Turkish check fails, before the new download.
        lastReadReligiousDayList = list;
        lastReadLanguageTag = languageAcr;
        if (isCorrectFile) {
            performOnListReady(lastReadReligiousDayList);
        } else {
            // Downloads to the same path, overwriting the file, and then reads it again.
            getFileFromRemote(context, fileName, languageAcr, englishVersion);
        }
    }

    /**
     * Only a file whose name contains the year checked here is tested; it fails with fewer than 26
     * entries, so 20 entries fails and 26 passes. A null list passes.
     */
    private static boolean checkTrFile(List<ReligiousDay> readReligiousDays, String fileName) {
        if (fileName != null && fileName.contains("2023")) {
            if (readReligiousDays != null && readReligiousDays.size() < 26) {
                Log.e("Religious", "Incorrect file");
                return false;
            }
        }
        Log.e("Religious", "Correct file");
        return true;
    }

    /**
     * With no listener the result is dropped.
     */
    private static void performOnListReady(List<ReligiousDay> readReligiousDays) {
        if (listener != null) {
            listener.onListReady(readReligiousDays);
        }
    }

    private static void performOnDownloadFailure() {
        if (listener != null) {
            listener.onDownloadFailure();
        }
    }

    public enum EnglishVersion {
        UMMAL_QURA,
        GLOBAL
    }

    /**
     * Any active network counts, whether or not it is actually connected.
     */
    private static boolean hasNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null);
    }

    private static void getFileFromRemote(Context context, String fileName, String languageAcr, EnglishVersion englishVersion) {
        if (!hasNetworkConnection(context)) {
            performOnDownloadFailure();
            return;
        }

        // With HUAWEI_SERVICES nothing is downloaded and neither callback fires.
        if (PermissionsInfo.getInstance().getAvailableService() != DistributeType.HUAWEI_SERVICES) {
            File mainFolder = new File(context.getFilesDir() + "/iQibla" + RELIGIOUS_DAYS_FOLDER_NAME);
            if (!mainFolder.exists()) {
                // Creates the folder so getFile has a place to write the new file.
                mainFolder.mkdirs();
            }
            File newFile = new File(mainFolder, fileName);

            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageReference = storage.getReference();
            // The remote object uses the same name as the local file, at the root of the default
            // storage bucket.
            StorageReference fileReference = storageReference.child(fileName);
            fileReference.getFile(newFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            // The file now exists, so readExistingFile parses it instead of
                            // downloading again.
                            readExistingFile(context, fileName, languageAcr, englishVersion);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            performOnDownloadFailure();
                        }
                    });
        }
    }


    /**
     * onDownloadFailure fires when there is no network or the storage download fails.
     */
    public interface IReligiousDaysReaderListener {
        void onListReady(List<ReligiousDay> religiousDayList);

        void onDownloadFailure();
    }

}
