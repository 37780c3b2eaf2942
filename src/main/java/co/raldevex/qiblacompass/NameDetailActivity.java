/*
 * Shows one entry from the names list, read by index through NamesReader, with its title,
 * description and either an Arabic name or a picture. The index starts from the launching intent
 * and moves with next and previous buttons, each move reloading the page through initializePage.
 * The description's text size and the shared text colour are kept in fields during the visit, and
 * onStop writes them to settingsInfo. A banner ad from one of two providers, share and remove-ads
 * actions, analytics events and screen-reader labels are set up in onCreate.
 */
package co.raldevex.qiblacompass;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.raldevex.qiblacompass.model.DistributeType;
import co.raldevex.qiblacompass.model.Name;
import co.raldevex.qiblacompass.model.NamesReader;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.view.CircleView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class NameDetailActivity extends BaseActivity {

    /**
     * Coloured circle drawn inside the colour-switch layout; it shows the current text colour and
     * is rebuilt on each onStart.
     */
    private CircleView circleView;
    /**
     * Count of names from the last list NamesReader read, captured once in onCreate; it sets the
     * upper bound for paging.
     */
    private int nameListSize;
    /**
     * Name currently on screen, set only by fillPage; shareNameDetails does nothing while it is
     * null.
     */
    private Name shownName;

    private FrameLayout lyt_main_container;
    private LinearLayout lyt_detail_text_color;
    private TextView txtName, txtDescription;
    private ScrollView scroll_description;
    private ImageButton btn_increase_text_size, btn_decrease_text_size,
            btn_next_name, btn_pre_name, btn_remove_ads, btn_share, btn_back;

    /**
     * Index into detailTextColorArray, kept in the range 0 to 3 by the modulo in onCreate and
     * setDetailTextColor.
     */
    private int currentTextColor;
    private int[] detailTextColorArray;
    private ActivityAnimator activityAnimator;
    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;

    public final static int DEFAULT_DESCRIPTION_TEXT_SIZE = 45;
    /**
     * Bounds, in pixels, for the description size; they are compared with getTextSize(), which
     * returns pixels.
     */
    private final int MAX_DESCRIPTION_TEXT_SIZE = 85;
    private final int MIN_DESCRIPTION_TEXT_SIZE = 35;
    public static final String TAG_SELECTED_INDEX = "SelectedIndex";

    /**
     * Position of the shown name in the list; the buttons change it by one, and initializePage
     * reloads the page from it.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_detail);

        Bundle values = getIntent().getExtras();
        // The caller must put TAG_SELECTED_INDEX in the intent extras; this index picks the first
        // name shown.
        currentIndex = values.getInt(TAG_SELECTED_INDEX);

        activityAnimator = new ActivityAnimator();
        activityAnimator.PullRightPushLeft(this);

        createNameDetailOpenedFirebaseEvent();

        // Read before the buttons are set up, because changeVisibilityOfNameChangerButtons
        // compares currentIndex with this size.
        nameListSize = NamesReader.getLastReadNameListSize();

        lyt_main_container = findViewById(R.id.name_detail_lyt_main_container);
        lyt_detail_text_color = findViewById(R.id.name_detail_lyt_detail_text_color);
        scroll_description = findViewById(R.id.name_detail_scroll_description);

        txtName = findViewById(R.id.name_detail_txt_name);
        txtDescription = findViewById(R.id.name_detail_txt_name_description);

        btn_increase_text_size = findViewById(R.id.name_detail_txt_increase_text_size);
        btn_decrease_text_size = findViewById(R.id.name_detail_txt_decrease_text_size);
        btn_increase_text_size.setOnClickListener(textSizeClickListener);
        btn_decrease_text_size.setOnClickListener(textSizeClickListener);

        btn_next_name = findViewById(R.id.name_detail_btn_next_name);
        btn_pre_name = findViewById(R.id.name_detail_btn_pre_name);

        btn_next_name.setOnClickListener(nameChangerClickListener);
        btn_pre_name.setOnClickListener(nameChangerClickListener);

        btn_share = findViewById(R.id.name_detail_btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNameDetails();
            }
        });

        btn_back = findViewById(R.id.name_detail_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_remove_ads = findViewById(R.id.name_detail_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRemoveAdsClickedFirebaseEvent();
                openSubscriptionPage(NameDetailActivity.this);
            }
        });

        Resources res = getResources();

        // Four colours that a tap on the colour layout cycles through, in this order.
        detailTextColorArray = new int[4];
        detailTextColorArray[0] = Color.WHITE;
        detailTextColorArray[1] = res.getColor(R.color.surah_yellow);
        detailTextColorArray[2] = res.getColor(R.color.lightPink);
        detailTextColorArray[3] = Color.BLACK;

        currentTextColor = settingsInfo.getNameDetailTextColor();

        lyt_detail_text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next colour; setDetailTextColor wraps the index, so from 3 the tap
                // gives 3 + 1 = 4, and 4 % 4 = 0, which is white again.
                setDetailTextColor(currentTextColor + 1);
            }
        });

        // A stored size is applied only if it lies between 35 and 85 pixels; otherwise the
        // layout's own size is kept.
        if (settingsInfo.getNameDetailTextSize() >= MIN_DESCRIPTION_TEXT_SIZE &&
                settingsInfo.getNameDetailTextSize() <= MAX_DESCRIPTION_TEXT_SIZE) {
            txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, settingsInfo.getNameDetailTextSize());
        }
        // Wraps a stored colour index that is too large, for example 6 % 4 = 2, so the array
        // lookup below stays in range.
        if (currentTextColor >= detailTextColorArray.length) {
            currentTextColor = currentTextColor % detailTextColorArray.length;
        }
        txtDescription.setTextColor(detailTextColorArray[currentTextColor]);
        txtName.setTextColor(detailTextColorArray[currentTextColor]);

        initializePage();

        createAdView();

        prepareTalkBack();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Wait briefly so the color layout has been measured before drawing the circle
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(250);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Measured size of the colour layout, which is only non-zero after
                            // layout has run.
                            int width = lyt_detail_text_color.getMeasuredWidth();
                            int height = lyt_detail_text_color.getMeasuredHeight();

                            // Removes the circle added by an earlier onStart so that returning to
                            // the screen does not stack circles.
                            if (circleView != null)
                                lyt_detail_text_color.removeView(circleView);
                            circleView = new CircleView(NameDetailActivity.this);
                            float radius;
                            // Radius is nine twentieths of the shorter side, worked in integer
                            // arithmetic: a 200 by 300 layout gives 1800 / 20 = 90, just under
                            // half of 200.
                            if (width < height) {
                                radius = (width * 9) / 20;
                            } else {
                                radius = (height * 9) / 20;
                            }
                            circleView.setMeasurements(width / 2, height / 2, radius);
                            lyt_detail_text_color.addView(circleView);
                            // Colours the new circle with the current text colour, since the
                            // circle did not exist when onCreate applied the colour.
                            setDetailTextColor(currentTextColor);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        th.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so a background change made on another screen shows up when the
        // user comes back.
        commonFunctions.changeBackgroundImage(lyt_main_container);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Writes the colour only when it differs from the stored value.
        if (settingsInfo.getNameDetailTextColor() != currentTextColor) {
            settingsInfo.setNameDetailTextColor(currentTextColor);
        }

        // The size is saved in pixels, cast to int, which matches the pixel unit onCreate uses
        // when it reads the size back.
        float textSize = txtDescription.getTextSize();
        settingsInfo.setNameDetailTextSize((int) textSize);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the exit animation, the reverse of the one started in onCreate.
        activityAnimator.PullLeftPushRight(this);
    }

    @Override
    public void onRemoveAdsActivated() {
        hideAds();
    }

    /*********************************** Initialize Page Fields ***********************************/
    private void initializePage() {
        // If no name comes back for the index, the previous content stays on screen, but the
        // scroll position and the buttons are still updated.
        Name name = NamesReader.getNameDetail(this, null, currentIndex);
        if (name != null) {
            fillPage(name);
        }

        // A new name is shown from the top of its description rather than at the last scroll
        // position.
        scroll_description.scrollTo(0, 0);

        changeVisibilityOfNameChangerButtons();
    }

    /**
     * Wraps the index, applies the colour to both text views and to the circle if it exists, and
     * stores the index so that the next tap and onStop use it.
     */
    private void setDetailTextColor(int colorIndex) {
        if (colorIndex >= detailTextColorArray.length) {
            colorIndex = colorIndex % detailTextColorArray.length;
        }
        txtDescription.setTextColor(detailTextColorArray[colorIndex]);
        txtName.setTextColor(detailTextColorArray[colorIndex]);

        currentTextColor = colorIndex;

        if (circleView != null)
            circleView.setColor(detailTextColorArray[colorIndex]);
    }

    /*** Set Visibility of Next/Pre Buttons ***/
    private void changeVisibilityOfNameChangerButtons() {
        // Hiding the button at either end keeps currentIndex between 0 and nameListSize - 1,
        // because an invisible button takes no clicks. With 99 names, index 98 hides Next and
        // index 0 hides Previous.
        if (currentIndex <= 0) {
            btn_pre_name.setVisibility(View.INVISIBLE);
        } else {
            btn_pre_name.setVisibility(View.VISIBLE);
        }

        if (currentIndex >= nameListSize - 1) {
            btn_next_name.setVisibility(View.INVISIBLE);
        } else {
            btn_next_name.setVisibility(View.VISIBLE);
        }
    }

    /******************  Fill Page with Name Detail Content  ******************/
    private void fillPage(Name name) {
        // Both views are looked up on each call rather than kept in fields.
        TextView arabicNameText = findViewById(R.id.name_detail_txt_name_arabic);
        ImageView picture_view = findViewById(R.id.name_detail_img_picture);

        if (name == null) {
            return;
        }

        shownName = name;

        txtName.setTypeface(copperplateFont);
        txtDescription.setTypeface(copperplateFont);

        txtName.setText(name.getContent());

        txtDescription.setText(name.getDescription());

        // A name that has an Arabic form shows that text and hides the picture. A name without one
        // shows its picture and clears the Arabic text, so text left over from the previous name
        // does not remain.
        if (name.getArabicName() != null) {
            arabicNameText.setVisibility(View.VISIBLE);
            picture_view.setVisibility(View.GONE);

            String arabicName = name.getArabicName();
            if (arabicName != null) {
                arabicNameText.setText(arabicName);
            }
        } else {
            arabicNameText.setVisibility(View.GONE);
            picture_view.setVisibility(View.VISIBLE);

            if (name.getImageSource() != null) {
                // The image source string is turned into a drawable resource id by NamesReader.
                int pictureId = NamesReader.getResourceImageId(getApplicationContext(), name.getImageSource());
                picture_view.setImageResource(pictureId);
            }

            arabicNameText.setText("");
        }
    }

    /*********************************** Share Name Details ***********************************/
    private void shareNameDetails() {
        if (shownName != null) {
            String app_link;
            // The store link in the shared text depends on which distribution service
            // permissionsInfo reports; any service other than the Huawei one gets the Play Store
            // link with this package name.
            if (permissionsInfo.getAvailableService() == DistributeType.HUAWEI_SERVICES) {
                app_link = "iQibla - http://appgallery.huawei.com/#/app/C102324645";
            } else {
                app_link = "iQibla - http://play.google.com/store/apps/details?id=" + getPackageName();
            }
            // Message layout: the name wrapped in double asterisks, a blank line, the description,
            // a blank line, then the app link.
            String text = "**" + shownName.getContent() + "**\n\n"
                    + shownName.getDescription() + "\n\n" + app_link;

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            // A chooser lets the user pick the receiving app each time.
            startActivity(Intent.createChooser(sendIntent, ".."));
        }
    }

    /************************************* Ads Settings *************************************/
    private void createAdView() {
        // Only one provider's banner is created, so at most one of the two ad-view fields is set.
        if (permissionsInfo.isEnableAppLovin()) {
            createAppLovinAdView();
        } else {
            createGoogleAdView();
        }
    }

    private void createGoogleAdView() {
        IBannerAdListener addListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The remove-ads button is offered only after an ad has loaded, and only if ad
                // removal was neither bought nor earned.
                if (!settingsInfo.isRemoveAdsPurchased() &&
                        !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {
                // No Changes
            }
        };

        // The banner is placed inside the advertisement layout; the helper that builds it returns
        // the view, which is kept so destroyBannerAd can release it.
        bannerAdView = createBannerAdView(NameDetailActivity.this, (LinearLayout)
                findViewById(R.id.name_detail_lyt_advertisement), addListener);
    }

    private void createAppLovinAdView() {
        IBannerAdListener adsListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                if (!settingsInfo.isRemoveAdsPurchased() &&
                        !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {
                // No Changes
            }
        };

        appLovinBannerAdView = createAppLovinBannerAdView(this, (LinearLayout)
                findViewById(R.id.name_detail_lyt_advertisement), adsListener);
    }

    /**
     * Called from onRemoveAdsActivated: it tears down whichever banner exists, hides the button
     * and logs the purchase event.
     */
    private void hideAds() {
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);

        createRemoveAdsPurchasedFirebaseEvent();
    }

    private void destroyBannerAd() {
        if (bannerAdView != null) {
            // Any exception from destroying or hiding the banner is swallowed, so the second
            // provider's banner and the button are still handled.
            try {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }

        if (appLovinBannerAdView != null) {
            try {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
    }

    private void changeVisibilityOfRemoveAdsButton(boolean enable) {
        if (enable) {
            // A request to show the button can still be refused by commonFunctions; a request to
            // hide it always applies. INVISIBLE keeps the button's space in the layout.
            if (commonFunctions.checkRemoveAdsVisibilityStatus()) {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        } else {
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    private void createRemoveAdsPurchasedFirebaseEvent() {
        // Each analytics helper in this block does nothing when mFirebaseAnalytics is null.
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_name_detail", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_name_detail", bundle);
        }
    }

    private void createNameDetailOpenedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "name_detail_opened");
            mFirebaseAnalytics.logEvent("name_detail_opened", bundle);
        }
    }

    /**
     * Logged on each next or previous tap, separately from the event for the first opening.
     */
    private void createOtherNameDetailFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "name_detail_opened_other");
            mFirebaseAnalytics.logEvent("name_detail_opened_other", bundle);
        }
    }

    /********************************* Text Size Click Listener *********************************/
    View.OnClickListener textSizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            float descrip_text_size = txtDescription.getTextSize();

            if (v.getId() == R.id.name_detail_txt_increase_text_size) {
                if (descrip_text_size < MAX_DESCRIPTION_TEXT_SIZE) {
                    descrip_text_size = descrip_text_size + 2;
                    // COMPLEX_UNIT_PX matches the pixel value from getTextSize(); without it the
                    // value would be read as scaled pixels and the text would jump in size.
                    txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, descrip_text_size);
                    Log.e("TextSize", "T:" + descrip_text_size);
                }
            } else if (v.getId() == R.id.name_detail_txt_decrease_text_size) {
                if (descrip_text_size > MIN_DESCRIPTION_TEXT_SIZE) {
                    descrip_text_size = descrip_text_size - 2;
                    txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, descrip_text_size);
                    Log.e("TextSize", "T:" + descrip_text_size);
                }
            }
        }
    };

    /****************************** Next/Previous Name Click Listener ******************************/
    View.OnClickListener nameChangerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.name_detail_btn_next_name) {
                currentIndex++;
            } else if (v.getId() == R.id.name_detail_btn_pre_name) {
                currentIndex--;
            }

            createOtherNameDetailFirebaseEvent();
            initializePage();
        }
    };

    /**
     * Sets the spoken labels for screen readers on the icon-only controls.
     */
    private void prepareTalkBack() {
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();

        String removeAdsText = "", nextNameText = "", preNameText = "", shareNameText = "", changeFontSizePlusText = "", changeFontSizeMinusText = "", changeColorText = "";

        // Only language indexes 0 and 1 have labels; any other index leaves every content
        // description empty.
        if (selectedLanguageIndex == 0) {    // English
            removeAdsText = "Remove Ads";
            nextNameText = "Next Name";
            preNameText = "Previous Name";
            shareNameText = "Share Name";
            changeFontSizePlusText = "Increase Font Size";
            changeFontSizeMinusText = "Decrease Font Size";
            changeColorText = "Change Text Color";
        } else if (selectedLanguageIndex == 1) {    // Turkish
            removeAdsText = "Reklamları Kaldır";
            nextNameText = "Bir Sonraki İsim";
            preNameText = "Bir Önceki İsim";
            shareNameText = "İsmi Paylaş";
            changeFontSizePlusText = "Yazı Büyüklüğünü Artır";
            changeFontSizeMinusText = "Yazı Büyüklüğünü Azalt";
            changeColorText = "Yazı Rengini Değiştir";
        }

        btn_remove_ads.setContentDescription(removeAdsText);
        btn_next_name.setContentDescription(nextNameText);
        btn_pre_name.setContentDescription(preNameText);
        btn_share.setContentDescription(shareNameText);
        btn_increase_text_size.setContentDescription(changeFontSizePlusText);
        btn_decrease_text_size.setContentDescription(changeFontSizeMinusText);
        lyt_detail_text_color.setContentDescription(changeColorText);
    }
}
