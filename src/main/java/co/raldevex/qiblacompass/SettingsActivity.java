/*
 * Builds the settings screen in one of two modes chosen by the TAG_FULL_MAP extra. The normal page
 * has a language picker, background theme cycling, notification switches, a Hijri calendar method
 * chooser, share links, an update button, support-key entry and ads. Map mode shows a map with a
 * line from the user's location to the Kaaba. onCreate wires every view and listener, and onStart
 * waits briefly, measures the language list and scrolls it to the saved language. onResume and
 * onPause start and stop location updates in map mode. Choices are read from and written to the
 * inherited settingsInfo, and the saved language index drives every label through changeLabels.
 */
package co.raldevex.qiblacompass;

import android.Manifest;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.SettingsLanguageListAdapter;
import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.tool.AppWidgetAlarm;
import co.raldevex.qiblacompass.tool.FirebaseUserPropertyKeys;
import co.raldevex.qiblacompass.tool.HijriDateHelper;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.MainActivityReceiver;
import co.raldevex.qiblacompass.tool.PrayerTimeAlarmManager;
import co.raldevex.qiblacompass.view.CircleView;
import co.raldevex.qiblacompass.widgets.PrayerTimeWidget;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends BaseActivity {

    /**
     * Intent extra key. A true boolean stored under it makes onCreate open the map-only layout
     * instead of the normal settings page.
     */
    public static final String TAG_FULL_MAP = "FullMapSelection";
    public static final String TAG_KAABA_DEGREE = "KaabaDegreeValue";

    /**
     * Modulus for the support-key arithmetic. 0x00FFFFFF is 16777215, so every modulo by it leaves
     * a value from 0 to 16777214.
     */
    private final long HASH_FACTOR = 0x00FFFFFF;

    private FrameLayout lyt_map;
    private LinearLayout lyt_main_container, lyt_map_inner, lyt_language, lyt_language_background, lyt_map_container,
            lyt_lang_right_background, lyt_map_inner_space, lyt_esma_notif_container, lyt_back_button_background,
            lyt_remove_ads_background;

    private RecyclerView recyclerView_language_list;
    private LinearSnapHelper snapHelper;
    private LinearLayoutManager layoutManagerForLangList;
    /**
     * isLanguageListReady stays false until onStart has positioned the list, and every scroll
     * event before that is ignored. firstScrollWillBeSkipped swallows the onScrolled event caused
     * by that positioning. skipLanguageListScroll swallows the one onScrolled event caused by a
     * tap jump.
     */
    private boolean firstScrollWillBeSkipped, isLanguageListReady, skipLanguageListScroll;

    private ImageButton btn_change_background, btn_back, btn_remove_ads, btn_zoom_type, btn_map_type;
    private TextView txt_change_background, txt_app_version, txt_map_info, txt_notif_widget,
            txt_esma_notif, txt_prayertimes_notif, txt_update_app, txt_hadiths_notif, txt_hijri_calendar,
            txt_settings_header, txt_app_share_header, txt_support_header, txt_btn_remove_ads,
            txt_share_google, txt_share_apple, txt_share_huawei, txt_device_id, txt_hijri_date;

    private String[] changeBackgroundTextList, mapInfoTextList, hadithsNotifTextList, widgetNotifTextList, esmaNotifTextList, prayerTimesNotifTextList,
            settingsHeaderTextList, appShareHeaderTextList, supportHeaderTextList, hijriCalendarTextList;

    private ImageView img_world, img_share_google, img_share_apple, img_share_huawei, img_hijri_moon,
            img_show_hijri_methods;
    private GoogleMap googleMap;
    private SettingsLanguageListAdapter settingsLanguageListAdapter;
    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;

    private LocationRequest googleLocationRequest;
    private LocationCallback googleLocationCallback;
    private FusedLocationProviderClient googleLocationClient;

    private Location kaabaLocation, userLocation;
    private LatLng userLatLng;
    /**
     * Update-button background for each background index 0 to 4. changeTheme indexes this array
     * directly, so an index outside 0 to 4 throws there.
     */
    private int[] updateAppBtnBackgroundArr = new int[]{
            R.drawable.rounded_settings_btn_background_blue,
            R.drawable.rounded_settings_btn_background_gspace,
            R.drawable.rounded_settings_btn_background_dark_green,
            R.drawable.rounded_settings_btn_background_blue,
            R.drawable.rounded_settings_btn_background_green
    };
    /**
     * Thirty flag drawables. changeLabels indexes them by the saved language index, and
     * notifyLanguageListPositionChange indexes them by the adapter's highlighted index, so both
     * must stay within 0 to 29.
     */
    private int[] flagList = new int[]{
            R.drawable.circleflag_0, R.drawable.circleflag_1, R.drawable.circleflag_2, R.drawable.circleflag_3,
            R.drawable.circleflag_4, R.drawable.circleflag_5, R.drawable.circleflag_6, R.drawable.circleflag_7,
            R.drawable.circleflag_8, R.drawable.circleflag_9, R.drawable.circleflag_10, R.drawable.circleflag_11,
            R.drawable.circleflag_12, R.drawable.circleflag_13, R.drawable.circleflag_14, R.drawable.circleflag_15,
            R.drawable.circleflag_16, R.drawable.circleflag_17, R.drawable.circleflag_18, R.drawable.circleflag_19,
            R.drawable.circleflag_20, R.drawable.circleflag_21, R.drawable.circleflag_22, R.drawable.circleflag_23,
            R.drawable.circleflag_24, R.drawable.circleflag_25, R.drawable.circleflag_26, R.drawable.circleflag_27,
            R.drawable.circleflag_28, R.drawable.circleflag_29
    };

    /**
     * Every notification setting has a blue, a green and a gspace switch. changeTheme shows
     * exactly one of each triple, and the listeners in onCreate copy a change to the other two, so
     * all three always hold the same state.
     */
    private SwitchCompat switch_hadiths_notif, switch_hadiths_notif_green, switch_hadiths_notif_gspace,
            switch_notification_widget, switch_notification_widget_green, switch_notification_widget_gspace,
            switch_esma_notif, switch_esma_notif_green, switch_esma_notif_gspace,
            switch_prayertimes_notif, switch_prayertimes_notif_green, switch_prayertimes_notif_gspace;
    private EditText etxt_support_key;
    private FrameLayout lyt_clean_support_key;
    private LinearLayout lyt_support_key_back, lyt_clean_support_key_background;
    /**
     * Device id fragment shown in txt_device_id and hashed by findSupportKey. It is null when
     * MyApplication supplies none, and then no support key can match.
     */
    private String middlePartOfDeviceId;
    /**
     * Theme-dependent text colour of the support field. The text watcher restores it whenever the
     * entered text is not exactly six characters long.
     */
    private int supportEditTextColor;

    private FrameLayout lyt_map_google, lyt_map_huawei;

    /**
     * isZoomedToMyLocationOnly picks what the zoom button does next. isPrayerTimeSwitchDisabled is
     * set when no prayer-time location is saved, and it stops changeTheme from recolouring the
     * greyed label.
     */
    private boolean isHybridMode, isPrayerTimeSwitchDisabled, isZoomedToMyLocationOnly, isMapInFullMode;
    private int kaabaPinResourceId;
    /**
     * Camera bearing at the last camera move event. It is used to spot rotations worth a redraw
     * and to turn the user marker relative to the map.
     */
    private float mapBearing;
    /**
     * Kaaba marker options, rebuilt by every drawKaabaMarker call. Their position is the second
     * end of each direction line and one point of the zoom bounds, and they stay null until the
     * map is ready.
     */
    private MarkerOptions kaabaPosition;

    private FrameLayout lyt_hijri_date, lyt_hijri_method_selected_color_1, lyt_hijri_method_selected_color_2;
    private LinearLayout lyt_hijri_method_container;
    /**
     * Highlight frames for the two Hijri methods. Positions 0 and 1 match the argument of
     * updateHijriMethod and the selected method index of hijriDateHelper.
     */
    private FrameLayout[] lytHijriMethodSelectedAreaList = new FrameLayout[2];
    private TextView[] txtHijriMethodList = new TextView[2];
    private HijriDateHelper hijriDateHelper;
    /**
     * Measured width of the method container, used as the distance that slides it off-screen to
     * the left. It stays 0 until the delayed measurement in initializeHijriMethodList runs.
     */
    private float hijriMethodAreaWidth;
    private boolean hijriMethodListIsShown;
    private AlphaAnimation seekHijriDateAnimation, hideHijriDateAnimation, seekLangListAnimation, hideLangListAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Defaults to the normal page, so a launch without extras, or without this key, never
        // opens the map.
        isMapInFullMode = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isMapInFullMode = bundle.getBoolean(TAG_FULL_MAP, false);
        }

        btn_change_background = (ImageButton) findViewById(R.id.set_btn_change_background);
        lyt_main_container = (LinearLayout) findViewById(R.id.set_lyt_main_container);
        lyt_map = (FrameLayout) findViewById(R.id.set_lyt_map);
        lyt_map_inner = (LinearLayout) findViewById(R.id.set_lyt_map_inner);
        lyt_map_inner_space = (LinearLayout) findViewById(R.id.set_lyt_map_inner_space);
        lyt_language = (LinearLayout) findViewById(R.id.set_lyt_language);
        lyt_language_background = (LinearLayout) findViewById(R.id.set_lyt_language_background);
        lyt_map_container = (LinearLayout) findViewById(R.id.set_lyt_map_container);
        lyt_map_google = (FrameLayout) findViewById(R.id.set_lyt_map_google);
        lyt_map_huawei = (FrameLayout) findViewById(R.id.set_lyt_map_huawei);
        lyt_lang_right_background = (LinearLayout) findViewById(R.id.set_lyt_lang_right_background);
        lyt_esma_notif_container = (LinearLayout) findViewById(R.id.set_lyt_esma_notif_container);
        lyt_back_button_background = (LinearLayout) findViewById(R.id.set_lyt_back_button_background);
        lyt_remove_ads_background = (LinearLayout) findViewById(R.id.set_lyt_remove_ads_background);
        lyt_clean_support_key = (FrameLayout) findViewById(R.id.set_lyt_clean_support_key);
        lyt_clean_support_key_background = (LinearLayout) findViewById(R.id.set_lyt_clean_support_key_background);
        lyt_support_key_back = (LinearLayout) findViewById(R.id.set_lyt_support_key_back);
        lyt_hijri_date = (FrameLayout) findViewById(R.id.set_lyt_hijri_date);
        lyt_hijri_method_container = (LinearLayout) findViewById(R.id.set_lyt_hijri_method_container);
        lyt_hijri_method_selected_color_1 = (FrameLayout) findViewById(R.id.set_lyt_hijri_method_selected_color_1);
        lyt_hijri_method_selected_color_2 = (FrameLayout) findViewById(R.id.set_lyt_hijri_method_selected_color_2);
        lytHijriMethodSelectedAreaList[0] = (FrameLayout) findViewById(R.id.set_lyt_hijri_method_selected_area_1);
        lytHijriMethodSelectedAreaList[1] = (FrameLayout) findViewById(R.id.set_lyt_hijri_method_selected_area_2);
        txtHijriMethodList[0] = (TextView) findViewById(R.id.set_txt_hijri_method_1);
        txtHijriMethodList[1] = (TextView) findViewById(R.id.set_txt_hijri_method_2);

        img_world = (ImageView) findViewById(R.id.set_img_world);
        img_share_apple = (ImageView) findViewById(R.id.set_img_share_apple);
        img_share_google = (ImageView) findViewById(R.id.set_img_share_google);
        img_share_huawei = (ImageView) findViewById(R.id.set_img_share_huawei);
        img_hijri_moon = (ImageView) findViewById(R.id.set_img_hijri_moon);
        img_show_hijri_methods = (ImageView) findViewById(R.id.set_img_show_hijri_methods);

        btn_back = (ImageButton) findViewById(R.id.set_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Logs the click before opening the subscription page provided by the base class.
        btn_remove_ads = (ImageButton) findViewById(R.id.set_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRemoveAdsClickedFirebaseEvent();
                openSubscriptionPage(SettingsActivity.this);
            }
        });

        btn_zoom_type = (ImageButton) findViewById(R.id.set_btn_zoom_type);
        btn_zoom_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alternates between two framings. Zoomed to the user only, it frames both the
                // user and the Kaaba; otherwise it zooms to the user. Each zoom method sets the
                // flag and icon itself, but zoomToMyLocation changes nothing while no user
                // location is known.
                if (isZoomedToMyLocationOnly) {
                    zoomToMyLocationAndKaabe();
                } else {
                    zoomToMyLocation();
                }
                createZoomInOutClickedFirebaseEvent();
            }
        });

        btn_map_type = (ImageButton) findViewById(R.id.set_btn_map_type);
        btn_map_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMapType();
                createMapTypeClickedFirebaseEvent();
            }
        });

        txt_app_version = (TextView) findViewById(R.id.set_txt_app_version);
        txt_update_app = (TextView) findViewById(R.id.set_txt_update_app);
        txt_update_app.setTypeface(copperplateFont);
        txt_app_version.setTypeface(copperplateFont);
        txt_change_background = (TextView) findViewById(R.id.set_txt_change_background);
        txt_change_background.setTypeface(copperplateFont);
        txt_esma_notif = (TextView) findViewById(R.id.set_txt_esma_notif);
        txt_esma_notif.setTypeface(copperplateFont);
        txt_prayertimes_notif = (TextView) findViewById(R.id.set_txt_prayertimes_notif);
        txt_prayertimes_notif.setTypeface(copperplateFont);
        txt_map_info = (TextView) findViewById(R.id.set_txt_map_info);
        txt_map_info.setTypeface(copperplateFont);
        txt_hadiths_notif = (TextView) findViewById(R.id.set_txt_hadiths_notif);
        txt_hadiths_notif.setTypeface(copperplateFont);
        txt_notif_widget = (TextView) findViewById(R.id.set_txt_notif_widget);
        txt_notif_widget.setTypeface(copperplateFont);
        txt_hijri_calendar = (TextView) findViewById(R.id.set_txt_hijri_calendar);
        txt_hijri_calendar.setTypeface(copperplateFont);
        txt_settings_header = (TextView) findViewById(R.id.set_txt_settings_header);
        txt_app_share_header = (TextView) findViewById(R.id.set_txt_app_share_header);
        txt_support_header = (TextView) findViewById(R.id.set_txt_support_header);
        txt_btn_remove_ads = (TextView) findViewById(R.id.set_txt_btn_remove_ads);
        txt_share_apple = (TextView) findViewById(R.id.set_txt_share_apple);
        txt_share_google = (TextView) findViewById(R.id.set_txt_share_google);
        txt_share_huawei = (TextView) findViewById(R.id.set_txt_share_huawei);
        txt_share_apple.setTypeface(copperplateFont);
        txt_share_google.setTypeface(copperplateFont);
        txt_share_huawei.setTypeface(copperplateFont);
        txt_settings_header.setTypeface(skiaFont);
        txt_app_share_header.setTypeface(skiaFont);
        txt_support_header.setTypeface(skiaFont);
        txt_btn_remove_ads.setTypeface(copperplateFont);
        txt_device_id = (TextView) findViewById(R.id.set_txt_device_id);
        txt_device_id.setTypeface(copperplateFont);
        txt_hijri_date = (TextView) findViewById(R.id.set_txt_hijri_date);
        txt_hijri_date.setTypeface(skiaFont);

        // Clearing the field fires the text watcher with length 0, which hides this clear button
        // again and restores the theme text colour.
        lyt_clean_support_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etxt_support_key.setText("");
            }
        });
        etxt_support_key = (EditText) findViewById(R.id.set_etxt_support_key);
        etxt_support_key.setTypeface(copperplateFont);
        etxt_support_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text. The else-if always
                // holds when the first test fails, because a length cannot be negative.
                if (s.length() > 0) {
                    lyt_clean_support_key.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    lyt_clean_support_key.setVisibility(View.INVISIBLE);
                }

                // Exactly six characters trigger the key check. The text is uppercased with the
                // English locale, so "1a2b3c" is compared as "1A2B3C" against the uppercase key.
                // Any other length hides the green success frame and restores the theme colour, so
                // editing after a match removes the success look.
                if (s.length() == 6) {
                    hideKeyboard();
                    if (s != null) {
                        checkSupportKey(s.toString().toUpperCase(Locale.ENGLISH));
                    }
                } else {
                    lyt_support_key_back.setVisibility(View.INVISIBLE);
                    etxt_support_key.setTextColor(supportEditTextColor);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The Done action only hides the keyboard and reports the action as handled. The key is
        // checked only through the six-character rule in the text watcher. Other actions return
        // false and get default handling.
        etxt_support_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE ) {
                    hideKeyboard();
                    handled = true;
                }
                return handled;
            }
        });

        switch_hadiths_notif = (SwitchCompat) findViewById(R.id.set_switch_hadiths_notification);
        switch_hadiths_notif_green = (SwitchCompat) findViewById(R.id.set_switch_hadiths_notification_green);
        switch_hadiths_notif_gspace = (SwitchCompat) findViewById(R.id.set_switch_hadiths_notification_gspace);
        switch_hadiths_notif.setChecked(settingsInfo.getHadithsNotifStatus());
        switch_hadiths_notif_green.setChecked(settingsInfo.getHadithsNotifStatus());
        switch_hadiths_notif_gspace.setChecked(settingsInfo.getHadithsNotifStatus());
        // Acts only when the new state differs from the saved one. The handler saves the new state
        // before the two sibling setChecked calls. Those calls fire the siblings' listeners, which
        // now see equal values and stop, so the three listeners cannot trigger each other without
        // end.
        switch_hadiths_notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("Switch", "Switch changed: " + isChecked);
                if (isChecked != settingsInfo.getHadithsNotifStatus()) {
                    haditsNotificationSwitchChanged(isChecked);
                    switch_hadiths_notif_green.setChecked(isChecked);
                    switch_hadiths_notif_gspace.setChecked(isChecked);
                }
            }
        });
        // Same mirror pattern for the green variant: save through the shared handler, then copy
        // the state to the blue and gspace switches.
        switch_hadiths_notif_green.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != settingsInfo.getHadithsNotifStatus()) {
                    haditsNotificationSwitchChanged(isChecked);
                    switch_hadiths_notif.setChecked(isChecked);
                    switch_hadiths_notif_gspace.setChecked(isChecked);
                }
            }
        });
        // Same mirror pattern for the gspace variant, copying the state to the blue and green
        // switches.
        switch_hadiths_notif_gspace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != settingsInfo.getHadithsNotifStatus()) {
                    haditsNotificationSwitchChanged(isChecked);
                    switch_hadiths_notif.setChecked(isChecked);
                    switch_hadiths_notif_green.setChecked(isChecked);
                }
            }
        });
        ((View) txt_hadiths_notif.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always toggles the blue switch, even when the green or gspace switch is the
                // visible one. The blue switch's listener saves the state and copies it to the
                // visible switch.
                switch_hadiths_notif.toggle();
            }
        });

        // Widget-notification triple, set from the saved status before the listeners are attached,
        // so the initial setChecked calls trigger no handler.
        switch_notification_widget = (SwitchCompat) findViewById(R.id.set_switch_notification_widget);
        switch_notification_widget_green = (SwitchCompat) findViewById(R.id.set_switch_notification_widget_green);
        switch_notification_widget_gspace = (SwitchCompat) findViewById(R.id.set_switch_notification_widget_gspace);
        switch_notification_widget.setChecked(settingsInfo.getNotificationWidgetStatus());
        switch_notification_widget_green.setChecked(settingsInfo.getNotificationWidgetStatus());
        switch_notification_widget_gspace.setChecked(settingsInfo.getNotificationWidgetStatus());
        switch_notification_widget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same guard-then-mirror pattern. notificationWidgetSwitchChanged saves the status
                // first, so the sibling updates stop at their own guard.
                if (isChecked != settingsInfo.getNotificationWidgetStatus()) {
                    notificationWidgetSwitchChanged(isChecked);
                    switch_notification_widget_green.setChecked(isChecked);
                    switch_notification_widget_gspace.setChecked(isChecked);
                }
            }
        });
        switch_notification_widget_green.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != settingsInfo.getNotificationWidgetStatus()) {
                    notificationWidgetSwitchChanged(isChecked);
                    switch_notification_widget.setChecked(isChecked);
                    switch_notification_widget_gspace.setChecked(isChecked);
                }
            }
        });
        switch_notification_widget_gspace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != settingsInfo.getNotificationWidgetStatus()) {
                    notificationWidgetSwitchChanged(isChecked);
                    switch_notification_widget.setChecked(isChecked);
                    switch_notification_widget_green.setChecked(isChecked);
                }
            }
        });
        ((View) txt_notif_widget.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_notification_widget.toggle();
            }
        });

        // Esma-notification triple, built with the same pattern as the hadith and widget triples.
        switch_esma_notif = (SwitchCompat) findViewById(R.id.set_switch_esma_notification);
        switch_esma_notif_green = (SwitchCompat) findViewById(R.id.set_switch_esma_notification_green);
        switch_esma_notif_gspace = (SwitchCompat) findViewById(R.id.set_switch_esma_notification_gspace);
        switch_esma_notif.setChecked(settingsInfo.getEsmaNotifStatus());
        switch_esma_notif_green.setChecked(settingsInfo.getEsmaNotifStatus());
        switch_esma_notif_gspace.setChecked(settingsInfo.getEsmaNotifStatus());
        switch_esma_notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != settingsInfo.getEsmaNotifStatus()) {
                    esmaNotificationSwitchChanged(isChecked);
                    switch_esma_notif_green.setChecked(isChecked);
                    switch_esma_notif_gspace.setChecked(isChecked);
                }
            }
        });
        switch_esma_notif_green.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != settingsInfo.getEsmaNotifStatus()) {
                    esmaNotificationSwitchChanged(isChecked);
                    switch_esma_notif.setChecked(isChecked);
                    switch_esma_notif_gspace.setChecked(isChecked);
                }
            }
        });
        switch_esma_notif_gspace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != settingsInfo.getEsmaNotifStatus()) {
                    esmaNotificationSwitchChanged(isChecked);
                    switch_esma_notif.setChecked(isChecked);
                    switch_esma_notif_green.setChecked(isChecked);
                }
            }
        });
        ((View) txt_esma_notif.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_esma_notif.toggle();
            }
        });

        // Prayer-time triple, set from the saved main alarm status. It may be disabled further
        // down when no prayer-time location is saved.
        switch_prayertimes_notif = (SwitchCompat) findViewById(R.id.set_switch_prayertimes_notification);
        switch_prayertimes_notif_green = (SwitchCompat) findViewById(R.id.set_switch_prayertimes_notification_green);
        switch_prayertimes_notif_gspace = (SwitchCompat) findViewById(R.id.set_switch_prayertimes_notification_gspace);
        switch_prayertimes_notif.setChecked(settingsInfo.getPrayerMainAlarmStatus());
        switch_prayertimes_notif_green.setChecked(settingsInfo.getPrayerMainAlarmStatus());
        switch_prayertimes_notif_gspace.setChecked(settingsInfo.getPrayerMainAlarmStatus());
        switch_prayertimes_notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != settingsInfo.getPrayerMainAlarmStatus()) {
                    prayerTimeNotificationSwitchChanged(isChecked);
                    switch_prayertimes_notif_green.setChecked(isChecked);
                    switch_prayertimes_notif_gspace.setChecked(isChecked);
                }
            }
        });
        switch_prayertimes_notif_green.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != settingsInfo.getPrayerMainAlarmStatus()) {
                    prayerTimeNotificationSwitchChanged(isChecked);
                    switch_prayertimes_notif.setChecked(isChecked);
                    switch_prayertimes_notif_gspace.setChecked(isChecked);
                }
            }
        });
        switch_prayertimes_notif_gspace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != settingsInfo.getPrayerMainAlarmStatus()) {
                    prayerTimeNotificationSwitchChanged(isChecked);
                    switch_prayertimes_notif.setChecked(isChecked);
                    switch_prayertimes_notif_green.setChecked(isChecked);
                }
            }
        });
        ((View) txt_prayertimes_notif.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_prayertimes_notif.toggle();
            }
        });

        recyclerView_language_list = (RecyclerView) findViewById(R.id.set_recyclerView_language_list);
        recyclerView_language_list.setHasFixedSize(true);
        // Layout manager whose smoothScrollToPosition uses a scroller at 35 ms per inch.
        // calculateSpeedPerPixel divides that by the screen density, so at 420 dpi each pixel
        // takes 35 / 420, about 0.083 ms.
        layoutManagerForLangList = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {
                    private static final float SPEED = 35f; // ms per inch, smaller is faster.

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView_language_list.setLayoutManager(layoutManagerForLangList);

        // Map mode logs its own open event, hides the language area and picks the pin colour.
        // Background indexes 2 and 4 are the green themes in changeTheme, so they get the green
        // pin. It then sets the Kaaba location and adds a MapFragment whose ready callback
        // configures the map.
        if (isMapInFullMode) {
            createSettingsMapOpenedFirebaseEvent();
            changeMapToFullMode();

            int selectedColorIndex = settingsInfo.getSelectedBackgroundImage();
            if (selectedColorIndex == 2 || selectedColorIndex == 4) {
                kaabaPinResourceId = R.drawable.kaaba_pin_green;
            } else {
                kaabaPinResourceId = R.drawable.kaaba_pin_blue;
            }

            // Location with an empty provider name, used only as the bearing target in
            // drawHumanMarker. It stays null on the normal settings page.
            kaabaLocation = new Location("");
            kaabaLocation.setLatitude(21.422500610351562);
            kaabaLocation.setLongitude(39.82620620727539);

            // The fragment is committed before getMapAsync, and initializeGoogleMap runs once the
            // map is ready.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            MapFragment mapFragment = new MapFragment();
            ft.add(R.id.set_lyt_map_google, mapFragment);
            ft.commit();
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    initializeGoogleMap(googleMap);
                }
            });
        } else {
            createSettingsPageOpenedFirebaseEvent();
        }

        // The helper must exist before initializeHijriMethodList, which reads the selected method
        // and today's date from it.
        hijriDateHelper = HijriDateHelper.getInstance(SettingsActivity.this);
        initializeHijriMethodList();

        // printDeviceId must run before any support-key check, because findSupportKey hashes the
        // field it sets. prepareTalkBack reads the saved language for content descriptions.
        printDeviceId();
        createAdView();
        prepareTalkBack();

        // These arrays must be loaded before changeLabels indexes them by language index further
        // down. Each needs an entry for every language index in use.
        changeBackgroundTextList = getResources().getStringArray(R.array.change_background_text);
        mapInfoTextList = getResources().getStringArray(R.array.settings_map_info_text);
        hadithsNotifTextList = getResources().getStringArray(R.array.hadith_ayeths_notification_text);
        widgetNotifTextList = getResources().getStringArray(R.array.notification_widget_text);
        esmaNotifTextList = getResources().getStringArray(R.array.esma_notification_text);
        prayerTimesNotifTextList = getResources().getStringArray(R.array.prayer_time_notification_text);
        settingsHeaderTextList = getResources().getStringArray(R.array.settings_header);
        appShareHeaderTextList = getResources().getStringArray(R.array.app_share_header);
        supportHeaderTextList = getResources().getStringArray(R.array.support_header);
        hijriCalendarTextList = getResources().getStringArray(R.array.hijri_calendar_text);

        // With no saved prayer-time location, prayerTimeNotificationSwitchChanged would schedule
        // nothing, so all three prayer switches are disabled and the label is greyed.
        // isPrayerTimeSwitchDisabled keeps changeTheme from overwriting the grey.
        if (settingsInfo.getPrayerTimeSavedLoc() == null) {
            isPrayerTimeSwitchDisabled = true;
            txt_prayertimes_notif.setTextColor(getResources().getColor(R.color.silver));
            txt_prayertimes_notif.setAlpha(0.8f);
            switch_prayertimes_notif.setClickable(false);
            switch_prayertimes_notif_green.setClickable(false);
            switch_prayertimes_notif_gspace.setClickable(false);
            switch_prayertimes_notif.setEnabled(false);
            switch_prayertimes_notif_green.setEnabled(false);
            switch_prayertimes_notif_gspace.setEnabled(false);
        }

        String[] languageName = getResources().getStringArray(R.array.language_list);

        final View.OnClickListener languageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's tag is read as an Integer position; negative tags are ignored. The
                // tapped row jumps to the top with a 5 px offset, and the highlight lands half a
                // screen further down. For example, tag 3 with 5 visible rows gives 3 + 5 / 2 = 5.
                // The skip flag is set before the jump so its onScrolled event does not
                // re-highlight from the snap view, and the language is applied at once.
                int i = (Integer) v.getTag();
                Log.e("LangList", "Clicked tag: " + i);
                if (i >= 0) {
                    skipLanguageListScroll = true;
                    int highlightedIndex = i + settingsLanguageListAdapter.getVisibleItemCount() / 2;
                    layoutManagerForLangList.scrollToPositionWithOffset(i, 5);
                    notifyLanguageListPositionChange(highlightedIndex, true);
                }
            }
        };

        final int highlightedTextColor = getResources().getColor(R.color.light_blue_900);
        settingsLanguageListAdapter = new SettingsLanguageListAdapter(SettingsActivity.this,
                languageName, flagList, languageClickListener, highlightedTextColor);
        recyclerView_language_list.setAdapter(settingsLanguageListAdapter);

        // The snap helper settles the list on one row after a fling.
        // notifyLanguageListPositionChangeByScrolling asks it which row that is.
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView_language_list);
        recyclerView_language_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("LangList", "ScrollStateChanged");

                // newState 0 is RecyclerView.SCROLL_STATE_IDLE. When scrolling stops, the snapped
                // row is highlighted and applied as the new language. Idle events before onStart
                // marks the list ready are ignored.
                if (isLanguageListReady && newState == 0) {
                    notifyLanguageListPositionChangeByScrolling(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("LangList", "Scrolled");

                // While scrolling, only the highlight and flag follow the snapped row; the
                // language is not applied. The event caused by a tap jump clears its skip flag and
                // does nothing else. The first event after onStart's positioning is also skipped,
                // because firstScrollWillBeSkipped is cleared only after the check.
                if (!skipLanguageListScroll) {
                    if (!firstScrollWillBeSkipped && isLanguageListReady) {
                        Log.e("LangList", "Notified");
                        notifyLanguageListPositionChangeByScrolling(false);
                    }
                    firstScrollWillBeSkipped = false;
                } else {
                    skipLanguageListScroll = false;
                }
            }
        });

        txt_change_background.setTypeface(copperplateFont);
        ((View) txt_change_background.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps to the next background and wraps at backgroundImageArray.length; with five
                // backgrounds, index 4 goes to 0. The new index is saved first, then the
                // background and theme are redrawn for it.
                int nextIndex = settingsInfo.getSelectedBackgroundImage() + 1;
                if (nextIndex >= backgroundImageArray.length) {
                    nextIndex = 0;
                }

                createChangeBackgroundClickedFirebaseEvent();

                settingsInfo.setSelectedBackgroundImage(nextIndex);
                changeBackgroundImage(lyt_main_container);
                changeTheme(nextIndex);
            }
        });

        ((View) txt_hijri_calendar.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hijriMethodListIsShown decides whether the tap opens or closes the method list.
                if (hijriMethodListIsShown) {
                    hideHijriMethodList();
                } else {
                    showHijriMethodList();
                }
            }
        });

        // Sets the update button text in both modes, even though the button is only wired up on
        // the normal page.
        updateUpdateButtonText();
        // Only the normal page gets the version label, the conditional update button, the theme
        // and the share links. In map mode these views keep their layout defaults.
        if (!isMapInFullMode) {
            txt_app_version.setText("v" + "2.11.5");

            // The published version is trimmed before comparing with the version string shown in
            // txt_app_version. If it is null, or equal to that string, the update row keeps its
            // layout visibility and gets no click handler.
            if (permissionsInfo.getPublishedAppVersion() != null
                    && !"2.11.5".equals(permissionsInfo.getPublishedAppVersion().trim())) {
                ((LinearLayout) txt_update_app.getParent()).setVisibility(View.VISIBLE);
                txt_update_app.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createUpdateClickedFirebaseEvent();
                        openStorePage();
                    }
                });
            }

            changeTheme(settingsInfo.getSelectedBackgroundImage());

            ((View) txt_share_apple.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareText("https://apps.apple.com/app/id1231645389");
                }
            });

            ((View) txt_share_google.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store link is built from the running package name, so it always points
                    // to the installed application id.
                    String downloadAppOnStoreLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    shareText(downloadAppOnStoreLink);
                }
            });

            ((View) txt_share_huawei.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareText("https://appgallery.huawei.com/app/C102324645");
                }
            });
        }

        // Runs in both modes, after every label array has been loaded.
        changeLabels();

        // Hides the remove-ads button at once when ads were already removed. The banner listeners
        // check the same two flags before showing it again.
        if (settingsInfo.isRemoveAdsPurchased() || settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
            changeVisibilityOfRemoveAdsButton(false);
        }

        // Fades the language list's parent in after 200 ms over 1 s. The parent becomes visible
        // when the animation starts, and fillAfter keeps it at full opacity afterwards.
        AlphaAnimation seekAnimation = new AlphaAnimation(0.0f, 1.0f);
        seekAnimation.setStartOffset(200);
        seekAnimation.setDuration(1000);
        seekAnimation.setFillAfter(true);
        seekAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                ((View) recyclerView_language_list.getParent()).setVisibility(View.VISIBLE);
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
            }
        });
        ((View) recyclerView_language_list.getParent()).startAnimation(seekAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background is redrawn on every resume, not only on creation.
        changeBackgroundImage(lyt_main_container);

        // Location updates restart only in map mode, and only when a client exists.
        // initializeGoogleMap creates the client only after both location permissions are granted.
        // onPause removes the same callback, so the two calls stay paired.
        if (isMapInFullMode && googleLocationClient != null) {
            if (ActivityCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                googleLocationClient.requestLocationUpdates(googleLocationRequest, googleLocationCallback, Looper.myLooper());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A background thread sleeps 200 ms, so the list has been laid out before positions are
        // read, then posts the setup to the UI thread. This runs on every onStart, so the list is
        // set again after each return to the screen.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(200);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int firstPosition = layoutManagerForLangList.findFirstVisibleItemPosition();
                            int lastPosition = layoutManagerForLangList.findLastCompletelyVisibleItemPosition();
                            // Counts the visible rows from the first visible row to the last fully
                            // visible one. For example, first 0 and last 4 give 5 rows.
                            int totalVisibleItem = lastPosition - firstPosition + 1;
                            Log.e("LangList", firstPosition + "/" + lastPosition + "/" + totalVisibleItem);
                            settingsLanguageListAdapter.setVisibleItemCount(totalVisibleItem);

                            // The highlight is the saved index plus half the visible count, so
                            // with 5 rows and saved index 7 it is 2 + 7 = 9.
                            int highlightedDifference = totalVisibleItem / 2;
                            Log.e("LangList", "H: " + highlightedDifference + settingsInfo.getSelectedLanguageIndex());
                            settingsLanguageListAdapter.setHighlightedIndex(highlightedDifference + settingsInfo.getSelectedLanguageIndex());
                            settingsLanguageListAdapter.notifyDataSetChanged();

                            int manualScrollPosition = settingsInfo.getSelectedLanguageIndex();
                            Log.e("LangList", "Manual Scroll Pos: " + manualScrollPosition);
                            // Jumps the saved index to the top with a 5 px offset.
                            // firstScrollWillBeSkipped makes the scroll listener ignore the event
                            // from this jump, and isLanguageListReady then lets later scrolls
                            // through.
                            layoutManagerForLangList.scrollToPositionWithOffset(manualScrollPosition, 5);
                            firstScrollWillBeSkipped = true;
                            isLanguageListReady = true;

                            int circleBackgroundWidth = lyt_clean_support_key.getMeasuredWidth();
                            int circleBackgroundHeight = lyt_clean_support_key.getMeasuredHeight();

                            CircleView circleView = new CircleView(SettingsActivity.this);
                            // The radius is 8/20 of the smaller side, computed in int before the
                            // float cast. For example, 50 x 40 px gives 40 * 8 / 20 = 16. The
                            // circle is centred at half the width and height.
                            float radius = circleBackgroundWidth < circleBackgroundHeight ?
                                    (float) (circleBackgroundWidth * 8 / 20) :
                                    (float) (circleBackgroundHeight * 8 / 20);
                            Resources resources = getResources();
                            circleView.setMeasurements(circleBackgroundWidth / 2, circleBackgroundHeight / 2, radius);
                            circleView.setColor(resources.getColor(R.color.remove_ads_btn_background));
                            // Old children are removed first, so repeated onStart calls do not
                            // stack circles.
                            lyt_clean_support_key_background.removeAllViews();
                            lyt_clean_support_key_background.addView(circleView);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        commonFunctions.readDailyQuote(settingsInfo.getSelectedLanguageIndex());

        // Stops the location updates started by initializeGoogleMap or onResume while the screen
        // is not in front.
        if (isMapInFullMode) {
            if (googleLocationClient != null) {
                googleLocationClient.removeLocationUpdates(googleLocationCallback);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the language as the user property "dil_" plus the userProperty_appLanguage entry
        // for the saved index. An index outside that list sends "dil_none_".
        int settingsLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        String language = "none_";
        if (settingsLanguageIndex < userProperty_appLanguage.size() && settingsLanguageIndex >= 0) {
            language = userProperty_appLanguage.get(settingsLanguageIndex);
        }
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty(FirebaseUserPropertyKeys.APP_LANGUAGE_KEY, "dil_" + language);
        }
    }

    @Override
    public void onRemoveAdsActivated() {
        hideAds();
    }

    /**
     * Background index 1 gets the gspace colours, 2 dark green, 4 green, and every other index
     * blue. The index must still lie within 0 to 4, because of the array lookup on the first line.
     * supportEditTextColor is set in every branch and applied at the end, so the support field is
     * recoloured at once.
     */
    private void changeTheme(int colorIndex) {
        txt_update_app.setBackgroundResource(updateAppBtnBackgroundArr[colorIndex]);

        Resources resources = getResources();
        switch (colorIndex) {
            case 1:
                lyt_lang_right_background.setBackgroundColor(resources.getColor(R.color.settings_background_gspace));
                lyt_hijri_method_selected_color_1.setBackgroundColor(resources.getColor(R.color.app_blue));
                lyt_hijri_method_selected_color_2.setBackgroundColor(resources.getColor(R.color.app_blue));
                img_share_apple.setImageResource(R.drawable.appleshare_switchicon);
                img_share_google.setImageResource(R.drawable.googleshare_switchicon);
                img_share_huawei.setImageResource(R.drawable.huaweishare_switchicon);
                etxt_support_key.setBackgroundResource(R.drawable.bordered_rounded_trans_background_gspace);
                txt_hadiths_notif.setTextColor(resources.getColor(R.color.settings_section_label_gspace));
                txt_notif_widget.setTextColor(resources.getColor(R.color.settings_section_label_gspace));
                txt_esma_notif.setTextColor(resources.getColor(R.color.settings_section_label_gspace));
                txt_change_background.setTextColor(resources.getColor(R.color.settings_section_label_gspace));
                txt_hijri_calendar.setTextColor(resources.getColor(R.color.settings_section_label_gspace));
                txt_share_apple.setTextColor(resources.getColor(R.color.settings_section_label_gspace));
                txt_share_google.setTextColor(resources.getColor(R.color.settings_section_label_gspace));
                txt_share_huawei.setTextColor(resources.getColor(R.color.settings_section_label_gspace));
                txt_device_id.setTextColor(resources.getColor(R.color.settings_section_label_gspace));
                supportEditTextColor = resources.getColor(R.color.settings_section_label_gspace);
                txt_app_version.setTextColor(resources.getColor(R.color.white));
                btn_change_background.setImageResource(R.drawable.ic_change_gspace);
                applyColorFilterToImageView(img_show_hijri_methods, resources.getColor(R.color.app_skyLight));
                // Shows the gspace member of each switch triple and hides the others. The
                // remove-ads background is hidden in every theme except the blue default.
                switch_hadiths_notif.setVisibility(View.GONE);
                switch_hadiths_notif_green.setVisibility(View.GONE);
                switch_hadiths_notif_gspace.setVisibility(View.VISIBLE);
                switch_notification_widget.setVisibility(View.GONE);
                switch_notification_widget_green.setVisibility(View.GONE);
                switch_notification_widget_gspace.setVisibility(View.VISIBLE);
                switch_esma_notif.setVisibility(View.GONE);
                switch_esma_notif_green.setVisibility(View.GONE);
                switch_esma_notif_gspace.setVisibility(View.VISIBLE);
                switch_prayertimes_notif.setVisibility(View.GONE);
                switch_prayertimes_notif_green.setVisibility(View.GONE);
                switch_prayertimes_notif_gspace.setVisibility(View.VISIBLE);
                lyt_remove_ads_background.setVisibility(View.INVISIBLE);
                // The prayer label keeps its grey when no prayer-time location exists.
                if (!isPrayerTimeSwitchDisabled) {
                    txt_prayertimes_notif.setTextColor(resources.getColor(R.color.settings_section_label_gspace));
                }
                break;

            case 2:
                lyt_lang_right_background.setBackgroundColor(resources.getColor(R.color.settings_background_dark_green));
                // The method highlight for index 2 uses a parsed colour literal instead of a
                // colour resource.
                int darkGreenColor = Color.parseColor("#00FF00");
                lyt_hijri_method_selected_color_1.setBackgroundColor(darkGreenColor);
                lyt_hijri_method_selected_color_2.setBackgroundColor(darkGreenColor);
                img_share_apple.setImageResource(R.drawable.appleshare_switchicon_green);
                img_share_google.setImageResource(R.drawable.googleshare_switchicon_green);
                img_share_huawei.setImageResource(R.drawable.huaweishare_switchicon_green);
                etxt_support_key.setBackgroundResource(R.drawable.bordered_rounded_trans_background_dark_green);
                txt_hadiths_notif.setTextColor(resources.getColor(R.color.settings_section_label_dark_green));
                txt_notif_widget.setTextColor(resources.getColor(R.color.settings_section_label_dark_green));
                txt_esma_notif.setTextColor(resources.getColor(R.color.settings_section_label_dark_green));
                txt_change_background.setTextColor(resources.getColor(R.color.settings_section_label_dark_green));
                txt_hijri_calendar.setTextColor(resources.getColor(R.color.settings_section_label_dark_green));
                txt_share_apple.setTextColor(resources.getColor(R.color.settings_section_label_dark_green));
                txt_share_google.setTextColor(resources.getColor(R.color.settings_section_label_dark_green));
                txt_share_huawei.setTextColor(resources.getColor(R.color.settings_section_label_dark_green));
                txt_device_id.setTextColor(resources.getColor(R.color.settings_section_label_dark_green));
                supportEditTextColor = resources.getColor(R.color.settings_section_label_dark_green);
                txt_app_version.setTextColor(resources.getColor(R.color.white));
                btn_change_background.setImageResource(R.drawable.ic_change_green);
                applyColorFilterToImageView(img_show_hijri_methods, resources.getColor(R.color.app_green));
                switch_hadiths_notif.setVisibility(View.GONE);
                switch_hadiths_notif_green.setVisibility(View.VISIBLE);
                switch_hadiths_notif_gspace.setVisibility(View.GONE);
                switch_notification_widget.setVisibility(View.GONE);
                switch_notification_widget_green.setVisibility(View.VISIBLE);
                switch_notification_widget_gspace.setVisibility(View.GONE);
                switch_esma_notif.setVisibility(View.GONE);
                switch_esma_notif_green.setVisibility(View.VISIBLE);
                switch_esma_notif_gspace.setVisibility(View.GONE);
                switch_prayertimes_notif.setVisibility(View.GONE);
                switch_prayertimes_notif_green.setVisibility(View.VISIBLE);
                switch_prayertimes_notif_gspace.setVisibility(View.GONE);
                lyt_remove_ads_background.setVisibility(View.INVISIBLE);
                if (!isPrayerTimeSwitchDisabled) {
                    txt_prayertimes_notif.setTextColor(resources.getColor(R.color.settings_section_label_dark_green));
                }
                break;

            case 4:
                lyt_lang_right_background.setBackgroundColor(resources.getColor(R.color.settings_background_green));
                lyt_hijri_method_selected_color_1.setBackgroundColor(resources.getColor(R.color.app_green));
                lyt_hijri_method_selected_color_2.setBackgroundColor(resources.getColor(R.color.app_green));
                img_share_apple.setImageResource(R.drawable.appleshare_switchicon_green);
                img_share_google.setImageResource(R.drawable.googleshare_switchicon_green);
                img_share_huawei.setImageResource(R.drawable.huaweishare_switchicon_green);
                etxt_support_key.setBackgroundResource(R.drawable.bordered_rounded_trans_background_green);
                txt_hadiths_notif.setTextColor(resources.getColor(R.color.settings_section_label_green));
                txt_notif_widget.setTextColor(resources.getColor(R.color.settings_section_label_green));
                txt_esma_notif.setTextColor(resources.getColor(R.color.settings_section_label_green));
                txt_change_background.setTextColor(resources.getColor(R.color.settings_section_label_green));
                txt_hijri_calendar.setTextColor(resources.getColor(R.color.settings_section_label_green));
                txt_share_apple.setTextColor(resources.getColor(R.color.settings_section_label_green));
                txt_share_google.setTextColor(resources.getColor(R.color.settings_section_label_green));
                txt_share_huawei.setTextColor(resources.getColor(R.color.settings_section_label_green));
                txt_device_id.setTextColor(resources.getColor(R.color.settings_section_label_green));
                supportEditTextColor = resources.getColor(R.color.settings_section_label_green);
                // Index 4 gives the version text a parsed near-white literal, while index 1 and
                // index 2 use the white resource.
                txt_app_version.setTextColor(Color.parseColor("#F5F5F5"));
                btn_change_background.setImageResource(R.drawable.ic_change_green);
                applyColorFilterToImageView(img_show_hijri_methods, resources.getColor(R.color.app_green));
                switch_hadiths_notif.setVisibility(View.GONE);
                switch_hadiths_notif_green.setVisibility(View.VISIBLE);
                switch_hadiths_notif_gspace.setVisibility(View.GONE);
                switch_notification_widget.setVisibility(View.GONE);
                switch_notification_widget_green.setVisibility(View.VISIBLE);
                switch_notification_widget_gspace.setVisibility(View.GONE);
                switch_esma_notif.setVisibility(View.GONE);
                switch_esma_notif_green.setVisibility(View.VISIBLE);
                switch_esma_notif_gspace.setVisibility(View.GONE);
                switch_prayertimes_notif.setVisibility(View.GONE);
                switch_prayertimes_notif_green.setVisibility(View.VISIBLE);
                switch_prayertimes_notif_gspace.setVisibility(View.GONE);
                lyt_remove_ads_background.setVisibility(View.INVISIBLE);
                if (!isPrayerTimeSwitchDisabled) {
                    txt_prayertimes_notif.setTextColor(resources.getColor(R.color.settings_section_label_green));
                }
                break;

            default:
                lyt_lang_right_background.setBackgroundColor(resources.getColor(R.color.settings_background_blue));
                lyt_hijri_method_selected_color_1.setBackgroundColor(resources.getColor(R.color.app_blue));
                lyt_hijri_method_selected_color_2.setBackgroundColor(resources.getColor(R.color.app_blue));
                img_share_apple.setImageResource(R.drawable.appleshare_switchicon);
                img_share_google.setImageResource(R.drawable.googleshare_switchicon);
                img_share_huawei.setImageResource(R.drawable.huaweishare_switchicon);
                etxt_support_key.setBackgroundResource(R.drawable.bordered_rounded_trans_background_blue);
                txt_hadiths_notif.setTextColor(resources.getColor(R.color.settings_section_label_blue));
                txt_notif_widget.setTextColor(resources.getColor(R.color.settings_section_label_blue));
                txt_esma_notif.setTextColor(resources.getColor(R.color.settings_section_label_blue));
                txt_change_background.setTextColor(resources.getColor(R.color.settings_section_label_blue));
                txt_hijri_calendar.setTextColor(resources.getColor(R.color.settings_section_label_blue));
                txt_share_apple.setTextColor(resources.getColor(R.color.settings_section_label_blue));
                txt_share_google.setTextColor(resources.getColor(R.color.settings_section_label_blue));
                txt_share_huawei.setTextColor(resources.getColor(R.color.settings_section_label_blue));
                txt_app_version.setTextColor(resources.getColor(R.color.settings_section_label_blue));
                txt_device_id.setTextColor(resources.getColor(R.color.settings_section_label_blue));
                supportEditTextColor = resources.getColor(R.color.settings_section_label_blue);
                btn_change_background.setImageResource(R.drawable.ic_change);
                applyColorFilterToImageView(img_show_hijri_methods, resources.getColor(R.color.app_blue));
                switch_hadiths_notif.setVisibility(View.VISIBLE);
                switch_hadiths_notif_green.setVisibility(View.GONE);
                switch_hadiths_notif_gspace.setVisibility(View.GONE);
                switch_notification_widget.setVisibility(View.VISIBLE);
                switch_notification_widget_green.setVisibility(View.GONE);
                switch_notification_widget_gspace.setVisibility(View.GONE);
                switch_esma_notif.setVisibility(View.VISIBLE);
                switch_esma_notif_green.setVisibility(View.GONE);
                switch_esma_notif_gspace.setVisibility(View.GONE);
                switch_prayertimes_notif.setVisibility(View.VISIBLE);
                switch_prayertimes_notif_green.setVisibility(View.GONE);
                switch_prayertimes_notif_gspace.setVisibility(View.GONE);
                // The blue default is the only branch that shows the remove-ads background.
                lyt_remove_ads_background.setVisibility(View.VISIBLE);
                if (!isPrayerTimeSwitchDisabled) {
                    txt_prayertimes_notif.setTextColor(resources.getColor(R.color.settings_section_label_blue));
                }
                break;
        }

        // Applied after the switch, so whichever branch ran takes effect.
        etxt_support_key.setTextColor(supportEditTextColor);
    }

    private void changeLanguage(int selectedLanguageIndex) {
        // The analytics index swaps 0 and 1, so 0 is logged as 1 and 1 as 0; every other index is
        // logged as it is. The index itself is saved unchanged.
        if (selectedLanguageIndex == 0) {
            createLanguageChangedFirebaseEvent(1);
        } else if (selectedLanguageIndex == 1) {
            createLanguageChangedFirebaseEvent(0);
        } else {
            createLanguageChangedFirebaseEvent(selectedLanguageIndex);
        }
        settingsInfo.setSelectedLanguageIndex(selectedLanguageIndex);

        // The tag is saved only for an index inside languageTagList; otherwise the old tag stays.
        if (selectedLanguageIndex > -1 && selectedLanguageIndex < languageTagList.length) {
            settingsInfo.setSelectedLanguageTag(languageTagList[selectedLanguageIndex]);
        }
        // Labels refresh for the new index, and the static flag in MainActivity is set to true.
        changeLabels();
        MainActivity.willUpdateSavedCounterTimes = true;
    }

    private void printDeviceId() {
        // A null id shows an empty label, and middlePartOfDeviceId stays null, so findSupportKey
        // then returns null.
        middlePartOfDeviceId = MyApplication.getInstance().getMiddlePartOfDeviceId();

        if (middlePartOfDeviceId != null) {
            txt_device_id.setText(middlePartOfDeviceId);
        } else {
            txt_device_id.setText("");
        }
    }

    private void checkSupportKey(String s) {
        // Compares the uppercased input with the key derived for today. A match shows the green
        // frame and white text, saves the earned ad removal, hides ads, notifies
        // MainActivityReceiver and shows a dialog with one dismiss button. A mismatch changes
        // nothing.
        String enteredSupportKey = findSupportKey();
        if (s != null && s.equals(enteredSupportKey)) {
            lyt_support_key_back.setBackgroundResource(R.drawable.rounded_green_background);
            lyt_support_key_back.setVisibility(View.VISIBLE);
            etxt_support_key.setTextColor(getResources().getColor(R.color.white));
            settingsInfo.setRemoveAdsEarnedFromQuizShow(true);
            hideAds();
            MainActivityReceiver.getInstance().onRemovedAdsPurchased();

            AlertDialog alert = new AlertDialog.Builder(SettingsActivity.this).create();
            alert.setMessage("\uD83D\uDD4B");
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "" + (char) 0x2713, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    private String findSupportKey() {
        // Logs the check event on every call, even when no id exists.
        createSupportKeyCheckedFirebaseEvent();
        String middlePartOfDeviceId = this.middlePartOfDeviceId;
        if (middlePartOfDeviceId != null) {
            // Swaps the halves of the id: characters 4 to 7 go before 0 to 3, then the result is
            // parsed as hex. The id therefore needs at least eight hex characters, or substring or
            // parseLong throws. For example, "ABCD1234" gives "1234ABCD", which is 305441741.
            long numOfMiddlePartOfDeviceId = Long.parseLong(middlePartOfDeviceId.substring(4, 8) + middlePartOfDeviceId.substring(0, 4), 16);
            // Continuing the example: 305441741 mod 16777215 is 3451871, and 16777215 - 3451871 +
            // 1 is 13325345. The final number is always between 2 and 16777216.
            numOfMiddlePartOfDeviceId %= HASH_FACTOR;
            numOfMiddlePartOfDeviceId = HASH_FACTOR - numOfMiddlePartOfDeviceId + 1;
            return combineSupportKeyWithTime(numOfMiddlePartOfDeviceId);
        }
        return middlePartOfDeviceId;
    }

    private String combineSupportKeyWithTime(long support) {
        Calendar c = Calendar.getInstance();
        // Today as a yyyymmdd integer from the device's local calendar; month is zero-based in
        // Calendar, hence the + 1. The key therefore changes each day.
        int todayInt = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        // Long arithmetic is needed. A sum of up to 33554430 multiplied by a day of year up to 366
        // reaches about 1.2e10, beyond the int range.
        long numOfToday = todayInt;
        numOfToday %= HASH_FACTOR;
        numOfToday += support;
        // Example: a reduced date of 3000000 plus 13325345 is 16325345. On day 2 that doubles to
        // 32650690, mod 16777215 gives 15873475, and 16777215 - 15873475 + 1 is 903741, hex
        // "dca3d".
        numOfToday *= c.get(Calendar.DAY_OF_YEAR);
        numOfToday %= HASH_FACTOR;
        numOfToday = HASH_FACTOR - numOfToday + 1;
        String hexStringValue = Long.toHexString(numOfToday);
        hexStringValue = addZeroToSupportKey(hexStringValue);
        return hexStringValue.toUpperCase(Locale.ENGLISH);
    }

    private String addZeroToSupportKey(String hexStringValue) {
        // Prepends zeros one at a time until six characters, so "dca3d" becomes "0dca3d". Strings
        // of six or more characters come back unchanged.
        if (hexStringValue.length() < 6) {
            return addZeroToSupportKey("0" + hexStringValue);
        }
        return hexStringValue;
    }

    private void notifyLanguageListPositionChangeByScrolling(boolean applyLanguage) {
        // Takes the row the snap helper would settle on, as an adapter position, and hands it to
        // the shared highlight routine.
        View view = snapHelper.findSnapView(layoutManagerForLangList);
        int viewPosition = layoutManagerForLangList.getPosition(view);

        notifyLanguageListPositionChange(viewPosition, applyLanguage);
    }

    private void notifyLanguageListPositionChange(int viewPosition, boolean applyLanguage) {
        // Pushes the index into the adapter, redraws every row, then reads the index back. The
        // flag and the language use the adapter's stored value, not the argument. The stored value
        // must stay within 0 to 29 for the flag lookup.
        settingsLanguageListAdapter.setHighlightedIndex(viewPosition);
        settingsLanguageListAdapter.notifyDataSetChanged();
        viewPosition = settingsLanguageListAdapter.getHighlightedIndex();

        img_world.setImageResource(flagList[viewPosition]);

        if (applyLanguage) {
            changeLanguage(viewPosition);
        }
    }

    private void haditsNotificationSwitchChanged(boolean isChecked) {
        // Saves the status, then records a yes or no user property when analytics is available.
        settingsInfo.setHadithsNotifStatus(isChecked);
        if (mFirebaseAnalytics != null) {
            if (isChecked) {
                mFirebaseAnalytics.setUserProperty(FirebaseUserPropertyKeys.NOTIF_SWITCH_KEY, FirebaseUserPropertyKeys.NOTIF_SWITCH_YES_KEY);
            } else {
                mFirebaseAnalytics.setUserProperty(FirebaseUserPropertyKeys.NOTIF_SWITCH_KEY, FirebaseUserPropertyKeys.NOTIF_SWITCH_NO_KEY);
            }
        }
    }

    private void notificationWidgetSwitchChanged(boolean isChecked) {
        // Turning on stops the notification-widget alarm and refreshes the prayer-time widgets.
        // Turning off stops that alarm only when the home widget is also off.
        settingsInfo.setNotificationWidgetStatus(isChecked);

        if (isChecked) {
            AppWidgetAlarm alarm = new AppWidgetAlarm(SettingsActivity.this);
            alarm.stopNotifWidgetAlarm();

            new PrayerTimeWidget().updateWidgets(getApplicationContext());
        } else if (!isChecked && !settingsInfo.getHomeWidgetStatus()) {
            AppWidgetAlarm alarm = new AppWidgetAlarm(SettingsActivity.this);
            alarm.stopNotifWidgetAlarm();
        }

        // Whenever the switch turns off, the notification with id 1000 is cancelled as well.
        if (!isChecked) {
            NotificationManager notif = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            notif.cancel(1000);
        }
    }

    private void esmaNotificationSwitchChanged(boolean isChecked) {
        // Saves the status, then records a yes or no user property under the esma key.
        settingsInfo.setEsmaNotifStatus(isChecked);
        if (mFirebaseAnalytics != null) {
            if (isChecked) {
                mFirebaseAnalytics.setUserProperty(FirebaseUserPropertyKeys.ESMA_NOTIF_SWITCH_KEY, FirebaseUserPropertyKeys.NOTIF_SWITCH_YES_KEY);
            } else {
                mFirebaseAnalytics.setUserProperty(FirebaseUserPropertyKeys.ESMA_NOTIF_SWITCH_KEY, FirebaseUserPropertyKeys.NOTIF_SWITCH_NO_KEY);
            }
        }
    }

    private void prayerTimeNotificationSwitchChanged(boolean isChecked) {
        // The status is saved before anything else, so it reads as on even when nothing below can
        // be scheduled.
        settingsInfo.setPrayerMainAlarmStatus(isChecked);

        PrayerTimeAlarmManager alarmManager = new PrayerTimeAlarmManager(SettingsActivity.this);

        if (isChecked) {
            String prayerTimeSavedLoc = settingsInfo.getPrayerTimeSavedLoc();
            if (prayerTimeSavedLoc != null) {
                // split takes a regex, so the asterisk is escaped. "a*b*c*d" gives four parts, and
                // the fourth, "d", is passed to setNewAlarms. With fewer than four parts, or
                // missing or empty saved times, no alarm is set.
                String separator = "\\*";
                String[] prayerTimeSavedLocArr = prayerTimeSavedLoc.split(separator);
                if (prayerTimeSavedLocArr.length > 3) {
                    String prayerTimesInJson = settingsInfo.getPrayerSavedTime();
                    if (prayerTimesInJson != null && !"".equals(prayerTimesInJson)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<PrayerTimeElement>>(){}.getType();
                        // The saved times are parsed from JSON into a PrayerTimeElement list with
                        // a TypeToken, because the generic type would otherwise be lost.
                        List<PrayerTimeElement> savedPrayerTimeList = gson.fromJson(prayerTimesInJson, type);

                        // Existing alarms are cleared before new ones are created from the saved
                        // list. Turning the switch off only clears them.
                        alarmManager.deleteOldAlarms();
                        alarmManager.setNewAlarms(savedPrayerTimeList, prayerTimeSavedLocArr[3], false);
                    }
                }
            }
        } else {
            alarmManager.deleteOldAlarms();
        }
    }

    private void initializeGoogleMap(GoogleMap _googleMap) {
        UiSettings uiSettings = _googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        // The location layer and updates every 10 s at balanced power need both permissions.
        // Without them the map still shows the Kaaba marker and the line from the saved location.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            _googleMap.setMyLocationEnabled(true);

            googleLocationRequest = new LocationRequest();
            googleLocationRequest.setInterval(10000);
            googleLocationRequest.setFastestInterval(10000);
            googleLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            googleLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Each fix redraws the marker and line on the googleMap field, which is
                    // assigned only near the end of this method. Fixes arriving before that reach
                    // drawLineForKaabaDirection with null, and it draws nothing.
                    Location location = locationResult.getLastLocation();
                    userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    drawLineForKaabaDirection(googleMap, userLatLng);
                    userLocation = location;
                    Log.i("SettingsAct", "Location Callback results: " + location.toString());
                }
            };
            googleLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
            googleLocationClient.requestLocationUpdates(googleLocationRequest, googleLocationCallback, Looper.myLooper());
        }
        // The Kaaba marker is added first, so kaabaPosition exists before it is used as the second
        // end of the line.
        drawKaabaMarker(_googleMap);
        List<LatLng> polylineList = new ArrayList<>();


        // The starting user location comes from the saved settings, not a live fix. The line and
        // user marker are drawn only when both ends are known.
        if (settingsInfo.getCurrentLocation() != null) {
            userLocation = settingsInfo.getCurrentLocation();
            userLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            polylineList.add(userLatLng);
        }
        if (kaabaPosition != null) {
            polylineList.add(kaabaPosition.getPosition());
        }
        if (kaabaPosition != null && settingsInfo.getCurrentLocation() != null) {
            int color = getResources().getColor(R.color.lightBlue);
            _googleMap.addPolyline(new PolylineOptions()
                    .addAll(polylineList)
                    .width(5)
                    .color(color)
                    .geodesic(true));
            drawHumanMarker(_googleMap, userLatLng);
        }
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);

        googleMap = _googleMap;

        // The zoom waits 50 ms and then runs on the UI thread. zoomToMyLocation does nothing while
        // no user location is known.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(50);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (googleMap != null) {
                                zoomToMyLocation();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        _googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Redraws when the bearing moved more than 0.2 degrees since the previous move
                // event in either direction; 10.0 to 10.5 redraws, 10.0 to 10.1 does not.
                // mapBearing is updated on every event, which keeps the user marker's rotation
                // relative to the screen.
                if (userLatLng != null) {
                    CameraPosition cameraPosition = googleMap.getCameraPosition();
                    float bearingChange = cameraPosition.bearing - mapBearing;
                    mapBearing = cameraPosition.bearing;
                    if ((double) bearingChange > 0.2d || (double) bearingChange < -0.2d) {
                        drawLineForKaabaDirection(googleMap, userLatLng);
                    }
                }
            }
        });
    }

    private void drawLineForKaabaDirection(GoogleMap _googleMap, LatLng userLatLng) {
        if (_googleMap != null && kaabaPosition != null && userLatLng != null) {
            List<LatLng> polylineList = new ArrayList<>();
            polylineList.add(userLatLng);
            polylineList.add(kaabaPosition.getPosition());
            // clear removes every marker and polyline, so both markers are added again before the
            // new geodesic line of width 5.
            _googleMap.clear();
            drawKaabaMarker(_googleMap);
            drawHumanMarker(_googleMap, userLatLng);
            int color = getResources().getColor(R.color.lightBlue);
            _googleMap.addPolyline(new PolylineOptions()
                    .addAll(polylineList)
                    .width(5)
                    .color(color)
                    .geodesic(true));
        }
    }

    private void drawKaabaMarker(GoogleMap _googleMap) {
        LatLng kaabaLatLng = new LatLng(21.422500610351562, 39.82620620727539);
        // The marker options are rebuilt on every call, with the pin resource chosen in onCreate.
        kaabaPosition = new MarkerOptions()
                .position(kaabaLatLng)
                .icon(BitmapDescriptorFactory.fromResource(kaabaPinResourceId))
                .title("Kaaba");
        _googleMap.addMarker(kaabaPosition);
    }

    private void drawHumanMarker(GoogleMap _googleMap, LatLng userLatLng) {
        if (userLocation != null) {
            // Rotation is the bearing to the Kaaba minus the map bearing; a bearing of 120 on a
            // map turned 30 gives 90. Nothing is drawn while userLocation is null.
            float userKaabaDegree = userLocation.bearingTo(kaabaLocation);
            _googleMap.addMarker(new MarkerOptions()
                    .position(userLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.empty_man))
                    .rotation(userKaabaDegree - mapBearing));
        }
    }

    private void zoomToMyLocation() {
        if (googleMap == null) {
            return;
        }

        if (userLocation != null) {
            LatLng latLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            // Zoom level 16.25. The flag and icon change only when a location is known, so without
            // one the zoom button keeps its previous action.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16.25f);
            googleMap.animateCamera(cameraUpdate);
            isZoomedToMyLocationOnly = true;
            changeZoomButtonImage(isZoomedToMyLocationOnly);
        }
    }

    private void zoomToMyLocationAndKaabe() {
        if (googleMap == null) {
            return;
        }

        // Bounds include whichever of the Kaaba and the user is known. build needs at least one
        // point, and the check below ensures that.
        LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
        if (kaabaPosition != null) {
            latLngBoundsBuilder.include(kaabaPosition.getPosition());
        }

        if (userLocation != null) {
            latLngBoundsBuilder.include(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()));
        }

        if (kaabaPosition != null || userLocation != null) {
            LatLngBounds bounds = latLngBoundsBuilder.build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            // Padding is 100 px. If animateCamera throws, animateMapCamera retries with smaller
            // padding.
            try {
                googleMap.animateCamera(cameraUpdate);
            } catch (Exception e) {
                animateMapCamera(bounds, 100);
            }
            isZoomedToMyLocationOnly = false;
            changeZoomButtonImage(isZoomedToMyLocationOnly);
        }
    }

    private void changeZoomButtonImage(boolean isZoomedToMyLocation) {
        // A zoom to the user alone sets the map icon; framing both points sets the my-location
        // icon.
        if (isZoomedToMyLocation) {
            btn_zoom_type.setImageResource(R.drawable.green_map_colored);
        } else {
            btn_zoom_type.setImageResource(R.drawable.green_my_location_button);
        }
    }

    private void changeMapType() {
        if (googleMap == null) {
            return;
        }

        // Toggles between normal and hybrid map types and swaps the button icon to match.
        if (isHybridMode) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            isHybridMode = false;
            btn_map_type.setImageResource(R.drawable.green_mountains_colored);
        } else {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            isHybridMode = true;
            btn_map_type.setImageResource(R.drawable.green_roads_colored);
        }
    }

    private void animateMapCamera(LatLngBounds latLngBounds, int zoomLevel) {
        // The value passed as zoomLevel is used as padding in pixels, and each attempt uses half
        // of it. Starting from 100, the attempts use 50, 25, 12, 6, 3 and 1, then recursion stops,
        // because 1 is not greater than 1.
        if (googleMap != null && zoomLevel > 1) {
            try {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, zoomLevel / 2));
            } catch (Exception e) {
                animateMapCamera(latLngBounds, zoomLevel / 2);
            }
        }
    }

    private void showHijriMethodList() {
        // Fades the date in over 1 s and the language list out over 300 ms, and slides the method
        // container to translation 0 over 1 s.
        lyt_hijri_date.startAnimation(seekHijriDateAnimation);
        ((View) recyclerView_language_list.getParent()).startAnimation(hideLangListAnimation);
        lyt_hijri_method_container.animate().translationX(0).setDuration(1000);
        hijriMethodListIsShown = true;
    }

    private void hideHijriMethodList() {
        // The reverse of showHijriMethodList: the date fades out, the language list fades back in
        // after 500 ms, and the container slides left by its measured width.
        lyt_hijri_date.startAnimation(hideHijriDateAnimation);
        ((View) recyclerView_language_list.getParent()).startAnimation(seekLangListAnimation);
        lyt_hijri_method_container.animate().translationX(hijriMethodAreaWidth * -1).setDuration(1000);
        hijriMethodListIsShown = false;
    }

    private void initializeHijriMethodList() {
        txtHijriMethodList[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateHijriMethod(0);
            }
        });
        txtHijriMethodList[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateHijriMethod(1);
            }
        });
        // The saved method is highlighted and today's date shown before any tap.
        highlightSelectedHijriMethod(hijriDateHelper.getSelectedMethodIndex());

        txt_hijri_date.setText(hijriDateHelper.getTodayStringIn3Row());

        // Tints the moon with semi-transparent black, alpha 0x66 out of 0xFF.
        int drawableTintColor = Color.parseColor("#66000000");
        Drawable drawable = applyColorFilter(img_hijri_moon.getDrawable(), drawableTintColor);
        img_hijri_moon.setImageDrawable(drawable);

        // After 200 ms the container has its laid-out width. It is moved left by that width and
        // only then made visible, so it starts off-screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hijriMethodAreaWidth = lyt_hijri_method_container.getWidth();
                            lyt_hijri_method_container.setX(hijriMethodAreaWidth * -1);
                            lyt_hijri_method_container.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (InterruptedException e) {
                }
            }
        }).start();

        // The date fade-in makes the date view visible as it starts. fillAfter keeps each fade's
        // final opacity.
        seekHijriDateAnimation = new AlphaAnimation(0.0f, 1.0f);
        seekHijriDateAnimation.setDuration(1000);
        seekHijriDateAnimation.setFillAfter(true);
        seekHijriDateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                lyt_hijri_date.setVisibility(View.VISIBLE);
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
            }
        });

        hideHijriDateAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideHijriDateAnimation.setDuration(1000);
        hideHijriDateAnimation.setFillAfter(true);

        // The language list fade-in waits 500 ms, while the fade-out takes 300 ms, so the list is
        // hidden quickly and returns late.
        seekLangListAnimation = new AlphaAnimation(0.0f, 1.0f);
        seekLangListAnimation.setDuration(500);
        seekLangListAnimation.setStartOffset(500);
        seekLangListAnimation.setFillAfter(true);

        hideLangListAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideLangListAnimation.setDuration(300);
        hideLangListAnimation.setFillAfter(true);
    }

    private void updateHijriMethod(int hijriMethod) {
        // Saves the method in the helper, then redraws the date and the highlight for it.
        hijriDateHelper.setSelectedMethodIndex(hijriMethod);
        updateHijriDate();
        highlightSelectedHijriMethod(hijriMethod);
    }

    private void updateHijriDate() {
        txt_hijri_date.setText(hijriDateHelper.getTodayStringIn3Row());
    }

    private void highlightSelectedHijriMethod(int selectedMethodIndex) {
        // Accepts only 0 or 1. It shows the chosen frame and hides the other one.
        lytHijriMethodSelectedAreaList[selectedMethodIndex].setVisibility(View.VISIBLE);
        if (selectedMethodIndex == 0) {
            lytHijriMethodSelectedAreaList[1].setVisibility(View.INVISIBLE);
        } else {
            lytHijriMethodSelectedAreaList[0].setVisibility(View.INVISIBLE);
        }
    }

    private void updateHijriMethodLabels() {
        // Needs at least two method names. It is called again from changeLabels on every language
        // change.
        List<String> methodNameList = hijriDateHelper.getMethodNameList();
        txtHijriMethodList[0].setText(methodNameList.get(0));
        txtHijriMethodList[1].setText(methodNameList.get(1));
    }

    private void createAdView() {
        // permissionsInfo decides between the AppLovin banner and the Google banner; only one of
        // them is created.
        if (permissionsInfo.isEnableAppLovin()) {
            createAppLovinAdView();
        } else {
            createGoogleAdView();
        }
    }

    private void createGoogleAdView() {
        IBannerAdListener iBannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // A loaded banner reveals the remove-ads button only while ads are neither bought
                // nor earned. Load failures are ignored.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        bannerAdView = createBannerAdView(this, (LinearLayout) findViewById(R.id.set_lyt_advertisement), iBannerAdListener);
    }

    private void createAppLovinAdView() {
        IBannerAdListener iBannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // Same rule as the Google banner: the button returns only while ads are not yet
                // removed.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        appLovinBannerAdView = createAppLovinBannerAdView(this, (LinearLayout) findViewById(R.id.set_lyt_advertisement), iBannerAdListener);
    }

    private void changeLabels() {
        // The saved index must be valid for every label array and for flagList, or the lookups
        // throw.
        int languageId = settingsInfo.getSelectedLanguageIndex();

        txt_change_background.setText(changeBackgroundTextList[languageId]);
        txt_map_info.setText(mapInfoTextList[languageId]);
        txt_hadiths_notif.setText(hadithsNotifTextList[languageId]);
        txt_notif_widget.setText(widgetNotifTextList[languageId]);
        txt_prayertimes_notif.setText(prayerTimesNotifTextList[languageId]);
        txt_settings_header.setText("- " + settingsHeaderTextList[languageId] + " -");
        txt_app_share_header.setText("- " + appShareHeaderTextList[languageId] + " -");
        txt_support_header.setText("- " + supportHeaderTextList[languageId] + " -");
        txt_hijri_calendar.setText(hijriCalendarTextList[languageId]);

        img_world.setImageResource(flagList[languageId]);
        updateUpdateButtonText();

        String esmaNotifText = esmaNotifTextList[languageId];
        txt_esma_notif.setText(esmaNotifText);
        // An empty esma text for a language hides the whole esma row.
        if ("".equals(esmaNotifText)) {
            lyt_esma_notif_container.setVisibility(View.GONE);
        } else {
            lyt_esma_notif_container.setVisibility(View.VISIBLE);
        }

        findProperNoAdsImageByLanguage();
        updateHijriMethodLabels();
        updateHijriDate();
    }

    private void findProperNoAdsImageByLanguage() {
        int languageId = settingsInfo.getSelectedLanguageIndex();
        // Sets the button text despite the name. Indexes without a case keep the default "REMOVE
        // ADS", and 13 and 17 share one text.
        String noAds = "REMOVE ADS";
        switch (languageId) {
            case 1:
                noAds = "REKLAMLARI KALDIR";
                break;

            case 2:
                noAds = "PUBLICIT\u00c9";
                break;

            case 3:
                noAds = "REKLAMLARI KALDIR";
                break;

            case 6:
                noAds = "\u0625\u0639\u0644\u0627\u0646"; //"I3LAN";
                break;

            case 11:
                noAds = "WERBUNG";
                break;

            case 13:
            case 17:
                noAds = "IKLAN";
                break;
        }

        txt_btn_remove_ads.setText(noAds);
    }

    private void overrideFonts(final Context context, final View v) {

        try {
            // Walks the view tree depth first and gives every TextView, including subclasses such
            // as EditText, copperplateFont. Exceptions are swallowed.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(copperplateFont);
            }
        } catch (Exception e) {
        }
    }

    private void updateUpdateButtonText() {
        int languageId = settingsInfo.getSelectedLanguageIndex();
        // Only indexes 1 and 3 get translated text; every other index shows "Update".
        String updateButtonText = "Update";
        switch (languageId) {
            case 1:
                updateButtonText = "G\u00fcncelle";
                break;

            case 3:
                updateButtonText = "Yenil\u0259m\u0259";
                break;
        }

        txt_update_app.setText(updateButtonText);
    }

    private void hideAds() {
        // Shared by a matching support key and onRemoveAdsActivated: the banner is destroyed, the
        // button hidden and the purchase event logged.
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);
        createRemoveAdsPurchasedFirebaseEvent();
    }

    private void destroyBannerAd() {
        // Each banner is destroyed and hidden in its own try block, so a failure in one does not
        // stop the other.
        if (bannerAdView != null) {
            try {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        if (appLovinBannerAdView != null) {
            try {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    private void changeVisibilityOfRemoveAdsButton(boolean isVisible) {
        // Showing is delegated to commonFunctions. Hiding sets the button's parent frame
        // INVISIBLE, which keeps its layout space.
        if (isVisible) {
            commonFunctions.checkRemoveAdsVisibilityStatus();
        } else {
            ((FrameLayout) btn_remove_ads.getParent()).setVisibility(View.INVISIBLE);
        }
    }

    private void createRemoveAdsPurchasedFirebaseEvent() {
        // Each create...FirebaseEvent method logs one fixed event name with ITEM_NAME set, and
        // does nothing while analytics is null.
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_settings", params);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_settings", params);
        }
    }

    private void createSettingsPageOpenedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "settings_page_opened");
            mFirebaseAnalytics.logEvent("settings_page_opened", params);
        }
    }

    private void createSettingsMapOpenedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "settings_map_opened");
            mFirebaseAnalytics.logEvent("settings_map_opened", params);
        }
    }

    private void createUpdateClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "versionupdate_pressed");
            mFirebaseAnalytics.logEvent("versionupdate_pressed", params);
        }
    }

    private void createZoomInOutClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "mapkaaba_zoominout");
            mFirebaseAnalytics.logEvent("mapkaaba_zoominout", params);
        }
    }

    private void createMapTypeClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "map_type_changed");
            mFirebaseAnalytics.logEvent("map_type_changed", params);
        }
    }

    private void createChangeBackgroundClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "changebackground_clicked");
            mFirebaseAnalytics.logEvent("changebackground_clicked", params);
        }
    }

    private void createLanguageChangedFirebaseEvent(int selectedLanguageIndex) {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            // The index is part of the event name, so index 5 logs "language_5_selected_settings".
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "language_" + selectedLanguageIndex + "_selected_settings");
            mFirebaseAnalytics.logEvent("language_" + selectedLanguageIndex + "_selected_settings", params);
        }
    }

    private void createSupportKeyCheckedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "support_key_checked");
            mFirebaseAnalytics.logEvent("support_key_checked", params);
        }
    }

    private void shareText(String url) {
        // Sends the link as plain text through a chooser titled "..". The chooser is started
        // through the static helper below.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        safedk_SettingsActivity_startActivity(this, Intent.createChooser(sendIntent, ".."));
    }

    private void prepareTalkBack() {
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        String backText = "";
        String removeAdsText = "";

        // Only indexes 0 and 1 get content descriptions; other languages leave both buttons with
        // an empty description.
        switch (selectedLanguageIndex) {
            case 0:
                backText = "Back";
                removeAdsText = "Remove Ads";
                break;

            case 1:
                backText = "Geri";
                removeAdsText = "Reklamlar\u0131 Kald\u0131r";
                break;
        }

        btn_back.setContentDescription(backText);
        btn_remove_ads.setContentDescription(removeAdsText);
    }

    private void changeMapToFullMode() {
        // Shows the map container and the back button background, removes the language area and
        // hides the version label without freeing its space.
        lyt_map_container.setVisibility(View.VISIBLE);
        lyt_language_background.setVisibility(View.GONE);
        lyt_language.setVisibility(View.GONE);
        txt_app_version.setVisibility(View.INVISIBLE);
        lyt_back_button_background.setVisibility(View.VISIBLE);
    }

    /**
     * Logs the call, ignores a null intent, and otherwise starts the activity from the given
     * SettingsActivity.
     */
    public static void safedk_SettingsActivity_startActivity(SettingsActivity settingsActivity, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Lco/raldevex/qiblacompass/SettingsActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        settingsActivity.startActivity(intent);
    }
}
