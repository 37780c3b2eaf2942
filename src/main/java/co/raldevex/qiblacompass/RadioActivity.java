/*
 * Shows a list of Turkish Quran translation audio sources and streams a daily-chosen part of the
 * selected one from archive.org. Tapping a row sends its position through startRadio to
 * listenTranslationRadio. That method builds a stream address from a juz number derived from the
 * date captured in onCreate and the current clock time. It then plays the address through the
 * single mediaPlayer field, which is released whenever it is replaced and again in onDestroy. The
 * screen also loads one banner ad, from AppLovin or Google depending on a permission flag, shows a
 * remove-ads button once the ad loads, and logs Firebase Analytics events for remove-ads actions.
 */
package co.raldevex.qiblacompass;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.RadioListAdapter;
import co.raldevex.qiblacompass.model.RadioInfo;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.IBannerAdListener;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RadioActivity extends BaseActivity {

    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;
    private ImageButton btn_back, btn_remove_ads;
    private RecyclerView recyclerView_radio;
    private RadioListAdapter radioListAdapter;
    private FrameLayout lyt_main_container;
    private ActivityAnimator activityAnimator;

    /**
     * Date parts are captured once in onCreate; Calendar.MONTH is zero-based, so currentMonth runs
     * from 0 to 11.
     */
    private int currentYear, currentMonth, currentDay;
    /**
     * Modulus that maps the date and time key onto the 30 juz; the result is shifted to the range
     * 1 to 30 before use.
     */
    private final int JUZ_HASH_CONST = 30;

    /**
     * Modulus for surah numbers; after the plus-one shift the results run from 1 to 114.
     */
    private final int SURAH_HASH_CONST = 114;
    private final int GORANDOM_HASH_CONST = 1425;
    /**
     * Filled once in createRadioList, one row per entry of translationNameArr, in the same order.
     */
    private List<RadioInfo> radioList = new ArrayList<>();
    /**
     * The order here must match the first four RadioTranslationEnum constants, because a row's
     * index is later used as an enum ordinal.
     */
    private final String[] translationNameArr = {"Elmalılı Hamdi Yazır", "Diyanet Vakfı", "Suat Yıldırım", "Hamdi Döndüren"};
    /**
     * At most one player exists at a time; it is null until the first row is tapped.
     */
    private MediaPlayer mediaPlayer;

    String surahNameArrInRevelationOrder[] = { "fatiha", "bakara", "aliimran", "nisa", "maide", "enam", "araf",
            "enfal","tevbe", "yunus", "hud", "yusuf","rad", "ibrahim", "hicr", "nahl", "isra",
            "kehf", "meryem", "taha","enbiya", "hac", "muminun", "nur","furkan", "suara", "neml", "kasas", "ankebut",
            "rum", "lokman","secde", "ahzab", "sebe", "fatir", "yasin","saffat", "sad", "zumer", "mumin", "fussilet",
            "sura", "zuhruf","duhan", "casiye", "ahkaf", "muhammed","fetih", "hucurat", "kaf", "zariyat", "tur",
            "necm", "kamer","rahman", "vakia", "hadid", "mucadele","hasr", "mumtehine", "saff", "cuma", "munafikun",
            "tegabun", "talak","tahrim", "mulk", "kalem", "hakka","mearic", "nuh", "cin", "muzzemmil", "muddesir",
            "kiyame", "insan","murselat", "nebe", "naziat", "abese","tekvir", "infitar", "mutaffifin", "insikak", "buruc",
            "tarik", "ala","gasiye", "fecr", "beled", "sems","leyl", "duha", "insirah", "tin", "alak",
            "kadr", "beyyine","zilzal", "adiyat", "karia", "tekasur","asr", "humeze", "fil", "kureys", "maun",
            "kevser", "kafirun","nasr", "tebbet", "ihlas", "felak", "nas"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);

        // The enter transition is applied right after setContentView, and the matching reverse
        // transition runs in onBackPressed.
        activityAnimator = new ActivityAnimator();
        activityAnimator.PullRightPushLeft(this);

        lyt_main_container = (FrameLayout)findViewById(R.id.radio_lyt_main_container);

        btn_back = (ImageButton) findViewById(R.id.radio_btn_back);
        btn_back.setOnClickListener(view -> onBackPressed());

        btn_remove_ads = (ImageButton)findViewById(R.id.radio_btn_remove_ads);
        btn_remove_ads.setOnClickListener(view -> {
            createRemoveAdsClickedFirebaseEvent();
            openSubscriptionPage(RadioActivity.this);
        });

        // RecyclerView initialize
        recyclerView_radio = (RecyclerView) findViewById(R.id.radio_recyclerView);
        recyclerView_radio.setHasFixedSize(true); //Boyutları sabitle

        // RecyclerView Scroll degisimi  yavas olsun
        LinearLayoutManager layoutManager =new LinearLayoutManager(this){
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView,
                                               RecyclerView.State state, final int position) {
                LinearSmoothScroller smoothScroller =
                        new LinearSmoothScroller(getApplicationContext()) {
                            private static final float SPEED = 35f;

                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
                            {
                                // The result is milliseconds per pixel, so larger values scroll
                                // more slowly; at 420 dpi this gives 35 / 420 ≈ 0.083 ms per
                                // pixel, or about 83 ms for 1000 pixels.
                                return SPEED / displayMetrics.densityDpi;
                            }

                        };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView_radio.setLayoutManager(layoutManager);

        // Istenilen gun hesabi icin yil/ay/gun belirle -Ayni gunlerde ayni kuran yeri okunsun-
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        configureThemeChanges();
        createAdView();

        prepareTalkBack();

        // This must run after the RecyclerView and its layout manager are set up, because it
        // attaches the adapter.
        createRadioList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background is re-applied on every resume, so a background changed on another screen
        // shows up when the user returns.
        commonFunctions.changeBackgroundImage(lyt_main_container);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is requested after super.onBackPressed so it overrides the default
        // transition of the finishing activity.
        activityAnimator.PullLeftPushRight(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the native player resources, which also stops any stream still playing.
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    @Override
    public void onRemoveAdsActivated() {
        hideAds();
    }

    private void createRadioList() {
        View.OnClickListener onRowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row views are expected to carry their list position as an Integer tag; a click
                // on a view without a tag is ignored.
                if(view.getTag() != null)
                {
                    Log.e("RadioList","row clicked..");
                    // The cast unboxes the tag, so a tag that is not an Integer would throw here.
                    int listPosition = (int) view.getTag();
                    startRadio(listPosition);
                }
            }
        };

        for (int i = 0; i < translationNameArr.length; i++)
            radioList.add(new RadioInfo(i, translationNameArr[i]));
        radioListAdapter = new RadioListAdapter(RadioActivity.this, radioList, onRowClickListener);
        recyclerView_radio.setAdapter(radioListAdapter);
    }

    private void startRadio(int listPosition) {
        updateRadioNeedlePosition(listPosition);
        // values() is indexed by the row's type, so a type of 0 to 3 selects the matching
        // translation constant.
        listenTranslationRadio(RadioTranslationEnum.values()[radioList.get(listPosition).getType()]);
    }

    private void updateRadioNeedlePosition(int listPosition) {
    }

    private void listenTranslationRadio(RadioTranslationEnum radioTranslationEnum) {

        String dailyStreamingUrl ="";
        switch (radioTranslationEnum)
        {
            case ELMALILI_HAMDI:
                // The sources differ only in base path and file suffix; each inserts the two-digit
                // juz number, for example juz 5 becomes "05".
                dailyStreamingUrl = "https://archive.org/download/elmali_hamdi_yazir_meali/" + getRandomIndexTextAs2Characters(getRandomSurahIndexForTurkishMeal(true))
                        + ".CUZ.mp3";
                break;
            case DIYANET_VAKFI:
                dailyStreamingUrl = "https://archive.org/download/Diyanet_vakfi_meali/" + getRandomIndexTextAs2Characters(getRandomSurahIndexForTurkishMeal(true)) + ".mp3";
                break;
            case SUAT_YILDIRIM:
                dailyStreamingUrl = "https://archive.org/download/turkce_kuran_suat_yildirim_meali/" + getRandomIndexTextAs2Characters(getRandomSurahIndexForTurkishMeal(true)) + "cuz.mp3";
                break;
            case HAMDI_DONDUREN:
                dailyStreamingUrl = "https://archive.org/download/prof_hamdi_donduren_kuran_meali/" + getRandomIndexTextAs2Characters(getRandomSurahIndexForTurkishMeal(true)) + ".CUZ.mp3";
                break;
            case REVELATION_ORDER:
                getRandomSurahIndexForTurkishMeal(false);
                break;
        }

        // The previous player is released before a new one is created, so tapping another row
        // stops the old stream.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(dailyStreamingUrl);
            // prepareAsync does the network preparation off the main thread, and playback begins
            // only once the prepared callback fires.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Errors from setting the source are only logged; the new player is kept but never
            // started.
            Log.e("Radio", "Stream:" + e.getMessage());
        }

    }

    private int getRandomSurahIndexForTurkishMeal(boolean isRandomJuz)
    {
        int randomIndex = 0;
        int timeVal = getCurrentTimeValue();
        // The date term stays fixed for the screen's lifetime, while timeVal*24 changes the key as
        // the clock passes each half-hour mark. For example, a key of 202534 gives 202534 % 30 =
        // 4, which becomes juz 5.
        int hashkey = currentYear*100 + currentMonth*10 + currentDay + timeVal*24;  // Saat degisiminde yeni bir tane gelsin diye timeVal ekliyoruz

        if(isRandomJuz)
        {
            randomIndex = hashkey % JUZ_HASH_CONST;  //30'u gec
        }
        else
        {
            randomIndex = hashkey % SURAH_HASH_CONST;  //114'u gec
        }
        // This shift moves the 0-based remainder onto 1-based numbering.
        randomIndex += 1; //Indeksler 1 den basliyor bu yuzden 1 ekle(1. Surah -> Fatiha vb..)

        return randomIndex;
    }
    private String getRandomIndexTextAs2Characters(int surahIndex)
    {
        //Download url de 01,02...14 gibi 2 haneli yazilmis
        String randomIndexTxt = "";
        // Only values from 1 to 9 get a leading zero; 12 stays "12", and any value of 100 or more
        // stays three digits.
        if(surahIndex < 10)
            randomIndexTxt = "0" + surahIndex;
        else
            randomIndexTxt = surahIndex + "";

        return randomIndexTxt;
    }
    private int getRandomQuranIndex() {
        int randomIndex = 0;
        int timeVal = getCurrentTimeValue();
        int hashkey = currentYear*100 + currentMonth*10 + currentDay + timeVal*24;  // Saat degisiminde yeni bir tane gelsin diye timeVal ekliyoruz

        randomIndex = hashkey % GORANDOM_HASH_CONST;  //1425'i gec

        return randomIndex;
    }
    private int getCurrentTimeValue() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour clock value from 0 to 11, so morning and afternoon hours
        // produce the same value.
        int timeVal = calendar.get(Calendar.HOUR);  // gunluk 24 saat icin 12 saatlik gaye(kadran) icin 12 saat

        int timeOverHalfHour = 0;
        int minute = calendar.get(Calendar.MINUTE);
        // Adding one from minute 30 onward makes the result range from 0 to 12; for example, 3:45
        // gives 3 + 1 = 4.
        if(minute>=30)
            timeOverHalfHour = 1;

        return timeVal+timeOverHalfHour;
    }

    private void configureThemeChanges() {
        int selectedThemeId = settingsInfo.getSelectedBackgroundImage();


    }

    private void createAdView() {
        // Only one banner is created, which means only one of bannerAdView and
        // appLovinBannerAdView ends up non-null.
        if(permissionsInfo.isEnableAppLovin())
        {
            createAppLovinAdView();
        }
        else
        {
            createGoogleAdView();
        }
    }

    private void createGoogleAdView() {
        IBannerAdListener iBannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The button is offered only when ad removal has been neither bought nor earned,
                // and commonFunctions also has to allow it.
                if(!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow())
                    changeVisibilityOfRemoveAdsButton(true);
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

                // The banner is placed into the advertisement container from the layout, and the
                // listener decides when the remove-ads button appears.
                bannerAdView = createBannerAdView(RadioActivity.this, findViewById(R.id.radio_lyt_advertisement), iBannerAdListener);
    }

    private void createAppLovinAdView() {
        IBannerAdListener iBannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow())
                    changeVisibilityOfRemoveAdsButton(true);
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        // This mirrors createGoogleAdView, but keeps the result in the AppLovin field so that
        // destroyBannerAd can release it.
        appLovinBannerAdView = createAppLovinBannerAdView(RadioActivity.this, findViewById(R.id.radio_lyt_advertisement), iBannerAdListener);
    }

    private void hideAds() {
        destroyBannerAd();
        // The purchase event is logged under a radio-specific event name, so this screen can be
        // told apart in analytics.
        createRemoveAdsPurchasedFirebaseEvent();
    }
    private void destroyBannerAd()
    {
        if(bannerAdView != null)
        {
            try
            {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            }catch (Exception ex){}
        }

        if(appLovinBannerAdView != null)
        {
            try
            {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            }catch (Exception ex){}
        }
    }

    private void changeVisibilityOfRemoveAdsButton(boolean visibilityStatus)
    {
        if(visibilityStatus)
        {
            // Showing the button needs an extra check from commonFunctions, while hiding it needs
            // none.
            if(commonFunctions.checkRemoveAdsVisibilityStatus())
                btn_remove_ads.setVisibility(View.VISIBLE);

        }
        else
        {
            // INVISIBLE keeps the button's layout space, so the toolbar does not shift.
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    private void createRemoveAdsPurchasedFirebaseEvent() {
        if(mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_radio", params);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if(mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_radio", params);
        }
    }

    private void createRadioOpenedFirebaseEvent() {
        if(mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "radio_opened");
            mFirebaseAnalytics.logEvent("radio_opened", params);
        }
    }

    private void prepareTalkBack() {
        String backButtonContentDescription ="";
        String removeAdsButtonContentDescription ="";

        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        // Index 0 is English and 1 is Turkish; any other language leaves both descriptions empty.
        if(selectedLanguageIndex == 0) //EN
        {
            backButtonContentDescription = "Back";
            removeAdsButtonContentDescription = "Remove Ads";
        }
        else if(selectedLanguageIndex == 1) //TR
        {
            backButtonContentDescription = "Geri";
            removeAdsButtonContentDescription = "Reklamları Kaldır";
        }
        else
        {
            backButtonContentDescription = "";
            removeAdsButtonContentDescription = "";
        }

        btn_back.setContentDescription(backButtonContentDescription);
        btn_remove_ads.setContentDescription(removeAdsButtonContentDescription);
    }

    /**
     * Ordinals 0 to 3 line up with the rows built in createRadioList, and only those four are
     * reachable from a row tap.
     */
    private enum RadioTranslationEnum
    {
        ELMALILI_HAMDI,
        DIYANET_VAKFI,
        SUAT_YILDIRIM,
        HAMDI_DONDUREN,
        REVELATION_ORDER,
        MAX_COUNT
    }
}
