/*
 * Shows the hub screen: a compass dial and a Qibla needle above a menu that is built in code from
 * localized string arrays. The accelerometer and magnetometer readings go through onSensorChanged
 * into the heading `degree`. The location goes through findKaabaDegree into `kaabaDegree`, and
 * comes either from the saved settings or from GPSTracker. rotateCompass combines the two values,
 * so whichever arrives first is drawn, and the other corrects it later. Sensors are registered in
 * onResume and released in onPause, and GPS starts only once location permission is held. The
 * activity also answers MainActivityReceiver events by steering the shared interstitial thread and
 * the banner ads, and it opens the page a notification intent names.
 */
package co.raldevex.qiblacompass;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.raldevex.qiblacompass.model.QuranPageType;
import co.raldevex.qiblacompass.tool.GPSTracker;
import co.raldevex.qiblacompass.tool.MainActivityReceiver;
import co.raldevex.qiblacompass.view.ConsentWarningDialog;


import java.util.Locale;

/**
 * The activity passes itself as the sensor listener, as the location watcher handed to GPSTracker
 * and as the listener of the MainActivityReceiver singleton.
 */
public class MainActivity extends BaseActivity implements SensorEventListener, GPSTracker.ILocationWatcher, MainActivityReceiver.IListener {

    //region FIELDS
    public static boolean willUpdateSavedCounterTimes;

    /**
     * Matched in onRequestPermissionsResult to tell the answer to the location request from any
     * other request.
     */
    private final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Set the first time the permission dialog is shown. onResume runs again when the dialog
     * closes, so without this flag a denial would bring the dialog straight back. Because the flag
     * is an instance field, a recreated activity asks again.
     */
    private boolean locationPermissionAsked;

    private FrameLayout lyt_main_container;
    private LinearLayout lyt_menu;
    private ImageView img_compass, img_qibla_needle;
    private TextView txt_qibla_degree;
    private ImageButton btn_remove_ads;


    private SensorManager mSensorManager;
    /**
     * getDefaultSensor gives null for a sensor the device does not have.
     */
    private Sensor mAccelerometer, mMagnetometer;
    /**
     * Copies of the latest reading of each sensor. Both stay null until their sensor has reported
     * once, and onSensorChanged computes no heading before both are set.
     */
    private float[] mGravity, mGeomagnetic;
    /**
     * These buffers are reused by every sensor event, so no arrays are allocated per reading. mR
     * is the rotation matrix, mI the inclination matrix, and orientation receives azimuth, pitch
     * and roll in radians.
     */
    private final float[] mR = new float[9];
    private final float[] mI = new float[9];
    private final float[] orientation = new float[3];

    /**
     * Created on the first runGpsTracker call and kept across pauses: onPause stops its updates
     * and onResume asks for a location again.
     */
    private GPSTracker gpsTracker;
    /**
     * Qibla bearing in degrees from north. It stays null until a location is known. While it is
     * null, the needle is not rotated and the vertical compass opens without a bearing extra.
     */
    private Double kaabaDegree = null;
    /**
     * Device heading in degrees, from 0 up to 360, taken from the last sensor pair that gave a
     * rotation matrix; it starts at 0.
     */
    private float degree;

    /**
     * The position read in every menu string array; createMenu sets it before any entry is added.
     */
    private int languageIndex;
    //endregion

    //region LIFECYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        lyt_main_container = (FrameLayout) findViewById(R.id.main_lyt_main_container);
        lyt_menu = (LinearLayout) findViewById(R.id.main_lyt_menu);
        img_compass = (ImageView) findViewById(R.id.main_img_compass);
        img_qibla_needle = (ImageView) findViewById(R.id.main_img_qibla_needle);
        txt_qibla_degree = (TextView) findViewById(R.id.main_txt_qibla_degree);
        txt_qibla_degree.setTypeface(copperplateFont);

        btn_remove_ads = (ImageButton) findViewById(R.id.main_btn_remove_ads);
        btn_remove_ads.setOnClickListener(view -> openSubscriptionPage(MainActivity.this));

        // Must come after lyt_menu is found, because createMenu fills that layout.
        createMenu();

        // Registers this instance with the receiver singleton, so page open and close events and
        // purchase events reach the handlers at the end of the class.
        MainActivityReceiver.getInstance().setListener(this);

        // Start what nothing else starts: billing, the interstitial watcher and the review prompt
        billingManager.createBillingConnection();
        // The activity is handed over before the state check, so a thread already running from an
        // earlier instance also refers to this one; onResume repeats the call.
        intersThread.setMainActivity(this);
        // the watcher is a thread: it starts once in the app's life, and stops for good when ads are removed
        if (permissionsInfo.getAllowHomeInters() == 1 && intersThread.getState() == Thread.State.NEW) {
            // The timers come from permissionsInfo and are set only while the thread is still in
            // the NEW state. A thread that has already started keeps the values it was given.
            intersThread.setIntersTimes(permissionsInfo.getFirstIntersTimer(), permissionsInfo.getSecondIntersTimer(),
                    permissionsInfo.getThirdIntersTimer(), permissionsInfo.getAllIntersTimerOffset());
            intersThread.setEnable(true);
            intersThread.createFirstIntersAd();
        }
        // Only a value of exactly 1 enables the review prompt; any other value leaves its state as
        // it was.
        if (permissionsInfo.getAllowInAppReview() == 1) {
            inAppReviewThread.setEnable(true);
        }

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // With a location saved by an earlier run, the needle is drawn at once instead of waiting
        // for GPS.
        if (settingsInfo.getCurrentLocation() != null) {
            findKaabaDegree(settingsInfo.getCurrentLocation());
        }

        createBannerAds(R.id.main_lyt_advertisement, btn_remove_ads);
        // A launch from a tapped notification carries its target page in the intent extras; later
        // taps while this activity exists arrive through onNewIntent.
        openNotificationPage(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, not only in onCreate, so the interstitial thread refers to
        // this instance after other screens have been shown.
        intersThread.setMainActivity(this);
        commonFunctions.changeBackgroundImage(lyt_main_container);
        if (willUpdateSavedCounterTimes) {
            // the language has changed in the settings
            willUpdateSavedCounterTimes = false;
            createMenu();
        }
        // Both sensors report to the same listener, and onSensorChanged tells them apart by sensor
        // type.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
        mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_UI);
        // Either asks for permission (at most once per instance) or, when permission is already
        // held, starts GPS. A grant given through the dialog starts GPS in
        // onRequestPermissionsResult instead.
        if (checkLocationPermission()) {
            runGpsTracker();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes this listener from both sensors in one call.
        mSensorManager.unregisterListener(this);
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent still returns the intent that created the
        // activity; only this intent's extras are read.
        openNotificationPage(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was cancelled. Only a grant of the first requested
        // permission, fine location, starts GPS here. If only coarse location is granted, GPS
        // starts at the next onResume, where checkLocationPermission accepts coarse.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            runGpsTracker();
        }
    }

    @Override
    public void onRemoveAdsActivated() {
        destroyBannerAds();
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        btn_remove_ads.setVisibility(View.INVISIBLE);
    }
    //endregion

    //region HUB
    private void createMenu() {
        // Read again on each rebuild, so a language change takes effect; a negative stored index
        // falls back to 0.
        languageIndex = Math.max(0, settingsInfo.getSelectedLanguageIndex());
        // The layout is cleared first, so a rebuild from onResume replaces the entries instead of
        // adding a second set.
        lyt_menu.removeAllViews();
        // Entries appear on screen in the order of these calls.
        addMenuEntry(R.array.menu_prayer_times_text, () -> startActivity(new Intent(this, PrayerTimeActivity.class)));
        addMenuEntry(R.array.menu_vertical_compass_text, this::openVerticalCompass);
        // The map entry opens SettingsActivity with TAG_FULL_MAP set to true.
        addMenuEntry(R.array.menu_map_text, () -> startActivity(new Intent(this, SettingsActivity.class).putExtra(SettingsActivity.TAG_FULL_MAP, true)));
        addMenuEntry(R.array.menu_mosques_text, () -> startActivity(new Intent(this, MosqueActivity.class)));
        addMenuEntry(R.array.menu_quran_text, () -> openSurahPage(QuranPageType.SURAH_TYPE, 0));
        addMenuEntry(R.array.menu_duas_text, () -> openSurahPage(QuranPageType.DUA_TYPE, 0));
        addMenuEntry(R.array.names_text, () -> startActivity(new Intent(this, NamesActivity.class)));
        addMenuEntry(R.array.menu_dhikr_text, () -> startActivity(new Intent(this, DhikrActivity.class)));
        addMenuEntry(R.array.menu_salaat_tracing_text, () -> startActivity(new Intent(this, SalaatTracingActivity.class)));
        addMenuEntry(R.array.menu_salaat_tracing_jump_text, () -> startActivity(new Intent(this, SalaatTracingJumpActivity.class)));
        // The sermon entry is hidden only when the setting is exactly 1. The other-apps entry
        // needs a count above 0, and the social media entry shows unless it is disabled.
        if (permissionsInfo.getDisableSermonPage() != 1)
            addMenuEntry(R.array.sermon_header, () -> startActivity(new Intent(this, SermonActivity.class)));
        addMenuEntry(R.array.menu_daily_quote_text, () -> startActivity(new Intent(this, DailyQuoteActivity.class)));
        addMenuEntry(R.array.menu_dictionary_text, () -> startActivity(new Intent(this, DictionaryActivity.class)));
        addMenuEntry(R.array.hijri_calendar_text, () -> startActivity(new Intent(this, HijriConvertorActivity.class)));
        addMenuEntry(R.array.menu_religious_days_text, () -> startActivity(new Intent(this, ReligiousDaysActivity.class)));
        addMenuEntry(R.array.menu_radio_text, () -> startActivity(new Intent(this, RadioActivity.class)));
        addMenuEntry(R.array.menu_live_makkah_text, () -> openLiveView(LiveViewActivity.LiveViewType.Kaaba));
        addMenuEntry(R.array.menu_live_madinah_text, () -> openLiveView(LiveViewActivity.LiveViewType.Medina));
        addMenuEntry(R.array.menu_compass_info_text, () -> startActivity(new Intent(this, CompassInfoActivity.class)));
        addMenuEntry(R.array.menu_gift_text, () -> startActivity(new Intent(this, RewardedAdActivity.class)));
        addMenuEntry(R.array.menu_survey_text, () -> startActivity(new Intent(this, SurveyActivity.class)));
        if (permissionsInfo.getOtherAppsCount() > 0)
            addMenuEntry(R.array.menu_other_apps_text, () -> startActivity(new Intent(this, OtherAppsActivity.class)));
        if (!permissionsInfo.isDisableSocialMedia())
            addMenuEntry(R.array.menu_social_media_text, () -> startActivity(new Intent(this, SocialMediaActivity.class)));
        addMenuEntry(R.array.settings_header, () -> startActivity(new Intent(this, SettingsActivity.class)));
        addMenuEntry(R.array.menu_store_text, () -> openSubscriptionPage(MainActivity.this));
    }

    /**
     * Builds one white text row whose title is the string at languageIndex in the given array, and
     * runs the action on a click. setTextSize(18) is in sp and the padding is in pixels.
     */
    private void addMenuEntry(int textArrayId, Runnable action) {
        TextView entry = new TextView(this);
        entry.setText(getResources().getStringArray(textArrayId)[languageIndex]);
        entry.setTypeface(copperplateFont);
        entry.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        entry.setTextSize(18);
        entry.setPadding(24, 16, 24, 16);
        entry.setOnClickListener(view -> action.run());
        lyt_menu.addView(entry);
    }

    private void openLiveView(LiveViewActivity.LiveViewType liveViewType) {
        Intent intent = new Intent(this, LiveViewActivity.class);
        // The type is sent as the value from getValue, not as the enum itself.
        intent.putExtra(LiveViewActivity.LIVE_VIEW_TYPE, liveViewType.getValue());
        startActivity(intent);
    }

    /**
     * The page type is sent as its enum name, and the index is sent beside it.
     */
    private void openSurahPage(QuranPageType quranPageType, int index) {
        startActivity(new Intent(this, SurahActivity.class).putExtra(SurahActivity.QURAN_PAGE_TYPE, quranPageType.name())
                .putExtra(SurahActivity.FORWARDED_INDEX, index));
    }

    private void openVerticalCompass() {
        Intent intent = new Intent(this, VerticalCompassActivity.class);
        // The bearing is added only when it is known; the style value 2 is always sent.
        if (kaabaDegree != null) intent.putExtra(VerticalCompassActivity.TAG_KAABA_DEGREE, kaabaDegree.doubleValue());
        intent.putExtra(VerticalCompassActivity.TAG_COMPASS_STYLE, 2);
        startActivity(intent);
    }

    private void openNotificationPage(Intent intent) {
        if (intent == null || !intent.hasExtra(SplashActivity.NOTIFICATION_PAGE_TYPE_KEY)) return;

        // getIntExtra falls back to 0 when the extra is not an int.
        SplashActivity.NotificationPageType pageType = SplashActivity.NotificationPageType.getEnum(
                intent.getIntExtra(SplashActivity.NOTIFICATION_PAGE_TYPE_KEY, 0));
        // The type extra is removed once read, so a second call with the same Intent object
        // returns at the first line and opens nothing.
        intent.removeExtra(SplashActivity.NOTIFICATION_PAGE_TYPE_KEY);
        Log.e("MainActivity", "Notification page: " + pageType);

        // The index extra defaults to 0 and is used only by the Sermon, Quran and Dua cases.
        int index = intent.getIntExtra(SplashActivity.NOTIFICATION_INDEX_KEY, 0);
        // A type without a case here falls to default and opens nothing.
        switch (pageType) {
            case Daily:
                startActivity(new Intent(this, DailyQuoteActivity.class));
                break;
            case Sermon:
                startActivity(new Intent(this, SermonActivity.class).putExtra(SermonActivity.FORWARDED_SERMON_INDEX, index));
                break;
            case Quran:
                openSurahPage(QuranPageType.SURAH_TYPE, index);
                break;
            case Dua:
                openSurahPage(QuranPageType.DUA_TYPE, index);
                break;
            case Names:
                startActivity(new Intent(this, NamesActivity.class));
                break;
            case Dhikr:
                startActivity(new Intent(this, DhikrActivity.class));
                break;
            case Dictionary:
                startActivity(new Intent(this, DictionaryActivity.class));
                break;
            case LiveKaaba:
                openLiveView(LiveViewActivity.LiveViewType.Kaaba);
                break;
            case Store:
                openSubscriptionPage(MainActivity.this);
                break;
            default:
                break;
        }
    }
    //endregion

    //region COMPASS
    private boolean checkLocationPermission() {
        // Either fine or coarse location is enough to start GPS.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The dialog is shown at most once per instance; after a denial, later resumes just return
        // false.
        if (locationPermissionAsked) return false;
        locationPermissionAsked = true;
        // Both permissions are requested together, and the answer comes back through
        // onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        return false;
    }

    private void runGpsTracker() {
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker(this, this, this, permissionsInfo.getAvailableService());
        }
        gpsTracker.getLocation();
    }

    @Override
    public void onLocationIsReady(Location location, boolean locationIsFinal) {
        // A null location is ignored. A non-null location is saved in the settings, where the next
        // onCreate reads it, and it redraws the needle.
        if (location != null) {
            settingsInfo.setCurrentLocation(location);
            findKaabaDegree(location);
        }
    }

    private void findKaabaDegree(Location location) {
        kaabaDegree = commonFunctions.getKabeAngleByFormula(location.getLatitude(), location.getLongitude());
        // The bearing from getKabeAngleByFormula can be negative, and a negative value is moved up
        // by 359.999999. For example, -10 becomes 349.999999.
        if (kaabaDegree < 0) {
            kaabaDegree = kaabaDegree + 359.999999;
        }
        // Locale.ENGLISH keeps a point as the decimal sign in every device language. With one
        // decimal, 349.999999 shows as "Qibla 350.0°".
        txt_qibla_degree.setText(String.format(Locale.ENGLISH, "Qibla %.1f°", kaabaDegree));
        // Redraws at once, so the needle moves even if no sensor event follows.
        rotateCompass();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because the event's array should not be kept after the
            // callback.
            mGravity = event.values.clone();
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values.clone();
        }

        // getRotationMatrix returns false when the readings give no usable matrix, for example in
        // free fall; the heading then keeps its last value.
        if (mGravity != null && mGeomagnetic != null && SensorManager.getRotationMatrix(mR, mI, mGravity, mGeomagnetic)) {
            // orientation[0] is the azimuth in radians, from -π to π, with 0 at magnetic north.
            SensorManager.getOrientation(mR, orientation);
            // Adding 360 and taking the remainder maps -180..180 degrees to 0..360: -90 becomes
            // 270, and 45 stays 45.
            degree = (float) ((rad2deg(orientation[0]) + 360) % 360);
            rotateCompass();
        }
    }

    private void rotateCompass() {
        // The dial turns opposite to the heading, so its north mark stays toward north while the
        // device turns.
        img_compass.setRotation(-degree);
        if (kaabaDegree != null) {
            // The needle angle relative to the device is the bearing minus the heading, kept in
            // 0..360. For example, bearing 120 and heading 300 give (120 - 300 + 360) % 360 = 180.
            img_qibla_needle.setRotation((float) ((kaabaDegree - degree + 360) % 360));
        }
    }

    /**
     * Accuracy changes are not used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    //endregion

    //region ADS


    public void createConsentWarningMessage() {
        // Posted to the UI thread, so it can be called from other threads; nothing is shown once
        // the activity is finishing.
        runOnUiThread(() -> {
            if (isFinishing()) return;
            // A one-element array lets the anonymous listener reach the dialog, which is assigned
            // only after the listener has been created.
            final ConsentWarningDialog[] dialog = new ConsentWarningDialog[1];
            dialog[0] = new ConsentWarningDialog(this, new ConsentWarningDialog.IDialogListenerListener() {
                @Override
                public void onNegButtonClicked() {
                    // Both buttons only dismiss the dialog.
                    dialog[0].dismiss();
                }

                @Override
                public void onPosButtonClicked() {
                    dialog[0].dismiss();
                }
            });
            dialog[0].show();
        });
    }
    //endregion

    //region MainActivityReceiver events
    @Override
    public void onChangedCompassInfoPageStatus(boolean isOpened) {
        // Opening the page marks it on the interstitial thread. Closing it calls
        // resetPageOpenedValues, the same call the dhikr and live view handlers use.
        if (isOpened) intersThread.enableCompassInfoOpened();
        else intersThread.resetPageOpenedValues();
    }

    @Override
    public void onChangedDhikrStatus(boolean isOpened) {
        if (isOpened) intersThread.enableDhikrOpened();
        else intersThread.resetPageOpenedValues();
    }

    @Override
    public void onChangedLiveViewStatus(boolean isOpened) {
        if (isOpened) intersThread.enableLiveViewOpened();
        else intersThread.resetPageOpenedValues();
    }

    @Override
    public void onRemovedAdsPurchased() {
        // A purchase is handled like an activation: the banners are removed and the button is
        // hidden.
        onRemoveAdsActivated();
    }

    /**
     * Recreates the banners in a later main-thread pass, after the current call has returned.
     */
    @Override
    public void onRemoveAdsDeactivated() {
        // posted: BillingManager clears the purchase flag only after telling
        lyt_main_container.post(() -> createBannerAds(R.id.main_lyt_advertisement, btn_remove_ads));
    }
    //endregion
}
