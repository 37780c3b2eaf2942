/*
 * Refreshes the app's prayer time widgets from a WorkManager background job, split into two
 * independent groups by the enabled flags read from SettingsInfo. If the home or notification
 * widget is on, the notification widget alarm is stopped and PrayerTimeWidget redraws its widgets.
 * If any of the six home or clock widget flags is on, the home widget alarm is stopped and
 * BasePrayerTimeWidget redraws those widgets. Both groups can run in one pass, in that order, and
 * when no flag is set the job only reports success.
 */
package co.raldevex.qiblacompass.tool;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import co.raldevex.qiblacompass.widgets.BasePrayerTimeWidget;
import co.raldevex.qiblacompass.widgets.PrayerTimeWidget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PrayerTimeWidgetWorker extends Worker {

    /**
     * Held from the constructor and passed to SettingsInfo and to PrayerTimeWidget's update.
     */
    private Context context;

    public PrayerTimeWidgetWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public Result doWork() {

        SettingsInfo settingsInfo = SettingsInfo.getInstance(context);

        // Either flag is enough: with the home widget off but the notification widget on, this
        // branch still runs.
        if (settingsInfo.getHomeWidgetStatus() || settingsInfo.getNotificationWidgetStatus()) {

            // The notification widget alarm is stopped before the redraw starts; this call gets
            // the application context, while the update below gets the constructor's context.
            new AppWidgetAlarm(getApplicationContext()).stopNotifWidgetAlarm();
            PrayerTimeWidget prayerTimeWidget = new PrayerTimeWidget();
            prayerTimeWidget.updateWidgets(context);

        }

        // Checked separately from the first group, so enabling only the 4x4 clock widget skips the
        // notification path and runs just this block.
        if (settingsInfo.getHome2x2WidgetStatus() || settingsInfo.getHome2x4WidgetStatus() || settingsInfo.getClock2x2WidgetStatus() || settingsInfo.getClock4x4WidgetStatus() || settingsInfo.getArabianClock2x2WidgetStatus() || settingsInfo.getArabianClock4x4WidgetStatus()) {

            // As in the first group, the matching alarm is stopped before the widgets are updated.
            new AppWidgetAlarm(getApplicationContext()).stopHomeWidgetAlarm();
            BasePrayerTimeWidget prayerTimeWidget = new BasePrayerTimeWidget();
            prayerTimeWidget.updateWidgets(getApplicationContext());

        }

        // Success is returned whichever branches ran, including when neither did.
        return Result.success();
    }

    private void writeToFile() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
        String today = dateFormat.format(date);

        String oldData = readFile();

        if (oldData == null) oldData = "";

        String finalData = oldData + "\n" + today;

        writeFile(finalData);
    }

    private String readFile() {
        String mPath = context.getExternalFilesDir("") + "/iQibla/widget-worker-log.txt";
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

            File file = new File(dir, "widget-worker-log.txt");
            FileWriter myFileWriter = new FileWriter(file);
            myFileWriter.append(data);
            myFileWriter.flush();
            myFileWriter.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
