/*
 * Shows a list of religious days, read through ReligiousDaysReader from a file chosen by the app
 * language, with a two-button toggle between calendar versions when the English file is used.
 * onCreate sets up the views, theme drawables, ad banner and accessibility labels, then requests
 * the list with a listener shared with later reloads. That listener creates the adapter on the
 * first result, then swaps data into the same adapter on each later one. A banner from Google or
 * AppLovin is created, and a remove-ads button appears once it loads; onRemoveAdsActivated tears
 * the banner down.
 */
package co.raldevex.qiblacompass;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.ReligiousDaysListAdapter;
import co.raldevex.qiblacompass.model.ReligiousDay;
import co.raldevex.qiblacompass.model.ReligiousDaysReader;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class ReligiousDaysActivity extends BaseActivity {

    protected SettingsInfo settingsInfo;
    protected PermissionsInfo permissionsInfo;
    private CommonFunctions commonFunctions;

    private FrameLayout lyt_main_container;
    private LinearLayout lyt_bottom_button_area;
    private LinearLayout lyt_version_en1;
    private LinearLayout lyt_version_en2;
    private TextView txt_version_en1;
    private TextView txt_version_en2;
    private ProgressBar progress_bar;
    private ImageButton btn_back;
    private ImageButton btn_remove_ads;
    private RecyclerView recyclerView_religiousDaysList;

    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;

    private String fileLanguageTag;
    /**
     * Starts as GLOBAL, so the right-hand version button is highlighted first; it is also passed
     * to the reader for the non-English files, where no toggle is shown.
     */
    private ReligiousDaysReader.EnglishVersion selectedEnglishVersion = ReligiousDaysReader.EnglishVersion.GLOBAL;
    /**
     * Drawable resource ids set by configureThemeChanges; they stay 0 until that runs, so
     * updateVersionButtonViews must come after it.
     */
    private int leftVersionButtonBackgroundId;
    private int rightVersionButtonBackgroundId;

    /**
     * Indexed by the selected background image, so valid indexes are 0 to 4; for example
     * background 1 picks gspace_line_color and 2 or 4 pick lightGreen, matching the drawables
     * chosen in configureThemeChanges.
     */
    private int[] lineColorList = {
            R.color.view_blue,
            R.color.gspace_line_color,
            R.color.lightGreen,
            R.color.view_blue,
            R.color.lightGreen};

    /**
     * Replaced by each onListReady call and handed to the adapter.
     */
    private List<ReligiousDay> religiousDaysList;
    /**
     * Null until the first list arrives; after that the same adapter is reused for every reload.
     */
    private ReligiousDaysListAdapter religiousDaysListAdapter;

    private ActivityAnimator activityAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_religious_days);

        activityAnimator = new ActivityAnimator();
        // Entry transition; onBackPressed plays the mirrored exit transition.
        activityAnimator.PullRightPushLeft(this);

        createReligiousDaysOpenedFirebaseEvent();

        settingsInfo = SettingsInfo.getInstance(this);
        permissionsInfo = PermissionsInfo.getInstance();

        commonFunctions = new CommonFunctions(this);

        lyt_main_container = findViewById(R.id.reldays_lyt_main_container);

        lyt_bottom_button_area = findViewById(R.id.reldays_lyt_bottom_button_area);
        lyt_version_en1 = findViewById(R.id.reldays_lyt_version_en1);
        lyt_version_en2 = findViewById(R.id.reldays_lyt_version_en2);

        progress_bar = findViewById(R.id.reldays_progress_bar);

        txt_version_en1 = findViewById(R.id.reldays_txt_version_en1);
        txt_version_en2 = findViewById(R.id.reldays_txt_version_en2);

        btn_back = findViewById(R.id.reldays_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_remove_ads = findViewById(R.id.reldays_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRemoveAdsClickedFirebaseEvent();
                openSubscriptionPage(ReligiousDaysActivity.this);
            }
        });

        recyclerView_religiousDaysList = findViewById(R.id.reldays_recyclerView);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView_religiousDaysList.setHasFixedSize(true);

        // Overrides smoothScrollToPosition so programmatic smooth scrolls use a slower scroller
        // than the default.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {

                    private static final float SPEED = 40f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: on a 440 dpi screen this gives 40 / 440 ≈ 0.091
                        // ms, so a 1000 px scroll takes about 91 ms, slower than the library
                        // default of 25 / densityDpi.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        recyclerView_religiousDaysList.setLayoutManager(linearLayoutManager);

        // Must run before updateVersionButtonViews below, which applies the drawable ids set here.
        configureThemeChanges();

        createAdView();
        commonFunctions.changeBackgroundImage(lyt_main_container);
        prepareTalkBack();

        // Only the English file offers a choice between calendar versions
        boolean hasEnglishVersions;
        // Maps the app language to a data file: "tr" and "az" share the "tr" file, "id" reads
        // "ind", and any other language falls back to "en".
        switch (settingsInfo.getSelectedLanguageTag()) {
            case "tr":
            case "az":
                fileLanguageTag = "tr";
                hasEnglishVersions = false;
                break;
            case "id":
                fileLanguageTag = "ind";
                hasEnglishVersions = false;
                break;
            default:
                fileLanguageTag = "en";
                hasEnglishVersions = true;
                break;
        }

        // The progress bar stays visible until the listener reports either a ready list or a
        // failure.
        showProgressBar(true);
        ReligiousDaysReader.getDaysList(this, fileLanguageTag, selectedEnglishVersion, religiousDaysReaderListener);

        // Only the English file shows the version toggle; for the others the bottom area keeps the
        // visibility it has in the layout.
        if (hasEnglishVersions) {
            lyt_bottom_button_area.setVisibility(View.VISIBLE);
            updateVersionButtonViews();
        }

        lyt_version_en1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected version does nothing, which avoids a needless
                // reload.
                if (selectedEnglishVersion != ReligiousDaysReader.EnglishVersion.UMMAL_QURA) {
                    selectedEnglishVersion = ReligiousDaysReader.EnglishVersion.UMMAL_QURA;
                    updateVersionButtonViews();
                    // Reloads the list for the new version; the highlight changes at once, before
                    // the data arrives.
                    updateReligiousDaysListAdapter();
                }
            }
        });

        lyt_version_en2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedEnglishVersion != ReligiousDaysReader.EnglishVersion.GLOBAL) {
                    selectedEnglishVersion = ReligiousDaysReader.EnglishVersion.GLOBAL;
                    updateVersionButtonViews();
                    updateReligiousDaysListAdapter();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the exit animation applies to the finishing activity.
        activityAnimator.PullLeftPushRight(ReligiousDaysActivity.this);
    }

    @Override
    public void onRemoveAdsActivated() {
        // Removes the banner, hides the remove-ads button and logs the purchase event.
        hideAds();
    }

    private void updateVersionButtonViews() {
        // The selected half gets white text and the themed pill drawable; the other half gets
        // light grey text and no background.
        if (selectedEnglishVersion == ReligiousDaysReader.EnglishVersion.UMMAL_QURA) {
            txt_version_en1.setTextColor(Color.WHITE);
            txt_version_en2.setTextColor(Color.parseColor("#D3D3D3"));
            lyt_version_en1.setBackgroundResource(leftVersionButtonBackgroundId);
            lyt_version_en2.setBackground(null);
        } else {
            txt_version_en2.setTextColor(Color.WHITE);
            txt_version_en1.setTextColor(Color.parseColor("#D3D3D3"));
            lyt_version_en2.setBackgroundResource(rightVersionButtonBackgroundId);
            lyt_version_en1.setBackground(null);
        }
    }

    private void configureThemeChanges() {
        int selectedBackgroundImage = settingsInfo.getSelectedBackgroundImage();
        // Background 1 uses the gspace drawables, 2 and 4 use green, and any other value uses
        // blue.
        switch (selectedBackgroundImage) {
            case 1:
                leftVersionButtonBackgroundId = R.drawable.pill_shaped_half_button_left_gspace;
                rightVersionButtonBackgroundId = R.drawable.pill_shaped_half_button_right_gspace;
                break;
            case 2:
            case 4:
                leftVersionButtonBackgroundId = R.drawable.pill_shaped_half_button_left_green;
                rightVersionButtonBackgroundId = R.drawable.pill_shaped_half_button_right_green;
                break;
            default:
                leftVersionButtonBackgroundId = R.drawable.pill_shaped_half_button_left_blue;
                rightVersionButtonBackgroundId = R.drawable.pill_shaped_half_button_right_blue;
                break;
        }
    }

    private void createReligiousDaysListAdapter() {
        // The line colour comes from lineColorList at the current background index; the third
        // argument is passed as null.
        religiousDaysListAdapter = new ReligiousDaysListAdapter(this,
                religiousDaysList, null, lineColorList[settingsInfo.getSelectedBackgroundImage()]);
        recyclerView_religiousDaysList.setAdapter(religiousDaysListAdapter);
    }

    /**
     * Uses the same language tag with the current version; the shared listener updates the
     * existing adapter in place.
     */
    private void updateReligiousDaysListAdapter() {
        showProgressBar(true);
        ReligiousDaysReader.getDaysList(this,
                fileLanguageTag, selectedEnglishVersion, religiousDaysReaderListener);
    }

    /**
     * Shared by the first load in onCreate and every version switch, so both paths end in the same
     * adapter and progress-bar handling.
     */
    ReligiousDaysReader.IReligiousDaysReaderListener religiousDaysReaderListener = new ReligiousDaysReader.IReligiousDaysReaderListener() {
        @Override
        public void onListReady(List<ReligiousDay> list) {
            religiousDaysList = list;

            // The first result creates and attaches the adapter; later results reuse it, and
            // notifyDataSetChanged makes it rebind every row.
            if (religiousDaysListAdapter == null)
                createReligiousDaysListAdapter();
            else {
                religiousDaysListAdapter.setDataList(religiousDaysList);
                religiousDaysListAdapter.notifyDataSetChanged();
            }

            showProgressBar(false);
        }

        @Override
        public void onDownloadFailure() {
            // Hides the progress bar before the dialog so the spinner does not stay behind it.
            showProgressBar(false);
            showNetworkFailureDialog();
        }
    };

    private void showProgressBar(boolean status) {
        if (status)
            progress_bar.setVisibility(View.VISIBLE);
        else
            progress_bar.setVisibility(View.GONE);
    }

    private void showNetworkFailureDialog() {
        String message = null;
        // The message is picked by language index from a string array; if the index is past the
        // array's end, a fixed English text is used.
        String[] networkAlert = getResources().getStringArray(R.array.network_alert);
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();

        if (networkAlert != null && networkAlert.length > selectedLanguageIndex)
            message = networkAlert[selectedLanguageIndex];
        else
            message = "Error occured..";

        AlertDialog dialog = new AlertDialog.Builder(ReligiousDaysActivity.this).create();
        dialog.setMessage(message);

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getOkeyText(selectedLanguageIndex),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Acknowledging the error also leaves the screen through onBackPressed, so
                        // the exit animation still plays.
                        onBackPressed();
                    }
                });

        dialog.show();
    }

    private void createAdView() {
        // Only one ad network's banner is created per screen, chosen by the AppLovin flag.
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
                // The remove-ads button appears only after an ad loads, only if neither remove-ads
                // flag is set, and only if checkRemoveAdsVisibilityStatus also agrees.
                if (!settingsInfo.isRemoveAdsPurchased() &&
                        !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        bannerAdView = createBannerAdView(this, findViewById(R.id.reldays_lyt_advertisement), bannerAdListener);
    }

    private void createAppLovinAdView() {
        // Same visibility rule as the Google listener, applied to the AppLovin banner.
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                if (!settingsInfo.isRemoveAdsPurchased() &&
                        !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        appLovinBannerAdView = createAppLovinBannerAdView(this, findViewById(R.id.reldays_lyt_advertisement), bannerAdListener);
    }

    private void hideAds() {
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);
        createRemoveAdsPurchasedFirebaseEvent();
    }

    /**
     * Checks both banner fields, since only the one created by createAdView is non-null; each is
     * destroyed and then hidden.
     */
    private void destroyBannerAd() {
        if (bannerAdView != null) {
            try {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        if (appLovinBannerAdView != null) {
            try {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    private void changeVisibilityOfRemoveAdsButton(boolean isEnable) {
        if (isEnable) {
            if (commonFunctions.checkRemoveAdsVisibilityStatus())
                btn_remove_ads.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space, so the surrounding views do not shift
            // when it is hidden.
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    private void createRemoveAdsPurchasedFirebaseEvent() {
        // Each event is logged only when the inherited mFirebaseAnalytics field is set.
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_religiousDays", params);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_religiousDays", params);
        }
    }

    private void createReligiousDaysOpenedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "religious_days_page_opened");
            mFirebaseAnalytics.logEvent("religious_days_page_opened", params);
        }
    }

    private void prepareTalkBack() {
        String txt_back = "";
        String txt_remove_ads = "";

        // Only language indexes 0 and 1 get labels; any other index leaves both content
        // descriptions as empty strings.
        switch (settingsInfo.getSelectedLanguageIndex()) {
            case 0: //en
                txt_back = "Back";
                txt_remove_ads = "Remove Ads";
                break;
            case 1: //tr
                txt_back = "Geri";
                txt_remove_ads = "Reklamları Kaldır";
                break;
        }

        btn_back.setContentDescription(txt_back);
        btn_remove_ads.setContentDescription(txt_remove_ads);
    }
}
