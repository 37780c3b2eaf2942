/*
 * Shows the compass guide screen: localized guide texts, an embedded guide video and a privacy
 * policy page that is loaded from an HTML asset into a WebView. onCreate wires the views,
 * listeners and analytics, and onResume re-registers the activity with the interstitial and review
 * singletons, reapplies the background, labels and status bar color, and resumes the video. The
 * isPrivacyPolicyShown flag is shared by the policy link, which opens the overlay, and
 * onBackPressed, which closes it before leaving. The page-open status sent to MainActivityReceiver
 * is set true in onCreate and false in onStop.
 */
package co.raldevex.qiblacompass;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.raldevex.qiblacompass.model.DistributeType;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.InAppReviewThread;
import co.raldevex.qiblacompass.tool.IntersThread;
import co.raldevex.qiblacompass.tool.MainActivityReceiver;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.IOException;
import java.io.InputStream;

public class CompassInfoActivity extends Activity
{
    /**
     * Video id handed to the player in onReady, where playback starts at second 0.
     */
    private final String GUIDE_VIDEO_ID = "nVW04nVzLX8";
    private static final int RECOVERY_REQUEST = 1;

    protected PermissionsInfo permissionsInfo;
    protected SettingsInfo settingsInfo;
    private IntersThread intersThread;
    private InAppReviewThread inAppReviewThread;
    private CommonFunctions commonFunctions;

    private LinearLayout lyt_main_container;
    private LinearLayout lyt_policy_container;

    private ImageButton btn_back;
    private ImageButton btn_remove_ads;

    private TextView txt_info_message;
    private TextView txt_or_message;
    private String[] guideTextList;
    private String[]orTextList;

    private TextView txt_privacypolicy;
    private WebView webview_privacy;

    private YouTubePlayerView lyt_video_container;

    /**
     * Stays null until the player view reports ready, so onResume must null-check it before
     * calling play.
     */
    private YouTubePlayer youTubePlayer;

    /**
     * True while the policy overlay is visible; onBackPressed reads it to decide between closing
     * the overlay and leaving the screen.
     */
    private boolean isPrivacyPolicyShown;

    protected FirebaseAnalytics mFirebaseAnalytics;

    private AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The class loader is set before super.onCreate restores state, so parcelables in the
        // bundle are rebuilt with the app's classes.
        if(savedInstanceState != null)
        {
            savedInstanceState.setClassLoader(getClassLoader());
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_compass_info);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Marks the guide page as open; onStop reports false to the same receiver.
        MainActivityReceiver.getInstance().onChangedCompassInfoPageStatus(true);

        // SETTINGS INFO
        settingsInfo = SettingsInfo.getInstance(this);
        permissionsInfo = PermissionsInfo.getInstance();
        commonFunctions = new CommonFunctions(this);


        // Analytics is created only when Google services are available; otherwise
        // mFirebaseAnalytics stays null and every create*FirebaseEvent method skips logging.
        if(permissionsInfo.getAvailableService() == DistributeType.GOOGLE_SERVICES)
        {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }

        // Must run after the analytics setup above, or the open event is never logged.
        createCompassInfoOpenedFirebaseEvent();


        intersThread = IntersThread.getInstance(this);
        inAppReviewThread = InAppReviewThread.getInstance(this);

        lyt_main_container = (LinearLayout) findViewById(R.id.cominfo_lyt_main_container);

        txt_info_message = (TextView) findViewById(R.id.cominfo_txt_info_message);
        txt_or_message = (TextView) findViewById(R.id.cominfo_txt_or_message);
        txt_info_message.setTypeface(commonFunctions.getFontType(this));
        txt_or_message.setTypeface(commonFunctions.getFontType(this));

        lyt_policy_container = (LinearLayout) findViewById(R.id.cominfo_lyt_policy_container);

        webview_privacy = findViewById(R.id.cominfo_webview_privacy);

        txt_privacypolicy = findViewById(R.id.cominfo_txt_privacypolicy);

        lyt_video_container = findViewById(R.id.cominfo_lyt_video_container);

        Resources res = getResources();
        guideTextList = res.getStringArray(R.array.compass_guide_text);
        orTextList = res.getStringArray(R.array.compass_guide_or_text);

        btn_back = (ImageButton) findViewById(R.id.cominfo_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Calls the superclass directly, bypassing this class's onBackPressed, so the back
                // button leaves the screen even while the policy overlay is shown.
                CompassInfoActivity.super.onBackPressed();
            }
        });

        btn_remove_ads = (ImageButton) findViewById(R.id.cominfo_btn_remove_ads);
        // Hidden from the start; only changeVisibilityOfRemoveAdsButton(true) can make it visible
        // again.
        btn_remove_ads.setVisibility(View.GONE);

        // ACCESSIBILITY / TALKBACK
        prepareTalkBack();

        // Language index 1 or 3 gets the Turkish link title; every other index falls back to
        // English.
        String activityName;
        if(settingsInfo.getSelectedLanguageIndex() == 1 || settingsInfo.getSelectedLanguageIndex() == 3)
        {
            activityName = "Gizlilik Politikası";
        }
        else
        {
            activityName = "Privacy Policy";
        }

        SpannableString mySpannableString = new SpannableString(activityName);
        // The underline spans the whole title, from 0 to its length, so the text reads as a link.
        mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
        txt_privacypolicy.setText(mySpannableString);

        txt_privacypolicy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap while the overlay is already shown does nothing; only onBackPressed resets
                // the flag.
                if(isPrivacyPolicyShown == false)
                {
                    lyt_policy_container.setVisibility(View.VISIBLE);
                    isPrivacyPolicyShown = true;
                }
            }
        });

        try
        {
            InputStream is = getAssets().open("iqibla_android_privacy_policy.html");

            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();
            // Bytes are decoded with the platform default charset before being passed to the
            // WebView as UTF-8 HTML.
            String text = new String(buffer);

            webview_privacy.loadData(text, "text/html", "UTF-8");
        }
        catch (IOException e)
        {
            // If the asset can't be opened or read, the stack trace is printed and the WebView
            // stays empty.
            e.printStackTrace();
        }

        lyt_video_container.addYouTubePlayerListener(new AbstractYouTubePlayerListener()
        {
            @Override
            public void onReady(YouTubePlayer youTubePlayer)
            {
                // The ready player is stored so onResume can restart playback after the activity
                // returns to the foreground.
                CompassInfoActivity.this.youTubePlayer = youTubePlayer;
                CompassInfoActivity.this.youTubePlayer.loadVideo(GUIDE_VIDEO_ID, 0);
            }
        });
        // Hides the video title in the player controls.
        lyt_video_container.getPlayerUiController().showVideoTitle(false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The interstitial singleton is re-pointed at this activity on every resume and told the
        // guide page was opened.
        intersThread.setCurrentActivity(this);
        intersThread.enableCompassInfoOpened();
        intersThread.setIsAppRunning(true);

        inAppReviewThread.setCurrentActivity(this);
        inAppReviewThread.setIsAppRunning(true);

        commonFunctions.changeBackgroundImage(lyt_main_container);

        setLabels();

        // On the first resume the player is usually not ready yet, so this only resumes playback
        // on later resumes.
        if(youTubePlayer != null)
        {
            youTubePlayer.play();
        }

        // The selected background index is also an index into statusBarColors; the color is
        // applied only when it is in range, e.g. with 5 colors, index 5 is skipped.
        if(BaseActivity.statusBarColors.length > settingsInfo.getSelectedBackgroundImage())
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Translucent status must be cleared and system bar backgrounds enabled for
                // setStatusBarColor to take effect (API 21+).
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(BaseActivity.statusBarColors[settingsInfo.getSelectedBackgroundImage()]));
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Both singletons are told the app is not in the foreground, so they can hold off until
        // the next onResume sets true.
        intersThread.setIsAppRunning(false);
        inAppReviewThread.setIsAppRunning(false);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the player view's resources once the activity is destroyed.
        lyt_video_container.release();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        MainActivityReceiver.getInstance().onChangedCompassInfoPageStatus(false);

    }

    @Override
    public void onBackPressed()
    {
        // The first back press closes the overlay, and a second one leaves the screen. INVISIBLE
        // keeps the overlay's layout space.
        if(isPrivacyPolicyShown == true)
        {
            lyt_policy_container.setVisibility(View.INVISIBLE);
            isPrivacyPolicyShown = false;
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Builds the banner into the advertisement container. Once an ad loads, the remove-ads button
     * is offered only if removal was neither purchased nor earned from the quiz.
     */
    private void createAdView()
    {
        IBannerAdListener iBannerAdListener = new IBannerAdListener()
        {
            @Override
            public void onAdLoaded()
            {
                if (settingsInfo.isRemoveAdsPurchased() == false)
                {
                    if (settingsInfo.isRemoveAdsEarnedFromQuizShow() == false)
                    {
                        CompassInfoActivity.this.changeVisibilityOfRemoveAdsButton(true);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad()
            {
            }
        };

        // The reference is kept so destroyBannerAd can tear the banner down later.
        bannerAdView = commonFunctions.createBannerAdView(this, (LinearLayout) findViewById(R.id.cominfo_lyt_advertisement), iBannerAdListener);
    }

    private void setLabels()
    {
        // The selected language index selects from both string arrays, so it must be below each
        // array's length.
        txt_info_message.setText(guideTextList[settingsInfo.getSelectedLanguageIndex()]);
        txt_or_message.setText(orTextList[settingsInfo.getSelectedLanguageIndex()]);
    }

    /**
     * Removes the banner, hides the remove-ads button and logs the purchase event, in that order.
     */
    private void hideAds()
    {
        destroyBannerAd();

        changeVisibilityOfRemoveAdsButton(false);

        createRemoveAdsPurchasedFirebaseEvent();
    }

    private void destroyBannerAd()
    {
        // The reference is null when no banner was created; any exception from destroy is
        // swallowed, so hiding ads never fails here.
        if (bannerAdView != null)
        {
            try
            {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            }
            catch (Exception ignored)
            {
            }
        }
    }

    private void changeVisibilityOfRemoveAdsButton(boolean visible)
    {
        // Showing also requires the shared visibility check in CommonFunctions to pass. Hiding
        // uses INVISIBLE, unlike GONE in onCreate, so the button keeps its space.
        if(visible == true)
        {
            if(commonFunctions.checkRemoveAdsVisibilityStatus() == true)
            {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    private void createRemoveAdsPurchasedFirebaseEvent()
    {
        // Null when Google services are unavailable, in which case no event is logged.
        if(mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_guide", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent()
    {
        if(mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_guide", bundle);
        }
    }

    private void createCompassInfoOpenedFirebaseEvent()
    {
        if(mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "guide_page_opened");
            mFirebaseAnalytics.logEvent("guide_page_opened", bundle);
        }
    }

    /**
     * Sets TalkBack descriptions for the back and remove-ads buttons. Only index 0 (English) and 1
     * (Turkish) set text; any other index leaves both descriptions as empty strings.
     */
    private void prepareTalkBack()
    {
        String btnBackCD = "";
        String btnRemoveAds = "";

        // ENGLISH
        if(settingsInfo.getSelectedLanguageIndex() == 0)
        {
            btnBackCD = "Back";
            btnRemoveAds = "Remove Ads";


        }
        // TURKISH
        else if(settingsInfo.getSelectedLanguageIndex() == 1)
        {
            btnBackCD = "Geri";
            btnRemoveAds = "Reklamları Kaldır";
        }

        btn_back.setContentDescription(btnBackCD);
        btn_remove_ads.setContentDescription(btnRemoveAds);
    }
}
