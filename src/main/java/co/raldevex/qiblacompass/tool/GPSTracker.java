/*
 * Tracks the device location for a caller by subscribing both a fused-location wrapper and the
 * platform GPS provider, and reports each fix to an ILocationWatcher. getLocation is the entry
 * point: it needs location permission, then either subscribes at once or first asks a single time
 * to turn GPS on, and it returns whatever location is cached so far, which may still be null.
 * Fixes from either source pass through updateLocation, which caches the coordinates, notifies the
 * watcher and, for a final fix, calls stopUsingGPS. The shared isSearching flag keeps getLocation
 * from subscribing twice until stopUsingGPS clears it.
 */
package co.raldevex.qiblacompass.tool;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import co.raldevex.qiblacompass.model.DistributeType;

import com.safedk.android.utils.Logger;

public class GPSTracker extends Service implements LocationListener {

    private final Context mContext;

    // flag for GPS status
    boolean isGPSEnabled = false;

    // flag for network status
    boolean isNetworkEnabled = false;

    // flag for location availability
    boolean canGetLocation = false;

    /**
     * Most recent fix from either source; it stays null until the first callback, and getLocation
     * returns it as is.
     */
    Location location;
    /**
     * Cached coordinates stay 0.0 until a fix arrives and keep their last values after updates
     * stop.
     */
    double latitude;
    double longitude;

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60; // 1 minute

    // Declaring a Location Manager
    protected LocationManager locationManager;

    /**
     * Optional watcher; when it is null, fixes are only cached.
     */
    private ILocationWatcher listener;
    private GoogleLocationService googleLocationService;
    private GoogleLocationService.GoogleLocationListener googleLocationListener;
    private boolean getLocationEvenIfGpsOff;
    /**
     * True from subscribeGoogleLocation until stopUsingGPS; it blocks repeated subscriptions from
     * getLocation.
     */
    private boolean isSearching;
    /**
     * Set before the first GPS activation request, so the user is asked at most once per tracker.
     */
    private boolean isGpsQuestionAsked;

    private Activity activity;
    private DistributeType distributeType;

    public interface ILocationWatcher {
        void onLocationIsReady(Location location, boolean locationIsFinal);
    }

    /**
     * Only this constructor sets the activity and the LocationManager that getLocation and
     * subscribeGoogleLocation rely on.
     */
    public GPSTracker(Context context, Activity a, ILocationWatcher listener, DistributeType distributeType) {
        this.mContext = context;
        if (listener != null)
            this.listener = listener;
        this.distributeType = distributeType;
        activity = a;
        isSearching = false;
        locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
    }

    /**
     * Sets only the context; activity, locationManager and listener stay null, so getLocation
     * needs the other constructor.
     */
    public GPSTracker(Context context, DistributeType dType) {
        this.mContext = context;
        isSearching = false;
    }

    public Location getLocation() {
        if (googleLocationService == null) {
            // The service is built on the first call and reused, with one listener that feeds its
            // callbacks back into this tracker.
            googleLocationService = new GoogleLocationService(activity);
            googleLocationListener = new GoogleLocationService.GoogleLocationListener() {

                @Override
                public void onLocationUpdate(Location location) {
                    msg("Location taken");
                    // Fused updates count as final, so the first one stops all updates.
                    updateLocation(location);

                }

                @Override
                public void sendLastKnownLocation(Location location) {
                    msg("Last Known Loc taken");
                    // A last known location is passed as not final, so it is reported but
                    // searching continues.
                    updateLocation(location, false);
                }

                @Override
                public void onGpsActivated() {
                    // Both outcomes of the GPS prompt lead to the same subscription, so declining
                    // does not stop the search.
                    subscribeGoogleLocation();
                }

                @Override
                public void onGpsNotActivated() {
                    subscribeGoogleLocation();
                }
            };
        }

        // Nothing happens without coarse or fine permission or while a search is running.
        // Otherwise it subscribes at once if that is allowed regardless of GPS, or if GPS is on;
        // if not, it asks once to enable GPS and subscribes from the prompt's callback. With GPS
        // off and the question already asked, the call does nothing.
        if (!isSearching && checkLocationPermission()) {
            if (getLocationEvenIfGpsOff)
                subscribeGoogleLocation();
            else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                subscribeGoogleLocation();
            else if (!isGpsQuestionAsked) {
                isGpsQuestionAsked = true;
                googleLocationService.activateGps(googleLocationListener);
            }
        }

        // Updates arrive asynchronously, so the first call usually returns null or an earlier fix;
        // fresh fixes reach callers through the watcher.
        return location;
    }

    private void subscribeGoogleLocation() {
        Log.e("GoogleLoc", "Subscribe requested");
        googleLocationService.subscribeLocationUpdates(googleLocationListener);
        // Zero minimum time and distance ask for every GPS fix; this object receives them in
        // onLocationChanged.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        isSearching = true;
    }

    public void setGetLocationEvenIfGpsOff(boolean getLocationEvenIfGpsOff) {
        this.getLocationEvenIfGpsOff = getLocationEvenIfGpsOff;
    }

    /**
     * Stop using GPS listener Calling this function will stop using GPS in your
     * app
     */
    public void stopUsingGPS() {
        // Both checks make the call a no-op before any subscription or after a previous stop, so
        // it can be called repeatedly.
        if (googleLocationService != null) {
            if (isSearching) {
                Log.e("GoogleLoc", "Unsubscribe requested");
                googleLocationService.unsubscribeLocationUpdates();
                locationManager.removeUpdates(this);
                isSearching = false;
            }
        }
    }

    /**
     * Function to get latitude
     */
    public double getLatitude() {
        // Returns the cached value, refreshed from the current location when there is one.
        if (location != null) {
            latitude = location.getLatitude();
        }

        return latitude;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }

        return longitude;
    }

    /**
     * Function to check whether a location can be obtained
     *
     * @return boolean
     */
    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * Function to show settings alert dialog On pressing Settings button will
     * lauch Settings Options
     */
    public void showSettingsAlert() {
        // The dialog is built on mContext, so that context must be able to show a dialog, such as
        // an activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        alertDialog.setTitle("GPS Settings");

        alertDialog
                .setMessage("GPS is disabled. Do you want to go to settings menu?");

        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        safedk_Context_startActivity(mContext, intent);
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Platform GPS fixes are treated as final.
        updateLocation(location);
    }

    private void updateLocation(Location location) {
        updateLocation(location, true);
    }

    /**
     * A null location is ignored entirely: no cache change, no callback and no stop. The watcher
     * is notified before stopUsingGPS runs, so isSearching is still true during the callback.
     */
    private void updateLocation(Location location, boolean locationIsFinal) {
        if (location != null) {
            this.location = location;
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            fireLocationIsReady(this.location, locationIsFinal);

            if (locationIsFinal)
                stopUsingGPS();
        }
    }

    //region permission
    private boolean checkLocationPermission() {
        int resultCoarse = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        int resultFine = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        // Either coarse or fine permission is enough.
        return (resultCoarse == PackageManager.PERMISSION_GRANTED || resultFine == PackageManager.PERMISSION_GRANTED);
    }
    //endregion

    //region location listener
    private void fireLocationIsReady(Location location, boolean locationIsFinal) {
        if (listener != null) {
            listener.onLocationIsReady(location, locationIsFinal);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service cannot be bound.
        return null;
    }
    //endregion

    public void msg(String msg) {
    }

    /**
     * Logs the call through the imported Logger, then starts the activity; a null intent is
     * skipped without starting anything.
     */
    static final void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }
}
