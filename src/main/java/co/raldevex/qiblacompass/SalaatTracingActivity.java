/*
 * Shows a scrollable table of days in which each row holds one status per column, keeps four
 * running totals of those statuses, and stores both through SettingsInfo. onCreate wires the
 * views, loads the stored totals, and builds a 27-day window centred on today via
 * createTracingList. It then measures how many rows fit and installs a scroll listener that calls
 * loadMore to extend the window at either end. Row taps change the in-memory SalaatDailyTracing
 * items and the totals together and enable saving; saving writes only the items flagged as
 * changed, plus the totals. The rest handles the banner ad, the remove-ads button, analytics
 * events and accessibility labels.
 */
package co.raldevex.qiblacompass;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.SalaatTracingListAdapter;
import co.raldevex.qiblacompass.model.SalaatDailyTracing;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen state lives in fields shared by the click listeners, the delayed runnable and loadMore,
 * so all of them see the same adapter list, totals and measured page size.
 */
public class SalaatTracingActivity extends BaseActivity {

    private TextView txt_true_count, txt_false_count, txt_truefake_count, txt_womanspecial_count;
    private TextView txt_true_symbol, txt_false_symbol, txt_truefake_symbol, txt_womanspecial_symbol, txt_save;
    private TextView txt_true, txt_false, txt_truefake, txt_womanspecial;
    private TextView txt_col_header_1, txt_col_header_2, txt_col_header_3, txt_col_header_4, txt_col_header_5, txt_col_header_6;
    private LinearLayoutManager layoutManagerForTracingList;
    private RecyclerView recyclerView_salaatTracing;
    private ImageButton btn_back, btn_remove_ads, btn_next_page, btn_pre_page;
    private ImageView btn_img_save;

    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;
    private CommonFunctions commonFunctions;
    protected SettingsInfo settingsInfo;
    private FrameLayout lyt_main_container;

    private SalaatTracingListAdapter tracingListAdapter;

    /**
     * Totals across all days, not only the loaded window: they are read from settings in onCreate,
     * adjusted on every cell tap, and written back only when the save control is pressed.
     */
    private int salaatTraceTrueCount, salaatTraceFalseCount, salaatTraceTrueFakeCount, salaatTraceWomanSpecialityCount;

    protected PermissionsInfo permissionsInfo;

    public static final String COLUMN_DATA_SEPERATOR = ";";
    /**
     * The first window spans this many days before today and this many after, so it holds 2 * 13 +
     * 1 = 27 rows with today at index 13.
     */
    private final int HALF_LIST_ELEMENT_COUNT = 13;
    /**
     * Rows per page assumed until the real count is measured about 100 ms after the adapter is
     * attached.
     */
    private final int DEFAULT_VISIBLE_ITEM_COUNT = 10;

    private final String SHOWN_DATE_FORMAT = "dd.MM.yyyy";
    private final String SAVED_DATE_FORMAT = "yyyyMMdd";

    /**
     * Indexed by the selected background image, so that setting must stay in the range 0..4 to
     * match these five entries.
     */
    private int[] backgroundColorList = new int[]{R.color.time_table_blue, R.color.time_table_gspace, R.color.time_table_green,
            R.color.time_table_blue, R.color.time_table_green};
    /**
     * Step size for the page buttons and the basis for the scroll listener's load thresholds.
     */
    private int visibleItemCount = DEFAULT_VISIBLE_ITEM_COUNT;

    private ActivityAnimator activityAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup would
        // return null.
        setContentView(R.layout.activity_salaat_tracing);

        activityAnimator = new ActivityAnimator();
        activityAnimator.PullRightPushLeft(SalaatTracingActivity.this);

        createSaalatTracingOpenedFirebaseEvent();

        settingsInfo = SettingsInfo.getInstance(this);
        permissionsInfo = PermissionsInfo.getInstance();
        commonFunctions = new CommonFunctions(this);

        lyt_main_container = (FrameLayout) findViewById(R.id.saltra_lyt_main_container);
        txt_save = (TextView) findViewById(R.id.saltra_txt_save);
        txt_true_count = (TextView) findViewById(R.id.saltra_txt_true_count);
        txt_false_count = (TextView) findViewById(R.id.saltra_txt_false_count);
        txt_truefake_count = (TextView) findViewById(R.id.saltra_txt_truefake_count);
        txt_womanspecial_count = (TextView) findViewById(R.id.saltra_txt_womanspecial_count);

        txt_true_symbol = (TextView) findViewById(R.id.saltra_txt_true_symbol);
        txt_false_symbol = (TextView) findViewById(R.id.saltra_txt_false_symbol);
        txt_truefake_symbol = (TextView) findViewById(R.id.saltra_txt_truefake_symbol);
        txt_womanspecial_symbol = (TextView) findViewById(R.id.saltra_txt_womanspecial_symbol);

        txt_true = (TextView) findViewById(R.id.saltra_txt_true);
        txt_false = (TextView) findViewById(R.id.saltra_txt_false);
        txt_truefake = (TextView) findViewById(R.id.saltra_txt_truefake);
        txt_womanspecial = (TextView) findViewById(R.id.saltra_txt_womanspecial);

        btn_next_page = (ImageButton) findViewById(R.id.saltra_btn_next_page);
        btn_pre_page = (ImageButton) findViewById(R.id.saltra_btn_pre_page);

        btn_img_save = (ImageView) findViewById(R.id.saltra_btn_img_save);

        txt_col_header_1 = (TextView) findViewById(R.id.saltra_txt_col_header_1);
        txt_col_header_2 = (TextView) findViewById(R.id.saltra_txt_col_header_2);
        txt_col_header_3 = (TextView) findViewById(R.id.saltra_txt_col_header_3);
        txt_col_header_4 = (TextView) findViewById(R.id.saltra_txt_col_header_4);
        txt_col_header_5 = (TextView) findViewById(R.id.saltra_txt_col_header_5);
        txt_col_header_6 = (TextView) findViewById(R.id.saltra_txt_col_header_6);

        recyclerView_salaatTracing = (RecyclerView) findViewById(R.id.saltra_recyclerView_tracing);
        // Rows are only inserted, never resized, so the RecyclerView can skip a full relayout of
        // itself when its content changes.
        recyclerView_salaatTracing.setHasFixedSize(true);

        btn_back = (ImageButton)findViewById(R.id.saltra_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_remove_ads = (ImageButton)findViewById(R.id.saltra_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRemoveAdsClickedFirebaseEvent();
                openSubscriptionPage(SalaatTracingActivity.this);
            }
        });

        txt_save.setTypeface(copperplateFont);
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows flagged by a tap are persisted, keyed by their yyyyMMdd saved date.
                // The flag is cleared after each write so a second save does not rewrite the same
                // day.
                List<SalaatDailyTracing> dataList = tracingListAdapter.getDataList();
                for(int i = 0; i < dataList.size(); i++) {
                    SalaatDailyTracing tracing = dataList.get(i);
                    if(tracing.isChanged()) {
                        settingsInfo.setSalaatTracingDailyData(tracing.getSavedDate(), tracing.getTraceListStr());
                        tracing.setChanged(false);
                    }
                }

                // The totals are stored as they stand, not recomputed from the daily rows, so they
                // stay consistent only because every tap adjusts them alongside the row.
                settingsInfo.setSalaatTraceTrueCount(salaatTraceTrueCount);
                settingsInfo.setSalaatTraceFalseCount(salaatTraceFalseCount);
                settingsInfo.setSalaatTraceTrueFakeCount(salaatTraceTrueFakeCount);
                settingsInfo.setSalaatTraceWomanSpecialityCount(salaatTraceWomanSpecialityCount);

                // Saving disables the control again until the next tap marks a change.
                setSaveButtonEnable(false);
            }
        });

        Resources res = getResources();
        int languageIndex = settingsInfo.getSelectedLanguageIndex();

        String[] save_list = res.getStringArray(R.array.save_text);
        // Every localized string array below is indexed by the selected language index, so each
        // array needs an entry for every supported language.
        txt_save.setText(save_list[languageIndex]);
        // An empty localized save label leaves the text control blank, so the image button takes
        // its place. Its click is forwarded to the text control's listener at the end of onCreate.
        if("".equals(save_list[languageIndex])) { //if lang has no text then show save img
            btn_img_save.setVisibility(View.VISIBLE);
        } else {
            btn_img_save.setVisibility(View.INVISIBLE);
        }

        String[] _true = res.getStringArray(R.array.salaat_true_text);
        txt_true.setText(_true[languageIndex]);

        String[] _truefake = res.getStringArray(R.array.salaat_truefake_text);
        txt_truefake.setText(_truefake[languageIndex]);

        String[] _false = res.getStringArray(R.array.salaat_false_text);
        txt_false.setText(_false[languageIndex]);

        String[] _womanspecial = res.getStringArray(R.array.salaat_womanspecial_text);
        txt_womanspecial.setText(_womanspecial[languageIndex]);

        String[] _date = res.getStringArray(R.array.salaat_header_col_1);
        txt_col_header_1.setText(_date[languageIndex]);

        String[] _header_col_2 = res.getStringArray(R.array.salaat_tracing_header_col_2);
        // For language indices 1 and 3 the second header is set to a fixed literal instead of the
        // resource array entry.
        if(languageIndex == 1 || languageIndex == 3) {
            txt_col_header_2.setText("Sabah");
        } else {
            txt_col_header_2.setText(_header_col_2[languageIndex]);
        }

        String[] _header_col_3 = res.getStringArray(R.array.salaat_tracing_header_col_3);
        txt_col_header_3.setText(_header_col_3[languageIndex]);

        String[] _header_col_4 = res.getStringArray(R.array.salaat_tracing_header_col_4);
        txt_col_header_4.setText(_header_col_4[languageIndex]);

        String[] _header_col_5 = res.getStringArray(R.array.salaat_tracing_header_col_5);
        txt_col_header_5.setText(_header_col_5[languageIndex]);

        String[] _header_col_6 = res.getStringArray(R.array.salaat_tracing_header_col_6);
        txt_col_header_6.setText(_header_col_6[languageIndex]);

        txt_col_header_1.setTypeface(copperplateFont);
        txt_col_header_2.setTypeface(copperplateFont);
        txt_col_header_3.setTypeface(copperplateFont);
        txt_col_header_4.setTypeface(copperplateFont);
        txt_col_header_5.setTypeface(copperplateFont);
        txt_col_header_6.setTypeface(copperplateFont);

        int backgroundIndex = settingsInfo.getSelectedBackgroundImage();
        int selectedColor = backgroundColorList[backgroundIndex];
        txt_col_header_1.setBackgroundResource(selectedColor);
        txt_col_header_2.setBackgroundResource(selectedColor);
        txt_col_header_3.setBackgroundResource(selectedColor);
        txt_col_header_4.setBackgroundResource(selectedColor);
        txt_col_header_5.setBackgroundResource(selectedColor);
        txt_col_header_6.setBackgroundResource(selectedColor);

        // The layout manager is subclassed only so that smoothScrollToPosition can use a scroller
        // with its own speed. The page buttons rely on that method.
        layoutManagerForTracingList = new LinearLayoutManager(this){
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {
                    private static final float SPEED = 40f;// Change this value (default=25f)
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // LinearSmoothScroller treats this value as milliseconds per pixel, so a
                        // larger constant gives a slower scroll. On a 160 dpi screen this yields
                        // 40 / 160 = 0.25 ms per pixel.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView_salaatTracing.setLayoutManager(layoutManagerForTracingList);

        // Saving starts disabled because nothing has been edited yet. It needs btn_img_save, which
        // is found above.
        setSaveButtonEnable(false);
        createAdView();
        commonFunctions.changeBackgroundImage(lyt_main_container);

        prepareTalkBack();

        // The totals must be loaded before createTracingList installs the tap listener that
        // adjusts them.
        salaatTraceTrueCount = settingsInfo.getSalaatTraceTrueCount();
        salaatTraceTrueFakeCount = settingsInfo.getSalaatTraceTrueFakeCount();
        salaatTraceFalseCount = settingsInfo.getSalaatTraceFalseCount();
        salaatTraceWomanSpecialityCount = settingsInfo.getSalaatTraceWomanSpecialityCount();

        createTracingList();

        // This must run after createTracingList because it reads the symbol and colour tables from
        // the adapter that method creates.
        prepareCountTexts();

        printSalaatTraceCounts();

        btn_next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int firstVisibleItem = layoutManagerForTracingList.findFirstVisibleItemPosition();
                int totalItemCount = layoutManagerForTracingList.getItemCount();
                // When the next page would reach past the loaded rows, one page of days is
                // appended. Otherwise the list scrolls forward inside the loaded rows.
                if(firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore(visibleItemCount, false, true);
                } else {
                    // A downward smooth scroll stops once the target row shows at the bottom edge,
                    // so aiming at the last row of the next page turns one whole page. For
                    // example, with first visible 0 and 10 per page, the target is 19 and rows
                    // 10..19 come into view.
                    recyclerView_salaatTracing.smoothScrollToPosition(firstVisibleItem + visibleItemCount * 2 - 1);
                }
            }
        });

        btn_pre_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int firstVisibleItem = layoutManagerForTracingList.findFirstVisibleItemPosition();
                // A smooth scroll up stops with the target at the top edge, so firstVisible -
                // visibleItemCount shows the previous page. If that would go below 0, one page of
                // earlier days is prepended instead.
                if(firstVisibleItem - visibleItemCount >= 0) {
                    recyclerView_salaatTracing.smoothScrollToPosition(firstVisibleItem - visibleItemCount);
                } else {
                    loadMore(visibleItemCount, true, true);
                }
            }
        });

        btn_img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_save.performClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit transition is applied after the finish started by super.onBackPressed,
        // mirroring the entry transition set in onCreate.
        activityAnimator.PullLeftPushRight(SalaatTracingActivity.this);
    }

    @Override
    public void onRemoveAdsActivated() {
        hideAds();
    }

    private void createTracingList() {
        // The calendar starts 13 days back and moves forward one day per row. Both date strings
        // for a row come from the same Date, so the shown and saved keys always match.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -HALF_LIST_ELEMENT_COUNT);

        List<SalaatDailyTracing> salaatDailyTracingList = new ArrayList<>();
        SimpleDateFormat sdfShownDate = new SimpleDateFormat(SHOWN_DATE_FORMAT, Locale.ENGLISH);
        SimpleDateFormat sdfSavedDate = new SimpleDateFormat(SAVED_DATE_FORMAT, Locale.ENGLISH);
        for(int i = 0; i < HALF_LIST_ELEMENT_COUNT * 2 + 1; i++) {
            Date day = calendar.getTime();
            String shownDate = sdfShownDate.format(day);
            String date = sdfSavedDate.format(day);
            String tracingStr = settingsInfo.getSalaatTracingDailyData(date);
            SalaatDailyTracing tracing = new SalaatDailyTracing(shownDate, date);
            // The stored day string is split on ';' into one status value per column, which the
            // adapter then displays.
            tracing.setTraceList(tracingStr.split(COLUMN_DATA_SEPERATOR));
            salaatDailyTracingList.add(tracing);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        View.OnClickListener rowButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag() != null) {
                    Log.e("SermonList", "row clicked..");
                    // The tag is read as "savedDate-column". The yyyyMMdd saved date contains no
                    // '-', so element 0 is the date and element 1 is the 1-based column number.
                    String[] tagItems = ((String)view.getTag()).split("-");
                    if(tagItems != null && tagItems.length > 1) {
                        List<SalaatDailyTracing> dataList = tracingListAdapter.getDataList();
                        String clickedDateStr = tagItems[0];
                        SalaatDailyTracing tracing = null;
                        int rowIndex = 0;
                        // Scans the whole list without stopping early. If several rows had the
                        // same saved date, the last one would be the one edited.
                        for(int i = 0; i < dataList.size(); i++) {
                            String savedDateStr = dataList.get(i).getSavedDate();
                            if (clickedDateStr.equals(savedDateStr)) {
                                tracing = dataList.get(i);
                                rowIndex = i;
                            }
                        }
                        if(tracing == null) return;
                        int deedIndex;
                        try {
                            // The tag column is 1-based while the row's trace list is 0-based, so
                            // tag "…-1" edits element 0.
                            deedIndex = Integer.parseInt(tagItems[1]) - 1;
                        } catch (NumberFormatException e) {
                            Log.e("Salaat", "Row - column int parsing error: " + e.getMessage());
                            return;
                        }
                        try {
                            String str = tracing.getTraceListElement(deedIndex);
                            if(str != null) {
                                // The totals are adjusted from the value the cell had before the
                                // tap. A previous value of 0 only increments the first total.
                                // Values 1, 2 and 3 each take one from the preceding total, never
                                // below zero, and add one to the next. A value of 4 only takes one
                                // from the last total. Any other value changes no total.
                                int prevTrace = Integer.parseInt(str);
                                if(prevTrace == 0) {//true
                                    salaatTraceTrueCount++;
                                } else if (prevTrace == 1) {//True + Fake
                                    if(salaatTraceTrueCount > 0) { salaatTraceTrueCount--; }
                                    salaatTraceTrueFakeCount++;
                                } else if (prevTrace == 2) {//False
                                    if(salaatTraceTrueFakeCount > 0) { salaatTraceTrueFakeCount--; }
                                    salaatTraceFalseCount++;
                                } else if (prevTrace == 3) {//Woman speciality
                                    if(salaatTraceFalseCount > 0) { salaatTraceFalseCount--; }
                                    salaatTraceWomanSpecialityCount++;
                                } else if (prevTrace == 4) {//Empty
                                    if(salaatTraceWomanSpecialityCount > 0) { salaatTraceWomanSpecialityCount--; }
                                }

                                // The next value comes from SalaatDailyTracing.getNextTrace.
                                // Marking the row changed is what makes the save handler persist
                                // it, and notifyItemChanged redraws only this row.
                                tracing.setTraceListElement(deedIndex, tracing.getNextTrace(prevTrace) + "");
                                tracing.setChanged(true);
                                tracingListAdapter.notifyItemChanged(rowIndex);
                                printSalaatTraceCounts();
                                setSaveButtonEnable(true);
                            }
                        } catch (NumberFormatException e) {
                            Log.e("Salaat", "Trace int parsing error: " + e.getMessage());
                        }
                    }
                }
            }
        };

        tracingListAdapter = new SalaatTracingListAdapter(this, salaatDailyTracingList, rowButtonClickListener);
        recyclerView_salaatTracing.setAdapter(tracingListAdapter);

        //Calculate visible item count after everything is rendered.
        Handler handler = new Handler();
        // Row positions are only meaningful once the list has been laid out, so the measurement,
        // the initial positioning and the scroll listener wait for this delayed post.
        handler.postDelayed(new Runnable() {
            public void run() {
                // While the list still sits at position 0, last visible position + 1 equals the
                // number of rows that fit, counting a partly shown row. For example, rows 0..9 on
                // screen give 10.
                visibleItemCount = layoutManagerForTracingList.findLastVisibleItemPosition() + 1;

                // Puts today's row inside the first page. With 27 rows and 10 per page this
                // scrolls to (27 - 10) / 2 + 1 = 9, showing rows 9..18, which include index 13.
                layoutManagerForTracingList.scrollToPositionWithOffset((HALF_LIST_ELEMENT_COUNT * 2 + 1 - visibleItemCount) / 2 + 1, 0);

                // The listener is added only after visibleItemCount is measured because both of
                // its thresholds depend on it.
                recyclerView_salaatTracing.addOnScrollListener(new RecyclerView.OnScrollListener(){
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        if(!isLoadingMore) {
                            final int totalCount = layoutManagerForTracingList.getItemCount();
                            int lastVisibleItem = layoutManagerForTracingList.findLastVisibleItemPosition();
                            int firstVisibleItem = layoutManagerForTracingList.findFirstVisibleItemPosition();
                            // Loads half a page ahead of the edge the user is nearing. With 10 per
                            // page, it prepends 5 days once the first visible row is at or above
                            // index 5, and appends 5 when 5 or fewer rows remain below the last
                            // visible one.
                            if(firstVisibleItem <= visibleItemCount / 2) {
                                    loadMore(visibleItemCount / 2, true, false);
                            } else if(totalCount - lastVisibleItem <= visibleItemCount / 2) {
                                loadMore(visibleItemCount / 2, false, false);
                            }
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * Set for the duration of an insertion batch. While it is true, the scroll listener does not
     * start another load.
     */
    private boolean isLoadingMore = false;
    /**
     * Extends the adapter's list in place by itemCount consecutive days, before the first row or
     * after the last, reading each day's stored data from settings. An empty list, or an edge date
     * that cannot be parsed, leaves everything unchanged.
     */
    private void loadMore(int itemCount, boolean isToAppendToBegining, boolean isToSmoothScroll) {
        List<SalaatDailyTracing> dataList;
        dataList = tracingListAdapter.getDataList();
        if(dataList == null || dataList.size() <= 0) return;

        int addAfterDay;
        SalaatDailyTracing addAfterTracingItem;
        if(isToAppendToBegining) {
            addAfterDay = -1;
            addAfterTracingItem = dataList.get(0);
        } else {
            addAfterDay = 1;
            addAfterTracingItem = dataList.get(dataList.size() - 1);
        }

        String date = "";
        if(addAfterTracingItem != null) {
            // getDate is parsed with the shown dd.MM.yyyy pattern, so it must return the date in
            // that form. Otherwise the parse below fails and nothing is loaded.
            date = addAfterTracingItem.getDate();
        }

        SimpleDateFormat sdfShownDate = new SimpleDateFormat(SHOWN_DATE_FORMAT, Locale.ENGLISH);
        SimpleDateFormat sdfSavedDate = new SimpleDateFormat(SAVED_DATE_FORMAT, Locale.ENGLISH);
        Date thrashHoldDate;
        try {
            thrashHoldDate = sdfShownDate.parse(date);
        } catch (ParseException e) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(thrashHoldDate);

        isLoadingMore = true;

        // Each step moves one more day away from the edge row. When prepending, each new day is
        // inserted at index 0 so the list stays in ascending order. For example, with edge
        // 01.03.2020 and 3 items, the inserts are 29.02, then 28.02, then 27.02, giving 27.02,
        // 28.02, 29.02, 01.03.
        for(int i = 0; i < itemCount; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, addAfterDay);
            Date sunCycle = calendar.getTime();

            String shownDate = sdfShownDate.format(sunCycle);
            String savedDate = sdfSavedDate.format(sunCycle);

            String tracingStr = settingsInfo.getSalaatTracingDailyData(savedDate);
            SalaatDailyTracing tracingData = new SalaatDailyTracing(shownDate, savedDate);
            tracingData.setTraceList(tracingStr.split(COLUMN_DATA_SEPERATOR));
            if(isToAppendToBegining) {
                dataList.add(0, tracingData);
                // Each insert is reported to the adapter on its own so the RecyclerView positions
                // stay in step with the list after every step.
                tracingListAdapter.notifyItemInserted(0);
            } else {
                dataList.add(tracingData);
                tracingListAdapter.notifyItemInserted(dataList.size() - 1);
            }
        }

        isLoadingMore = false;

        if(isToSmoothScroll) {
            if (isToAppendToBegining) {
                // After a page-button prepend, the view jumps to the new first row so the
                // just-loaded earlier days are shown.
                recyclerView_salaatTracing.scrollToPosition(0);
            } else {
                // After a page-button append, the view jumps by about one page from the current
                // first row, so the newly appended days come into view.
                recyclerView_salaatTracing.scrollToPosition(layoutManagerForTracingList.findFirstVisibleItemPosition() + itemCount - 1);
            }
        }
    }

    private void printSalaatTraceCounts() {
        // Integers are converted to strings by concatenation. Passing an int directly to setText
        // would be taken as a resource id.
        txt_true_count.setText(salaatTraceTrueCount + "");
        txt_false_count.setText(salaatTraceFalseCount + "");
        txt_truefake_count.setText(salaatTraceTrueFakeCount + "");
        txt_womanspecial_count.setText(salaatTraceWomanSpecialityCount + "");
    }

    private void prepareCountTexts() {
        // The two-argument Html.fromHtml exists only from API 24 (N). Older devices use the
        // one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Adapter table order is 0 true, 1 true+fake, 2 false, 3 woman speciality. This
            // differs from the field order, so the indices must stay paired as written here.
            txt_true_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[0], Html.FROM_HTML_MODE_LEGACY));
            txt_truefake_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[1], Html.FROM_HTML_MODE_LEGACY));
            txt_false_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[2], Html.FROM_HTML_MODE_LEGACY));
            txt_womanspecial_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[3], Html.FROM_HTML_MODE_LEGACY));
        } else {
            txt_true_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[0]));
            txt_truefake_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[1]));
            txt_false_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[2]));
            txt_womanspecial_symbol.setText(Html.fromHtml(tracingListAdapter.symbolList[3]));
        }

        //Colors
        Resources res = getResources();
        // colorList holds colour resource ids, so each entry is resolved through Resources before
        // use.
        txt_true_symbol.setBackgroundColor(res.getColor(tracingListAdapter.colorList[0]));
        txt_truefake_symbol.setBackgroundColor(res.getColor(tracingListAdapter.colorList[1]));
        txt_false_symbol.setBackgroundColor(res.getColor(tracingListAdapter.colorList[2]));
        txt_womanspecial_symbol.setBackgroundColor(res.getColor(tracingListAdapter.colorList[3]));

        //Font
        txt_true_symbol.setTypeface(copperplateFont);
        txt_truefake_symbol.setTypeface(copperplateFont);
        txt_false_symbol.setTypeface(copperplateFont);
        txt_womanspecial_symbol.setTypeface(copperplateFont);

        txt_true.setTypeface(copperplateFont);
        txt_truefake.setTypeface(copperplateFont);
        txt_false.setTypeface(copperplateFont);
        txt_womanspecial.setTypeface(copperplateFont);

        txt_true_count.setTypeface(copperplateFont);
        txt_truefake_count.setTypeface(copperplateFont);
        txt_false_count.setTypeface(copperplateFont);
        txt_womanspecial_count.setTypeface(copperplateFont);

        txt_true_count.setTextColor(res.getColor(tracingListAdapter.colorList[0]));
        txt_truefake_count.setTextColor(res.getColor(tracingListAdapter.colorList[1]));
        txt_false_count.setTextColor(res.getColor(tracingListAdapter.colorList[2]));
        txt_womanspecial_count.setTextColor(res.getColor(tracingListAdapter.colorList[3]));
    }

    private void setSaveButtonEnable(boolean isEnable) {
        // The text and image save controls are always switched together, because either one can
        // trigger the save.
        if(isEnable) {
            txt_save.setEnabled(true);
            txt_save.setAlpha(1.0f);
            btn_img_save.setEnabled(true);
            btn_img_save.setAlpha(1.0f);
        } else {
            txt_save.setEnabled(false);
            txt_save.setAlpha(0.5f);
            btn_img_save.setEnabled(false);
            btn_img_save.setAlpha(0.5f);
        }
    }

    // Ad management
    private void createAdView() {
        // Exactly one banner provider is created, chosen by the PermissionsInfo flag, so only one
        // of the two ad view fields is set.
        if(permissionsInfo.isEnableAppLovin()) {
            createAppLovinAdView();
        } else {
            createGoogleAdView();
        }
    }

    private void createGoogleAdView() {
        IBannerAdListener iBannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The remove-ads button is offered only once a banner has actually loaded, and
                // only if removal was neither purchased nor earned.
                if (!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };
        LinearLayout lyt_advertisement = (LinearLayout) findViewById(R.id.saltra_lyt_advertisement);
        // The view is kept so destroyBannerAd can release it later. It stays null if this branch
        // was not taken.
        bannerAdView = createBannerAdView(SalaatTracingActivity.this, lyt_advertisement, iBannerAdListener);
    }

    private void createAppLovinAdView() {
        IBannerAdListener iBannerAdListener = new IBannerAdListener() {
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
        LinearLayout lyt_advertisement = (LinearLayout) findViewById(R.id.saltra_lyt_advertisement);
        appLovinBannerAdView = createAppLovinBannerAdView(SalaatTracingActivity.this, lyt_advertisement, iBannerAdListener);
    }

    /**
     * Called when ad removal becomes active. It releases both banners, hides the button and logs
     * the event.
     */
    private void hideAds() {
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);
        createRemoveAdsPurchasedFirebaseEvent();
    }

    private void destroyBannerAd() {
        if (bannerAdView != null) {
            // Each banner is released in its own try block, so an exception from one is ignored
            // and the other is still handled.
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

    private void changeVisibilityOfRemoveAdsButton(boolean isToShow) {
        if (isToShow) {
            // Showing also requires CommonFunctions.checkRemoveAdsVisibilityStatus to pass. Hiding
            // is unconditional and uses INVISIBLE, so the button keeps its layout space.
            if (commonFunctions.checkRemoveAdsVisibilityStatus()) {
                btn_remove_ads.setVisibility(View.VISIBLE);
            }
        } else {
            btn_remove_ads.setVisibility(View.INVISIBLE);
        }
    }

    private void createRemoveAdsPurchasedFirebaseEvent() {
        // Each analytics helper does nothing when mFirebaseAnalytics is null. The event name
        // carries a screen-specific suffix, while ITEM_NAME holds the generic action.
        if (mFirebaseAnalytics != null) {
            Bundle eventDataBundle = new Bundle();
            eventDataBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");

            mFirebaseAnalytics.logEvent("remove_ads_purchased_salaattra", eventDataBundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent() {
        if (mFirebaseAnalytics != null) {
            Bundle eventDataBundle = new Bundle();
            eventDataBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");

            mFirebaseAnalytics.logEvent("remove_ads_clicked_salaattra", eventDataBundle);
        }
    }

    private void createSaalatTracingOpenedFirebaseEvent() {
        if(mFirebaseAnalytics != null) {
            Bundle eventDataBundle = new Bundle();
            eventDataBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "salaat_tracing_opened");

            mFirebaseAnalytics.logEvent("salaat_tracing_opened", eventDataBundle);
        }
    }

    private void prepareTalkBack() {
        // Only language indices 0 and 1 get spoken labels. Any other index sets empty content
        // descriptions on both buttons.
        int languageIndex = settingsInfo.getSelectedLanguageIndex();
        String txtBack = "";
        String txtRemoveAds = "";
        if(languageIndex == 0) {
            txtBack = "Back";
            txtRemoveAds = "Remove Ads";
        } else if(languageIndex == 1) {
            txtBack = "Geri";
            txtRemoveAds = "Reklamları Kaldır";
        }

        btn_back.setContentDescription(txtBack);
        btn_remove_ads.setContentDescription(txtRemoveAds);
    }
}
