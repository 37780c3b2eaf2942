/*
 * Application class that installs multidex, publishes itself through a static instance, and lazily
 * derives values from the device's ANDROID_ID. onCreate calls DexBridge and then runs its startup
 * work in a static method that reaches Application.onCreate through a private bridge. That startup
 * work records the distribution type, links the app-open ad manager, and initializes Firebase only
 * when Google Play services are available. It then updates the security provider, creates a
 * TLSv1.2 context, and initializes Time4J.
 */
package co.raldevex.qiblacompass;

import android.content.Context;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import co.raldevex.qiblacompass.tool.AppOpenAdManager;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.util.ServiceUtil;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.FirebaseApp;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import net.time4j.android.ApplicationStarter;

public class MyApplication extends MultiDexApplication {

    //region FIELDS
    public static MyApplication instance;

    /**
     * Uppercased ANDROID_ID cache; stays null until getDeviceId_2 reads a non-null value.
     */
    private String deviceId;
    private String middlePartOfDeviceId;

    /**
     * Returns null until the startup method has run.
     */
    public static MyApplication getInstance()
    {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.e("MyApp", "attachBaseContext");
        MultiDex.install(this);
    }

    public String getDeviceId_2() {
        // Lazy lookup; when ANDROID_ID is null the cache stays null and the next call queries it
        // again.
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.e("Mobile","DeviceId: " + deviceId);
            Log.e("Mobile","DevicMd5: " + MD5(deviceId).toUpperCase(Locale.ENGLISH));
            if(deviceId != null)
                deviceId = deviceId.toUpperCase(Locale.ENGLISH);
        }

        return deviceId;
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, 32 characters long, or null when the
     * algorithm or encoding is unavailable.
     */
    public String MD5(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // ORing with 0x100 forces three hex digits, and the substring keeps the last two,
                // preserving a leading zero; byte 0x0A becomes "10a" and then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException |  UnsupportedEncodingException e){
        }

        return null;
    }

    /**
     * Takes the centered 8 characters of the device id; for example, length 16 starts at index 4
     * and keeps indices 4 to 11. Ids shorter than 8 leave it null, so it is recomputed on every
     * call.
     */
    public String getMiddlePartOfDeviceId() {
        if(middlePartOfDeviceId == null) {
            String deviceId = getDeviceId_2();

            if (deviceId != null) {
                if(deviceId.length() > 8) {
                    int startIndex = (deviceId.length() - 8) / 2;
                    middlePartOfDeviceId = deviceId.substring(startIndex, startIndex + 8);
                }
                else if(deviceId.length() == 8) {
                    middlePartOfDeviceId = deviceId;
                }
            }
        }

        return middlePartOfDeviceId;
    }
    //endregion

    //region CTOR
    @Override
    public void onCreate()  {
        Logger.d("SafeDK|SafeDK: App> Lco/raldevex/qiblacompass/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_MyApplication_onCreate(this);
    }

    public static void safedk_MyApplication_onCreate(MyApplication application) {
        application.super$onCreate();
        Log.e("MyApp", "Application onCreate");
        instance = application;

        // Runs before Firebase setup, so PermissionsInfo knows the distribution type from the
        // start.
        PermissionsInfo.getInstance().setAvailableService(ServiceUtil.getDistributeType(application));
        AppOpenAdManager.getInstance(application.getApplicationContext()).setMyApplication(application);

        // Firebase is initialized only on devices with Google Play services.
        if(ServiceUtil.isGmsAvailable(application)) {
            Log.e("MyApp", "Firebase will be initialized");
            FirebaseApp.initializeApp(application);
        }
        else {
            ServiceUtil.isHmsAvailable(application);
        }

        try {

            // Update the security provider through Google Play services
            ProviderInstaller.installIfNeeded(application.getApplicationContext());

            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            // Null arguments select the default key managers, trust managers and random source.
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();

        } catch (GooglePlayServicesRepairableException
                | GooglePlayServicesNotAvailableException
                | NoSuchAlgorithmException
                | KeyManagementException e) {
            e.printStackTrace();
        }

        ApplicationStarter.initialize(application, true); // only once in the app
    }

    // Lets the static onCreate body reach Application.onCreate
    private void super$onCreate() {
        super.onCreate();
    }
    //endregion
}
