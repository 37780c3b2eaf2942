package co.raldevex.qiblacompass;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The app under Robolectric (robolectric.properties), as a device starts it: with its device id, the manifest's content
 * providers created before the application, and frames that follow the clock.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        ShadowChoreographer.setPaused(true);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "4f1c2a9be07d3365");
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear(); // roots of an earlier run's app
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
