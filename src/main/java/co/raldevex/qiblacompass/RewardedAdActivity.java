/*
 * Screen that offers the user a Google Mobile Ads rewarded video, shows a banner from AppLovin or
 * Google under it, and logs a Firebase Analytics event at each step of the flow. onCreate binds
 * the views, picks colours and texts by the saved theme and language index, then calls
 * loadRewardedAd unless checkRewardedTime returns true, in which case the watch container is
 * hidden. The load callback fills googleRewardedAd and isRewardedAdLoaded and raises the container
 * alpha. The watch click reads that state, shows the ad and clears it. Earning the reward stores
 * the current time through settingsInfo, and dismissing the ad may start a new load.
 */
package co.raldevex.qiblacompass;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.raldevex.qiblacompass.model.DistributeType;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RewardedAdActivity extends BaseActivity {

    private TextView txt_watch;
    private TextView txt_explanation;
    private ImageButton btn_back;
    private ImageButton btn_remove_ads;
    private ImageView btn_img_watch;
    private ProgressBar progress_bar;
    private FrameLayout lyt_main_container;

    private CommonFunctions commonFunctions;
    /**
     * Set to true only by the load callback and cleared after a show or a failed load. The watch
     * click requires it together with a non-null googleRewardedAd.
     */
    private boolean isRewardedAdLoaded;
    /**
     * Holds the single loaded ad. It is set to null as soon as show is called, so the next view
     * needs a fresh load.
     */
    private RewardedAd googleRewardedAd;
    private ActivityAnimator activityAnimator;
    protected SettingsInfo settingsInfo;
    protected PermissionsInfo permissionsInfo;

    /**
     * Only one of the two banner fields is assigned, chosen in createAdView. The other stays null,
     * which destroyBannerAd relies on.
     */
    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_ad);
        activityAnimator = new ActivityAnimator();
        activityAnimator.PullRightPushLeft(this);
        createRewardedAdPageOpenedFirebaseEvent();

        // settingsInfo and permissionsInfo must be assigned before configureThemeChanges,
        // createAdView, setTexts and prepareTalkBack, because all of them read these objects.
        settingsInfo = SettingsInfo.getInstance(this);
        permissionsInfo = PermissionsInfo.getInstance();
        commonFunctions = new CommonFunctions(this);
        lyt_main_container = findViewById(R.id.rewad_lyt_main_container);
        txt_watch = findViewById(R.id.rewad_txt_watch);
        txt_explanation = findViewById(R.id.rewad_txt_explanation);
        btn_img_watch = findViewById(R.id.rewad_btn_img_watch);
        progress_bar = findViewById(R.id.rewad_progress_bar);
        btn_back = findViewById(R.id.rewad_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // btn_remove_ads is looked up before createAdView, because the banner listener can change
        // its visibility once an ad loads.
        btn_remove_ads = findViewById(R.id.rewad_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRemoveAdsClickedFirebaseEvent();
                openSubscriptionPage(RewardedAdActivity.this);
            }
        });


        // Styles the watch container before setTexts and the rewarded load touch it. The alpha
        // gate and visibility changes below all act on this same parent FrameLayout.
        configureThemeChanges();
        createAdView();

        commonFunctions.changeBackgroundImage(lyt_main_container);
        prepareTalkBack();

        txt_explanation.setTypeface(arialFont);
        txt_watch.setTypeface(copperplateFont);
        txt_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createWatchClickedFirebaseEvent();
                // The click goes ahead only when the container alpha is at least 1, which
                // loadRewardedAd sets once an ad is ready. Both a null ad and the loaded flag are
                // checked as well, so a tap during a load does nothing beyond logging the click
                // event.
                if (((FrameLayout) txt_watch.getParent()).getAlpha() >= 1) {
                    if (googleRewardedAd != null) {
                        if (isRewardedAdLoaded) {
                            createRewardedShowRequestedFirebaseEvent();
                            // The callback is attached before show so that dismissal is always
                            // observed for this ad.
                            googleRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // A reload is requested only when checkRewardedTime returns
                                    // false. Otherwise the container, already hidden by the reward
                                    // callback, stays without a new ad.
                                    if (!checkRewardedTime()) {
                                        loadRewardedAd();
                                    }
                                }
                            });
                            googleRewardedAd.show(RewardedAdActivity.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    msg("Rewarded..");
                                    // Stores the reward time first, then hides the watch container
                                    // so it cannot be tapped again.
                                    saveRewardedTime();
                                    ((FrameLayout) txt_watch.getParent()).setVisibility(View.INVISIBLE);
                                    createRewardedEarnedFirebaseEvent();
                                }
                            });
                            // Cleared right after show because a rewarded ad object can be shown
                            // only once. The dismissal callback is the only path that asks for a
                            // replacement.
                            isRewardedAdLoaded = false;
                            googleRewardedAd = null;
                        }
                    }
                }
            }
        });
        btn_img_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the text's click handler, so the image and the text share one gate
                // and log the same watch-clicked event.
                txt_watch.performClick();
            }
        });

        setTexts();

        // The same checkRewardedTime test as on dismissal decides whether to request an ad at all
        // when the screen opens.
        if (!checkRewardedTime()) {
            loadRewardedAd();
        } else {
            ((FrameLayout) txt_watch.getParent()).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the reset in onPause, so the value set on intersThread applies only while
        // this screen is in the foreground.
        intersThread.enableRewardedVideoPageOpened();
    }

    @Override
    protected void onPause() {
        super.onPause();
        intersThread.resetPageOpenedValues();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the closing transition uses the reverse of the PullRightPushLeft
        // animation started in onCreate.
        activityAnimator.PullLeftPushRight(this);
    }

    @Override
    public void onRemoveAdsActivated() {
        // Hook from BaseActivity that removes the banner and the remove-ads button, then logs the
        // purchase event.
        hideAds();
    }

    private void configureThemeChanges() {
        // Background index 1 gives gray, 2 and 4 give green, and every other index, including 3,
        // falls to the blue default.
        switch (settingsInfo.getSelectedBackgroundImage()) {
            case 1: {
                ((FrameLayout) txt_watch.getParent()).setBackgroundResource(R.drawable.rounded_gray_background);
                break;
            }
            case 2: {
                ((FrameLayout) txt_watch.getParent()).setBackgroundResource(R.drawable.rounded_green_background);
                break;
            }
            case 4: {
                ((FrameLayout) txt_watch.getParent()).setBackgroundResource(R.drawable.rounded_green_background);
                break;
            }
            default: {
                ((FrameLayout) txt_watch.getParent()).setBackgroundResource(R.drawable.rounded_blue_button_background);
                break;
            }
        }
    }

    private void loadRewardedAd() {
        // If an ad is already held, only the container is revealed. No new request is made, which
        // avoids replacing a ready ad.
        if (isRewardedAdLoaded) {
            ((FrameLayout) txt_watch.getParent()).setAlpha(1.0f);
        } else {
            createRewardedRequestedFirebaseEvent();
            // The progress bar stays visible until one of the two callbacks below hides it.
            showProgressBar(true);
            String adRequest = "ca-app-pub-0000000000000000/0000000000";
            // The load is asynchronous and its result arrives in exactly one of onAdLoaded or
            // onAdFailedToLoad.
            RewardedAd.load(this, adRequest, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    super.onAdLoaded(rewardedAd);
                    msg("Rewarded loaded");
                    showProgressBar(false);
                    // The flag, the alpha and the ad reference are set together, so all three
                    // checks in the watch click become true at once.
                    isRewardedAdLoaded = true;
                    ((FrameLayout) txt_watch.getParent()).setAlpha(1.0f);
                    googleRewardedAd = rewardedAd;
                    createRewardedLoadedFirebaseEvent();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    msg("Rewarded failed to load:" + loadAdError.getMessage());
                    // No retry is scheduled. googleRewardedAd remains null, so the watch click
                    // stays inert until loadRewardedAd is called again.
                    isRewardedAdLoaded = false;
                    showProgressBar(false);
                }
            });
        }
    }

    private void saveRewardedTime() {
        Calendar calendar = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits and separators the same whatever the device language.
        // The pattern is day.month.year and 24-hour hour:minute, so the stored value has minute
        // precision.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        settingsInfo.setAdRewardedTime(formatter.format(calendar.getTime()));
        // Formats the same Calendar instant again, so the logged text matches the stored one
        // exactly.
        msg("Date:" + formatter.format(calendar.getTime()));
    }

    private void setTexts() {
        String watchText, textExp;
        getResources();
        // Scale the explanation text by the container's aspect ratio relative to 9:16
        float calculatedRatio = SplashActivity.MAIN_CONTAINER_WIDTH / (float) SplashActivity.MAIN_CONTAINER_HEIGHT;
        // Multiplying by 1.7777778 (16/9) makes a 9:16 container leave the size unchanged. For
        // example, 1080x1920 gives 0.5625 × 1.7778 = 1.0, while 1080x2340 gives about 0.4615 ×
        // 1.7778 ≈ 0.82, shrinking a 40 px text to about 33 px. The factor applies to the current
        // size, and setTexts is called once from onCreate.
        float px = calculatedRatio * 1.7777778f * txt_explanation.getTextSize();
        // getTextSize returns pixels, so the result is set back in COMPLEX_UNIT_PX to keep the
        // units consistent.
        txt_explanation.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        // Only indexes 0 and 1 get the long explanation, which names the serving ad network by the
        // value of getAvailableService. The other listed indexes get a one-line question. Any
        // index not listed, such as 4, 7 or 8, uses the English short default.
        switch (settingsInfo.getSelectedLanguageIndex()) {
            case 0: {
                if (permissionsInfo.getAvailableService() == DistributeType.HUAWEI_SERVICES) {
                    textExp = "We respect all your suggestions and started to try this feature because of lots of user suggestions.\n\n " +
                            "In order not to be disturbed by full-page advertisements for your long-term usages (such as Quran reading, listening; khutbah reading, tasbeeh and dhikrs, reading Asmaul Husna etc.), you can just watch the ad in this page and earn no-ads usage for half an hour. All you need to do is watching the ad completely and then your earning will start automatically.\n\n " +
                            "If 'Huawei' can not find a random advertisement around your location, this feature won't be usable by you, sorry. \n\n Have a nice day ...\n\n⏱ USE HALF AN HOUR WITHOUT ADS";
                } else {
                    textExp = "We respect all your suggestions and started to try this feature because of lots of user suggestions.\n\n " +
                            "In order not to be disturbed by full-page advertisements for your long-term usages (such as Quran reading, listening; khutbah reading, tasbeeh and dhikrs, reading Asmaul Husna etc.), you can just watch the ad in this page and earn no-ads usage for half an hour. All you need to do is watching the ad completely and then your earning will start automatically.\n\n " +
                            "If 'Google' can not find a random advertisement around your location, this feature won't be usable by you, sorry. \n\n Have a nice day ...\n\n⏱ USE HALF AN HOUR WITHOUT ADS";
                }

                watchText = "🎥 WATCH!";
                break;
            }
            case 1: {
                watchText = "🎥 İZLE!";

                if (permissionsInfo.getAvailableService() == DistributeType.HUAWEI_SERVICES) {
                    textExp = "Sizlerden gelen önerileri değerlendirip denemeye aldık.\n\n" +
                            "Uzun süreli kullanımlarınızın (Kur'ân okuma, dinleme; hutbe okuma, tespih çekme, Esmaül Hüsna okuma vb.) tam sayfa reklamlarla bölünmemesi için yarım saatlik reklamsız kullanım hakkı elde edebilirsiniz bu sayfamızdan.\n\n" +
                            "Tek yapmanız gereken reklamın tamamını izlemek. Reklamın bitmesiyle beraber yarım saatlik reklamsız kullanım hakkı tanımlanacaktır. " +
                            "(Bulunduğunuz bölgede (Huawei) rastgele bir reklam sağlayıcı bulamazsa eğer, ne yazık ki bu özellik sizin için sağlanamayacaktır.\n\n" +
                            "*Reklamlar özellikle bir yerle anlaşılıp verilmiyor uyg.larda. Huawei sizin arama geçmişinize, kullandığınız uyg.lara bakarak ilgilenebileceğinizi düşündüğü reklamları otomatik yönlendirir. Bunu yaparken facebook, instagram kullanıyorsanız sosyal ağlar; para piyasalarıyla ilgileniyorsanız banka reklamları çıkarabilir. Uygunsuz reklamları engellemek için elimizden geleni yapıyoruz ama milyonlarca kullanıcımıza gelen reklamların tamamını kontrol edebilmek mümkün olmuyor. Kontrolümüz dışında sizi rahatsız eden bir reklam gelirse, lütfen ekran görüntüsünü bize mail ile ulaştırın. Hemen ilgilenmeye çalışırız.\n\n⏱ YARIM SAAT REKLAMSIZ KULLANIM HAKKI";
                } else {
                    textExp = "Sizlerden gelen önerileri değerlendirip denemeye aldık.\n\n" +
                            "Uzun süreli kullanımlarınızın (Kur'ân okuma, dinleme; hutbe okuma, tespih çekme, Esmaül Hüsna okuma vb.) tam sayfa reklamlarla bölünmemesi için yarım saatlik reklamsız kullanım hakkı elde edebilirsiniz bu sayfamızdan.\n\n" +
                            "Tek yapmanız gereken reklamın tamamını izlemek. Reklamın bitmesiyle beraber yarım saatlik reklamsız kullanım hakkı tanımlanacaktır. " +
                            "(Bulunduğunuz bölgede (Google) rastgele bir reklam sağlayıcı bulamazsa eğer, ne yazık ki bu özellik sizin için sağlanamayacaktır.\n\n" +
                            "*Reklamlar özellikle bir yerle anlaşılıp verilmiyor uyg.larda. Google sizin arama geçmişinize, kullandığınız uyg.lara bakarak ilgilenebileceğinizi düşündüğü reklamları otomatik yönlendirir. Bunu yaparken facebook, instagram kullanıyorsanız sosyal ağlar; para piyasalarıyla ilgileniyorsanız banka reklamları çıkarabilir. Uygunsuz reklamları engellemek için elimizden geleni yapıyoruz ama milyonlarca kullanıcımıza gelen reklamların tamamını kontrol edebilmek mümkün olmuyor. Kontrolümüz dışında sizi rahatsız eden bir reklam gelirse, lütfen ekran görüntüsünü bize mail ile ulaştırın. Hemen ilgilenmeye çalışırız.\n\n⏱ YARIM SAAT REKLAMSIZ KULLANIM HAKKI";
                }
                break;
            }
            case 2: {
                watchText = "🎥 REGARDE ÇA!";
                textExp = "⏱ 30 minutes d'utilisation sans publicité?";
                break;
            }
            case 3: {
                watchText = "🎥 BAXIN!";
                textExp = "⏱ 30 dəqiqə reklamsız istifadə?";
                break;
            }
            case 5: {
                watchText = "🎥 Смотри!";
                textExp = "⏱ 30 минут без рекламы?";
                break;
            }
            case 6: {
                watchText = "راقب! 🎥";
                textExp = "⏱ ٣٠ دقيقة من الاستخدام بدون إعلانات؟";
                break;
            }
            case 9: {
                //Dutch
                watchText = "🎥 KIJK DIT!";
                textExp = "⏱ 30 minuten advertentievrij gebruik?";
                break;
            }
            case 11: {
                watchText = "🎥 SCHAU!";
                textExp = "⏱ 30 Minuten werbefreie Nutzung?";
                break;
            }
            case 13: {
                watchText = "🎥 MENONTON INI!";
                textExp = "⏱ 30 menit penggunaan tanpa iklan?";
                break;
            }
            case 17: {
                watchText = "🎥 TENGOK INI!";
                textExp = "⏱ 30 minit penggunaan tanpa iklan?";
                break;
            }
            case 14: {
                watchText = "🎥 GUARDO QUESTO!";
                textExp = "⏱ 30 minuti di utilizzo senza pubblicità?";
                break;
            }
            case 20: {
                watchText = "🎥 ¡RELOJ!";
                textExp = "⏱ ¿30 minutos de uso sin publicidad?";
                break;
            }
            case 21: {
                watchText = "🎥 Kolla på detta!";
                textExp = "⏱ 30 minuter annonsfri användning?";
                break;
            }
            default: {
                textExp = "⏱ 30' NO ADVERTISEMENTS ?";
                watchText = "🎥 WATCH!";
            }
        }
        txt_explanation.setText(textExp);
        txt_watch.setText(watchText);
    }

    /**
     * GONE rather than INVISIBLE, so the bar takes no layout space once loading ends.
     */
    private void showProgressBar(boolean isVisible) {
        if (isVisible) {
            progress_bar.setVisibility(View.VISIBLE);
        } else {
            progress_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Every diagnostic message in this class goes to the error log level under the tag
     * IntersThread.
     */
    private void msg(String msg) {
        Log.e("IntersThread", msg);
    }

    private void createAdView() {
        // Exactly one banner provider is created, chosen by the isEnableAppLovin flag.
        if (permissionsInfo.isEnableAppLovin()) {
            createAppLovinAdView();
        } else {
            createGoogleAdView();
        }
    }

    private void createGoogleAdView() {
        IBannerAdListener adListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The button is offered only when remove-ads was neither purchased nor earned from
                // the quiz show. changeVisibilityOfRemoveAdsButton then applies its own check from
                // CommonFunctions on top.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };
        // The returned view is kept so destroyBannerAd can tear it down when ads are removed.
        bannerAdView = createBannerAdView(this, (LinearLayout) findViewById(R.id.rewad_lyt_advertisement), adListener);
    }

    private void createAppLovinAdView() {
        IBannerAdListener adListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The same eligibility rule as the Google banner listener, so the button behaves
                // identically whichever provider is used.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };
        appLovinBannerAdView = createAppLovinBannerAdView(this, (LinearLayout) findViewById(R.id.rewad_lyt_advertisement), adListener);
    }

    private void hideAds() {
        // The banner is destroyed before the button is hidden. The event is logged on every
        // activation, including when no banner was created.
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);
        createRemoveAdsPurchasedFirebaseEvent();
    }

    private void destroyBannerAd() {
        if (bannerAdView != null) {
            // Each banner is handled in its own try block, so an exception from the first one does
            // not stop the second check from running.
            try {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            } catch (Exception ex) {
            }
        }
        if (appLovinBannerAdView != null) {
            try {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            } catch (Exception ex) {
            }
        }
    }

    private void changeVisibilityOfRemoveAdsButton(boolean isEnable) {
        // Showing needs both the caller's request and checkRemoveAdsVisibilityStatus. Hiding is
        // unconditional and uses INVISIBLE, so the header layout keeps its space.
        if (isEnable) {
            if (commonFunctions.checkRemoveAdsVisibilityStatus()) {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        } else {
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    private void createRemoveAdsPurchasedFirebaseEvent() {
        // Every event method here skips logging when mFirebaseAnalytics is null. Otherwise each
        // sends its fixed ITEM_NAME under an event name of its own.
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_rewardedAdPage", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_rewardedAdPage", bundle);
        }
    }

    /**
     * Logged at the very start of onCreate, before any view or settings setup.
     */
    private void createRewardedAdPageOpenedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rewarded_ad_page_opened");
            mFirebaseAnalytics.logEvent("rewarded_ad_page_opened", bundle);
        }
    }

    /**
     * Logged on each real request, and not when loadRewardedAd only reveals an ad it already
     * holds.
     */
    private void createRewardedRequestedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rewarded_ad_requested");
            mFirebaseAnalytics.logEvent("rewarded_ad_requested", bundle);
        }
    }

    private void createRewardedLoadedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rewarded_ad_loaded");
            mFirebaseAnalytics.logEvent("rewarded_ad_loaded", bundle);
        }
    }

    /**
     * Logged on every tap of the text or the image, even when no ad is ready.
     */
    private void createWatchClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rewarded_ad_watch_clicked");
            mFirebaseAnalytics.logEvent("rewarded_ad_watch_clicked", bundle);
        }
    }

    /**
     * Logged only when the ad will actually be shown, after all three click checks have passed.
     */
    private void createRewardedShowRequestedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rewarded_ad_show_requested");
            mFirebaseAnalytics.logEvent("rewarded_ad_show_requested", bundle);
        }
    }

    /**
     * Logged from the reward callback, right after the reward time is saved.
     */
    private void createRewardedEarnedFirebaseEvent() {
        if(mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rewarded_ad_earned");
            mFirebaseAnalytics.logEvent("rewarded_ad_earned", bundle);
        }
    }

    private void prepareTalkBack() {
        String lblBack = "";
        String lblRemoveAds = "";
        String lblWatchAd = "";

        // Only indexes 0 and 1 set labels. For any other language, the three content descriptions
        // are set to empty strings.
        switch (settingsInfo.getSelectedLanguageIndex()) {
            case 0: {
                lblBack = "Back";
                lblRemoveAds = "Remove Ads";
                lblWatchAd = "Watch Rewarded Ad";
                break;
            }
            case 1: {
                lblBack = "Geri";
                lblRemoveAds = "Reklamları Kaldır";
                lblWatchAd = "Reklamı İzle";
                break;
            }
        }

        btn_back.setContentDescription(lblBack);
        btn_remove_ads.setContentDescription(lblRemoveAds);
        btn_img_watch.setContentDescription(lblWatchAd);
    }

}
