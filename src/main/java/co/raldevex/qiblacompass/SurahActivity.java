/*
 * Shows the Quran, or in dua mode the duas, as a list that opens into an item's verses with
 * reading tools. The list arrives through onSurahListReady from SurahReader or DuaReader; a
 * forwarded surah and ayah are opened once it is drawn, which also lets changeTranslation reload
 * and return to the same place. selectedSurah is null while the list is shown, and playingIndex is
 * -1 when no recitation is active. startAudio hands downloads to DownloaderThreadManager,
 * onInformFinishDownloading stores each file, and playAudio plays them in turn until stopAudio
 * resets everything.
 */
package co.raldevex.qiblacompass;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.SurahListAdapter;
import co.raldevex.qiblacompass.adapter.TafsirIndexListAdapter;
import co.raldevex.qiblacompass.adapter.VersicleListAdapter;
import co.raldevex.qiblacompass.model.AudioInfo;
import co.raldevex.qiblacompass.model.AudioStatus;
import co.raldevex.qiblacompass.model.DuaReader;
import co.raldevex.qiblacompass.model.QuranPageType;
import co.raldevex.qiblacompass.model.Surah;
import co.raldevex.qiblacompass.model.SurahReader;
import co.raldevex.qiblacompass.tool.Constants;
import co.raldevex.qiblacompass.tool.DownloaderThreadManager;
import co.raldevex.qiblacompass.tool.IBannerAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// The Quran (surah list, ayahs, tafsir, recitation) and, in QuranPageType.DUA_TYPE, the duas, shown the same way.
public class SurahActivity extends BaseActivity implements SurahReader.ISurahReaderListener, DownloaderThreadManager.IListener {

    //region FIELDS
    public static final String QURAN_PAGE_TYPE = "quranPageType";
    /**
     * Order number of the surah to open when the list arrives; 0 opens none.
     */
    public static final String FORWARDED_INDEX = "forwardedIndex";

    private static final String TAG = "SurahActivity";
    /**
     * Indexed by the stored speed setting; changePlayerSpeed cycles 1, 1.25, 1.5, 0.75 and back to
     * 1.
     */
    private static final float[] PLAYER_SPEEDS = {1f, 1.25f, 1.5f, 0.75f};
    /**
     * Read with a modulo in onCreate, so any background index stays in range.
     */
    private final int[] lineColorList = {R.color.view_blue, R.color.gspace_line_color, R.color.lightGreen, R.color.view_blue, R.color.lightGreen};

    public enum SlideShowTextType {
        Arabic,
        Meaning,
        Pronunciation
    }

    private FrameLayout lyt_main_container;
    private LinearLayout lyt_list_tools, lyt_tafsir;
    private View lyt_versicle_tools;
    private TextView txt_header, txt_status, txt_slideshow, txt_tafsir;
    private TextView btn_order, btn_open_bookmark, btn_play, btn_speed, btn_pronunciation, btn_meaning, btn_translation, btn_tafsir, btn_slideshow;
    private RecyclerView recyclerView, recyclerView_tafsir_index;

    private SurahListAdapter surahListAdapter;
    private VersicleListAdapter versicleListAdapter;
    private TafsirIndexListAdapter tafsirIndexListAdapter;

    private QuranPageType quranPageType;
    private List<Surah> surahList;
    private Surah selectedSurah;
    private String[][] tafsir;
    /**
     * Surah order and 0-based ayah to open on the next list arrival; both are reset to 0 once
     * used.
     */
    private int forwardedIndex, forwardedAyahIndex;
    private boolean isRevelationOrder;
    /**
     * Null means the slideshow is off.
     */
    private SlideShowTextType slideShowTextType;

    private DownloaderThreadManager downloaderThreadManager;
    /**
     * Filled at audioId - 1 as downloads finish, in any order.
     */
    private AudioInfo[] audioList;
    private MediaPlayer mediaPlayer;
    /**
     * 0-based ayah being played or waited for; -1 when idle.
     */
    private int playingIndex = -1;
    private int lineColor;
    //endregion

    //region LIFECYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surah);

        String pageType = getIntent().getStringExtra(QURAN_PAGE_TYPE);
        // No extra gives the Quran; a name outside the enum makes valueOf throw.
        quranPageType = pageType != null ? QuranPageType.valueOf(pageType) : QuranPageType.SURAH_TYPE;
        forwardedIndex = getIntent().getIntExtra(FORWARDED_INDEX, 0);

        lyt_main_container = findViewById(R.id.surah_lyt_main_container);
        lyt_list_tools = findViewById(R.id.surah_lyt_list_tools);
        lyt_versicle_tools = findViewById(R.id.surah_lyt_versicle_tools);
        lyt_tafsir = findViewById(R.id.surah_lyt_tafsir);
        txt_header = findViewById(R.id.surah_txt_header);
        txt_header.setTypeface(copperplateFont);
        txt_status = findViewById(R.id.surah_txt_status);
        txt_slideshow = findViewById(R.id.surah_txt_slideshow);
        txt_slideshow.setTypeface(courgetteFont);
        txt_slideshow.setOnClickListener(view -> showNextSlide());
        txt_tafsir = findViewById(R.id.surah_txt_tafsir);

        findViewById(R.id.surah_btn_back).setOnClickListener(view -> onBackPressed());
        // Toggling redraws the list from surahList in the other order.
        btn_order = button(R.id.surah_btn_order, view -> {
            isRevelationOrder = !isRevelationOrder;
            showSurahList();
        });
        btn_open_bookmark = button(R.id.surah_btn_open_bookmark, view -> openBookmark());
        btn_play = button(R.id.surah_btn_play, view -> {
            if (playingIndex >= 0) stopAudio();
            else startAudio();
        });
        btn_speed = button(R.id.surah_btn_speed, view -> changePlayerSpeed());
        // Steps of 2; in the tafsir view they change the tafsir size instead of the verse rows.
        button(R.id.surah_btn_inc_text_size, view -> changeTextSize(2));
        button(R.id.surah_btn_dec_text_size, view -> changeTextSize(-2));
        btn_pronunciation = button(R.id.surah_btn_pronunciation, view -> {
            // The setting is flipped first, then its new value goes to the adapter and the button
            // label.
            settingsInfo.setQuranPronunciationRowVisibility(!settingsInfo.getQuranPronunciationRowVisibility());
            versicleListAdapter.changeVisibilityOfPronunciationRow(settingsInfo.getQuranPronunciationRowVisibility());
            updateVersicleTools();
        });
        btn_meaning = button(R.id.surah_btn_meaning, view -> {
            settingsInfo.setQuranMeaningRowVisibility(!settingsInfo.getQuranMeaningRowVisibility());
            versicleListAdapter.changeVisibilityOfMeaningRow(settingsInfo.getQuranMeaningRowVisibility());
            updateVersicleTools();
        });
        btn_translation = button(R.id.surah_btn_translation, view -> changeTranslation());
        btn_tafsir = button(R.id.surah_btn_tafsir, view -> {
            // Every row is redrawn so the tafsir icon shows or hides on all of them.
            versicleListAdapter.setShowTafsirBookIcon(!versicleListAdapter.isShowTafsirBookIcon());
            versicleListAdapter.notifyDataSetChanged();
        });
        button(R.id.surah_btn_bookmark, view -> saveBookmark());
        btn_slideshow = button(R.id.surah_btn_slideshow, view -> changeSlideShowTextType());

        lineColor = ContextCompat.getColor(this, lineColorList[settingsInfo.getSelectedBackgroundImage() % lineColorList.length]);
        recyclerView = findViewById(R.id.surah_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_tafsir_index = findViewById(R.id.surah_recyclerView_tafsir_index);
        recyclerView_tafsir_index.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        if (mFirebaseAnalytics != null)
            mFirebaseAnalytics.logEvent(quranPageType == QuranPageType.DUA_TYPE ? Constants.FIREBASE_EVNT_DUA_PAGE_OPENING
                    : Constants.FIREBASE_EVNT_QURAN_PAGE_OPENING, new Bundle());

        createAdView();

        // Both readers get this activity as listener, so the list comes back through
        // onSurahListReady.
        if (quranPageType == QuranPageType.DUA_TYPE)
            DuaReader.getDuaList(this, this);
        else
            SurahReader.getSurahList(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        intersThread.enableQuranOpened();
        commonFunctions.changeBackgroundImage(lyt_main_container);
    }

    @Override
    protected void onDestroy() {
        // Stops downloads and releases the player before the activity goes.
        stopAudio();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the tafsir first, then returns from a surah to the list with its audio
        // stopped, and only from the list leaves the screen.
        if (lyt_tafsir.getVisibility() == View.VISIBLE) {
            lyt_tafsir.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (selectedSurah != null && surahList != null) {
            stopAudio();
            showSurahList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRemoveAdsActivated() {
        ((LinearLayout) findViewById(R.id.surah_lyt_advertisement)).removeAllViews();
    }

    private TextView button(int id, View.OnClickListener listener) {
        TextView button = findViewById(id);
        button.setOnClickListener(listener);
        return button;
    }
    //endregion

    //region SurahReader.ISurahReaderListener
    @Override
    public void onSurahListReady(List<Surah> surahList) {
        // A null list is handled like a failed read.
        if (surahList == null) {
            onSurahListDownloadFailure();
            return;
        }
        this.surahList = surahList;
        showSurahList();

        // The forwarded surah opens after the list is drawn, found by order number; the reset
        // keeps a later reload from opening it again.
        if (forwardedIndex > 0) {
            for (Surah surah : surahList)
                if (surah.getOrder() == forwardedIndex)
                    openSurah(surah, forwardedAyahIndex);
            forwardedIndex = 0;
            forwardedAyahIndex = 0;
        }
    }

    @Override
    public void onSurahListDownloadFailure() {
        txt_status.setText("The list could not be read.");
    }

    @Override
    public void onRequestPermission() {
        Log.e(TAG, "Permission requested");
    }
    //endregion

    //region LIST
    private void showSurahList() {
        selectedSurah = null;
        // A copy is sorted, so surahList keeps its own order; nuzul orders are parsed as integers.
        List<Surah> shownList = new ArrayList<>(surahList);
        if (isRevelationOrder)
            shownList.sort((first, second) -> Integer.parseInt(first.getNuzulOrder()) - Integer.parseInt(second.getNuzulOrder()));

        // The tag is the position in the shown list, which is the sorted one in revelation order.
        View.OnClickListener onSurahClicked = view -> openSurah(surahListAdapter.getItem((Integer) view.getTag()), 0);
        View.OnClickListener onInfoClicked = view -> {
            openSurah(surahListAdapter.getItem((Integer) view.getTag()), 0);
            // Also opens the tafsir, at the section of the first ayah, when this surah has one.
            if (tafsir != null) showTafsir(0);
        };
        surahListAdapter = new SurahListAdapter(this, shownList, onSurahClicked, onInfoClicked, lineColor,
                quranPageType == QuranPageType.DUA_TYPE ? 1 : 0);
        recyclerView.setAdapter(surahListAdapter);
        recyclerView.setVisibility(View.VISIBLE);

        boolean isQuran = quranPageType == QuranPageType.SURAH_TYPE;
        txt_header.setText(getResources().getStringArray(isQuran ? R.array.menu_quran_text : R.array.menu_duas_text)[settingsInfo.getSelectedLanguageIndex()]);
        txt_status.setText("");
        btn_order.setText(isRevelationOrder ? "Order: revelation" : "Order: mushaf");
        String bookmark = settingsInfo.getSavedSurahBookmark();
        // Empty text when no bookmark is saved.
        btn_open_bookmark.setText(bookmark != null ? "Bookmark: " + bookmarkText(bookmark) : "");
        lyt_list_tools.setVisibility(isQuran ? View.VISIBLE : View.GONE);
        lyt_versicle_tools.setVisibility(View.GONE);
        lyt_tafsir.setVisibility(View.GONE);
        txt_slideshow.setVisibility(View.GONE);
    }

    private void openSurah(Surah surah, int ayahIndex) {
        // Audio of the previous surah stops before the new one is shown.
        stopAudio();
        selectedSurah = surah;
        versicleListAdapter = new VersicleListAdapter(this, surah.getVersicleArabicTextList(), surah.getVersicleMeaningTextList(),
                surah.getVersiclePronunciationTextList(), surah.getVersicleArabicTextImageList(), view -> showTafsir((Integer) view.getTag()),
                lineColor, courgetteFont, R.drawable.ic_menu_quran);
        versicleListAdapter.setWillPronunciationRowVisible(settingsInfo.getQuranPronunciationRowVisibility());
        versicleListAdapter.setWillMeaningRowVisible(settingsInfo.getQuranMeaningRowVisibility());
        recyclerView.setAdapter(versicleListAdapter);
        // ayahIndex is 0-based and 0 highlights nothing, so a bookmark on ayah 1 opens
        // unhighlighted at the top.
        if (ayahIndex > 0) {
            versicleListAdapter.showRowAsHighlighted(ayahIndex);
            recyclerView.scrollToPosition(ayahIndex);
        }

        // Only the Quran has a tafsir; tafsir[0] holds the ayah ranges and tafsir[1] the texts.
        tafsir = quranPageType == QuranPageType.SURAH_TYPE ? SurahReader.getTafsir(this, surah.getOrder()) : null;
        txt_header.setText(surah.getName());
        txt_status.setText("");
        lyt_list_tools.setVisibility(View.GONE);
        lyt_versicle_tools.setVisibility(View.VISIBLE);
        // Each newly opened surah starts with the slideshow off.
        slideShowTextType = null;
        txt_slideshow.setVisibility(View.GONE);
        updateVersicleTools();
    }

    private void updateVersicleTools() {
        boolean isQuran = quranPageType == QuranPageType.SURAH_TYPE;
        btn_play.setText(playingIndex >= 0 ? "Stop" : "Play");
        btn_speed.setText(String.format(Locale.ENGLISH, "Speed %.2fx", PLAYER_SPEEDS[settingsInfo.getQuranPlayerSpeed()]));
        btn_pronunciation.setText((settingsInfo.getQuranPronunciationRowVisibility() ? "Hide" : "Show") + " pronunciation");
        btn_meaning.setText((settingsInfo.getQuranMeaningRowVisibility() ? "Hide" : "Show") + " meaning");
        String[] translationNames = SurahReader.getTranslationNames(this);
        int translationIndex = SurahReader.getSelectedTranslationIndex(this, settingsInfo.getSelectedLanguageTag());
        // The translation index is 1-based; an index beyond the names leaves the label empty.
        btn_translation.setText(translationIndex <= translationNames.length ? "Translation: " + translationNames[translationIndex - 1] : "");
        // Shown only in the Quran with more than one translation to switch between.
        btn_translation.setVisibility(isQuran && translationNames.length > 1 ? View.VISIBLE : View.GONE);
        btn_tafsir.setVisibility(tafsir != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.surah_btn_bookmark).setVisibility(isQuran ? View.VISIBLE : View.GONE);
        btn_slideshow.setText("Slideshow: " + (slideShowTextType != null ? slideShowTextType : "off"));
    }

    private void changeTextSize(int change) {
        if (lyt_tafsir.getVisibility() == View.VISIBLE) {
            // The tafsir size is stored and applied in pixels.
            settingsInfo.setQuranTafsirTextSize(settingsInfo.getQuranTafsirTextSize() + change);
            txt_tafsir.setTextSize(TypedValue.COMPLEX_UNIT_PX, settingsInfo.getQuranTafsirTextSize());
        } else if (change > 0) {
            versicleListAdapter.incrementTextSize();
        } else {
            versicleListAdapter.decrementTextSize();
        }
    }

    private void changeTranslation() {
        int translationIndex = SurahReader.getSelectedTranslationIndex(this, settingsInfo.getSelectedLanguageTag());
        // 1-based cycle: with 3 translations, 3 % 3 + 1 = 1 and 1 % 3 + 1 = 2.
        SurahReader.setSelectedTranslationIndex(this, translationIndex % SurahReader.getTranslationNames(this).length + 1);
        // The list is read again with the new translation; the current surah and highlighted ayah
        // are forwarded so onSurahListReady reopens them.
        forwardedIndex = selectedSurah.getOrder();
        forwardedAyahIndex = Math.max(0, versicleListAdapter.getHighlightedIndex());
        SurahReader.getSurahList(this, this);
    }
    //endregion

    //region BOOKMARK
    // savedSurahAndAyathIndex: "<surah number>;<ayah number>"
    private void saveBookmark() {
        // Stored 1-based: highlighted index 4 saves ayah 5, and no highlight (-1) saves ayah 1.
        String bookmark = selectedSurah.getOrder() + ";" + (Math.max(0, versicleListAdapter.getHighlightedIndex()) + 1);
        settingsInfo.setSavedSurahBookmark(bookmark);
        txt_status.setText("Bookmark saved: " + bookmarkText(bookmark));
    }

    private String bookmarkText(String bookmark) {
        String[] fields = bookmark.split(";");
        // Shows the surah name and ayah number, or the raw string when no surah has that number.
        for (Surah surah : surahList)
            if (String.valueOf(surah.getOrder()).equals(fields[0]))
                return surah.getName() + " " + fields[1];
        return bookmark;
    }

    private void openBookmark() {
        String bookmark = settingsInfo.getSavedSurahBookmark();
        if (bookmark == null) return;
        String[] fields = bookmark.split(";");
        // The stored ayah goes back to a 0-based index.
        for (Surah surah : surahList)
            if (surah.getOrder() == Integer.parseInt(fields[0]))
                openSurah(surah, Integer.parseInt(fields[1]) - 1);
    }
    //endregion

    //region TAFSIR
    private void showTafsir(int position) {
        if (tafsir == null) return;
        // Ranges look like "1-7" or a single "8"; the last one containing ayah position + 1 wins,
        // e.g. position 5 is ayah 6 and falls in "1-7"; with no match section 0 is used.
        int section = 0;
        for (int i = 0; i < tafsir[0].length; i++) {
            String[] range = tafsir[0][i].split("-");
            if (Integer.parseInt(range[0]) <= position + 1 && position + 1 <= Integer.parseInt(range[range.length - 1]))
                section = i;
        }
        tafsirIndexListAdapter = new TafsirIndexListAdapter(this, tafsir[0], tafsir[1], view -> showTafsirSection((Integer) view.getTag()),
                lineColor, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        recyclerView_tafsir_index.setAdapter(tafsirIndexListAdapter);
        txt_tafsir.setTextSize(TypedValue.COMPLEX_UNIT_PX, settingsInfo.getQuranTafsirTextSize());
        showTafsirSection(section);
        recyclerView.setVisibility(View.GONE);
        lyt_tafsir.setVisibility(View.VISIBLE);
    }

    private void showTafsirSection(int section) {
        tafsirIndexListAdapter.showRowAsHighlighted(section);
        txt_tafsir.setText(tafsirIndexListAdapter.getTafsirIndexText(section) + "\n" + tafsirIndexListAdapter.getTafsirText(section));
    }
    //endregion

    //region SLIDESHOW
    // Off -> Arabic -> Meaning -> Pronunciation -> off, skipping the texts the item lacks
    private void changeSlideShowTextType() {
        // Moves on until it reaches a type this item has text for; off and Arabic are always
        // accepted, so the loop ends, e.g. from Arabic with no meaning list it goes to
        // Pronunciation, or off if that is missing too.
        do {
            slideShowTextType = slideShowTextType == null ? SlideShowTextType.Arabic
                    : slideShowTextType.ordinal() + 1 < SlideShowTextType.values().length ? SlideShowTextType.values()[slideShowTextType.ordinal() + 1] : null;
        } while ((slideShowTextType == SlideShowTextType.Meaning && selectedSurah.getVersicleMeaningTextList() == null)
                || (slideShowTextType == SlideShowTextType.Pronunciation && selectedSurah.getVersiclePronunciationTextList() == null));
        updateSlideShow();
        updateVersicleTools();
    }

    private void showNextSlide() {
        // Advances the highlight and wraps, so with no highlight (-1) it starts at 0 and after the
        // last ayah goes back to 0.
        versicleListAdapter.showRowAsHighlighted((versicleListAdapter.getHighlightedIndex() + 1) % versicleListAdapter.getItemCount());
        recyclerView.scrollToPosition(versicleListAdapter.getHighlightedIndex());
        updateSlideShow();
    }

    private void updateSlideShow() {
        txt_slideshow.setVisibility(slideShowTextType != null ? View.VISIBLE : View.GONE);
        if (slideShowTextType != null)
            txt_slideshow.setText(versicleListAdapter.getFirstRowText(slideShowTextType));
    }
    //endregion

    //region AUDIO
    // Downloads the recitations (an ayah each, or the dua's one) with DownloaderThreadManager and plays them in turn
    private void startAudio() {
        String path;
        int audioCount;
        if (quranPageType == QuranPageType.DUA_TYPE) {
            path = selectedSurah.getDuaSoundFileName();
            audioCount = 1;
            if (path == null) {
                txt_status.setText("This dua has no recitation.");
                return;
            }
        } else {
            // One file per ayah under a three-digit folder, e.g. surah 2 gives "/002".
            path = String.format(Locale.ENGLISH, "/%03d", selectedSurah.getOrder());
            audioCount = selectedSurah.getVersicleArabicTextList().length;
        }
        // Playback starts at the highlighted ayah, or the first with none.
        playingIndex = Math.max(0, versicleListAdapter.getHighlightedIndex());
        audioList = new AudioInfo[audioCount];
        // At most 3 download threads.
        downloaderThreadManager = new DownloaderThreadManager(this, this, path, Math.min(3, audioCount), audioCount, quranPageType);
        txt_status.setText("Downloading...");
        updateVersicleTools();
        downloaderThreadManager.startThreads();
    }

    @Override
    public void onInformFinishDownloading(AudioInfo audio) {
        // Audio ids are 1-based; ids beyond the list are ignored.
        if (audioList == null || audio.getAudioId() > audioList.length) return;
        audioList[audio.getAudioId() - 1] = audio;
        // Only the awaited ayah starts playing, and only with no player running; later files wait
        // in audioList for the completion listener.
        if (mediaPlayer == null && audio.getAudioId() - 1 == playingIndex)
            playAudio(playingIndex);
    }

    private void playAudio(int index) {
        AudioInfo audio = audioList[index];
        // Not downloaded yet: playback waits, and onInformFinishDownloading calls this again when
        // that file arrives.
        if (audio == null) {
            txt_status.setText("Downloading...");
            return;
        }
        if (audio.getStatus() != AudioStatus.Ready) {
            stopAudio();
            txt_status.setText("The recitation could not be downloaded.");
            return;
        }
        versicleListAdapter.showRowAsHighlighted(index);
        recyclerView.scrollToPosition(index);
        updateSlideShow();

        // Files are read from the app's external files directory.
        mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(getExternalFilesDir(""), audio.getFullPath())));
        if (mediaPlayer == null) {
            stopAudio();
            txt_status.setText("The recitation could not be played.");
            return;
        }
        applyPlayerSpeed();
        // Each finished ayah releases its player and plays the next; after the last, stopAudio
        // resets everything.
        mediaPlayer.setOnCompletionListener(player -> {
            player.release();
            mediaPlayer = null;
            if (playingIndex + 1 < audioList.length) {
                playingIndex++;
                playAudio(playingIndex);
            } else {
                stopAudio();
            }
        });
        mediaPlayer.start();
        txt_status.setText(String.format(Locale.ENGLISH, "Playing %d/%d", index + 1, audioList.length));
    }

    private void changePlayerSpeed() {
        settingsInfo.setQuranPlayerSpeed((settingsInfo.getQuranPlayerSpeed() + 1) % PLAYER_SPEEDS.length);
        applyPlayerSpeed();
        updateVersicleTools();
    }

    private void applyPlayerSpeed() {
        // With no player, the speed is applied by the next playAudio.
        if (mediaPlayer != null)
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(PLAYER_SPEEDS[settingsInfo.getQuranPlayerSpeed()]));
    }

    private void stopAudio() {
        // Each step checks for null, so calling this while idle only clears the status and
        // refreshes the tools.
        if (downloaderThreadManager != null)
            downloaderThreadManager.stopThreads();
        downloaderThreadManager = null;
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
        playingIndex = -1;
        txt_status.setText("");
        if (selectedSurah != null)
            updateVersicleTools();
    }
    //endregion

    //region ADS
    private void createAdView() {
        // No banner when ads were removed by purchase or earned in the quiz show.
        if (settingsInfo.isRemoveAdsPurchased() || settingsInfo.isRemoveAdsEarnedFromQuizShow()) return;

        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {
            }
        };
        // The permissions flag chooses the AppLovin banner or the other banner for the same
        // container.
        if (permissionsInfo.isEnableAppLovin())
            createAppLovinBannerAdView(this, findViewById(R.id.surah_lyt_advertisement), bannerAdListener);
        else
            createBannerAdView(this, findViewById(R.id.surah_lyt_advertisement), bannerAdListener);
    }
    //endregion
}
