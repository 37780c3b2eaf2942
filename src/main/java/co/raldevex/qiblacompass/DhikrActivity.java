/*
 * Runs a tap counter screen for dhikr with an animated column of rosary beads, sound and vibration
 * feedback, a dimming overlay, and a browsable list of example texts. onCreate picks the list to
 * browse from the launching intent, binds views, wires listeners and restores the saved count and
 * settings. Views whose size depends on measured layout are built a moment later by
 * startInitializerThread. Each count, whether from a tap on the counter button or an upward swipe,
 * goes through processDhikr, which advances the beads, plays feedback, logs milestone events and
 * redraws the number. The count is saved back to settings in onStop.
 */
package co.raldevex.qiblacompass;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import co.raldevex.qiblacompass.model.BaseDhikrObject;
import co.raldevex.qiblacompass.model.Bead;
import co.raldevex.qiblacompass.model.Coordinate;
import co.raldevex.qiblacompass.model.DhikrExample;
import co.raldevex.qiblacompass.model.Name;
import co.raldevex.qiblacompass.model.NamesReader;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.LayoutTouchListener;
import co.raldevex.qiblacompass.tool.MainActivityReceiver;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DhikrActivity extends BaseActivity {

    /**
     * Intent extra key whose presence switches the screen to the names list; its value is a string
     * holding the starting list index.
     */
    public static final String ESMAULHUSNA_INDEX_KEY = "esmaulhusna_index_key";
    /**
     * Starting value for intersAdWaitingTime.
     */
    private static final int INITIAL_INTERS_AD_WAITING_TIME = 50;

    protected SettingsInfo settingsInfo;
    protected PermissionsInfo permissionsInfo;
    private CommonFunctions commonFunctions;

    /**
     * Drawable id for the "active" rounded background, chosen by changeTheme from the selected
     * background image and reused by the sound and vibration buttons when they are on.
     */
    private int activeButtonBackgroundId;

    private FrameLayout lyt_main_container;
    private FrameLayout lyt_brightness;
    private RelativeLayout lyt_rosary;
    private LinearLayout lyt_count_button;
    private TextView txt_count;
    private SeekBar seekBar_brightness;
    private FrameLayout btn_decrease;
    private LinearLayout btn_decrease_background;
    private FrameLayout btn_reset;
    private LinearLayout btn_reset_background;
    private TextView txt_brightness;
    private TextView txt_decrease_button;
    private TextView txt_reset_button;
    private TextView txt_example_font_type;
    private LinearLayout lyt_swiping;
    private ImageButton btn_volume;
    private LinearLayout btn_volume_background;
    private ImageButton btn_vibration;
    private LinearLayout btn_vibration_background;
    private ImageButton btn_back;
    private ImageButton btn_remove_ads;
    private ImageButton btn_replace;
    private ImageButton btn_counter;
    /**
     * The seven bead views with their current slot index; stays null until initializeRosaryBeads
     * runs on the delayed initializer, so processDhikr checks it before animating.
     */
    private List<Bead> beadList;
    /**
     * Fixed slot coordinates, top to bottom, computed once from the rosary layout size; a bead's
     * index in beadList points into this array.
     */
    private Coordinate[] beadPositionList;
    private ImageView img_hand;
    private LinearLayout lyt_small_space;
    private LinearLayout lyt_large_space;
    private LinearLayout lyt_example_container;
    private LinearLayout lyt_empty_example;
    private LinearLayout lyt_example_header;
    private LinearLayout lyt_example_meaning;
    private LinearLayout lyt_ex_arabic_sign;
    private LinearLayout lyt_ex_pronunciation_sign;
    private LinearLayout lyt_ex_meaning_sign;
    private ImageButton btn_example_next;
    private ImageButton btn_example_pre;
    private TextView txt_example_arabic;
    private TextView txt_example_pronunciation;
    private TextView txt_example_meaning;
    private TextView txt_example_dhikr;
    private TextView txt_example_index;

    /**
     * Either the names list or the example dhikr list, viewed through their common base type; null
     * when the reader returned nothing.
     */
    private List<BaseDhikrObject> exampleDhikrList;
    /**
     * Position in exampleDhikrList currently shown; displayed one-based.
     */
    private int currentIndex;
    /**
     * Which text of the current entry is shown: 0 Arabic, 1 pronunciation, 2 meaning.
     */
    private int currentExampleHeader;

    /**
     * Running count, restored from settings in onCreate and written back in onStop.
     */
    private int dhikrCount;
    private Vibrator vibrator;

    private MediaPlayer mediaPlayerForAll;
    private MediaPlayer mediaPlayerFor33;
    /**
     * Cleared while a bead animation runs and set again when it ends or is cancelled, so a new
     * bead step only starts after the previous one has finished; counting itself is never blocked.
     */
    private boolean willProcessAnimation = true;

    /**
     * True when the activity was opened with ESMAULHUSNA_INDEX_KEY, so the list holds Name
     * objects.
     */
    private boolean isEsmaulHusnaShown;
    /**
     * Set from the selected language index (6 or 24) and used to choose the numeral formatting for
     * the count and the example index.
     */
    private boolean isLanguageArabian;
    private boolean isLanguagePersian;

    private String[] screenBrightnessTextList;
    private String[] arabicTextList;
    private String[] pronunciationTextList;
    private String[] meaningTextList;

    private ActivityAnimator activityAnimator;

    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;

    /**
     * True between onResume and onPause.
     */
    private boolean isPageActive;
    private int intersAdWaitingTime = INITIAL_INTERS_AD_WAITING_TIME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved count is restored here, so a reopened screen continues from the previous total
        // rather than zero.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhikr);

        activityAnimator = new ActivityAnimator();
        activityAnimator.PullRightPushLeft(DhikrActivity.this);
        // Reports the screen as open; onStop reports it closed again.
        MainActivityReceiver.getInstance().onChangedDhikrStatus(true);

        settingsInfo = SettingsInfo.getInstance(this);
        permissionsInfo = PermissionsInfo.getInstance();

        commonFunctions = new CommonFunctions(this);

        Bundle bundle = getIntent().getExtras();
        String extra = null;
        if (bundle != null) {
            extra = bundle.getString(ESMAULHUSNA_INDEX_KEY);
        }
        // With the extra present, the names list is loaded and the start position comes from the
        // extra; a value that does not parse as an integer starts at the first entry.
        if (extra != null) {
            createEsmaDhikrOpenedFirebaseEvent();

            try {
                isEsmaulHusnaShown = true;
                currentIndex = Integer.parseInt(extra);
            } catch (Exception e) {
                currentIndex = 0;
            }
            getEsmaulHusnaDhikrs();
        } else {
            isEsmaulHusnaShown = false;
            // Without the extra, example dhikrs are read for the selected language tag.
            exampleDhikrList = NamesReader.readExampleDhikrs
                    (DhikrActivity.this, settingsInfo.getSelectedLanguageTag());

            if (exampleDhikrList != null) {
                // Picks a random start: Math.random() is in [0, 1), so with 10 entries a draw of
                // 0.57 gives index 5 and the result is always between 0 and size minus 1.
                currentIndex = (int) (Math.random() * (double) exampleDhikrList.size());
            }

            //Normal behavior
            createDhikrOpenedFirebaseEvent();
        }

        lyt_main_container = findViewById(R.id.dhikr_lyt_main_container);
        lyt_brightness = findViewById(R.id.dhikr_lyt_brightness);
        lyt_rosary = findViewById(R.id.dhikr_lyt_rosary);
        lyt_count_button = findViewById(R.id.dhikr_lyt_count_button);

        txt_count = findViewById(R.id.dhikr_txt_count);
        seekBar_brightness = findViewById(R.id.dhikr_seekBar_brightness);
        btn_decrease = findViewById(R.id.dhikr_btn_decrease);
        btn_reset = findViewById(R.id.dhikr_btn_reset);
        txt_brightness = findViewById(R.id.dhikr_txt_brightness);

        lyt_swiping = findViewById(R.id.dhikr_lyt_swiping);
        btn_volume = findViewById(R.id.dhikr_btn_volume);
        btn_vibration = findViewById(R.id.dhikr_btn_vibration);
        img_hand = findViewById(R.id.dhikr_img_hand);
        lyt_small_space = findViewById(R.id.dhikr_lyt_small_space);
        lyt_large_space = findViewById(R.id.dhikr_lyt_large_space);
        lyt_example_container = findViewById(R.id.dhikr_lyt_example_container);
        lyt_empty_example = findViewById(R.id.dhikr_lyt_empty_example);
        lyt_example_header = findViewById(R.id.dhikr_lyt_example_header);
        lyt_example_meaning = findViewById(R.id.dhikr_lyt_example_meaning);
        lyt_ex_arabic_sign = findViewById(R.id.dhikr_lyt_ex_arabic_sign);
        lyt_ex_pronunciation_sign = findViewById(R.id.dhikr_lyt_ex_pronunciation_sign);
        lyt_ex_meaning_sign = findViewById(R.id.dhikr_lyt_ex_meaning_sign);
        btn_vibration_background = findViewById(R.id.dhikr_btn_vibration_background);
        btn_volume_background = findViewById(R.id.dhikr_btn_volume_background);
        btn_decrease_background = findViewById(R.id.dhikr_btn_decrease_background);
        btn_reset_background = findViewById(R.id.dhikr_btn_reset_background);

        btn_example_next = findViewById(R.id.dhikr_btn_example_next);
        btn_example_pre = findViewById(R.id.dhikr_btn_example_pre);
        txt_example_arabic = findViewById(R.id.dhikr_txt_example_arabic);
        txt_example_pronunciation = findViewById(R.id.dhikr_txt_example_pronunciation);
        txt_example_meaning = findViewById(R.id.dhikr_txt_example_meaning);
        txt_example_dhikr = findViewById(R.id.dhikr_txt_example_dhikr);
        txt_example_index = findViewById(R.id.dhikr_txt_example_index);
        txt_decrease_button = findViewById(R.id.dhikr_txt_decrease_button);
        txt_reset_button = findViewById(R.id.dhikr_txt_reset_button);
        txt_example_font_type = findViewById(R.id.dhikr_txt_example_font_type);

        txt_decrease_button.setTypeface(arabolicFont);
        txt_reset_button.setTypeface(arabolicFont);

        txt_example_arabic.setTypeface(copperplateFont);
        txt_example_pronunciation.setTypeface(copperplateFont);
        txt_example_meaning.setTypeface(copperplateFont);
        updateExampleFontTypeText();

        txt_count.setTypeface(copperplateFont);

        // Restores the count; printDhikrCount at the end of onCreate shows it.
        dhikrCount = settingsInfo.getDhikrCount();
        // Both players are created once and reused for every tap; onDestroy releases them.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mediaPlayerForAll = MediaPlayer.create(DhikrActivity.this, R.raw.click);
        mediaPlayerFor33 = MediaPlayer.create(DhikrActivity.this, R.raw.pinring);

        btn_back = findViewById(R.id.dhikr_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at zero so the count never goes negative.
                if (dhikrCount > 0) {
                    dhikrCount--;
                    printDhikrCount();
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dhikrCount = 0;
                printDhikrCount();
            }
        });

        btn_remove_ads = findViewById(R.id.dhikr_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                createRemoveAdsClickedFirebaseEvent();
                openSubscriptionPage(DhikrActivity.this);
            }
        });

        btn_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle passes the opposite of the stored state; changeSoundStatus both
                // redraws the button and saves the new value.
                changeSoundStatus(!settingsInfo.isSoundOn());
            }
        });

        btn_vibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored vibration setting first, so changeVibrationButtonView reads the
                // new value.
                settingsInfo.setVibrateOnDhikr(!settingsInfo.getVibrateOnDhikr());
                changeVibrationButtonView();
            }
        });

        txt_example_font_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Font type is a two-state setting: 0 switches to 1, and anything else switches
                // back to 0.
                if (settingsInfo.getDhikrExampleSelectedFontType() == 0) {
                    settingsInfo.setDhikrExampleSelectedFontType(1);
                } else {
                    settingsInfo.setDhikrExampleSelectedFontType(0);
                }

                updateExampleFontTypeText();
            }
        });

        isLanguageArabian = false;
        isLanguagePersian = false;
        // The index is compared by number, so these flags depend on the order of the app's
        // language list.
        if (settingsInfo.getSelectedLanguageIndex() == 6) {
            //Current language is Arabian
            isLanguageArabian = true;
        } else if (settingsInfo.getSelectedLanguageIndex() == 24) {
            //Current language is Persian
            isLanguagePersian = true;
        }

        Resources resources = getResources();
        screenBrightnessTextList = resources.getStringArray(R.array.screen_brightness_text);
        arabicTextList = resources.getStringArray(R.array.dhikr_arabic_text);
        pronunciationTextList = resources.getStringArray(R.array.dhikr_pronunciation_text);
        meaningTextList = resources.getStringArray(R.array.dhikr_meaning_text);

        txt_brightness.setTypeface(copperplateFont);
        // Label arrays are indexed by the language index, so each array needs an entry for every
        // selectable language.
        txt_brightness.setText(screenBrightnessTextList[settingsInfo.getSelectedLanguageIndex()]);

        // Horizontal swipes in either direction swap the rosary and the counter button, an upward
        // swipe counts one dhikr exactly like a tap, and a downward swipe does nothing.
        lyt_swiping.setOnTouchListener(new LayoutTouchListener(
                new LayoutTouchListener.ISwipeListener() {
            @Override
            public void onLeftToRightSwipe() {
                changeRosaryAndCountButtonPlaces();
            }

            @Override
            public void onRightToLeftSwipe() {
                changeRosaryAndCountButtonPlaces();
            }

            @Override
            public void onTopToBottomSwipe() {

            }

            @Override
            public void onBottomToTopSwipe() {
                processDhikr();
            }
        }));

        int languageIndex = settingsInfo.getSelectedLanguageIndex();
        txt_example_arabic.setText(arabicTextList[languageIndex]);
        txt_example_pronunciation.setText(pronunciationTextList[languageIndex]);
        txt_example_meaning.setText(meaningTextList[languageIndex]);

        // Starts on the Arabic text; enableExampleHeaderSelection also draws the current example.
        currentExampleHeader = 0;
        enableExampleHeaderSelection(currentExampleHeader);

        View.OnClickListener headerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.dhikr_txt_example_arabic) {
                    enableExampleHeaderSelection(0);
                } else if (v.getId() == R.id.dhikr_txt_example_pronunciation) {
                    enableExampleHeaderSelection(1);
                } else if (v.getId() == R.id.dhikr_txt_example_meaning) {
                    enableExampleHeaderSelection(2);
                }
            }
        };

        txt_example_arabic.setOnClickListener(headerClickListener);
        txt_example_pronunciation.setOnClickListener(headerClickListener);
        txt_example_meaning.setOnClickListener(headerClickListener);

        View.OnClickListener nextPreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.dhikr_btn_example_next) {
                    showNextDhikrExample();
                } else if (v.getId() == R.id.dhikr_btn_example_pre) {
                    showPreviousDhikrExample();
                }
            }
        };

        btn_example_next.setOnClickListener(nextPreClickListener);
        btn_example_pre.setOnClickListener(nextPreClickListener);

        // Order matters here: changeTheme sets activeButtonBackgroundId before the vibration and
        // sound buttons use it, otherwise they would receive a resource id of 0.
        showDhikrExample();
        createAdView();
        startInitializerThread();
        changeTheme();
        printDhikrCount();
        checkDhikrExampleArea();
        changeVibrationButtonView();
        changeSoundStatus(settingsInfo.isSoundOn());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPageActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPageActive = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the count whenever the screen leaves view, not only on destroy, so the total
        // survives the process being killed in the background.
        settingsInfo.setDhikrCount(dhikrCount);
        MainActivityReceiver.getInstance().onChangedDhikrStatus(false);
    }

    @Override
    protected void onDestroy() {
        // Releasing and nulling the players makes the null checks in processDhikr skip playback
        // afterwards.
        if (mediaPlayerForAll != null) {
            mediaPlayerForAll.release();
            mediaPlayerForAll = null;
        }
        if (mediaPlayerFor33 != null) {
            mediaPlayerFor33.release();
            mediaPlayerFor33 = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Plays the closing transition in the opposite direction to the one used on open.
        activityAnimator.PullLeftPushRight(DhikrActivity.this);
    }

    @Override
    public void onRemoveAdsActivated() {
        // Invoked when ad removal becomes active while this screen is open.
        hideAds();
    }

    private void changeTheme() {

        // Maps the selected background image to a button color: 1 gives gray, 2 and 4 give green,
        // and every other value gives light blue.
        commonFunctions.changeBackgroundImage(lyt_main_container);
        switch (settingsInfo.getSelectedBackgroundImage()) {
            case 1:
                activeButtonBackgroundId = R.drawable.rounded_gray_background;
                break;
            case 2:
            case 4:
                activeButtonBackgroundId = R.drawable.rounded_green_background;
                break;
            default:
                activeButtonBackgroundId = R.drawable.rounded_light_blue_background;
        }

        btn_decrease_background.setBackgroundResource(activeButtonBackgroundId);
        btn_reset_background.setBackgroundResource(activeButtonBackgroundId);
    }

    private void printDhikrCount() {

        // Arabic and Persian use their own numeral formatting; every other language shows plain
        // decimal digits.
        if (isLanguageArabian) {
            txt_count.setText(getArabianNumberText(dhikrCount));
        } else if (isLanguagePersian) {
            txt_count.setText(getPersianNumberText(dhikrCount));
        } else {
            txt_count.setText("" + dhikrCount);
        }
    }

    /**
     * Sizes read through getWidth and getHeight are 0 until the first layout pass, so the
     * size-based views are built on the UI thread after a short background wait. The order inside
     * the runnable matters: prepareTalkBack sets a description on btn_counter, which only exists
     * once initializeCounterButton has run.
     */
    private void startInitializerThread() {

        Thread initialize1 = new Thread() {
            public void run() {
                try {
                    //Waiting time for all processes to finish.
                    sleep(50);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initializeSeekBar();
                            initializeCounterButton();
                            initializeRosaryBeads();
                            checkRosarySavedPosition();
                            prepareTalkBack();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        initialize1.start();
    }

    /**
     * Beads advance only when no animation is running and the beads exist, but the count always
     * goes up. On every multiple of 33 the ring sound plays and the device always vibrates for 210
     * ms whatever the vibration setting; other taps use the click sound and a 20 ms vibration only
     * when that setting is on. Sound on either path needs both the player and the sound setting.
     */
    private void processDhikr() {

        if (willProcessAnimation && beadList != null) {
            animateBeads();
        }

        dhikrCount++;
        if (dhikrCount % 33 == 0) {
            if (mediaPlayerFor33 != null && settingsInfo.isSoundOn()) {
                mediaPlayerFor33.start();
            }
            //To show the previous bead is reached to 33
            vibrator.vibrate(210);
        } else {
            if (mediaPlayerForAll != null && settingsInfo.isSoundOn()) {
                mediaPlayerForAll.start();
            }
            if (settingsInfo.getVibrateOnDhikr()) {
                vibrator.vibrate(20);
            }
        }

        // Milestone events are checked independently, so one count can log several: 66 logs "33"
        // and "66", 99 logs "33" and "99", and 198 logs all three.
        if (dhikrCount % 33 == 0) {
            createDhikrCountFirebaseEvent("33");
        }
        if (dhikrCount % 66 == 0) {
            createDhikrCountFirebaseEvent("66");
        }
        if (dhikrCount % 99 == 0) {
            createDhikrCountFirebaseEvent("99");
        }

        printDhikrCount();
    }

    /**
     * Builds a rope and seven beads stacked in a column inside the rosary layout. With a 650 by
     * 300 layout, a bead is 100 px, beads are centered at x 100, and the gap value is 250, giving
     * slot y values of -100, 0, 250, 350, 450, 550 and 650. Slot 0 sits above the top edge, and
     * the gap between slots 1 and 2 is wider than one bead, separating the counted bead from the
     * rest.
     */
    private void initializeRosaryBeads() {

        float rosaryHeight = lyt_rosary.getHeight();
        float rosaryWidth = lyt_rosary.getWidth();
        float floatBeadSize = rosaryHeight / 6.5f;
        int beadSize = Math.round(floatBeadSize);
        int beadXLeftPadding = ((int) (rosaryWidth / 2f)) - (beadSize / 2);

        int spacingSize = (int) Math.round((double) beadSize * 2.5);

        beadList = new ArrayList<>();
        beadPositionList = new Coordinate[7];
        beadPositionList[0] = new Coordinate(beadXLeftPadding, -beadSize);
        beadPositionList[1] = new Coordinate(beadXLeftPadding, 0);
        beadPositionList[2] = new Coordinate(beadXLeftPadding, spacingSize);
        beadPositionList[3] = new Coordinate(beadXLeftPadding, spacingSize + beadSize);
        beadPositionList[4] = new Coordinate(beadXLeftPadding, spacingSize + (2 * beadSize));
        beadPositionList[5] = new Coordinate(beadXLeftPadding, spacingSize + (3 * beadSize));
        beadPositionList[6] = new Coordinate(beadXLeftPadding, spacingSize + (4 * beadSize));

        // The rope is 12 px wide and one bead shorter than the layout; it starts at the horizontal
        // center, half a bead down from the top.
        RelativeLayout.LayoutParams thread_params = new RelativeLayout.LayoutParams(
                12, Math.round(rosaryHeight - (floatBeadSize)));
        ImageView imageView_threat = new ImageView(DhikrActivity.this);
        imageView_threat.setLayoutParams(thread_params);
        imageView_threat.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView_threat.setImageResource(R.drawable.tesbih_rope);
        lyt_rosary.addView(imageView_threat);
        imageView_threat.setX((int) rosaryWidth/2);
        imageView_threat.setY(beadSize/2);

        ImageView imageView_bead1 = createBeadView(beadSize);
        lyt_rosary.addView(imageView_bead1);
        imageView_bead1.setX(beadXLeftPadding);
        imageView_bead1.setY(beadPositionList[0].getYPosition());

        ImageView imageView_bead2 = createBeadView(beadSize);
        lyt_rosary.addView(imageView_bead2);
        imageView_bead2.setX(beadXLeftPadding);
        imageView_bead2.setY(beadPositionList[1].getYPosition());

        ImageView imageView_bead3 = createBeadView(beadSize);
        lyt_rosary.addView(imageView_bead3);
        imageView_bead3.setX(beadXLeftPadding);
        imageView_bead3.setY(beadPositionList[2].getYPosition());

        ImageView imageView_bead4 = createBeadView(beadSize);
        lyt_rosary.addView(imageView_bead4);
        imageView_bead4.setX(beadXLeftPadding);
        imageView_bead4.setY(beadPositionList[3].getYPosition());

        ImageView imageView_bead5 = createBeadView(beadSize);
        lyt_rosary.addView(imageView_bead5);
        imageView_bead5.setX(beadXLeftPadding);
        imageView_bead5.setY(beadPositionList[4].getYPosition());

        ImageView imageView_bead6 = createBeadView(beadSize);
        lyt_rosary.addView(imageView_bead6);
        imageView_bead6.setX(beadXLeftPadding);
        imageView_bead6.setY(beadPositionList[5].getYPosition());

        ImageView imageView_bead7 = createBeadView(beadSize);
        lyt_rosary.addView(imageView_bead7);
        imageView_bead7.setX(beadXLeftPadding);
        imageView_bead7.setY(beadPositionList[6].getYPosition());

        // Each bead starts in the slot matching its creation order, so the indexes form the set 0
        // to 6 that animateBeads keeps rotating.
        beadList.add(new Bead(imageView_bead1, 0));
        beadList.add(new Bead(imageView_bead2, 1));
        beadList.add(new Bead(imageView_bead3, 2));
        beadList.add(new Bead(imageView_bead4, 3));
        beadList.add(new Bead(imageView_bead5, 4));
        beadList.add(new Bead(imageView_bead6, 5));
        beadList.add(new Bead(imageView_bead7, 6));
    }

    /**
     * Builds a square button sized to five sixths of the shorter side of its container, with an
     * image inside at two thirds of that. With a 400 by 300 container, the outer square is 250 px
     * and the inner image 166 px, using integer division.
     */
    private void initializeCounterButton() {

        int buttonSize = lyt_count_button.getWidth();
        if (buttonSize > lyt_count_button.getHeight()) {
            buttonSize = lyt_count_button.getHeight();
        }
        buttonSize = buttonSize * 5 / 6;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        final LinearLayout counterButton = new LinearLayout(DhikrActivity.this);
        counterButton.setLayoutParams(params);
        counterButton.setGravity(Gravity.CENTER);
        counterButton.setBackgroundResource(R.drawable.circular_dhikr_button);
        // Taps on the outer square count directly through counterButtonListener.
        counterButton.setOnClickListener(counterButtonListener);
        counterButton.setOrientation(LinearLayout.VERTICAL);
        counterButton.setHapticFeedbackEnabled(true);
        lyt_count_button.setHapticFeedbackEnabled(true);

        lyt_count_button.addView(counterButton);

        buttonSize = buttonSize * 2 / 3;
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        ImageButton button = new ImageButton(DhikrActivity.this);
        button.setLayoutParams(btnParams);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setBackgroundResource(android.R.color.transparent);
        button.setImageResource(R.drawable.besmele_200);//bismillah
        // The inner image button would take the touch itself, so its click shows the outer square
        // as pressed, fires the outer click to count, and clears the pressed look 100 ms later
        // from a background thread via the UI thread.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counterButton.setPressed(true);
                counterButton.performClick();
                Thread initialize1 = new Thread() {
                    public void run() {
                        try {
                            sleep(100);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    counterButton.setPressed(false);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                initialize1.start();
            }
        });
        counterButton.addView(button);

        // Kept so prepareTalkBack can give the inner button a description.
        btn_counter = button;
    }

    View.OnClickListener counterButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processDhikr();
        }
    };

    /**
     * Shared by every bead animation; the flag goes false at start and back to true at end or
     * cancel, so processDhikr skips stepping the beads while a step is still moving.
     */
    Animator.AnimatorListener beadAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            willProcessAnimation = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            willProcessAnimation = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            willProcessAnimation = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Moves every bead up by one slot. The bead in slot 0 jumps without animation to the last
     * slot, and the rest animate their translation to the next higher slot over 250 ms. After each
     * tap the indexes remain the full set 0 to 6, so the cycle never runs out: a bead at slot 3
     * moves to slot 2, and the one at slot 0 reappears at slot 6.
     */
    private void animateBeads() {

        Bead currentBead;
        Coordinate currentCoordinate;
        for (int i = 0; i < beadList.size(); i++) {
            currentBead = beadList.get(i);
            if (currentBead.getIndex() == 0) {
                //Reset position. Moving to bottom.
                ImageView imageView = currentBead.getImageView();
                currentCoordinate = beadPositionList[beadPositionList.length - 1];
                imageView.setX(currentCoordinate.getXPosition());
                imageView.setY(currentCoordinate.getYPosition());

                currentBead.setIndex(beadPositionList.length - 1);
            } else {
                //Move upward
                currentCoordinate = beadPositionList[currentBead.getIndex() -1];
                currentBead.getImageView().animate()
                        .translationX(currentCoordinate.getXPosition())
                        .translationY(currentCoordinate.getYPosition())
                        .setDuration(250)
                        .setListener(beadAnimationListener)
                        .start();

                // The stored index is updated right away rather than when the animation ends, so
                // the next step uses the new slot.
                currentBead.decrementIndex();
                currentBead.getImageView().clearAnimation();
            }
        }
    }

    /**
     * Square bead image of the given side, centered inside its bounds.
     */
    private ImageView createBeadView(int mSize) {

        RelativeLayout.LayoutParams imgBeadLayoutParams = new RelativeLayout.LayoutParams(mSize, mSize);
        ImageView imgBead = new ImageView(DhikrActivity.this);
        imgBead.setLayoutParams(imgBeadLayoutParams);
        imgBead.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgBead.setImageResource(R.drawable.tesbih_bead);

        return imgBead;
    }

    /**
     * Fixes the bar's current measured height as its minimum height and tints its track white.
     */
    private void initializeSeekBar() {
        int seekBarHeight = seekBar_brightness.getHeight();
        seekBar_brightness.setMinimumHeight(seekBarHeight);
        seekBar_brightness.getProgressDrawable().setColorFilter(
                new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY));

        seekBar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Overlay opacity falls as progress rises: progress 30 gives alpha 0.7, and
                // progress 100 makes the overlay fully transparent.
                lyt_brightness.setAlpha(((float) (100 - i)) / ((float) 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * A flag in PermissionsInfo selects which banner provider fills the advertisement container.
     */
    private void createAdView() {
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
                // The remove-ads button is offered only after a banner actually loads, and only if
                // ads were neither purchased nor earned from the quiz.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        bannerAdView = createBannerAdView(
                DhikrActivity.this,
                (LinearLayout) findViewById(R.id.dhikr_lyt_advertisement),
                bannerAdListener);
    }

    private void createAppLovinAdView() {
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        appLovinBannerAdView = createAppLovinBannerAdView(
                DhikrActivity.this,
                (LinearLayout) findViewById(R.id.dhikr_lyt_advertisement),
                bannerAdListener);
    }

    /**
     * Runs after layout, when the rosary is at its layout position; if the saved setting says it
     * belongs on the right, one swap moves it there.
     */
    private void checkRosarySavedPosition() {

        if (!settingsInfo.isRosaryOnLeft()) {
            changeRosaryAndCountButtonPlaces();
        }
    }

    /**
     * The rosary's x position decides the direction: at 0 it is on the left, so the counter
     * animates to 0 and the rosary to the right of it; otherwise the two swap back. Both keep the
     * rosary's current y, the new side is saved, and the hand image is switched to match.
     */
    private void changeRosaryAndCountButtonPlaces() {

        if (lyt_rosary.getX() == 0) {
            lyt_count_button.animate().x(0).y(lyt_rosary.getY()).setDuration(300);
            lyt_rosary.animate().x(lyt_count_button.getWidth()).y(lyt_rosary.getY()).setDuration(300);
            settingsInfo.setRosaryOnLeft(false);
            img_hand.setImageResource(R.drawable.doublehand_left);
        } else {
            lyt_count_button.animate().x(lyt_rosary.getWidth()).y(lyt_rosary.getY()).setDuration(300);
            lyt_rosary.animate().x(0).y(lyt_rosary.getY()).setDuration(300);
            settingsInfo.setRosaryOnLeft(true);
            img_hand.setImageResource(R.drawable.doublehand_right);
        }
    }

    /**
     * Redraws the volume button, saves the setting and refreshes its spoken description; called
     * from onCreate with the stored value to draw the initial state.
     */
    private void changeSoundStatus(boolean isSoundOn) {

        if (isSoundOn) {
            // When on, the button uses the theme's active background, so changeTheme has to run
            // first.
            btn_volume.setImageResource(R.drawable.announcement_white);
            btn_volume_background.setBackgroundResource(activeButtonBackgroundId);
        } else {
            btn_volume.setImageResource(R.drawable.announcement_off_white);
            btn_volume_background.setBackgroundResource(R.drawable.rounded_transparent_white_background);
        }

        settingsInfo.setSoundOn(isSoundOn);
        changeSoundButtonContentDesc();
    }

    /**
     * Only redraws from the stored setting; the click listener changes the setting before calling
     * it.
     */
    private void changeVibrationButtonView() {

        if (settingsInfo.getVibrateOnDhikr()) {
            btn_vibration.setImageResource(R.drawable.vibration_on_white);
            btn_vibration_background.setBackgroundResource(activeButtonBackgroundId);
        } else {
            btn_vibration.setImageResource(R.drawable.vibration_off_black);
            btn_vibration_background.setBackgroundResource(R.drawable.rounded_transparent_white_background);
        }

        changeVibrationButtonContentDesc();
    }

    /**
     * Destroys whichever banner exists, hides the offer button and logs the purchase event.
     */
    private void hideAds() {
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);
        createRemoveAdsPurchasedFirebaseEvent();
    }

    private void destroyBannerAd() {
        if (bannerAdView != null) {
            // Any exception from destroying or hiding a banner is swallowed so the other banner is
            // still handled.
            try {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            } catch (Exception ignored) { }
        }

        if (appLovinBannerAdView != null) {
            try {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            } catch (Exception ignored) { }
        }
    }

    /**
     * Showing needs a further check from CommonFunctions as well; hiding uses INVISIBLE, so the
     * button keeps its space in the layout.
     */
    private void changeVisibilityOfRemoveAdsButton(boolean isVisible) {

        if (isVisible) {

            boolean visibleStatus = commonFunctions.checkRemoveAdsVisibilityStatus();
            if (visibleStatus) {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        } else {

            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each event helper below does nothing when the analytics instance is null.
     */
    private void createRemoveAdsPurchasedFirebaseEvent() {

        if (mFirebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");

            mFirebaseAnalytics.logEvent("remove_ads_purchased_dhikr", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {

        if (mFirebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");

            mFirebaseAnalytics.logEvent("remove_ads_clicked_dhikr", bundle);
        }
    }

    private void createDhikrCountFirebaseEvent(String countName) {

        if (mFirebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "dhikr_count");

            // The event name gets the milestone appended, giving dhikr_count_33, dhikr_count_66 or
            // dhikr_count_99.
            mFirebaseAnalytics.logEvent("dhikr_count_" + countName, bundle);
        }
    }

    private void createDhikrOpenedFirebaseEvent() {

        if (mFirebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "dhikr_opened");

            mFirebaseAnalytics.logEvent("dhikr_opened", bundle);
        }
    }

    private void createEsmaDhikrOpenedFirebaseEvent() {

        if (mFirebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "esma_dhikr_opened");

            mFirebaseAnalytics.logEvent("esma_dhikr_opened", bundle);
        }
    }

    /**
     * Sets screen-reader descriptions for language index 0 with English text and index 1 with
     * Turkish text; every other language sets empty descriptions.
     */
    private void prepareTalkBack() {

        String removeAdsContentDesc = "";
        String decreaseContentDesc = "";
        String resetContentDesc = "";
        String brightnessContentDesc = "";
        String increaseContentDesc = "";
        String exampleNextContentDesc = "";
        String examplePreContentDesc = "";
        String backContentDesc = "";

        if (settingsInfo.getSelectedLanguageIndex() == 0) {
            removeAdsContentDesc = "Remove Ads";
            decreaseContentDesc = "Decrease Dhikr Count";
            resetContentDesc = "Reset Dhikr Count";
            brightnessContentDesc = "Screen Brightness";
            increaseContentDesc = "Increase Dhikr Count";

            exampleNextContentDesc = "Show next dhikr example";
            examplePreContentDesc = "Show previous dhikr example";
            backContentDesc = "Back";
        } else if (settingsInfo.getSelectedLanguageIndex() == 1) {
            removeAdsContentDesc = "Reklamları Kaldır";
            decreaseContentDesc = "Zikir Sayısını Azalt";
            resetContentDesc = "Zikir Sayısını Sıfırla";
            brightnessContentDesc = "Ekran Parlaklığı";
            increaseContentDesc = "Zikir Sayısını Arttır";

            exampleNextContentDesc = "Sonraki Zikiri Göster";
            examplePreContentDesc = "Önceki Zikiri Göster";
            backContentDesc = "Geri";
        }

        btn_remove_ads.setContentDescription(removeAdsContentDesc);
        btn_decrease.setContentDescription(decreaseContentDesc);
        btn_reset.setContentDescription(resetContentDesc);
        seekBar_brightness.setContentDescription(brightnessContentDesc);
        // Both the counter container and its inner image button get the same description, since
        // either can be activated to count.
        lyt_count_button.setContentDescription(increaseContentDesc);
        btn_counter.setContentDescription(increaseContentDesc);

        btn_example_next.setContentDescription(exampleNextContentDesc);
        btn_example_pre.setContentDescription(examplePreContentDesc);
        btn_back.setContentDescription(backContentDesc);

        changeSoundButtonContentDesc();
        changeVibrationButtonContentDesc();
    }

    /**
     * The description names the action a tap will perform, so it is the opposite of the current
     * state: with sound on it reads "Disable Sound".
     */
    private void changeSoundButtonContentDesc() {

        String soundContentDesc = "";
        if (settingsInfo.getSelectedLanguageIndex() == 0) {
            soundContentDesc = settingsInfo.isSoundOn() ? "Disable Sound" : "Enable Sound";
        } else if (settingsInfo.getSelectedLanguageIndex() == 1) {
            soundContentDesc = settingsInfo.isSoundOn() ? "Sesi Kapat" : "Sesi Aç";
        }

        btn_volume.setContentDescription(soundContentDesc);
    }

    /**
     * Same pattern as the sound description, built from the vibration setting.
     */
    private void changeVibrationButtonContentDesc() {

        String vibrationContentDesc = "";
        if (settingsInfo.getSelectedLanguageIndex() == 0) {
            vibrationContentDesc = settingsInfo.getVibrateOnDhikr() ? "Disable Vibration on Every Dhikr" :
                    "Enable Vibration on Every Dhikr";
        } else if (settingsInfo.getSelectedLanguageIndex() == 1) {
            vibrationContentDesc = settingsInfo.getVibrateOnDhikr() ? "Her Çekişteki Titreşimi Kapat" :
                    "Her Çekişteki Titreşimi Aç";
        }

        btn_vibration.setContentDescription(vibrationContentDesc);
    }

    /**
     * Decides whether the meaning tab is shown. It is shown for every language except in one case:
     * for indexes 0, 2, 4, 5, 6, 13 and 17, while the names list is open and NamesReader reports
     * no descriptions, the header drops to two tabs with a weight sum of 2.
     */
    private void checkDhikrExampleArea() {

        int langIndex = settingsInfo.getSelectedLanguageIndex();
        boolean hasMeaning = true;

        if (langIndex == 1 || langIndex == 3) {
            hasMeaning = true;
        } else if (langIndex == 0 || langIndex == 2 || langIndex == 4 || langIndex == 5 || langIndex == 6 ||
                langIndex == 13 || langIndex == 17) {
            if (isEsmaulHusnaShown) {
                if (NamesReader.hasDescription(DhikrActivity.this)) {
                    hasMeaning = true;
                } else {
                    hasMeaning = false;
                }
            }
        }

        // For index 6 the header is made INVISIBLE, which keeps its space while hiding the tabs.
        if (langIndex == 6) {
            //Arabian
            lyt_example_header.setVisibility(View.INVISIBLE);
        } else {
            lyt_example_header.setVisibility(View.VISIBLE);
        }

        lyt_empty_example.setVisibility(View.GONE);
        lyt_example_container.setVisibility(View.VISIBLE);
        lyt_small_space.setVisibility(View.VISIBLE);
        lyt_large_space.setVisibility(View.GONE);

        if (hasMeaning) {
            lyt_example_header.setWeightSum(3);
            lyt_example_meaning.setVisibility(View.VISIBLE);
        } else {
            lyt_example_header.setWeightSum(2);
            lyt_example_meaning.setVisibility(View.GONE);
        }
    }

    /**
     * Clears all three tab markers, then marks the chosen one; any value other than 1 or 2 marks
     * the Arabic tab. The raw value is stored and the example is redrawn with the new text type.
     */
    private void enableExampleHeaderSelection(int selectedIndex) {

        lyt_ex_arabic_sign.setVisibility(View.INVISIBLE);
        lyt_ex_pronunciation_sign.setVisibility(View.INVISIBLE);
        lyt_ex_meaning_sign.setVisibility(View.INVISIBLE);

        if (selectedIndex == 2) {
            lyt_ex_meaning_sign.setVisibility(View.VISIBLE);
        } else if (selectedIndex == 1) {
            lyt_ex_pronunciation_sign.setVisibility(View.VISIBLE);
        } else {
            lyt_ex_arabic_sign.setVisibility(View.VISIBLE);
        }

        currentExampleHeader = selectedIndex;
        showDhikrExample();
    }

    private void showNextDhikrExample() {

        if (exampleDhikrList == null) return;

        // Wraps to the start: with 5 entries, index 4 goes to 0.
        if ((exampleDhikrList.size() - 1) <= currentIndex) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }

        showDhikrExample();
    }

    private void showPreviousDhikrExample() {

        if (exampleDhikrList == null) return;

        // Wraps to the end: with 5 entries, index 0 goes to 4.
        if (currentIndex == 0) {
            currentIndex = exampleDhikrList.size() - 1;
        } else {
            currentIndex--;
        }

        showDhikrExample();
    }

    /**
     * Hides the next button on the last entry and the previous button on the first.
     */
    private void checkDhikrNextPreVisibility() {

        if (currentIndex == (exampleDhikrList.size() - 1)) {
            btn_example_next.setVisibility(View.INVISIBLE);
        } else {
            btn_example_next.setVisibility(View.VISIBLE);
        }

        if (currentIndex == 0) {
            btn_example_pre.setVisibility(View.INVISIBLE);
        } else {
            btn_example_pre.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the index one-based and the text for the current entry and tab. Name entries have
     * their description and content trimmed, with null shown as empty; DhikrExample fields are
     * shown as returned. A tab value outside 0 to 2 leaves the text unchanged.
     */
    private void showDhikrExample() {

        if (exampleDhikrList == null) {
            txt_example_dhikr.setText("");
            return;
        }

        BaseDhikrObject currentObject = exampleDhikrList.get(currentIndex);

        if (isLanguageArabian) {
            txt_example_index.setText(getArabianNumberText(currentIndex + 1));
        } else if (isLanguagePersian) {
            txt_example_index.setText(getPersianNumberText(currentIndex + 1));
        } else {
            txt_example_index.setText("" + (currentIndex + 1));
        }

        String textValue;

        if (currentObject instanceof Name) {

            if (currentObject != null) {
                switch (currentExampleHeader) {
                    case 2:
                        //Meaning part
                        textValue = ((Name) currentObject).getDescription();
                        if (textValue != null) {
                            textValue = textValue.trim();
                        } else {
                            textValue = "";
                        }
                        txt_example_dhikr.setText(textValue);
                        break;
                    case 1:
                        //Pronunciation part
                        textValue = ((Name) currentObject).getContent();
                        if (textValue != null) {
                            textValue = textValue.trim();
                        } else {
                            textValue = "";
                        }
                        txt_example_dhikr.setText(textValue);
                        break;
                    case 0:
                        //Arabic part
                        textValue = ((Name) currentObject).getArabicName();
                        txt_example_dhikr.setText(textValue);
                        break;
                    default:
                        break;
                }
            } else {
                txt_example_dhikr.setText("");
            }

        } else if (currentObject instanceof DhikrExample) {

            if (currentObject != null) {
                switch (currentExampleHeader) {
                    case 2:
                        //Meaning part
                        txt_example_dhikr.setText(((DhikrExample) currentObject).getMeaning());
                        break;
                    case 1:
                        //Pronunciation part
                        txt_example_dhikr.setText(((DhikrExample) currentObject).getPronunciation());
                        break;
                    case 0:
                        //Arabic part
                        txt_example_dhikr.setText(((DhikrExample) currentObject).getArabic());
                        break;
                    default:
                        break;
                }
            } else {
                txt_example_dhikr.setText("");
            }
        }
    }

    /**
     * Loads the names list and, for language indexes 0, 1, 13 and 17, replaces each name's Arabic
     * text from a separate Arabic list; on a read error or a null list the names keep the Arabic
     * text they were loaded with.
     */
    private void getEsmaulHusnaDhikrs() {

        List<Name> list = NamesReader.getNamesList(DhikrActivity.this);
        if (list == null) {
            return ;
        }

        // Unchecked cast through the raw List type, so the names list can be used as the shared
        // base-type list without copying.
        exampleDhikrList = (List<BaseDhikrObject>) (List) list;
        int languageIndex = settingsInfo.getSelectedLanguageIndex();
        if (languageIndex == 0 ||
                languageIndex == 1 ||
                languageIndex == 13 ||
                languageIndex == 17) {

            List<String> arabicList = null;
            try {
                arabicList = NamesReader.getArabicNameList(DhikrActivity.this);
            } catch (IOException ignored) { }

            if (arabicList == null) return ;

            Name currentName;
            for (int i = 0; i < exampleDhikrList.size(); i++) {

                currentName = (Name) exampleDhikrList.get(i);
                if (currentName != null && arabicList.size() > i) {

                    // Index 1 takes the Arabic entry at the same position. Indexes 0, 13 and 17
                    // are offset by one before position 66 and use a fixed literal at 66: position
                    // 10 takes entry 11, 66 takes the literal, and 70 takes entry 70.
                    if (languageIndex == 1) {
                        //Türkçe
                        currentName.setArabicName(arabicList.get(i));
                    } else if (languageIndex == 0 ||
                            languageIndex == 13 ||
                            languageIndex == 17) {
                        if (i < 66) {
                            currentName.setArabicName(arabicList.get(i + 1));
                        } else if (i == 66) {
                            currentName.setArabicName("\u0627\u0644\u0623\u062d\u062f");
                        } else {
                            currentName.setArabicName(arabicList.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * The two typefaces are swapped between the example text and the toggle label, so the label
     * always appears in the font a tap will switch to.
     */
    private void updateExampleFontTypeText() {

        if (settingsInfo.getDhikrExampleSelectedFontType() == 0) {
            txt_example_dhikr.setTypeface(courgetteFont);
            txt_example_font_type.setTypeface(alvenirFont);
        } else {
            txt_example_dhikr.setTypeface(alvenirFont);
            txt_example_font_type.setTypeface(courgetteFont);
        }
    }
}
