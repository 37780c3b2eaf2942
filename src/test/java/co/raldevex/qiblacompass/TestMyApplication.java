package co.raldevex.qiblacompass;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import co.raldevex.qiblacompass.tool.AppOpenAdManager;
import co.raldevex.qiblacompass.tool.BillingManager;
import co.raldevex.qiblacompass.tool.DataHolder;
import co.raldevex.qiblacompass.tool.HijriDateHelper;
import co.raldevex.qiblacompass.tool.InAppReviewThread;
import co.raldevex.qiblacompass.tool.IntersThread;
import co.raldevex.qiblacompass.tool.MainActivityReceiver;
import co.raldevex.qiblacompass.tool.NotificationChannelManager;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;
import co.raldevex.qiblacompass.tool.StartUpActionManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The app under Robolectric (robolectric.properties), as a device starts it: with its device id, the manifest's content
 * providers created before the application, WorkManager initialised as its startup provider does (here running its work
 * at once, on a fresh in-memory database for each application), and frames that follow the clock.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // Frames are paused so they run only when the test moves the clock, not on their own.
        ShadowChoreographer.setPaused(true);
        // Runs before anything in this start can reach a singleton left over from the previous
        // test.
        newProcess();
        // A fixed device id; the survey test finds its stored vote under this id upper-cased.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "4f1c2a9be07d3365");
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear(); // roots of an earlier run's app
        try {
            // The manifest's providers are created with their declared info before super.onCreate,
            // as on a device. A missing provider class stops the run at once.
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Direct executors run each piece of work on the calling thread before the enqueue
        // returns.
        Configuration work = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run)
                .setDefaultProcessName(getProcessName()).build();
        // The last argument selects an in-memory database, a new one for each application.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, work, new WorkManagerTaskExecutor(work.getTaskExecutor()), true));
        // Called last, so providers and WorkManager already exist when the app's own startup runs.
        super.onCreate();
    }

    /** Each test is a fresh start of the app: Robolectric keeps the classes loaded, so drop the app's singletons. */
    private static void newProcess() {
        IntersThread inters = ReflectionHelpers.getStaticField(IntersThread.class, "instance");
        // The old watcher and review threads are disabled before their instances are dropped,
        // because a running thread outlives the reference to it.
        if (inters != null) inters.setEnable(false);
        InAppReviewThread review = ReflectionHelpers.getStaticField(InAppReviewThread.class, "instance");
        if (review != null) review.setEnable(false);
        // Only static fields of the class's own type, its instance, are cleared. Other statics
        // stay as they are.
        for (Class<?> c : new Class<?>[]{IntersThread.class, InAppReviewThread.class, BillingManager.class, SettingsInfo.class,
                PermissionsInfo.class, MainActivityReceiver.class, NotificationChannelManager.class, AppOpenAdManager.class,
                StartUpActionManager.class, HijriDateHelper.class, DataHolder.class})
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) ReflectionHelpers.setStaticField(c, f.getName(), null);
    }
}
