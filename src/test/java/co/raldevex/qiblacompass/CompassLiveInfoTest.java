/*
 * Robolectric tests open the app's camera compass, live view and guide screens from its hub screen
 * and check what each one shows. setUp clears the stored location and starts the hub. open clicks
 * a hub entry by its label, checks which activity the resulting intent names, and builds that
 * activity from the intent. locate feeds a GPS fix through the shadowed LocationManager.
 * headUpright sends one gravity reading and one field reading, then returns the compass's qibla
 * text, and playerScreen reads the first child of a video container.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.raldevex.qiblacompass.tool.SettingsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CompassLiveInfoTest {

    /**
     * The tests compare against this text exactly, so any change to the wording the app shows
     * makes them fail.
     */
    private static final String QIBLA_MESSAGE = "Your Phone Is Looking At Qibla Direction";

    private Application app;
    private SensorManager sensorManager;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensorManager = AppMain.device(app);
        // Clearing the stored location means each test starts with no fix, which the second test
        // relies on: before locate, the qibla text is empty and the Kaaba indicator is invisible.
        SettingsInfo.getInstance(app).setCurrentLocation(null);
        main = AppMain.startHub();
    }

    /** Clicks the hub entry and starts the screen it opens. */
    private <T extends Activity> T open(String label, Class<T> cls) {
        // Every child is cast to TextView and clicked when its text equals label. If no label
        // matches, no activity is started, next is null and the getComponent call throws.
        ViewGroup menu = main.findViewById(R.id.main_lyt_menu);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(label)) menu.getChildAt(i).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The screen is built from the intent the hub sent, so whatever that intent carries
        // reaches the screen just as it would on a device.
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        AppMain.runClock(screen, 0.5);
        return screen;
    }

    private void locate(Activity activity, double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the fix is simulated, so the fix comes from an
        // enabled provider.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
        AppMain.runClock(activity, 0.1);
    }

    /** An upright phone whose back camera looks at the heading: gravity along the device's y, north in its x-z plane. */
    private String headUpright(VerticalCompassActivity compass, double degrees) {
        double a = Math.toRadians(degrees);
        // The field has a horizontal part of strength h, turned by the heading a, and a vertical
        // part down. For 0° the field is (0, -40, -30); for 90° it is about (-30, -40, 0).
        float h = 30f, down = -40f;
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0f, 9.81f, 0f}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD))
                .setValues(new float[]{(float) (-h * Math.sin(a)), down, (float) (-h * Math.cos(a))}).build());
        return ((TextView) compass.findViewById(R.id.vert_compass_txt_qibla_degree)).getText().toString();
    }

    private String playerScreen(Activity screen, int playerId) {
        // The first child of the player container holds the loaded video's text. An empty string
        // means no video was loaded.
        return ((TextView) ((ViewGroup) screen.findViewById(playerId)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theCameraCompassShowsTheQiblaMessageWhenTheHeadingMeetsTheBearingItWasGiven() {
        // The fix is set on the hub before the compass opens, so the bearing comes in through the
        // intent that opens the compass.
        locate(main, 52.52, 13.405);
        VerticalCompassActivity compass = open("Camera compass", VerticalCompassActivity.class);

        assertEquals(QIBLA_MESSAGE, headUpright(compass, 136.7));
        assertEquals(View.VISIBLE, compass.findViewById(R.id.vert_compass_img_kaaba_indicator).getVisibility());
        // within 3° still counts, 4° off and far off show the angle instead
        assertEquals(QIBLA_MESSAGE, headUpright(compass, 138.7));
        // 140.7 is 4° past the bearing of 136.7 and shows as 4. A heading of 0 shows 0 - 136.7,
        // rounded to -137, so the sign is heading minus bearing.
        assertEquals("Angle Of Your Phone To Qibla: 4 °", headUpright(compass, 140.7));
        assertEquals("Angle Of Your Phone To Qibla: -137 °", headUpright(compass, 0));
    }

    @Test
    public void withoutABearingTheCameraCompassTakesItFromTheLocationFix() {
        VerticalCompassActivity compass = open("Camera compass", VerticalCompassActivity.class);
        assertEquals(View.INVISIBLE, compass.findViewById(R.id.vert_compass_img_kaaba_indicator).getVisibility());
        // With no fix there is no bearing yet, so even a heading that matches shows no text.
        assertEquals("", headUpright(compass, 295.2));

        // Jakarta: the bearing is 295.2° while the sensor reads -64.8°, their difference must wrap to meet
        locate(compass, -6.2, 106.8);
        // The sensor reports 295.2° as -64.8° (295.2 - 360). The difference is -360, and it only
        // counts as aligned once it wraps to 0.
        assertEquals(QIBLA_MESSAGE, headUpright(compass, 295.2));
        assertEquals(View.VISIBLE, compass.findViewById(R.id.vert_compass_img_kaaba_indicator).getVisibility());
        // A heading of 200 is about 95° off the bearing, well past the 3° allowed.
        assertFalse(headUpright(compass, 200).equals(QIBLA_MESSAGE));
    }

    @Test
    public void theLiveViewLoadsTheStoredVideoOfEachType() {
        // Both entries open the same activity, and only the chosen entry decides which stored
        // video the player text names.
        assertEquals("video Cm1v4bteXbI", playerScreen(open("Live Makkah", LiveViewActivity.class), R.id.liveview_lyt_video_container));
        assertEquals("video TpT8b6Ha_t8", playerScreen(open("Live Madinah", LiveViewActivity.class), R.id.liveview_lyt_video_container));
    }

    @Test
    public void withoutANetworkTheLiveViewAlertsAndLoadsNoVideo() {
        // A null active network makes the device report no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LiveViewActivity live = open("Live Makkah", LiveViewActivity.class);

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert's message must match the first item of the network_connection_alert string
        // array.
        assertEquals(app.getResources().getStringArray(R.array.network_connection_alert)[0],
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("", playerScreen(live, R.id.liveview_lyt_video_container));
        // Pressing the positive button finishes the screen. The check runs after one AppMain.frame
        // call on the screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppMain.frame(live);
        assertTrue(live.isFinishing());
    }

    @Test
    public void theGuidePlaysItsVideoAndThePrivacyLinkShowsTheAssetPage() throws Exception {
        CompassInfoActivity info = open("Compass guide", CompassInfoActivity.class);
        assertEquals("video nVW04nVzLX8", playerScreen(info, R.id.cominfo_lyt_video_container));
        View policy = info.findViewById(R.id.cominfo_lyt_policy_container);
        assertEquals(View.INVISIBLE, policy.getVisibility());

        info.findViewById(R.id.cominfo_txt_privacypolicy).performClick();
        assertEquals(View.VISIBLE, policy.getVisibility());
        // The WebView must have loaded exactly the asset's bytes, decoded as UTF-8.
        try (InputStream asset = info.getAssets().open("iqibla_android_privacy_policy.html")) {
            assertEquals(new String(asset.readAllBytes(), StandardCharsets.UTF_8),
                    shadowOf((WebView) info.findViewById(R.id.cominfo_webview_privacy)).getLastLoadData().data);
        }
        // back closes the policy first, then the screen
        info.onBackPressed();
        assertEquals(View.INVISIBLE, policy.getVisibility());
        assertFalse(info.isFinishing());
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }
}
