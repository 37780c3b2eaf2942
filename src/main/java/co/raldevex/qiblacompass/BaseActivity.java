/*
 * Shared base for the app's screens. onCreate keeps the display awake and fills protected fields
 * that subclasses read: the settings, permissions, billing, interstitial and review helpers, a
 * CommonFunctions instance, twenty-one typefaces and the Firebase analytics and crash objects.
 * onResume tells the interstitial and in-app review helpers which activity is in front and that
 * the app is running, then tints the status bar from the selected background index, and onPause
 * marks the app as not running. Banner setup, a rewarded-time check, store and subscription
 * navigation and thin wrappers around CommonFunctions complete it, and every subclass must
 * implement onRemoveAdsActivated.
 */
package co.raldevex.qiblacompass;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.raldevex.qiblacompass.interfaces.IHuaweiInAppListener;
import co.raldevex.qiblacompass.tool.BillingManager;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.InAppReviewThread;
import co.raldevex.qiblacompass.tool.IntersThread;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends Activity {

    protected final int BASE_PHONE_HEIGHT = 1920;
    protected final int BASE_PHONE_WIDTH = 1080;
    protected final boolean isDebugMode = false;

    /**
     * Status bar colours, one per background: onResume picks the entry at
     * settingsInfo.getSelectedBackgroundImage(), so index 1 gives status_bar_gspace. Keep these
     * five entries in the same order as backgroundImageArray and the two daily quote arrays, which
     * also hold five.
     */
    public static final int[] statusBarColors = {R.color.status_bar_blue, R.color.status_bar_gspace, R.color.status_bar_green,
            R.color.status_bar_blue, R.color.status_bar_green};
    /**
     * Positions line up with statusBarColors, so a background added here needs a colour at the
     * same index there; otherwise onResume's length check skips tinting for the new index.
     */
    protected final int[] backgroundImageArray = {R.drawable.background_blue, R.drawable.background_stars,
            R.drawable.background_green, R.drawable.background_gradient_blue, R.drawable.background_gradient_green};


    protected SettingsInfo settingsInfo;
    protected PermissionsInfo permissionsInfo;
    protected CommonFunctions commonFunctions;
    protected BillingManager billingManager;
    protected IntersThread intersThread;
    protected InAppReviewThread inAppReviewThread;
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected FirebaseCrashlytics mFirebaseCrashlytics;

    // Fonts
    protected Typeface copperplateFont, courgetteFont, iowanOldStyleFont, iowanOldStyleBoldFont, gillSansSemiBoldFont,
            courierNewFont, baskerVilleFont, americanTypeWriterBoldFont, verdanaBoldFont, noteworthyBoldFont,
            hoeflerItalicFont, alvenirFont, skiaFont, arialFont, arabolicFont, depressionistFont, scienceFairFont,
            bradleyHandFont, americanTypeWriterCondensedFont, futuraMediumFont, avenirBookFont;

    // Daily quote button backgrounds
    protected final int[] dailyQuoteButtonView = {R.drawable.daily_rect_blue, R.drawable.daily_rect_gspace, R.drawable.daily_rect_green,
            R.drawable.daily_rect_blue, R.drawable.daily_rect_green};
    // Daily quote button backgrounds for arabic text
    protected final int[] dailyQuoteButtonViewArabic = {R.drawable.daily_rect_arabic_blue, R.drawable.daily_rect_arabic_gspace,
            R.drawable.daily_rect_arabic_green, R.drawable.daily_rect_arabic_blue, R.drawable.daily_rect_arabic_green};

    /**
     * Thirty language tags; userProperty_appLanguage below holds thirty values in the same order,
     * so one index selects both, for example 6 gives "ar" and "arapca".
     */
    protected String[] languageTagList = {"en", "tr", "fr", "az", "bs", "ru", "ar", "zh", "da", "nl", "fi", "de", "el",
            "id", "it", "ja", "ko", "ms", "nb", "pt", "es", "sv", "th", "vi", "fa", "hy", "bg", "ro", "kk", "uz"};

    /**
     * Arrays.asList gives a fixed-size list: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    protected List<String> userProperty_appLanguage = Arrays.asList("ingilizce", "turkce", "fransizca", "azerice", "bosnakca", "rusca", "arapca", "cince", "danca", "flemenkce",
            "fince", "almanca", "yunanca", "endonezce", "italyanca", "japonca", "korece", "malezce", "norvecce", "portekizce",
            "ispanyolca", "isvecce", "taice", "vietnamca", "farsca", "ermenice", "bulgarca", "romence", "kazakca", "ozbekce");

    protected IHuaweiInAppListener huaweiInAppListener;

    /**
     * Minute precision with a fixed English locale, so parsing does not depend on the device
     * language; checkRewardedTime expects the saved string in exactly this pattern.
     */
    SimpleDateFormat rewardedDateformat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep the screen on
        try {
            // The flag applies only while this window is visible; the catch below ignores any
            // failure so onCreate carries on.
            this.getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            // skip
        }


        // Five helpers come from getInstance calls, while commonFunctions is built new for each
        // screen; it has to exist before the font loading below, which goes through it.
        settingsInfo = SettingsInfo.getInstance(this);
        permissionsInfo = PermissionsInfo.getInstance();
        commonFunctions = new CommonFunctions(this);
        billingManager = BillingManager.getInstance(this);
        intersThread = IntersThread.getInstance(this);
        inAppReviewThread = InAppReviewThread.getInstance(this);
        // fonts
        copperplateFont = commonFunctions.getFontType(this);
        courgetteFont = commonFunctions.getArabicTextFontType(this);
        iowanOldStyleFont = commonFunctions.getIowanFontType(this);
        iowanOldStyleBoldFont = commonFunctions.getIowanBoldFontType(this);
        gillSansSemiBoldFont = commonFunctions.getGillSansFontType(this);
        baskerVilleFont = commonFunctions.getBaskerVilleFontType(this);
        courierNewFont = commonFunctions.getCourierNewFontType(this);
        americanTypeWriterBoldFont = commonFunctions.getAmericanTypeWriterBoldFontType(this);
        verdanaBoldFont = commonFunctions.getVerdanaBoldFontType(this);
        noteworthyBoldFont = commonFunctions.getNoteworthyBoldFontType(this);
        hoeflerItalicFont = commonFunctions.getHoeflerItalicFontType(this);
        alvenirFont = commonFunctions.getAlvenirFontType(this);
        skiaFont = commonFunctions.getSkiaFontType(this);
        arialFont = commonFunctions.getArialFontType(this);
        arabolicFont = commonFunctions.getArabolicFontType(this);
        depressionistFont = commonFunctions.getDepressionistFontType(this);
        scienceFairFont = commonFunctions.getScienceFairFontType(this);
        bradleyHandFont = commonFunctions.getBradleyHandFontType(this);
        americanTypeWriterCondensedFont = commonFunctions.getAmericanTypeWriterCondensedFontType(this);
        futuraMediumFont = commonFunctions.getFuturaMediumFontType(this);
        avenirBookFont = commonFunctions.getAvenirBookFontType(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseCrashlytics= FirebaseCrashlytics.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the helpers are pointed at this activity;
        // setIsAppRunning(true) here pairs with false in onPause.
        intersThread.resetPageOpenedValues();
        intersThread.setCurrentActivity(this);
        intersThread.setIsAppRunning(true);
        inAppReviewThread.setCurrentActivity(this);
        inAppReviewThread.setIsAppRunning(true);

        // The length check skips tinting for an index past the end instead of throwing, and
        // setStatusBarColor exists only from API 21. Example: index 2 colours the bar
        // status_bar_green, index 7 leaves the current colour.
        if (statusBarColors.length > settingsInfo.getSelectedBackgroundImage() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Without the draw flag, or with the translucent flag still set, the colour set next
            // would not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(statusBarColors[settingsInfo.getSelectedBackgroundImage()]));
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Set whenever any screen leaves the foreground; the next onResume, possibly from another
        // screen, sets it back to true.
        intersThread.setIsAppRunning(false);
        inAppReviewThread.setIsAppRunning(false);
    }

    /**
     * Each concrete screen defines what changes once ad removal takes effect; nothing in this
     * class calls it.
     */
    public abstract void onRemoveAdsActivated();

    //region banner of the screens written here (MainActivity, MosqueActivity)
    private AdView screenBannerAdView;
    /**
     * A createBannerAds call sets only one of these two fields, chosen by
     * permissionsInfo.isEnableAppLovin(); destroyBannerAds handles either.
     */
    private MaxAdView screenAppLovinBannerAdView;

    // The screen's banner, and its remove-ads button once the banner has loaded, for users who see ads
    protected void createBannerAds(int containerId, final View removeAdsButton) {
        // Either removal flag, a purchase or a reward from the quiz show, skips the request, so
        // neither a banner nor the remove-ads button appears.
        if (settingsInfo.isRemoveAdsPurchased() || settingsInfo.isRemoveAdsEarnedFromQuizShow()) return;

        IBannerAdListener iBannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // Checked again because the ad arrives later and a purchase or reward may have
                // landed meanwhile; checkRemoveAdsVisibilityStatus() must also allow it. The
                // button is only ever shown here, never hidden.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()
                        && commonFunctions.checkRemoveAdsVisibilityStatus())
                    removeAdsButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad() {
            }
        };

        // findViewById goes where a LinearLayout is expected, so containerId must name a
        // LinearLayout or the call throws ClassCastException.
        if (permissionsInfo.isEnableAppLovin())
            screenAppLovinBannerAdView = createAppLovinBannerAdView(this, findViewById(containerId), iBannerAdListener);
        else
            screenBannerAdView = createBannerAdView(this, findViewById(containerId), iBannerAdListener);
    }

    /**
     * Can be called even when createBannerAds returned early, since each view is checked for null;
     * hiding after destroy with GONE makes the empty slot take no layout space.
     */
    protected void destroyBannerAds() {
        if (screenBannerAdView != null) {
            screenBannerAdView.destroy();
            screenBannerAdView.setVisibility(View.GONE);
        }
        if (screenAppLovinBannerAdView != null) {
            screenAppLovinBannerAdView.destroy();
            screenAppLovinBannerAdView.setVisibility(View.GONE);
        }
    }
    //endregion

    protected void changeBackgroundImage(Object obj) {
        commonFunctions.changeBackgroundImage(obj);
    }

    protected AdView createBannerAdView(final Activity activity, final LinearLayout parent, final IBannerAdListener listener) {
        return commonFunctions.createBannerAdView(activity, parent, listener);
    }

    protected MaxAdView createAppLovinBannerAdView(final Activity activity, final LinearLayout parent, final IBannerAdListener listener) {
        return commonFunctions.createAppLovinBannerAdView(activity, parent, listener);
    }

    protected String getArabianNumberText(int number) { //Arabic
        return commonFunctions.getArabianNumberText(number);

    }

    protected String getPersianNumberText(int number) { //Persian
        return commonFunctions.getPersianNumberText(number);
    }

    /**
     * True as soon as the system reports any active network; it does not test whether that network
     * reaches the internet.
     */
    protected static boolean hasNetworkConnection(final Context context) {
        boolean hasInternet = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        hasInternet = connectivityManager.getActiveNetworkInfo() != null;

        return hasInternet;
    }

    /**
     * True while the reward window is still open. With 30 permitted minutes rewardedMillis is
     * 1,800,000; a saved time 20 minutes ago gives a difference of 1,200,000 and true, 40 minutes
     * ago gives false. A null saved time, zero or negative minutes, or text not matching the
     * dd.MM.yyyy HH:mm pattern all give false.
     */
    protected boolean checkRewardedTime() {
        String savedDate = settingsInfo.getAdRewardedTime();
        int rewardedMinutes = permissionsInfo.getPermissionForRewarded();
        int rewardedMillis = rewardedMinutes * 60000;
        if (savedDate != null && rewardedMillis > 0) {
            try {
                Date savedDateObj = rewardedDateformat.parse(savedDate);
                long savedMillis = savedDateObj.getTime();
                long currentMillis = Calendar.getInstance().getTimeInMillis();
                // A saved time in the future makes the difference negative, which still counts as
                // inside the window.
                long difference = currentMillis - savedMillis;
                if (difference < rewardedMillis) {
                    return true;
                } else {
                    return false;
                }
            } catch (ParseException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    protected double deg2rad(double degree) {
        return Math.toRadians(degree);
    }

    protected double rad2deg(double radian) {
        return Math.toDegrees(radian);
    }

    /**
     * Opens this app's own listing through the market: scheme; NO_HISTORY keeps the store out of
     * the back stack once left, and NEW_DOCUMENT with MULTIPLE_TASK open it as a separate task.
     */
    public void openStorePage() {
        final String appPackageName = this.getPackageName();
        final Uri uri = Uri.parse("market://details?id=" + appPackageName);
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(marketIntent);
        } catch (final ActivityNotFoundException anfe) {
            // Reached when no app handles market:, sending the same package id to the web store
            // address without the extra flags.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void hideKeyboard() {
        // Close keyboard
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = this.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(this);
        }
        // Flags of 0 hide the keyboard whether it was opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The target is stored on billingManager before SubscriptionActivity starts, so it is in place
     * when that screen runs; an Activity that is not a BaseActivity, or null, is stored as null.
     */
    public void openSubscriptionPage(Activity directedActivity) {
        if (directedActivity instanceof BaseActivity) {
            billingManager.setDirectedActivity((BaseActivity) directedActivity);
        } else {
            billingManager.setDirectedActivity(null);
        }
        startActivity(new Intent(this, SubscriptionActivity.class));
    }

    protected Drawable applyColorFilter(Drawable drawable, int color) {
        return commonFunctions.applyColorFilter(drawable, color);
    }

    protected void applyColorFilterToImageView(ImageView imageView, int color) {
        commonFunctions.applyColorFilterToImageView(imageView, color);
    }

    /**
     * Codes read as positions in languageTagList: 1 (tr) and 3 (az) share Tamam, 2 is fr, 4 is bs,
     * 6 is ar; any other code, including 0 (en) and 5 (ru), gets OK.
     */
    protected String getOkeyText(int languageCode) {
        if (languageCode == 1 || languageCode == 3) {
            return "Tamam";
        } else if (languageCode == 2) {
            return "D'accord";
        } else if (languageCode == 4) {
            return "U redu";
        } else if (languageCode == 6) {
            return "حسنا";
        } else {
            return "OK";
        }
    }
}
