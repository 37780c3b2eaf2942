/*
 * Schedules up to twenty days of prayer-time notifications through AlarmManager. Each one is a
 * broadcast to NotificationPublisher that carries a prebuilt Notification. Both public
 * setNewAlarms entry points check an enable flag and then share createAlarms. That method walks
 * the prayer list from today's entry, shifts each enabled slot's time by its reminder offset,
 * builds localized text and a notification tied to the chosen sound, and schedules it under an
 * integer id made from the date and slot number. deleteOldAlarms recomputes the same ids from
 * today onward and cancels them, so callers clear before rescheduling.
 */
package co.raldevex.qiblacompass.tool;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import co.raldevex.qiblacompass.NotificationPublisher;
import co.raldevex.qiblacompass.PrayerTimeActivity;
import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.PrayerTimeElement;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrayerTimeAlarmManager {

    /**
     * Number of days, counted from today's list entry, that createAlarms schedules and
     * deleteOldAlarms cancels; both loops rely on this one count so every id that was set can
     * later be cancelled.
     */
    private final int SETTED_ALARM_DAY_COUNT = 20;
    /**
     * Prefix of the notification channel id; getNotification appends the clamped sound index, so
     * each sound choice gets its own channel.
     */
    public static String CHANNEL_ID="iqibla_channel_";
    public static String CHANNEL_NAME="iQibla Channel";

    private SettingsInfo settingsInfo;
    private PermissionsInfo permissionsInfo;
    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;

    // the confirmation dialog is only shown while this is true
    private boolean isAppRunning;


    /**
     * Reads the settings and permissions singletons and the analytics instance once; isAppRunning
     * starts true, so the confirmation dialog can appear until setAppRunning(false) is called.
     */
    public PrayerTimeAlarmManager(Context context)
    {
        this.context=context;
        settingsInfo = SettingsInfo.getInstance(context);
        permissionsInfo=PermissionsInfo.getInstance();
        isAppRunning=true;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }


    public boolean isAppRunning() {
        return isAppRunning;
    }

    public void setAppRunning(boolean appRunning) {
        isAppRunning = appRunning;
    }

    /**
     * Entry point that honours the current permissions: scheduling is skipped when the enable flag
     * is 0 or the remove flag is 1, before any user setting is checked.
     */
    public void setNewAlarms(List<PrayerTimeElement> prayerTimeList, String locationName, boolean isShowSettingsMessage)
    {
        // eğer namaz vakti alarmları remote konfig tarafından durdurulmuşsa create alarms metodunu çalıştırma
        if(permissionsInfo.getEnablePrayerTimesAlarms()==0 || permissionsInfo.getRemoveAllPrayerTimesAlarms()==1) {
            return;
        }

        createAlarms(prayerTimeList,locationName,isShowSettingsMessage);
    }


    /**
     * Reads the stored enablePrayerTimesAlarms_android2 preference instead; its default of 0 means
     * a missing value blocks scheduling exactly like an explicit 0.
     */
    public void setNewAlarmsFromSavedFirebasePermission(List<PrayerTimeElement> prayerTimeList, String locationName, boolean isShowSettingsMessage)
    {
        int firebaseSavedPermission=SavedDatas.loadFromPreferences(this.context,"enablePrayerTimesAlarms_android2",0);
        if(firebaseSavedPermission==0) { return; }

        createAlarms(prayerTimeList,locationName,isShowSettingsMessage);
    }

    /**
     * Returns without scheduling when the main alarm switch is off or the list is null or empty.
     * Otherwise it schedules each enabled slot for up to SETTED_ALARM_DAY_COUNT days. The setup
     * date, analytics event and optional dialog follow only if at least one alarm was set, and a
     * separate event is logged when the slot 1 scheduling call returned false.
     */
    private void createAlarms(List<PrayerTimeElement> prayerTimeList, String locationName, boolean isShowSettingsMessage)
    {
        if(!this.settingsInfo.getPrayerMainAlarmStatus() || prayerTimeList==null || prayerTimeList.size() == 0) {
            return;
        }

        boolean isAlarmSetted = false;
        boolean isThrowException = false;
        // Parses the entry's date joined with a slot time, so entries must hold dd.MM.yyyy dates
        // and HH:mm times; anything else throws ParseException and only that slot for that day is
        // skipped.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", java.util.Locale.ENGLISH);
        SimpleDateFormat uniqIdDateFormat=generalDateFormat;
        String locationNameUpperCase = locationName;
        if(locationName != null) {
            // Uppercasing with the Turkish locale maps a lowercase dotted i to the dotted capital
            // İ rather than plain I.
            locationNameUpperCase = locationName.toUpperCase(new java.util.Locale("tr","TR"));
        }

        Calendar calendar = Calendar.getInstance();
        // Zeroing seconds and milliseconds lets an alarm in the current minute compare equal to
        // now, so it is still scheduled.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date alarmTime;
        Date alarmNowDate = calendar.getTime();


        // find current date (the date, which refresh operation is being done)
        int currentDatePrayerTimeObjIdx = prayerTimeList.size();
        // Today in dd.MM.yyyy via generalDateFormat, matched against each entry's getDate()
        // string; the same value is later stored as the setup date.
        String thisDate = uniqIdDateFormat.format(alarmNowDate);
        for(int idx=0; idx < prayerTimeList.size(); idx++) {
            if(!thisDate.equals(prayerTimeList.get(idx).getDate())) {
                continue;
            } else {
                currentDatePrayerTimeObjIdx = idx;
                break;
            }
        }


        int dayCounter;
        for(int i=currentDatePrayerTimeObjIdx; i < prayerTimeList.size(); i++)
        {
            // increase one day as i increase
            dayCounter = i - currentDatePrayerTimeObjIdx;


            PrayerTimeElement prayerTimeHour = prayerTimeList.get(i);
            String lastDate = prayerTimeHour.getDate();
            // Reverses the dd.MM.yyyy parts into yyyyMMdd, the same form deleteOldAlarms formats,
            // so the ids it cancels match the ids set here.
            String idDatePart = getDateAsId(lastDate);

            // Slots 1 to 5 read getTime1, getTime3, getTime4, getTime5 and getTime6 in that order,
            // each with its own switch, reminder offset in minutes and id suffix.
            if(settingsInfo.getPrayerAlarm1Status()) {
                String sTime1BomadanSonraFaceSabah = prayerTimeHour.getTime1();
                int iTime1AlarmNotif = settingsInfo.getPrayerNotif1AlarmTime();
                try {
                    Date date1Obj = sdf.parse(lastDate + " " + sTime1BomadanSonraFaceSabah);
                    // Example: time 05:30 with offset 15 fires at 05:15 on that date; a time
                    // starting with 00 is first moved a day forward by checkAlarmNotifTime.
                    alarmTime = checkAlarmNotifTime(date1Obj, sTime1BomadanSonraFaceSabah, iTime1AlarmNotif);
                    if(alarmTime != null) {
                        // A past alarm is only skipped; later slots and days are still processed.
                        if(alarmTime.compareTo(alarmNowDate)>=0){
                            boolean isScheduled = scheduleNotification(getNotification(1,getNotificationHeaderText(), getNotificationMessage(1, locationNameUpperCase), alarmTime), alarmTime, getNotificationId(idDatePart,1));
                            if(isScheduled) { isAlarmSetted = true; }
                            else { isThrowException=true; }
                        }
                    }
                } catch (ParseException e) {
                    // unparsable time, this alarm is skipped
                }
            }

            if(settingsInfo.getPrayerAlarm2Status()) {
                String sTime2Gunes =  prayerTimeHour.getTime3();
                int iTime2AlarmNotif = settingsInfo.getPrayerNotif2AlarmTime();
                try {
                    Date date2Obj = sdf.parse(lastDate + " " + sTime2Gunes);
                    alarmTime = checkAlarmNotifTime(date2Obj, sTime2Gunes, iTime2AlarmNotif);
                    if(alarmTime != null) {
                        if(alarmTime.compareTo(alarmNowDate)>=0) {
                            if(scheduleNotification(getNotification(2,getNotificationHeaderText(), getNotificationMessage(2, locationNameUpperCase), alarmTime), alarmTime, getNotificationId(idDatePart,2))) {
                                isAlarmSetted = true;
                            }
                        }
                    }
                } catch (ParseException e) {
                    // unparsable time, this alarm is skipped
                }
            }

            if(settingsInfo.getPrayerAlarm3Status()) {
                String sTime3OglenFaceSabah = prayerTimeHour.getTime4();
                int iTime3AlarmNotif = settingsInfo.getPrayerNotif3AlarmTime();
                try {
                    Date date3Obj = sdf.parse(lastDate + " " + sTime3OglenFaceSabah);
                    alarmTime = checkAlarmNotifTime(date3Obj, sTime3OglenFaceSabah, iTime3AlarmNotif);
                    if(alarmTime != null) {
                        if(alarmTime.compareTo(alarmNowDate)>=0){
                            if(scheduleNotification(getNotification(3,getNotificationHeaderText(), getNotificationMessage(3, locationNameUpperCase), alarmTime), alarmTime, getNotificationId(idDatePart,3))) {
                                isAlarmSetted = true;
                            }
                        }
                    }
                } catch (ParseException e) {
                    // unparsable time, this alarm is skipped
                }
            }

            if(settingsInfo.getPrayerAlarm4Status()) {
                String sTime4AkseamFaceSabah = prayerTimeHour.getTime5();
                int iTime4AlarmNotif = settingsInfo.getPrayerNotif4AlarmTime();
                try {
                    Date date4Obj = sdf.parse(lastDate + " " +sTime4AkseamFaceSabah);
                    alarmTime = checkAlarmNotifTime(date4Obj, sTime4AkseamFaceSabah, iTime4AlarmNotif);
                    if(alarmTime != null) {
                        if(alarmTime.compareTo(alarmNowDate)>=0){
                            if(scheduleNotification(getNotification(4,getNotificationHeaderText(), getNotificationMessage(4, locationNameUpperCase), alarmTime), alarmTime, getNotificationId(idDatePart,4))) {
                                isAlarmSetted = true;
                            }
                        }
                    }
                } catch (ParseException e) {
                    // unparsable time, this alarm is skipped
                }
            }

            if(settingsInfo.getPrayerAlarm5Status()) {
                String sTime5AksamFaceSabah = prayerTimeHour.getTime6();
                int iTime5AlarmNotif = settingsInfo.getPrayerNotif5AlarmTime();
                try {
                    Date date5Obj = sdf.parse(lastDate + " " +sTime5AksamFaceSabah);
                    alarmTime = checkAlarmNotifTime(date5Obj, sTime5AksamFaceSabah, iTime5AlarmNotif);
                    if(alarmTime != null) {
                        if(alarmTime.compareTo(alarmNowDate)>=0){
                            if(scheduleNotification(getNotification(5,getNotificationHeaderText(), getNotificationMessage(5, locationNameUpperCase), alarmTime), alarmTime, getNotificationId(idDatePart,5))) {
                                isAlarmSetted = true;
                            }
                        }
                    }
                } catch (ParseException e) {
                    // unparsable time, this alarm is skipped
                }
            }

            Log.e("TimesSchedule","Date:"+prayerTimeHour.getDate()+" scheduled");
            // schedule at most SETTED_ALARM_DAY_COUNT days
            if(dayCounter >= (SETTED_ALARM_DAY_COUNT-1))  { break; }
        }


        // Logged once per call, however many slot 1 scheduling calls failed.
        if(isThrowException) { createFirebaseEventForBroadcastException(); }

        // Nothing is recorded and no dialog appears when no alarm was set, e.g. every remaining
        // time is already past or every slot is switched off.
        if(!isAlarmSetted) { return; }


        // Stores today's date, not the last scheduled day; deleteOldAlarms resets it to null.
        settingsInfo.setLastPrayerTimeAlarmSetupDate(thisDate);
        createPrayerTimesAlarmSetupFirebaseEvent();

        // The dialog also requires isAppRunning, checked inside showAlarmSettedMessage.
        if(isShowSettingsMessage) {
            showAlarmSettedMessage();
        }

    }


    /**
     * Only language index 1 gets a title prefix; every other index yields an empty title.
     */
    private String getNotificationHeaderText() {
        int languageId = settingsInfo.getSelectedLanguageIndex();
        if(languageId==1) { return "Diyanet:"; }
        else { return "";}
    }


    /**
     * The prayer name comes from the slot's header string array indexed by language index, so each
     * array needs an entry for every index in use. A positive offset adds a countdown phrase. An
     * alarmNo outside 1 to 5 leaves the name empty and the offset at 0.
     */
    private String getNotificationMessage(int alarmNo, String addr) {
        int languageId = settingsInfo.getSelectedLanguageIndex();
        Resources resources = context.getResources();

        int timeStampOffset = 0;
        String addText = "";
        if(alarmNo == 1) {
            addText = resources.getStringArray(R.array.salaat_header_col_2)[languageId];
            timeStampOffset=settingsInfo.getPrayerNotif1AlarmTime();
        }
        else if(alarmNo == 2){
            addText = resources.getStringArray(R.array.salaat_header_col_3)[languageId];
            timeStampOffset=settingsInfo.getPrayerNotif2AlarmTime();
        }
        else if(alarmNo == 3){
            addText = resources.getStringArray(R.array.salaat_header_col_4)[languageId];
            timeStampOffset=settingsInfo.getPrayerNotif3AlarmTime();
        }
        else if(alarmNo == 4){
            addText = resources.getStringArray(R.array.salaat_header_col_5)[languageId];
            timeStampOffset=settingsInfo.getPrayerNotif4AlarmTime();
        }
        else if(alarmNo == 5){
            addText = resources.getStringArray(R.array.salaat_header_col_6)[languageId];
            timeStampOffset=settingsInfo.getPrayerNotif5AlarmTime();
        }

        String notifMsg = "";
        switch(languageId) {
            case 1:
                // With the Ramadan flag set, slot 1 gets a Sahur suffix and slot 4's name is
                // replaced outright.
                if(permissionsInfo.getAdaptToRamadan()==1) {
                    if(alarmNo==1) {
                        addText=addText + " (Sahur)";
                    }
                    else if(alarmNo==4) {
                        addText="İftar";
                    }
                }

                notifMsg = addr + " için " + addText + " Vakti";
                // Exactly 60 minutes uses an hour wording; other positive offsets are given in
                // minutes, and 0 adds no countdown.
                if(timeStampOffset==60) { // 1 saat öncesi için
                    notifMsg = notifMsg + "ne 1 saat kaldı";
                }
                else if(timeStampOffset>0) {
                    notifMsg = notifMsg + "ne " + timeStampOffset + " dk kaldı";
                }
                break;

            case 2:
                notifMsg = addText + " pour " + addr;
                if(timeStampOffset>0) {
                    notifMsg = notifMsg + " dans " + timeStampOffset + " minutes.";
                }
                break;

            case 3:
                notifMsg = addr + " üçün " + addText + " namazı vaxtı..";
                if(timeStampOffset>0) {
                    notifMsg = notifMsg + " " + timeStampOffset + " dəqiqə içində";
                }
                break;

            case 4:
                notifMsg = addText + " vremena za " + addr;
                if(timeStampOffset>0) {
                    notifMsg = notifMsg + " za " + timeStampOffset + "minuta";
                }
                break;

            case 5:
                notifMsg = addText + " время для " + addr;
                if(timeStampOffset>0) {
                    notifMsg = notifMsg + " через " + timeStampOffset + " минут";
                }
                break;

            case 6:
                notifMsg =addr + " ل " + addText  + "وقت ";
                if(timeStampOffset>0) {
                    // Here the countdown goes before the message rather than after it, with the
                    // offset written in Arabic-Indic digits; e.g. 15 becomes the digit for one
                    // followed by the digit for five.
                    notifMsg = " دقائق " + getArabianNumberText(timeStampOffset) + " في " + notifMsg;
                }
                break;

            default:
                // Any language index without its own case, including 0, uses this wording.
                notifMsg = addText + " time for " + addr;
                if(timeStampOffset>0) {
                    notifMsg = notifMsg + " in " + timeStampOffset + " minutes.";
                }
                break;
        }

        return notifMsg;
    }


    /**
     * Splits on literal dots and joins the parts in reverse, so a dd.MM.yyyy string becomes
     * yyyyMMdd; null gives an empty string and a string without dots comes back unchanged.
     */
    private String getDateAsId(String timeStamp) {
        String dateAsId="";
        if(timeStamp != null) {
            String[] sDateArr = timeStamp.split("\\.");
            for(int i=(sDateArr.length-1);i>=0; i--) {
                dateAsId+=sDateArr[i];
            }
        }
        return dateAsId;
    }


    /**
     * Cancels every id createAlarms could have set for today and the next 19 days, slots 1 to 5,
     * then clears the recorded setup date. AlarmManager matches on request code and an equal
     * intent, ignoring extras, so an intent that only names NotificationPublisher finds the
     * scheduled alarms.
     */
    public void deleteOldAlarms() {
        AlarmManager alarmManager = (AlarmManager)this.context.getSystemService(this.context.ALARM_SERVICE);
        Intent intent = new Intent(this.context, NotificationPublisher.class);
        Calendar calendar = Calendar.getInstance();
        // Same yyyyMMdd form that getDateAsId produces from list dates.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", java.util.Locale.ENGLISH);

        String dateAsId;
        PendingIntent pendingIntent;
        for(int i=0; i<SETTED_ALARM_DAY_COUNT; i++) {
            Date currentDate = calendar.getTime();

            dateAsId = sdf.format(currentDate);
            for(int j=1; j<=5; j++) {
                int cancelAlarmIdentifer = getNotificationId(dateAsId, j);
                pendingIntent = PendingIntent.getBroadcast(this.context, cancelAlarmIdentifer, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingIntent);
            }
            calendar.add(Calendar.DATE, 1);
        }
        settingsInfo.setLastPrayerTimeAlarmSetupDate(null);
    }


    /**
     * The request code is the alarm id, so scheduling the same date and slot again replaces the
     * earlier alarm, and FLAG_UPDATE_CURRENT swaps in the new notification extras. Returns false
     * if any step throws and true otherwise.
     */
    private boolean scheduleNotification (Notification notification, Date alarmDate, int alarmIdentifier) {
        Intent notificationIntent = new Intent(this.context, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, alarmIdentifier);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        notificationIntent.setFlags(0);
        PendingIntent pendingIntent;
        try {
            pendingIntent = PendingIntent.getBroadcast(this.context.getApplicationContext(), alarmIdentifier, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
            AlarmManager alarmManager=(AlarmManager)this.context.getSystemService(this.context.ALARM_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                // setAlarmClock fires at the exact wall-clock time; the same PendingIntent also
                // serves as the AlarmClockInfo show intent.
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmDate.getTime(), pendingIntent), pendingIntent);
            }
            else {
                // Older versions use a wall-clock alarm that wakes the device.
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmDate.getTime(), pendingIntent);
            }

        }
        catch (Exception e) {
            // scheduling failed
            return false;
        }
        Log.e("Schedule", "Alarm has been scheduled: " + alarmIdentifier);
        return true;
    }


    /**
     * Relative variant: fires timeStamp milliseconds from now on the elapsed-realtime clock, using
     * fixed request code 0 and notification id 1, so each call replaces the previous one.
     */
    private void scheduleNotification(Notification notification, int timeStamp) {

        Intent notificationIntent = new Intent(this.context, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long futureInMillis = SystemClock.elapsedRealtime() + timeStamp;
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);

    }
    /**
     * Appends the slot digit to the date id: eight digits of yyyyMMdd plus one gives a nine-digit
     * number, below the int maximum of 2147483647.
     */
    private int getNotificationId(String dateId, int slotId) {
        String alarmIdentifier = dateId + slotId;
        return Integer.parseInt(alarmIdentifier);
    }

    /**
     * Takes the slot's sound selection and clamps it to the range 1 to list length. Index 1 uses
     * the system default notification sound; any other index uses the raw resource at index-1 in
     * PrayerTimeActivity.prayerAlarmSoundList. On API 26 and above, NotificationChannelManager
     * receives the sound and the zero-based index for the channel named with that same index.
     */
    private Notification getNotification(int alarmNo, String title, String content, Date triggerTime) {
        Resources resources = context.getResources();
        int selectedSoundRawFileIndex;
        switch(alarmNo) {
            case 1:
                selectedSoundRawFileIndex = this.settingsInfo.getPrayerAlarm1SoundSelection();
                break;
            case 2:
                selectedSoundRawFileIndex = this.settingsInfo.getPrayerAlarm2SoundSelection();
                break;
            case 3:
                selectedSoundRawFileIndex = this.settingsInfo.getPrayerAlarm3SoundSelection();
                break;
            case 4:
                selectedSoundRawFileIndex = this.settingsInfo.getPrayerAlarm4SoundSelection();
                break;
            case 5:
                selectedSoundRawFileIndex = this.settingsInfo.getPrayerAlarm5SoundSelection();
                break;
            default:
                selectedSoundRawFileIndex = 1;
                break;
        }

        // Example: a selection of 9 against a 6-entry list becomes 6, and 0 or a negative value
        // becomes 1.
        if(selectedSoundRawFileIndex > PrayerTimeActivity.prayerAlarmSoundList.length) { selectedSoundRawFileIndex = PrayerTimeActivity.prayerAlarmSoundList.length; }
        if(selectedSoundRawFileIndex <= 0) { selectedSoundRawFileIndex=1; }

        Uri sound = null;
        if(selectedSoundRawFileIndex==1) {
            sound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        else {
            int selectedSoundRawFileId = PrayerTimeActivity.prayerAlarmSoundList[selectedSoundRawFileIndex-1];
            // android.resource URI built from the resource's entry name under the raw folder.
            sound = Uri.parse("android.resource://" + this.context.getPackageName() + "/" + "raw" + "/" + resources.getResourceEntryName(selectedSoundRawFileId));
           }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, this.CHANNEL_ID+selectedSoundRawFileIndex)
                .setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher_round))
                .setSmallIcon(R.mipmap.ic_notif_small)
                .setSound(sound);



        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannelManager notificationChannelManager=NotificationChannelManager.getInstance();
            notificationChannelManager.setNotificationChannel(context, sound, (selectedSoundRawFileIndex-1));
        }



        // Shows the alarm time as the notification timestamp instead of the build time.
        if(triggerTime != null) {
            mBuilder.setWhen(triggerTime.getTime());
        }

        return mBuilder.build();
    }


    private void createPrayerTimesAlarmSetupFirebaseEvent() {
        if(mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "prayer_time_alarms_setup");
            mFirebaseAnalytics.logEvent("prayer_time_alarms_setup", bundle);
        }
    }

    /**
     * Returns before building anything when isAppRunning is false; otherwise it picks text by
     * language index and shows a dialog whose only button dismisses it. An AlertDialog needs an
     * Activity context, so this works only when the manager was created with one.
     */
    private void showAlarmSettedMessage() {
        int languageIndex = settingsInfo.getSelectedLanguageIndex();

        // uygulama kapalıyken _içinde bulunulmuyorken çık
        if(!isAppRunning) { return; }

        String message = "";
        String okBtnText="";
        switch(languageIndex) {
            case 1:
                message = "Bildirimleriniz Ayarlandı!";
                okBtnText="Tamam";
                break;
            case 2:
                message = "Des notifications ont été définies!";
                okBtnText="D'accord";
                break;
            case 3:
                message = "Vaxt bildirişlər quruldu.";
                okBtnText="Tamam";
                break;
            case 4:
                message = "Obavijest je osnovana!";
                okBtnText="U redu";
                break;
            case 5:
                message = "Уведомления настроены!";
                okBtnText="хорошо";
                break;
            case 6:
                message = "تم تعيين الإشعارات!";
                okBtnText="حسنا";
                break;
            default:
                message = "Notifications have been set!";
                okBtnText="OK";
                break;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this.context).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,okBtnText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();

    }


    /**
     * A time string starting with 00 counts as after midnight and is moved one day forward, then a
     * positive offset is subtracted in minutes. Example: 00:20 with offset 30 on day D becomes D+1
     * 00:20, then D 23:50. With offset 0 and no 00 prefix, the parsed date is returned unchanged.
     */
    private Date checkAlarmNotifTime(Date prayerTimeDate, String timeAsStr, int timeStamp) {
        boolean isTimeZero = timeAsStr != null && timeAsStr.startsWith("00");
        if(timeStamp > 0 || isTimeZero)  {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(prayerTimeDate);

            if(isTimeZero) { calendar.add(Calendar.DATE, 1); }
            if(timeStamp > 0) { calendar.add(Calendar.MINUTE, (timeStamp*-1)); }
            return calendar.getTime();
        } else {
            return prayerTimeDate;
        }

    }


    /**
     * Arabic-Indic digit string for a non-negative number; negative input yields an empty string.
     */
    public String getArabianNumberText(int number) {
        return convertNumberToArabianOrPersianText(number, 0);
    }
    public String getPersianNumberText(int number) {
        return convertNumberToArabianOrPersianText(number, 1);
    }


    // 0: arabic, 1: persian
    private String convertNumberToArabianOrPersianText(int number, int languageType) {
        return getDifferentNumberChar(number, languageType);
    }

    /**
     * Recursive: keeps the last decimal digit, converts the higher digits first and puts them in
     * front, so 305 yields the symbols for 3, 0 and 5 in that order. Zero yields the zero symbol
     * and negatives an empty string. languageType 1 picks the Persian table and any other value
     * the Arabic one.
     */
    private String getDifferentNumberChar(int partialNumber, int languageType) {
        String convertedText;
        if(partialNumber >= 0)  {
            int digit = partialNumber % 10;
            if(languageType == 1) {
                convertedText=persianNumbers[digit];
            }
            else {
                convertedText=arabianNumbers[digit];
            }
            partialNumber /= 10;

            if(partialNumber > 0)  {
                convertedText = getDifferentNumberChar(partialNumber, languageType) + convertedText;
            }
        }  else {
            convertedText = "";
        }
        return convertedText;
    }
    /**
     * Both tables are indexed by decimal digit, 0 to 9.
     */
    private String[] arabianNumbers = {"٠","١","٢","٣","٤","٥","٦","٧","٨","٩"};
    private String[] persianNumbers = {"۰","۱","۲","۳","۴","۵","۶","۷","۸","۹"};
    /**
     * Initialized before the constructor body runs; createAlarms reuses it to format today's date
     * in the same dd.MM.yyyy form as list entries.
     */
    private SimpleDateFormat generalDateFormat = new SimpleDateFormat("dd.MM.yyyy", java.util.Locale.ENGLISH);


    /**
     * Logged only when the slot 1 scheduling call returned false during createAlarms.
     */
    private void createFirebaseEventForBroadcastException() {
        if(mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "prayer_notif_broadcast_exception");
            mFirebaseAnalytics.logEvent("prayer_notif_broadcast_exception", bundle);
        }
    }



}
