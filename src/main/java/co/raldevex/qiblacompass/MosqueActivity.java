/*
 * Shows the mosques near the device, starting from the stored location and then from each new GPS
 * fix. onResume starts GPSTracker only when a location permission is granted, and
 * onLocationIsReady stores each non-null fix before passing it to showNearestMosques. That method
 * rounds the position to a key, reuses a saved answer whose key matches, and otherwise fetches on
 * a worker thread and saves the answer on the UI thread. shownLatitudeLongitude is shared between
 * the two threads' steps, so an answer for an older position is saved but not drawn.
 */
package co.raldevex.qiblacompass;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.MosqueListAdapter;
import co.raldevex.qiblacompass.model.MosqueResponse;
import co.raldevex.qiblacompass.model.SavedMosques;
import co.raldevex.qiblacompass.tool.Constants;
import co.raldevex.qiblacompass.tool.GPSTracker;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// The nearest mosques to the device's location (Foursquare venues search), the last three answers kept in the settings
public class MosqueActivity extends BaseActivity implements GPSTracker.ILocationWatcher {

    private static final String TAG = "MosqueActivity";
    /**
     * Passed unchanged to WebService.getNearestMosques as the search radius.
     */
    private static final int SEARCH_RADIUS = 10000; // metres

    /**
     * Indexed directly by the selected background image, with no wrap, so that setting must stay
     * between 0 and 4 here.
     */
    private final int[] lineColorList = {R.color.view_blue, R.color.gspace_line_color, R.color.lightGreen,
            R.color.view_blue, R.color.lightGreen};

    private FrameLayout lyt_main_container;
    private ImageButton btn_remove_ads;
    private View progress_bar, txt_failure;
    private RecyclerView recyclerView;
    private MosqueListAdapter mosqueListAdapter;


    private GPSTracker gpsTracker;
    /**
     * Key of the place on screen or being fetched; showNearestMosques compares against it, and it
     * is reset to null after a failed fetch so the same place can be tried again.
     */
    private String shownLatitudeLongitude;

    //region LIFECYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosque);

        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, Constants.FIREBASE_EVNT_MOSQUE_PAGE_OPENING);
            mFirebaseAnalytics.logEvent(Constants.FIREBASE_EVNT_MOSQUE_PAGE_OPENING, params);
        }

        lyt_main_container = findViewById(R.id.mosque_lyt_main_container);
        progress_bar = findViewById(R.id.mosque_progress_bar);
        txt_failure = findViewById(R.id.mosque_txt_failure);
        findViewById(R.id.mosque_btn_back).setOnClickListener(view -> onBackPressed());
        btn_remove_ads = findViewById(R.id.mosque_btn_remove_ads);
        btn_remove_ads.setOnClickListener(view -> openSubscriptionPage(MosqueActivity.this));

        recyclerView = findViewById(R.id.mosque_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        commonFunctions.changeBackgroundImage(lyt_main_container);
        createBannerAds(R.id.mosque_lyt_advertisement, btn_remove_ads);
        // The stored location can be null before any fix; showNearestMosques then returns and the
        // list stays empty until onLocationIsReady.
        showNearestMosques(settingsInfo.getCurrentLocation());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The tracker is made once and reused on every resume; onPause stops it, so fixes only
            // arrive while the screen is in front.
            if (gpsTracker == null)
                gpsTracker = new GPSTracker(this, this, this, permissionsInfo.getAvailableService());
            gpsTracker.getLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gpsTracker != null)
            gpsTracker.stopUsingGPS();
    }

    @Override
    public void onLocationIsReady(Location location, boolean locationIsFinal) {
        // Each non-null fix replaces the stored location, so the next onCreate starts from it.
        if (location != null) {
            settingsInfo.setCurrentLocation(location);
            showNearestMosques(location);
        }
    }

    @Override
    public void onRemoveAdsActivated() {
        destroyBannerAds();
        btn_remove_ads.setVisibility(View.INVISIBLE);
    }
    //endregion

    //region MOSQUES
    private void showNearestMosques(Location location) {
        if (location == null) return;
        // about 10 m: a location that has not moved more than this reuses its saved answer
        String latitudeLongitude = String.format(Locale.ENGLISH, "%.4f,%.4f", location.getLatitude(), location.getLongitude());
        if (latitudeLongitude.equals(shownLatitudeLongitude)) return;
        shownLatitudeLongitude = latitudeLongitude;

        SavedMosques savedMosques = loadSavedMosques();
        // The saved answers form three slots; the first whose key equals this one is shown and no
        // request is made.
        for (int i = 0; i < 3; i++) {
            MosqueResponse saved = savedMosques.getMosqueResponse(i);
            if (saved != null && latitudeLongitude.equals(saved.getLatitudeLongitude())) {
                showList(saved);
                return;
            }
        }

        progress_bar.setVisibility(View.VISIBLE);
        txt_failure.setVisibility(View.GONE);
        // Today's date, as year, month and day digits, is sent with the request.
        String date = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
        new Thread(() -> {
            MosqueResponse response = null;
            // Any exception while fetching or parsing leaves response null, which the UI step
            // treats as a failure.
            try {
                String json = new WebService().getNearestMosques(latitudeLongitude, date, SEARCH_RADIUS);
                if (json != null) response = new Gson().fromJson(json, MosqueResponse.class);
            } catch (Exception e) {
                Log.e(TAG, "Nearest mosques: " + e);
            }
            final MosqueResponse answer = response;
            runOnUiThread(() -> {
                // Read on the UI thread after the fetch, so a newer location set meanwhile makes
                // this false and the answer is not drawn over it.
                boolean isShown = latitudeLongitude.equals(shownLatitudeLongitude); // not overtaken by a newer location
                if (answer != null && answer.getMosqueList() != null) {
                    answer.setLatitudeLongitude(latitudeLongitude);
                    SavedMosques saved = loadSavedMosques();
                    // Ring of three slots: if the last written slot is 2, (2 + 1) % 3 = 0, so the
                    // oldest answer is overwritten.
                    int index = (saved.getLastUpdatedIndex() + 1) % 3;
                    saved.setMosqueResponse(index, answer);
                    saved.setLastUpdatedIndex(index);
                    // The answer is saved even when it is no longer shown, so a return to this
                    // place is served from the slots.
                    settingsInfo.setSavedMosqueLocations(new Gson().toJson(saved));
                    if (isShown) showList(answer);
                } else if (isShown) {
                    // Clearing the key lets the next fix for the same place retry instead of
                    // returning early.
                    shownLatitudeLongitude = null;
                    recyclerView.setAdapter(null);
                    progress_bar.setVisibility(View.GONE);
                    txt_failure.setVisibility(View.VISIBLE);
                }
            });
        }).start();
    }

    private SavedMosques loadSavedMosques() {
        String json = settingsInfo.getSavedMosqueLocations();
        // No saved JSON yet gives an empty SavedMosques whose three slots are looked up like any
        // other.
        return json == null ? new SavedMosques() : new Gson().fromJson(json, SavedMosques.class);
    }

    private void showList(MosqueResponse response) {
        progress_bar.setVisibility(View.GONE);
        txt_failure.setVisibility(View.GONE);
        // The adapter gets its own copy of the list; a row click highlights the row whose position
        // is in the view's tag.
        mosqueListAdapter = new MosqueListAdapter(this, new ArrayList<>(response.getMosqueList()),
                view -> mosqueListAdapter.showRowAsHighlighted((int) view.getTag()),
                lineColorList[settingsInfo.getSelectedBackgroundImage()]);
        recyclerView.setAdapter(mosqueListAdapter);
    }
    //endregion
}
