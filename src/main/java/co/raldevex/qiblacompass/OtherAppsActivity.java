/*
 * Shows a screen that lists two related store apps and opens the chosen app's store page, with a
 * banner ad and a remove-ads button. onCreate wires the views, picks the ad provider, fills the
 * name list for the current language and hands the names, icons and click listener to the list
 * adapter. A row click reads the row's tag as an index into the package list and launches a store
 * intent through a wrapper that skips null intents. When ad removal is activated, both possible
 * banners are destroyed, the button is hidden and an analytics event is logged.
 */
package co.raldevex.qiblacompass;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.OtherAppsListAdapter;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtherAppsActivity extends BaseActivity {
    private ActivityAnimator activityAnimator;

    protected SettingsInfo settingsInfo;
    protected PermissionsInfo permissionsInfo;

    private CommonFunctions commonFunctions;

    private FrameLayout lyt_main_container;

    private RecyclerView recyclerView_otherAppsList;

    private OtherAppsListAdapter otherAppsListAdapter;
    private List<String> appNames = new ArrayList<>();
    /**
     * Icons, names and packages are matched by position: index 0 is the first app in each list and
     * index 1 the second, so the lists must keep the same order and length.
     */
    private List<Integer> appImageIds = Arrays.asList(R.drawable.iqiblaarabic_app_icon, R.drawable.imuslim_app_icon);
    private List<String> appPackages = Arrays.asList("co.raldevex.qiblacompassarabic", "co.raldevex.prayercounter");

    private ImageButton btn_back;
    private ImageButton btn_remove_ads;

    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);
        activityAnimator = new ActivityAnimator();
        activityAnimator.PullRightPushLeft(this);

        // The screen-opened event is logged only if the inherited analytics instance is non-null.
        createOtherAppsOpenedFirebaseEvent();

        // settingsInfo and commonFunctions must be set before createAdView, because the ad
        // listeners read them when an ad loads, and before setAppNames and prepareTalkBack.
        settingsInfo = SettingsInfo.getInstance(this);
        permissionsInfo = PermissionsInfo.getInstance();

        commonFunctions = new CommonFunctions(this);

        lyt_main_container = (FrameLayout) findViewById(R.id.otherapps_lyt_main_container);

        recyclerView_otherAppsList = (RecyclerView) findViewById(R.id.otherapps_recyclerView);
        recyclerView_otherAppsList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                // The scroller returns milliseconds per pixel, so a larger result means slower
                // scrolling; at 480 dpi, 40 / 480 ≈ 0.083 ms per pixel, so a 1200 px scroll takes
                // about 100 ms.
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {
                    private static final float SPEED = 40f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView_otherAppsList.setLayoutManager(layoutManager);

        // Only one of the two banner fields is assigned here; the other stays null for the life of
        // the screen.
        createAdView();

        commonFunctions.changeBackgroundImage(lyt_main_container);

        btn_back = (ImageButton) findViewById(R.id.otherapps_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_remove_ads = (ImageButton) findViewById(R.id.otherapps_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createRemoveAdsClickedFirebaseEvent();

                openSubscriptionPage(OtherAppsActivity.this);
            }
        });

        // Names must be filled before the adapter is built, since the adapter receives this list.
        setAppNames();

        createOtherAppsListAdapter();

        // Runs last because it sets descriptions on both buttons, which are looked up above.
        prepareTalkBack();
    }

    /**
     * Callback from the base activity when ad removal becomes active; it hides ads on this screen
     * only.
     */
    @Override
    public void onRemoveAdsActivated(){
        hideAds();
    }

    /**
     * The first name is fixed; the second depends on the selected language index, and any index
     * without its own case gets the default name.
     */
    private void setAppNames(){
        String name2;

        int selectedLanguage = settingsInfo.getSelectedLanguageIndex();

        switch (selectedLanguage){
            case 10:
                name2 = "iMuslim - Salah Zähler,Muslime Gebetszähler;";
                break;
            case 6:
                name2 = "مسلم الصلاة العداد";
                break;
            case 3:
                name2 = "iMuslim (Kaza Namazı ve Orucu Takip)";
                break;
            case 2:
                name2 = "iMuslim - Salah Compteur pour Les Musulmans";
                break;
            case 13:
                name2 = "iMuslim - Doa pelacak untuk muslimah";
                break;
            case 5:
                name2 = "iMuslim - Намаз Трекер для мусульман";
                break;
            case 0:
                name2 = "iMuslim (Kaza Namazı ve Orucu Takip)";
                break;
            default:
                name2 = "iMuslim (Prayer Counter)";
                break;
        }

        // Clearing first keeps the list at exactly two entries if this is called again.
        appNames.clear();
        appNames.add("القبلة");
        appNames.add(name2);
    }

    private void createOtherAppsListAdapter(){
        View.OnClickListener rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without a tag are ignored; the tag holds the row's position, and the bounds
                // check drops any value outside the two packages.
                if (view.getTag() != null){
                    Log.e("OtherAppsList", "row clicked..");

                    int index = (int) view.getTag();
                    if (index >= 0 && index < appPackages.size()) {
                        openStorePage(appPackages.get(index));
                    }
                }
            }
        };

        // Converts 18 sp to pixels with the user's font scale; at a scaled density of 3.0 this
        // gives 54 px, cast down to an int.
        int listTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        int listTextColor = getResources().getColor(android.R.color.white);

        // copperplateFont is inherited from the base activity.
        otherAppsListAdapter = new OtherAppsListAdapter(appNames, appImageIds, copperplateFont, rowClickListener, listTextColor, listTextSize);

        recyclerView_otherAppsList.setAdapter(otherAppsListAdapter);
    }

    private void openStorePage(String appPackName){
        // Tries the store app's own URI scheme first.
        final Uri uri = Uri.parse("market://details?id=" + appPackName);
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack once left, and MULTIPLE_TASK
        // with NEW_DOCUMENT opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            safedk_OtherAppsActivity_startActivity(this, goToMarket);
        } catch (ActivityNotFoundException e) {
            safedk_OtherAppsActivity_startActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackName)));
        }
    }

    private void createAdView() {
        // The provider flag decides which banner is built, so only one of the two banner fields
        // becomes non-null.
        if (permissionsInfo.isEnableAppLovin()) {
            createAppLovinAdView();
        } else {
            createGoogleAdView();
        }
    }

    private void createGoogleAdView() {
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The remove-ads button is offered only once an ad has actually loaded and neither
                // a purchase nor a quiz reward has removed ads; a failed load leaves the button
                // unchanged.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {}
        };

        this.bannerAdView = createBannerAdView(
                this,
                (LinearLayout) findViewById(R.id.otherapps_lyt_advertisement),
                bannerAdListener);
    }

    private void createAppLovinAdView() {
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // Same rule as the other provider's listener, so the button behaves the same
                // whichever banner is used.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {}
        };

        this.appLovinBannerAdView = createAppLovinBannerAdView(
                this,
                (LinearLayout) findViewById(R.id.otherapps_lyt_advertisement),
                bannerAdListener);
    }

    private void hideAds() {
        // Ads go first, then the button, then the event, so the button is gone even if no banner
        // was created.
        destroyBannerAd();

        changeVisibilityOfRemoveAdsButton(false);

        createRemoveAdsPurchasedFirebaseEvent();
    }

    private void destroyBannerAd() {
        // Each banner is checked separately because only one may exist; exceptions are swallowed
        // so hiding the button and logging still run.
        if (this.bannerAdView != null) {
            try {
                this.bannerAdView.destroy();
                this.bannerAdView.setVisibility(View.GONE);
            } catch (Exception e) {}
        }

        if (this.appLovinBannerAdView != null) {
            try {
                this.appLovinBannerAdView.destroy();
                this.appLovinBannerAdView.setVisibility(View.GONE);
            } catch (Exception e) {}
        }
    }

    private void changeVisibilityOfRemoveAdsButton(boolean isShow) {
        if (isShow) {
            // Showing needs a second check from commonFunctions as well; if it fails the button
            // keeps its current visibility.
            boolean canShowRemoveAdsButton = commonFunctions.checkRemoveAdsVisibilityStatus();

            if (canShowRemoveAdsButton) {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE keeps the button's layout space, so the toolbar does not shift when it
            // disappears.
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    private void createRemoveAdsPurchasedFirebaseEvent() {
        // Each analytics helper does nothing when the inherited analytics instance is null.
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("item_name", "remove_ads_purchased");

            // The event name carries an _otherapps suffix to tell this screen apart, while
            // item_name stays generic.
            mFirebaseAnalytics.logEvent("remove_ads_purchased_otherapps", params);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("item_name", "remove_ads_clicked");

            mFirebaseAnalytics.logEvent("remove_ads_clicked_otherapps", params);
        }
    }

    private void createOtherAppsOpenedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("item_name", "other_apps_page_opened");

            mFirebaseAnalytics.logEvent("other_apps_page_opened", params);
        }
    }

    private void prepareTalkBack(){
        // Only indexes 0 and 1 get spoken labels; every other language leaves both descriptions as
        // empty strings.
        int selectedLanguage = settingsInfo.getSelectedLanguageIndex();

        String ttsBack = "";
        String ttsRemoveAds = "";

        switch (selectedLanguage){
            case 1:
                ttsBack = "Geri";
                ttsRemoveAds = "Reklamları Kaldır";
                break;
            case 0:
                ttsBack = "Back";
                ttsRemoveAds = "Remove Ads";
                break;
        }

        btn_back.setContentDescription(ttsBack);
        btn_remove_ads.setContentDescription(ttsRemoveAds);
    }

    /**
     * Logs a debug line through the SafeDK Logger, then starts the activity; a null intent returns
     * without starting anything.
     */
    public static void safedk_OtherAppsActivity_startActivity(OtherAppsActivity otherAppsActivity, Intent startActivity) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lco/raldevex/qiblacompass/OtherAppsActivity;->startActivity(Landroid/content/Intent;)V");
        if ((startActivity == null)) {return;}
        otherAppsActivity.startActivity(startActivity);
    }
}
