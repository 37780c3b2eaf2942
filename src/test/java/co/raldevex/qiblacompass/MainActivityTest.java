/*
 * Robolectric tests of the hub screen. They check the Qibla needle's rotation for a GPS fix and
 * compass heading, check that a notification extra routes to its screen, and check that each menu
 * entry starts a screen that stays open. setUp takes the SensorManager from AppMain.device, and
 * needleFor sets the heading on it after feeding the location.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SensorManager sensorManager;

    @Before
    public void setUp() {
        sensorManager = AppMain.device(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a new hub for each call, so no fix or heading carries over. It feeds the location
     * through the shadow LocationManager, sets the heading, lets the hub run and returns the
     * needle view's rotation in degrees.
     */
    private float needleFor(double lat, double lng, double heading) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(lm).simulateLocation(location);
        AppMain.setHeading(sensorManager, heading);
        AppMain.runClock(main, 0.1);
        return main.findViewById(R.id.main_img_qibla_needle).getRotation();
    }

    @Test
    public void theNeedlePointsAtTheKaabaFromTheLocationAndHeading() {
        // One point north of the equator and one south, each with the phone facing 0°.
        assertEquals(136.7, needleFor(52.52, 13.405, 0), 0.1);
        assertEquals(295.2, needleFor(-6.2, 106.8, 0), 0.1);
        // turning the phone to 90° turns the needle back by 90°
        assertEquals(46.7, needleFor(52.52, 13.405, 90), 0.5);
    }

    @Test
    public void aNotificationPageExtraRoutesToItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(SplashActivity.NOTIFICATION_PAGE_TYPE_KEY, SplashActivity.NotificationPageType.Store.getValue());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachHubEntryOpensItsScreen() throws Exception {
        MainActivity main = AppMain.startHub();
        ViewGroup menu = main.findViewById(R.id.main_lyt_menu);
        List<String> failures = new ArrayList<>();
        // Failures are collected, not thrown, so one broken entry cannot hide the others, and the
        // final message lists them all.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView entry = (TextView) menu.getChildAt(i);
            entry.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            try {
                assertNotNull(entry.getText() + " opens nothing", next);
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Built with the hub's own intent, so any extras the entry set are delivered.
                Activity screen = Robolectric.buildActivity(cls, next).setup().get();
                AppMain.runClock(screen, 1);
                assertTrue(!screen.isFinishing());
            } catch (Throwable t) {
                t.printStackTrace();
                failures.add(entry.getText() + ": " + t);
            }
        }
        assertEquals(failures.toString(), 0, failures.size());
    }
}
