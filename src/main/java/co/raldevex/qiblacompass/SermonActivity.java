/*
 * Shows a list of sermons and a reading pane for one sermon, with search, adjustable text size and
 * color, read-aloud, sharing and banner ads. SermonReader loads the list asynchronously, and its
 * listener fills the RecyclerView through createSermonList. A row click or a forwarded index goes
 * to readSermon, which either shows cached content at once or asks SermonReader for the detail
 * file and waits for the sub-file listener. The isSermonListShown flag tracks which pane is up and
 * decides whether Back leaves the activity or returns to the list. Read-aloud splits the shown
 * text into paragraphs and chains them through the utterance listener, using flags and an index
 * shared by the play, pause and stop paths.
 */
package co.raldevex.qiblacompass;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.SermonListAdapter;
import co.raldevex.qiblacompass.model.DistributeType;
import co.raldevex.qiblacompass.model.Sermon;
import co.raldevex.qiblacompass.model.SermonReader;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;
import co.raldevex.qiblacompass.view.CircleView;
import co.raldevex.qiblacompass.view.JustifiedTextView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Locale;

/**
 * Work runs on the UI thread except for the delayed color-selector thread and the speech
 * callbacks, and both of those post back through runOnUiThread before they touch views or speech
 * state.
 */
public class SermonActivity extends BaseActivity {

    /**
     * Intent extra key for a 1-based sermon position to open right after the list loads; an absent
     * extra or 0 just shows the list.
     */
    public static final String FORWARDED_SERMON_INDEX = "forwardedSermonIndex";
    /**
     * Detail text size in pixels, used when the saved size falls outside the 35–75 range checked
     * in onCreate.
     */
    public static final int DEFAULT_SERMON_DETAIL_TEXT_SIZE = 40;

    /**
     * Request code passed to the storage permission request; onRequestPermissionsResult matches on
     * it to reload the list.
     */
    private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_SERMON_LIST = 1;
    private final int SCOPED_STORAGE_REQUEST_CODE_SERMON_LIST = 2;
    /**
     * Pixel bounds for the detail text. The +/- buttons test these before stepping by 2, so from
     * 74 an increase gives 76 and from 36 a decrease gives 34.
     */
    private final int MAX_SERMON_DETAIL_TEXT_SIZE = 75;
    private final int MIN_SERMON_DETAIL_TEXT_SIZE = 35;

    private SermonListAdapter sermonListAdapter;

    protected PermissionsInfo permissionsInfo;
    protected SettingsInfo settingsInfo;

    private ActivityAnimator activityAnimator;
    private CommonFunctions commonFunctions;

    private FrameLayout lyt_main_container;
    private FrameLayout lyt_sermon_detail;
    private LinearLayout lyt_bottom_button_area;

    private ProgressBar progress_bar;

    private JustifiedTextView txt_detail;
    private ScrollView scroll_detail;

    private ImageButton btn_share;
    private ImageButton btn_back;
    private ImageButton btn_remove_ads;
    private ImageButton btn_inc_text_size;
    private ImageButton btn_dec_text_size;
    private ImageButton btn_play_texttospeech;
    private ImageButton btn_pause_texttospeech;
    private ImageButton btn_stop_texttospeech;

    private TextView txt_sermon_list_header;

    private LinearLayout lyt_detail_text_color;
    private CircleView circleView;

    private RecyclerView recyclerView_sermonList;

    /**
     * Set only from SermonReader's list callback. readSermon indexes into it with row positions,
     * so it must be loaded before any row click.
     */
    private List<Sermon> sermonList;
    /**
     * Sermon last picked in readSermon. shareSermon uses its date and title and does nothing while
     * it is null.
     */
    private Sermon shownSermon;

    private MaxAdView appLovinBannerAdView;
    private AdView bannerAdView;

    /**
     * True while the list pane is up. It starts true because the detail pane is first shown only
     * after a sermon is read.
     */
    private boolean isSermonListShown = true;
    private EditText etxt_sermon_search;
    /**
     * Four colors filled in onCreate; currentDetailTextColor is an index into this array, not a
     * color value.
     */
    private int[] detailTextColorArray;
    private int currentDetailTextColor = 0;

    /**
     * Indexed by the selected background image setting to pick the adapter's line color, so that
     * setting must stay within these five entries.
     */
    private int[] lineColorList = new int[]{
            R.color.view_blue,
            R.color.gspace_line_color,
            R.color.lightGreen,
            R.color.view_blue,
            R.color.lightGreen
    };

    private int[] listHeaderColorList = new int[]{
            R.color.view_blue,
            R.color.surah_yellow,
            R.color.lightGreen,
            R.color.view_blue,
            R.color.lightGreen

    };

    /**
     * 1-based; readSermon receives it minus one.
     */
    private int forwardedSermonIndex;

    private TextToSpeech textToSpeech;
    /**
     * Paragraphs of the shown text, split on blank lines; ttsPlayingPartIndex points at the one
     * being spoken.
     */
    private String[] ttsTextPartArr;
    private int ttsPlayingPartIndex;
    /**
     * ttsIsStarted stays true across a pause, so pressing play again resumes at the current
     * paragraph. ttsIsPlaying is true only while the engine has been asked to speak.
     */
    private boolean ttsIsStarted;
    private boolean ttsIsPlaying;

    /**
     * Cleared in onPause, so a list download failure that arrives while the page is in the
     * background shows no dialog.
     */
    private boolean isPageActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sermon);

        activityAnimator = new ActivityAnimator();
        // Entry transition; onBackPressed plays the mirror animation when leaving.
        activityAnimator.PullRightPushLeft(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras the index keeps its default 0, so no sermon is opened automatically.
        if (bundle != null)
            forwardedSermonIndex = bundle.getInt(FORWARDED_SERMON_INDEX, 0);

        createSermonListOpenedFirebaseEvent();

        settingsInfo = SettingsInfo.getInstance(this);
        permissionsInfo = PermissionsInfo.getInstance();
        commonFunctions = new CommonFunctions(this);

        lyt_main_container = findViewById(R.id.sermon_lyt_main_container);
        lyt_sermon_detail = findViewById(R.id.sermon_lyt_sermon_detail);
        lyt_bottom_button_area = findViewById(R.id.sermon_lyt_bottom_button_area);
        txt_detail = findViewById(R.id.sermon_txt_detail);
        scroll_detail = findViewById(R.id.sermon_scroll_detail);
        progress_bar = findViewById(R.id.sermon_progress_bar);
        btn_inc_text_size = findViewById(R.id.sermon_btn_inc_text_size);
        btn_dec_text_size = findViewById(R.id.sermon_btn_dec_text_size);

        txt_sermon_list_header = findViewById(R.id.sermon_txt_sermon_list_header);

        lyt_detail_text_color = findViewById(R.id.sermon_lyt_detail_text_color);

        etxt_sermon_search = findViewById(R.id.sermon_etxt_sermon_search);
        etxt_sermon_search.setTypeface(courgetteFont);
        recyclerView_sermonList = findViewById(R.id.sermon_recyclerView_sermon);
        // Adapter updates don't change the RecyclerView's own size, so it can skip re-measuring
        // itself on item changes.
        recyclerView_sermonList.setHasFixedSize(true);

        btn_share = findViewById(R.id.sermon_btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSermon();
            }
        });

        btn_back = findViewById(R.id.sermon_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_remove_ads = findViewById(R.id.sermon_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRemoveAdsClickedFirebaseEvent();
                openSubscriptionPage(SermonActivity.this);
            }
        });

        btn_inc_text_size.setOnClickListener(textSizeClickListener);
        btn_dec_text_size.setOnClickListener(textSizeClickListener);

        btn_play_texttospeech = findViewById(R.id.sermon_btn_play_texttospeech);
        btn_play_texttospeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ttsIsPlaying)
                    playTextToSpeech();
            }
        });

        btn_pause_texttospeech = findViewById(R.id.sermon_btn_pause_texttospeech);
        btn_pause_texttospeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ttsIsStarted && ttsIsPlaying)
                    pauseTextToSpeech();
            }
        });

        btn_stop_texttospeech = findViewById(R.id.sermon_btn_stop_texttospeech);
        btn_stop_texttospeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTextToSpeech();
            }
        });

        // A saved size below 35 or above 75 px falls back to 40 px; sizes are applied in pixel
        // units, matching what getTextSize later returns.
        if (settingsInfo.getSermonDetailTextSize() < MIN_SERMON_DETAIL_TEXT_SIZE ||
                (settingsInfo.getSermonDetailTextSize() > MAX_SERMON_DETAIL_TEXT_SIZE)) {
            txt_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_SERMON_DETAIL_TEXT_SIZE);
        } else {
            txt_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, settingsInfo.getSermonDetailTextSize());
        }


        // Layout manager whose smoothScrollToPosition uses a scroller with a fixed per-pixel speed
        // in place of the default one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {

                //This is the code to provide smooth scrolling

                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(SermonActivity.this.getApplicationContext()) {
                    // Milliseconds per inch; dividing by the screen's dpi turns it into
                    // milliseconds per pixel.
                    private static final float SPEED = 40f / 1;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // For example, at 480 dpi: 40 / 480 ≈ 0.083 ms per pixel, so a 1200-pixel
                        // scroll takes about 100 ms.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        // use a linear layout manager
        recyclerView_sermonList.setLayoutManager(layoutManager);

        // The spinner stays up until the list callback arrives; createSermonList hides it.
        showProgressBar(true);
        txt_sermon_list_header.setTypeface(courgetteFont);

        Resources resources = getResources();
        String[] sermonHeaderArr = resources.getStringArray(R.array.sermon_header);
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        // An empty or null translation for the chosen language falls back to entry 0. For example,
        // if entry 2 is empty and index 2 is selected, the header shows entry 0 wrapped as "- …
        // -".
        if (sermonHeaderArr[selectedLanguageIndex] == null
                || "".equals(sermonHeaderArr[selectedLanguageIndex])) {
            sermonHeaderArr[selectedLanguageIndex] = sermonHeaderArr[0];
        }
        txt_sermon_list_header.setText("- " + sermonHeaderArr[selectedLanguageIndex] + " -");

        // Load the sermon list
        SermonReader.getSermonList(this, sermonReaderListener);
        // Detail files requested by readSermon report back through this listener, which then shows
        // their content.
        SermonReader.setSubFileListener(sermonSubFileListener);

        txt_detail.setTypeFace(copperplateFont);

        // For Arabic, Persian
        if (!"ar".equals(settingsInfo.getSelectedLanguageTag())
                && !"fa".equals(settingsInfo.getSelectedLanguageTag())) {
            // Left alignment for every language tag except ar and fa, which get right alignment.
            txt_detail.setSelfAlignment(Paint.Align.LEFT);
        } else
            txt_detail.setSelfAlignment(Paint.Align.RIGHT);

        txt_detail.setLineSpacing(6);

        // The order here defines the tap cycle: white, yellow, pink, black, then back to white.
        detailTextColorArray = new int[4];
        detailTextColorArray[0] = Color.WHITE;
        detailTextColorArray[1] = resources.getColor(R.color.surah_yellow);
        detailTextColorArray[2] = resources.getColor(R.color.lightPink);
        detailTextColorArray[3] = Color.BLACK;

        // Only the index is restored here. Applying it waits for onStart, whose delayed task
        // builds the color swatch and calls setDetailTextColor.
        currentDetailTextColor = settingsInfo.getSermonDetailTextColor();

        createAdView();
        commonFunctions.changeBackgroundImage(lyt_main_container);
        commonFunctions.changeBackgroundImage(lyt_sermon_detail);

        lyt_detail_text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances one color. setDetailTextColor wraps the index, so from 3 (black) the
                // next tap gives 0 (white).
                setDetailTextColor(currentDetailTextColor + 1);
            }
        });

        String[] searchHintTextArr = resources.getStringArray(R.array.search_hint_text);
        etxt_sermon_search.setHint(searchHintTextArr[selectedLanguageIndex]);
        etxt_sermon_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters the adapter. Before the list loads the adapter is null and
                // the text is ignored.
                notifyListViewForFiltering(s.toString());
            }
        });

        prepareTalkBack();

        // Tints the three speech button icons white.
        Drawable drawable = applyColorFilter(btn_play_texttospeech.getDrawable(), Color.WHITE);
        btn_play_texttospeech.setImageDrawable(drawable);

        drawable = applyColorFilter(btn_pause_texttospeech.getDrawable(), Color.WHITE);
        btn_pause_texttospeech.setImageDrawable(drawable);

        drawable = applyColorFilter(btn_stop_texttospeech.getDrawable(), Color.WHITE);
        btn_stop_texttospeech.setImageDrawable(drawable);

        // Set up text to speech
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // On a successful engine start, the language tag from settings becomes the speech
                // locale. If its voice data is missing or the language is unsupported, English is
                // used instead.
                if (i != TextToSpeech.ERROR) {
                    Locale locale = new Locale(settingsInfo.getSelectedLanguageTag());
                    int localeAvailablityResult = textToSpeech.isLanguageAvailable(locale);
                    if (localeAvailablityResult == TextToSpeech.LANG_MISSING_DATA ||
                            localeAvailablityResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                        textToSpeech.setLanguage(new Locale("en", "EN"));
                    } else {
                        textToSpeech.setLanguage(locale);
                    }
                }
            }
        });

        // Chains paragraphs: each finished utterance triggers the next one, so only one part is
        // handed to the engine at a time.
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // The callback arrives off the main thread, so the index and button updates are
                // posted to the UI thread.
                SermonActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Before the last part it advances and speaks the next one. After the last
                        // part, for example the third of three (index 2 = length − 1),
                        // stopTextToSpeech resets the session.
                        if (ttsTextPartArr != null) {
                            if (ttsPlayingPartIndex < ttsTextPartArr.length - 1) {
                                ttsPlayingPartIndex++;
                                playTextToSpeech();
                            } else {
                                stopTextToSpeech();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    /**
     * Steps the detail text by 2 px per press. getTextSize returns pixels, matching the
     * COMPLEX_UNIT_PX setter, and each change is saved right away.
     */
    private View.OnClickListener textSizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            float currentTextSize = txt_detail.getTextSize();

            if (v.getId() == R.id.sermon_btn_inc_text_size) {
                if (currentTextSize < MAX_SERMON_DETAIL_TEXT_SIZE) {
                    currentTextSize += 2;
                    txt_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
                    Log.e("TextSize", "T:" + currentTextSize);
                    saveSermonDetailTextSize();
                }
            } else if (v.getId() == R.id.sermon_btn_dec_text_size) {
                if (currentTextSize > MIN_SERMON_DETAIL_TEXT_SIZE) {
                    currentTextSize -= 2;
                    txt_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
                    Log.e("TextSize", "T:" + currentTextSize);
                    saveSermonDetailTextSize();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the page as visible again, so a failure dialog may be shown.
        isPageActive = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Sleeps 250 ms on a background thread, then reads the color selector's measured size on
        // the UI thread; a size read before layout would be 0.
        new Thread() {
            public void run() {
                try {
                    sleep(250);
                    SermonActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int colorSelectorParentWidth = lyt_detail_text_color.getMeasuredWidth();
                            int colorSelectorParentHeight = lyt_detail_text_color.getMeasuredHeight();
                            // onStart runs again after each return from the background, so the
                            // previous swatch is removed first to keep views from stacking.
                            if (circleView != null)
                                lyt_detail_text_color.removeView(circleView);
                            circleView = new CircleView(SermonActivity.this);

                            // The radius is 9/20 of the shorter side, i.e. 90% of half of it. A
                            // 100×60 container gives center (50, 30) and radius 60*9/20 = 27.
                            float min;
                            if (colorSelectorParentWidth < colorSelectorParentHeight)
                                min = colorSelectorParentWidth * 9 / 20;
                            else
                                min = colorSelectorParentHeight * 9 / 20;
                            circleView.setMeasurements(colorSelectorParentWidth / 2,
                                    colorSelectorParentHeight / 2, min);
                            lyt_detail_text_color.addView(circleView);
                            // Applies the restored color to both the text and the swatch now that
                            // the swatch exists.
                            setDetailTextColor(currentDetailTextColor);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPageActive = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persists the color index only when it changed during this visit.
        if (settingsInfo.getSermonDetailTextColor() != currentDetailTextColor)
            settingsInfo.setSermonDetailTextColor(currentDetailTextColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech engine; the speech fields must not be used after this.
        if (textToSpeech != null)
            textToSpeech.shutdown();
    }

    @Override
    public void onBackPressed() {
        // Speech stops on every Back, whether Back leaves the page or only closes the detail pane.
        stopTextToSpeech();

        // From the list, Back finishes the activity with the exit animation; from the detail pane
        // it only returns to the list.
        if (isSermonListShown) {
            super.onBackPressed();
            activityAnimator.PullLeftPushRight(this);
        } else
            showSermonList();
    }

    /**
     * This event runs when remove ads activated
     */
    @Override
    public void onRemoveAdsActivated() {
        // Called when ad removal becomes active; hideAds does the teardown.
        hideAds();
    }

    /**
     * Handlers for SermonReader's list load. Success builds the list, failure shows the dialog
     * that leaves the page, and a permission request asks for storage access and reloads once the
     * user answers.
     */
    private SermonReader.ISermonReaderListener sermonReaderListener =
            new SermonReader.ISermonReaderListener() {
                @Override
                public void onSermonListReady(List<Sermon> sermonList) {
                    createSermonList(sermonList);
                }

                @Override
                public void onSermonListDownloadFailure() {
                    showNetworkFailureDialog();
                }

                @Override
                public void onRequestPermission() {
                    requestWriteStoragePermission(WRITE_EXTERNAL_STORAGE_REQUEST_CODE_SERMON_LIST);
                }
            };

    private SermonReader.ISermonSubFileListener sermonSubFileListener =
            new SermonReader.ISermonSubFileListener() {
                // Called when a requested detail file is ready. It hides the spinner that
                // readSermon showed and opens that sermon's content.
                @Override
                public void onFinish(Sermon sermon) {
                    showProgressBar(false);
                    showSermonDetail(sermon.getContent());
                }
            };

    /**
     * Builds the adapter with a row click handler. A null list leaves the RecyclerView without an
     * adapter, with the spinner hidden.
     */
    private void createSermonList(List<Sermon> sermonList) {
        showProgressBar(false);

        this.sermonList = sermonList;
        isSermonListShown = true;

        if (this.sermonList != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rows carry their position as an Integer tag; clicks on views without a tag
                    // are ignored.
                    if (v.getTag() != null) {
                        // Do something with the item clicked
                        Log.e("SermonList", "row clicked..");
                        int position = (int) v.getTag();

                        createSermonClickedFirebaseEvent();
                        readSermon(position);
                    }
                }
            };

            // if sermon index is provided and it is not 0
            if (forwardedSermonIndex > 0) {
                // This runs before the adapter is set, so readSermon's neighbor prefetch, which
                // needs the adapter, is skipped for this first sermon. An index of 3 opens
                // sermonList entry 2.
                readSermon(forwardedSermonIndex - 1);
            }

            sermonListAdapter = new SermonListAdapter(this, this.sermonList, onClickListener,
                    lineColorList[settingsInfo.getSelectedBackgroundImage()]);
            recyclerView_sermonList.setAdapter(sermonListAdapter);
        }
    }

    /**
     * Cached content goes straight to the detail pane, while "---" or null marks content that has
     * not been fetched and starts a download. Indexes at or beyond the list size are ignored.
     */
    private void readSermon(int selectedIndex) {
        int listSize = sermonList.size();

        if (selectedIndex < listSize) {
            shownSermon = sermonList.get(selectedIndex);

            if (shownSermon != null) {
                String content = shownSermon.getContent();
                // Read Sermon Detail (content)
                if (content == null || "---".equals(content)) {
                    // Create Progress....
                    showProgressBar(true);
                    // The clicked sermon is requested with true and its neighbors below with
                    // false. The detail opens later through sermonSubFileListener.
                    SermonReader.getSubFileFromFirebase(SermonActivity.this,
                            selectedIndex, shownSermon, true);

                    // even if we get one sermon, lets get others for offline usage
                    if (sermonListAdapter != null && !sermonListAdapter.isFiltered()) {
                        // if previous sermon detail file does not exist, get it
                        if (selectedIndex > 0) {
                            // Neighbors are looked up through the adapter, and only while it is
                            // unfiltered. For example, clicking position 4 of 10 also fetches
                            // positions 3 and 5 if their content is still missing.
                            Sermon prevShownSermon = sermonListAdapter.getItem(selectedIndex - 1);
                            String fileContent = prevShownSermon.getContent();

                            if (fileContent == null || "---".equals(fileContent)) {
                                SermonReader.getSubFileFromFirebase(SermonActivity.this,
                                        selectedIndex - 1, prevShownSermon, false);
                            }
                        }
                        // if next sermon detail file does not exist, get it
                        if (selectedIndex < listSize - 1) {
                            Sermon nextShownSermon = sermonListAdapter.getItem(selectedIndex + 1);
                            String fileContent = nextShownSermon.getContent();

                            if (fileContent == null || "---".equals(fileContent)) {
                                SermonReader.getSubFileFromFirebase(SermonActivity.this,
                                        selectedIndex + 1, nextShownSermon, false);
                            }
                        }
                    }
                } else {
                    // we've read sermon detail (content) before.....
                    showSermonDetail(content);
                }
            }
        }
    }

    /**
     * Hides the detail pane and bottom bar and resets the play and pause buttons. The stop button
     * is left alone because the only caller, onBackPressed, has already stopped speech, which hid
     * it.
     */
    private void showSermonList() {
        isSermonListShown = true;

        lyt_sermon_detail.setVisibility(View.INVISIBLE);
        lyt_bottom_button_area.setVisibility(View.INVISIBLE);
        btn_play_texttospeech.setVisibility(View.VISIBLE);
        btn_pause_texttospeech.setVisibility(View.INVISIBLE);
    }

    private void showSermonDetail(String content) {
        // Closes the search keyboard before the detail pane opens.
        hideKeyboard();

        isSermonListShown = false;

        // Null content shows "---", the same marker that readSermon treats as not yet fetched.
        if (content != null) {
            txt_detail.setText(content);
        } else
            txt_detail.setText("---");

        lyt_sermon_detail.setVisibility(View.VISIBLE);
        // Each newly shown sermon starts at the top rather than at the previous scroll offset.
        scroll_detail.scrollTo(0, 0);
        lyt_bottom_button_area.setVisibility(View.VISIBLE);
    }

    private void setDetailTextColor(int curDetailTextColor) {
        // Wraps indexes past the end: 4 becomes 0 and 5 becomes 1.
        if (curDetailTextColor >= detailTextColorArray.length)
            curDetailTextColor = curDetailTextColor % detailTextColorArray.length;

        txt_detail.setTextColor(detailTextColorArray[curDetailTextColor]);
        // Stores the wrapped index, so the value saved in onStop stays within the array.
        currentDetailTextColor = curDetailTextColor;

        // Null until onStart's delayed task creates the swatch; that task calls back here once the
        // swatch exists.
        if (circleView != null)
            circleView.setColor(detailTextColorArray[curDetailTextColor]);
    }

    /**
     * The first call splits the displayed text on blank lines and starts at paragraph 0. Later
     * calls, after a pause or from onDone, speak the paragraph at the current index. QUEUE_FLUSH
     * drops anything still queued.
     */
    private void playTextToSpeech() {
        String parts = "";

        if (!ttsIsStarted) {
            // For example, "A\n\nB\n\nC" gives three parts, and text with no blank line is a
            // single part.
            ttsTextPartArr = txt_detail.getText().split("\n\n");
            ttsPlayingPartIndex = 0;
            parts = ttsTextPartArr[ttsPlayingPartIndex];
            ttsIsStarted = true;
        } else if (ttsPlayingPartIndex < ttsTextPartArr.length)
            parts = ttsTextPartArr[ttsPlayingPartIndex];

        // The utterance id is an empty string; onDone does not check it.
        textToSpeech.speak(parts, TextToSpeech.QUEUE_FLUSH, null, "");
        ttsIsPlaying = true;

        btn_play_texttospeech.setVisibility(View.INVISIBLE);
        btn_pause_texttospeech.setVisibility(View.VISIBLE);
        btn_stop_texttospeech.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the engine but keeps ttsIsStarted and the index, so play restarts the same paragraph
     * from its beginning.
     */
    private void pauseTextToSpeech() {
        if (ttsIsPlaying) {
            textToSpeech.stop();
            ttsIsPlaying = false;

            btn_play_texttospeech.setVisibility(View.VISIBLE);
            btn_pause_texttospeech.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets the whole session, so the next play splits the text again. Called on Back, from the
     * stop button and after the last paragraph.
     */
    private void stopTextToSpeech() {
        // The engine is told to stop only while it is speaking; the state below is reset either
        // way.
        if (ttsIsPlaying)
            textToSpeech.stop();

        ttsIsStarted = false;
        ttsIsPlaying = false;
        ttsPlayingPartIndex = 0;

        btn_play_texttospeech.setVisibility(View.VISIBLE);
        btn_pause_texttospeech.setVisibility(View.INVISIBLE);
        btn_stop_texttospeech.setVisibility(View.INVISIBLE);
    }

    /**
     * The adapter's Filter does the matching; readSermon later checks isFiltered() before
     * prefetching neighbors.
     */
    private void notifyListViewForFiltering(String characters) {
        if (sermonListAdapter != null) {
            Filter filter = sermonListAdapter.getFilter();
            filter.filter(characters);
        }
    }

    /**
     * Handles progress bar's visibility
     *
     * @param visible enable progress bar
     */
    private void showProgressBar(boolean visible) {
        if (visible)
            progress_bar.setVisibility(View.VISIBLE);
        else
            progress_bar.setVisibility(View.GONE);
    }

    /**
     * Asks for write access to external storage; the answer arrives in onRequestPermissionsResult
     * with the given code.
     */
    private void requestWriteStoragePermission(int requestCode) {
        String[] permissionArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, permissionArr, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Logs the outcome only when the first permission was granted.
        if (grantResults != null && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("StoragePermission", "Permission: " + permissions[0]
                    + "was " + grantResults[0]);
        }
        // the list is kept in the app's own folder, which needs no permission: it loads when denied too
        switch (requestCode) {
            // Repeats the list load with the same listener, so the outcome again reaches
            // createSermonList or the failure dialog.
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE_SERMON_LIST:
                SermonReader.getSermonList(this, sermonReaderListener);
                break;
        }
    }

    /**
     * If our service can't get the list by any reason
     * After okey button clicked we should exit the page
     */
    private void showNetworkFailureDialog() {
        // Nothing is shown while the page is paused, and the failure is then dropped.
        if (!isPageActive)
            return;

        Resources resources = getResources();
        String errorMessage = "Error occured..";
        String[] languageArr = resources.getStringArray(R.array.network_alert_surah);
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();

        // Falls back to the generic message when the array has no entry for the selected language.
        if (languageArr != null && languageArr.length > selectedLanguageIndex)
            errorMessage = languageArr[selectedLanguageIndex];

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setMessage(errorMessage);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getOkeyText(selectedLanguageIndex), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With the list pane up, which is the state while loading, Back finishes the
                // activity.
                onBackPressed();
            }
        });

        alertDialog.show();
    }

    /**
     * getTextSize returns pixels; the int cast drops any fraction before saving.
     */
    private void saveSermonDetailTextSize() {
        float currentTextSize = txt_detail.getTextSize();

        settingsInfo.setSermonDetailTextSize((int) currentTextSize);
    }

    private void shareSermon() {
        if (shownSermon != null) {
            String message = "";
            String market = "";

            // The store line depends on the distribution service that PermissionsInfo reports;
            // otherwise the link is built from this app's package name.
            if (permissionsInfo.getAvailableService() == DistributeType.HUAWEI_SERVICES) {
                market = "iQibla - " + "http://appgallery.huawei.com/#/app/C102324645";
            } else
                market = "iQibla - " + "http://play.google.com/store/apps/details?id=" + getPackageName();

            // Message layout: "~~~~~date - title~~~~~", a blank line, the displayed text, a blank
            // line, then the store line.
            message = "~~~~~" + shownSermon.getDate() + " - " + shownSermon.getTitle() + "~~~~~\n\n" +
                    txt_detail.getText() + "\n\n" +
                    market;

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
            // Opens the system chooser so the user picks the app to share with.
            startActivity(Intent.createChooser(sharingIntent, ".."));
        }
    }

    /**
     * One banner provider is created per visit, chosen by the PermissionsInfo flag.
     */
    private void createAdView() {
        if (permissionsInfo.isEnableAppLovin())
            createAppLovinAdView();
        else
            createGoogleAdView();
    }

    private void createAppLovinAdView() {
        IBannerAdListener iBannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The remove-ads button appears only after an ad loads, and only if ads were
                // neither purchased away nor earned in the quiz; changeVisibilityOfRemoveAdsButton
                // applies one more check.
                if (!settingsInfo.isRemoveAdsPurchased()
                        && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        appLovinBannerAdView = createAppLovinBannerAdView(this,
                (LinearLayout) findViewById(R.id.sermon_lyt_advertisement),
                iBannerAdListener);
    }

    private void createGoogleAdView() {
        IBannerAdListener iBannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // Same gating as for the AppLovin banner.
                if (!settingsInfo.isRemoveAdsPurchased()
                        && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        // Add an ad
        bannerAdView = createBannerAdView(this,
                (LinearLayout) findViewById(R.id.sermon_lyt_advertisement),
                iBannerAdListener);
    }

    /**
     * Tears down any banner, hides the remove-ads button and logs the purchase event.
     */
    private void hideAds() {
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);
        createRemoveAdsPurchasedFirebaseEvent();
    }

    /**
     * Both fields are checked because either provider may have been created. Errors during
     * teardown are swallowed, so the button is still hidden afterwards.
     */
    private void destroyBannerAd() {
        if (bannerAdView != null) {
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

    /**
     * true shows the button only if CommonFunctions allows it; false always hides it.
     */
    private void changeVisibilityOfRemoveAdsButton(boolean enableAds) {
        if (enableAds) {
            if (commonFunctions.checkRemoveAdsVisibilityStatus()) {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        } else {
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each analytics event is skipped when mFirebaseAnalytics is null.
     */
    private void createRemoveAdsPurchasedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_sermon", params);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_sermon", params);
        }
    }

    private void createSermonListOpenedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "sermon_page_opened");
            mFirebaseAnalytics.logEvent("sermon_page_opened", params);
        }
    }

    private void createSermonClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "hutbe_clickedintable");
            mFirebaseAnalytics.logEvent("hutbe_clickedintable", params);
        }
    }

    /**
     * Sets the spoken labels for the back, remove-ads and text size buttons. Index 0 gets English
     * and index 1 the second language's labels; any other index leaves the labels empty.
     */
    private void prepareTalkBack() {
        String removeAdsTxt = "";
        String incFontSizeTxt = "";
        String decFontSizeTxt = "";
        String backTxt = "";

        int languageIndex = settingsInfo.getSelectedLanguageIndex();

        switch (languageIndex) {
            case 0:
                backTxt = "Back";
                removeAdsTxt = "Remove Ads";
                incFontSizeTxt = "Increase Font Size";
                decFontSizeTxt = "Decrease Font Size";
                break;
            case 1:
                backTxt = "Geri";
                removeAdsTxt = "Reklamları Kaldır";
                incFontSizeTxt = "Yazı Büyüklüğünü Artır";
                decFontSizeTxt = "Yazı Büyüklüğünü Azalt";
                break;
        }

        btn_back.setContentDescription(backTxt);
        btn_remove_ads.setContentDescription(removeAdsTxt);
        btn_inc_text_size.setContentDescription(incFontSizeTxt);
        btn_dec_text_size.setContentDescription(decFontSizeTxt);
    }
}
