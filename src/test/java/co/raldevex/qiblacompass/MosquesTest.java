/*
 * Robolectric tests of the nearest-mosques screen, run against StubServers. setUp starts the stubs
 * online, grants location permissions and starts the hub; tearDown sets the static offline flag
 * back so it cannot leak into later tests. openAt opens the screen from the hub and then feeds a
 * fix, and settle runs frames until the progress bar goes. The tests cover listing sorted by
 * distance, row highlighting, an empty result, Arabic digits, and a store of the last three
 * answers used when the server cannot be reached.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import co.raldevex.qiblacompass.tool.SettingsInfo;

@RunWith(RobolectricTestRunner.class)
public class MosquesTest {

    /**
     * The hub, built once per test and reused to open the mosque screen several times.
     */
    private MainActivity main;
    /**
     * Replaced by every openFromHub, so rows() and settle() always read the newest screen.
     */
    private MosqueActivity screen;

    @Before
    public void setUp() {
        StubServers.start();
        // offline is static and lasts across tests, so each test starts online.
        StubServers.offline = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main = AppMain.startHub();
    }

    @After
    public void tearDown() {
        StubServers.offline = false;
    }

    //region helpers
    private static void setLocation(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The GPS provider is enabled before the fix is fed to it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
    }

    /** Clicks the hub's mosque entry and starts the screen it opens. */
    private void openFromHub() throws InterruptedException {
        ViewGroup menu = main.findViewById(R.id.main_lyt_menu);
        for (int i = 0; i < menu.getChildCount(); i++)
            if ("Nearest mosques".equals(((TextView) menu.getChildAt(i)).getText().toString())) menu.getChildAt(i).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails early if the entry opened some other screen.
        assertEquals(MosqueActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(MosqueActivity.class, next).setup().get();
        settle();
    }

    /** Opens the screen from the hub and gives it a new fix (the screen's tracker takes one fix each time it is shown). */
    private void openAt(double lat, double lng) throws InterruptedException {
        openFromHub();
        setLocation(lat, lng);
        settle();
    }

    private void settle() throws InterruptedException {
        AppMain.frame(screen);
        // Waits at most 300 × 20 ms, about six seconds, while the progress bar is shown, with one
        // frame before and one after.
        for (int i = 0; i < 300 && screen.findViewById(R.id.mosque_progress_bar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            AppMain.frame(screen);
        }
        AppMain.frame(screen);
    }

    /** The rows shown, "name | distance". */
    private List<String> rows() {
        RecyclerView list = screen.findViewById(R.id.mosque_recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.mosque_list_item_txt_name)).getText() + " | "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.mosque_list_item_txt_distance)).getText());
        return rows;
    }

    private boolean failureShown() {
        // The failure text is shown only when no answer could be produced.
        return screen.findViewById(R.id.mosque_txt_failure).getVisibility() == View.VISIBLE;
    }
    //endregion

    @Test
    public void theMosquesNearTheDeviceAreListedNearestFirstAndTheChosenOneIsHighlighted() throws Exception {
        setLocation(52.52, 13.405); // Berlin, Alexanderplatz: the hub takes the fix
        AppMain.frame(main);
        openFromHub();

        // Names with distances in km to two decimals, nearest first.
        assertEquals(List.of("Omar Ibn Al-Khattab Moschee | 2.90 km", "Şehitlik Camii | 3.72 km",
                "Khadija Moschee | 5.98 km", "Ahmadiyya Moschee Berlin | 6.94 km"), rows());

        RecyclerView list = screen.findViewById(R.id.mosque_recyclerView);
        // Selects the second row through its main layout.
        list.getChildAt(1).findViewById(R.id.mosque_list_item_lyt_main).performClick();
        AppMain.frame(screen);
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals("row " + i, i == 1 ? View.VISIBLE : View.INVISIBLE,
                    list.getChildAt(i).findViewById(R.id.mosque_list_item_lyt_background_highlighted).getVisibility());
    }

    @Test
    public void noMosqueWithinTheRadiusGivesAnEmptyListAndArabicShowsArabicDigits() throws Exception {
        openAt(52.39, 13.06); // Potsdam: the nearest stored mosque is 18 km away
        // An empty result shows no rows and is not treated as a failure.
        assertEquals(0, screen.<RecyclerView>findViewById(R.id.mosque_recyclerView).getAdapter().getItemCount());
        assertTrue(!failureShown());

        // Index 6 is set without a tag. rows() joins the name view and then the distance view, so
        // here the name view holds the Arabic-digit distance and the distance view the mosque
        // name.
        SettingsInfo.getInstance(main).setSelectedLanguageIndex(6);
        openAt(41.0082, 28.9784); // Istanbul, Sultanahmet
        assertEquals("٠.١٦ | Ayasofya Camii", rows().get(0));
    }

    @Test
    public void theLastThreeAnswersAreKeptAndUsedWhenTheLocationHasNotMoved() throws Exception {
        openAt(52.52, 13.405);
        List<String> berlin = rows();
        openAt(41.0082, 28.9784);
        List<String> istanbul = rows();

        // From here the stubs give no answers, so only stored answers can fill the list.
        StubServers.offline = true;
        openAt(52.52003, 13.40503); // Berlin, moved less than 10 m: the saved answer
        assertEquals(berlin, rows());
        openAt(41.0082, 28.9784);
        assertEquals(istanbul, rows());

        // Paris was never fetched, so offline there is nothing to show and the failure text
        // appears.
        openAt(48.8566, 2.3522); // Paris: not saved, no answer
        assertTrue(failureShown());
        assertEquals(0, rows().size());

        StubServers.offline = false;
        // Back online, Paris and then Potsdam are fetched, making four answers in all.
        openAt(48.8566, 2.3522);
        openAt(52.39, 13.06); // a fourth answer pushes out the oldest (Berlin)
        StubServers.offline = true;
        openAt(41.0082, 28.9784);
        assertEquals(istanbul, rows());
        // Berlin, the oldest, has been pushed out, so offline it now fails.
        openAt(52.52, 13.405);
        assertTrue(failureShown());
    }
}
