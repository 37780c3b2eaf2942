/*
 * Shows a fullscreen live video stream of one of two sites, chosen by an int extra in the
 * launching intent, and falls back to Kaaba when the extra is missing or unknown. onCreate picks
 * the matching video id from PermissionsInfo. With no network it shows a localized dialog that
 * leaves the screen when it is confirmed or cancelled; otherwise it registers a player listener
 * that loads the video once the player is ready. The player captured in that callback is reused by
 * onResume to resume playback, and the player view is released in onDestroy. The lifecycle
 * callbacks also keep the shared interstitial and in-app review helpers told which activity is
 * current and whether the app is running, and report live view status to MainActivityReceiver.
 */
package co.raldevex.qiblacompass;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.FirebaseCrashlyticsKeys;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.InAppReviewThread;
import co.raldevex.qiblacompass.tool.IntersThread;
import co.raldevex.qiblacompass.tool.MainActivityReceiver;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

public class LiveViewActivity extends Activity {

    /**
     * Extra key read with getInt, so the sender must put an int; 0 maps to Kaaba, 1 to Medina, and
     * any other value or a missing extra falls back to Kaaba.
     */
    public static final String LIVE_VIEW_TYPE = "liveViewType";

    private CommonFunctions commonFunctions;
    protected SettingsInfo settingsInfo;
    private PermissionsInfo permissionsInfo;
    private IntersThread intersThread;
    private InAppReviewThread inAppReviewThread;

    /**
     * Assigned only inside the onReady callback, so it stays null while offline and until the
     * player is ready; onResume checks it before calling play.
     */
    private YouTubePlayer youTubePlayer;
    private YouTubePlayerView lyt_video_container;
    private ImageButton btn_back, btn_remove_ads;
    private LinearLayout lyt_main_container;
    private AdView bannerAdView;

    /**
     * Both arrays are indexed by the selected language index, so each needs an entry for every
     * index that settings can return, or the offline dialog throws.
     */
    private String[] connectionAlertList, connectionAlertTitleList;

    private LiveViewType liveViewType;

    /**
     * True between onResume and onPause.
     */
    private boolean isPageActive;
    /**
     * Can be null when PermissionsInfo has no id for the chosen site; onReady then logs a failure
     * event instead of loading.
     */
    private String videoId;

    protected FirebaseAnalytics mFirebaseAnalytics;
    protected FirebaseCrashlytics mFirebaseCrashlytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sets the class loader before super restores state, so that classes from this app's
        // loader can be resolved when the saved bundle is read.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClassLoader());
        }

        super.onCreate(savedInstanceState);
        // Keep screen on, no title, fullscreen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features must be requested before setContentView, or the platform throws; this is
        // why it precedes the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_live_view);

        // Marks the live view as open; the matching false is sent from onStop.
        MainActivityReceiver.getInstance().onChangedLiveViewStatus(true);

        Bundle bundle = getIntent().getExtras();
        // Example: extra 1 gives Medina; extra 5 makes getEnum return null, so Kaaba is used; no
        // extras at all also gives Kaaba.
        if(bundle != null) {
            liveViewType = LiveViewType.getEnum(bundle.getInt(LIVE_VIEW_TYPE));
            if (liveViewType == null)
                liveViewType = LiveViewType.Kaaba;
        }
        else {
            liveViewType = LiveViewType.Kaaba;
        }


        settingsInfo = SettingsInfo.getInstance(LiveViewActivity.this);
        permissionsInfo = PermissionsInfo.getInstance();
        commonFunctions = new CommonFunctions(LiveViewActivity.this);
        intersThread = IntersThread.getInstance(LiveViewActivity.this);
        inAppReviewThread = InAppReviewThread.getInstance(LiveViewActivity.this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();
        // Runs after mFirebaseAnalytics is assigned; the event method checks for null, so calling
        // it earlier would silently log nothing.
        createLiveViewOpenedFirebaseEvent();

        lyt_main_container = (LinearLayout) findViewById(R.id.liveview_lyt_main_container);
        lyt_video_container = (YouTubePlayerView) findViewById(R.id.liveview_lyt_video_container);

        final Resources resources = getResources();

        //Back Button
        btn_back = (ImageButton) findViewById(R.id.liveview_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls Activity's implementation directly, skipping this class's override, which
                // only delegates to it anyway.
                LiveViewActivity.super.onBackPressed();
            }
        });

        // Remove Ads Button
        btn_remove_ads = (ImageButton) findViewById(R.id.liveview_btn_remove_ads);
        // Starts hidden; changeVisibilityOfRemoveAdsButton shows it only after a banner ad reports
        // it has loaded.
        btn_remove_ads.setVisibility(View.GONE);

        // initialize alert texts
        connectionAlertList = resources.getStringArray(R.array.network_connection_alert);
        connectionAlertTitleList = resources.getStringArray(R.array.alert_header_text);

        // Needs btn_back and btn_remove_ads already looked up, since it sets content descriptions
        // on both.
        prepareTalkBack();

        // Any type other than Medina, including the Kaaba default, uses the Kaaba id.
        if(liveViewType == LiveViewType.Medina) {
            videoId = permissionsInfo.getMedinaLiveVideoId();
        }
        else {
            videoId = permissionsInfo.getKaabaLiveVideoId();
        }

        // Offline path: no player listener is registered, so no video is loaded and the dialog is
        // the only way forward.
        if (!commonFunctions.hasNetworkConnection(LiveViewActivity.this)) {
            int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
            String positiveText = commonFunctions.getOkeyText(selectedLanguageIndex);

            AlertDialog.Builder builder = new AlertDialog.Builder(LiveViewActivity.this);
            AlertDialog alert = builder.create();
            alert.setTitle(connectionAlertTitleList[selectedLanguageIndex]);
            alert.setMessage(connectionAlertList[selectedLanguageIndex]);
            // Both confirming and cancelling call onBackPressed, so dismissing the dialog always
            // leaves the screen.
            alert.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LiveViewActivity.this.onBackPressed();
                }
            });
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LiveViewActivity.this.onBackPressed();
                }
            });
            // Touches outside cannot dismiss it; only the button or the back key, which triggers
            // the cancel listener, close it.
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
        else {
            lyt_video_container.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer player) {
                    youTubePlayer = player;
                    if (mFirebaseCrashlytics != null) {
                        // The id is set as a Crashlytics key before loading, so crash reports show
                        // which stream was playing, or "Id:null".
                        mFirebaseCrashlytics.setCustomKey(FirebaseCrashlyticsKeys.LIVE_VIEW_VIDEO_KEY, "Id:" + videoId);
                    }
                    if (videoId != null) {
                        // Starts at 0 seconds.
                        youTubePlayer.loadVideo(videoId, 0f);
                    }
                    else{
                        createLiveViewVideoIdFailureFirebaseEvent();
                    }
                }
            });

            PlayerUiController playerUiController = lyt_video_container.getPlayerUiController();

            // Live UI mode, with the play/pause button and title hidden, leaves no controls for
            // pausing the stream.
            playerUiController.enableLiveVideoUi(true);
            playerUiController.showPlayPauseButton(false);
            playerUiController.showVideoTitle(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Interstitial Settings
        intersThread.setCurrentActivity(LiveViewActivity.this);
        intersThread.enableLiveViewOpened();
        intersThread.setIsAppRunning(true);

        // In App Review Settings
        inAppReviewThread.setCurrentActivity(LiveViewActivity.this);
        inAppReviewThread.setIsAppRunning(true);

        isPageActive = true;
        commonFunctions.changeBackgroundImage(lyt_main_container);

        // Null on the first resume when onReady has not fired yet, and always null when offline.
        if(youTubePlayer != null) {
            youTubePlayer.play();
        }

        // Change Status Bar Color for the selected background (Lollipop and above)
        if(BaseActivity.statusBarColors.length > settingsInfo.getSelectedBackgroundImage()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs only on API 21 and above and when the selected background index is inside
            // statusBarColors; for example, index 3 with an array of length 3 skips the color
            // change.
            Window window = LiveViewActivity.this.getWindow();

            // The status bar color only takes effect when the window draws system bar backgrounds
            // and translucent status is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(BaseActivity.statusBarColors[settingsInfo.getSelectedBackgroundImage()]));
        }
        // End Change Status Bar Color
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared in the same callback that tells the helpers the app is no longer running.
        isPageActive = false;

        // Interstitial Settings
        intersThread.setIsAppRunning(false);

        // In App Review Settings
        inAppReviewThread.setIsAppRunning(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the true sent in onCreate.
        MainActivityReceiver.getInstance().onChangedLiveViewStatus(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player view's resources when the activity is destroyed.
        lyt_video_container.release();
    }

    /**
     * Builds a banner in the advertisement layout; a successful load asks for the remove-ads
     * button to be shown, and load failures do nothing.
     */
    private void createAdView() {
        final LiveViewActivity self = this;
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                changeVisibilityOfRemoveAdsButton(true);
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        bannerAdView = commonFunctions.createBannerAdView(self, (LinearLayout) findViewById(R.id.liveview_lyt_advertisement), bannerAdListener);
    }

    /**
     * Removes the banner first, then hides the button and logs the purchase event.
     */
    private void hideAds(){
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);
        createRemoveAdsPurchasedFirebaseEvent();
    }

    /**
     * Destroys the banner and hides its view; any exception from either call is caught and
     * ignored.
     */
    private void destroyBannerAd() {
        if(bannerAdView != null) {
            try {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            }
            catch (Exception ex){

            }
        }
    }

    /**
     * Showing still depends on checkRemoveAdsVisibilityStatus; hiding uses INVISIBLE, which keeps
     * the button's layout space, unlike the GONE set in onCreate.
     */
    private void changeVisibilityOfRemoveAdsButton(final boolean visible) {
        if(visible) {
            if(commonFunctions.checkRemoveAdsVisibilityStatus())
                btn_remove_ads.setVisibility(View.VISIBLE);
        } else {
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Like the other event methods, logs nothing when analytics has not been obtained.
     */
    private void createRemoveAdsPurchasedFirebaseEvent(){
        if(mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_liveview", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent(){
        if(mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_liveview", bundle);
        }
    }

    private void createLiveViewOpenedFirebaseEvent(){
        if(mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "live_view_opened");
            mFirebaseAnalytics.logEvent("live_view_opened", bundle);
        }
    }

    private void createLiveViewVideoIdFailureFirebaseEvent(){
        if(mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "live_view_video_id_null");
            mFirebaseAnalytics.logEvent("live_view_video_id_null", bundle);
        }
    }

    /**
     * Index 0 gives English and 1 gives Turkish labels; any other index leaves both content
     * descriptions empty.
     */
    private void prepareTalkBack() {
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        String backButton = "";
        String remove_ads = "";

        if (selectedLanguageIndex == 0) { // English
            backButton = "Back";
            remove_ads = "Remove Ads";
        }
        else if (selectedLanguageIndex == 1) { //Türkçe
            backButton = "Geri";
            remove_ads = "Reklamları Kaldır";
        }

        btn_remove_ads.setContentDescription(remove_ads);

        btn_back.setContentDescription(backButton);

    }

    /**
     * Each constant's value is the int stored under LIVE_VIEW_TYPE in the intent.
     */
    public enum LiveViewType{
        Kaaba(0),
        Medina(1);

        private final int value;
        LiveViewType(int value)
        {
            this.value = value;
        }
        public int getValue()
        {
            return value;
        }

        /**
         * Reverse of getValue: getEnum(1) returns Medina, while getEnum(2) returns null and
         * callers must supply a default.
         */
        public static LiveViewType getEnum(int entry)
        {
            if(entry == 0)
                return Kaaba;
            if(entry == 1)
                return Medina;

            return null;
        }
    }
}
