/*
 * Picks the service family for distribution: Huawei only when its package is installed and Play
 * services are not usable, otherwise Google.
 */
package co.raldevex.qiblacompass.util;

import android.content.Context;
import android.content.pm.PackageManager;

import co.raldevex.qiblacompass.model.DistributeType;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

// Which mobile services the device offers: Google Play services or Huawei Mobile Services.
public class ServiceUtil {

    private static final String HMS_PACKAGE = "com.huawei.hwid";

    public static DistributeType getDistributeType(Context context) {
        // A device with both service families gets GOOGLE_SERVICES, and so does one with neither.
        if (isHmsAvailable(context) && !isGmsAvailable(context)) {
            return DistributeType.HUAWEI_SERVICES;
        }
        return DistributeType.GOOGLE_SERVICES;
    }

    public static boolean isGmsAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isHmsAvailable(Context context) {
        try {
            // Presence of the package is the only test; NameNotFoundException means it is absent.
            context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
