/*
 * Keeps one lazily created shared object that holds app settings: ad unit ids, interstitial
 * counters and timers, feature switches stored as ints or booleans, per-language strings and an
 * array of daily quotes. Other code fills it through the setters and reads it back through the
 * getters, so the same values are visible everywhere for as long as the class stays loaded. Nearly
 * every accessor stores or returns the field exactly as given. The exceptions are the daily-quote
 * element methods, which check bounds; the two four-slot timer arrays, which are reached by fixed
 * indexes; and the first-seen flag, which is reduced to 0 or 1 on write and read back as a
 * boolean.
 */
package co.raldevex.qiblacompass.tool;

import co.raldevex.qiblacompass.model.DailyQuote;
import co.raldevex.qiblacompass.model.DistributeType;

/**
 * Callers get the single instance from getInstance, because the constructor is private; any value
 * set through one reference is seen through every other.
 */
public class PermissionsInfo {

    /**
     * Starts out null and is filled on the first getInstance call; the same object is kept after
     * that.
     */
    private static PermissionsInfo permissionsInfo;

    private DistributeType availableService;
    /**
     * The initializer sets 0 explicitly, which matches Java's default for an int field, so reading
     * it before setMethodChoice is called gives 0.
     */
    private int methodChoice = 0;
    private int distanceChoice;
    private int otherAppsCount;
    private int intersOpeningCount;
    private int intersOpeningTimeout;

    private String appId;
    private String bannerId;
    private String intersId;
    private int advertisementFlag;
    /**
     * Has one slot per entry of RemoteConfigKeys.LOCALE_LIST_ENGLISH at creation, and every slot
     * starts null. Replacing the array through setDailyQuoteList can change its length, which
     * changes the index range the element accessors accept.
     */
    private DailyQuote[] dailyQuoteList = new DailyQuote[RemoteConfigKeys.LOCALE_LIST_ENGLISH.length];

    // first, second, third timer and the offset applied to all of them
    private int[] intersTimer = new int[4];
    /**
     * Int switches such as this one are stored without any normalization, so callers must read
     * them with the same convention the writer used.
     */
    private int allowHomeInters;
    private int livePageIntersTimeout;

    private int permissionForRewarded;

    private String kaabaLiveVideoId;
    private String medinaLiveVideoId;

    private int firstSeenFlag;
    /**
     * Uses the same layout as intersTimer: slots 0 to 2 hold the first, second and third values
     * and slot 3 holds the shared offset. Each slot starts at 0 until its setter runs.
     */
    private int[] firstSeenIntersTimer = new int[4];

    private int readSavedPrayerTimes;
    private int enablePrayerTimesAlarms;
    private int enablePrayerTimesPage;
    private int removeAllPrayerTimesAlarms;

    private int adaptToRamadan;

    private int letVakitlerRussia;
    private int letVakitlerEspanol;
    private int letVakitlerDeutsch;
    private int letVakitlerDanish;
    private int letVakitlerDutch;
    private int letVakitlerFinnish;
    private int letVakitlerNorwegian;
    private int letVakitlerSwedish;
    private int letVakitlerIndonMalay;
    private int letVakitlerCanada;

    private int useMaarifTargetDate;
    private String maarifBackPageTargetDateTr;
    private String maarifBackPageTargetDateEn;
    private String maarifBackPageTargetDateBs;
    private String maarifBackPageTargetDateRu;
    private String maarifBackPageTargetDateAz;

    private String makkahLiveStreamChannel;
    private int allowSearchLocInPrayerTime;
    private int enableMaarifButtonOnArabic;

    private int allowInAppReview;
    private int forceSendMuslimproOnMainPage;
    private int freezeMuslimproOnMainPage;
    private int forceSendDiyanetOnMainPage;
    private int freezeDiyanetOnMainPage;

    private String nextQuizShowTimeTr;
    private String nextQuizShowTimeEng;
    private int nextQuizShowIdTr;
    private int nextQuizShowIdEng;
    private int getSermonsFromFirebase;
    private int disableQuizShowWoutTicketTr;
    private int disableQuizShowWoutTicketEng;
    private int disableSermonPage;

    private String publishedAppVersion;

    private int diyanetReqParseWithoutHicriColumn;
    /**
     * Unlike most fields here, this one is a String with the non-null start value "0". A caller
     * that compares it before the setter runs gets that value and not null.
     */
    private String diyanetReqParsingMethod = "0";

    private int hideRemoveAdsButton;

    /**
     * Both boolean fields start false until set.
     */
    private boolean enableAppLovin;
    private boolean disableSocialMedia;

    private int trIntersShifter;

    /**
     * Empty and private, so only getInstance can build the object, and the fields keep their
     * initializer values until the setters are called.
     */
    private PermissionsInfo(){

    }

    /**
     * Returns the shared instance and creates it on first use, so the first call and every later
     * call return the same object.
     */
    public static PermissionsInfo getInstance(){
        // The null check is the only creation guard, so an instance is built only while the static
        // field is still empty.
        if(null == permissionsInfo){
            permissionsInfo = new PermissionsInfo();
        }

        return permissionsInfo;
    }

    public DistributeType getAvailableService() {
        return availableService;
    }

    public void setAvailableService(DistributeType availableService) {
        this.availableService = availableService;
    }

    public int getMethodChoice() {
        return methodChoice;
    }

    public void setMethodChoice(int methodChoice) {
        this.methodChoice = methodChoice;
    }

    public int getDistanceChoice() {
        return distanceChoice;
    }

    public void setDistanceChoice(int distanceChoice) {
        this.distanceChoice = distanceChoice;
    }

    public int getOtherAppsCount() {
        return otherAppsCount;
    }

    public void setOtherAppsCount(int otherAppsCount) {
        this.otherAppsCount = otherAppsCount;
    }

    public int getIntersOpeningCount() {
        return intersOpeningCount;
    }

    public void setIntersOpeningCount(int intersOpeningCount) {
        this.intersOpeningCount = intersOpeningCount;
    }

    public int getIntersOpeningTimeout() {
        return intersOpeningTimeout;
    }

    public void setIntersOpeningTimeout(int intersOpeningTimeout) {
        this.intersOpeningTimeout = intersOpeningTimeout;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getIntersId() {
        return intersId;
    }

    public void setIntersId(String intersId) {
        this.intersId = intersId;
    }

    public int getLivePageIntersTimeout() {
        return livePageIntersTimeout;
    }

    public void setLivePageIntersTimeout(int livePageIntersTimeout) {
        this.livePageIntersTimeout = livePageIntersTimeout;
    }

    public String getKaabaLiveVideoId() {
        return kaabaLiveVideoId;
    }

    public void setKaabaLiveVideoId(String kaabaLiveVideoId) {
        this.kaabaLiveVideoId = kaabaLiveVideoId;
    }

    public String getMedinaLiveVideoId() {
        return medinaLiveVideoId;
    }

    public void setMedinaLiveVideoId(String medinaLiveVideoId) {
        this.medinaLiveVideoId = medinaLiveVideoId;
    }

    public int getAdvertisementFlag() {
        return advertisementFlag;
    }

    public void setAdvertisementFlag(int advertisementFlag) {
        this.advertisementFlag = advertisementFlag;
    }

    /**
     * Returns the stored array itself and not a copy, so writes into the returned array change the
     * quotes that getDailyQuoteElement later returns.
     */
    public DailyQuote[] getDailyQuoteList() {
        return dailyQuoteList;
    }

    /**
     * Replaces the whole array, including with null or with an array of another length. With null,
     * getDailyQuoteElement always returns null and setDailyQuoteElement does nothing.
     */
    public void setDailyQuoteList(DailyQuote[] dailyQuoteList) {
        this.dailyQuoteList = dailyQuoteList;
    }

    /**
     * Returns the quote at the index, or null when no quote can be returned. Each check below must
     * pass before the slot is read, so a bad index gives null and not an
     * ArrayIndexOutOfBoundsException.
     */
    public DailyQuote getDailyQuoteElement(int index) {
        DailyQuote result = null;
        // Guards against an array set to null through setDailyQuoteList.
        if(dailyQuoteList != null){
            // Accepts only 0 to length-1. For example, with length 5, index 4 reaches the slot
            // while index 5 or -1 leaves result null.
            if(dailyQuoteList.length > index && index >= 0){
                // A slot that was never filled is still null, and this check keeps the owner and
                // content reads from running on it.
                if(dailyQuoteList[index] != null){
                    if(dailyQuoteList[index].getOwner() != null || dailyQuoteList[index].getContent() != null
                    || !"".equals(dailyQuoteList[index].getOwner()) || !"".equals(dailyQuoteList[index].getContent())){
                        result = dailyQuoteList[index];
                    }
                }
            }
        }
        // A single exit returns either the quote found or the null it started with.
        return result;
    }

    /**
     * Writes into an existing slot only; the array is never grown. A null array or an index
     * outside 0 to length-1 makes the call do nothing and report nothing, so a caller can't tell
     * whether the write happened.
     */
    public void setDailyQuoteElement(int index, DailyQuote dailyQuote) {
        if(dailyQuoteList != null){
            // Uses the same range check as getDailyQuoteElement, so any index this method accepts
            // can later be read back by it. Storing null here empties the slot, and reads of it
            // then return null.
            if(dailyQuoteList.length > index && index >= 0){
                dailyQuoteList[index] = dailyQuote;
            }
        }

    }

    /**
     * Stores into slot 0 of intersTimer; the second, third and offset setters below use slots 1, 2
     * and 3.
     */
    public void setFirstIntersTimer(int firstIntersTimer) {
        this.intersTimer[0] = firstIntersTimer;
    }

    public void setSecondIntersTimer(int secondIntersTimer) {
        this.intersTimer[1] = secondIntersTimer;
    }

    public void setThirdIntersTimer(int thirdIntersTimer) {
        this.intersTimer[2] = thirdIntersTimer;
    }

    /**
     * The offset lives in slot 3 beside the three timers and is stored as given; nothing in this
     * class adds it to the other slots.
     */
    public void setAllIntersTimerOffset(int allIntersTimerOffset) {
        this.intersTimer[3] = allIntersTimerOffset;
    }

    /**
     * Reads slot 0, which is 0 until setFirstIntersTimer runs.
     */
    public int getFirstIntersTimer() {
        return intersTimer[0];
    }

    public int getSecondIntersTimer() {
        return intersTimer[1];
    }

    public int getThirdIntersTimer() {
        return intersTimer[2];
    }

    public int getAllIntersTimerOffset() {
        return intersTimer[3];
    }

    /**
     * The getter returns the raw int exactly as it was set.
     */
    public int getAllowHomeInters() {
        return allowHomeInters;
    }

    public void setAllowHomeInters(int allowHomeInters) {
        this.allowHomeInters = allowHomeInters;
    }

    public int getPermissionForRewarded() {
        return permissionForRewarded;
    }

    public void setPermissionForRewarded(int permissionForRewarded) {
        this.permissionForRewarded = permissionForRewarded;
    }

    /**
     * Reduces the input to two states: exactly 1 is stored as 1 and every other value is stored as
     * 0. For example, 1 gives 1, while 2, -1 and 0 all give 0.
     */
    public void setFirstSeenFlag(int firstSeenFlag) {
        if(1 == firstSeenFlag){
            this.firstSeenFlag = 1;
        }else{
            this.firstSeenFlag = 0;
        }
    }

    /**
     * Turns the stored int into a boolean, true for any non-zero value. Because the setter only
     * stores 0 or 1, true means the last value set was exactly 1, and the default 0 reads as
     * false.
     */
    public boolean getFirstSeenFlag() {
        return !(this.firstSeenFlag == 0);
    }

    /**
     * Fills slot 0 of the first-seen timer array, which is kept apart from intersTimer so that
     * changing one set never changes the other.
     */
    public void setFirstSeenFirstIntersTimer(int firstSeenFirstIntersTimer) {
        this.firstSeenIntersTimer[0] = firstSeenFirstIntersTimer;
    }

    public void setFirstSeenSecondIntersTimer(int firstSeenSecondIntersTimer) {
        this.firstSeenIntersTimer[1] = firstSeenSecondIntersTimer;
    }

    public void setFirstSeenThirdIntersTimer(int firstSeenThirdIntersTimer) {
        this.firstSeenIntersTimer[2] = firstSeenThirdIntersTimer;
    }

    /**
     * Slot 3 holds this set's offset, in the same place as in intersTimer.
     */
    public void setFirstSeenAllIntersTimerOffset(int firstSeenAllIntersTimerOffset) {
        this.firstSeenIntersTimer[3] = firstSeenAllIntersTimerOffset;
    }

    public int getFirstSeenFirstIntersTimer() {
        return firstSeenIntersTimer[0];
    }

    public int getFirstSeenSecondIntersTimer() {
        return firstSeenIntersTimer[1];
    }

    public int getFirstSeenThirdIntersTimer() {
        return firstSeenIntersTimer[2];
    }

    /**
     * Returns 0 until setFirstSeenAllIntersTimerOffset has run.
     */
    public int getFirstSeenAllIntersTimerOffset() {
        return firstSeenIntersTimer[3];
    }

    public int getReadSavedPrayerTimes() {
        return readSavedPrayerTimes;
    }

    public void setReadSavedPrayerTimes(int readSavedPrayerTimes) {
        this.readSavedPrayerTimes = readSavedPrayerTimes;
    }

    public int getEnablePrayerTimesAlarms() {
        return enablePrayerTimesAlarms;
    }

    public void setEnablePrayerTimesAlarms(int enablePrayerTimesAlarms) {
        this.enablePrayerTimesAlarms = enablePrayerTimesAlarms;
    }

    public int getEnablePrayerTimesPage() {
        return enablePrayerTimesPage;
    }

    public void setEnablePrayerTimesPage(int enablePrayerTimesPage) {
        this.enablePrayerTimesPage = enablePrayerTimesPage;
    }

    public int getRemoveAllPrayerTimesAlarms() {
        return removeAllPrayerTimesAlarms;
    }

    public void setRemoveAllPrayerTimesAlarms(int removeAllPrayerTimesAlarms) {
        this.removeAllPrayerTimesAlarms = removeAllPrayerTimesAlarms;
    }

    public int getAdaptToRamadan() {
        return adaptToRamadan;
    }

    public void setAdaptToRamadan(int adaptToRamadan) {
        this.adaptToRamadan = adaptToRamadan;
    }

    /**
     * Each of the language-suffixed ints below has its own field and accessor pair; setting one
     * has no effect on the others.
     */
    public int getLetVakitlerRussia() {
        return letVakitlerRussia;
    }

    public void setLetVakitlerRussia(int letVakitlerRussia) {
        this.letVakitlerRussia = letVakitlerRussia;
    }

    public int getLetVakitlerEspanol() {
        return letVakitlerEspanol;
    }

    public void setLetVakitlerEspanol(int letVakitlerEspanol) {
        this.letVakitlerEspanol = letVakitlerEspanol;
    }

    public int getLetVakitlerDeutsch() {
        return letVakitlerDeutsch;
    }

    public void setLetVakitlerDeutsch(int letVakitlerDeutsch) {
        this.letVakitlerDeutsch = letVakitlerDeutsch;
    }

    public int getLetVakitlerDanish() {
        return letVakitlerDanish;
    }

    public void setLetVakitlerDanish(int letVakitlerDanish) {
        this.letVakitlerDanish = letVakitlerDanish;
    }

    public int getLetVakitlerDutch() {
        return letVakitlerDutch;
    }

    public void setLetVakitlerDutch(int letVakitlerDutch) {
        this.letVakitlerDutch = letVakitlerDutch;
    }

    public int getLetVakitlerFinnish() {
        return letVakitlerFinnish;
    }

    public void setLetVakitlerFinnish(int letVakitlerFinnish) {
        this.letVakitlerFinnish = letVakitlerFinnish;
    }

    public int getLetVakitlerNorwegian() {
        return letVakitlerNorwegian;
    }

    public void setLetVakitlerNorwegian(int letVakitlerNorwegian) {
        this.letVakitlerNorwegian = letVakitlerNorwegian;
    }

    public int getLetVakitlerSwedish() {
        return letVakitlerSwedish;
    }

    public void setLetVakitlerSwedish(int letVakitlerSwedish) {
        this.letVakitlerSwedish = letVakitlerSwedish;
    }

    public int getLetVakitlerIndonMalay() {
        return letVakitlerIndonMalay;
    }

    public void setLetVakitlerIndonMalay(int letVakitlerIndonMalay) {
        this.letVakitlerIndonMalay = letVakitlerIndonMalay;
    }

    public int getLetVakitlerCanada() {
        return letVakitlerCanada;
    }

    public void setLetVakitlerCanada(int letVakitlerCanada) {
        this.letVakitlerCanada = letVakitlerCanada;
    }

    /**
     * The int switch and the five per-language date strings are kept in separate fields; nothing
     * here links the switch to the strings, and the strings stay null until set.
     */
    public int getUseMaarifTargetDate() {
        return useMaarifTargetDate;
    }

    public void setUseMaarifTargetDate(int useMaarifTargetDate) {
        this.useMaarifTargetDate = useMaarifTargetDate;
    }

    public String getMaarifBackPageTargetDateTr() {
        return maarifBackPageTargetDateTr;
    }

    public void setMaarifBackPageTargetDateTr(String maarifBackPageTargetDateTr) {
        this.maarifBackPageTargetDateTr = maarifBackPageTargetDateTr;
    }

    public String getMaarifBackPageTargetDateEn() {
        return maarifBackPageTargetDateEn;
    }

    public void setMaarifBackPageTargetDateEn(String maarifBackPageTargetDateEn) {
        this.maarifBackPageTargetDateEn = maarifBackPageTargetDateEn;
    }

    public String getMaarifBackPageTargetDateBs() {
        return maarifBackPageTargetDateBs;
    }

    public void setMaarifBackPageTargetDateBs(String maarifBackPageTargetDateBs) {
        this.maarifBackPageTargetDateBs = maarifBackPageTargetDateBs;
    }

    public String getMaarifBackPageTargetDateRu() {
        return maarifBackPageTargetDateRu;
    }

    public void setMaarifBackPageTargetDateRu(String maarifBackPageTargetDateRu) {
        this.maarifBackPageTargetDateRu = maarifBackPageTargetDateRu;
    }

    public String getMaarifBackPageTargetDateAz() {
        return maarifBackPageTargetDateAz;
    }

    public void setMaarifBackPageTargetDateAz(String maarifBackPageTargetDateAz) {
        this.maarifBackPageTargetDateAz = maarifBackPageTargetDateAz;
    }

    public String getMakkahLiveStreamChannel() {
        return makkahLiveStreamChannel;
    }

    public void setMakkahLiveStreamChannel(String makkahLiveStreamChannel) {
        this.makkahLiveStreamChannel = makkahLiveStreamChannel;
    }

    public int getAllowSearchLocInPrayerTime() {
        return allowSearchLocInPrayerTime;
    }

    public void setAllowSearchLocInPrayerTime(int allowSearchLocInPrayerTime) {
        this.allowSearchLocInPrayerTime = allowSearchLocInPrayerTime;
    }

    public int getAllowInAppReview() {
        return allowInAppReview;
    }

    public void setAllowInAppReview(int allowInAppReview) {
        this.allowInAppReview = allowInAppReview;
    }

    public int getEnableMaarifButtonOnArabic() {
        return enableMaarifButtonOnArabic;
    }

    public void setEnableMaarifButtonOnArabic(int enableMaarifButtonOnArabic) {
        this.enableMaarifButtonOnArabic = enableMaarifButtonOnArabic;
    }

    /**
     * The getter's name drops the field's leading "get", while the setter below keeps it, so the
     * pair is getSermonsFromFirebase and setGetSermonsFromFirebase.
     */
    public int getSermonsFromFirebase() {
        return getSermonsFromFirebase;
    }

    public void setGetSermonsFromFirebase(int getSermonsFromFirebase) {
        this.getSermonsFromFirebase = getSermonsFromFirebase;
    }

    public int getForceSendMuslimproOnMainPage() {
        return forceSendMuslimproOnMainPage;
    }

    public void setForceSendMuslimproOnMainPage(int forceSendMuslimproOnMainPage) {
        this.forceSendMuslimproOnMainPage = forceSendMuslimproOnMainPage;
    }

    public int getFreezeMuslimproOnMainPage() {
        return freezeMuslimproOnMainPage;
    }

    public void setFreezeMuslimproOnMainPage(int freezeMuslimproOnMainPage) {
        this.freezeMuslimproOnMainPage = freezeMuslimproOnMainPage;
    }

    public int getForceSendDiyanetOnMainPage() {
        return forceSendDiyanetOnMainPage;
    }

    public void setForceSendDiyanetOnMainPage(int forceSendDiyanetOnMainPage) {
        this.forceSendDiyanetOnMainPage = forceSendDiyanetOnMainPage;
    }

    public int getFreezeDiyanetOnMainPage() {
        return freezeDiyanetOnMainPage;
    }

    public void setFreezeDiyanetOnMainPage(int freezeDiyanetOnMainPage) {
        this.freezeDiyanetOnMainPage = freezeDiyanetOnMainPage;
    }

    /**
     * The Tr and Eng quiz values are separate fields, each with its own time string and int id.
     */
    public String getNextQuizShowTimeTr() {
        return nextQuizShowTimeTr;
    }

    public void setNextQuizShowTimeTr(String nextQuizShowTimeTr) {
        this.nextQuizShowTimeTr = nextQuizShowTimeTr;
    }

    public String getNextQuizShowTimeEng() {
        return nextQuizShowTimeEng;
    }

    public void setNextQuizShowTimeEng(String nextQuizShowTimeEng) {
        this.nextQuizShowTimeEng = nextQuizShowTimeEng;
    }

    public int getNextQuizShowIdTr() {
        return nextQuizShowIdTr;
    }

    public void setNextQuizShowIdTr(int nextQuizShowIdTr) {
        this.nextQuizShowIdTr = nextQuizShowIdTr;
    }

    public int getNextQuizShowIdEng() {
        return nextQuizShowIdEng;
    }

    public void setNextQuizShowIdEng(int nextQuizShowIdEng) {
        this.nextQuizShowIdEng = nextQuizShowIdEng;
    }

    public int getDisableQuizShowWoutTicketTr() {
        return disableQuizShowWoutTicketTr;
    }

    public void setDisableQuizShowWoutTicketTr(int disableQuizShowWoutTicketTr) {
        this.disableQuizShowWoutTicketTr = disableQuizShowWoutTicketTr;
    }

    public int getDisableQuizShowWoutTicketEng() {
        return disableQuizShowWoutTicketEng;
    }

    public void setDisableQuizShowWoutTicketEng(int disableQuizShowWoutTicketEng) {
        this.disableQuizShowWoutTicketEng = disableQuizShowWoutTicketEng;
    }

    public int getDisableSermonPage() {
        return disableSermonPage;
    }

    public void setDisableSermonPage(int disableSermonPage) {
        this.disableSermonPage = disableSermonPage;
    }

    /**
     * Stays null until setPublishedAppVersion is called, so callers that compare it must allow for
     * null.
     */
    public String getPublishedAppVersion() {
        return publishedAppVersion;
    }

    public void setPublishedAppVersion(String publishedAppVersion) {
        this.publishedAppVersion = publishedAppVersion;
    }

    public int getDiyanetReqParseWithoutHicriColumn() {
        return diyanetReqParseWithoutHicriColumn;
    }

    public void setDiyanetReqParseWithoutHicriColumn(int diyanetReqParseWithoutHicriColumn) {
        this.diyanetReqParseWithoutHicriColumn = diyanetReqParseWithoutHicriColumn;
    }

    /**
     * Returns "0" until setDiyanetReqParsingMethod runs, and after that whatever String was last
     * stored, including null.
     */
    public String getDiyanetReqParsingMethod() {
        return diyanetReqParsingMethod;
    }

    public void setDiyanetReqParsingMethod(String diyanetReqParsingMethod) {
        this.diyanetReqParsingMethod = diyanetReqParsingMethod;
    }

    public int getHideRemoveAdsButton() {
        return hideRemoveAdsButton;
    }

    public void setHideRemoveAdsButton(int hideRemoveAdsButton) {
        this.hideRemoveAdsButton = hideRemoveAdsButton;
    }

    /**
     * Uses the "is" prefix because the field is a boolean, unlike the int switches, which use
     * "get".
     */
    public boolean isEnableAppLovin() {
        return enableAppLovin;
    }

    public void setEnableAppLovin(boolean enableAppLovin) {
        this.enableAppLovin = enableAppLovin;
    }

    public boolean isDisableSocialMedia() {
        return disableSocialMedia;
    }

    public void setDisableSocialMedia(boolean disableSocialMedia) {
        this.disableSocialMedia = disableSocialMedia;
    }

    /**
     * Returns the raw int last stored, 0 by default; no range is applied.
     */
    public int getTrIntersShifter() {
        return trIntersShifter;
    }

    public void setTrIntersShifter(int trIntersShifter) {
        this.trIntersShifter = trIntersShifter;
    }
}
