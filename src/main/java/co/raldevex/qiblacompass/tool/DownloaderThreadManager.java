/*
 * Downloads a numbered set of mp3 files into the app's external files folder through a fixed
 * number of worker slots, skipping files already on disk. The constructor marks every audio
 * Pending, and startThreads fills up to maxThreadCount slots. Each finished download goes through
 * onFinishDownloading, which on the UI thread records Ready or Failure, tells the IListener, then
 * gives the same slot the first audio still Pending. downloadingStatus (indexed by audio id minus
 * one) and threadList (indexed by slot id minus one) are the shared state; stopThreads sets a flag
 * that ends further chaining and interrupts the current workers. QuranPageType selects the
 * folders, file names and source URLs.
 */
package co.raldevex.qiblacompass.tool;

import android.app.Activity;
import android.util.Log;

import co.raldevex.qiblacompass.model.AudioInfo;
import co.raldevex.qiblacompass.model.AudioStatus;
import co.raldevex.qiblacompass.model.QuranPageType;
import co.raldevex.qiblacompass.util.FileUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class DownloaderThreadManager {
    private final String VERSICLE_URL = "https://alim-quran.s3.amazonaws.com/recitation/Alafasy_128kbps";
    private final String REMOTE_DUA_FOLDER_NAME="/duas";
    private final String BASE_VERSICLE_SAVED_PATH = "/Versicles/.Audios";
    private final String BASE_DUA_SAVED_PATH = "/.Duas/.Audios";
    /**
     * Prepended directly to path in surah save folders, e.g. "/iQibla/Versicles/.Audios/" + "01" +
     * path, with no separator inserted between them.
     */
    private final String READER_1 = "01";
    private final String FILE_POSTFIX = ".mp3";

    private Activity activity;
    /**
     * Number of worker slots; threadList has this many entries and slot ids run from 1 up to it.
     */
    private int threadCount;
    private int maxAudioCount;
    /**
     * Set only by stopThreads and never cleared, so a stopped manager cannot start new downloads;
     * startNewThread checks it first.
     */
    private boolean isManagerStopped;

    private IListener listener;
    private DownloaderThread[] threadList;
    /**
     * An audio leaves Pending when startNewThread takes it and ends Ready or Failure. Only Pending
     * entries are handed out, so a Failure is not retried by this manager.
     */
    private AudioStatus[] downloadingStatus;

    private String path;
    private QuranPageType quranPageType;

    /**
     * maxAudioCount fixes the audio ids at 1..maxAudioCount. For SURAH_TYPE the legacy folder is
     * deleted on the calling thread before any download can start.
     */
    public DownloaderThreadManager(Activity activity, IListener listener, String path, int maxThreadCount, int maxAudioCount, QuranPageType quranPageType) {
        this.activity = activity;
        this.listener = listener;
        this.path = path;
        this.threadCount = maxThreadCount;
        this.maxAudioCount = maxAudioCount;
        this.quranPageType = quranPageType;

        this.isManagerStopped = false;
        threadList = new DownloaderThread[maxThreadCount];
        downloadingStatus = new AudioStatus[maxAudioCount];
        for (int i = 0; i < maxAudioCount; i++) {
            downloadingStatus[i] = AudioStatus.Pending;
        }

        if(this.quranPageType== QuranPageType.SURAH_TYPE)
            checkOldPathExists();
    }

    // Removes audio files left in the legacy save folder
    private void checkOldPathExists() {
        // Differs from BASE_VERSICLE_SAVED_PATH only by the dot before Audios, so the current save
        // folder is not touched.
        final String oldSavePath = Constants.EXTERNAL_BASE_FOLDER + "/Versicles/Audios";

        File folder = new File(activity.getExternalFilesDir(""), oldSavePath);
        if (folder.exists())
            deleteRecursive(folder);
    }

    private void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete does not remove a non-empty directory.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Starts min(threadCount, maxAudioCount) workers, with slot i+1 taking audio i+1; e.g. 3 slots
     * and 2 audios start only slots 1 and 2. Later audios are reached through onFinishDownloading.
     */
    public void startThreads() {
        for (int i = 0; i < threadCount; i++) {
            if (i == maxAudioCount)
                break;

            startNewThread(i + 1, i + 1);
        }
    }

    /**
     * Returns the lowest 0-based index still Pending, or -1 when none is left.
     */
    private int findNextAudioIndexForDownloading() {
        for (int i = 0; i < downloadingStatus.length; i++) {
            if (downloadingStatus[i] == AudioStatus.Pending) {
                return i;
            }
        }

        return -1;
    }

    public void stopThreads() {
        isManagerStopped = true;

        for (int i = 0; i < threadList.length; i++) {
            if (threadList[i] != null)
                threadList[i].interrupt();
        }
    }

    /**
     * Posted to the UI thread so bookkeeping for finished audios runs serially. With 3 slots and
     * 10 audios, when slot 2 finishes audio 2, that audio becomes Ready, the listener is told, the
     * search returns index 3 (audio 4, since 1 to 3 are no longer Pending), and slot 2 starts
     * audio 4. When nothing is Pending, the slot ends.
     */
    public void onFinishDownloading(final int threadId, final int audioId, final boolean isSucceed, final AudioInfo audio) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (audioId <= downloadingStatus.length) {
                    if (isSucceed)
                        downloadingStatus[audioId - 1] = AudioStatus.Ready;
                    else
                        downloadingStatus[audioId - 1] = AudioStatus.Failure;
                }

                // The status is copied into the AudioInfo before the listener sees it, so
                // listeners can read Ready or Failure from the object itself.
                audio.setStatus(downloadingStatus[audioId - 1]);
                performOnFinishDownloading(audio);

                int nextAudioIndex = findNextAudioIndexForDownloading();
                if (nextAudioIndex != -1) {
                    startNewThread(threadId, nextAudioIndex + 1);
                }
            }
        });
    }

    private void performOnFinishDownloading(AudioInfo audio) {
        if (listener != null)
            listener.onInformFinishDownloading(audio);
    }

    /**
     * Zero-pads to three digits: 7 gives "007", 42 gives "042", 114 gives "114"; ids of 0 or less,
     * or 1000 and above, give null.
     */
    private String getAudioNameFromId(int audioId) {
        if (audioId <= 0)
            return null;
        if (audioId < 10)
            return "00" + audioId;
        if (audioId < 100)
            return "0" + audioId;
        if (audioId < 1000)
            return "" + audioId;

        return null;
    }

    /**
     * Only the number of entries in the folder is compared with maxAudioCount; names and sizes are
     * not checked.
     */
    public boolean allVersicleSoundsAreDownloaded() {
        String openFolder;
        if(quranPageType==QuranPageType.DUA_TYPE)
            openFolder = Constants.EXTERNAL_BASE_FOLDER + BASE_DUA_SAVED_PATH + "/"+path;
        else
            openFolder = Constants.EXTERNAL_BASE_FOLDER + BASE_VERSICLE_SAVED_PATH + "/" + READER_1 + path;
        File folder = new File(activity.getExternalFilesDir(""), openFolder);
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null && files.length >= maxAudioCount)
                return true;
        }
        return false;
    }

    /**
     * Either reports an existing file as Ready at once, still through onFinishDownloading so
     * chaining continues, or marks the audio Downloading and starts a worker in slot threadId,
     * replacing the earlier thread reference in that slot.
     */
    private void startNewThread(int threadId, int audioIndex) {
        if (isManagerStopped)
            return;

        String audioName;
        String savedPath;
        if(quranPageType==QuranPageType.DUA_TYPE) {
            // For duas the file name is path itself, the same for every audioIndex.
            audioName=path;
            savedPath = Constants.EXTERNAL_BASE_FOLDER + BASE_DUA_SAVED_PATH + "/" + path;
        }
        else {
            audioName = getAudioNameFromId(audioIndex);
            savedPath = Constants.EXTERNAL_BASE_FOLDER + BASE_VERSICLE_SAVED_PATH + "/" + READER_1 + path;
        }

        File audioFile = new File(activity.getExternalFilesDir(""), savedPath + "/" + audioName + FILE_POSTFIX);
        if (audioFile.exists()) {
            downloadingStatus[audioIndex - 1] = AudioStatus.Ready;

            String audioFilePath = savedPath + "/" + audioName + FILE_POSTFIX;
            onFinishDownloading(threadId, audioIndex, true, new AudioInfo(audioIndex, audioName, savedPath, audioFilePath));
        } else {
            downloadingStatus[audioIndex - 1] = AudioStatus.Downloading;

            String url;
            if(quranPageType==QuranPageType.DUA_TYPE)
                url=Constants.FILE_STORAGE_URL+REMOTE_DUA_FOLDER_NAME+"/"+audioName+FILE_POSTFIX;
            else
                url = VERSICLE_URL + path + audioName + FILE_POSTFIX;
            DownloaderThread thread = new DownloaderThread(this, threadId, url, audioIndex, audioName, savedPath);
            threadList[threadId - 1] = thread;
            thread.start();
        }
    }

    /**
     * Handles one audio: creates the destination folder, fetches the URL, writes the file, then
     * reports from its own thread; the manager moves that report to the UI thread.
     */
    public class DownloaderThread extends Thread implements Runnable {
        private String url = "";
        private DownloaderThreadManager manager;
        private int threadId;
        private int audioId;
        private String audioName;
        private String destinationPath;

        public DownloaderThread(DownloaderThreadManager manager, int threadId, String url, int audioId, String audioName, String destinationPath) {
            this.manager = manager;
            this.url = url;
            this.threadId = threadId;
            this.audioId = audioId;
            this.audioName = audioName;
            this.destinationPath = destinationPath;
        }

        @Override
        public void run() {
            try {
                Log.e("DownloaderThraed", "Run is started with " + this.threadId);
                File folder = new File(activity.getExternalFilesDir(""), destinationPath);
                if (!folder.exists())
                    folder.mkdirs();

                String audioPath = destinationPath + "/" + audioName + FILE_POSTFIX;
                File audioFile = new File(activity.getExternalFilesDir(""), audioPath);
                boolean isSucceed = false;
                try {
                    Log.e("DownloaderThraed", "T" + threadId + ": download started..");
                    URL bookURL = new URL(url);
                    URLConnection urlConnection = bookURL.openConnection();
                    // getContentLength returns -1 when the length is unknown, which passes this
                    // check and goes on to FileUtil.readBytes; only an explicit 0 skips the
                    // download and leads to a Failure report.
                    int contentLength = urlConnection.getContentLength();
                    if (contentLength != 0) {
                        // openStream opens a fresh connection, so the connection above supplies
                        // only the length header.
                        DataInputStream inputStream = new DataInputStream(bookURL.openStream());
                        byte[] fileData = FileUtil.readBytes(inputStream, contentLength);
                        inputStream.close();

                        // The bytes returned by readBytes are written in a single call after the
                        // whole read has finished.
                        DataOutputStream fileStream = new DataOutputStream(new FileOutputStream(audioFile));
                        fileStream.write(fileData);
                        fileStream.flush();
                        fileStream.close();
                        isSucceed = true;
                    }
                } catch (IOException ioException) {
                    Log.e("DownloaderThraed", "T" + threadId + ": io exception occured-" + ioException.getMessage());
                    // Deleting a partly written file keeps a later startNewThread from finding it
                    // on disk and reporting it Ready.
                    File audioFile2 = new File(activity.getExternalFilesDir(""), destinationPath + "/" + audioName + FILE_POSTFIX);
                    if (audioFile2.exists())
                        audioFile2.delete();
                }
                Log.e("DownloaderThraed", "T" + threadId + ": download finished..");

                AudioInfo audioInfo = new AudioInfo(audioId, audioName, destinationPath, audioPath);
                manager.onFinishDownloading(threadId, audioId, isSucceed, audioInfo);
                Thread.sleep(10);
            } catch (
                    InterruptedException e) {
                Log.e("DownloaderThraed", "T" + threadId + ": interrupted-" + e.getMessage());
                File audioFile = new File(activity.getExternalFilesDir(""), destinationPath + "/" + audioName + FILE_POSTFIX);
                if (audioFile.exists())
                    audioFile.delete();
            }
        }
    }

    /**
     * Called on the UI thread for each finished audio, with its status already set to Ready or
     * Failure.
     */
    public interface IListener {
        void onInformFinishDownloading(AudioInfo audio);
    }
}
