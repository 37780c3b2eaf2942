/*
 * Runs as a WorkManager background job that rebuilds the app's prayer time alarms by handing its
 * context to PrayerTimeAlarmRefresher. WorkManager builds the worker with a context and parameters
 * and then calls doWork on a background thread. The worker reports success once the refresh call
 * returns, and it has no branch that reports failure or asks for a retry.
 */
package co.raldevex.qiblacompass.tool;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PrayerTimeAlarmWorker extends Worker {

    /**
     * Held from the constructor so doWork can pass it to SettingsInfo and to the refresher.
     */
    private Context context;
    private SettingsInfo settingsInfo;

    public PrayerTimeAlarmWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public Result doWork() {

        settingsInfo = SettingsInfo.getInstance(context);

        // doWork waits only for this call to return, so the job counts as finished as soon as
        // refreshPrayerTimeAlarms returns.
        new PrayerTimeAlarmRefresher(context).refreshPrayerTimeAlarms();

        // Success is returned on every path that reaches here; an exception thrown by the
        // refresher leaves doWork before this line.
        return Result.success();
    }

    private void writeToFile(String data) {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
        String today = dateFormat.format(date);

        String oldData = readFile();

        if (oldData == null) oldData = "";

        String finalData = oldData + "\n" + today + "\n" + data;

        writeFile(finalData);
    }

    private String readFile() {
        String mPath = context.getExternalFilesDir("") + "/iQibla/alarm-worker-log.txt";
        File file = new File(mPath);
        String toReturn = null;
        String s = "";
        try {
            FileInputStream fis = new FileInputStream(file);

            byte[] data = new byte[fis.available()];
            while (fis.read(data) != -1) {
                s = new String(data);
            }
            fis.close();


            if (!"".equals(s))
                toReturn = s;
        } catch (IOException e) {
        }

        return toReturn;
    }

    private void writeFile(String data) {

        String appName = context.getExternalFilesDir("") + "/iQibla";
        try {
            File dir = new File(appName);
            if (!dir.exists()) dir.mkdirs();

            File file = new File(dir, "alarm-worker-log.txt");
            FileWriter myFileWriter = new FileWriter(file);
            myFileWriter.append(data);
            myFileWriter.flush();
            myFileWriter.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
