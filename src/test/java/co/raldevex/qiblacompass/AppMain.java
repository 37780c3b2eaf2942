/*
 * Runs the whole app under Robolectric from commands typed on standard input, playing the device,
 * the system and the user around it. run builds the device (permissions, compass sensors and a
 * back camera), starts the manifest's launcher activity and then loops over input lines. For each
 * line it applies the command, lets settle run the main looper and follow the activities the app
 * started or finished, and prints the top activity or dialog as text. Open activities are kept in
 * `stack`, newest first. Every context that may hold alarms goes into `contexts`, so
 * fireDueAlarms, reboot and printScreen can reach each AlarmManager.
 */
package co.raldevex.qiblacompass;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.TextureView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.raldevex.qiblacompass.view.JustifiedTextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The host's part: runs the manifest's launcher activity under Robolectric, follows each activity the app starts,
 * prints the screen as text and takes typed commands (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppMain {

    /**
     * An ArrayDeque used as a stack: push and peek work on the head, so the head is the top
     * activity and peekLast is the oldest.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Added into each new widget ID, so every placed widget gets a different ID.
     */
    private int widgetCount;
    /**
     * The application plus each activity that has been launched; alarmManagers collects an
     * AlarmManager from each one. Closed activities stay in the list.
     */
    private final List<Context> contexts = new ArrayList<>();
    /**
     * Looper uptime when the host started. The growth since then is the clock time the commands
     * have run, which fireDueAlarms adds to the real wall clock.
     */
    private final long startUptime = SystemClock.uptimeMillis();
    private Application app;
    private Intent launcher;
    /**
     * Every MediaPlayer the app creates, filled by the create listener in run, so printScreen can
     * show which ones are playing.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * The connection that was active at start; "network on" restores it.
     */
    private NetworkInfo network;

    public static void main(String[] args) {
        // Runs the single test method through JUnit so that Robolectric's runner sets up the
        // Android environment. The exit code is 0 only when the run succeeded.
        Result result = new JUnitCore().run(AppMain.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        contexts.add(app);
        StubServers.start();
        // the device plays any sound or stream it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Each player the app creates is recorded as it is created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The returned SensorManager is the one the heading command feeds. The sensors have to
        // exist before the first activity looks them up, so this call comes before the launch.
        SensorManager sensorManager = device(app);
        // Saved before any command can turn the network off.
        network = connectivity().getActiveNetworkInfo();

        launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Asks the package manager for the activity the manifest marks as launcher; get(0) throws
        // when there is none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Makes the intent explicit, so launch can load the activity class by name.
        launcher.setClassName(app, info.activityInfo.name);
        // Empty extras mean a plain start from the launcher icon.
        launchApp("");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("commands: click TEXT | type TEXT | back | wait SECONDS | location LAT LON | heading DEGREES | swipe TEXT up|down|left|right | widget PROVIDER | reboot | tap ID | push TITLE | BODY [| KEY=VALUE ...] | launch [KEY=VALUE ...] | network off|on | shot FILE.png | quit");
        printScreen();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // Splits off the command word and keeps the rest of the line whole, so arguments with
            // spaces, such as "click TEXT > ID", survive.
            String[] parts = line.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            // A RuntimeException from a command is printed and the loop goes on. Checked
            // exceptions leave run and end the session.
            try {
                switch (parts[0]) {
                    case "quit":
                        return;
                    case "click":
                        click(arg);
                        break;
                    case "type":
                        type(arg);
                        break;
                    case "back":
                        // Back goes to the dialog shown over the top activity first, and otherwise
                        // to the top activity.
                        if (dialog() != null) dialog().onBackPressed();
                        else if (top() != null) top().onBackPressed();
                        break;
                    case "wait":
                        runClock(Double.parseDouble(arg));
                        break;
                    case "location":
                        String[] latLng = arg.split("\\s+");
                        // Needs two numbers separated by whitespace, latitude first.
                        setLocation(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
                        break;
                    case "heading":
                        setHeading(sensorManager, Double.parseDouble(arg));
                        break;
                    case "swipe":
                        swipe(arg);
                        break;
                    case "widget":
                        widget(arg);
                        break;
                    case "reboot":
                        reboot();
                        break;
                    case "tap":
                        tap(arg);
                        break;
                    case "push":
                        push(arg);
                        break;
                    case "launch":
                        launchApp(arg);
                        break;
                    case "network":
                        // the device's connection; the stand-in server, the outside world, is out of reach too
                        shadowOf(connectivity()).setActiveNetworkInfo("off".equals(arg) ? null : network);
                        // The same on/off state goes to StubServers.offline.
                        StubServers.offline = "off".equals(arg);
                        break;
                    case "shot":
                        shot(arg);
                        break;
                    default:
                        System.out.println("unknown command: " + parts[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            // After every command, including one that failed, the looper runs and the screen is
            // printed.
            settle();
            printScreen();
        }
    }

    //region activities
    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        // The old top activity is paused and stopped before the new one is built, as when one
        // activity covers another; it is not destroyed.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        // The intent must name a component, and the named class must be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the new activity is shown
        // and in front.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        contexts.add(top());
        // Runs what the new activity's lifecycle posted to the main looper.
        idle();
    }

    /** The launcher icon, or a tray message's tap while the app is closed: the open activities close, the launcher activity starts with the extras. */
    private void launchApp(String extras) throws ClassNotFoundException {
        while (!stack.isEmpty()) close(stack.peekLast());
        // Every open activity has already been closed above, oldest first; the flags are the ones
        // a launcher uses.
        Intent intent = new Intent(launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Each word containing '=' becomes a String extra, split at the first '='; other words are
        // ignored. For example, "launch page=3" adds page="3" as a string, so getIntExtra on it
        // returns the default instead.
        for (String extra : extras.split("\\s+"))
            if (extra.contains("=")) intent.putExtra(extra.split("=", 2)[0], extra.split("=", 2)[1]);
        launch(intent);
    }

    /** Starts an activity from outside the app (a notification): CLEAR_TOP first closes the one of its class and those above it. */
    private void start(Intent intent) throws ClassNotFoundException {
        // Acts only when CLEAR_TOP is set and an activity of the same component is open.
        // Activities are finished from the top down to and including that one, and settle later
        // closes them.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> c.get().getComponentName().equals(intent.getComponent())))
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
                if (c.get().getComponentName().equals(intent.getComponent())) break;
            }
        // A new instance is launched in every case, including after a CLEAR_TOP clear.
        launch(intent);
    }

    private void close(ActivityController<? extends Activity> controller) {
        (controller == stack.peek() ? controller.pause().stop() : controller).destroy();
        stack.remove(controller);
    }

    /** Runs the looper, starts what the app started and closes what it finished. */
    private void settle() throws ClassNotFoundException {
        // At most 20 rounds, each handling one start or one finish, so an app that keeps starting
        // activities cannot hang the loop. The loop also stops once no activity is left.
        for (int i = 0; i < 20 && !stack.isEmpty(); i++) {
            idle();
            // Takes the next activity the top one started from Robolectric's record of started
            // activities.
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (next != null) {
                // An implicit intent that resolves to an activity of this package is made
                // explicit. Any other intent is announced as opening outside the app and then
                // dropped.
                if (next.getComponent() == null)
                    next = next.resolveActivity(app.getPackageManager()) != null
                            && app.getPackageName().equals(next.resolveActivity(app.getPackageManager()).getPackageName())
                            ? next.setComponent(next.resolveActivity(app.getPackageManager())) : announce(next);
                if (next != null) launch(next);
                continue;
            }
            // Takes the first finishing activity in stack order, which is the one nearest the top.
            ActivityController<? extends Activity> finished = stack.stream().filter(c -> c.get().isFinishing()).findFirst().orElse(null);
            if (finished != null) {
                boolean wasTop = finished == stack.peek();
                close(finished);
                // When the top activity finished, the one below it comes back through restart and
                // resume, as after Back.
                if (wasTop && !stack.isEmpty()) stack.peek().restart().resume();
                continue;
            }
            // With nothing left to start or close, one frame is drawn and the loop ends.
            frame(top());
            break;
        }
    }

    /**
     * Returning null makes settle skip the launch.
     */
    private Intent announce(Intent outside) {
        System.out.println("(the app opens outside: " + outside + ")");
        return null;
    }

    private void idle() {
        // Runs every task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runClock(double seconds) throws Exception {
        // 50 ms frames; a long wait (to an alarm) goes in at most 200 steps
        long stepMs = Math.max(50, Math.round(seconds * 1000 / 200));
        for (long t = 0; t < seconds * 1000; t += stepMs) {
            // A brief pause in real time lets other threads run between steps.
            Thread.sleep(2);
            // Idling for the step minus 50 ms here, plus the 50 ms in frame below, makes one step;
            // with 50 ms steps this line idles for 0 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs - 50));
            if (top() != null) frame(top());
            // Alarms are checked after each step, and settle then follows whatever they started.
            fireDueAlarms();
            settle();
        }
    }

    /**
     * The system's part of AlarmManager: due alarms go to the receivers they name. The app reads the machine's wall
     * clock, and the clock the commands run is added to it; Robolectric keeps an AlarmManager per context.
     */
    private void fireDueAlarms() throws Exception {
        for (AlarmManager am : alarmManagers()) for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            boolean wall = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            // "now" for RTC types is the host's wall clock moved on by the uptime run so far. For
            // example, 90 s of wait commands puts it 90 s past the real time. Other types use
            // elapsedRealtime.
            long now = wall ? System.currentTimeMillis() + SystemClock.uptimeMillis() - startUptime : SystemClock.elapsedRealtime();
            // Alarms without a PendingIntent, such as listener alarms, are skipped, as are alarms
            // not yet due.
            if (alarm.operation == null || alarm.triggerAtTime > now) continue;
            // The fired alarm is removed, and a repeating one is set again one interval after its
            // old trigger time, not after now.
            am.cancel(alarm.operation);
            if (alarm.interval > 0) am.setRepeating(alarm.type, alarm.triggerAtTime + alarm.interval, alarm.interval, alarm.operation);
            send(alarm.operation);
        }
    }

    /** The system's part of sending a PendingIntent: the activity starts, the receiver gets the broadcast or the service starts. */
    private void send(PendingIntent operation) throws Exception {
        Intent intent = shadowOf(operation).getSavedIntent();
        // A PendingIntent without a component is not delivered.
        if (intent.getComponent() == null) return;
        Class<?> component = Class.forName(intent.getComponent().getClassName());
        // Activity intents are copied and go through start, so CLEAR_TOP is honoured. Broadcasts
        // go to a new receiver instance with the application context. Services are created and
        // given one start command.
        if (shadowOf(operation).isActivity()) start(new Intent(intent));
        else if (shadowOf(operation).isBroadcast()) ((BroadcastReceiver) component.getDeclaredConstructor().newInstance()).onReceive(app, intent);
        else if (shadowOf(operation).isService()) Robolectric.buildService(component.asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    /** The user taps the shown notification ID: the system removes an auto-cancel one and sends its content intent. */
    private void tap(String id) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : manager.getActiveNotifications())
            if (String.valueOf(n.getId()).equals(id)) {
                // An auto-cancel notification is removed before its intent is sent.
                if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(n.getTag(), n.getId());
                if (n.getNotification().contentIntent != null) send(n.getNotification().contentIntent);
                return;
            }
        // Reached only when no active notification has that ID.
        throw new IllegalArgumentException("no notification " + id);
    }

    /** Firebase Cloud Messaging's part: "TITLE | BODY | KEY=VALUE ..." goes to the app's messaging service, created as the system creates it. */
    private void push(String arg) {
        // Splits at '|' with any spaces around it: part 0 is the title, part 1 the body and the
        // rest KEY=VALUE data. For example, "Hi | Text | page=2" gives data {page=2}. Each data
        // part must contain '='.
        String[] parts = arg.split("\\s*\\|\\s*");
        Map<String, String> data = new HashMap<>();
        for (int i = 2; i < parts.length; i++) data.put(parts[i].split("=", 2)[0], parts[i].split("=", 2)[1]);
        // A new service is created for each message and destroyed after it.
        ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class).create();
        service.get().onMessageReceived(new RemoteMessage(data, parts[0], parts.length > 1 ? parts[1] : ""));
        service.destroy();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private Set<AlarmManager> alarmManagers() {
        // An identity set, so an AlarmManager shared by several contexts appears once whatever its
        // equals does.
        Set<AlarmManager> managers = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Context c : contexts) managers.add((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
        return managers;
    }

    /** The system's part of a reboot: every alarm is dropped, then BOOT_COMPLETED goes to the manifest's receivers. */
    private void reboot() throws Exception {
        // Every scheduled alarm is cancelled first, so after the reboot only the alarms the boot
        // receivers set again remain.
        for (AlarmManager am : alarmManagers()) for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
            if (alarm.operation != null) am.cancel(alarm.operation);
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        // Each receiver registered for BOOT_COMPLETED gets a new instance and the boot intent.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(boot, 0))
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).getConstructor().newInstance()).onReceive(app, boot);
    }

    /**
     * One 50 ms frame of the screen: runs the clock and draws the window, as a device's display does (Robolectric has
     * no display surface, so the view animations that are driven by drawing would not run otherwise).
     */
    static void frame(Activity activity) {
        // Advances the looper clock by 50 ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View decor = activity.getWindow().getDecorView();
        Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
        // A window that is not attached or not yet laid out is skipped after the clock step.
        if (attachInfo == null || decor.getWidth() == 0) return;
        // The drawing time is set to the current looper uptime, so animations read the clock as it
        // has been advanced.
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        // Draws the window into a throwaway bitmap of the window's size.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        giveSurfaces(decor);
        // Runs what the drawing and the surface callbacks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives each shown TextureView its surface, as a device's hardware drawing does (Robolectric draws none). */
    private static void giveSurfaces(View v) {
        // Hidden views and everything inside them are skipped.
        if (v.getVisibility() != View.VISIBLE) return;
        // A TextureView gets a surface only while it has none and only when a listener is set to
        // be told of it.
        if (v instanceof TextureView && !((TextureView) v).isAvailable() && ((TextureView) v).getSurfaceTextureListener() != null) {
            SurfaceTexture surface = new SurfaceTexture(0);
            ((TextureView) v).setSurfaceTexture(surface);
            ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(surface, v.getWidth(), v.getHeight());
        } else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) giveSurfaces(((ViewGroup) v).getChildAt(i));
    }

    /** The user has granted location, notifications and the camera. */
    static void grantPermissions(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA);
    }

    /** The device: the permissions granted, the compass sensors and a back camera. */
    static SensorManager device(Application app) {
        // Done before the sensor manager and camera are set up, so no permission dialog appears on
        // the first start.
        grantPermissions(app);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // A back-facing camera with an empty capability list, registered under the camera ID "0".
        shadowOf(camera).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[0]);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);
        return sensorManager;
    }

    /** Starts the app as its launcher does: the splash, then the hub it opens. */
    static MainActivity startHub() {
        // The splash is set up, given 5 s of frames, and then the activity it started is built
        // with that same intent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runClock(splash, 5);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The shown view (not a text field) whose text is TEXT, in any case. */
    static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Text fields are skipped, and the match trims the text and ignores case.
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** A tap on the view showing TEXT (or the clickable view around it), then half a second of clock. */
    static void clickText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The click lands on the nearest ancestor that has a click listener.
        v.performClick();
        runClock(activity, 0.5);
    }

    /** Runs the clock with frames for the given seconds. */
    static void runClock(Activity activity, double seconds) {
        // 20 frames per second, so 0.5 s gives 10 frames of 50 ms.
        for (long i = 0, steps = Math.round(seconds * 20); i < steps; i++) frame(activity);
    }
    //endregion

    //region device
    private void setLocation(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // A fix with 5 m accuracy stamped with the current time.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // The GPS provider is enabled first, so the simulated fix reaches the listeners registered
        // on it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
    }

    /**
     * A device tilted 45° up (so both the flat compass and the upright camera compass read it) turned to the heading:
     * gravity and the magnetic north rotated into device axes.
     */
    static void setHeading(SensorManager sensorManager, double degrees) {
        double a = Math.toRadians(degrees);
        // h is the horizontal field strength and z the vertical component along world up. s = √0.5
        // is both sin 45° and cos 45°, the tilt that splits each vertical value equally over the
        // device's y and z axes.
        float h = 30f, z = -40f, s = (float) Math.sqrt(0.5);
        // Gravity is sent first, so that the magnetic event, which comes second, gives the
        // listener a full pair for the new heading. 9.81 × s ≈ 6.94 goes on each of y and z.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0f, 9.81f * s, 9.81f * s}).build());
        // For heading 0 the values are x = 0, y = (30 − 40) × s ≈ −7.07 and z = (−40 − 30) × s ≈
        // −49.5. For heading 90, x = −30 and y = z ≈ −28.3.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD))
                .setValues(new float[]{(float) (-h * Math.sin(a)), (float) (h * Math.cos(a) + z) * s, (float) (z - h * Math.cos(a)) * s}).build());
    }
    //endregion

    //region home screen
    /** The home screen's part: places the widget of the provider named (e.g. PrayerTime2x2Widget) and shows it. */
    private void widget(String name) throws Exception {
        // The name is a simple class name inside the app's widgets package.
        Class<? extends AppWidgetProvider> provider = Class.forName("co.raldevex.qiblacompass.widgets." + name).asSubclass(AppWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ComponentName component = new ComponentName(app, provider);
        // IDs start at 100 plus the number of installed providers, and widgetCount keeps each one
        // distinct. For example, with 6 providers the first two widgets get IDs 106 and 107.
        int id = 100 + manager.getInstalledProviders().size() + widgetCount++;
        shadowOf(manager).bindAppWidgetId(id, component);
        // ENABLED is sent only for the first instance of this provider; a provider such as
        // Clock2x2Widget sets its status flag on that broadcast.
        if (manager.getAppWidgetIds(component).length == 1)
            provider.getDeclaredConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(component));
        // The update goes to a new provider instance and carries only the new widget ID.
        provider.getDeclaredConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(component).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        idle();
        System.out.println("--- widget " + name);
        // Prints the view that Robolectric inflated from the RemoteViews last set for this ID.
        print(shadowOf(manager).getViewFor(id));
    }
    //endregion

    //region screen
    /** The dialog shown over the top activity, if any. */
    private Dialog dialog() {
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            // When several dialogs are shown, the last one in the list that belongs to the top
            // activity wins.
            if (d.isShowing() && c == top()) shown = d;
        }
        return shown;
    }

    private View screen() {
        // The dialog's window is preferred over the activity's window.
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void printScreen() {
        if (top() == null) System.out.println("=== (the app is closed)");
        else {
            System.out.println("=== " + top().getClass().getSimpleName() + (dialog() != null ? " (dialog)" : ""));
            print(screen());
            // Only platform android.app fragments are checked for a map.
            for (android.app.Fragment f : top().getFragmentManager().getFragments())
                if (f instanceof MapFragment) {
                    ((MapFragment) f).getMapAsync(this::printMap);
                    frame(top()); // the map is handed on after the next frame
                }
        }
        for (MediaPlayer player : players) // what the device plays
            if (shadowOf(player).isReallyPlaying()) System.out.println("(playing: " + ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource") + ")");
        // Robolectric's speech ends at once: the last text given since the last screen
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (speech != null && shadowOf(speech).getLastSpokenText() != null) {
            System.out.println("(speaking: " + shadowOf(speech).getLastSpokenText() + ")");
            shadowOf(speech).clearLastSpokenText();
        }
        // Prints each active notification with its ID, title and text.
        for (StatusBarNotification n : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications())
            System.out.println("(notification " + n.getId() + ": " + n.getNotification().extras.get(Notification.EXTRA_TITLE)
                    + " " + n.getNotification().extras.get(Notification.EXTRA_TEXT) + ")");
        long next = Long.MAX_VALUE; // the status bar's alarm clock
        for (AlarmManager am : alarmManagers()) for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
            if (alarm.getAlarmClockInfo() != null) next = Math.min(next, alarm.getAlarmClockInfo().getTriggerTime());
        // Only alarms set with AlarmClockInfo count; the earliest trigger time is printed in local
        // time.
        if (next < Long.MAX_VALUE) System.out.println("(next alarm: " + new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH).format(next) + ")");
        System.out.println("===");
    }

    /** The map as the app gave it to the map stand-in: its type and camera, each marker and each line. */
    private void printMap(GoogleMap map) {
        CameraUpdate camera = map.getCamera();
        // A null camera adds nothing. A camera with bounds prints its south-west and north-east
        // corners, and any other camera prints its target and zoom.
        System.out.println("(map " + (map.getMapType() == GoogleMap.MAP_TYPE_HYBRID ? "hybrid" : "normal")
                + (camera == null ? "" : camera.bounds == null ? ", camera on " + point(camera.target) + String.format(Locale.ENGLISH, " at zoom %.2f", camera.zoom)
                : ", camera on the bounds " + point(camera.bounds.southwest) + " to " + point(camera.bounds.northeast)) + ")");
        for (MarkerOptions marker : map.getMarkers())
            System.out.println(String.format(Locale.ENGLISH, "(map marker %s at %s, rotated %.1f°)",
                    app.getResources().getResourceEntryName(marker.getIcon().getResourceId()), point(marker.getPosition()), marker.getRotation()));
        for (PolylineOptions line : map.getPolylines()) {
            List<String> points = new ArrayList<>();
            for (LatLng p : line.getPoints()) points.add(point(p));
            System.out.println("(map line " + String.join(" to ", points) + (line.isGeodesic() ? ", geodesic" : "") + ")");
        }
    }

    private static String point(LatLng p) {
        // Four decimals with a point as the decimal sign; for example, 1.234567 prints as 1.2346.
        return String.format(Locale.ENGLISH, "%.4f, %.4f", p.latitude, p.longitude);
    }

    /**
     * Each visible view prints at most one line, and then its children are printed. The line is
     * the text, marked [edit] for text fields, or a field's hint, or the ID of a clickable empty
     * text. Otherwise it is a justified text, a WebView's loaded HTML as plain text, a rotated
     * image with its angle, or a clickable view by its ID or content description.
     */
    private void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = entryName(v);
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) System.out.println((v instanceof EditText ? "[edit] " : "") + text);
            else if (v instanceof EditText && ((EditText) v).getHint() != null) System.out.println("[edit: " + ((EditText) v).getHint() + "]");
            else if (v.hasOnClickListeners() && id != null) System.out.println("[" + id + "]");
        } else if (v instanceof JustifiedTextView) {
            System.out.println(((JustifiedTextView) v).getText());
        } else if (v instanceof WebView && shadowOf((WebView) v).getLastLoadData() != null) {
            System.out.println(Html.fromHtml(shadowOf((WebView) v).getLastLoadData().data, Html.FROM_HTML_MODE_COMPACT).toString().trim());
        } else if (v instanceof ImageView && v.getRotation() != 0) {
            System.out.println(String.format(Locale.ENGLISH, "[%s rotated %.1f°]", id, v.getRotation()));
        } else if (v.hasOnClickListeners() && (id != null || v.getContentDescription() != null)) {
            System.out.println("[" + (id != null ? id : v.getContentDescription()) + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }

    private static String entryName(View v) {
        // Only IDs in the app's own resource range (top byte 0x7f) get a name. NO_ID, framework
        // IDs and failed lookups give null.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Matching is tried in this order: resource entry name, then the content description of a
     * clickable view, then text trimmed and compared without case. Unlike findText, this also
     * matches text fields.
     */
    private View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (text.equals(entryName(v))) return v;
        if (v.hasOnClickListeners() && v.getContentDescription() != null && text.equals(v.getContentDescription().toString())) return v;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void click(String text) {
        String[] path = text.split(" > ", 2); // "TEXT > ID": the view ID in the row of the view showing TEXT
        View v = find(screen(), path[0]);
        // The second part is searched only inside the parent of the first match, that is, in the
        // same row.
        if (v != null && path.length > 1) v = find((View) v.getParent(), path[1]);
        // Climbs to an ancestor with a click listener. A view whose parent is an AdapterView
        // instead triggers that list's item click at the view's position.
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        // Nothing matched, or no clickable ancestor was found.
        if (v == null) throw new IllegalArgumentException("nothing to click: " + text);
        v.performClick();
    }

    /** A finger drawn 300 px across the view from its left quarter, as a swipe on a device. */
    private void swipe(String arg) {
        String[] a = arg.split("\\s+");
        View v = find(screen(), a[0]);
        if (v == null || a.length < 2) throw new IllegalArgumentException("nothing to swipe: " + arg);
        // The finger goes down at a quarter of the width and half the height. For example, "swipe
        // X left" goes from (w/4, h/2) to (w/4 − 300, h/2).
        float x = v.getWidth() / 4f, y = v.getHeight() / 2f;
        float dx = "left".equals(a[1]) ? -300 : "right".equals(a[1]) ? 300 : 0, dy = "up".equals(a[1]) ? -300 : "down".equals(a[1]) ? 300 : 0;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 100 ms after going down; no MOVE events are sent in between.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private void type(String text) {
        DatePicker picker = find(screen(), DatePicker.class);
        // Text in the form yyyy-MM-dd goes to the first DatePicker in the tree. The month becomes
        // 0-based, so 03 is passed as 2.
        if (picker != null && text.matches("\\d{4}-\\d{2}-\\d{2}")) {
            String[] ymd = text.split("-");
            picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            return;
        }
        View focused = screen().findFocus();
        // Otherwise the text goes into the focused field, or, when no field has focus, into the
        // first visible text field.
        if (!(focused instanceof EditText)) focused = firstEdit(screen());
        if (focused == null) throw new IllegalArgumentException("no text field");
        // Focus is moved to the field first, then its whole text is replaced.
        focused.requestFocus();
        ((EditText) focused).setText(text);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private EditText firstEdit(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    private void shot(String file) throws Exception {
        View root = screen();
        // At least 1×1 pixels, so a view that has not been measured still yields a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
    //endregion
}
