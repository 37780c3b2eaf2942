/*
 * Shows a searchable glossary screen: a list of words in a RecyclerView and, after a row is
 * tapped, a panel with that article's meaning. onCreate loads the article list, rebuilds the
 * per-language favourite flags from settings and hands both to the list adapter. Row taps swap the
 * list for the meaning panel, and the back key swaps it back. The favourite flags array, the
 * meaning text size and the meaning colour index are shared state changed by several listeners;
 * they are written back to settings in onStop, or on each size change. It also places a banner ad
 * from one of two providers and logs analytics events.
 */
package co.raldevex.qiblacompass;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.DictionaryListAdapter;
import co.raldevex.qiblacompass.model.DictionaryArticle;
import co.raldevex.qiblacompass.model.DictionaryReader;
import co.raldevex.qiblacompass.model.DistributeType;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.view.CircleView;
import co.raldevex.qiblacompass.view.JustifiedTextView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;

import java.util.List;

@SuppressWarnings("deprecation")
public class DictionaryActivity extends BaseActivity {

    /**
     * Text size bounds are in pixels, since every setTextSize call here uses COMPLEX_UNIT_PX; a
     * saved size outside 35..75 falls back to this default of 42.
     */
    public static final int DEFAULT_DICTIONARY_MEANING_TEXT_SIZE = 42;
    private final int MAX_DICTIONARY_MEANING_TEXT_SIZE = 75;
    private final int MIN_DICTIONARY_MEANING_TEXT_SIZE = 35;

    private FrameLayout lyt_main_container;
    private LinearLayout lyt_word_list;
    private LinearLayout lyt_meaning_area;
    private ImageButton btn_inc_text_size;
    private ImageButton btn_dec_text_size;
    private ImageButton btn_share;
    private ImageButton btn_back;
    private ImageButton btn_remove_ads;
    private ImageButton btn_show_favs;
    private ImageButton btn_fav_add;
    private TextView txt_selected_word;
    private JustifiedTextView txt_meaning;
    private TextView txt_header;
    private RecyclerView recyclerView_dictionary;
    private EditText etxt_search;
    private ScrollView scroll_meaning;
    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;
    private LinearLayout lyt_selected_word_background;
    private LinearLayout lyt_detail_text_color;

    private DictionaryListAdapter dictionaryListAdapter;
    private List<DictionaryArticle> dictionaryList;

    /**
     * True while the word list is visible; onBackPressed uses it to decide between leaving the
     * screen and returning from the meaning panel to the list.
     */
    private boolean isDictionaryListShown = true;
    /**
     * Tracks whether the adapter is showing only favourites, flipped on each press of the
     * favourites button.
     */
    private boolean isFavListShown;

    /**
     * One flag per article, indexed by zero-based list position; stored in settings as one-based
     * numbers and passed to the adapter when it is created, so it must be filled before
     * createDictionaryList runs.
     */
    private boolean[] favIndexlist;

    /**
     * Holds an index into detailTextColorArray, not a colour value; it is advanced by taps on the
     * colour panel and saved in onStop.
     */
    private int meaningCurrentTextColor = 0;
    private int[] detailTextColorArray;
    /**
     * Zero-based position of the article in the meaning panel, or -1 when none is valid; the
     * add-to-favourites button does nothing while it is -1.
     */
    private int selectedArticleIndex = -1;

    /**
     * Picked by the selected background image index when the adapter is built, so each background
     * value from 0 to 4 maps to one entry here.
     */
    private int[] lineColorList = {R.color.view_blue, R.color.gspace_line_color, R.color.lightGreen, R.color.view_blue, R.color.lightGreen};
    /**
     * Circle drawn inside the colour panel to preview the current meaning colour; recreated in
     * each onStart.
     */
    private CircleView m_ColorPanelView;

    private ActivityAnimator activityAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);

        activityAnimator = new ActivityAnimator();
        // Enter transition; onBackPressed plays the opposite transition when the screen is left.
        activityAnimator.PullRightPushLeft(this);

        createDictionaryOpenedFirebaseEvent();

        lyt_main_container = (FrameLayout) findViewById(R.id.dict_lyt_main_container);
        lyt_word_list = (LinearLayout) findViewById(R.id.dict_lyt_word_list);
        lyt_meaning_area = (LinearLayout) findViewById(R.id.dict_lyt_meaning_area);
        lyt_detail_text_color = (LinearLayout) findViewById(R.id.dict_lyt_detail_text_color);
        lyt_selected_word_background = (LinearLayout) findViewById(R.id.dict_lyt_selected_word_background);
        txt_selected_word = (TextView) findViewById(R.id.dict_txt_selected_word);
        txt_meaning = (JustifiedTextView) findViewById(R.id.dict_txt_meaning);
        txt_header = (TextView) findViewById(R.id.dict_txt_header);
        etxt_search = (EditText) findViewById(R.id.dict_etxt_search);
        btn_inc_text_size = (ImageButton) findViewById(R.id.dict_btn_inc_text_size);
        btn_dec_text_size = (ImageButton) findViewById(R.id.dict_btn_dec_text_size);
        btn_share = (ImageButton) findViewById(R.id.dict_btn_share);
        scroll_meaning = (ScrollView) findViewById(R.id.dict_scroll_meaning);
        btn_show_favs = (ImageButton) findViewById(R.id.dict_btn_show_favs);
        btn_fav_add = (ImageButton) findViewById(R.id.dict_btn_fav_add);

        etxt_search.setTypeface(courgetteFont);
        txt_header.setTypeface(copperplateFont);

        txt_meaning.setTypeFace(copperplateFont);

        // Arabic and Persian text is right-aligned in the meaning view; every other language tag
        // is left-aligned.
        if ("ar".equals(settingsInfo.getSelectedLanguageTag()) || "fa".equals(settingsInfo.getSelectedLanguageTag())) {
            txt_meaning.setSelfAlignment(Paint.Align.RIGHT);
        } else {
            txt_meaning.setSelfAlignment(Paint.Align.LEFT);
        }
        txt_meaning.setLineSpacing(6);

        int languageIndex = settingsInfo.getSelectedLanguageIndex();

        // Language index 5 uses the Gill Sans typeface for the word title; every other index uses
        // the Arabic text typeface.
        Typeface wordTypeface;
        if (languageIndex == 5)
            wordTypeface = commonFunctions.getGillSansFontType(this);
        else
            wordTypeface = commonFunctions.getArabicTextFontType(this);

        txt_selected_word.setTypeface(wordTypeface);

        btn_inc_text_size.setOnClickListener(textSizeClickListener);
        btn_dec_text_size.setOnClickListener(textSizeClickListener);

        // A stored size outside the allowed range, including 0, is replaced by the default.
        if (settingsInfo.getDictionaryTextSize() < MIN_DICTIONARY_MEANING_TEXT_SIZE || settingsInfo.getDictionaryTextSize() > MAX_DICTIONARY_MEANING_TEXT_SIZE)
            txt_meaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_DICTIONARY_MEANING_TEXT_SIZE);
        else
            txt_meaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, settingsInfo.getDictionaryTextSize());

        btn_back = (ImageButton) findViewById(R.id.dict_btn_back);
        // The on-screen back button goes through onBackPressed, so it follows the same
        // list-or-leave rule as the system back key.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_share = (ImageButton) findViewById(R.id.dict_btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDictionaryWord();
            }
        });

        btn_remove_ads = (ImageButton) findViewById(R.id.dict_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click before opening the subscription page.
                createRemoveAdsClickedFirebaseEvent();
                openSubscriptionPage(DictionaryActivity.this);
            }
        });

        // Toggles the favourite flag of the article in the meaning panel, then redraws this button
        // from the updated flag.
        btn_fav_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedArticleIndex >= 0) {
                    changeFavStatus(selectedArticleIndex);
                    if (favIndexlist[selectedArticleIndex])
                        btn_fav_add.setImageResource(R.drawable.ic_favfilled_orange);
                    else
                        btn_fav_add.setImageResource(R.drawable.ic_favempty_orange);
                }
            }
        });

        btn_show_favs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dictionaryListAdapter != null) {
                    // Leaving favourites mode reapplies the text already in the search box as the
                    // list filter.
                    if (isFavListShown) {
                        dictionaryListAdapter.closeFavouriteList();
                        if (!"".equals(etxt_search.getText()))
                            notifyListViewForFiltering(etxt_search.getText() + "");
                        btn_show_favs.setImageResource(R.drawable.ic_favempty_orange);
                    } else {
                        // Entering favourites mode clears the search box; that change fires the
                        // text watcher, which filters again with an empty string.
                        dictionaryListAdapter.showOnlyFavourites();
                        if (!"".equals(etxt_search.getText()))
                            etxt_search.setText("");
                        btn_show_favs.setImageResource(R.drawable.ic_favfilled_orange);
                    }
                    isFavListShown = !isFavListShown;
                }
            }
        });

        recyclerView_dictionary = (RecyclerView) findViewById(R.id.dict_recyclerView_words);
        recyclerView_dictionary.setHasFixedSize(true);

        // Custom layout manager so that smooth scrolls run at a fixed time per pixel scaled by
        // screen density.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {

                    private static final float SPEED = 35f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel: at 420 dpi this is 35 / 420 ≈ 0.083 ms,
                        // so a 1200 px scroll takes about 100 ms; a denser screen gives less time
                        // per pixel.
                        return SPEED / displayMetrics.densityDpi;
                    }

                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        recyclerView_dictionary.setLayoutManager(layoutManager);

        Resources resources = getResources();
        String[] searchHintArray = resources.getStringArray(R.array.search_hint_text);

        // The hint array is indexed by the language index, so it needs an entry for every index
        // the settings can hold.
        etxt_search.setHint(searchHintArray[languageIndex]);
        etxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, refilters the list through the adapter's
                // filter.
                String searchedWord = s.toString();
                notifyListViewForFiltering(searchedWord);
            }
        });

        // Index 4 and any other unlisted index fall through to default, which shares the English
        // title with case 0.
        String headerTitle;
        switch (languageIndex) {
            default:
            case 0:
                headerTitle = "GLOSSARY OF ISLAM";
                break;
            case 1:
                headerTitle = "DÎNİ SÖZLÜK";
                break;
            case 2:
                headerTitle = "VOCABULAIRE DE L'ISLAM";
                break;
            case 3:
                headerTitle = "DÎNİ LÜĞƏT";
                break;
            case 5:
                headerTitle = "Исламские термины";
                break;
        }
        txt_header.setText(headerTitle);

        // Order matters: the saved colour index and the tap handler both cycle through these four
        // entries by position.
        detailTextColorArray = new int[4];
        detailTextColorArray[0] = 0xffffffff; //beyaz
        detailTextColorArray[1] = resources.getColor(R.color.surah_yellow);
        detailTextColorArray[2] = resources.getColor(R.color.lightPink);
        detailTextColorArray[3] = 0xff000000; //siyah

        meaningCurrentTextColor = settingsInfo.getDictionaryTextColor();

        lyt_detail_text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next index may equal the array length; setDetailTextColor wraps it, so index
                // 3 becomes 4 and then 0.
                int newColorIndex = meaningCurrentTextColor + 1;
                setDetailTextColor(newColorIndex);
            }
        });

        configureThemeChanges();

        createAdView();

        prepareTalkBack();

        // Favourites are read before the adapter is built because createDictionaryList passes
        // favIndexlist to it; this local list only becomes the field inside createDictionaryList,
        // and a null list skips both the flags and the adapter.
        List<DictionaryArticle> dictionaryList = DictionaryReader.getDictionaryList(this);
        if (dictionaryList != null)
            getFavouriteList(dictionaryList.size());
        createDictionaryList(dictionaryList);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The background image is reapplied on every resume, so a change made on another screen
        // shows on return.
        commonFunctions.changeBackgroundImage(lyt_main_container);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Waits 400 ms on a worker thread so the colour panel has been laid out, then builds the
        // preview circle on the UI thread from its measured size.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(400);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            int colorPanelWidth = lyt_detail_text_color.getMeasuredWidth();
                            int colorPanelHeight = lyt_detail_text_color.getMeasuredHeight();
                            // Removing the previous circle keeps repeated onStart calls from
                            // stacking one circle on another.
                            if (m_ColorPanelView != null)
                                lyt_detail_text_color.removeView(m_ColorPanelView);
                            m_ColorPanelView = new CircleView(DictionaryActivity.this);
                            // The radius is 9/20 of the smaller side, so a 100 by 80 panel gives
                            // 80 * 9 / 20 = 36, centred at (50, 40).
                            int circleRadius = colorPanelWidth < colorPanelHeight ? ((colorPanelWidth * 9) / 20) : (colorPanelHeight * 9) / 20;

                            m_ColorPanelView.setMeasurements(colorPanelWidth / 2, colorPanelHeight / 2, circleRadius);
                            lyt_detail_text_color.addView(m_ColorPanelView);
                            // Applies the stored colour to both the meaning text and the new
                            // circle.
                            setDetailTextColor(meaningCurrentTextColor);
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The colour index is written only when it differs from the stored one.
        if (settingsInfo.getDictionaryTextColor() != meaningCurrentTextColor)
            settingsInfo.setDictionaryTextColor(meaningCurrentTextColor);

        if (favIndexlist != null) {
            // Favourites are saved as one-based positions, each followed by a semicolon: flags
            // {true, false, true} give "1;3;", stored under the current language index.
            String favoritesSelectedWholeArticles = "";
            for (int i = 0; i < favIndexlist.length; i++) {
                if (favIndexlist[i])
                    favoritesSelectedWholeArticles += (i + 1) + ";";
            }
            settingsInfo.setDictionaryFavList(favoritesSelectedWholeArticles, settingsInfo.getSelectedLanguageIndex());
        }
    }

    @Override
    public void onBackPressed() {
        // When the meaning panel is shown, back returns to the list instead of closing the screen.
        if (isDictionaryListShown) {
            super.onBackPressed();
            activityAnimator.PullLeftPushRight(this);
        } else
            showDictionaryList();
    }

    @Override
    public void onRemoveAdsActivated() {
        hideAds();
    }

    private void setDetailTextColor(int selectedColorIndex) {
        // Indexes past the end wrap with a modulo, so 4 becomes 0 and 5 becomes 1.
        if (selectedColorIndex >= detailTextColorArray.length)
            selectedColorIndex = selectedColorIndex % detailTextColorArray.length;

        txt_meaning.setTextColor(detailTextColorArray[selectedColorIndex]);
        // Stores the wrapped index so the next tap continues from it.
        meaningCurrentTextColor = selectedColorIndex;
        if (m_ColorPanelView != null)
            m_ColorPanelView.setColor(detailTextColorArray[selectedColorIndex]);
    }

    private void saveMeaningTextSize() {
        // getTextSize returns pixels; the cast to int drops any fraction before the size is saved.
        float newTextSize = txt_meaning.getTextSize();
        settingsInfo.setDictionaryTextSize((int) newTextSize);
    }

    View.OnClickListener textSizeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each tap changes the size by 2 px and saves it; the bound is checked against the
            // size before the step, so a step happens only while the size is below the maximum or
            // above the minimum.
            float currentSize = txt_meaning.getTextSize();

            if (v.getId() == R.id.dict_btn_inc_text_size) {
                if (currentSize < MAX_DICTIONARY_MEANING_TEXT_SIZE) {
                    txt_meaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize + 2);
                    Log.e("TextSize", "T:" + (currentSize + 2));
                    saveMeaningTextSize();
                }
            } else if (v.getId() == R.id.dict_btn_dec_text_size) {
                if (currentSize > MIN_DICTIONARY_MEANING_TEXT_SIZE) {
                    txt_meaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize - 2);
                    Log.e("TextSize", "T:" + (currentSize - 2));
                    saveMeaningTextSize();
                }
            }
        }
    };

    /**
     * Restores the list; the share button is hidden because it shares the word shown in the
     * meaning panel.
     */
    private void showDictionaryList() {
        lyt_meaning_area.setVisibility(View.INVISIBLE);
        lyt_word_list.setVisibility(View.VISIBLE);
        isDictionaryListShown = true;
        btn_show_favs.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.INVISIBLE);
    }

    private void showMeaningArea(final int selectedIndex) {
        // An index outside the list clears the selection and leaves the current view as it is.
        if (dictionaryList == null || selectedIndex >= dictionaryList.size() || selectedIndex < 0) {
            this.selectedArticleIndex = -1;
            return;
        }

        this.selectedArticleIndex = selectedIndex;

        lyt_word_list.setVisibility(View.INVISIBLE);
        lyt_meaning_area.setVisibility(View.VISIBLE);
        isDictionaryListShown = false;
        btn_show_favs.setVisibility(View.INVISIBLE);
        btn_share.setVisibility(View.VISIBLE);

        DictionaryArticle selectedArticle = dictionaryList.get(selectedIndex);

        // A null article still opens the panel, with placeholder text.
        if (selectedArticle != null) {
            txt_selected_word.setText(selectedArticle.getWord());
            txt_meaning.setText(selectedArticle.getMeaning());
        } else {
            txt_selected_word.setText("****");
            txt_meaning.setText("....");
        }

        // Scrolls to the top so a new article does not open at the previous article's scroll
        // position.
        scroll_meaning.scrollTo(0, 0);

        // favIndexlist uses the same zero-based position as dictionaryList.
        if (favIndexlist[selectedArticleIndex])
            btn_fav_add.setImageResource(R.drawable.ic_favfilled_orange);
        else
            btn_fav_add.setImageResource(R.drawable.ic_favempty_orange);
    }

    private void configureThemeChanges() {
        // Maps the background image index to a title frame colour: 0 and 3 share blue, 2 and 4
        // share green, and any other value uses blue through default.
        switch (settingsInfo.getSelectedBackgroundImage()) {
            default:
            case 0:
            case 3:
                lyt_selected_word_background.setBackgroundResource(R.drawable.rounded_quote_blue_background);
                break;
            case 1:
                lyt_selected_word_background.setBackgroundResource(R.drawable.rounded_quote_gray_background);
                break;
            case 2:
            case 4:
                lyt_selected_word_background.setBackgroundResource(R.drawable.rounded_quote_green_background);
                break;
        }
    }

    private void createDictionaryList(List<DictionaryArticle> dictionaryList) {
        this.dictionaryList = dictionaryList;
        isDictionaryListShown = true;
        if (this.dictionaryList != null) {
            View.OnClickListener listItemClickListener = new View.OnClickListener() {
                // The keyboard is hidden first, and the row's tag is reduced by one before use, so
                // a tag of 1 opens the article at index 0.
                public void onClick(final View v) {
                    if (v.getTag() != null) {
                        Log.e("DictionaryList", "row clicked..");
                        hideKeyboard();
                        int selectedIndex = (Integer) v.getTag();
                        showMeaningArea(selectedIndex - 1);
                    }
                }
            };

            View.OnClickListener listItemFavClickListener = new View.OnClickListener() {

                // The favourite icon's tag is passed to changeFavStatus unchanged, as the flag
                // index.
                public void onClick(final View v) {
                    if (v.getTag() != null) {
                        int selectedIndex = (Integer) v.getTag();
                        changeFavStatus(selectedIndex);
                    }
                }
            };

            // The adapter receives the row and favourite listeners, a line colour chosen by the
            // background image index, and the favourite flags array.
            dictionaryListAdapter = new DictionaryListAdapter(this, this.dictionaryList, listItemClickListener, listItemFavClickListener, lineColorList[settingsInfo.getSelectedBackgroundImage()], favIndexlist);
            recyclerView_dictionary.setAdapter(dictionaryListAdapter);
        }
    }

    public void changeFavStatus(int index) {
        // Indices outside the flag array are ignored; a valid one is flipped, and the adapter is
        // given the new value before a full redraw.
        if (index >= 0 && index < favIndexlist.length) {
            if (favIndexlist[index])
                favIndexlist[index] = false;
            else
                favIndexlist[index] = true;

            dictionaryListAdapter.setFavStatus(index, favIndexlist[index]);
            dictionaryListAdapter.notifyDataSetChanged();
        }
    }

    public void getFavouriteList(int lastIndex) {
        // lastIndex is the article count; each stored one-based number becomes a zero-based flag,
        // so "3;" sets favIndexlist[2].
        if (lastIndex > 0) {
            favIndexlist = new boolean[lastIndex];
            String articleListString = settingsInfo.getDictionaryFavList(settingsInfo.getSelectedLanguageIndex());

            if (articleListString != null) {
                // split drops the trailing empty piece after the last semicolon; any piece that is
                // not a number is skipped, and numbers outside 1..lastIndex are ignored.
                String[] arrayOfNumbers = articleListString.split(";");
                if (arrayOfNumbers != null && arrayOfNumbers.length > 0) {
                    for (int i = 0; i < arrayOfNumbers.length; i++) {
                        try {
                            int index = Integer.parseInt(arrayOfNumbers[i]) - 1;
                            if (index < lastIndex && index >= 0)
                                favIndexlist[index] = true;
                        } catch (NumberFormatException e) {
                            continue;
                        }
                    }
                }
            }
        }
    }

    public void notifyListViewForFiltering(String filteredString) {
        // Does nothing until the adapter exists, which only happens after a non-null list was
        // loaded.
        if (dictionaryListAdapter != null)
            dictionaryListAdapter.getFilter().filter(filteredString);
    }

    private void shareDictionaryWord() {
        // The shared text ends with a store link chosen by which distribution service is
        // available.
        String openUrlText = "iQibla - ";
        if (permissionsInfo.getAvailableService() == DistributeType.HUAWEI_SERVICES)
            openUrlText += "http://appgallery.huawei.com/#/app/C102324645";
        else
            openUrlText += "http://play.google.com/store/apps/details?id=" + getPackageName();

        // Message layout: the word between runs of tildes, a blank line, the meaning, a blank
        // line, then the link.
        String data = "~~~~~" + txt_selected_word.getText() + "~~~~~\n\n" + txt_meaning.getText() + "\n\n" + openUrlText;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, data);

        startActivity(Intent.createChooser(intent, ".."));
    }

    private void createAdView() {
        // Only one banner provider is set up, picked by the permissions flag, so only one of the
        // two ad view fields is ever set here.
        if (permissionsInfo.isEnableAppLovin())
            createAppLovinAdView();
        else
            createGoogleAdView();
    }

    private void createGoogleAdView() {
        IBannerAdListener bannerListener = new IBannerAdListener() {

            @Override
            public void onAdLoaded() {
                // The remove-ads button is offered only after an ad loads, and only if ad removal
                // was neither bought nor earned.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow())
                    changeVisibilityOfRemoveAdsButton(true);
            }

            @Override
            public void onAdFailedToLoad() {
            }
        };

        LinearLayout lyt_advertisement = (LinearLayout) findViewById(R.id.dict_lyt_advertisement);
        bannerAdView = createBannerAdView(this, lyt_advertisement, bannerListener);
    }

    private void createAppLovinAdView() {
        IBannerAdListener bannerListener = new IBannerAdListener() {

            @Override
            public void onAdLoaded() {
                // Same visibility rule as the other provider's listener.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow())
                    changeVisibilityOfRemoveAdsButton(true);
            }

            @Override
            public void onAdFailedToLoad() {
            }
        };

        LinearLayout lyt_advertisement = (LinearLayout) findViewById(R.id.dict_lyt_advertisement);
        appLovinBannerAdView = createAppLovinBannerAdView(this, lyt_advertisement, bannerListener);
    }

    /**
     * Runs when ad removal becomes active: destroys the banner, hides the remove-ads button and
     * logs the purchase event.
     */
    private void hideAds() {
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);
        createRemoveAdsPurchasedFirebaseEvent();
    }

    private void destroyBannerAd() {
        // Each view is destroyed in its own try block, so a failure in one still lets the other be
        // removed.
        if (bannerAdView != null)
            try {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            } catch (Exception ex) {}
        if (appLovinBannerAdView != null)
            try {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            } catch (Exception ex) {}
    }

    private void changeVisibilityOfRemoveAdsButton(boolean isVisible) {
        if (isVisible) {
            // Showing is further gated by checkRemoveAdsVisibilityStatus; hiding uses INVISIBLE,
            // so the button keeps its layout space.
            if (commonFunctions.checkRemoveAdsVisibilityStatus())
                btn_remove_ads.setVisibility(View.VISIBLE);
        } else
            btn_remove_ads.setVisibility(View.INVISIBLE);
    }

    /**
     * Each of the three logging helpers below sends nothing when the analytics instance is null.
     */
    private void createRemoveAdsPurchasedFirebaseEvent() {
        if(mFirebaseAnalytics != null){
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_dictionary", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if(mFirebaseAnalytics != null){
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_dictionary", bundle);
        }
    }

    private void createDictionaryOpenedFirebaseEvent() {
        if(mFirebaseAnalytics != null){
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "dictionary_opened");
            mFirebaseAnalytics.logEvent("dictionary_opened", bundle);
        }
    }

    private void prepareTalkBack() {
        // Accessibility descriptions are set only for language indices 0 and 1; any other language
        // gets empty descriptions.
        int languageIndex = settingsInfo.getSelectedLanguageIndex();
        String cDescBackButton = "", cDescRemoveAdsButton = "", cDescIncreaseTextButton = "", cDescDecreaseTextButton = "";
        if (languageIndex == 0) {
            cDescBackButton = "Back";
            cDescRemoveAdsButton = "Remove Ads";
            cDescIncreaseTextButton = "Increase Font Size";
            cDescDecreaseTextButton = "Decrease Font Size";
        } else if (languageIndex == 1) {
            cDescBackButton = "Geri";
            cDescRemoveAdsButton = "Reklamları Kaldır";
            cDescIncreaseTextButton = "Yazı Büyüklüğünü Artır";
            cDescDecreaseTextButton = "Yazı Büyüklüğünü Azalt";
        }
        btn_back.setContentDescription(cDescBackButton);
        btn_remove_ads.setContentDescription(cDescRemoveAdsButton);
        btn_inc_text_size.setContentDescription(cDescIncreaseTextButton);
        btn_dec_text_size.setContentDescription(cDescDecreaseTextButton);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
