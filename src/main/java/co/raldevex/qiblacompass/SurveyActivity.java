/*
 * Shows the active poll stored under the voting node of Firebase Realtime Database, lets the user
 * cast a vote and shows per-choice totals. onCreate restores the cached Survey from SettingsInfo.
 * If its retrieved time is over an hour old or can't be read, onCreate runs a chain of one-shot
 * reads in which each callback starts the next: poll id, question and choices, this device's
 * earlier vote, result counters, then printSurvey. A choice tap raises that choice's counter in a
 * transaction and records the device's choice. The shared Survey carries answered, processing and
 * time state between callbacks and is saved in onStop.
 */
package co.raldevex.qiblacompass;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.adapter.SurveyChoiceListAdapter;
import co.raldevex.qiblacompass.model.Survey;
import co.raldevex.qiblacompass.tool.ActivityAnimator;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.IBannerAdListener;
import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Extends BaseActivity, which supplies courgetteFont, mFirebaseAnalytics, openSubscriptionPage and
 * the banner factory methods used here, since none of them is declared in this class.
 */
public class SurveyActivity extends BaseActivity
{

    /**
     * Root node of every database path built here; all reads and writes go under voting/.
     */
    private final String SURVEY_DB_BASE_NAME = "voting";

    private ActivityAnimator activityAnimator;
    private CommonFunctions commonFunctions;
    protected SettingsInfo settingsInfo;
    protected PermissionsInfo permissionsInfo;
    private FrameLayout lyt_main_container;
    private ProgressBar progress_bar;
    private TextView txt_question;
    private TextView txt_explanation;
    private ImageButton btn_back;
    private ImageButton btn_remove_ads;
    private FirebaseDatabase firebaseDatabase;
    private Survey survey;
    private String deviceId;
    /**
     * Used both to write and to parse the survey's retrieved time, so the two always agree on the
     * pattern. Locale.ENGLISH keeps the digits and layout the same whatever the device language.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
    private AdView bannerAdView;
    private MaxAdView appLovinBannerAdView;

    // Main table and recycler view
    private RecyclerView recyclerView_survey_choice;
    /**
     * Rebuilt by each printSurvey call. readResults checks it for null to choose between a full
     * print and just refreshing the results already shown.
     */
    private SurveyChoiceListAdapter surveyChoiceListAdapter;

    /**
     * Screen size in pixels, used to size each choice row. It falls back to SplashActivity's
     * container size when the display can't be read.
     */
    private int phoneWidth;
    private int phoneHeight;
    /**
     * Short language code saved on the survey with its details. It differs from the path tag in
     * readSurveyDetails, which uses eng for English.
     */
    private String currentLanguage;

    /**
     * Question strip color per background image. It is indexed directly by the selected background
     * image, so that index must be 0 to 4.
     */
    private String[] questionBackgroundColor = {"#23879B","#23879B","#246E0D","#23879B","#246E0D"};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        activityAnimator = new ActivityAnimator();
        activityAnimator.PullRightPushLeft(this);

        createSurveyOpenedFirebaseEvent();

        settingsInfo = SettingsInfo.getInstance(this);
        permissionsInfo = PermissionsInfo.getInstance();

        commonFunctions = new CommonFunctions(this);
        lyt_main_container = (FrameLayout) findViewById(R.id.survey_lyt_main_container);
        progress_bar = (ProgressBar) findViewById(R.id.survey_progress_bar);
        txt_question = (TextView) findViewById(R.id.survey_txt_question);
        txt_explanation = (TextView) findViewById(R.id.survey_txt_explanation);

        // The ad view is created here, but the remove-ads button only becomes visible later, from
        // the ad's loaded callback.
        createAdView();
        commonFunctions.changeBackgroundImage(lyt_main_container);

        btn_back = (ImageButton) findViewById(R.id.survey_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_remove_ads = (ImageButton) findViewById(R.id.survey_btn_remove_ads);
        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createRemoveAdsClickedFirebaseEvent();
                // Open Subscription Page
                openSubscriptionPage(SurveyActivity.this);
            }
        });

        // Prepare the table
        recyclerView_survey_choice = (RecyclerView) findViewById(R.id.survey_recyclerView_choice);
        recyclerView_survey_choice.setHasFixedSize(true);
        // Layout manager whose smoothScrollToPosition uses a scroller with its own speed rather
        // than the standard one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {

                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getApplicationContext()) {
                    private static final float SPEED = 35f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel, scaled by screen density. At 420 dpi this is 35
                        // / 420 ≈ 0.083 ms per pixel, so a 1,200 px scroll takes about 100 ms.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView_survey_choice.setLayoutManager(layoutManager);

        prepareTalkBack();

        firebaseDatabase = FirebaseDatabase.getInstance();

        survey = settingsInfo.getSurveyDetail();
        // Clears the vote-in-progress guard so each opening of the screen starts with voting
        // unlocked, whatever the stored survey held.
        survey.setProcessing(false);

        // set background color of question
        int currentImageIndex = settingsInfo.getSelectedBackgroundImage();
        txt_question.setBackgroundColor(Color.parseColor(questionBackgroundColor[currentImageIndex]));

        // set question & explanation font
        txt_question.setTypeface(courgetteFont);
        txt_explanation.setTypeface(courgetteFont);

        printTimeExplanation();

        // Calculate 1 hour before time
        Calendar cal = Calendar.getInstance();
        // The cache counts as stale once its retrieved time is earlier than now minus 60 minutes.
        cal.add(Calendar.MINUTE, -60);
        Date oneHourBeforeTime = cal.getTime();

        // Stays null when no time is stored or the stored text doesn't match dateFormat. The empty
        // catch turns a parse failure into a fresh fetch below.
        Date lastRetrievedTime = null;
        if(survey.getRetrievedTime() != null)
        {
            try
            {
                lastRetrievedTime = dateFormat.parse(survey.getRetrievedTime());
            }
            catch (ParseException e)
            {
            }
        }

        // Get device id
        deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        // Upper-cased with Locale.ENGLISH so the key used under allVoters doesn't change with a
        // Turkish or other default locale's case rules.
        if(deviceId != null)
            deviceId = deviceId.toUpperCase(Locale.ENGLISH);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        if (display != null)
        {
            display.getSize(size);
            phoneWidth = size.x;
            phoneHeight = size.y;
        }
        // A height of 0 is treated like a missing display, since the row height is later taken as
        // a twelfth of it.
        if(display == null || phoneHeight == 0)
        {
            phoneWidth = SplashActivity.MAIN_CONTAINER_WIDTH;
            phoneHeight = SplashActivity.MAIN_CONTAINER_HEIGHT;
        }

        int selLang = settingsInfo.getSelectedLanguageIndex();
        // Maps the selected language index to the code saved on the survey; any index outside 0 to
        // 3 gets en.
        switch (selLang)
        {
            case 0:
                currentLanguage = "en";
                break;
            case 1:
                currentLanguage = "tr";
                break;
            case 2:
                currentLanguage = "fr";
                break;
            case 3:
                currentLanguage = "tr";
                break;
            default:
                currentLanguage = "en";
                break;
        }

        // Example: if data was retrieved 90 minutes ago, the cutoff (now minus 60 minutes) is
        // after it, so a network fetch starts. If it was retrieved 20 minutes ago, the local data
        // is printed with no database access.
        if(lastRetrievedTime == null || oneHourBeforeTime.after(lastRetrievedTime))
        {
            Log.e("SurveyChoiceList", "Data will be retrieved..");
            showProgressBar();
            readSurveyId();
        }
        else
        {
            Log.e("SurveyChoiceList", "Local Data will be printed..");
            printSurvey();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Persists the survey, including answer state and retrieved time, so the next onCreate can
        // decide whether the cached copy is still fresh.
        settingsInfo.setSurveyDetail(survey);
        settingsInfo.saveSurvey();
    }

    // Called when remove ads is activated
    @Override
    public void onRemoveAdsActivated() {
        hideAds();
    }

    /**
     * First step of the fetch chain, reading voting/activePollId once. If the id matches the
     * cached survey and the survey is answered, it goes straight to results; if not answered, it
     * looks up the device's earlier vote and prints without reading results or restamping the
     * time. A different id resets the answer state and reads the new poll's question and choices
     * first. A missing value or a cancelled read only hides the progress bar.
     */
    private void readSurveyId()
    {
        DatabaseReference myRef = firebaseDatabase.getReference();
        String path = SURVEY_DB_BASE_NAME + "/" + "activePollId";
        myRef.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot != null && dataSnapshot.getValue() != null)
                {
                    // The database returns whole numbers as Long; the id is narrowed to int when
                    // it is stored.
                    Long retrivedId = (Long) dataSnapshot.getValue();
                    long currentId = retrivedId.longValue();
                    if(currentId == survey.getId())
                    {
                        if(survey.isAnswered())
                            readResults();
                        else
                            checkIsAnsweredBefore(false);
                    }
                    else
                    {
                        // A selected index of 0 means no choice; stored choice numbers start at 1.
                        survey.setAnswered(false);
                        survey.setSelectedChoiceIndex(0);
                        survey.setId(retrivedId.intValue());
                        readSurveyDetails();
                    }
                }
                else
                    hideProgressBar();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                hideProgressBar();
            }
        });
    }

    /**
     * Sets the refresh note in the selected language; indexes outside 0 to 3 use English.
     */
    private void printTimeExplanation()
    {
        String explanation;

        int selLang = settingsInfo.getSelectedLanguageIndex();
        switch (selLang)
        {
            case 0:
                explanation = "Results are refreshed once in an hour.";
                break;
            case 1:
                explanation = "Anket sonuçları 1'er saat arayla güncellenmektedir.";
                break;
            case 2:
                explanation = "Les résultats sont actualisés une fois par heure.";
                break;
            case 3:
                explanation = "Anket sonuçları 1'er saat arayla güncellenmektedir.";
                break;
            default:
                explanation = "Results are refreshed once in an hour.";
                break;
        }

        txt_explanation.setText(explanation);
    }

    /**
     * Reads voting/poll<id>/<tag> once, where the tag is eng, tr or fr. It fills the survey with
     * the question, the choice count and the choices choice1..choiceN. The lists are reset first
     * so choices from a previous poll don't remain. It then checks the device's earlier vote with
     * readResults set, so on this path the results are read next.
     */
    private void readSurveyDetails()
    {
        // Read question and choices of survey
        String languageTag;

        int selLang = settingsInfo.getSelectedLanguageIndex();
        switch (selLang)
        {
            case 0:
                languageTag = "eng";
                break;
            case 1:
                languageTag = "tr";
                break;
            case 2:
                languageTag = "fr";
                break;
            case 3:
                languageTag = "tr";
                break;
            default:
                languageTag = "eng";
                break;
        }

        DatabaseReference myRef = firebaseDatabase.getReference();
        String test = SURVEY_DB_BASE_NAME + "/poll" + survey.getId() + "/" + languageTag;
        myRef.child(test).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot != null && dataSnapshot.getChildren() != null)
                {
                    survey.resetLists();
                    survey.setLanguageTag(currentLanguage);
                    // If countOfChoices is absent its value is null. The choice count is then left
                    // as it was, and the loop below adds no choices.
                    Long countOfChoicesLong = 0L;
                    DataSnapshot choiceCountSnapshot = dataSnapshot.child("countOfChoices");
                    if(choiceCountSnapshot != null)
                    {
                        countOfChoicesLong = (Long) choiceCountSnapshot.getValue();
                        if(countOfChoicesLong != null)
                            survey.setChoiceCount(countOfChoicesLong.intValue());
                    }

                    DataSnapshot questionSnapshot = dataSnapshot.child("question");
                    if(questionSnapshot != null)
                        survey.setQuestion((String) questionSnapshot.getValue());
                    else
                        survey.setQuestion("");

                    // Choice i from the database goes to list slot i - 1; for three choices,
                    // choice1..choice3 fill slots 0..2.
                    for(int i = 1; countOfChoicesLong != null && i <= countOfChoicesLong.intValue(); i++)
                    {
                        DataSnapshot choiceSnapshot = dataSnapshot.child("choice" + i);
                        survey.addChoice(i - 1, (String) choiceSnapshot.getValue());
                    }

                    checkIsAnsweredBefore(true);
                }
                else
                    hideProgressBar();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                hideProgressBar();
            }
        });
    }

    /**
     * Reads the counters node built as voting/poll<id>voters/results. It adds
     * resultChoice1..resultChoiceN into result slots 0..N-1 and sums them, with N taken from the
     * survey's choice count. Example: counts 4, 1 and 5 give a total of 10. A counter with no
     * value is skipped and adds nothing. Only a read that returns data prints the survey and
     * stamps the retrieved time; every outcome hides the progress bar.
     */
    private void readResults()
    {
        DatabaseReference myRef = firebaseDatabase.getReference();
        String test = SURVEY_DB_BASE_NAME + "/poll" + survey.getId() + "voters/" + "results";
        myRef.child(test).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot != null && dataSnapshot.getValue() != null)
                {
                    int countOfChoices = survey.getChoiceCount();
                    int totalResult = 0;
                    for(int i = 1; i <= countOfChoices; i++)
                    {
                        DataSnapshot dataSnapshotResult = dataSnapshot.child("resultChoice" + i);
                        if(dataSnapshotResult.getValue() != null)
                        {
                            int countOfVotes = ((Long) dataSnapshotResult.getValue()).intValue();
                            survey.addResult(i - 1, countOfVotes);
                            totalResult += countOfVotes;
                        }
                    }

                    survey.setTotalResult(totalResult);
                    // The first load has no adapter yet, so a full print is needed. Otherwise the
                    // existing adapter is told to show results and redraw.
                    if(surveyChoiceListAdapter == null)
                        printSurvey();
                    else
                        printSurveyWithResults();
                    updateLastRetrievedTime();
                }

                hideProgressBar();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                hideProgressBar();
            }
        });
    }

    /**
     * Stamps the current time in dateFormat; onCreate compares this value with the one-hour
     * cutoff.
     */
    private void updateLastRetrievedTime()
    {
        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        String nowStr = dateFormat.format(now);
        survey.setRetrievedTime(nowStr);
    }

    /**
     * Looks up allVoters/<deviceId> under the poll's voters node, where the stored value is the
     * 1-based choice number this device picked. A positive value marks the survey answered with
     * that choice; 0 or no entry leaves the answer state untouched. If the flag is true the chain
     * continues to readResults; if false it hides the progress bar and prints. A cancelled read
     * takes the same next step, so a failed lookup doesn't end the chain.
     */
    private void checkIsAnsweredBefore(boolean readResults)
    {
        DatabaseReference myRef = firebaseDatabase.getReference();
        String path = SURVEY_DB_BASE_NAME + "/poll" + survey.getId() + "voters/allVoters/" + deviceId;
        myRef.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot != null && dataSnapshot.getValue() != null)
                {
                    if(survey != null)
                    {
                        Long choice = (Long) dataSnapshot.getValue();
                        if(choice != null)
                        {
                            int selectedChoice = choice.intValue();
                            if(selectedChoice > 0)
                            {
                                survey.setAnswered(true);
                                survey.setSelectedChoiceIndex(selectedChoice);
                            }
                        }
                    }
                }

                if(readResults)
                    readResults();
                else
                {
                    hideProgressBar();
                    printSurvey();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                if(readResults)
                    readResults();
                else
                {
                    hideProgressBar();
                    printSurvey();
                }
            }
        });
    }

    /**
     * Sets the question text and builds a new adapter from the survey's choice list, result list
     * and total, replacing any earlier adapter. Rows are a twelfth of the screen height and 80% of
     * its width, so a 1920 x 1080 px screen gives rows 160 px high and 864 px wide. An answered
     * survey shows results with its stored choice highlighted.
     */
    private void printSurvey()
    {
        if(survey.getQuestion() != null)
            txt_question.setText(survey.getQuestion());
        else
            txt_question.setText("");

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row's tag holds its 0-based position; a view without a tag ignores the
                // click.
                Object objIndex = view.getTag();
                if(objIndex != null)
                {
                    int selectedIndex = (int) objIndex;
                    // A vote goes ahead only when no answer is recorded and no earlier tap is
                    // still being processed. The processing flag is set before any database call,
                    // so repeated taps are dropped.
                    if(!survey.isAnswered() && !survey.isProcessing())
                    {
                        survey.setProcessing(true);
                        // The database counters are 1-based, so a tap on position 0 updates
                        // resultChoice1.
                        int choiceNumber = selectedIndex + 1;
                        DatabaseReference myRef = firebaseDatabase.getReference();
                        String test = SURVEY_DB_BASE_NAME + "/poll" + survey.getId() + "voters/results/resultChoice" + choiceNumber;
                        myRef.child(test).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // If the counter has no value, the vote stops and taps are
                                // unlocked again; a vote only proceeds when the counter already
                                // exists.
                                if(dataSnapshot != null && dataSnapshot.getValue() != null)
                                {
                                    Long numberOfVotes = (Long) dataSnapshot.getValue();
                                    // The count read here works only as a pre-check; writeResult's
                                    // transaction adds one to whatever value it finds itself.
                                    writeResult(choiceNumber, numberOfVotes + 1);
                                }
                                else
                                {
                                    survey.setProcessing(false);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                survey.setProcessing(false);
                            }
                        });
                    }
                }
            }
        };

        surveyChoiceListAdapter = new SurveyChoiceListAdapter(this, survey.getChoiceList(), survey.getResultList(), clickListener, survey.getTotalResult());
        surveyChoiceListAdapter.setElementSizes(phoneHeight / 12, (int) (phoneWidth * 0.8));
        if(survey.isAnswered())
        {
            surveyChoiceListAdapter.setShowResultsFlag(true);
            surveyChoiceListAdapter.setSelectedIndex(survey.getSelectedChoiceIndex());
        }
        recyclerView_survey_choice.setAdapter(surveyChoiceListAdapter);
    }

    private void printSurveyWithResults()
    {
        if(surveyChoiceListAdapter == null)
            printSurvey();
        else
        {
            surveyChoiceListAdapter.setShowResultsFlag(true);
            surveyChoiceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds one to resultChoice<choiceNumber> in a transaction, so votes arriving together from
     * several devices are each counted. On a committed, error-free result it records this device's
     * choice and marks the survey answered. It then copies the new count into result slot
     * choiceNumber - 1, raises the total by one, saves the survey and reprints so the results
     * show. The processing flag is cleared on every completion.
     */
    private void writeResult(final int choiceNumber, final long number)
    {
        DatabaseReference myRef = firebaseDatabase.getReference();
        String test = SURVEY_DB_BASE_NAME + "/poll" + survey.getId() + "voters/results/resultChoice" + choiceNumber;
        myRef.child(test).runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                // A null value leaves the data unchanged. The transaction still succeeds, but
                // onComplete then sees no count and records nothing.
                Long currentVotes = currentData.getValue(Long.class);
                if(currentVotes != null)
                    currentData.setValue(currentVotes + 1);
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
                survey.setProcessing(false);
                // votes is the committed counter value, for example 7 after 6 earlier votes, and
                // is stored as this choice's result.
                Long votes = currentData != null ? currentData.getValue(Long.class) : null;
                if(databaseError == null && committed && votes != null)
                {
                    writeDeviceId(choiceNumber);
                    survey.setAnswered(true);
                    survey.setProcessing(false);
                    survey.setSelectedChoiceIndex(choiceNumber);
                    survey.getResultList().set(choiceNumber - 1, votes.intValue());
                    survey.setTotalResult(survey.getTotalResult() + 1);
                    settingsInfo.saveSurvey();

                    surveyChoiceListAdapter.setSelectedIndex(choiceNumber);
                    printSurvey();
                }
            }
        });
    }

    /**
     * Records the 1-based choice number under allVoters, keyed by device id; with no device id,
     * nothing is written.
     */
    private void writeDeviceId(final int choiceNumber)
    {
        if(deviceId != null)
        {
            DatabaseReference myRef = firebaseDatabase.getReference();
            String test = SURVEY_DB_BASE_NAME + "/poll" + survey.getId() + "voters/allVoters";
            myRef.child(test).child(deviceId).setValue(choiceNumber);
        }
    }

    private void showProgressBar()
    {
        progress_bar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar()
    {
        // INVISIBLE keeps the bar's space in the layout, so the list doesn't shift when it hides.
        progress_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Only one banner network is set up, chosen by the AppLovin flag in PermissionsInfo.
     */
    private void createAdView()
    {
        boolean enableAppLovin = permissionsInfo.isEnableAppLovin();
        if(enableAppLovin)
            createAppLovinAdView();
        else
            createGoogleAdView();
    }

    private void createGoogleAdView()
    {
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // Show the remove ads button
                if(!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };
        bannerAdView = createBannerAdView(this, (LinearLayout) findViewById(R.id.survey_lyt_advertisement), bannerAdListener);
    }

    private void createAppLovinAdView()
    {
        IBannerAdListener bannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdLoaded() {
                // Show the remove ads button
                if(!settingsInfo.isRemoveAdsPurchased() && !settingsInfo.isRemoveAdsEarnedFromQuizShow()) {
                    changeVisibilityOfRemoveAdsButton(true);
                }
            }

            @Override
            public void onAdFailedToLoad() {

            }
        };
        appLovinBannerAdView = createAppLovinBannerAdView(this, (LinearLayout) findViewById(R.id.survey_lyt_advertisement), bannerAdListener);
    }

    /**
     * Runs when remove ads becomes active: it tears down whichever banner exists, hides the button
     * and logs the purchase event.
     */
    private void hideAds()
    {
        destroyBannerAd();
        changeVisibilityOfRemoveAdsButton(false);
        createRemoveAdsPurchasedFirebaseEvent();
    }

    /**
     * Each banner is destroyed and hidden separately, and an exception from one is swallowed so
     * the other is still handled.
     */
    private void destroyBannerAd()
    {
        if(bannerAdView != null)
        {
            // Destroy AdMob Banner
            try
            {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            }
            catch (Exception ex) {}
        }
        if(appLovinBannerAdView != null)
        {
            // Destroy AppLovin Banner
            try
            {
                appLovinBannerAdView.destroy();
                appLovinBannerAdView.setVisibility(View.GONE);
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Showing the button also needs CommonFunctions' visibility check to pass. Hiding is
     * unconditional and keeps the button's space.
     */
    private void changeVisibilityOfRemoveAdsButton(boolean visible)
    {
        if(visible)
        {
            if(commonFunctions.checkRemoveAdsVisibilityStatus())
                btn_remove_ads.setVisibility(View.VISIBLE);
        }
        else
            btn_remove_ads.setVisibility(View.INVISIBLE);
    }

    private void createRemoveAdsPurchasedFirebaseEvent()
    {
        // When the analytics object from BaseActivity is null, the event is skipped; the other two
        // event methods below follow the same rule.
        if(mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_purchased");
            mFirebaseAnalytics.logEvent("remove_ads_purchased_survey", bundle);
        }
    }

    private void createRemoveAdsClickedFirebaseEvent()
    {
        if(mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remove_ads_clicked");
            mFirebaseAnalytics.logEvent("remove_ads_clicked_survey", bundle);
        }
    }

    private void createSurveyOpenedFirebaseEvent()
    {
        if(mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "survey_page_opened");
            mFirebaseAnalytics.logEvent("survey_page_opened", bundle);
        }
    }

    /**
     * Sets the spoken labels for the two image buttons. Only indexes 0 and 1 have text; any other
     * index leaves both descriptions empty.
     */
    private void prepareTalkBack()
    {
        String explainBack = "";
        String explainRemoveAds = "";

        int selectedLangIndex = settingsInfo.getSelectedLanguageIndex();
        switch (selectedLangIndex)
        {
            case 0:
                explainBack = "Back";
                explainRemoveAds = "Remove Ads";
                break;
            case 1:
                explainBack = "Geri";
                explainRemoveAds = "Reklamları Kaldır";
                break;
        }

        btn_back.setContentDescription(explainBack);
        btn_remove_ads.setContentDescription(explainRemoveAds);
    }
}
