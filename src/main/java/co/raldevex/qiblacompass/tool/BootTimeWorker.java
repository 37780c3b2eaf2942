/*
 * Background work that detects a device restart since the app was last opened and, in that case,
 * rebuilds the prayer-time alarms and the active widgets. doWork loads SettingsInfo and runs
 * checkBootTime, then reports success whatever the check found. The file helpers add a timestamped
 * result to a log file under the app's external files directory.
 */
package co.raldevex.qiblacompass.tool;

import android.content.Context;
import android.os.SystemClock;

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

public class BootTimeWorker extends Worker {

    private SettingsInfo settingsInfo;
    private Context context;

    public BootTimeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        settingsInfo=SettingsInfo.getInstance(context);
        checkBootTime();
        return Result.success();
    }

    /**
     * Boot time is the wall-clock time now minus the time since boot. Example: now 1,000,000 ms
     * and elapsedRealtime 200,000 ms put the boot at 800,000; a last-open time of 700,000 is
     * earlier, so alarms and widgets are rebuilt, while a stored 0 skips the refresh.
     */
    private String checkBootTime(){
        long appLastOpenedTime=settingsInfo.getAppLastOpenedTime();
        long currentTimeMillis=System.currentTimeMillis();
        long bootTime=currentTimeMillis-SystemClock.elapsedRealtime();

        String ret="";
        if(appLastOpenedTime > 0 && appLastOpenedTime < bootTime){
            //Remake prayer time alarms if need
            new PrayerTimeAlarmRefresher(context).refreshPrayerTimeAlarms();

            if (settingsInfo.getHomeWidgetStatus()
                    || settingsInfo.getNotificationWidgetStatus()) {
                new AppWidgetAlarm(getApplicationContext()).stopNotifWidgetAlarm();
                new PrayerTimeWidget().updateWidgets(getApplicationContext());

            }
            if (settingsInfo.getHome2x2WidgetStatus()
                    || settingsInfo.getHome2x4WidgetStatus()) {
                new AppWidgetAlarm(getApplicationContext()).stopHomeWidgetAlarm();
                new BasePrayerTimeWidget().updateWidgets(getApplicationContext());

            }
            ret="Updated..";
        }
        else{
            ret="Not-updated!";
        }

        return ret;
    }

    /**
     * FileWriter overwrites the file, so the old log is read first and the new entry is added to
     * it before everything is written back.
     */
    private void writeToFile(String ret){
        Date d= Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
        String strDate = dateFormat.format(d);

        String text=readFile();
        if(text==null)
            text="";
        text+="\n"+strDate+"\n"+ret;

        writeFile(text);

    }

    private String readFile(){
        File file = new File(context.getExternalFilesDir("") + "/iQibla/boot-worker-log.txt");

        String ret = "";
        try {
            FileInputStream inputStream = new FileInputStream(file);
            // The buffer is sized from available(); a missing or unreadable file is caught and
            // yields null.
            byte[] buffer = new byte[inputStream.available()];
            while (inputStream.read(buffer) != -1)
                ret = new String(buffer);
            inputStream.close();
        } catch (IOException e) {}

        return "".equals(ret)? null: ret;

    }

    private  void writeFile(String text){
        String extPath=context.getExternalFilesDir("")+"/iQibla";
        try{
            File root = new File(extPath);

            // Creates the iQibla folder on first use.
            if(!root.exists()){
                root.mkdirs();
            }
            File gpxfile = new File(root, "boot-worker-log.txt");
            FileWriter fileWriter = new FileWriter(gpxfile);
            fileWriter.append(text);
            fileWriter.flush();
            fileWriter.close();
        }
        catch(IOException e){
            e.printStackTrace();
        }

    }
}
