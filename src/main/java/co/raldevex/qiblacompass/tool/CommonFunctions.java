/*
 * Collects stateless helpers alongside a few that read SettingsInfo and PermissionsInfo, both
 * fetched in the context constructor. Ad visibility combines stored purchase flags with a rewarded
 * time window whose length comes from PermissionsInfo. Both banner creators attach their view to
 * the given parent, start loading and forward only load success or failure to IBannerAdListener.
 * readDailyQuote fetches quotes asynchronously and writes the results back into both stores.
 */
package co.raldevex.qiblacompass.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.DailyQuote;
import co.raldevex.qiblacompass.widgets.BasePrayerTimeWidget;
import co.raldevex.qiblacompass.widgets.PrayerTimeWidget;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Helpers shared by the screens, adapters and widgets: fonts, theme background, ad state, banners, digits, Qibla bearing, daily quote.
public class CommonFunctions {

    private static final String TAG = "CommonFunctions";
    /**
     * Kaaba coordinates in decimal degrees, the fixed destination used by getKabeAngleByFormula.
     */
    private static final double KAABA_LATITUDE = 21.422500610351562;
    private static final double KAABA_LONGITUDE = 39.82620620727539;
    private static final String DAILY_QUOTES_PATH = "daily_quotes";

    /**
     * Indexed by the stored background choice, so valid choices run 0 to 4. Append new entries
     * without reordering, or stored indexes will point at different images.
     */
    private final int[] backgroundImageArray = {R.drawable.background_blue, R.drawable.background_stars,
            R.drawable.background_green, R.drawable.background_gradient_blue, R.drawable.background_gradient_green};
    /**
     * Each digit table is indexed by digit value: entry n replaces the ASCII digit n in
     * convertDigits.
     */
    private final String[] arabianNumbers = {"٠", "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩"};
    private final String[] persianNumbers = {"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};
    private final String[] thaiNumbers = {"๐", "๑", "๒", "๓", "๔", "๕", "๖", "๗", "๘", "๙"};
    /**
     * Format of the stored rewarded start time. It holds minutes only, so a window is measured
     * from the start of the saved minute.
     */
    private final SimpleDateFormat rewardedDateformat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

    private SettingsInfo settingsInfo;
    private PermissionsInfo permissionsInfo;

    // For the digit and colour helpers only (widgets, dialogs)
    public CommonFunctions() {

    }

    /**
     * Both stores are fetched once here. The ad, background and quote helpers read them, so those
     * helpers need this constructor.
     */
    public CommonFunctions(Context context) {
        this.settingsInfo = SettingsInfo.getInstance(context);
        this.permissionsInfo = PermissionsInfo.getInstance();
    }

    //region Fonts
    private Typeface getFont(Activity activity, String path) {
        // Every font getter below goes through here with an asset path taken from Constants.
        return Typeface.createFromAsset(activity.getAssets(), path);
    }

    public Typeface getFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_COPPERPLATE);
    }

    public Typeface getArabicTextFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_COURGETTE);
    }

    public Typeface getIowanFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_IOWANOLD);
    }

    public Typeface getIowanBoldFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_IOWANOLD_BOLD);
    }

    public Typeface getGillSansFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_GILLS_SANS_SEMI_BOLD);
    }

    public Typeface getBaskerVilleFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_BASKERVILLE_ITALIC);
    }

    public Typeface getCourierNewFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_COURIER_NEW);
    }

    public Typeface getAmericanTypeWriterBoldFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_AMERICAN_TYPEWRITER_BOLD);
    }

    public Typeface getAmericanTypeWriterCondensedFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_AMERICAN_TYPEWRITER_CONDENSED);
    }

    public Typeface getVerdanaBoldFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_VERDANA_BOLD);
    }

    public Typeface getNoteworthyBoldFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_NOTEWORTHY_BOLD);
    }

    public Typeface getHoeflerItalicFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_HOEFLER_ITALIC);
    }

    public Typeface getAlvenirFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_ALVENIR_MEDIUM);
    }

    public Typeface getAvenirBookFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_AVENIR_BOOK);
    }

    public Typeface getSkiaFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_SKIA_REGULAR);
    }

    public Typeface getArialFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_ARIAL);
    }

    public Typeface getArabolicFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_ARABOLIC);
    }

    public Typeface getDepressionistFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_DEPRESSIONIST);
    }

    public Typeface getScienceFairFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_SCIENCE_FAIR);
    }

    public Typeface getBradleyHandFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_BRADLEY_HAND);
    }

    public Typeface getFuturaMediumFontType(Activity activity) {
        return getFont(activity, Constants.FONT_TYPE_FUTURA_MEDIUM);
    }
    //endregion

    //region Theme
    public void changeBackgroundImage(Object view) {
        // The argument must be a View. A stored index outside the array leaves the current
        // background untouched; for example, 7 with five entries does nothing.
        int index = settingsInfo.getSelectedBackgroundImage();
        if (index >= 0 && index < backgroundImageArray.length) {
            ((View) view).setBackgroundResource(backgroundImageArray[index]);
        }
    }

    public Drawable applyColorFilter(Drawable drawable, int color) {
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource. SRC_IN keeps the drawable's alpha shape and fills it with
        // the colour; the same object is returned.
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public void applyColorFilterToImageView(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
    //endregion

    //region Ads status
    // true when the user does not see ads: remove-ads purchase, the quiz-show/support-key reward or a running rewarded window
    public boolean checkAdsStatus() {
        // Short-circuits left to right, so the date parse in checkRewardedTime runs only when
        // neither stored flag is set.
        return settingsInfo.isRemoveAdsPurchased() || settingsInfo.isRemoveAdsEarnedFromQuizShow() || checkRewardedTime();
    }

    // true when the "remove ads" button may be shown
    public boolean checkRemoveAdsVisibilityStatus() {
        return !checkAdsStatus();
    }

    private boolean checkRewardedTime() {
        String savedDate = settingsInfo.getAdRewardedTime();
        // The permission value is treated as minutes: 30 gives 1,800,000 ms. A missing saved time
        // or a non-positive length means no reward.
        long rewardedMillis = permissionsInfo.getPermissionForRewarded() * 60000L;
        if (savedDate == null || rewardedMillis <= 0) {
            return false;
        }
        try {
            Date savedDateObj = rewardedDateformat.parse(savedDate);
            // Example: saved 10:00 with a 30-minute window. At 10:20 the difference is 1,200,000
            // ms, below 1,800,000, so ads stay hidden; from 10:30 they return. Text that does not
            // match the format counts as no reward.
            return Calendar.getInstance().getTimeInMillis() - savedDateObj.getTime() < rewardedMillis;
        } catch (ParseException e) {
            return false;
        }
    }
    //endregion

    //region Banners
    public AdView createBannerAdView(Activity activity, LinearLayout parent, final IBannerAdListener listener) {
        String bannerId = permissionsInfo.getBannerId();
        AdView adView = new AdView(activity);
        // A remote banner id wins when present; null or empty falls back to the built-in AdMob id.
        adView.setAdUnitId(bannerId != null && !"".equals(bannerId) ? bannerId : Constants.ADMOB_BANNER_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The listener is called without a null check, so callers must pass one.
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                listener.onAdFailedToLoad();
            }
        });
        // The view is attached before loading so the banner appears in place once it fills. The
        // returned view lets the caller manage it afterwards.
        parent.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public MaxAdView createAppLovinBannerAdView(Activity activity, LinearLayout parent, final IBannerAdListener listener) {
        // Unlike the AdMob banner, the unit id here is always the fixed AppLovin constant.
        MaxAdView adView = new MaxAdView(Constants.APPLOVIN_BANNER_ID, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                listener.onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                listener.onAdFailedToLoad();
            }

            // Display, click, hide and size callbacks are ignored; only load success and failure
            // reach the listener.
            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });
        parent.addView(adView);
        adView.loadAd();
        return adView;
    }
    //endregion

    //region Digits
    public String getArabianNumberText(int number) {
        return convertNumber(number, arabianNumbers);
    }

    public String getPersianNumberText(int number) {
        return convertNumber(number, persianNumbers);
    }

    public String getThaiNumberText(int number) {
        return convertNumber(number, thaiNumbers);
    }

    public String getArabianText(String text) {
        return convertDigits(text, arabianNumbers);
    }

    public String getPersianText(String text) {
        return convertDigits(text, persianNumbers);
    }

    /**
     * Negative numbers yield an empty string rather than a minus sign; for example, -5 gives
     * nothing to show.
     */
    private String convertNumber(int number, String[] digits) {
        if (number < 0) {
            return "";
        }
        return convertDigits(String.valueOf(number), digits);
    }

    /**
     * Walks the text one char at a time and swaps each ASCII digit for digits[c - '0'], so '7'
     * becomes entry 7. Anything else, such as the colon in 12:05, is copied unchanged, and empty
     * text gives an empty string.
     */
    private String convertDigits(String text, String[] digits) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9') {
                builder.append(digits[c - '0']);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
    //endregion

    //region Misc
    public String getOkeyText(int languageCode) {
        // Codes 1 and 3 share a word. Any other unlisted code, including 0 and 5, falls back to
        // OK.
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

    public boolean hasNetworkConnection(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as online whenever the system reports any active network.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    // Initial great-circle bearing from the given place to the Kaaba, in degrees (-180, 180]
    public double getKabeAngleByFormula(double latitude, double longitude) {
        // Initial-bearing formula: y and x are the east and north components toward the Kaaba, and
        // atan2 turns them into degrees clockwise from north. Example: latitude 0 at the Kaaba's
        // longitude gives deltaLng 0, y 0 and x = sin(lat2) > 0, so the result is 0, due north.
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(KAABA_LATITUDE);
        double deltaLng = Math.toRadians(KAABA_LONGITUDE - longitude);
        double y = Math.sin(deltaLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLng);
        return Math.toDegrees(Math.atan2(y, x));
    }

    // Restarts the refresh alarms of the placed widgets and redraws them (the ongoing notification too)
    public void updateWidgetAlarms(Context context) {
        new PrayerTimeWidget().updateWidgets(context);
        new BasePrayerTimeWidget().updateWidgets(context);
    }
    //endregion

    //region Daily quote
    // Reads the quotes (keys daily_quotes_<locale> / quote_owner_<locale> under "daily_quotes") from the Realtime Database
    public void readDailyQuote(final int languageIndex) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // One-shot read: the listener fires once and detaches. The callback runs later, so the
        // results land after this method has returned.
        database.getReference().child(DAILY_QUOTES_PATH).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // languageIndex must follow the order of LOCALE_LIST_ENGLISH, because the same
                // index i selects both the cached element and the stored current quote.
                for (int i = 0; i < RemoteConfigKeys.LOCALE_LIST_ENGLISH.length; i++) {
                    String locale = RemoteConfigKeys.LOCALE_LIST_ENGLISH[i];
                    Object content = snapshot.child(RemoteConfigKeys.BASE_DAILY_QUOTE_KEY + locale).getValue();
                    Object owner = snapshot.child(RemoteConfigKeys.BASE_DAILY_QUOTE_OWNER_KEY + locale).getValue();
                    // A locale without content is skipped and keeps whatever quote was cached
                    // before; a missing owner becomes an empty string.
                    if (content == null) {
                        continue;
                    }
                    // String concatenation turns any stored value, text or number, into its string
                    // form.
                    DailyQuote dailyQuote = new DailyQuote("" + content, owner == null ? "" : "" + owner);
                    permissionsInfo.setDailyQuoteElement(i, dailyQuote);
                    if (i == languageIndex) {
                        // Only the quote for the active language is persisted to settings; the
                        // others stay in PermissionsInfo.
                        settingsInfo.setDailyQuoteContent(dailyQuote.getContent());
                        settingsInfo.setDailyQuoteOwner(dailyQuote.getOwner());
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure nothing is changed, so the previously stored quotes remain in use.
                Log.e(TAG, "DailyQuote:" + databaseError.getMessage());
            }
        });
    }
    //endregion
}
