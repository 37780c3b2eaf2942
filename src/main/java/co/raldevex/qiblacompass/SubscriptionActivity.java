/*
 * Shows a subscription screen with three purchase cards for six months, one year and lifetime.
 * Each card is backed by a MarketProduct taken from the shared BillingManager, and the screen also
 * carries localized purchase terms and two links that open the privacy and terms pages in an
 * embedded WebView. onCreate binds the views, fills every label from the parallel string arrays
 * using the inherited selected language index, wires the click handlers, colors the cards from the
 * selected background, registers with the billing manager and fills the prices last. A card tap
 * reaches the billing manager only when that product is present and available, and
 * onRemoveAdsActivated closes the screen on the UI thread. The isWebViewShown flag links the two
 * link handlers to onBackPressed, so back first dismisses an open page before it leaves the
 * screen.
 */
package co.raldevex.qiblacompass;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.raldevex.qiblacompass.model.MarketProduct;
import co.raldevex.qiblacompass.model.MarketProductType;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.BillingManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Activity for the subscription cards. Card numbers 1, 2 and 3 in the view field and resource
 * names map to indices 0, 1 and 2 in priceTextViewArr and progressBarArr. Fields such as
 * avenirBookFont, settingsInfo, commonFunctions and mFirebaseAnalytics are used here but not
 * declared here, so they come from BaseActivity.
 */
public class SubscriptionActivity extends BaseActivity {

    private ImageButton btn_back;
    private FrameLayout lyt_main_container;
    private FrameLayout lyt_card_1_price_background;
    private FrameLayout lyt_card_2_price_background;
    private FrameLayout lyt_card_3_price_background;
    private LinearLayout lyt_card_1_price_disable;
    private LinearLayout lyt_card_2_price_disable;
    private LinearLayout lyt_card_3_price_disable;
    private LinearLayout lyt_webview_container;
    private TextView txt_card_1_header;
    private TextView txt_card_1_content_1;
    private TextView txt_card_1_sign_1;
    private TextView txt_card_1_promotion;
    private TextView txt_card_2_header;
    private TextView txt_card_2_content_1;
    private TextView txt_card_2_sign_1;
    private TextView txt_card_2_promotion;
    private TextView txt_card_3_header;
    private TextView txt_card_3_content_1;
    private TextView txt_card_3_sign_1;
    private TextView txt_card_3_content_2;
    private TextView txt_card_3_sign_2;
    private TextView txt_card_3_promotion;
    private TextView txt_info;
    private TextView txt_privacy;
    private TextView txt_termsandusage;
    private WebView webview;
    /**
     * Both link URLs load into the single webview, and isWebViewShown allows only one of them on
     * screen at a time.
     */
    private final String PRIVACY_URL = "https://www.vendor.example/iqibla-privacy-policy";
    private final String TERMS_URL = "https://www.vendor.example/iqibla-terms-and-conditions";
    private ProgressBar progressBar;
    private ImageView img_star;
    private BillingManager billingManager;
    /**
     * Set once by prepareProductCards from the billing manager. purchaseRemoveAds consults it
     * again on every card tap, so a tap is accepted or ignored based on whatever entry the map
     * holds for that type.
     */
    private Map<MarketProductType, MarketProduct> productMap;
    /**
     * Slot 0 holds the six-month price, slot 1 the one-year price and slot 2 the lifetime price,
     * matching the index that fillCard receives. fillCard uses this array to reach a card by
     * number rather than through a separate field.
     */
    private TextView[] priceTextViewArr = new TextView[3];
    /**
     * Loading spinners, one per card, with the same indexing. fillCard hides a spinner once that
     * card's product is found in the map.
     */
    private ProgressBar[] progressBarArr = new ProgressBar[3];

    private ActivityAnimator activityAnimator;

    /**
     * True while the privacy or terms page is visible. It makes a second link tap do nothing
     * instead of loading over the open page, and it makes back close the page rather than the
     * activity.
     */
    private boolean isWebViewShown;
    /**
     * Set to true in onResume and false in onPause, so it tracks whether the screen is in the
     * foreground.
     */
    private boolean isActivityRunning;


    /**
     * The order of steps matters here. Every view must be found before the typeface, text, color
     * and accessibility steps touch it. configureThemeChanges needs img_star and the card views
     * already bound, and prepareProductCards runs last, after labels and colors are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        activityAnimator = new ActivityAnimator();
        // Plays the entry animation as soon as the layout is set.
        activityAnimator.slideFromBottom(this);

        // One analytics event is logged for each creation of this screen, before any view work
        // starts.
        createSubscriptionPageOpenedFirebaseEvent();

        // Shared billing instance. Later steps register this activity with it and read the product
        // map from it.
        billingManager = BillingManager.getInstance(this);

        lyt_main_container = findViewById(R.id.subscription_lyt_main_container);
        lyt_card_1_price_background = findViewById(R.id.subscription_lyt_card_1_price_background);
        lyt_card_2_price_background = findViewById(R.id.subscription_lyt_card_2_price_background);
        lyt_card_3_price_background = findViewById(R.id.subscription_lyt_card_3_price_background);
        lyt_card_1_price_disable = findViewById(R.id.subscription_lyt_card_1_price_disable);
        lyt_card_2_price_disable = findViewById(R.id.subscription_lyt_card_2_price_disable);
        lyt_card_3_price_disable = findViewById(R.id.subscription_lyt_card_3_price_disable);
        lyt_webview_container = findViewById(R.id.subscription_lyt_webview_container);
        // Spinners are stored by card index so fillCard can hide the one that belongs to the card
        // it fills.
        progressBarArr[0] = findViewById(R.id.subscription_progressbar_card_1);
        progressBarArr[1] = findViewById(R.id.subscription_progressbar_card_2);
        progressBarArr[2] = findViewById(R.id.subscription_progressbar_card_3);

        txt_card_1_header = findViewById(R.id.subscription_txt_card_1_header);
        txt_card_1_content_1 = findViewById(R.id.subscription_txt_card_1_content_1);
        txt_card_1_sign_1 = findViewById(R.id.subscription_txt_card_1_sign_1);
        // Price views go into priceTextViewArr instead of named fields so they can be set by card
        // index.
        priceTextViewArr[0] = findViewById(R.id.subscription_txt_card_1_price);
        txt_card_1_promotion = findViewById(R.id.subscription_txt_card_1_promotion);

        txt_card_2_header = findViewById(R.id.subscription_txt_card_2_header);
        txt_card_2_content_1 = findViewById(R.id.subscription_txt_card_2_content_1);
        txt_card_2_sign_1 = findViewById(R.id.subscription_txt_card_2_sign_1);
        priceTextViewArr[1] = findViewById(R.id.subscription_txt_card_2_price);
        txt_card_2_promotion = findViewById(R.id.subscription_txt_card_2_promotion);

        txt_card_3_header = findViewById(R.id.subscription_txt_card_3_header);
        txt_card_3_content_1 = findViewById(R.id.subscription_txt_card_3_content_1);
        txt_card_3_sign_1 = findViewById(R.id.subscription_txt_card_3_sign_1);
        txt_card_3_content_2 = findViewById(R.id.subscription_txt_card_3_content_2);
        txt_card_3_sign_2 = findViewById(R.id.subscription_txt_card_3_sign_2);
        priceTextViewArr[2] = findViewById(R.id.subscription_txt_card_3_price);
        txt_card_3_promotion = findViewById(R.id.subscription_txt_card_3_promotion);
        txt_info = findViewById(R.id.subscription_txt_info);
        txt_privacy = findViewById(R.id.subscription_txt_privacy);
        txt_termsandusage = findViewById(R.id.subscription_txt_termsandusage);
        webview = findViewById(R.id.subscription_webview);
        img_star = findViewById(R.id.subscription_img_star);
        progressBar = findViewById(R.id.subscription_progress_bar);


        txt_info.setTypeface(avenirBookFont);
        txt_privacy.setTypeface(avenirBookFont);
        txt_termsandusage.setTypeface(avenirBookFont);
        // The HTML character entity is parsed once with flag 0, the legacy mode. The same Spanned
        // is then shared by all four sign views.
        Spanned sign = Html.fromHtml("&#x2714",0);
        txt_card_1_sign_1.setText(sign);
        txt_card_2_sign_1.setText(sign);
        txt_card_3_sign_1.setText(sign);
        txt_card_3_sign_2.setText(sign);

        // This index selects from every string array below. Each array has 30 entries, so the
        // index must lie between 0 and 29, or these lookups throw ArrayIndexOutOfBoundsException.
        int languageIndex = settingsInfo.getSelectedLanguageIndex();
        // Card 1 is the six-month plan, card 2 the one-year plan and card 3 the lifetime plan.
        // This matches the product types that the click handlers and prepareProductCards use for
        // each card.
        txt_card_1_header.setText(sixMonthsTextArr[languageIndex]);
        txt_card_2_header.setText(oneYearTextArr[languageIndex]);
        txt_card_3_header.setText(lifetimeTextArr[languageIndex]);

        txt_card_1_content_1.setText(adFreeTextArr[languageIndex]);
        txt_card_2_content_1.setText(adFreeTextArr[languageIndex]);
        // Only the lifetime card has two feature lines, so it alone gets a second content and sign
        // view.
        txt_card_3_content_1.setText(fullAccessTextArr1[languageIndex]);
        txt_card_3_content_2.setText(fullAccessTextArr2[languageIndex]);


        txt_card_1_header.setTypeface(avenirBookFont);
        txt_card_1_content_1.setTypeface(avenirBookFont);
        txt_card_1_sign_1.setTypeface(avenirBookFont);
        priceTextViewArr[0].setTypeface(avenirBookFont);
        txt_card_2_header.setTypeface(avenirBookFont);
        txt_card_2_content_1.setTypeface(avenirBookFont);
        txt_card_2_sign_1.setTypeface(avenirBookFont);
        priceTextViewArr[1].setTypeface(avenirBookFont);
        txt_card_3_header.setTypeface(avenirBookFont);
        txt_card_3_content_1.setTypeface(avenirBookFont);
        txt_card_3_sign_1.setTypeface(avenirBookFont);
        txt_card_3_content_2.setTypeface(avenirBookFont);
        txt_card_3_sign_2.setTypeface(avenirBookFont);
        priceTextViewArr[2].setTypeface(avenirBookFont);

        btn_back = findViewById(R.id.subscription_btn_back);
        // The button goes through onBackPressed, so it also closes an open policy page first
        // instead of leaving right away.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each card passes its own product type. purchaseRemoveAds then decides whether a purchase
        // actually starts.
        lyt_card_1_price_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseRemoveAds(MarketProductType.SIX_MONTHS);
            }
        });

        lyt_card_2_price_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseRemoveAds(MarketProductType.ONE_YEAR);
            }
        });

        lyt_card_3_price_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseRemoveAds(MarketProductType.LIFE_TIME);
            }
        });

        String infoText;
        // Only the listed language indices have a translated purchase notice. Every other index,
        // including 0, falls through to the default English text.
        switch(languageIndex){
            case 1: infoText = "\u00d6demeniz, sat\u0131n alma onay\u0131 ger\u00e7ekle\u015ftikten sonra Play Store hesab\u0131n\u0131za otomatik olarak uygulanacakt\u0131r. Sat\u0131n alma i\u015fleminizi istedi\u011finiz zaman Play Store hesab\u0131n\u0131zdan iptal edebilirsiniz. Abonelikler, devam eden s\u00fcrenin bitiminden 24 saat \u00f6nce kullan\u0131c\u0131 taraf\u0131ndan iptal edilmedi\u011fi takdirde otomatik olarak yenilenecektir."; break;
            case 2: infoText = "Le paiement sera automatiquement appliqu\u00e9 \u00e0 votre compte Play Store apr\u00e8s confirmation de l'achat. Vous pouvez annuler votre achat \u00e0 tout moment via votre compte Play Store. Les abonnements seront automatiquement renouvel\u00e9s \u00e0 moins que l'utilisateur ne les annule dans les 24 heures avant la fin de la p\u00e9riode en cours."; break;
            case 3: infoText = "Sat\u0131nalma t\u0259sdiql\u0259ndikd\u0259n sonra \u00f6d\u0259ni\u015f avtomatik olaraq Play Store hesab\u0131n\u0131za t\u0259tbiq olunacaq. Siz Play Store hesab\u0131n\u0131zdan ist\u0259nil\u0259n vaxt al\u0131\u015f\u0131n\u0131z\u0131 l\u0259\u011fv ed\u0259bil\u0259rsiniz. \u0130stifad\u0259\u00e7i davam ed\u0259n m\u00fcdd\u0259tin bitm\u0259sin\u0259 24 saat qalm\u0131\u015f onu l\u0259\u011fv etm\u0259s\u0259, abun\u0259likl\u0259r avtomatik yenil\u0259n\u0259c\u0259k."; break;
            case 5: infoText = "\u041e\u043f\u043b\u0430\u0442\u0430 \u0431\u0443\u0434\u0435\u0442 \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u043f\u0440\u0438\u043c\u0435\u043d\u0435\u043d\u0430 \u043a \u0432\u0430\u0448\u0435\u0439 \u0443\u0447\u0435\u0442\u043d\u043e\u0439 \u0437\u0430\u043f\u0438\u0441\u0438 Play Store \u043f\u043e\u0441\u043b\u0435 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u044f \u043f\u043e\u043a\u0443\u043f\u043a\u0438. \u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0432 \u043b\u044e\u0431\u043e\u0435 \u0432\u0440\u0435\u043c\u044f \u043e\u0442\u043c\u0435\u043d\u0438\u0442\u044c \u0438\u043b\u0438 \u043e\u0431\u043d\u043e\u0432\u0438\u0442\u044c/\u043f\u043e\u043d\u0438\u0437\u0438\u0442\u044c \u0441\u0432\u043e\u044e \u043f\u043e\u043a\u0443\u043f\u043a\u0443 \u0432 \u0441\u0432\u043e\u0435\u0439 \u0443\u0447\u0435\u0442\u043d\u043e\u0439 \u0437\u0430\u043f\u0438\u0441\u0438 Play Store \u0438 \u0432 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445. \u041f\u043e\u0434\u043f\u0438\u0441\u043a\u0438 \u0431\u0443\u0434\u0443\u0442 \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u043f\u0440\u043e\u0434\u043b\u0435\u043d\u044b, \u0435\u0441\u043b\u0438 \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044c \u043d\u0435 \u043e\u0442\u043c\u0435\u043d\u0438\u0442 \u0438\u0445 \u0432 \u0442\u0435\u0447\u0435\u043d\u0438\u0435 24 \u0447\u0430\u0441\u043e\u0432 \u0434\u043e \u043e\u043a\u043e\u043d\u0447\u0430\u043d\u0438\u044f \u0442\u0435\u043a\u0443\u0449\u0435\u0433\u043e \u043f\u0435\u0440\u0438\u043e\u0434\u0430."; break;
            case 9: infoText = "De betaling wordt automatisch toegepast op uw Play Store-account na bevestiging van de aankoop. U kunt uw aankoop op elk moment annuleren via uw Play Store-account. Abonnementen worden automatisch verlengd, tenzij de gebruiker deze binnen 24 uur voor het einde van de lopende periode opzegt."; break;
            case 11: infoText = "Die Zahlung wird nach der Kaufbest\u00e4tigung automatisch Ihrem Play Store-Konto gutgeschrieben. Sie k\u00f6nnen Ihren Kauf jederzeit \u00fcber Ihr Play Store-Konto stornieren. Abonnements werden automatisch verl\u00e4ngert, es sei denn, der Benutzer k\u00fcndigt es innerhalb von 24 Stunden vor dem Ende des laufenden Zeitraums."; break;
            case 13: infoText = "Pembayaran akan secara otomatis diterapkan ke akun Play Store Anda setelah konfirmasi pembelian. Anda dapat membatalkan atau meningkatkan/menurunkan versi pembelian Anda kapan saja dengan akun Play Store. Langganan akan diperpanjang secara otomatis kecuali pengguna membatalkannya dalam waktu 24 jam sebelum akhir periode yang sedang berlangsung."; break;
            case 17: infoText = "Pembayaran akan digunakan secara automatik ke akaun Play Store anda selepas pengesahan pembelian. Anda boleh membatalkan atau menaik taraf/menurun taraf pembelian anda pada bila-bila masa melalui akaun dan tetapan Play Store anda. Langganan akan diperbaharui secara automatik melainkan pengguna membatalkannya dalam masa 24 jam sebelum tamat tempoh yang sedang berjalan."; break;
            default: infoText = "Payment will be automatically applied to your Play Store account after confirmation of purchase. You can cancel your purchase anytime by your Play Store account. Subscriptions will be automatically renewed unless user cancels it within 24-hours before the end of the on-going period."; break;
        }
        txt_info.setText(infoText);
        txt_privacy.setText(privacyTextArr[languageIndex]);
        txt_termsandusage.setText(termsTextArr[languageIndex]);
        // A link tap does nothing while a page is already shown. Otherwise it starts the load,
        // shows the spinner, reveals the container and sets the flag. onPageFinished hides the
        // spinner later.
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isWebViewShown){
                    webview.loadUrl(PRIVACY_URL);
                    showProgressBar();
                    lyt_webview_container.setVisibility(View.VISIBLE);
                    isWebViewShown = true;
                }
            }
        });

        // Same sequence as the privacy link, but it loads the terms page.
        txt_termsandusage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isWebViewShown){
                    webview.loadUrl(TERMS_URL);
                    showProgressBar();
                    lyt_webview_container.setVisibility(View.VISIBLE);
                    isWebViewShown = true;
                }
            }
        });


        // These settings apply to both pages because the pages share one webview. JavaScript and
        // DOM storage are on, overview mode with a wide viewport fits the page to the screen
        // width, and pinch zoom works without on-screen zoom buttons.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Hides the spinner once a page finishes loading. If the user presses back before that,
        // onBackPressed hides it as well.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressBar();
            }
        });

        // Registers this activity with the billing manager before the prices are filled.
        billingManager.setSubscriptionActivity(this);

        // Coloring has to come after the card, text and star views are bound above.
        configureThemeChanges();

        prepareTalkBack();

        // Prices are filled last, once the labels and colors are already set.
        prepareProductCards();


    }

    /**
     * Marks the screen as running. It also reapplies the background through the inherited helper
     * on every resume, so the background is refreshed each time the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActivityRunning = true;
        commonFunctions.changeBackgroundImage(lyt_main_container);
    }

    /**
     * Runs the slide-to-bottom animation on every pause, not only when the screen is left through
     * back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        activityAnimator.slideToBottom(this);
        isActivityRunning = false;
    }

    /**
     * Back first closes an open policy page: it hides the spinner and the container and clears the
     * flag, while the activity stays open. Only when no page is shown does the normal back
     * handling run, followed by the exit animation.
     */
    @Override
    public void onBackPressed() {
        if (isWebViewShown){
            hideProgressBar();
            lyt_webview_container.setVisibility(View.INVISIBLE);
            isWebViewShown = false;
        }else{
            super.onBackPressed();
            activityAnimator.slideToBottom(this);
        }
    }

    /**
     * Overrides the base class. runOnUiThread runs the work on the main thread whatever thread
     * calls this method, and that work plays the exit animation and then finishes the activity.
     */
    @Override
    public void onRemoveAdsActivated() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                activityAnimator.slideToBottom(SubscriptionActivity.this);
                finish();

            }
        });

    }

    /**
     * Looks up each plan in the billing manager's map and fills its card by index. A type that is
     * missing from the map gives null, and fillCard then leaves that card untouched.
     */
    private void prepareProductCards(){
        productMap = billingManager.getProductMap();
        fillCard(productMap.get(MarketProductType.SIX_MONTHS), 0);
        fillCard(productMap.get(MarketProductType.ONE_YEAR), 1);
        fillCard(productMap.get(MarketProductType.LIFE_TIME), 2);


    }

    /**
     * A null product changes nothing, so the card keeps its spinner and the price text it already
     * had. Otherwise the spinner is removed and the price is shown trimmed. It shows "--" when the
     * product is unavailable or its price is null or blank; for example, " 9.99 " shows as 9.99
     * and "  " shows as --.
     */
    private void fillCard(MarketProduct marketProduct, int index){
        if (marketProduct != null){
            progressBarArr[index].setVisibility(View.GONE);
            String price = marketProduct.getPrice();
            if (!marketProduct.isAvailable() || price == null || "".equals(price.trim())){
                priceTextViewArr[index].setText("--");
            }else{
                priceTextViewArr[index].setText(price.trim());
            }

        }
    }

    /**
     * Chooses one card background drawable and one accent color from the selected background
     * index. Index 0 and every unlisted index, 3 included, get the blue pair. Index 1 gets the
     * gspace drawable with a sky-light accent and an app_darkBlue star tint. Indices 2 and 4 share
     * the green pair with a lightGreen star tint. The accent then colors every header, feature
     * line, sign and link, and the drawable becomes the background of all three price cards.
     */
    private void configureThemeChanges(){
        Resources res = getResources();
        int accentColor, backgroundId;

        int backgroundIndex = settingsInfo.getSelectedBackgroundImage();
        switch(backgroundIndex) {
            case 0: {
                backgroundId = R.drawable.subscription_price_background_blue;
                // Passing the theme lets getColor resolve color resources that depend on the
                // current theme.
                accentColor = res.getColor(R.color.app_blue, getTheme());
                break;
            }
            case 1: {
                backgroundId = R.drawable.subscription_price_background_gspace;
                accentColor = res.getColor(R.color.app_skyLight, getTheme());
                int lightColor = res.getColor(R.color.app_darkBlue, getTheme());
                // The star's current drawable goes through the inherited applyColorFilter, and the
                // drawable it returns is set back on the view. Index 0 and the default branch
                // leave the star as it is.
                Drawable drawable = img_star.getDrawable();
                drawable = applyColorFilter(drawable, lightColor);
                img_star.setImageDrawable(drawable);
                break;
            }
            case 2:
            case 4: {
                backgroundId = R.drawable.subscription_price_background_green;
                accentColor = res.getColor(R.color.app_green, getTheme());
                int lightColor = res.getColor(R.color.lightGreen, getTheme());
                Drawable drawable = img_star.getDrawable();
                drawable = applyColorFilter(drawable, lightColor);
                img_star.setImageDrawable(drawable);
                break;
            }
            default:{
                backgroundId = R.drawable.subscription_price_background_blue;
                accentColor = res.getColor(R.color.app_blue, getTheme());
            }
        }

        txt_card_1_header.setTextColor(accentColor);
        txt_card_2_header.setTextColor(accentColor);
        txt_card_3_header.setTextColor(accentColor);
        txt_card_1_content_1.setTextColor(accentColor);
        txt_card_2_content_1.setTextColor(accentColor);
        txt_card_3_content_1.setTextColor(accentColor);
        txt_card_3_content_2.setTextColor(accentColor);
        txt_card_1_sign_1.setTextColor(accentColor);
        txt_card_2_sign_1.setTextColor(accentColor);
        txt_card_3_sign_1.setTextColor(accentColor);
        txt_card_3_sign_2.setTextColor(accentColor);
        txt_privacy.setTextColor(accentColor);
        txt_termsandusage.setTextColor(accentColor);

        lyt_card_1_price_background.setBackgroundResource(backgroundId);
        lyt_card_2_price_background.setBackgroundResource(backgroundId);
        lyt_card_3_price_background.setBackgroundResource(backgroundId);

    }

    /**
     * Does nothing if the inherited analytics instance is null. Otherwise it logs a single event
     * that uses the same string as both the event name and the ITEM_NAME parameter.
     */
    private void createSubscriptionPageOpenedFirebaseEvent() {

        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "subscription_page_opened");
            mFirebaseAnalytics.logEvent("subscription_page_opened", bundle);
        }
    }

    /**
     * Sets the back button's accessibility description from the language index. Only indices 0 and
     * 1 get a label; every other index sets the empty string that the variable starts with.
     */
    private void prepareTalkBack(){
        int languageId = settingsInfo.getSelectedLanguageIndex();
        String backButtonText= "";
        switch(languageId){
            case 0: backButtonText = "Back"; break;
            case 1: backButtonText = "Geri"; break;
        }
    btn_back.setContentDescription(backButtonText);
  }

    /**
     * Starts a purchase only when the tapped plan is in the map and reports isAvailable. Otherwise
     * the tap is ignored with no feedback to the user.
     */
    private void purchaseRemoveAds(MarketProductType type){
        MarketProduct selectedProduct = productMap.get(type);
        if (selectedProduct != null && selectedProduct.isAvailable()){
            billingManager.purchaseRemoveAds(type);
        }
    }

    /**
     * The spinner switches between VISIBLE and INVISIBLE, so hiding it keeps its space in the
     * layout.
     */
    private void showProgressBar(){
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar(){
        progressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * The string arrays from here on are parallel: entry i is the text for language index i, and
     * each array holds 30 entries. Text for the first feature line of the six-month and one-year
     * cards.
     */
    String[] adFreeTextArr = {
            "Access Without Ads",
            "Reklamsız Erişim",
            "Accès sans publicité",
            "Reklamsız İstifadə",
            "Pristup bez oglasa",
            "Доступ без рекламы",
            "الوصول بدون إعلانات",
            "无广告访问",
            "Ad-fri adgang",
            "Advertentievrije toegang",
            "Mainokseton pääsy",
            "Werbefreier Zugriff",
            "Πρόσβαση χωρίς διαφημίσεις",
            "Akses Bebas Iklan",
            "Accesso senza pubblicità",
            "広告なしのアクセス",
            "광고 없는 액세스",
            "Akses Tanpa Iklan",
            "Annonsefri tilgang",
            "Acesso sem anúncios",
            "Acceso sin publicidad",
            "Annonsfri åtkomst",
            "การเข้าถึงแบบไม่มีโฆษณา",
            "Quyền truy cập không có quảng cáo",
            "دسترسی بدون آگهی",
            "Առանց գովազդի մուտք",
            "Достъп без реклами",
            "Acces fără reclame",
            "Жарнамасыз кіру",
            "Reklamasiz kirish"
    };

    /**
     * Text for the lifetime card's first feature line. It matches adFreeTextArr at every index
     * except 1.
     */
    String[] fullAccessTextArr1 = {
            "Access Without Ads",
            "Reklamsız Kullanım",
            "Accès sans publicité",
            "Reklamsız İstifadə",
            "Pristup bez oglasa",
            "Доступ без рекламы",
            "الوصول بدون إعلانات",
            "无广告访问",
            "Ad-fri adgang",
            "Advertentievrije toegang",
            "Mainokseton pääsy",
            "Werbefreier Zugriff",
            "Πρόσβαση χωρίς διαφημίσεις",
            "Akses Bebas Iklan",
            "Accesso senza pubblicità",
            "広告なしのアクセス",
            "광고 없는 액세스",
            "Akses Tanpa Iklan",
            "Annonsefri tilgang",
            "Acesso sem anúncios",
            "Acceso sin publicidad",
            "Annonsfri åtkomst",
            "การเข้าถึงแบบไม่มีโฆษณา",
            "Quyền truy cập không có quảng cáo",
            "دسترسی بدون آگهی",
            "Առանց գովազդի մուտք",
            "Достъп без реклами",
            "Acces fără reclame",
            "Жарнамасыз кіру",
            "Reklamasiz kirish"
    };

    /**
     * Text for the lifetime card's second feature line, shown next to the second sign.
     */
    String[] fullAccessTextArr2 = {
            "Full Access To All Content",
            "Tüm İçeriklere Sınırsız Erişim",
            "Accès Complet à Tout Le Contenu",
            "Bütün Məzmunlara Tam Giriş",
            "Potpuni Pristup Svim Sadržajima",
            "Полный доступ ко всему контенту",
            "المحتوى الكامل",
            "完全访问所有内容",
            "Fuld adgang til alt indhold",
            "Volledige toegang tot alle inhoud",
            "Täysi pääsy kaikkeen sisältöön",
            "Voller Zugriff auf alle Inhalte",
            "Πλήρης πρόσβαση σε όλο το περιεχόμενο",
            "Akses Penuh ke Semua Konten",
            "Accesso completo a tutti i contenuti",
            "すべてのコンテンツへのフルアクセス",
            "모든 콘텐츠에 대한 전체 액세스",
            "Akses Penuh kepada Semua Kandungan",
            "Full tilgang til alt innhold",
            "Acesso total a todo o conteúdo",
            "Acceso completo a todo el contenido",
            "Full tillgång till allt innehåll",
            "เข้าถึงเนื้อหาทั้งหมดได้อย่างเต็มที่",
            "Toàn quyền truy cập vào tất cả nội dung",
            "محتوای کامل",
            "Ամբողջ բովանդակության ամբողջական մուտք",
            "Пълен достъп до цялото съдържание",
            "Acces complet la tot conținutul",
            "Барлық мазмұнға толық қол жеткізу",
            "Barcha tarkibga to'liq kirish"
    };

    /**
     * Header text for card 1.
     */
    String[] sixMonthsTextArr = {
            "6 MONTHS",
            "6 AY",
            "6 MOIS",
            "6 AY",
            "6 MJESECI",
            "6 МЕСЯЦЕВ",
            "٦ اشهر",
            "六 个月",
            "6 MÅNEDER",
            "6 MAANDEN",
            "6 KUUKAUTTA",
            "6 MONATE",
            "6 ΜΗΝΕΣ",
            "6 BULAN",
            "6 MESI",
            "六(6) ヵ月",
            "육(6) 개월",
            "6 BULAN",
            "6 MÅNEDER",
            "6 MESES",
            "6 MESES",
            "6 MÅNADER",
            "๖(6) เดือน",
            "6 THÁNG",
            "۶ ماه",
            "6 ԱՄԻՍ",
            "6 МЕСЕЦА",
            "6 LUNI",
            "6 АЙ",
            "6 OY"
    };

    /**
     * Header text for card 2; some entries also state the length in months.
     */
    String[] oneYearTextArr = {
            "1 YEAR",
            "1 YIL",
            "1 ANNÉE",
            "1 İL (12 AY)",
            "1 GODINA",
            "1 ГОД (12 МЕСЯЦЕВ)",
            "١ سنة (١٢ اشهر)",
            "一 年 (十二 个月)",
            "1 ÅR",
            "1 JAAR",
            "1 VUOSI",
            "1 JAHR",
            "1 ΧΡΟΝΟΣ",
            "1 TAHUN",
            "1 ANNO",
            "十二(12) ヵ月",
            "십이(12) 개월",
            "1 TAHUN",
            "1 ÅR",
            "1 ANO",
            "1 AÑO",
            "1 ÅR",
            "๑๒(12) เดือน",
            "1 NĂM",
            "\u0661\u0662 \u0645\u0627\u0647 (\u0661 \u0633\u0627\u0644)",
            "1 ՏԱՐԻ",
            "ЕДНА ГОДИНА",
            "1 AN",
            "1 ЖЫЛ",
            "1 YIL"
    };

    /**
     * Header text for the lifetime card, card 3.
     */
    String[] lifetimeTextArr = {
            "LIFELONG",
            "YAŞAM BOYU",
            "POUR TOUTE LA VIE",
            "ÖMÜR BOYU",
            "DOŽIVOTNA",
            "ПОЖИЗНЬ",
            "مدى الحياة",
            "终身",
            "LIVSLANG",
            "LEVENSLANG",
            "ELINIKÄINEN",
            "LEBENSLANG",
            "ΙΣΟΒΙΑ",
            "SEPANJANG HAYAT",
            "PER TUTTA LA VITA",
            "一生",
            "일생",
            "SEPANJANG HAYAT",
            "LIVSLANG",
            "VITALÍCIO",
            "PARA TODA LA VIDA",
            "LIVSLÅNGT",
            "ตลอดชีวิต",
            "Suốt đời",
            "تا ابد",
            "ԿՅԱՆՔԻ ԺԱՄԱՆԱԿ",
            "ЦЕЛ ЖИВОТ",
            "TOATA VIAȚA",
            "ӨМІР БОЙЫНША",
            "ӨМІР БОЙЫНША"
    };

    /**
     * Label for the link that loads PRIVACY_URL.
     */
    String[] privacyTextArr = {
            "Privacy Policy",
            "Gizlilik Politikası",
            "Politique de Confidentialité",
            "Gizlilik Siyasəti",
            "Politika Privatnosti",
            "Политика конфиденциальности",
            "سياسة خاصة",
            "隐私政策",
            "Fortrolighedspolitik",
            "Privacybeleid",
            "Tietosuojakäytäntö",
            "Datenschutz-Bestimmungen",
            "Πολιτική Απορρήτου",
            "Kebijakan Pribadi",
            "Politica Sulla Riservatezza",
            "プライバシーポリシー",
            "개인 정보 정책",
            "Dasar Privasi",
            "Personvernerklæring",
            "Política de Privacidade",
            "Política de Privacidad",
            "Integritetspolicy",
            "นโยบายความเป็นส่วนตัว",
            "Chính sách bảo mật",
            "سیاست حفظ حریم خصوصی",
            "Գաղտնիության քաղաքականություն",
            "Политика за поверителност",
            "Politica de Confidențialitate",
            "Құпиялылық саясаты",
            "Maxfiylik Siyosati"
    };

    /**
     * Label for the link that loads TERMS_URL.
     */
    String[] termsTextArr = {
            "Terms and Use",
            "Kullanım Şartları",
            "Conditions d'utilisation",
            "İstifadə Qaydaları",
            "Pravila Korištenja",
            "Условия эксплуатации",
            "الشروط والاستخدام",
            "使用条款",
            "Vilkår for Brug",
            "Gebruiksvoorwaarden",
            "Käyttöehdot",
            "Nutzungsbedingungen",
            "Οροι χρήσης",
            "Syarat Penggunaan",
            "Termini di Utilizzo",
            "利用規約",
            "이용약관",
            "Syarat Penggunaan",
            "Vilkår for Bruk",
            "Termos de Uso",
            "Condiciones de Uso",
            "Villkor",
            "ข้อตกลงในการใช้งาน",
            "Điều khoản sử dụng",
            "شرایط و استفاده",
            "Օգտվելու կանոններ",
            "Условия за ползване",
            "Termeni de Utilizare",
            "Қолдану ережелері",
            "Foydalanish shartlari"
    };
}
