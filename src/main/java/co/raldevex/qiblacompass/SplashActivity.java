/*
 * Runs the launch screen: it reads which page a notification asked for, migrates old alarm
 * settings, schedules the periodic background workers and picks the UI language, then plays an
 * icon animation before handing off to MainActivity. onCreate does all the one-time setup, and
 * onStart checks the network; when connected, onStart starts the animation and an AsyncTask that
 * loads hard-coded defaults and starts Firebase Realtime Database and Remote Config reads. Those
 * reads finish asynchronously and write into the inherited permissionsInfo and settingsInfo
 * objects and into a few public static fields. The animation ends with a 2-second timer that opens
 * MainActivity once, passing the notification page and index as extras, and then finishes this
 * activity.
 */
package co.raldevex.qiblacompass;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import co.raldevex.qiblacompass.model.DistributeType;
import co.raldevex.qiblacompass.tool.BootTimeWorker;
import co.raldevex.qiblacompass.tool.DefaultExceptionHandler;
import co.raldevex.qiblacompass.tool.FirebaseUserPropertyKeys;
import co.raldevex.qiblacompass.tool.NotificationChannelManager;
import co.raldevex.qiblacompass.tool.PrayerTimeAlarmRefresher;
import co.raldevex.qiblacompass.tool.PrayerTimeAlarmWorker;
import co.raldevex.qiblacompass.tool.PrayerTimeWidgetWorker;
import co.raldevex.qiblacompass.tool.RemoteConfigKeys;
import co.raldevex.qiblacompass.tool.SavedDatas;
import co.raldevex.qiblacompass.tool.StartUpActionManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Relies on the BaseActivity members settingsInfo, permissionsInfo, commonFunctions,
 * mFirebaseAnalytics, backgroundImageArray, languageTagList and intersThread, which onCreate and
 * the helpers below use directly.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Request code for the notification permission prompt in onCreate; onRequestPermissionsResult
     * compares against it before updating the widget alarms.
     */
    private final int NOTIFICATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Written from the Realtime Database callback in readMaarifFlagFromFirebaseDatabase, so it
     * keeps its previous value until that single read returns, and is set to false at once when
     * the language or distribution type rules the read out.
     */
    public static boolean MAARIF_EXTERNAL_STORY_AVAILABLE;
    /**
     * Set in readMaarifFlagFromFirebaseDatabase to the database path segment for the chosen
     * language; it is left as an empty string for language indexes outside 0 to 6.
     */
    public static String MAARIF_EXTERNAL_STORY_LANG_TAG;
    /**
     * Filled from the main container's size in openMainActivity; it can read 0 if the container
     * has not been laid out, in which case a delayed re-read follows one second later.
     */
    public static int MAIN_CONTAINER_HEIGHT;
    public static int MAIN_CONTAINER_WIDTH;
    /**
     * Intent extra key whose string value names the target page when the app is launched from a
     * notification; onCreate trims it and compares it against the fixed page tags.
     */
    public static String NOTIFFICATION_DIRECTING_PAGE_KEY = "DirectingPage";
    /**
     * Used as a tag value, not a key: a directing-page value equal to this string selects the
     * QuizShow page in onCreate.
     */
    public static String NOTIFFICATION_QUIZ_PAGE_KEY = "Yarisma";
    /**
     * Extra key on the MainActivity intent carrying the parsed Indexer number; openMainActivity
     * only adds it when that number is greater than zero.
     */
    public static String NOTIFICATION_INDEX_KEY = "notificationIndexData";
    /**
     * Extra key on the MainActivity intent carrying NotificationPageType.getValue() for the page
     * chosen by the notification.
     */
    public static String NOTIFICATION_PAGE_TYPE_KEY = "notificationPageType";

    /**
     * The loading bar's width is animated up to the measured width of the empty bar, so the empty
     * bar acts as the track.
     */
    private LinearLayout lyt_anim_background, lyt_icons_background, lyt_loading_bar, lyt_loading_bar_empty;
    private FrameLayout lyt_main_container, lyt_icon_container, lyt_anim_objects_container;
    /**
     * Holds the 14 icons created in createImages; index 4 is placed inside its own wrapper
     * FrameLayout instead of directly in the icon container.
     */
    private ImageView[] animationImages;

    /**
     * Both arrays are indexed by languageIndex in checkNetworkConnection, so each needs an entry
     * for every index findLocale can choose, up to 29.
     */
    private String[] connectionAlertList, connectionAlertTitleList;

    /**
     * isActivityStopped is set in onStop and checked by the background task before it starts
     * fetching; isMainActivityOpened stops a second MainActivity launch; useSavedRemoteConfigs
     * chooses saved-preference defaults over fixed zeros; showLoadingBar is cleared by changeTheme
     * for themes 2 and 4.
     */
    private boolean isActivityStopped = false, isMainActivityOpened = false, useSavedRemoteConfigs = true, showLoadingBar = true;

    /**
     * Set by findLocale during onCreate and read in onStart by checkNetworkConnection, so
     * findLocale has to run first.
     */
    private int languageIndex;

    /**
     * Stays null when the app was not opened from a recognised notification; openMainActivity then
     * adds no page extras.
     */
    private NotificationPageType notificationPageType;
    /**
     * Only filled for the Khutbah, Quran and Dua tags; it stays 0 otherwise, and 0 or a failed
     * parse means no index extra is sent.
     */
    private int notificationIndexData;

    /**
     * Read once in onCreate; the Realtime Database reads for settings and the Maarif flag only run
     * when it equals GOOGLE_SERVICES.
     */
    private DistributeType availableService;
    private FirebaseRemoteConfig remoteConfig;

    private StartUpActionManager startUpActionManager;

    /**
     * Each constant carries a fixed int that is sent to MainActivity as an extra; the enum's
     * ordinal matches that int, but the code passes the explicit value.
     */
    public enum NotificationPageType {
        Undefined(0),
        Daily(1),
        Sermon(2),
        Maarif(3),
        LiveKaaba(4),
        Quran(5),
        Names(6),
        Dhikr(7),
        Store(8),
        QuizShow(9),
        Dictionary(10),
        Dua(11);

        private int value;

        private NotificationPageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Converts a stored int back to a page type; any value outside 1 to 11 maps to Undefined,
         * e.g. 5 gives Quran while 0 or 42 give Undefined.
         */
        public static NotificationPageType getEnum(int value) {
            NotificationPageType result;

            switch (value) {
                case 1:
                    result = NotificationPageType.Daily;
                    break;
                case 2:
                    result = NotificationPageType.Sermon;
                    break;
                case 3:
                    result = NotificationPageType.Maarif;
                    break;
                case 4:
                    result = NotificationPageType.LiveKaaba;
                    break;
                case 5:
                    result = NotificationPageType.Quran;
                    break;
                case 6:
                    result = NotificationPageType.Names;
                    break;
                case 7:
                    result = NotificationPageType.Dhikr;
                    break;
                case 8:
                    result = NotificationPageType.Store;
                    break;
                case 9:
                    result = NotificationPageType.QuizShow;
                    break;
                case 10:
                    result = NotificationPageType.Dictionary;
                    break;
                case 11:
                    result = NotificationPageType.Dua;
                    break;
                default:
                    result = NotificationPageType.Undefined;
                    break;
            }

            return result;
        }
    }

    /**
     * Runs getRemoteConfigValues off the main thread; the Firebase calls it makes only start
     * listeners, and their results arrive later through callbacks.
     */
    class RemoteConfigReceiverTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            // Skips all the fetching when onStop has already run, for example when the user left
            // during the network check.
            if (!isActivityStopped) {
                getRemoteConfigValues();
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Replaces the process-wide default handler, so uncaught exceptions on any thread without
        // its own handler go to DefaultExceptionHandler from this point on.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));

        // Cleared on each creation so a relaunch without notification extras does not reuse an old
        // target page.
        notificationPageType = null;
        if (getIntent().getExtras() != null) {
            //Get the notification data if the app is opened with a notification
            String directingPageTag = getIntent().getStringExtra(NOTIFFICATION_DIRECTING_PAGE_KEY);
            if (directingPageTag != null) {
                // Trimmed, but the comparisons below are exact and case-sensitive, so " Daily "
                // matches while "daily" leaves the type null.
                directingPageTag = directingPageTag.trim();
                if ("Daily".equals(directingPageTag))
                    notificationPageType = NotificationPageType.Daily;
                else if ("Khutbah".equals(directingPageTag)) {
                    // Sermon notifications may name a specific entry through the Indexer extra;
                    // e.g. an Indexer of " 3 " parses to 3, while "abc" falls back to 0, which
                    // means no index is forwarded.
                    notificationPageType = NotificationPageType.Sermon;

                    //Get the index of the notification data
                    String indexSt = getIntent().getStringExtra("Indexer");
                    if (indexSt != null) {
                        try {
                            notificationIndexData = Integer.parseInt(indexSt.trim());
                        } catch (NumberFormatException nfe) {
                            notificationIndexData = 0;
                        }
                    }
                } else if ("Maarif".equals(directingPageTag))
                    notificationPageType = NotificationPageType.Maarif;
                else if ("Kabelive".equals(directingPageTag))
                    notificationPageType = NotificationPageType.LiveKaaba;
                else if ("Quran".equals(directingPageTag)) {
                    // Quran notifications read the Indexer extra in the same way as the sermon
                    // case: trimmed, parsed, and 0 on a parse failure.
                    notificationPageType = NotificationPageType.Quran;

                    //Get the index of the notification data
                    String indexSt = getIntent().getStringExtra("Indexer");
                    if (indexSt != null) {
                        try {
                            notificationIndexData = Integer.parseInt(indexSt.trim());
                        } catch (NumberFormatException nfe) {
                            notificationIndexData = 0;
                        }
                    }
                } else if ("Dua".equals(directingPageTag)) {
                    // Dua notifications also read the Indexer extra in the same way as the sermon
                    // case.
                    notificationPageType = NotificationPageType.Dua;

                    //Get the index of the notification data
                    String indexSt = getIntent().getStringExtra("Indexer");
                    if (indexSt != null) {
                        try {
                            notificationIndexData = Integer.parseInt(indexSt.trim());
                        } catch (NumberFormatException nfe) {
                            notificationIndexData = 0;
                        }
                    }
                } else if ("Asma".equals(directingPageTag))
                    notificationPageType = NotificationPageType.Names;
                else if ("Tasbeeh".equals(directingPageTag))
                    notificationPageType = NotificationPageType.Dhikr;
                else if ("Rateus".equals(directingPageTag)) {
                    notificationPageType = NotificationPageType.Store;
                } else if (NOTIFFICATION_QUIZ_PAGE_KEY.equals(directingPageTag)) {
                    notificationPageType = NotificationPageType.QuizShow;
                } else if ("Dictionary".equals(directingPageTag)) {
                    notificationPageType = NotificationPageType.Dictionary;
                }
            }
        }


        // Enables the manifest receiver BootCompleteReceiver at runtime; DONT_KILL_APP keeps the
        // running process alive while the component state changes.
        ComponentName receiver = new ComponentName(this, BootCompleteReceiver.class);
        PackageManager pm = getPackageManager();
        // Enabling is repeated on every launch and has no effect when the component is already
        // enabled.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);


        // Kept in a field because the Remote Config completion callback uses it to check the
        // prayer time alarms after the values are copied.
        startUpActionManager = StartUpActionManager.getInstance(this);

        lyt_main_container = (FrameLayout) findViewById(R.id.splash_lyt_main_container);
        lyt_anim_background = (LinearLayout) findViewById(R.id.splash_lyt_anim_background);
        lyt_icons_background = (LinearLayout) findViewById(R.id.splash_lyt_icons_background);
        lyt_icon_container = (FrameLayout) findViewById(R.id.splash_lyt_icon_container);
        lyt_anim_objects_container = (FrameLayout) findViewById(R.id.splash_lyt_anim_objects_container);
        lyt_loading_bar = (LinearLayout) findViewById(R.id.splash_lyt_loading_bar);
        lyt_loading_bar_empty = (LinearLayout) findViewById(R.id.splash_lyt_loading_bar_empty);

        Resources res = getResources();
        // The alert texts are loaded here so checkNetworkConnection can pick the entry for the
        // chosen language without touching resources again.
        connectionAlertList = res.getStringArray(R.array.network_connection_alert);
        connectionAlertTitleList = res.getStringArray(R.array.alert_header_text);


        //Increase app opening count by one
        settingsInfo.setAppOpeningCount(settingsInfo.getAppOpeningCount() + 1);

        // Has to follow the findViewById calls above, because it sets backgrounds on those views
        // and may hide the loading bar's parent.
        changeTheme();
        findLocale();

        // Cached before the background task runs, since the Firebase read methods compare against
        // this field.
        availableService = permissionsInfo.getAvailableService();

        // Notification channels only exist from Android O, so older versions skip channel setup;
        // the channel is given the default notification sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationChannelManager.getInstance().setNotificationChannel(this, soundUri, 0);
        }


        // One-time migration from a single alarm sound setting to five per-prayer settings, with
        // the value 1 marking it done; e.g. a stored 3 is copied to all five slots and the single
        // value becomes 1, so the block does not run again.
        if (settingsInfo.getPrayerAlarmSoundSelection() != 1) {
            int oldPrayerSoundSelection = settingsInfo.getPrayerAlarmSoundSelection();
            settingsInfo.setPrayerAlarm1SoundSelection(oldPrayerSoundSelection);
            settingsInfo.setPrayerAlarm2SoundSelection(oldPrayerSoundSelection);
            settingsInfo.setPrayerAlarm3SoundSelection(oldPrayerSoundSelection);
            settingsInfo.setPrayerAlarm4SoundSelection(oldPrayerSoundSelection);
            settingsInfo.setPrayerAlarm5SoundSelection(oldPrayerSoundSelection);
            settingsInfo.setPrayerAlarmSoundSelection(1);
        }
        // Same migration for the notification lead time, where 0 marks it done: e.g. a stored 10
        // is copied to the five per-prayer times and the shared value is reset to 0.
        if (settingsInfo.getPrayerNotifAlarmTime() != 0) {
            int oldPrayerNotifTime = settingsInfo.getPrayerNotifAlarmTime();
            settingsInfo.setPrayerNotif1AlarmTime(oldPrayerNotifTime);
            settingsInfo.setPrayerNotif2AlarmTime(oldPrayerNotifTime);
            settingsInfo.setPrayerNotif3AlarmTime(oldPrayerNotifTime);
            settingsInfo.setPrayerNotif4AlarmTime(oldPrayerNotifTime);
            settingsInfo.setPrayerNotif5AlarmTime(oldPrayerNotifTime);
            settingsInfo.setPrayerNotifAlarmTime(0);
        }

        //Activate the alarms for the prayer times
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            updateWidgetAlarms();
        } else {
            // Request the notification permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST_CODE);
        }

        //Schedule the periodic workers for the prayer time alarms, the widget and the boot time check
        try {
            // Intervals are 12 hours for prayer alarms, 2 hours for the widget and 30 minutes for
            // the boot check; 30 minutes is above WorkManager's 15-minute minimum.
            PeriodicWorkRequest periodicPrayerTimeAlarmWorkerRequest = new PeriodicWorkRequest.Builder(PrayerTimeAlarmWorker.class, 12, TimeUnit.HOURS).build();
            PeriodicWorkRequest periodicPrayerTimeWidgetWorkerRequest = new PeriodicWorkRequest.Builder(PrayerTimeWidgetWorker.class, 2, TimeUnit.HOURS).build();
            PeriodicWorkRequest periodicBootTimeWorkerRequest = new PeriodicWorkRequest.Builder(BootTimeWorker.class, 30, TimeUnit.MINUTES).build();
            WorkManager workManager = WorkManager.getInstance(this);
            // KEEP leaves an already scheduled work under the same unique name untouched, so
            // launching the app again does not reset the periodic timers.
            workManager.enqueueUniquePeriodicWork("PrayerTimeAlarmWorker", ExistingPeriodicWorkPolicy.KEEP, periodicPrayerTimeAlarmWorkerRequest);
            workManager.enqueueUniquePeriodicWork("PrayerTimeWidgetWorker", ExistingPeriodicWorkPolicy.KEEP, periodicPrayerTimeWidgetWorkerRequest);
            workManager.enqueueUniquePeriodicWork("BootTimeWorker", ExistingPeriodicWorkPolicy.KEEP, periodicBootTimeWorkerRequest);
        } catch (Exception ignore) {}

        // checkBootTime must run before saveAppLastOpenedTime, because it compares the previous
        // opening time with the boot time, and saving first would overwrite that value with now.
        checkBootTime();
        saveAppLastOpenedTime();
        setAppOpenedLastDayIndex();

        // The opening count was already increased above, so on the very first launch it is 1 and
        // the referrer check runs.
        checkInstallReferrer();
    }

    @Override
    protected void onStart() {
        // onStart runs each time the activity becomes visible, so the animation and the fetch task
        // can start again if the user leaves and returns before MainActivity opens.
        super.onStart();

        // Without a connection the alert dialog from checkNetworkConnection is shown and neither
        // the animation nor the fetch starts; the dialog's buttons finish the activity.
        if (checkNetworkConnection()) {

            //Start the start-up animations
            startAnimation();

            //Start the thread to read the remote config values from the firebase
            new RemoteConfigReceiverTask().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the inherited intersThread exists, its running flag is set to false on every resume
        // of this screen.
        if (intersThread != null) intersThread.setIsAppRunning(false);
    }

    @Override
    protected void onStop() {
        // Set before calling super so that a fetch task that has not started yet sees it and skips
        // the Firebase reads.
        isActivityStopped = true;
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check if the result is from the notification permission request
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
                updateWidgetAlarms();
            }
        }
    }

    /**
     * Picks backgrounds from the inherited backgroundImageArray: theme 1 uses image 1 twice;
     * themes 2 and 4 use images 2 and 4 and turn off the loading bar; any other value, including 0
     * and 3, uses images 0 and 3.
     */
    private void changeTheme() {

        //Set the splash page theme according to the user's preferred theme
        switch (settingsInfo.getSelectedBackgroundImage()) {
            case 1:
                lyt_main_container.setBackgroundResource(backgroundImageArray[1]);
                lyt_anim_background.setBackgroundResource(backgroundImageArray[1]);
                lyt_icons_background.setBackgroundColor(Color.parseColor("#0063C6"));
                break;
            case 2:
            case 4:
                showLoadingBar = false;
                lyt_main_container.setBackgroundResource(backgroundImageArray[2]);
                lyt_anim_background.setBackgroundResource(backgroundImageArray[4]);
                lyt_icons_background.setBackgroundColor(Color.parseColor("#666600"));
                break;
            default:
                lyt_main_container.setBackgroundResource(backgroundImageArray[0]);
                lyt_anim_background.setBackgroundResource(backgroundImageArray[3]);
                lyt_icons_background.setBackgroundColor(Color.parseColor("#0063C6"));
                break;
        }

        // Hides the whole bar row by making the empty bar's parent invisible; createImages also
        // checks showLoadingBar and then never starts the width animator.
        if (!showLoadingBar)
            ((View) lyt_loading_bar_empty.getParent()).setVisibility(View.INVISIBLE);

    }

    /**
     * Fades the animated objects in over 1000 ms after an 800 ms offset, so the icon animation
     * starts roughly 1.8 seconds after onStart; fillAfter keeps the container fully opaque
     * afterwards.
     */
    private void startAnimation() {
        //Start the fade-in animation of the layout
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setStartOffset(800);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // createImages runs only here, after layout has happened, so the measured sizes it
            // reads are normally non-zero.
            @Override
            public void onAnimationEnd(Animation animation) {
                //When the fade-in animation ends, start the icon-positioning animations
                createImages();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        lyt_anim_objects_container.startAnimation(fadeInAnimation);
    }

    private void createImages() {
        try {
            // All positions and sizes below come from the measured size of the icon container; if
            // it has not been measured both values are 0 and every icon collapses to size 0.
            int lytWidth = lyt_icon_container.getMeasuredWidth();
            int lytHeight = lyt_icon_container.getMeasuredHeight();

            int x1, x2, x3, x4, yDist1, yDist2;
            // Worked example for a 900 by 1400 container: yDist1 = 145 (145.6 truncated), yDist2 =
            // 500 + 72 = 572, x1 = 200, x2 = 250, x3 = 450, x4 = 650, which gives three columns
            // around the centre 450 and rows 145 apart starting at 572.
            yDist1 = (int) (lytHeight * 0.104);
            yDist2 = lytHeight * 5 / 14 + yDist1 / 2;
            x1 = (int) ((double) lytWidth / 4.5);
            x2 = lytWidth / 2 - x1;
            x3 = x2 + x1;
            x4 = x2 + x1 * 2;

            // Fourteen icons, each referred to by a fixed index below; changing an index means
            // changing every setIconPosition and animate call that uses it.
            animationImages = new ImageView[14];

            for (int i = 0; i < animationImages.length; i++) {
                animationImages[i] = new ImageView(this);
                animationImages[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // Icon 8 gets a tall box, lytWidth/4 wide by lytWidth/2 high, so FIT_START pins its
            // drawable to the top of that box.
            animationImages[8].setScaleType(ImageView.ScaleType.FIT_START);

            animationImages[0].setImageResource(R.drawable.ic_menu_names);
            animationImages[1].setImageResource(R.drawable.ic_menu_salaat_tracing);
            animationImages[2].setImageResource(R.drawable.ic_menu_prayer_times);
            animationImages[3].setImageResource(R.drawable.ic_menu_bell);
            animationImages[4].setImageResource(R.drawable.ic_menu_quran);
            animationImages[5].setImageResource(R.drawable.ic_camera);
            animationImages[6].setImageResource(R.drawable.ic_menu_nearest_mosques);
            animationImages[7].setImageResource(R.drawable.ic_menu_duas);
            animationImages[8].setImageResource(R.drawable.ic_menu_dhikr);
            animationImages[9].setImageResource(R.drawable.ic_menu_azan_player);
            animationImages[10].setImageResource(R.drawable.ic_menu_khutbahs);
            animationImages[11].setImageResource(R.drawable.ic_menu_map);
            animationImages[12].setImageResource(R.drawable.ic_menu_maarif);
            animationImages[13].setImageResource(R.drawable.mail_icon_white_small);

            // Wrapper for icon 4 with a lytWidth/5 square box; icon 4 uses MATCH_PARENT, so it
            // fills the wrapper and the scale animation pivots around the wrapper's centre.
            FrameLayout layout = new FrameLayout(this);
            layout.setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 5, lytWidth / 5));

            animationImages[0].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 8, lytWidth / 8));
            animationImages[1].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 8, lytWidth / 8));
            animationImages[2].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 8, lytWidth / 8));
            animationImages[3].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 8, lytWidth / 8));
            animationImages[4].setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            animationImages[5].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 12, lytWidth / 12));
            animationImages[6].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 7, lytWidth / 7));
            animationImages[7].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 8, lytWidth / 8));
            animationImages[8].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 4, lytWidth / 2));
            animationImages[9].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 6, lytWidth / 6));
            animationImages[10].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 8, lytWidth / 8));
            animationImages[11].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 10, lytWidth / 10));
            animationImages[12].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 9, lytWidth / 9));
            animationImages[13].setLayoutParams(new FrameLayout.LayoutParams(lytWidth / 10, lytWidth / 10));

            //Final positions of the icons that fade in
            setIconPosition(animationImages[2], lytWidth / 8, x4, yDist2);
            setIconPosition(animationImages[3], lytWidth / 8, x2, yDist2 + yDist1);
            setIconPosition(layout, lytWidth / 5, x3, yDist2 + yDist1);
            setIconPosition(animationImages[7], lytWidth / 8, x3, yDist2 + yDist1 * 2);
            setIconPosition(animationImages[11], lytWidth / 10, x2, yDist2 + yDist1 * 4);
            setIconPosition(animationImages[12], lytWidth / 9, x3, yDist2 + yDist1 * 4);

            //Starting positions of the icons that move in
            setIconPosition(animationImages[0], lytWidth / 8, -x1, yDist2);
            setIconPosition(animationImages[1], lytWidth / 8, x4, yDist2 - yDist1 * 2);

            setIconPosition(animationImages[5], lytWidth / 12, lytWidth + x1 / 2, yDist2 + yDist1);
            setIconPosition(animationImages[6], lytWidth / 7, -x1, yDist2 + yDist1 * 2);

            setIconPosition(animationImages[8], lytWidth / 4, x4, lytHeight + yDist1);
            setIconPosition(animationImages[9], lytWidth / 6, lytWidth + x1, yDist2 + yDist1 * 3);
            setIconPosition(animationImages[10], lytWidth / 8, x3, lytHeight + yDist1);
            setIconPosition(animationImages[13], lytWidth / 10, lytWidth + x1, yDist2 + yDist1 * 4);


            //Hide the icons
            animationImages[1].setAlpha(0f);
            animationImages[2].setAlpha(0f);
            animationImages[3].setAlpha(0f);
            animationImages[7].setAlpha(0f);
            animationImages[11].setAlpha(0f);
            animationImages[12].setAlpha(0f);

            // Icon 4 is skipped here because it goes into the wrapper layout below, and a view can
            // only have one parent.
            for (int i = 0; i < animationImages.length; i++) {
                if (i != 4)
                    lyt_icon_container.addView(animationImages[i]);
            }
            layout.addView(animationImages[4]);
            lyt_icon_container.addView(layout);


            // Copies of the layout values that the delayed listener for icon 6 uses when it starts
            // its second move.
            final int finalX2 = x2;
            final int finalYDist1 = yDist1;
            final int finalYDist2 = yDist2;

            //Start the animations of the icons
            animationImages[2].animate().alpha(1).setDuration(2500);
            animationImages[3].animate().alpha(1).setDuration(1500);
            animationImages[7].animate().alpha(1).setDuration(2500);
            animationImages[11].animate().alpha(1).setDuration(2500);
            animationImages[12].animate().alpha(1).setDuration(2500);

            // setX and setY work through translation, so animating translationX/Y to a value moves
            // the icon's edge to that value measured from where it was laid out; here icon 1 ends
            // centred at (x3, yDist2), e.g. its left edge at 450 - 56 = 394 for a 900-wide
            // container.
            animationImages[1].animate().translationX(x3 - lytWidth / 16).translationY(yDist2 - lytWidth / 16).alpha(1).setDuration(1900);
            // Icon 6 moves in two steps: first to (x2 - x1, yDist2 + 3*yDist1) in 750 ms, then the
            // listener sends it to a spot centred at (x2, yDist2 + 2*yDist1), using lytWidth/14 as
            // half its lytWidth/7 width.
            animationImages[6].animate().translationX(x2 - x1).translationY(yDist2 + yDist1 * 3).setDuration(750).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    super.onAnimationEnd(animation);
                    animationImages[6].animate().translationX(finalX2 - lytWidth / 14).translationY(finalYDist2 + finalYDist1 * 2 - lytWidth / 14).setDuration(1000);
                }
            });
            animationImages[0].animate().translationX(x2 - lytWidth / 16).setDuration(1600);
            animationImages[5].animate().translationX(x4 - lytWidth / 20).setDuration(1600);
            // Icon 8 rises from below the container to a top edge a quarter yDist1 above row
            // yDist2 + 2*yDist1.
            animationImages[8].animate().translationY(yDist2 + yDist1 * 2 - yDist1 / 4).setDuration(1800);
            animationImages[9].animate().translationX(x2 - lytWidth / 12).setDuration(1600);
            animationImages[10].animate().translationY(yDist2 + yDist1 * 3 - lytWidth / 16).setDuration(1600);
            animationImages[13].animate().translationX(x4 - lytWidth / 30).setDuration(1600);

            // Grows the centre icon from 10% to 110% of its size around its own centre; fillAfter
            // keeps the final 110% scale instead of snapping back.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.1f, 0.1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(1500);
            animationImages[4].startAnimation(scaleAnimation);

            // A bell swing made of chained listeners: +15 degrees in 250 ms, to -30 in 750 ms,
            // back to +15 in 750 ms, then 0 in 250 ms, 2000 ms in total.
            animationImages[3].animate().rotation(15).setDuration(250).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    super.onAnimationEnd(animation);
                    animationImages[3].animate().rotation(-30).setDuration(750).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            super.onAnimationEnd(animation);
                            animationImages[3].animate().rotation(15).setDuration(750).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    super.onAnimationEnd(animation);
                                    animationImages[3].animate().rotation(0).setDuration(250);
                                }
                            });
                        }
                    });
                }
            });

            if (showLoadingBar) {
                // Animates the filled bar's width from 0 to the empty bar's measured width over
                // 2000 ms, the same delay as the timer that opens MainActivity.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, lyt_loading_bar_empty.getMeasuredWidth());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        int val = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams2 = lyt_loading_bar.getLayoutParams();
                        layoutParams2.width = val;
                        lyt_loading_bar.setLayoutParams(layoutParams2);
                    }
                });
                valueAnimator.setDuration(2000);
                valueAnimator.start();
            }

        } catch (Exception ex) {
            lyt_anim_objects_container.setVisibility(View.VISIBLE);
        }

        // The flag is checked both here and when the timer fires, so if createImages runs a second
        // time (after a later onStart) MainActivity is still started once.
        if (!isMainActivityOpened) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (!isMainActivityOpened)
                                openMainActivity();
                        }
                    });
                }
            }, 2000);
        }
    }

    /**
     * Treats (xPos, yPos) as the centre of a square icon: both axes subtract imageWidth/2, so for
     * the non-square icon 8 the top edge sits lytWidth/8 above yPos rather than half its height.
     */
    private void setIconPosition(View image, int imageWidth, int xPos, int yPos) {
        image.setX(xPos - imageWidth / 2);
        image.setY(yPos - imageWidth / 2);
    }

    private void updateWidgetAlarms() {
        // Passes the application context rather than this activity, because the work is not tied
        // to the splash screen's lifetime.
        commonFunctions.updateWidgetAlarms(getApplicationContext());
    }

    /**
     * Stores the container size in the statics and in settingsInfo before leaving; when the
     * container reports 0, a Handler re-reads it after one second, and that later read updates
     * only the two static fields.
     */
    private void openMainActivity() {

        if (lyt_main_container != null) {
            MAIN_CONTAINER_HEIGHT = lyt_main_container.getHeight();
            MAIN_CONTAINER_WIDTH = lyt_main_container.getWidth();

            settingsInfo.setPhoneHeight(MAIN_CONTAINER_HEIGHT);
            settingsInfo.setPhoneWidth(MAIN_CONTAINER_WIDTH);

            if (MAIN_CONTAINER_HEIGHT == 0 || MAIN_CONTAINER_WIDTH == 0) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MAIN_CONTAINER_HEIGHT = lyt_main_container.getHeight();
                        MAIN_CONTAINER_WIDTH = lyt_main_container.getWidth();
                    }
                }, 1000);
            }
        }

        // Set before the activity starts, so a pending timer or a repeated animation does not
        // launch MainActivity again.
        isMainActivityOpened = true;
        Intent openMainActivity = new Intent(getApplicationContext(), MainActivity.class);
        if (notificationPageType != null) {
            openMainActivity.putExtra(NOTIFICATION_PAGE_TYPE_KEY, notificationPageType.getValue());
            // An index of 0 is treated as "no index", so only positive Indexer values reach
            // MainActivity.
            if (notificationIndexData > 0) {
                openMainActivity.putExtra(NOTIFICATION_INDEX_KEY, notificationIndexData);
            }
        }
        safedk_SplashActivity_startActivity(this, openMainActivity);
        // Finishing removes the splash screen from the back stack, so pressing back in
        // MainActivity does not return here.
        finish();
    }

    /**
     * Builds a default map, applies it to permissionsInfo at once through setDefaultRemoteConfigs
     * so values exist even if fetching never completes, then registers the same map as Remote
     * Config defaults and starts fetchAndActivate.
     */
    private void getGoogleRemoteConfigValues() {

        try {
            // If getInstance throws a NullPointerException, remoteConfig stays null and only the
            // local defaults are applied.
            remoteConfig = FirebaseRemoteConfig.getInstance();
        } catch (NullPointerException npe) {
            remoteConfig = null;
        }

        HashMap<String, Object> remoteConfigDef = new HashMap<>();
        remoteConfigDef.put("vidIDLive", "RqXeK8T9Owg");
        remoteConfigDef.put("targetLiveIntersTimeout_android", 0);
        remoteConfigDef.put("targetIntersOpeningTimeout_android", 10);
        remoteConfigDef.put("targetIntersOpeningCount_android", 2);
        remoteConfigDef.put("otherAppsCount_android", 0);
        remoteConfigDef.put("distanceChoice_android", 0);
        remoteConfigDef.put("methodChoice_android", 0);
        remoteConfigDef.put("banner_id_android", "YOUR_BANNER_AD_UNIT_ID");
        remoteConfigDef.put("inters_id_android", "YOUR_INTERSTITIAL_AD_UNIT_ID");
        remoteConfigDef.put("firstIntersTimer_android_firstSeen", 18);
        remoteConfigDef.put("secondIntersTimer_android_firstSeen", 70);
        remoteConfigDef.put("thirdIntersTimer_android_firstSeen", 150);
        remoteConfigDef.put("allInterTimerOffset_android_firstSeen", 100);
        remoteConfigDef.put("intersTimerFlag_android_firstSeen", 0);
        remoteConfigDef.put("readSavedPrayerTimes_android", 0);
        remoteConfigDef.put("enablePrayerTimesPage_android", 0);
        remoteConfigDef.put("removeAllPrayerTimesAlarms_android", 0);
        remoteConfigDef.put("adaptToRamadan_android", 0);
        remoteConfigDef.put("UseMaarifTargetDateStr", 0);
        remoteConfigDef.put("MaarifBackPage_DateStr_TR", "");
        remoteConfigDef.put("MaarifBackPage_DateStr_ENG", "");
        remoteConfigDef.put("MaarifBackPage_DateStr_BOS", "");
        remoteConfigDef.put("MaarifBackPage_DateStr_RUS", "");
        remoteConfigDef.put("MaarifBackPage_DateStr_AZER", "");
        remoteConfigDef.put("liveStreamChannel", "");
        remoteConfigDef.put("enableMaarifPageButtonOnArabic_android", 0);
        remoteConfigDef.put("getSermonsFromFirebase_android", 0);
        remoteConfigDef.put("forceSendMuslimproReqOnMainPage_android", 0);
        remoteConfigDef.put("freezeMuslimproReqOnMainPage_android", 0);

        // Uses the last values saved in preferences as defaults, so a failed or slow fetch keeps
        // the last known remote values for these keys; the fixed-zero branch below is the other
        // choice.
        if (useSavedRemoteConfigs) {
            remoteConfigDef.put("enablePrayerTimesAlarms_android2", SavedDatas.loadFromPreferences(this, "enablePrayerTimesAlarms_android2", 0));
            remoteConfigDef.put("letVakitler_Russia_android", SavedDatas.loadFromPreferences(this, "letVakitler_Russia_android", 0));
            remoteConfigDef.put("letVakitler_Espanol_android", SavedDatas.loadFromPreferences(this, "letVakitler_Espanol_android", 0));
            remoteConfigDef.put("letVakitler_Deutsch_android", SavedDatas.loadFromPreferences(this, "letVakitler_Deutsch_android", 0));
            remoteConfigDef.put("letVakitler_Dutch_android", SavedDatas.loadFromPreferences(this, "letVakitler_Dutch_android", 0));
            remoteConfigDef.put("letVakitler_Danish_android", SavedDatas.loadFromPreferences(this, "letVakitler_Danish_android", 0));
            remoteConfigDef.put("letVakitler_Finnish_android", SavedDatas.loadFromPreferences(this, "letVakitler_Finnish_android", 0));
            remoteConfigDef.put("letVakitler_Norwegian_android", SavedDatas.loadFromPreferences(this, "letVakitler_Norwegian_android", 0));
            remoteConfigDef.put("letVakitler_Swedish_android", SavedDatas.loadFromPreferences(this, "letVakitler_Swedish_android", 0));
            remoteConfigDef.put("letVakitler_Indonesia_Malaysia_android", SavedDatas.loadFromPreferences(this, "letVakitler_Indonesia_Malaysia_android", 0));
            remoteConfigDef.put("letVakitler_Canada_android", SavedDatas.loadFromPreferences(this, "letVakitler_Canada_android", 0));
            remoteConfigDef.put("allowSearchLocInPryrTime_android", SavedDatas.loadFromPreferences(this, "allowSearchLocInPryrTime_android", 1));

            // Adds one daily quote key and one quote owner key per entry in
            // RemoteConfigKeys.LOCALE_LIST_ENGLISH, read from preferences with an empty string as
            // fallback.
            for (int i = 0; i < RemoteConfigKeys.LOCALE_LIST_ENGLISH.length; i++) {
                remoteConfigDef.put("daily_quotes_" + RemoteConfigKeys.LOCALE_LIST_ENGLISH[i], SavedDatas.loadFromPreferences(this, "daily_quotes_" + RemoteConfigKeys.LOCALE_LIST_ENGLISH[i], ""));
                remoteConfigDef.put("quote_owner_" + RemoteConfigKeys.LOCALE_LIST_ENGLISH[i], SavedDatas.loadFromPreferences(this, "quote_owner_" + RemoteConfigKeys.LOCALE_LIST_ENGLISH[i], ""));
            }
        } else {
            remoteConfigDef.put("enablePrayerTimesAlarms_android2", 0);
            remoteConfigDef.put("letVakitler_Russia_android", 0);
            remoteConfigDef.put("letVakitler_Espanol_android", 0);
            remoteConfigDef.put("letVakitler_Deutsch_android", 0);
            remoteConfigDef.put("letVakitler_Dutch_android", 0);
            remoteConfigDef.put("letVakitler_Danish_android", 0);
            remoteConfigDef.put("letVakitler_Finnish_android", 0);
            remoteConfigDef.put("letVakitler_Norwegian_android", 0);
            remoteConfigDef.put("letVakitler_Swedish_android", 0);
            remoteConfigDef.put("letVakitler_Indonesia_Malaysia_android", 0);
            remoteConfigDef.put("letVakitler_Canada_android", 0);
            remoteConfigDef.put("allowSearchLocInPryrTime_android", 1);

            for (int i = 0; i < RemoteConfigKeys.LOCALE_LIST_ENGLISH.length; i++) {
                remoteConfigDef.put("daily_quotes_" + RemoteConfigKeys.LOCALE_LIST_ENGLISH[i], "");
                remoteConfigDef.put("quote_owner_" + RemoteConfigKeys.LOCALE_LIST_ENGLISH[i], "");
            }
        }
        // setDefaultRemoteConfigs casts most values to int, so every int key used there must be in
        // this map with an Integer value, or the unboxing cast throws.
        setDefaultRemoteConfigs(remoteConfigDef);

        if (remoteConfig != null) {
            remoteConfig.setDefaultsAsync(remoteConfigDef);
            // setMinimumFetchIntervalInSeconds(300) lets Remote Config serve its cached values
            // instead of fetching again when the last fetch is under five minutes old.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(300).build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            // The listener is scoped to this activity, and Tasks drops it when the activity stops;
            // the copy below only runs if the fetch completes while the splash screen is still
            // started.
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    // Values are copied whether the fetch succeeded or not; after a failure Remote
                    // Config returns the last activated values or the defaults set above.
                    if (task.isSuccessful()) {
                        Log.e("RemoteConfig", "Fetch Succeeded");
                    } else {
                        Log.e("RemoteConfig", "Fetch Failed");
                    }
                    permissionsInfo.setDistanceChoice((int) remoteConfig.getLong("distanceChoice_android"));
                    permissionsInfo.setOtherAppsCount((int) remoteConfig.getLong("otherAppsCount_android"));
                    permissionsInfo.setKaabaLiveVideoId(remoteConfig.getString("vidIDLive"));
                    permissionsInfo.setMedinaLiveVideoId(remoteConfig.getString("vidMadinahLive"));
                    permissionsInfo.setMakkahLiveStreamChannel(remoteConfig.getString("liveStreamChannel"));
                    permissionsInfo.setMethodChoice((int) remoteConfig.getLong("methodChoice_android"));
                    permissionsInfo.setIntersOpeningCount((int) remoteConfig.getLong("targetIntersOpeningCount_android"));
                    permissionsInfo.setIntersOpeningTimeout((int) remoteConfig.getLong("targetIntersOpeningTimeout_android"));
                    permissionsInfo.setLivePageIntersTimeout((int) remoteConfig.getLong("targetLiveIntersTimeout_android"));
                    permissionsInfo.setBannerId(remoteConfig.getString("banner_id_android"));
                    permissionsInfo.setIntersId(remoteConfig.getString("inters_id_android"));
                    permissionsInfo.setFirstSeenFlag((int) remoteConfig.getLong("intersTimerFlag_android_firstSeen"));
                    permissionsInfo.setFirstSeenFirstIntersTimer((int) remoteConfig.getLong("firstIntersTimer_android_firstSeen"));
                    permissionsInfo.setFirstSeenSecondIntersTimer((int) remoteConfig.getLong("secondIntersTimer_android_firstSeen"));
                    permissionsInfo.setFirstSeenThirdIntersTimer((int) remoteConfig.getLong("thirdIntersTimer_android_firstSeen"));
                    permissionsInfo.setFirstSeenAllIntersTimerOffset((int) remoteConfig.getLong("allInterTimerOffset_android_firstSeen"));
                    permissionsInfo.setReadSavedPrayerTimes((int) remoteConfig.getLong("readSavedPrayerTimes_android"));
                    permissionsInfo.setEnablePrayerTimesAlarms((int) remoteConfig.getLong("enablePrayerTimesAlarms_android2"));
                    // Only the prayer alarm flag is written back to preferences here, so the next
                    // launch can use it as its default through useSavedRemoteConfigs.
                    SavedDatas.saveToPreferences(SplashActivity.this, "enablePrayerTimesAlarms_android2", permissionsInfo.getEnablePrayerTimesAlarms());
                    permissionsInfo.setEnablePrayerTimesPage((int) remoteConfig.getLong("enablePrayerTimesPage_android"));
                    permissionsInfo.setRemoveAllPrayerTimesAlarms((int) remoteConfig.getLong("removeAllPrayerTimesAlarms_android"));
                    permissionsInfo.setAdaptToRamadan((int) remoteConfig.getLong("adaptToRamadan_android"));
                    permissionsInfo.setLetVakitlerRussia((int) remoteConfig.getLong("letVakitler_Russia_android"));
                    permissionsInfo.setLetVakitlerEspanol((int) remoteConfig.getLong("letVakitler_Espanol_android"));
                    permissionsInfo.setLetVakitlerDeutsch((int) remoteConfig.getLong("letVakitler_Deutsch_android"));
                    permissionsInfo.setLetVakitlerDutch((int) remoteConfig.getLong("letVakitler_Dutch_android"));
                    permissionsInfo.setLetVakitlerDanish((int) remoteConfig.getLong("letVakitler_Danish_android"));
                    permissionsInfo.setLetVakitlerNorwegian((int) remoteConfig.getLong("letVakitler_Norwegian_android"));
                    permissionsInfo.setLetVakitlerFinnish((int) remoteConfig.getLong("letVakitler_Finnish_android"));
                    permissionsInfo.setLetVakitlerSwedish((int) remoteConfig.getLong("letVakitler_Swedish_android"));
                    permissionsInfo.setLetVakitlerIndonMalay((int) remoteConfig.getLong("letVakitler_Indonesia_Malaysia_android"));
                    permissionsInfo.setLetVakitlerCanada((int) remoteConfig.getLong("letVakitler_Canada_android"));
                    permissionsInfo.setUseMaarifTargetDate((int) remoteConfig.getLong("UseMaarifTargetDateStr"));
                    permissionsInfo.setMaarifBackPageTargetDateTr(remoteConfig.getString("MaarifBackPage_DateStr_TR"));
                    permissionsInfo.setMaarifBackPageTargetDateEn(remoteConfig.getString("MaarifBackPage_DateStr_ENG"));
                    permissionsInfo.setMaarifBackPageTargetDateBs(remoteConfig.getString("MaarifBackPage_DateStr_BOS"));
                    permissionsInfo.setMaarifBackPageTargetDateRu(remoteConfig.getString("MaarifBackPage_DateStr_RUS"));
                    permissionsInfo.setMaarifBackPageTargetDateAz(remoteConfig.getString("MaarifBackPage_DateStr_AZER"));
                    permissionsInfo.setAllowSearchLocInPrayerTime((int) remoteConfig.getLong("allowSearchLocInPryrTime_android"));
                    permissionsInfo.setEnableMaarifButtonOnArabic((int) remoteConfig.getLong("enableMaarifPageButtonOnArabic_android"));
                    permissionsInfo.setGetSermonsFromFirebase((int) remoteConfig.getLong("getSermonsFromFirebase_android"));
                    permissionsInfo.setForceSendMuslimproOnMainPage((int) remoteConfig.getLong("forceSendMuslimproReqOnMainPage_android"));
                    permissionsInfo.setFreezeMuslimproOnMainPage((int) remoteConfig.getLong("freezeMuslimproReqOnMainPage_android"));
                    permissionsInfo.setForceSendDiyanetOnMainPage((int) remoteConfig.getLong("forceSendDiyanetReqOnMainPage_android"));
                    permissionsInfo.setFreezeDiyanetOnMainPage((int) remoteConfig.getLong("freezeDiyanetReqOnMainPage_android"));


                    //Now that the fetching is finished check the prayer times alarms
                    startUpActionManager.checkPrayerTimeAlarms();
                }
            });
        }
    }

    /**
     * Resets the quotes and ad settings to hard-coded values first, then starts the asynchronous
     * reads; results that arrive later overwrite these values, and a read that fails leaves them
     * in place.
     */
    private void getRemoteConfigValues() {

        // Clears the cached daily quote for every locale so an old quote is not shown while
        // readQuoteFromFirebaseDatabase loads a new one.
        for (int i = 0; i < RemoteConfigKeys.LOCALE_LIST_ENGLISH.length; i++)
            permissionsInfo.setDailyQuoteElement(i, null);

        permissionsInfo.setFirstIntersTimer(60);
        permissionsInfo.setSecondIntersTimer(210);
        permissionsInfo.setThirdIntersTimer(400);
        permissionsInfo.setAllIntersTimerOffset(120);
        permissionsInfo.setAllowHomeInters(1);
        permissionsInfo.setPermissionForRewarded(0);
        permissionsInfo.setAllowInAppReview(0);
        permissionsInfo.setDiyanetReqParseWithoutHicriColumn(0);
        permissionsInfo.setDiyanetReqParsingMethod("0");
        permissionsInfo.setHideRemoveAdsButton(1);
        // AppLovin stays off unless the settings read below finds enableAppLovin set to true.
        permissionsInfo.setEnableAppLovin(false);

        readMaarifFlagFromFirebaseDatabase();
        readQuoteFromFirebaseDatabase();
        readSettingsFromFirebaseDatabase();

        getGoogleRemoteConfigValues();
    }

    /**
     * Reads the settings node once and dispatches each child by key; keys not listed in the switch
     * are ignored.
     */
    private void readSettingsFromFirebaseDatabase() {
        if (availableService == DistributeType.GOOGLE_SERVICES) {
            final String path = "ayars_android";
            final FirebaseDatabase database = FirebaseDatabase.getInstance();
            final DatabaseReference myRef = database.getReference().child(path);

            Log.e("FirebaseDB", "Listener is added");
            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    Log.e("FirebaseDB", "Data read");
                    // Each child is parsed inside its own try block, so one malformed value is
                    // logged and skipped without stopping the rest; e.g. a Long 90 under
                    // firstIntersTimer becomes "90" and then 90.
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        try {
                            switch (child.getKey()) {
                                case "allowHomeInters":
                                    permissionsInfo.setAllowHomeInters(Integer.parseInt("" + child.getValue()));
                                    break;
                                case "firstIntersTimer":
                                    permissionsInfo.setFirstIntersTimer(Integer.parseInt("" + child.getValue()));
                                    break;
                                case "secondIntersTimer":
                                    permissionsInfo.setSecondIntersTimer(Integer.parseInt("" + child.getValue()));
                                    break;
                                case "thirdIntersTimer":
                                    permissionsInfo.setThirdIntersTimer(Integer.parseInt("" + child.getValue()));
                                    break;
                                case "allIntersTimerOffset":
                                    permissionsInfo.setAllIntersTimerOffset(Integer.parseInt("" + child.getValue()));
                                    break;
                                case "permissionForRewarded":
                                    permissionsInfo.setPermissionForRewarded(Integer.parseInt("" + child.getValue()));
                                    break;
                                case "allowInAppReview":
                                    permissionsInfo.setAllowInAppReview(Integer.parseInt("" + child.getValue()));
                                    break;
                                case "disableHutbePage":
                                    permissionsInfo.setDisableSermonPage(Integer.parseInt("" + child.getValue()));
                                    break;
                                case "publishedAppVersion":
                                    permissionsInfo.setPublishedAppVersion("" + child.getValue());
                                    break;
                                case "diyanetReqParseWithoutHicriColumn":
                                    permissionsInfo.setDiyanetReqParseWithoutHicriColumn(Integer.parseInt("" + child.getValue()));
                                    break;
                                case "diyanetReqParsingMethod":
                                    permissionsInfo.setDiyanetReqParsingMethod("" + child.getValue());
                                    break;
                                case "enableAppLovin":
                                    // The value is cast straight to Boolean; a stored number or
                                    // string throws ClassCastException, which is caught, so the
                                    // false set in getRemoteConfigValues stays.
                                    permissionsInfo.setEnableAppLovin((Boolean) child.getValue());
                                    break;
                                case "hijriMethod":
                                    // A hijri method the user has chosen is never overwritten; the
                                    // remote value only applies while the setting is still -1.
                                    if (settingsInfo.getSelectedHijriMethod() == -1) //Read the value from the firebase only if it is not selected by the user
                                        settingsInfo.setSelectedHijriMethod(Integer.parseInt("" + child.getValue()));
                                    break;
                            }
                        } catch (Exception e) {
                            Log.e("FirebaseDB", "E:" + e.getMessage());
                        }
                    }
                    // Initialisation runs after the loop, so it sees the enableAppLovin value from
                    // this snapshot; a cancelled read skips it.
                    initializeAppLovin();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Log.e("FirebaseDB", "Cancelled:" + databaseError.getMessage());
                }
            });

            // Started right after registering the settings listener, without waiting for it, so
            // the quiz reads run in parallel.
            readQuizShowSettingsFromFirebaseDatabase();
        }
    }

    /**
     * Eight independent single reads, each writing one permissionsInfo field; a missing node gives
     * a null value, which becomes the text "null", fails to parse and leaves that field unchanged.
     */
    private void readQuizShowSettingsFromFirebaseDatabase() {
        final FirebaseDatabase database = FirebaseDatabase.getInstance();

        database.getReference().child("ayars/disableYarismaWoutTicket_eng").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null) {
                    try {
                        permissionsInfo.setDisableQuizShowWoutTicketEng(Integer.parseInt("" + snapshot.getValue()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        database.getReference().child("ayars/disableYarismaWoutTicket_tr").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null) {
                    try {
                        permissionsInfo.setDisableQuizShowWoutTicketTr(Integer.parseInt("" + snapshot.getValue()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        database.getReference().child("ayars/nextYarismaDate_eng").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null) {
                    try {
                        permissionsInfo.setNextQuizShowTimeEng("" + snapshot.getValue());
                    } catch (ParseException ignored) {
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        database.getReference().child("ayars/nextYarismaDate_tr").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null) {
                    try {
                        permissionsInfo.setNextQuizShowTimeTr("" + snapshot.getValue());
                    } catch (ParseException ignored) {
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        database.getReference().child("ayars/nextYarismaId_eng").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null) {
                    try {
                        permissionsInfo.setNextQuizShowIdEng(Integer.parseInt("" + snapshot.getValue()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        database.getReference().child("ayars/nextYarismaId_tr").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null) {
                    try {
                        permissionsInfo.setNextQuizShowIdTr(Integer.parseInt("" + snapshot.getValue()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        database.getReference().child("ayars/disabled_social_media").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null) {
                    try {
                        // A missing or non-boolean value raises one of the caught exceptions,
                        // leaving the social media setting as it was.
                        permissionsInfo.setDisableSocialMedia((Boolean) snapshot.getValue());
                    } catch (ParseException | ClassCastException | NullPointerException ignored) {
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        database.getReference().child("ayars/tr_specialadshifter").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null) {
                    try {
                        permissionsInfo.setTrIntersShifter(Integer.parseInt("" + snapshot.getValue()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    private void readQuoteFromFirebaseDatabase() {
        // Uses the stored language index, which findLocale has already written, rather than the
        // languageIndex field, which this local variable hides.
        int languageIndex = settingsInfo.getSelectedLanguageIndex();
        commonFunctions.readDailyQuote(languageIndex);
    }

    /**
     * Looks up whether external Maarif stories exist for the UI language, for language indexes 0
     * to 6 only; e.g. index 1 reads maarif_external/tr/ext_data_available, while index 20 sets the
     * flag to false without a read.
     */
    private void readMaarifFlagFromFirebaseDatabase() {
        if (availableService == DistributeType.GOOGLE_SERVICES) {
            String path = "";
            String languageTag = "";

            int languageIndex = settingsInfo.getSelectedLanguageIndex();
            switch (languageIndex) {
                case 0:
                    languageTag = "eng";
                    break;
                case 1:
                    languageTag = "tr";
                    break;
                case 2:
                    languageTag = "fr";
                    break;
                case 3:
                    languageTag = "azer";
                    break;
                case 4:
                    languageTag = "bosnian";
                    break;
                case 5:
                    languageTag = "ru";
                    break;
                case 6:
                    languageTag = "arab";
                    break;
                default:
                    languageIndex = -1;
                    break;
            }
            // Assigned before the availability check, so for unsupported languages the tag becomes
            // an empty string.
            MAARIF_EXTERNAL_STORY_LANG_TAG = languageTag;

            if (languageIndex != -1) {
                path = "maarif_external/" + languageTag + "/ext_data_available";

                final FirebaseDatabase database = FirebaseDatabase.getInstance();
                final DatabaseReference myRef = database.getReference().child(path);

                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        boolean flag = false;
                        try {
                            // Only the value 1, stored as a number or as the text "1", turns the
                            // flag on; a missing node or any other value leaves it false.
                            int flagVal = Integer.parseInt("" + dataSnapshot.getValue());
                            if (flagVal == 1)
                                flag = true;
                        } catch (NumberFormatException ignored) {
                        }
                        MAARIF_EXTERNAL_STORY_AVAILABLE = flag;
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        MAARIF_EXTERNAL_STORY_AVAILABLE = false;
                        Log.e("Maarif", "FlagError:" + databaseError.getMessage());
                    }
                });
            } else {
                MAARIF_EXTERNAL_STORY_AVAILABLE = false;
            }
        } else
            MAARIF_EXTERNAL_STORY_AVAILABLE = false;
    }

    /**
     * Copies defaults into permissionsInfo: the (int) casts unbox Integer entries and throw if a
     * key is missing, and string entries are joined with "" so a missing string key becomes the
     * text "null".
     */
    private void setDefaultRemoteConfigs(HashMap<String, Object> remoteConfigs) {
        permissionsInfo.setDistanceChoice((int) remoteConfigs.get("distanceChoice_android"));
        permissionsInfo.setOtherAppsCount((int) remoteConfigs.get("otherAppsCount_android"));
        permissionsInfo.setKaabaLiveVideoId(remoteConfigs.get("vidIDLive") + "");
        permissionsInfo.setMedinaLiveVideoId(remoteConfigs.get("vidMadinahLive") + "");
        permissionsInfo.setMakkahLiveStreamChannel(remoteConfigs.get("liveStreamChannel") + "");
        permissionsInfo.setMethodChoice((int) remoteConfigs.get("methodChoice_android"));
        permissionsInfo.setIntersOpeningCount((int) remoteConfigs.get("targetIntersOpeningCount_android"));
        permissionsInfo.setIntersOpeningTimeout((int) remoteConfigs.get("targetIntersOpeningTimeout_android"));
        permissionsInfo.setLivePageIntersTimeout((int) remoteConfigs.get("targetLiveIntersTimeout_android"));
        permissionsInfo.setBannerId(remoteConfigs.get("banner_id_android") + "");
        permissionsInfo.setIntersId(remoteConfigs.get("inters_id_android") + "");
        permissionsInfo.setFirstSeenFirstIntersTimer((int) remoteConfigs.get("firstIntersTimer_android_firstSeen"));
        permissionsInfo.setFirstSeenSecondIntersTimer((int) remoteConfigs.get("secondIntersTimer_android_firstSeen"));
        permissionsInfo.setFirstSeenThirdIntersTimer((int) remoteConfigs.get("thirdIntersTimer_android_firstSeen"));
        permissionsInfo.setFirstSeenAllIntersTimerOffset((int) remoteConfigs.get("allInterTimerOffset_android_firstSeen"));
        permissionsInfo.setFirstSeenFlag((int) remoteConfigs.get("intersTimerFlag_android_firstSeen"));
        permissionsInfo.setReadSavedPrayerTimes((int) remoteConfigs.get("readSavedPrayerTimes_android"));
        permissionsInfo.setEnablePrayerTimesAlarms((int) remoteConfigs.get("enablePrayerTimesAlarms_android2"));
        permissionsInfo.setEnablePrayerTimesPage((int) remoteConfigs.get("enablePrayerTimesPage_android"));
        permissionsInfo.setRemoveAllPrayerTimesAlarms((int) remoteConfigs.get("removeAllPrayerTimesAlarms_android"));
        permissionsInfo.setAdaptToRamadan((int) remoteConfigs.get("adaptToRamadan_android"));
        permissionsInfo.setLetVakitlerRussia((int) remoteConfigs.get("letVakitler_Russia_android"));
        permissionsInfo.setLetVakitlerEspanol((int) remoteConfigs.get("letVakitler_Espanol_android"));
        permissionsInfo.setLetVakitlerDeutsch((int) remoteConfigs.get("letVakitler_Deutsch_android"));
        permissionsInfo.setLetVakitlerDanish((int) remoteConfigs.get("letVakitler_Danish_android"));
        permissionsInfo.setLetVakitlerDutch((int) remoteConfigs.get("letVakitler_Dutch_android"));
        permissionsInfo.setLetVakitlerNorwegian((int) remoteConfigs.get("letVakitler_Norwegian_android"));
        permissionsInfo.setLetVakitlerSwedish((int) remoteConfigs.get("letVakitler_Swedish_android"));
        permissionsInfo.setLetVakitlerFinnish((int) remoteConfigs.get("letVakitler_Finnish_android"));
        permissionsInfo.setLetVakitlerIndonMalay((int) remoteConfigs.get("letVakitler_Indonesia_Malaysia_android"));
        permissionsInfo.setLetVakitlerCanada((int) remoteConfigs.get("letVakitler_Canada_android"));
        permissionsInfo.setAllowSearchLocInPrayerTime((int) remoteConfigs.get("allowSearchLocInPryrTime_android"));
        permissionsInfo.setEnableMaarifButtonOnArabic((int) remoteConfigs.get("enableMaarifPageButtonOnArabic_android"));
    }

    /**
     * Downloads a text file on the calling thread and reads the first line as comma-separated
     * fields by position: 0 method, 2 distance, 3 other apps count, 4 and 5 interstitial count and
     * timeout, 6 to 8 ids, 9 advertisement flag; field 1 is not read.
     */
    private void getPermissionsTxt() {
        List<String> arrayList = new ArrayList<>();

        try {
            URL url = new URL("http://config.example/app/permissions_android2.txt");
            URLConnection ucon = url.openConnection();
            ucon.setDoOutput(true);

            ucon.connect();

            InputStream is = ucon.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isr);
            try {
                String nextLine;

                while ((nextLine = bufferedReader.readLine()) != null)
                    arrayList.add(nextLine);
            } finally {
                // Closing the reader in finally also closes the connection's input stream when
                // reading stops partway.
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Example first line "2,0,1,3,4,20": method 2, distance 1, other apps 3, opening count 4,
        // timeout 20; with fewer than ten fields the advertisement flag is set to 0.
        if (arrayList.size() > 0) {
            String line = arrayList.get(0);
            String[] details = line.split(",");

            if (details.length > 0) {
                try {
                    permissionsInfo.setMethodChoice(Integer.parseInt("" + details[0]));
                } catch (Exception e) {
                    permissionsInfo.setMethodChoice(0);
                }
            }
            if (details.length > 2) {
                try {
                    permissionsInfo.setDistanceChoice(Integer.parseInt("" + details[2]));
                } catch (Exception e) {
                    permissionsInfo.setDistanceChoice(0);
                }
            }
            if (details.length > 3) {
                try {
                    permissionsInfo.setOtherAppsCount(Integer.parseInt("" + details[3]));
                } catch (Exception e) {
                    permissionsInfo.setOtherAppsCount(0);
                }
            }
            if (details.length > 4) {
                try {
                    permissionsInfo.setIntersOpeningCount(Integer.parseInt("" + details[4]));
                } catch (Exception e) {
                    permissionsInfo.setIntersOpeningCount(2);
                }
            }
            if (details.length > 5) {
                try {
                    permissionsInfo.setIntersOpeningTimeout(Integer.parseInt("" + details[5]));
                } catch (Exception e) {
                    permissionsInfo.setIntersOpeningTimeout(10);
                }
            }
            if (details.length > 6) {
                try {
                    permissionsInfo.setAppId(details[6].trim());
                } catch (Exception ignored) {
                }
            }
            if (details.length > 7) {
                try {
                    permissionsInfo.setBannerId(details[7].trim());
                } catch (Exception ignored) {
                }
            }
            if (details.length > 8) {
                try {
                    permissionsInfo.setIntersId(details[8].trim());
                } catch (Exception ignored) {
                }
            }
            // A field 9 that is present but not numeric also gives a flag of 0.
            if (details.length > 9) {
                int f = 0;
                try {
                    f = Integer.parseInt(details[9].trim());
                } catch (Exception ignored) {
                }
                permissionsInfo.setAdvertisementFlag(f);
            } else
                permissionsInfo.setAdvertisementFlag(0);
        }
    }

    /**
     * Reads the other permissions file the same way but uses only field 9, the live page
     * interstitial timeout, and field 11, the live video id.
     */
    private void getIosPermissionTxt() {
        List<String> arrayList = new ArrayList<>();

        try {
            URL url = new URL("http://config.example/app/permissions.txt");
            URLConnection ucon = url.openConnection();
            ucon.setDoOutput(true);

            ucon.connect();

            InputStream is = ucon.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isr);
            try {
                String nextLine;

                while ((nextLine = bufferedReader.readLine()) != null)
                    arrayList.add(nextLine);
            } finally {
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (arrayList.size() > 0) {
            String line = arrayList.get(0);
            String[] details = line.split(",");

            if (details.length > 9) {
                try {
                    permissionsInfo.setLivePageIntersTimeout(Integer.parseInt("" + details[9].trim()));
                } catch (Exception ignored) {
                }
            }

            if (details.length > 11) {
                try {
                    permissionsInfo.setKaabaLiveVideoId(details[11].trim());
                } catch (Exception ignored) {
                    permissionsInfo.setKaabaLiveVideoId(null);
                }
            }

            // Falls back to the same video id used as the Remote Config default when no id could
            // be read.
            if (permissionsInfo.getKaabaLiveVideoId() == null)
                permissionsInfo.setKaabaLiveVideoId("RqXeK8T9Owg");
        }
    }

    /**
     * Resolves the UI language: a saved index wins; otherwise the device locale's display name and
     * language code are checked in order and the first match wins; unmatched locales get index 0
     * with a "default#" tag.
     */
    private void findLocale() {
        boolean activateDefaultLanguage = false;
        String languageTag = "";

        int languageIndex = settingsInfo.getSelectedLanguageIndex();
        // -1 means no language saved yet, which happens on the first launch unless the user
        // already picked one.
        if (languageIndex == -1) {
            Locale currentLocale = Locale.getDefault();
            String countryInfo = currentLocale.getDisplayLanguage();
            languageTag = currentLocale.getLanguage();

            // Each test matches either the language's name as the device shows it or a substring
            // of the language code, so the order matters; e.g. a device with code "de" and no
            // earlier match gets index 11.
            if (countryInfo.contains("T\u00fcrk\u00e7e") || countryInfo.contains("t\u00fcrk\u00e7e") || languageTag.contains("tr")) {
                languageIndex = 1;
            } else if (countryInfo.contains("English") || countryInfo.contains("english") || languageTag.contains("en")) {
                languageIndex = 0;
            } else if (countryInfo.contains("Fran\u00e7ais") || countryInfo.contains("fran\u00e7ais") || languageTag.contains("fr")) {
                languageIndex = 2;
            } else if (countryInfo.contains("Az\u0259rbaycan") || countryInfo.contains("az\u0259rbaycan") || languageTag.contains("az")) {
                languageIndex = 3;
            } else if (countryInfo.contains("Bosanski") || countryInfo.contains("bosanski") || languageTag.contains("bs")) {
                languageIndex = 4;
            } else if (countryInfo.contains("P\u0443\u0441\u0441\u043a\u0438\u0439") || countryInfo.contains("\u0440\u0443\u0441\u0441\u043a\u0438\u0439") || languageTag.contains("ru")) {
                languageIndex = 5;
            } else if (countryInfo.contains("\u0627\u0644\u0639\u0631\u0628\u064a\u0629") || countryInfo.contains("\u0627\u0644\u0639\u0631\u0628\u064a\u0629") || languageTag.contains("ar")) {
                languageIndex = 6;
            } else if (countryInfo.contains("Español") || countryInfo.contains("español") || languageTag.contains("es")) {
                languageIndex = 20;
            } else if (countryInfo.contains("Deutsch") || countryInfo.contains("deutsch") || languageTag.contains("de")) {
                languageIndex = 11;
            } else if (countryInfo.contains("Suomi") || countryInfo.contains("suomi") || languageTag.contains("fi")) {
                languageIndex = 10;
            } else if (countryInfo.contains("Italiano") || countryInfo.contains("italiano") || languageTag.contains("it")) {
                languageIndex = 14;
            } else if (countryInfo.contains("ไทย") || languageTag.contains("th")) {
                languageIndex = 22;
            } else if (countryInfo.contains("Tiếng Việt") || languageTag.contains("vi")) {
                languageIndex = 23;
            } else if (countryInfo.contains("Dansk") || countryInfo.contains("dansk") || languageTag.contains("da")) {
                languageIndex = 8;
            } else if (countryInfo.contains("Indonesia") || countryInfo.contains("indonesia") || languageTag.contains("id")) {
                languageIndex = 13;
            } else if (countryInfo.contains("Română") || countryInfo.contains("română") || languageTag.contains("ro")) {
                languageIndex = 27;
            } else if (countryInfo.contains("한국어") || languageTag.contains("ko")) {
                languageIndex = 16;
            } else if (countryInfo.contains("日本語") || languageTag.contains("ja")) {
                languageIndex = 15;
            } else if (countryInfo.contains("Português") || countryInfo.contains("português") || languageTag.contains("pt")) {
                languageIndex = 19;
            } else if (countryInfo.contains("Svenska") || countryInfo.contains("svenska") || languageTag.contains("sv")) {
                languageIndex = 21;
            } else if (countryInfo.contains("Nederlands") || countryInfo.contains("nederlands") || languageTag.contains("nl")) {
                languageIndex = 9;
            } else if (countryInfo.contains("Norsk") || countryInfo.contains("norsk") || languageTag.contains("nb")) {
                languageIndex = 18;
            } else if (countryInfo.contains("Ελληνικά") || languageTag.contains("el")) {
                languageIndex = 12;
            } else if (languageTag.contains("fa")) {
                languageIndex = 24;
            } else if (languageTag.contains("zh")) {
                languageIndex = 7;
            } else if (languageTag.contains("hy")) {
                languageIndex = 25;
            } else if (languageTag.contains("bg")) {
                languageIndex = 26;
            } else if (languageTag.contains("kk")) {
                languageIndex = 28;
            } else if (languageTag.contains("uz")) {
                languageIndex = 29;
            } else if (languageTag.contains("ms")) {
                // Any language not listed falls back to index 0 and marks activateDefaultLanguage,
                // so the analytics tag keeps the real device code, e.g. "default#sw".
                languageIndex = 17;
            } else {
                languageIndex = 0;
                activateDefaultLanguage = true;
            }

            // Saved so later launches skip detection; the tag written here is replaced a few lines
            // below by the final tag.
            settingsInfo.setSelectedLanguageIndex(languageIndex);
            settingsInfo.setSelectedLanguageTag(languageTag);
        }

        String finalLanguageTag;
        // The field copy is what checkNetworkConnection uses to index the alert title and message
        // arrays.
        this.languageIndex = languageIndex;
        if (activateDefaultLanguage) {
            finalLanguageTag = "default#" + languageTag;
        } else
            finalLanguageTag = languageTagList[languageIndex];

        settingsInfo.setSelectedLanguageTag(finalLanguageTag);
        // The opening event is sent on every launch from onCreate, after the opening count has
        // been increased.
        createAppOpeningFirebaseEvent(finalLanguageTag);
    }

    /**
     * Shows a modal alert in the chosen language when there is no network; its OK button and the
     * back key both finish the activity, and touching outside does not dismiss it.
     */
    private boolean checkNetworkConnection() {
        boolean gotConnection = true;

        if (!hasNetworkConnection(this)) {
            String okeyText = getOkeyText(languageIndex);
            AlertDialog alertdialog = new AlertDialog.Builder(this).create();
            alertdialog.setTitle(connectionAlertTitleList[languageIndex]);
            alertdialog.setMessage(connectionAlertList[languageIndex]);
            alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, okeyText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
            alertdialog.setCanceledOnTouchOutside(false);
            alertdialog.show();

            // Returning false keeps onStart from starting the animation and the fetch task, so the
            // screen stays on the alert.
            gotConnection = false;
        }
        return gotConnection;
    }

    /**
     * Logs an opening event named after the language tag; every fifth opening also logs a second
     * event, e.g. count 10 with tag "tr" logs "app_opened_tr_5" with item name "tr_10".
     */
    private void createAppOpeningFirebaseEvent(String languageTag) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, languageTag);
            mFirebaseAnalytics.logEvent("app_opened_" + languageTag, bundle);

            int appOpenedCount = settingsInfo.getAppOpeningCount();
            if (appOpenedCount % 5 == 0) {
                Bundle bundle2 = new Bundle();
                bundle2.putString(FirebaseAnalytics.Param.ITEM_NAME, languageTag + "_" + appOpenedCount);
                mFirebaseAnalytics.logEvent("app_opened_" + languageTag + "_5", bundle2);
            }
        }
    }

    /**
     * Derives the boot instant as now minus the time since boot; an opening recorded before that
     * instant means the device restarted since the last launch, so alarms are rebuilt on a new
     * thread.
     */
    private void checkBootTime() {
        long lastOpenTime = settingsInfo.getAppLastOpenedTime();
        // Example: now 1,000,000,000 ms and 200,000 ms since boot give a boot time of 999,800,000;
        // a last opening at 999,000,000 is earlier, so the refresh runs, while a stored 0 (never
        // opened) is skipped.
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        if (lastOpenTime > 0 && lastOpenTime < bootTime) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new PrayerTimeAlarmRefresher(SplashActivity.this).refreshPrayerTimeAlarms();
                }
            }).start();
        }
    }

    private void saveAppLastOpenedTime() {
        // Records this launch in wall-clock milliseconds for the next checkBootTime comparison.
        settingsInfo.setAppLastOpenedTime(System.currentTimeMillis());
    }

    private void setAppOpenedLastDayIndex() {
        if (mFirebaseAnalytics != null) {
            Calendar calendar = Calendar.getInstance();
            // DAY_OF_YEAR starts at 1, so the user property is 0-based: January 1 is sent as "0"
            // and December 31 of a leap year as "365".
            long dayIndex = calendar.get(Calendar.DAY_OF_YEAR) - 1;
            mFirebaseAnalytics.setUserProperty(FirebaseUserPropertyKeys.APP_LAST_OPENED_DAY_INDEX, "" + dayIndex);
        }
    }

    /**
     * Only runs on the first launch, because the opening count is 1 only then; the client is built
     * here and connected on a single-thread executor.
     */
    private void checkInstallReferrer() {
        if (settingsInfo.getAppOpeningCount() == 1) {
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    getInstallReferrerFromClient(referrerClient);
                }
            });
        }
    }

    private void getInstallReferrerFromClient(final InstallReferrerClient referrerClient) {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // On OK the referrer string is read and handed to trackInstallReferrer before the
                // connection is closed; FEATURE_NOT_SUPPORTED and SERVICE_UNAVAILABLE do nothing,
                // and other codes fall through the switch.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        ReferrerDetails response = null;
                        try {
                            // getInstallReferrer can throw RemoteException; in that case the
                            // method returns before reading or passing on any referrer.
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                        String referrerUrl = response.getInstallReferrer();

                        trackInstallReferrer(referrerUrl);
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    private void trackInstallReferrer(String referrerUrl) {
        // Posts to the main looper, so whatever runs here runs on the UI thread even though the
        // referrer callback may arrive elsewhere.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Only runs when the settings read set enableAppLovin; the mediation provider is set on the
     * SDK instance before initializeSdk, and the callback only logs.
     */
    private void initializeAppLovin() {
        if (permissionsInfo.isEnableAppLovin()) {
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.e("AppLovin", "Initialized..");
                }
            });
        }
    }

    /**
     * Logs the call through the Logger, then starts the given activity; a null intent returns
     * without starting anything.
     */
    public static void safedk_SplashActivity_startActivity(SplashActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lco/raldevex/qiblacompass/SplashActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onRemoveAdsActivated() {
    }
}
