/*
 * Shows the list of names in a RecyclerView through two adapters built over the same list, with a
 * search box that filters both at once and a toggle that swaps which adapter is shown and saves
 * the choice to settings. Tapping a row or its dhikr button opens the detail or dhikr screen,
 * passing the view's tag as the index. onCreate wires every view and fills the fields the other
 * handlers use. A banner ad from one of two providers is created at the end, and
 * onRemoveAdsActivated destroys it and hides the remove-ads button.
 */
package co.raldevex.qiblacompass;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.NamesListAdapter;
import co.raldevex.qiblacompass.model.Name;
import co.raldevex.qiblacompass.model.NamesReader;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.IBannerAdListener;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;

import java.util.List;

/**
 * Relies on BaseActivity for the fonts, settingsInfo, permissionsInfo, commonFunctions,
 * mFirebaseAnalytics and the banner factory methods used below.
 */
public class NamesActivity extends BaseActivity {

    private ActivityAnimator activityAnimator;

    private ImageButton btn_back;
    private ImageButton btn_remove_ads;
    private ImageButton btn_change_list_type;

    private FrameLayout lyt_main_container;

    private ImageView img_header;

    private TextView txt_header;

    private EditText etxt_name_search;

    private RecyclerView recyclerView_nameList;
    /**
     * Both adapters wrap the same names list: adapter backs list type 0 and adapter1 backs type 1,
     * and both stay null when the names list could not be read.
     */
    private NamesListAdapter adapter;
    private NamesListAdapter adapter1;

    private String[] namesHeaderTextList;

    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;

    /**
     * Starts at 0 so that a saved type of 1 is reached by a single call to changeNamesListType in
     * onCreate.
     */
    private int listType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names);

        activityAnimator = new ActivityAnimator();
        // Opening transition, mirrored by PullLeftPushRight in onBackPressed.
        activityAnimator.PullRightPushLeft(this);

        createNamesListOpenedFirebaseEvent();

        lyt_main_container = findViewById(R.id.names_lyt_main_container);

        img_header = findViewById(R.id.names_img_header);
        txt_header = findViewById(R.id.names_txt_header);

        etxt_name_search = findViewById(R.id.names_etxt_name_search);
        etxt_name_search.setTypeface(courgetteFont);

        Resources resources = getResources();
        namesHeaderTextList = resources.getStringArray(R.array.names_text);

        txt_header.setTypeface(copperplateFont);
        // The header string is picked by the selected language index, so the names_text array
        // needs an entry at every index the settings can hold.
        txt_header.setText(namesHeaderTextList[settingsInfo.getSelectedLanguageIndex()]);

        recyclerView_nameList = findViewById(R.id.names_recyclerView);
        recyclerView_nameList.setHasFixedSize(true);

        // Overrides smoothScrollToPosition so the floating button's jump to the top uses a
        // scroller with its own speed.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {
                    private static final float SPEED = 40f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The result is milliseconds per pixel, so a larger constant gives a
                        // slower scroll; at 480 dpi this is 40 / 480, about 0.083 ms per pixel, or
                        // roughly 83 ms to cover 1000 pixels.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

        };

        recyclerView_nameList.setLayoutManager(layoutManager);

        btn_back = findViewById(R.id.names_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_change_list_type = findViewById(R.id.names_btn_change_list_type);
        btn_change_list_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeNamesListType();
            }
        });

        // When the reader returns null, neither adapter is built and the list stays empty;
        // notifyListViewForFiltering checks for this.
        List<Name> namesList = NamesReader.getNamesList(NamesActivity.this);

        if (namesList != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only views carrying a tag act, and the tag is cast to Integer as the item
                    // index; one listener serves both the dhikr button and the whole row, told
                    // apart by view id.
                    if (view.getTag() != null) {

                        hideKeyboard();

                        if (view.getId() == R.id.name_list_item_btn_dhikr) {// Go to dhikr page
                            Log.e("NamesList", "dhikr button clicked..");
                            openDhikrPage((Integer) view.getTag());
                        } else if (view.getId() == R.id.name_list_item_lyt_main) {// Go to name detail page
                            openNameDetailPage((Integer) view.getTag());
                        }
                    }
                }
            };

            boolean hasDetailView = NamesReader.hasDetailView(NamesActivity.this);

            int selectedLangaueIndex = settingsInfo.getSelectedLanguageIndex();

            boolean isAvailableLetters = false;

            // Indexes 0 to 6, 13 and 17 set the flag; for example, index 5 gives true and index 10
            // gives false.
            if (selectedLangaueIndex <= 6 || selectedLangaueIndex == 13 || selectedLangaueIndex == 17) {
                isAvailableLetters = true;
            }

            adapter = new NamesListAdapter(NamesActivity.this, namesList, onClickListener, null,
                    hasDetailView, isAvailableLetters, "0");
            adapter1 = new NamesListAdapter(NamesActivity.this, namesList, onClickListener, null,
                    hasDetailView, isAvailableLetters, "1");
            // listType is still 0 here, so one toggle switches to adapter1, sets the matching icon
            // and writes 1 back to settings; otherwise the default adapter is attached and the
            // icon is left as laid out.
            if (settingsInfo.getNamesListType() == 1) {// Change list type
                changeNamesListType();
            } else {
                recyclerView_nameList.setAdapter(adapter);
            }
        }

        final FloatingActionButton fab = findViewById(R.id.fab);
        // Starts hidden because the list opens at the top.
        fab.hide();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView_nameList.smoothScrollToPosition(0);
            }
        });

        recyclerView_nameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Shows the button whenever the first visible row is not row 0, and hides it once
                // scrolling returns to the top.
                if (layoutManager.findFirstVisibleItemPosition() != 0) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();
        String[] hintTexts = resources.getStringArray(R.array.search_hint_text);
        // Indexed like the header, so search_hint_text also needs an entry for every language
        // index.
        etxt_name_search.setHint(hintTexts[selectedLanguageIndex]);
        etxt_name_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including clearing the box, which passes an empty string to
                // the filters.
                notifyListViewForFiltering(s.toString());// search name
            }
        });

        btn_remove_ads = findViewById(R.id.names_btn_remove_ads);

        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createRemoveAdsClickedFirebaseEvent();

                openSubscriptionPage(NamesActivity.this);
            }
        });

        configureThemeChanges();

        createAdView();

        prepareTalkBack();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume, so a background changed on another screen shows when the user
        // comes back.
        commonFunctions.changeBackgroundImage(lyt_main_container);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        activityAnimator.PullLeftPushRight(this);
    }

    @Override
    public void onRemoveAdsActivated() {
        hideAds();
    }

    private void openNameDetailPage(int selectedItemIndex) {
        Intent intent = new Intent(NamesActivity.this, NameDetailActivity.class);
        Bundle bundle = new Bundle();
        // Sent as an int under SelectedIndex, while openDhikrPage sends its index as a String, so
        // each receiving screen has to read the matching type.
        bundle.putInt("SelectedIndex", selectedItemIndex);
        intent.putExtras(bundle);

        safedk_NamesActivity_startActivity(NamesActivity.this, intent);
    }

    private void openDhikrPage(int esmaulhusna_index) {
        Intent dhikrIntent = new Intent(NamesActivity.this, DhikrActivity.class);
        Bundle bundle = new Bundle();
        // The index is turned into text by concatenation, so 7 is sent as the string 7.
        bundle.putString("esmaulhusna_index_key", "" + esmaulhusna_index);
        dhikrIntent.putExtras(bundle);

        safedk_NamesActivity_startActivity(NamesActivity.this, dhikrIntent);
    }

    /**
     * Flips between the two adapters: from 0 it shows adapter1 with the list icon, from 1 it shows
     * adapter with the reorder icon, then saves the new value so the next visit opens in the same
     * type.
     */
    private void changeNamesListType() {
        if (listType == 0) {
            recyclerView_nameList.setAdapter(adapter1);
            listType = 1;

            btn_change_list_type.setImageResource(R.drawable.ic_view_list_white);
        } else {
            recyclerView_nameList.setAdapter(adapter);
            listType = 0;

            btn_change_list_type.setImageResource(R.drawable.ic_reorder_white);
        }

        settingsInfo.setNamesListType(listType);
    }

    private void configureThemeChanges() {
        int selectedBackgroundImage = settingsInfo.getSelectedBackgroundImage();

        int imageResId = 0;

        // Maps the saved background choice to a header image: 1 gives the verse header, 2 and 4
        // give green, and 0, 3 or any other value fall back to blue.
        switch (selectedBackgroundImage) {
            case 1:
                imageResId = R.drawable.versicle_header_background;
                break;
            case 2:
            case 4:
                imageResId = R.drawable.tabela_surahname_green;
                break;
            case 0:
            case 3:
            default:
                imageResId = R.drawable.tabela_surahname_blue;
                break;
        }

        img_header.setImageResource(imageResId);
    }

    /**
     * Filters both adapters with the same text so the hidden one already matches the search when
     * the type is toggled; checking adapter alone is enough because both are created together.
     */
    public void notifyListViewForFiltering(String searchedWord) {
        if (adapter != null) {
            adapter.getFilter().filter(searchedWord);
            adapter1.getFilter().filter(searchedWord);
        }
    }

    private void createAdView() {
        // Only one provider is used, chosen by the permissions flag, and its view is kept in its
        // own field for destroyBannerAd.
        if (permissionsInfo.isEnableAppLovin()) {
            createAppLovinAdView();
        } else {
            createGoogleAdView();
        }
    }

    private void createGoogleAdView() {
        LinearLayout lyt_advertisement = findViewById(R.id.names_lyt_advertisement);

        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The remove-ads button is offered only after an ad loads and only when ads were
                // neither purchased nor earned from the quiz show.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        bannerAdView = createBannerAdView(this, lyt_advertisement, bannerAdListener);
    }

    private void createAppLovinAdView() {
        LinearLayout lyt_advertisement = findViewById(R.id.names_lyt_advertisement);

        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // Same rule as the Google banner listener.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };

        appLovinBannerAdView = createAppLovinBannerAdView(this, lyt_advertisement, bannerAdListener);
    }

    private void hideAds() {
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);

        createRemoveAdsPurchasedFirebaseEvent();
    }

    /**
     * Each banner is destroyed in its own try block so an exception from one does not stop the
     * other; a null field means that provider was never used.
     */
    private void destroyBannerAd() {
        if (bannerAdView != null) {
            try {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            } catch (Exception ignore) {

            }
        }
        if (appLovinBannerAdView != null) {
            try {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            } catch (Exception ignore) {

            }
        }
    }

    private void changeVisibilityOfRemoveAdsButton(boolean visible) {
        if (visible) {
            // Showing also needs the shared visibility check to pass; hiding uses INVISIBLE, which
            // keeps the button's space in the layout.
            if (commonFunctions.checkRemoveAdsVisibilityStatus()) {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        } else {
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    private void createRemoveAdsPurchasedFirebaseEvent() {
        // Each analytics event below is skipped when the Firebase instance is null.
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_names", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_names", bundle);
        }
    }

    private void createNamesListOpenedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "names_list_opened");
            mFirebaseAnalytics.logEvent("names_list_opened", bundle);
        }
    }

    private void prepareTalkBack() {
        int selectedLanguageIndex = settingsInfo.getSelectedLanguageIndex();

        // Only language indexes 0 and 1 get labels; any other index leaves all three content
        // descriptions as empty strings.
        String backForTalkBack = "";
        String removeAdsForTalkBack = "";
        String changeListTypeForTalkBack = "";

        if (selectedLanguageIndex == 0) {// English
            backForTalkBack = "Back";
            removeAdsForTalkBack = "Remove Ads";
            changeListTypeForTalkBack = "Change List Appearance Type";
        } else if (selectedLanguageIndex == 1) {// Turkish
            backForTalkBack = "Geri";
            removeAdsForTalkBack = "Reklamları Kaldır";
            changeListTypeForTalkBack = "Liste Görünümünü Değiştir";
        }

        btn_back.setContentDescription(backForTalkBack);
        btn_remove_ads.setContentDescription(removeAdsForTalkBack);
        btn_change_list_type.setContentDescription(changeListTypeForTalkBack);
    }
    /**
     * Logs a debug line, then starts the activity, doing nothing when the intent is null.
     */
    public static void safedk_NamesActivity_startActivity(NamesActivity namesActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lco/raldevex/qiblacompass/NamesActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        namesActivity.startActivity(intent);
    }
}
