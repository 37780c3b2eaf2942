package co.raldevex.qiblacompass;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app under Robolectric (robolectric.properties), as a device starts it: with its device id, the manifest's content
 * providers created before the application, WorkManager initialised as its startup provider does (here running its work
 * at once, on a fresh in-memory database for each application), and frames that follow the clock.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        ShadowChoreographer.setPaused(true);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "4f1c2a9be07d3365");
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Configuration work = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run)
                .setDefaultProcessName(getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, work, new WorkManagerTaskExecutor(work.getTaskExecutor()), true));
        super.onCreate();
    }
}
