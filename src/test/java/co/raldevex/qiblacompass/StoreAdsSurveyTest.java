/*
 * Drives the store, ads and poll screens the way a user would, and starts each test as a new
 * unpaid user with no rewarded time and no answered poll. A screen is opened by clicking a label
 * and then building the activity from the intent that click started. Billing callbacks are invoked
 * reflectively on the BillingManager singleton, and poll results are read back through the
 * Firebase Database API. The interstitial check is the only part that waits in real time, because
 * the watcher runs on its own thread; it looks for the watcher's log line rather than a view.
 */
package co.raldevex.qiblacompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import co.raldevex.qiblacompass.model.Survey;
import co.raldevex.qiblacompass.tool.BillingManager;
import co.raldevex.qiblacompass.tool.IntersThread;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;
import co.raldevex.qiblacompass.view.ConsentWarningDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StoreAdsSurveyTest {

    /**
     * The app's settings singleton. Tests write it directly to set purchase and rewarded state,
     * and read it back to check what the screens stored.
     */
    private SettingsInfo settingsInfo;

    @Before
    public void setUp() {
        AppMain.grantPermissions(RuntimeEnvironment.getApplication());
        // a new user: unpaid, no rewarded time, no poll answered on this device
        settingsInfo = SettingsInfo.getInstance(RuntimeEnvironment.getApplication());
        settingsInfo.setRemoveAdsPurchased(false);
        settingsInfo.setAdRewardedTime(null);
        // An empty Survey means the poll is unanswered on this device. A vote already kept in the
        // database is separate from it, as the last test shows.
        settingsInfo.setSurveyDetail(new Survey());
    }

    //region helpers
    private static <T extends Activity> T open(Activity from, String label, Class<T> cls) {
        // A null label means the caller has already clicked, for example by calling performClick
        // on a lock or a button. The next started activity is read in either case.
        if (label != null) AppMain.clickText(from, label);
        // Robolectric removes the intent it returns, so each call sees only the activities started
        // since the previous call.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(label + " opens nothing", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Building from the intent the app itself sent lets its extras reach the new screen; setup
        // takes the activity through create, start and resume.
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        // Half a unit on AppMain's clock lets the new screen's posted start-up work run before the
        // caller inspects it.
        AppMain.runClock(screen, 0.5);
        return screen;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Calls a private one-argument BillingManager method on the app's singleton, standing in for a
     * Play Billing callback. It then lets a frame pass so that view changes posted to the main
     * thread are applied.
     */
    private static void billing(String method, Class<?> type, Object arg) throws Exception {
        // getDeclaredMethod needs the exact declared parameter type; any other type throws
        // NoSuchMethodException.
        Method m = BillingManager.class.getDeclaredMethod(method, type);
        m.setAccessible(true);
        m.invoke(BillingManager.getInstance(RuntimeEnvironment.getApplication()), arg);
        idle();
    }

    // a frame's time: the queued view traversal holds the other messages back until the next frame
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static Object stored(String path) {
        // The one-slot array lets the anonymous listener hand its value back. idle() gives the
        // callback a chance to run, so the result is null if nothing arrived in that time or if
        // the path holds no value.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Firebase returns whole numbers as Long, which is why callers compare against 4L
                // and not 4.
                value[0] = snapshot.getValue();
            }

            // A cancelled read leaves the slot null, so the caller's assertion fails on the value
            // rather than here.
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    private static List<String> choices(SurveyActivity survey) {
        List<String> texts = new ArrayList<>();
        // Only the rows the RecyclerView has laid out are its children, so this lists what is on
        // screen: the choice texts before a vote, and the result texts after it.
        ViewGroup list = survey.findViewById(R.id.survey_recyclerView_choice);
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.sur_cho_list_item_txt_choice)).getText().toString());
        return texts;
    }

    /** Waits up to the given real seconds (the interstitial watcher is a thread) for the interstitial to show. */
    private static boolean interstitialShownWithin(double seconds) throws InterruptedException {
        // The deadline is in real nanoseconds; for example, 1.5 seconds gives a window of
        // 1,500,000,000 ns. Each round sleeps 50 ms of real time and then advances the main looper
        // by 50 ms, so that anything the thread posted gets handled.
        for (long end = System.nanoTime() + (long) (seconds * 1e9); System.nanoTime() < end; ) {
            Thread.sleep(50);
            idle();
            // The watcher logs under the tag IntersThread, and this message marks a shown ad.
            // Every log of the current test counts, so a show that happened earlier in the test
            // also returns true.
            if (ShadowLog.getLogsForTag("IntersThread").stream().anyMatch(l -> "Ad is showed".equals(l.msg))) return true;
        }
        return false;
    }
    //endregion

    @Test
    public void anUnpaidUserSeesTheRemoveAdsButtonAndTheProLockAndTheStoreHasNothingToSell() {
        MainActivity hub = AppMain.startHub();
        AppMain.runClock(hub, 0.2);
        // Without a purchase, the hub keeps its remove-ads button visible.
        assertEquals(View.VISIBLE, visibility(hub, R.id.main_btn_remove_ads));

        DailyQuoteActivity quote = open(hub, "Daily quote", DailyQuoteActivity.class);
        // For an unpaid user the daily quote screen locks its upper chooser. Tapping the lock is
        // what opens the store, which is why open() is called with no label.
        assertEquals(View.VISIBLE, visibility(quote, R.id.dailyquote_lyt_upper_chooser_lock));
        quote.findViewById(R.id.dailyquote_lyt_upper_chooser_lock).performClick();
        SubscriptionActivity store = open(quote, null, SubscriptionActivity.class);

        // billing is unavailable: no prices, and a card starts no purchase
        for (int id : new int[]{R.id.subscription_txt_card_1_price, R.id.subscription_txt_card_2_price, R.id.subscription_txt_card_3_price})
            assertEquals("--", ((TextView) store.findViewById(id)).getText().toString());
        // With billing unavailable, clicking the third card's price area must neither start an
        // activity nor set the purchase flag.
        store.findViewById(R.id.subscription_lyt_card_3_price_background).performClick();
        assertNull(shadowOf(store).getNextStartedActivity());
        assertFalse(settingsInfo.isRemoveAdsPurchased());

        // the privacy page opens over the store and back closes it
        AppMain.clickText(store, "Privacy Policy");
        // The privacy page loads in a WebView inside the store's own container, and is checked
        // only by the URL containing "privacy".
        assertEquals(View.VISIBLE, visibility(store, R.id.subscription_lyt_webview_container));
        assertTrue(shadowOf((WebView) store.findViewById(R.id.subscription_webview)).getLastLoadedUrl().contains("privacy"));
        // Back closes only the page: the container is hidden and the store does not finish.
        store.onBackPressed();
        assertEquals(View.INVISIBLE, visibility(store, R.id.subscription_lyt_webview_container));
        assertFalse(store.isFinishing());
    }

    @Test
    public void aPurchaseRemovesTheButtonsAndLocksOnTheOpenScreensAndNoActivePurchaseBringsThemBack() throws Exception {
        MainActivity hub = AppMain.startHub();
        AppMain.runClock(hub, 0.2);
        SurveyActivity survey = open(hub, "Survey", SurveyActivity.class);
        // The survey screen has its own remove-ads button, and it leads to the same store.
        assertEquals(View.VISIBLE, visibility(survey, R.id.survey_btn_remove_ads));
        survey.findViewById(R.id.survey_btn_remove_ads).performClick();
        SubscriptionActivity store = open(survey, null, SubscriptionActivity.class);

        // The Purchase's JSON names the remove_ads product with purchaseState 0, already
        // acknowledged, for the app's own package taken from the hub.
        billing("handlePurchase", Purchase.class, new Purchase("{\"orderId\":\"GPA.3301-0000\",\"packageName\":\""
                + hub.getPackageName() + "\",\"productId\":\"remove_ads\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature"));
        // The store finishes itself. The survey and hub, still open behind it, hide their buttons
        // without being rebuilt, and a daily quote screen opened afterwards shows no lock.
        assertTrue(store.isFinishing());
        assertEquals(View.INVISIBLE, visibility(survey, R.id.survey_btn_remove_ads));
        assertEquals(View.INVISIBLE, visibility(hub, R.id.main_btn_remove_ads));
        assertEquals(View.INVISIBLE, visibility(open(hub, "Daily quote", DailyQuoteActivity.class), R.id.dailyquote_lyt_upper_chooser_lock));

        // Google Play reports no active purchase of either kind: ads and locks come back
        billing("checkOldPurchases", String.class, BillingClient.ProductType.INAPP);
        // Both product types are queried, in-app and subscription, and neither reports an active
        // purchase. The test expects this to clear the stored flag.
        billing("checkOldPurchases", String.class, BillingClient.ProductType.SUBS);
        // Time on the clock lets the hub apply the cleared flag before its button is checked.
        AppMain.runClock(hub, 0.2);
        assertFalse(settingsInfo.isRemoveAdsPurchased());
        assertEquals(View.VISIBLE, visibility(hub, R.id.main_btn_remove_ads));
        assertEquals(View.VISIBLE, visibility(open(hub, "Daily quote", DailyQuoteActivity.class), R.id.dailyquote_lyt_upper_chooser_lock));
    }

    @Test
    public void aRewardedAdHoldsTheInterstitialOffUntilItsWindowEnds() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppMain.runClock(splash.get(), 5);
        // As in StartTest, the splash timer must run first; the hub is then built from the intent
        // the splash started.
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup();
        AppMain.clickText(hub.get(), "Free ad-free time");
        // Pausing and stopping the hub puts it in the background, as a real switch to the rewarded
        // screen would. restart and resume bring it back once back is pressed there.
        hub.pause().stop();
        RewardedAdActivity rewarded = open(hub.get(), null, RewardedAdActivity.class);
        AppMain.clickText(rewarded, "\uD83C\uDFA5 WATCH!");
        // Clicking the watch label stores the rewarded time and hides the row that holds the watch
        // text.
        assertNotNull(settingsInfo.getAdRewardedTime());
        assertEquals(View.INVISIBLE, ((View) rewarded.findViewById(R.id.rewad_txt_watch).getParent()).getVisibility());
        rewarded.onBackPressed();
        hub.restart().resume();

        // the watcher, due to show its interstitial a second from now (the app-open ad's delay is not under test)
        IntersThread inters = IntersThread.getInstance(hub.get());
        // Setting this field skips the app-open ad's extra delay, so only the interstitial timing
        // below matters.
        ReflectionHelpers.setField(inters, "appOpenAdShiftApplied", true);
        inters.setIntersTimes(1, 2, 3, 1);
        // The counters restart after the times are set, so the watcher counts from now. The check
        // waits 1.5 s, past the one-second due time, and no ad may show while the rewarded window
        // is open.
        inters.resetTimeCounters();
        assertFalse(interstitialShownWithin(1.5));

        // the window (permissionForRewarded minutes) ends
        Calendar windowStart = Calendar.getInstance();
        // Moving the window's start back by its own length in minutes makes it end now; for a
        // 30-minute window, the start becomes 30 minutes ago. The format keeps only minute
        // precision, with English digits.
        windowStart.add(Calendar.MINUTE, -PermissionsInfo.getInstance().getPermissionForRewarded());
        settingsInfo.setAdRewardedTime(new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH).format(windowStart.getTime()));
        // Up to 3 s is allowed for the watcher to notice that the window has ended and show the
        // ad.
        assertTrue(interstitialShownWithin(3));
    }

    @Test
    public void withNoConnectionTheHubsInterstitialFailsAndTheConsentWarningShowsUntilItsOk() {
        // the connection drops while the splash (which needs one to start) runs
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The connection is dropped only after setup, so the splash has already started with a
        // network. A null active network then reads as no connection.
        ConnectivityManager connectivity = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppMain.runClock(splash, 5);
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        AppMain.runClock(hub, 0.2);
        // getLatestDialog gives the most recently created dialog. It must be the consent warning
        // and still on screen.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof ConsentWarningDialog && warning.isShowing());
        // OK is found by its text inside the dialog's decor view; a frame's idle then lets the
        // dismissal take effect.
        AppMain.findText(warning.getWindow().getDecorView(), "OK").performClick();
        idle();
        assertFalse(warning.isShowing());
    }

    @Test
    public void aVoteIsCountedOncePerDevice() {
        MainActivity hub = AppMain.startHub();
        SurveyActivity survey = open(hub, "Survey", SurveyActivity.class);
        // Before a vote, the rows show the three plain choices.
        assertEquals(Arrays.asList("Every day", "Every week", "In Ramadan"), choices(survey));

        AppMain.clickText(survey, "Every week");
        List<String> results = Arrays.asList("Every day: 45%", "Every week: 36%", "In Ramadan: 18%");
        // After the vote for the second choice, the counts are 5, 4 and 2, a total of 11. The rows
        // therefore show 5/11 = 45%, 4/11 = 36% and 2/11 = 18%.
        assertEquals(results, choices(survey));
        assertEquals(4L, stored("voting/poll1voters/results/resultChoice2"));
        // The device's vote is stored under the ANDROID_ID that the test application sets, in
        // upper case. Its value is the number of the chosen choice: 2 for the second.
        assertEquals(2L, stored("voting/poll1voters/allVoters/4F1C2A9BE07D3365"));

        // Clicking a results row changes nothing; the rows stay as they were.
        AppMain.clickText(survey, "In Ramadan: 18%");
        assertEquals(results, choices(survey));

        // the same device without its local answer (reinstalled): the stored vote shows the results, no new vote
        settingsInfo.setSurveyDetail(new Survey());
        // The local answer is cleared, so the reopened screen can show results only because of the
        // vote stored in the database.
        SurveyActivity again = open(hub, "Survey", SurveyActivity.class);
        assertEquals(results, choices(again));
        // Clicking on the reopened screen adds no vote: choice 1 stays at 5 and choice 3 at 2.
        AppMain.clickText(again, "Every day: 45%");
        assertEquals(5L, stored("voting/poll1voters/results/resultChoice1"));
        assertEquals(2L, stored("voting/poll1voters/results/resultChoice3"));
    }
}
