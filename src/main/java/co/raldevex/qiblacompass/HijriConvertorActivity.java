/*
 * Shows the Hijri equivalent of a Gregorian date chosen on a CalendarView or in a date-picker
 * dialog, converting with Time4J by either the Umm al-Qura variant or the West Islamic civil
 * algorithm. Every date source goes through printHijriDate, which also records the shown date in
 * shownYear, shownMonth and shownDay so that picking another method from the slide-down list can
 * reconvert the same day. The method list and the calendar take turns: opening the list fades the
 * calendar out while sliding the list down, closing reverses both, and methodListIsShown records
 * which state is current. onCreate also sets up a banner from one of two ad providers, a
 * remove-ads button, analytics events, accessibility labels and colours that depend on the chosen
 * background.
 */
package co.raldevex.qiblacompass;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.HijriDateHelper;
import co.raldevex.qiblacompass.tool.IBannerAdListener;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.time4j.PlainDate;
import net.time4j.calendar.HijriAlgorithm;
import net.time4j.calendar.HijriCalendar;

public class HijriConvertorActivity extends BaseActivity {

    private LinearLayout lyt_main_container;
    private LinearLayout lyt_method_container;
    private FrameLayout lyt_calendar_container;
    /**
     * Indexed by method: slot 0 belongs to the first method and slot 1 to the second, matching
     * txtMethodList and selectedMethodIndex.
     */
    private FrameLayout[] lytSelectedAreaList = new FrameLayout[2];
    private FrameLayout[] lytSelectedColorAreaList = new FrameLayout[2];
    private FrameLayout lyt_change_method;
    private CalendarView cal_calendar;
    private ImageView img_change_date;
    private ImageView img_bottom_background;
    private TextView txt_hijri_date;
    private TextView[] txtMethodList = new TextView[2];
    /**
     * In printHijriDate, 1 selects Umm al-Qura and any other value the civil algorithm; read from
     * HijriDateHelper at start and afterwards changed only through onMethodChanged.
     */
    private int selectedMethodIndex;
    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;
    private ActivityAnimator activityAnimator;
    private HijriDateHelper hijriDateHelper;
    private ImageButton btn_back;
    private ImageButton btn_remove_ads;
    /**
     * Measured once after layout in prepareMethodList; the list moves between a translation of
     * minus this height (hidden) and methodContainerYPosition (shown).
     */
    private float methodContainerHeight;
    private float methodContainerYPosition;
    private boolean methodListIsShown;
    private AlphaAnimation seekAnimation;
    private AlphaAnimation hideAnimation;
    /**
     * Last date passed to printHijriDate, with a 1-based month, kept so that a method change can
     * reconvert it.
     */
    private int shownYear;
    private int shownMonth;
    private int shownDay;
    /**
     * Stays blue until configureThemeChanges picks a theme by background; it is read only when the
     * date picker is opened.
     */
    private int dateDialogTheme = R.style.BlueDialogTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hijri_convertor);

        activityAnimator = new ActivityAnimator();
        activityAnimator.PullRightPushLeft(this);//Açılış animasyonu ekleniyor

        createHijriConvertorOpenedFirebaseEvent();

        lyt_main_container = findViewById(R.id.hijcon_lyt_main_container);
        lyt_method_container = findViewById(R.id.hijcon_lyt_method_container);
        lyt_calendar_container = findViewById(R.id.hijcon_lyt_calendar_container);
        lytSelectedAreaList[0] = findViewById(R.id.hijcon_lyt_method_selected_area_1);
        lytSelectedAreaList[1] = findViewById(R.id.hijcon_lyt_method_selected_area_2);
        lytSelectedColorAreaList[0] = findViewById(R.id.hijcon_lyt_method_selected_color_1);
        lytSelectedColorAreaList[1] = findViewById(R.id.hijcon_lyt_method_selected_color_2);
        lyt_change_method = findViewById(R.id.hijcon_lyt_change_method);
        cal_calendar = findViewById(R.id.hijcon_cal_calendar);
        img_change_date = findViewById(R.id.hijcon_img_change_date);
        img_bottom_background = findViewById(R.id.hijcon_img_bottom_background);
        txt_hijri_date = findViewById(R.id.hijcon_txt_hijri_date);
        txtMethodList[0] = findViewById(R.id.hijcon_txt_method_1);
        txtMethodList[1] = findViewById(R.id.hijcon_txt_method_2);
        btn_back = findViewById(R.id.hijcon_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Geri tuşuna basıldı.
                onBackPressed();
            }
        });
        btn_remove_ads = findViewById(R.id.hijcon_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Reklamları devre dışı bırak butonuna basıldı.
                createRemoveAdsClickedFirebaseEvent();
                // The click is logged before the subscription page opens.
                openSubscriptionPage(HijriConvertorActivity.this);
            }
        });

        txt_hijri_date.setTypeface(copperplateFont);

        // The helper supplies both the stored method index and the method names, so it has to be
        // obtained before selectedMethodIndex is read and before prepareMethodList runs.
        hijriDateHelper = HijriDateHelper.getInstance(this);

        selectedMethodIndex = hijriDateHelper.getSelectedMethodIndex();

        /** Takvimi görünür hale getirme animasyonu ayarları */
        seekAnimation = new AlphaAnimation(0.0f, 1.0f);
        seekAnimation.setDuration(1000);
        seekAnimation.setFillAfter(true);
        seekAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //Animasyon başlatılıyor. Önce takvim görünür hale getiriliyor.
                cal_calendar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Animasyon bittiğinde tarih değiştirme ikonu görünür hale getiriliyor.
                img_change_date.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //Takvimi gizleme animasyonu
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(1000);
        // Without setFillAfter the calendar container would return to full opacity as soon as the
        // fade ends, instead of staying transparent until seekAnimation runs.
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Animasyon bittikten sonra tarih değiştirme ikonu ve takvim gizleniyor
                img_change_date.setVisibility(View.INVISIBLE);
                // GONE also takes the calendar out of the layout, unlike the icon, which is
                // INVISIBLE and keeps its place; seekAnimation makes the calendar VISIBLE again
                // when it starts.
                cal_calendar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        createAdView();
        commonFunctions.changeBackgroundImage(lyt_main_container);
        // Has to follow the findViewById calls for btn_back and btn_remove_ads, because it sets
        // their labels.
        prepareTalkBack();

        int languageIndex = settingsInfo.getSelectedLanguageIndex();
        // Any other language index keeps the CalendarView's default first day of the week.
        if (languageIndex == 1 || languageIndex == 3) {
            //Bu dillerde takvimin ilk günü pazartesi
            cal_calendar.setFirstDayOfWeek(Calendar.MONDAY);
        }

        //İlk açılışta hicri takvim tarihi getirme
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so January arrives as 0 and is passed on as 1, the form
        // PlainDate.of expects; this call shows today's conversion before the user picks any date.
        printHijriDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        //Takvimde tarih seçildiğinde hicri tarih dönüşümü yapılıyor
        cal_calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int day) {
                //Android ayları 0'dan başlatır, PlainDate ise 1'den başlar; bu yüzden bir ekleniyor
                printHijriDate(year, month + 1, day);
            }
        });

        img_change_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at today's date, not at the date currently shown.
                final Calendar calendar = Calendar.getInstance();
                int y = calendar.get(Calendar.YEAR);
                int m = calendar.get(Calendar.MONTH);
                int d = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(HijriConvertorActivity.this, dateDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        Calendar now = Calendar.getInstance();
                        now.set(Calendar.YEAR, y);
                        now.set(Calendar.MONTH, m);
                        now.set(Calendar.DAY_OF_MONTH, d);
                        // Moves the CalendarView to the picked date so both controls agree; the
                        // conversion is then requested explicitly below.
                        cal_calendar.setDate(now.getTimeInMillis());

                        //Android ayları 0'dan başlatır, PlainDate ise 1'den başlar; bu yüzden bir ekleniyor
                        printHijriDate(y, m + 1, d);
                    }
                }, y, m, d);
                datePickerDialog.show();
            }
        });

        lyt_change_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap target toggles the list; methodListIsShown decides which way to animate.
                if (methodListIsShown) {
                    closeMethodList();
                } else {
                    openMethodList();
                }
            }
        });

        // Relies on hijriDateHelper and selectedMethodIndex, both set above.
        prepareMethodList();

        // Sets dateDialogTheme, which the date-picker click handler reads each time it builds the
        // dialog.
        configureThemeChanges();//Seçilen temaya göre takvim renkleri ve ikonları ayarlanıyor
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has begun finishing the activity, so the animator sets
        // the closing transition.
        activityAnimator.PullLeftPushRight(HijriConvertorActivity.this); //Ekran kapanırken geri kayarak kapanır
    }

    @Override
    public void onRemoveAdsActivated() {
        // Hook for when ad removal becomes active: tears down whichever banner exists, hides the
        // remove-ads button and logs the purchase event.
        hideAds();
    }

    /**
     * Miladi tarih girilir ve bu tarihe göre hicri tarih gösterilir.
     */
    private void printHijriDate(int year, int month, int day) {
        try {
            // The date is stored before converting, so even a date that fails to convert is tried
            // again when the method changes.
            shownYear = year;
            shownMonth = month;
            shownDay = day;

            // PlainDate.of throws for impossible values such as month 13 or 31 April, which lands
            // in the catch below.
            PlainDate plainDate = PlainDate.of(year, month, day);
            HijriCalendar hc;
            // Index 0 and any value other than 1 take the civil branch.
            if (selectedMethodIndex == 1) {
                //Umm Al-Qura
                hc = plainDate.transform(HijriCalendar.class, HijriCalendar.VARIANT_UMALQURA);
            } else {
                //Tabular (Sivil)
                hc = plainDate.transform(HijriCalendar.class, HijriAlgorithm.WEST_ISLAMIC_CIVIL);
            }

            // Built as the day, a space, the month name in the selected language's locale, a
            // comma, a space and the Hijri year; Locale.forLanguageTag throws NullPointerException
            // for a null tag, so a null tag ends in the catch before the checks below.
            String hijriDateString = "" + hc.getDayOfMonth() + " " + hc.getMonth().getDisplayName(Locale.forLanguageTag(settingsInfo.getSelectedLanguageTag())) + ", " + hc.getYear();

            //Arapça veya Farsça seçiliyse metin o dile göre dönüştürülüyor
            String langTag = settingsInfo.getSelectedLanguageTag();
            Log.e("LangTag", "T:" + langTag);
            // Only the exact tags "ar" and "fa" are rewritten; a regional tag such as "ar-SA"
            // keeps the plain string.
            if (langTag != null && "ar".equals(langTag)) {//Arapça
                hijriDateString = commonFunctions.getArabianText(hijriDateString);
            } else if (langTag != null && "fa".equals(langTag)) {//Farsça
                hijriDateString = commonFunctions.getPersianText(hijriDateString);
            }

            txt_hijri_date.setText(hijriDateString);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in the date, the conversion or the locale replaces the text with this
            // fixed placeholder, so no earlier result stays on screen.
            txt_hijri_date.setText("-- --- ----");
        }
    }

    /**
     * Hicri metot listesini hazırla
     */
    private void prepareMethodList() {
        List<String> methodNameList = hijriDateHelper.getMethodNameList();//İsim listesi çekiliyor
        // With fewer than two names the labels keep their layout text, but the highlight and the
        // click handlers are still set up.
        if (methodNameList.size() >= 2) {
            txtMethodList[0].setText(methodNameList.get(0));
            txtMethodList[1].setText(methodNameList.get(1));
        }

        highlightSelectedMethod(selectedMethodIndex);//Aktif metodu vurgula

        txtMethodList[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMethodChanged(0);
            }
        });

        txtMethodList[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMethodChanged(1);
            }
        });

        //Yerleşim tamamlandıktan sonra metot listesi yukarı, görünmeyen konuma taşınıyor
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the sleep is interrupted the list is neither moved nor made visible.
                try {
                    // The 200 ms pause on a worker thread gives the first layout pass time to run,
                    // since before it getHeight and getY report 0; the view changes are then
                    // posted to the UI thread, the only thread allowed to touch views.
                    Thread.sleep(200);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            methodContainerHeight = lyt_method_container.getHeight();
                            methodContainerYPosition = lyt_method_container.getY();
                            // Shifts the list up by its own height, so a 300 px tall list at Y 0
                            // moves to Y -300, just out of its slot; it is made visible only after
                            // this shift.
                            lyt_method_container.setY(methodContainerYPosition + (methodContainerHeight * -1f));
                            lyt_method_container.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (InterruptedException e) {
                    //Önemli değil
                }
            }
        }).start();
    }

    /**
     * Seçilen metot vurgulanıyor
     */
    private void highlightSelectedMethod(int index) {
        // Any index other than 0 or 1 hides both highlight areas.
        if (index == 0) {
            lytSelectedAreaList[0].setVisibility(View.VISIBLE);
            lytSelectedAreaList[1].setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            lytSelectedAreaList[0].setVisibility(View.INVISIBLE);
            lytSelectedAreaList[1].setVisibility(View.VISIBLE);
        } else {
            lytSelectedAreaList[0].setVisibility(View.INVISIBLE);
            lytSelectedAreaList[1].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Metot değiştiğinde tetiklenir
     */
    private void onMethodChanged(int newIndex) {
        // Tapping the method that is already selected changes nothing and skips the reconversion.
        if (newIndex != selectedMethodIndex) {
            selectedMethodIndex = newIndex;
            highlightSelectedMethod(selectedMethodIndex);
            printHijriDate(shownYear, shownMonth, shownDay);
        }
    }

    private void openMethodList() {
        methodListIsShown = true;

        // The calendar fades out over 1000 ms while the list slides down over 1600 ms; the fade's
        // end listener then removes the calendar and hides the date icon.
        lyt_calendar_container.startAnimation(hideAnimation);
        // Animates translationY to the Y read before the list was hidden, bringing it down from
        // its hidden offset.
        lyt_method_container.animate().translationY(methodContainerYPosition).setDuration(1600);
    }

    private void closeMethodList() {
        methodListIsShown = false;

        // Reverses openMethodList: the calendar fades back in and the list returns to a
        // translation of minus its height, the same offset set in prepareMethodList.
        lyt_calendar_container.startAnimation(seekAnimation);
        lyt_method_container.animate().translationY(methodContainerHeight * -1f).setDuration(1600);
    }

    /**
     * Seçilen arkaplana göre takvim ekranının renklerini ve ikonlarını ayarlıyor
     */
    private void configureThemeChanges() {
        // Backgrounds 4 and 1 get their own colours plus transparency on the bottom image, 2 gets
        // a fixed green highlight without an alpha change, and any other value falls to the blue
        // defaults.
        int backgroundIndex = settingsInfo.getSelectedBackgroundImage();
        Resources res = getResources();

        switch (backgroundIndex) {
            case 4:
                dateDialogTheme = R.style.GreenDialogTheme;
                img_change_date.setImageResource(R.drawable.gotodate_calendar_yellow);//Tarih değiştirme ikonu değişiyor
                lytSelectedColorAreaList[0].setBackgroundColor(res.getColor(R.color.app_green));
                lytSelectedColorAreaList[1].setBackgroundColor(res.getColor(R.color.app_green));
                img_bottom_background.setImageResource(R.drawable.mosques_grad_green);//Yeşil arkaplan
                //Saydamlık uygulanıyor
                img_bottom_background.setAlpha(0.65f);
                break;
            case 1:
                dateDialogTheme = R.style.GspaceDialogTheme;
                img_change_date.setImageResource(R.drawable.gotodate_calendar_blue);
                lytSelectedColorAreaList[0].setBackgroundColor(res.getColor(R.color.app_blue));
                lytSelectedColorAreaList[1].setBackgroundColor(res.getColor(R.color.app_blue));
                img_bottom_background.setImageResource(R.drawable.mosques_grad);
                img_bottom_background.setAlpha(0.35f);//Saydamlık uygulanıyor
                break;
            case 2://Plain green
                dateDialogTheme = R.style.GreenDialogTheme;
                img_change_date.setImageResource(R.drawable.gotodate_calendar_green);//Tarih değiştirme ikonu değişiyor
                int nc = Color.parseColor("#00FF00");
                lytSelectedColorAreaList[0].setBackgroundColor(nc);
                lytSelectedColorAreaList[1].setBackgroundColor(nc);
                img_bottom_background.setImageResource(R.drawable.mosques_grad_green);
                break;
            default:
                dateDialogTheme = R.style.BlueDialogTheme;
                img_change_date.setImageResource(R.drawable.gotodate_calendar_gspace);//Tarih değiştirme ikonu değişiyor
                lytSelectedColorAreaList[0].setBackgroundColor(res.getColor(R.color.app_blue));
                lytSelectedColorAreaList[1].setBackgroundColor(res.getColor(R.color.app_blue));
                img_bottom_background.setImageResource(R.drawable.mosques_grad);
        }
    }

    /**
     * Bannerlardan kullanıcı ayarlarına göre uygun olan reklam formatını oluştur.
     */
    private void createAdView() {
        // Only one provider's banner is requested, so at most one of bannerAdView and
        // appLovinBannerAdView is set; destroyBannerAd checks both.
        if (permissionsInfo.isEnableAppLovin()) {
            createAppLovinAdView();
        } else {
            createGoogleAdView();
        }
    }

    /**
     * Google AdView Oluştur
     */
    private void createGoogleAdView() {
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The remove-ads button is offered only after an ad has loaded and only while ads
                // were neither bought nor earned; changeVisibilityOfRemoveAdsButton adds one more
                // check.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        LinearLayout lyt_banner_container = findViewById(R.id.hijcon_lyt_advertisement);
        bannerAdView = createBannerAdView(this, lyt_banner_container, bannerAdListener);
    }

    /**
     * AppLovin AdView Oluştur
     */
    private void createAppLovinAdView() {
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // Same condition as in the Google banner listener.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        LinearLayout lyt_banner_container = findViewById(R.id.hijcon_lyt_advertisement);
        appLovinBannerAdView = createAppLovinBannerAdView(this, lyt_banner_container, bannerAdListener);
    }

    /**
     * Reklamları sayfadan kaldır.
     */
    private void hideAds() {
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);

        createRemoveAdsPurchasedFirebaseEvent();
    }

    /**
     * Banner reklamını yok et ve gizle
     */
    private void destroyBannerAd() {
        // Each banner is null unless its provider was chosen; an exception from destroy is
        // swallowed, so the other banner is still handled.
        if (bannerAdView != null) {
            try {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            } catch (Exception e) {
                //Önemli değil
            }
        }

        if (appLovinBannerAdView != null) {
            try {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            } catch (Exception e) {
                //Önemli değil
            }
        }
    }

    /**
     * Reklamları devre dışı bırak butonunu görünebilir yada gizli hale getir.
     */
    private void changeVisibilityOfRemoveAdsButton(boolean canShow) {
        if (canShow) {
            // Showing also depends on commonFunctions.checkRemoveAdsVisibilityStatus, while hiding
            // is unconditional; INVISIBLE keeps the button's space in the layout.
            if (commonFunctions.checkRemoveAdsVisibilityStatus()) {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        } else {
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Firebase: Reklamsız özelliğine giriş yapıldı
     */
    private void createRemoveAdsPurchasedFirebaseEvent() {
        // Each analytics helper skips logging when mFirebaseAnalytics is null and otherwise sends
        // one event with an ITEM_NAME parameter.
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_hijri_convertor", params);
        }
    }

    /**
     * Firebase: Reklamsız özelliğine giriş butonuna basıldı
     */
    private void createRemoveAdsClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_hijri_convertor", params);
        }
    }

    /**
     * Firebase: Hicri takvim açıldı
     */
    private void createHijriConvertorOpenedFirebaseEvent() {
        // Logged once per onCreate, before any view is looked up.
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "hijri_convertor_opened");
            mFirebaseAnalytics.logEvent("hijri_convertor_opened", params);
        }
    }

    /**
     * Talkback için etiket belirleme
     */
    private void prepareTalkBack() {
        String backDescription = "";
        String removeAdsDescription = "";

        // Only indexes 0 and 1 get labels; any other index leaves both descriptions as empty
        // strings.
        int languageIndex = settingsInfo.getSelectedLanguageIndex();
        switch (languageIndex) {
            case 0: //İngilizce
                backDescription = "Back";
                removeAdsDescription = "Remove Ads";
                break;
            case 1: //Türkçe
                backDescription = "Geri";
                removeAdsDescription = "Reklamları Kaldır";
                break;
        }

        btn_back.setContentDescription(backDescription);
        btn_remove_ads.setContentDescription(removeAdsDescription);
    }

}
