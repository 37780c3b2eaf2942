/*
 * Wraps the fused location provider client and the location settings client behind a small
 * listener interface. One LocationRequest, high accuracy with a 10 second interval, is built on
 * first use and shared by subscribing and by the GPS settings check. subscribeLocationUpdates
 * creates a single LocationCallback and registers it, and unsubscribeLocationUpdates removes that
 * same callback, so the two calls must be paired on one instance. Results reach the caller only
 * through GoogleLocationListener methods. Subscribe, unsubscribe and last-location failures are
 * only logged.
 */
package co.raldevex.qiblacompass.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class GoogleLocationService {

    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationRequest locationRequest;
    private Context context;
    /**
     * Set true only after the platform confirms a subscription and false after a confirmed
     * removal; it lags the calls because both confirmations are asynchronous.
     */
    private boolean isSubscribedToGoogleLocService;

    /**
     * constructor for GoogleLocationService
     *
     * @param context
     */
    public GoogleLocationService(Context context) {
        // The context is also cast to Activity in activateGps, so it must be an activity when that
        // method is used.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        this.context = context;
    }

    /**
     * to subscribe location update for google location system.
     *
     * @param locationListener
     */

    public void subscribeLocationUpdates(final GoogleLocationListener locationListener) {
        // Reuses the request made by an earlier subscribe or activateGps call.
        if (locationRequest == null) {
            createLocationRequest();
        }

        // The callback is made once and kept, so it stays bound to the listener from the first
        // call; later calls with another listener still deliver to the first one.
        if (mLocationCallback == null) {
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Each batch forwards only its newest location.
                    if (locationResult != null) {
                        locationListener.onLocationUpdate(locationResult.getLastLocation());
                    }
                }
            };
        }

        // Without coarse or fine permission nothing is requested and the listener is never called.
        // Updates are delivered on the main looper, so listener code runs on the UI thread.
        if (checkLocationPermission())
            mFusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper())
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            GoogleLocationService.this.log("Subscribed location updates with Google Services");
                            isSubscribedToGoogleLocService = true;
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            GoogleLocationService.this.logError("Subscribe process is failed with Google Services " + e.getMessage());
                        }
                    });
    }

    /**
     * to unsubscribe location update for google location system.
     */

    public void unsubscribeLocationUpdates() {
        // Returns early when subscribe was never called; otherwise removal is requested even if
        // the subscription had failed.
        if (mLocationCallback == null)
            return;
        mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Cleared only when the removal is confirmed.
                        isSubscribedToGoogleLocService = false;
                        GoogleLocationService.this.log("Unsubscribed location updates with Google Services");
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                GoogleLocationService.this.logError("Unsubscribe is failed with Google Mobile Services " + e.getMessage());
            }
        });
    }

    /**
     * get last known location of device
     *
     * @param locationListener
     */
    public void getLastKnownLocation(final GoogleLocationListener locationListener) {
        // Without permission no request is made and no callback fires.
        if (checkLocationPermission())
            mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // The provider may have no cached location; that case is only logged, and the
                    // listener is not called.
                    if (location == null) {
                        GoogleLocationService.this.logError("Location is null");
                    } else {
                        locationListener.sendLastKnownLocation(location);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    GoogleLocationService.this.logError("getLastKnownLocation process is failed with Google Services " + e.getMessage());
                }
            });
    }

    public boolean isSubscribedToGoogleLocService() {
        return isSubscribedToGoogleLocService;
    }

    /**
     * create a location request for google location system.
     */
    private void createLocationRequest() {
        // 10000 ms sets a 10 second desired update interval, and high accuracy priority favours
        // GPS.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * this method is needed for ensure gps is on or off.
     *
     * @param locationListener
     */
    public void activateGps(final GoogleLocationListener locationListener) {
        // Checks whether the device settings meet the shared request; the outcome comes back
        // through the listener.
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        if (locationRequest == null) {
            createLocationRequest();
        }
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());
        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // The settings already satisfy the request, so no prompt is needed.
                locationListener.onGpsActivated();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("LocationService", "checkLocation Failure: " + e.getMessage());
                // The cast assumes the failure is an ApiException; status codes other than the two
                // handled below produce no listener call.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    // The user can fix the settings: a system dialog is started from the context,
                    // which must be an Activity, with request code 33. Its answer goes to that
                    // activity's onActivityResult, not to this listener; onGpsNotActivated is
                    // called only if the dialog cannot be launched.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult((Activity) context, 33);
                        } catch (IntentSender.SendIntentException sie) {
                            Log.i("GoogleLoc", "PendingIntent unable to execute request.");
                            locationListener.onGpsNotActivated();
                        }
                        break;
                    // The settings cannot be changed from a dialog, so the caller is told GPS was
                    // not activated.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                        Log.e("GoogleLoc", errorMessage);
                        locationListener.onGpsNotActivated();
                        break;
                }
            }
        });
    }

    /**
     * Informational messages also go out at error level with the same tag.
     */
    private void log(String msg) {
        logError(msg);
    }

    private void logError(String msg) {
        Log.e("GoogleLoc", msg);
    }

    //region permission
    private boolean checkLocationPermission() {
        int resultCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int resultFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return (resultCoarse == PackageManager.PERMISSION_GRANTED || resultFine == PackageManager.PERMISSION_GRANTED);
    }
    //endregion

    public interface GoogleLocationListener {
        void onLocationUpdate(Location location);

        void sendLastKnownLocation(Location location);

        void onGpsActivated();

        void onGpsNotActivated();
    }

}
