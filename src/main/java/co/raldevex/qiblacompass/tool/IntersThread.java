/*
 * Runs a single background thread that counts foreground seconds and decides when to show a
 * full-screen interstitial ad. It loads and shows that ad through either AppLovin MAX or Google
 * Mobile Ads, chosen by a PermissionsInfo flag. Screens report which activity and page are in
 * front, and those page flags block or postpone a show. run ticks once a second and works out the
 * gap to the next ad from the configured times plus extra shifts. It shows countdown toasts at 5
 * and 3 seconds and requests the ad when the gap is reached. After an ad is displayed its
 * reference is cleared and a new load starts, so one ad is preloaded between shows. setIntersTimes
 * should be called before setEnable(true), since the time fields default to zero.
 */
package co.raldevex.qiblacompass.tool;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import co.raldevex.qiblacompass.CompassInfoActivity;
import co.raldevex.qiblacompass.LiveViewActivity;
import co.raldevex.qiblacompass.MainActivity;
import co.raldevex.qiblacompass.model.DistributeType;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Extends Thread, so the interval loop runs in run() on its own thread, while ad loading and
 * showing are posted to the current activity's UI thread.
 */
public class IntersThread extends Thread implements Runnable {

    /**
     * Google ad that has loaded and is waiting to be shown. Null means none is ready; it is
     * cleared once displayed so the next load can begin.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Assigned as soon as the AppLovin object is created, before its load finishes. Non-null
     * therefore does not mean ready, which is why isReady is checked before showing.
     */
    private MaxInterstitialAd mAppLovinInterstitialAd;
    /**
     * Used as the Context for ad loads and as the host whose UI thread runs shows and toasts.
     */
    private Activity currentActivity;
    private PermissionsInfo permissionsInfo;
    private CommonFunctions commonFunctions;
    private SettingsInfo settingsInfo;
    private AppOpenAdManager appOpenAdManager;
    /**
     * Used only when a Google load fails. It is cast to MainActivity there, so it must be one.
     */
    private Activity mainActivity;
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static IntersThread instance = null;
    /**
     * Both are in seconds. elapsedTime grows only while the app is running and no rewarded period
     * is active; lastIntersShownTime is the elapsedTime value at which the last ad was requested.
     */
    private int elapsedTime, lastIntersShownTime;
    /**
     * Set when a show was requested but no ad object existed. The next onAdLoaded clears it and
     * retries the show.
     */
    private boolean showIntersAfterLoaded;
    /**
     * Page flags; while any one is true, a due ad is postponed instead of shown.
     */
    private boolean isLiveViewOpened, isDhikrOpened, isCompassInfoOpened, isQuranOpened, isAzanPlayerOpened,
            isRewardedVideoPageOpened, isQuizShowPageOpened;
    /**
     * Becomes true the first time the loop requests an ad. Until then, 100 extra seconds are added
     * once the app-open ad has been shown.
     */
    private boolean appOpenAdShiftApplied;
    private String toastMessage;
    /**
     * The first three are cumulative offsets in seconds; allIntersTime is the repeat interval used
     * after the third ad.
     */
    private int firstIntersTime, secondIntersTime, thirdIntersTime, allIntersTime;
    protected FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Counts show requests and selects which interval applies next. It is incremented when the
     * show is issued, not when the SDK reports a display.
     */
    private int intersAdsOpenedCount;
    private final int MAX_POSTPONE_COUNT = 20;
    /**
     * Each postponement pushes the next ad back by 5 seconds.
     */
    private int postponedCount;
    /**
     * True from the moment the countdown reaches 5 seconds or less until the target second is
     * reached. Switching activity during this window adds a postponement.
     */
    private boolean isIn5SecPeriod;

    /**
     * Pattern of the stored rewarded-ad time string that checkRewardedTime parses.
     */
    SimpleDateFormat rewardedDateformat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

    /**
     * Plain list that is notified from the worker thread, so listener callbacks do not run on the
     * UI thread.
     */
    private ArrayList<IListener> listeners = new ArrayList<>();

    private boolean isSleeping;
    /**
     * Loop condition of run(). Turning it off and interrupting ends the loop.
     */
    private boolean isEnable;

    private final int postponeTime = 5;

    /**
     * Codes used by fireEvent. In this class only START, RESET and TERMINATE are fired.
     */
    private final int EVENT_START = 0;
    private final int EVENT_SLEEP = 1;
    private final int EVENT_RESET = 2;
    private final int EVENT_PAUSE = 3;
    private final int EVENT_RESUME = 4;
    private final int EVENT_TERMINATE = 5;
    private final int EVENT_TIMEOUT = 6;

    /**
     * Set from outside. While false the second counter stops and show requests are skipped.
     */
    private boolean isAppRunning;

    /**
     * setCurrentActivity runs before the other fields are set. This is safe because isIn5SecPeriod
     * starts false, so checkRestrictions is not reached.
     */
    public IntersThread(Activity currentActivity) {
        setCurrentActivity(currentActivity);

        commonFunctions = new CommonFunctions(currentActivity);
        permissionsInfo = PermissionsInfo.getInstance();
        settingsInfo = SettingsInfo.getInstance(currentActivity);
        appOpenAdManager = AppOpenAdManager.getInstance();

        // Analytics is created only under Google services; each Firebase helper below is a no-op
        // while it stays null.
        if (permissionsInfo.getAvailableService() == DistributeType.GOOGLE_SERVICES) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
        }
    }

    /**
     * Later calls return the existing instance and ignore the argument, so callers switch activity
     * with setCurrentActivity.
     */
    public static IntersThread getInstance(Activity currentActivity) {
        if (instance == null) {
            instance = new IntersThread(currentActivity);
        }
        return instance;
    }

    /**
     * Preloads the first ad so one is ready when the timer first reaches its target.
     */
    public void createFirstIntersAd() {
        createInterstitialAdView();
    }

    /**
     * Called on each activity change. If the change comes during the final countdown and no page
     * flag is set at that moment, the ad is pushed back 5 seconds.
     */
    public void setCurrentActivity(Activity currentActivity) {
        msg("Activity changed: " + currentActivity.getLocalClassName());
        // Compares by reference, so passing the same activity again adds no postponement.
        if(this.currentActivity != currentActivity){
            if(isIn5SecPeriod && checkRestrictions()){
                this.postponedCount = this.postponedCount + 1;
            }
        }
        this.currentActivity = currentActivity;
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Example: 60, 120, 180, 300 gives an ad at 60 s, then 60 s later, then 60 s later, then every
     * 300 s.
     */
    public void setIntersTimes(int firstIntersTime, int secondIntersTime, int thirdIntersTime, int allIntersTime) {
        this.firstIntersTime = firstIntersTime;
        this.secondIntersTime = secondIntersTime;
        this.thirdIntersTime = thirdIntersTime;
        this.allIntersTime = allIntersTime;
    }

    /**
     * Each enable method clears the other flags first, so at most one page flag is set at a time.
     */
    public void enableLiveViewOpened() {
        resetPageOpenedValues();
        isLiveViewOpened = true;
    }

    public void enableDhikrOpened() {
        resetPageOpenedValues();
        isDhikrOpened = true;
    }

    public void enableCompassInfoOpened() {
        resetPageOpenedValues();
        isCompassInfoOpened = true;
    }

    public void enableQuranOpened() {
        resetPageOpenedValues();
        isQuranOpened = true;
    }

    public void enableAzanPlayerOpened() {
        resetPageOpenedValues();
        isAzanPlayerOpened = true;
    }

    public void enableRewardedVideoPageOpened() {
        resetPageOpenedValues();
        isRewardedVideoPageOpened = true;
    }

    public void enableQuizShowPageOpened() {
        resetPageOpenedValues();
        isQuizShowPageOpened = true;
    }

    /**
     * Clearing every flag lifts the restriction, so the next due ad can be shown.
     */
    public void resetPageOpenedValues() {
        isLiveViewOpened = false;
        isDhikrOpened = false;
        isCompassInfoOpened = false;
        isQuranOpened = false;
        isAzanPlayerOpened = false;
        isRewardedVideoPageOpened = false;
        isQuizShowPageOpened = false;
    }

    /**
     * Restarts the schedule from firstIntersTime and drops any pending postponement.
     */
    public void resetTimeCounters() {
        elapsedTime = 0;
        lastIntersShownTime = 0;
        intersAdsOpenedCount = 0;
        postponedCount = 0;
    }

    public void setIsAppRunning(boolean isAppRunning) {
        this.isAppRunning = isAppRunning;
    }

    /**
     * True when no page flag is set, meaning an ad may be shown now.
     */
    public boolean checkRestrictions() {
        return !isLiveViewOpened && !isDhikrOpened && !isCompassInfoOpened && !isQuranOpened
                && !isAzanPlayerOpened && !isRewardedVideoPageOpened && !isQuizShowPageOpened;
    }

    /**
     * Callbacks receive this thread and are invoked on it, not on the UI thread.
     */
    public interface IListener {
        void onTimeStart(IntersThread intersThread);

        void onTimeSleep(IntersThread intersThread);

        void onTimeReset(IntersThread intersThread);

        void onTimePause(IntersThread intersThread);

        void onTimeResume(IntersThread intersThread);

        void onTimeTerminate(IntersThread intersThread);

        void onTimeOut(IntersThread intersThread);
    }

    public void addListener(IntersThread.IListener mListener) {
        listeners.add(mListener);
    }

    /**
     * Returns whether the listener was present and removed.
     */
    public boolean removeListener(IListener mListener) {
        if (!(listeners.remove(mListener))) {
            msg("This listener does not exist.");
            return false;
        } else {
            msg("Listener is removed.");
            return true;
        }
    }

    /**
     * Dispatches the code to every listener in order; an unknown code calls nothing.
     */
    private void fireEvent(int e) {
        for (IntersThread.IListener l : listeners) {
            switch (e) {
                case EVENT_START:
                    l.onTimeStart(this);
                    break;
                case EVENT_SLEEP:
                    l.onTimeSleep(this);
                    break;
                case EVENT_RESET:
                    l.onTimeReset(this);
                    break;
                case EVENT_PAUSE:
                    l.onTimePause(this);
                    break;
                case EVENT_RESUME:
                    l.onTimeResume(this);
                    break;
                case EVENT_TERMINATE:
                    l.onTimeTerminate(this);
                    break;
                case EVENT_TIMEOUT:
                    l.onTimeOut(this);
                    break;
            }
        }
    }

    /**
     * Acts only on a change of state. A Thread object can be started only once, so this
     * singleton's loop can be enabled a single time.
     */
    public void setEnable(boolean _isEnable) {
        if (_isEnable != this.isEnable) {
            this.isEnable = _isEnable;
            if (isEnable == true) {
                msg("Watcher is starting..");
                start();
            } else {
                // Interrupt wakes the one-second sleep. Because isEnable is already false, no
                // reset event fires, the loop exits and TERMINATE is sent.
                interrupt();
                msg("Watcher is dead..");
            }
        }
    }

    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public void run() {
        fireEvent(EVENT_START);

        while (isEnable) {
            try {
                // One iteration corresponds to one counted second.
                Thread.sleep(1000);
                // While a rewarded ad's grace period is active, the counter freezes, so the ad
                // schedule pauses rather than skips.
                boolean isRewardedShown = checkRewardedTime();
                if(isAppRunning && !isRewardedShown){

                    elapsedTime++;

                    int languageShifter = 0;
                    // Language index 1 adds the configured shifter seconds to every interval.
                    if (settingsInfo.getSelectedLanguageIndex() == 1 && permissionsInfo.getTrIntersShifter() > 0) {
                        languageShifter = permissionsInfo.getTrIntersShifter();
                    }
                    int nextTime;
                    // Chooses the gap to the next ad. Example: with first=60 and second=120, after
                    // one ad nextTime is 120-60=60.
                    if(intersAdsOpenedCount == 0){
                        nextTime = firstIntersTime;
                    }else if(intersAdsOpenedCount == 1){
                        nextTime = secondIntersTime - firstIntersTime;
                    }else if(intersAdsOpenedCount == 2){
                        nextTime = thirdIntersTime - secondIntersTime;
                    }else {
                        nextTime = allIntersTime;
                    }
                    int remTime = nextTime + languageShifter;

                    // Adds 100 seconds to the gap once the app-open ad has been shown, until the
                    // loop first requests an interstitial.
                    if(!appOpenAdShiftApplied && appOpenAdManager != null && appOpenAdManager.isFirstAdIsShowed()){
                        remTime += 100;
                    }

                    // Example: two postponements add 10 seconds to remTime.
                    if(postponedCount > 0){
                        remTime += (postponedCount * 5);
                        msg("Postponed Count: " +postponedCount);
                    }

                    msg("E:" + elapsedTime + " /L:" + lastIntersShownTime + " /N:" + remTime);

                    // Seconds left until the target. Example: remTime 60, elapsedTime 57,
                    // lastIntersShownTime 0 gives 3, which triggers the 3-second toast.
                    int showTime = remTime - (elapsedTime - lastIntersShownTime);
                    if(showTime <= 5){
                        isIn5SecPeriod = true;
                    }
                    // Fires only on the exact target second.
                    if ((elapsedTime - lastIntersShownTime) == remTime) {
                        isIn5SecPeriod = false;

                        // If a page flag is set, postponedCount rises instead of showing. Example:
                        // blocked at elapsed 60 with remTime 60 gives remTime 65 on the next tick
                        // at elapsed 61, so showTime is 4.
                        if (checkRestrictions()) {
                            // Showing clears postponements, records the show second as the new
                            // base, and stops the app-open 100-second shift.
                            postponedCount = 0;
                            msg("No Restricted");
                            this.lastIntersShownTime = elapsedTime;
                            this.appOpenAdShiftApplied = true;
                            showIntersAd(true);
                        }else {
                            msg("Postponed!");
                            postponedCount = postponedCount+1;
                        }
                    } else if (showTime == 5) {
                        msg("Ad will be showed in 5");
                        if (settingsInfo.getSelectedLanguageIndex() == 1 || settingsInfo.getSelectedLanguageIndex() == 3) {
                            showMessage("Reklam 5 saniye içinde gösterilecek");
                        }else if (settingsInfo.getSelectedLanguageIndex() == 0) {
                            showMessage("Ad will be showed in 5 sec");
                        } else if (settingsInfo.getSelectedLanguageIndex() == 2) {
                            showMessage("L'annonce sera affichée dans 5 secondes");
                        } else if (settingsInfo.getSelectedLanguageIndex() == 11) {
                            showMessage("Die Anzeige wird in 5 Sekunden angezeigt");
                        }

                    } else if (showTime == 3) {
                        msg("Ad will be showed in 3");
                        if (settingsInfo.getSelectedLanguageIndex() == 1 || settingsInfo.getSelectedLanguageIndex() == 3) {
                            showMessage("Reklam 3 saniye içinde gösterilecek");
                        }else if (settingsInfo.getSelectedLanguageIndex() == 0) {
                            showMessage("Ad will be showed in 3 sec");
                        } else if (settingsInfo.getSelectedLanguageIndex() == 2) {
                            showMessage("L'annonce sera affichée dans 3 secondes");
                        } else if (settingsInfo.getSelectedLanguageIndex() == 11) {
                            showMessage("Die Anzeige wird in 3 Sekunden angezeigt");
                        }
                    }
                }

            } catch (InterruptedException e) {
                // An interrupt while still enabled is treated as a reset; the loop carries on with
                // its counters unchanged.
                if (isEnable) {
                    fireEvent(EVENT_RESET);
                }
            }
        }
        fireEvent(EVENT_TERMINATE);
    }

    /**
     * From the loop, restrictions were already checked. From a load callback they are checked
     * again, because the page may have changed while the ad loaded.
     */
    private void showIntersAd(boolean fromThread) {
        if(!fromThread && !checkRestrictions()){
            return;
        }
        // checkAdsStatus true is treated as ads being purchased (see createInterstitialAdView), so
        // nothing is shown.
        if (!commonFunctions.checkAdsStatus()) {
            if (permissionsInfo.isEnableAppLovin()) {//AppLovin
                // The AppLovin object can exist before its load completes, so readiness is checked
                // on the UI thread. If it is not ready, nothing is shown and the count is not
                // increased.
                if (mAppLovinInterstitialAd != null && isAppRunning) {
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAppLovinInterstitialAd.isReady()) {
                                mAppLovinInterstitialAd.showAd();
                                intersAdsOpenedCount++;
                            }
                        }
                    });

                } else {
                    msg("The interstitial ad wasn't ready yet.");
                    // A load is started and a pending show is flagged only when no object exists.
                    // A missed show while the app is not running is simply dropped.
                    if (mAppLovinInterstitialAd == null) {
                        showIntersAfterLoaded = true;
                        createInterstitialAdView();
                    }
                }
            } else {//Google Admob
                if (mInterstitialAd != null && isAppRunning) {
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitialAd.show(currentActivity);
                            intersAdsOpenedCount++;
                        }
                    });
                } else {
                    msg("The interstitial ad wasn't ready yet.");
                    // Same rule as the AppLovin branch: with no ad object, flag the pending show
                    // and start a load.
                    if (mInterstitialAd == null) {
                        showIntersAfterLoaded = true;
                        createInterstitialAdView();
                    }
                }
            }
        }
    }

    /**
     * Ads purchased stops the whole timer. Loading is also skipped on LiveViewActivity and
     * CompassInfoActivity, and that case logs the same message as a null activity.
     */
    private void createInterstitialAdView() {
        if (commonFunctions.checkAdsStatus()) {
            msg("Ads was purchased");
            setEnable(false);
        } else {
            if (currentActivity != null && !(currentActivity instanceof LiveViewActivity) && !(currentActivity instanceof CompassInfoActivity)) {
                createIntersAd();
            } else {
                msg("Activity is null");
            }
        }
    }

    private void createIntersAd() {
        if (permissionsInfo.isEnableAppLovin()) {
            createAppLovinIntersAd();
        } else {
            createGoogleIntersAd();
        }
    }

    /**
     * Runs on the UI thread and does nothing if a Google ad is already held, so repeated calls do
     * not stack loads.
     */
    private void createGoogleIntersAd() {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd == null) {

                    // The request configuration is applied globally before each load.
                    RequestConfiguration configuration =
                            new RequestConfiguration.Builder()
                                    .setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID"))
                                    .build();
                    MobileAds.setRequestConfiguration(configuration);

                    AdRequest adRequest = new AdRequest.Builder().build();

                    createIntersAdRequestedFirebaseEvent();

                    InterstitialAd.load(currentActivity, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    super.onAdLoaded(interstitialAd);
                                    // Stores the loaded ad. If a show was waiting, it is requested
                                    // now through the restriction-checking path.
                                    mInterstitialAd = interstitialAd;
                                    msg("Ad is loaded");
                                    if (showIntersAfterLoaded) {
                                        showIntersAfterLoaded = false;
                                        showIntersAd(false);
                                    }
                                    createIntersAdLoadedFirebaseEvent();


                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            msg("Ad failed to show..");
                                            createIntersAdFailedToShowFirebaseEvent();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                            msg("Ad is showed");
                                            createIntersAdShowedFirebaseEvent();
                                            // Clearing the ad and loading again keeps one ad
                                            // preloaded for the next interval.
                                            mInterstitialAd = null;
                                            createInterstitialAdView();
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            msg("Ad is dismissed.");
                                            createIntersAdDismissedFirebaseEvent();
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            super.onAdImpression();
                                            msg("Ad on impression");
                                            createIntersAdImpressionFirebaseEvent();
                                        }
                                    });
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    msg("Ad is failed to load: " + loadAdError.getMessage());
                                    // Leaving the ad null lets a later showIntersAd start a new
                                    // load. MainActivity is also asked to show its consent
                                    // warning.
                                    mInterstitialAd = null;
                                    if (mainActivity != null) {
                                        ((MainActivity) mainActivity).createConsentWarningMessage();
                                    }
                                    createIntersAdFailedToLoadFirebaseEvent();
                                }
                            });
                } else {
                    msg("Ad is loaded before.");
                }
            }
        });
    }

    /**
     * The object is assigned before loadAd, so a second call during loading sees it as non-null
     * and does not create another one.
     */
    private void createAppLovinIntersAd() {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAppLovinInterstitialAd == null) {

                    createIntersAdRequestedFirebaseEvent();

                    mAppLovinInterstitialAd = new MaxInterstitialAd("YOUR_APPLOVIN_INTERSTITIAL_AD_UNIT_ID", currentActivity);
                    mAppLovinInterstitialAd.setListener(new MaxAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            msg("AppLovin Ad is loaded");
                            if (showIntersAfterLoaded) {
                                showIntersAfterLoaded = false;
                                showIntersAd(false);
                            }
                            createIntersAdLoadedFirebaseEvent();
                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {
                            msg("Ad is showed");
                            createIntersAdShowedFirebaseEvent();
                            // Once the ad is displayed, the object is dropped and a fresh one is
                            // created and loaded for the next interval.
                            mAppLovinInterstitialAd = null;
                            createInterstitialAdView();
                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {
                            msg("Ad is hidden");
                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {
                            msg("Ad is clicked");
                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            msg("Ad is failed to load: " + error.getMessage());
                            // Nulling lets the next show request build and load a new object.
                            mAppLovinInterstitialAd = null;
                            createIntersAdFailedToLoadFirebaseEvent();
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                            msg("Ad failed to show..");
                            createIntersAdFailedToShowFirebaseEvent();
                        }
                    });
                    mAppLovinInterstitialAd.loadAd();


                } else {
                    msg("Ad is loaded before.");
                }
            }
        });
    }

    /**
     * True while the stored rewarded time lies within the permitted minutes. Example: 30 minutes
     * allows 1,800,000 ms, and a time stored 20 minutes ago gives 1,200,000, so it returns true. A
     * null or unparseable string, or zero minutes, gives false.
     */
    private boolean checkRewardedTime() {
        String rewardedTimeStr = settingsInfo.getAdRewardedTime();
        int minute = permissionsInfo.getPermissionForRewarded();
        int maxMinute = minute * 60000;
        if(rewardedTimeStr != null && maxMinute > 0) {
            try {
                Date rewardedTime = rewardedDateformat.parse(rewardedTimeStr);
                long rTime = rewardedTime.getTime();
                long nowTime = Calendar.getInstance().getTimeInMillis();
                long diffTime = nowTime - rTime;
                if(diffTime < maxMinute){
                    return true;
                }
            }catch (ParseException e){}
        }
        return false;
    }

    /**
     * Each Firebase helper logs one fixed event name with an item_name parameter equal to that
     * name, and does so only when analytics was created.
     */
    private void createIntersAdRequestedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("item_name", "inters_ad_requested");
            mFirebaseAnalytics.logEvent("inters_ad_requested", params);
        }
    }


    private void createIntersAdLoadedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("item_name", "inters_ad_loaded");
            mFirebaseAnalytics.logEvent("inters_ad_loaded", params);
        }
    }

    private void createIntersAdShowedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("item_name", "inters_ad_showed");
            mFirebaseAnalytics.logEvent("inters_ad_showed", params);
        }
    }

    private void createIntersAdFailedToLoadFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("item_name", "inters_ad_failed_to_load");
            mFirebaseAnalytics.logEvent("inters_ad_failed_to_load", params);
        }
    }

    private void createIntersAdFailedToShowFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("item_name", "inters_ad_failed_to_show");
            mFirebaseAnalytics.logEvent("inters_ad_failed_to_show", params);
        }
    }

    private void createIntersAdDismissedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("item_name", "inters_ad_dismissed");
            mFirebaseAnalytics.logEvent("inters_ad_dismissed", params);
        }
    }

    private void createIntersAdImpressionFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("item_name", "inters_ad_impression");
            mFirebaseAnalytics.logEvent("inters_ad_impression", params);
        }
    }

    /**
     * Reads toastMessage when it runs, not when it is posted, so it shows the latest message set.
     */
    Runnable toastRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentActivity != null) {
                Toast.makeText(currentActivity, toastMessage, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Toasts appear only when no page flag is set and ads are not purchased, matching the
     * conditions for the ad itself.
     */
    private void showMessage(String msg) {
        if (checkRestrictions() && currentActivity != null && !commonFunctions.checkAdsStatus()) {
            toastMessage = msg;
            currentActivity.runOnUiThread(toastRunnable);
        }
    }

    /**
     * Logs every trace line at error level under one tag.
     */
    private void msg(String msg) {
        Log.e("IntersThread", msg);
    }
}
