package co.raldevex.qiblacompass.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import co.raldevex.qiblacompass.MainActivity;
import co.raldevex.qiblacompass.MyApplication;
import co.raldevex.qiblacompass.SplashActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {

    //region FIELDS
    private static final String TAG = "AppOpenAdManager";
    private static AppOpenAdManager instance;

    private final Context context;
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd, isShowingAd, firstAdIsShowed;
    private int startedActivityCount;
    //endregion

    private AppOpenAdManager(Context context) {
        this.context = context;
    }

    public static AppOpenAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppOpenAdManager(context);
        }
        return instance;
    }

    public static AppOpenAdManager getInstance() {
        return instance;
    }

    public void setMyApplication(MyApplication myApplication) {
        myApplication.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public boolean isFirstAdIsShowed() {
        return firstAdIsShowed;
    }

    //region AD
    private void loadAd() {
        if (isLoadingAd || appOpenAd != null || new CommonFunctions(context).checkAdsStatus()) return;

        isLoadingAd = true;
        AppOpenAd.load(context, Constants.ADMOB_APP_OPEN_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;
                Log.e(TAG, "Ad failed to load: " + loadAdError.getMessage());
            }
        });
    }

    private void showAdIfAvailable(Activity activity) {
        // Pro users and a running rewarded window see no app-open ad
        if (isShowingAd || appOpenAd == null || new CommonFunctions(context).checkAdsStatus()) {
            loadAd();
            return;
        }

        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                firstAdIsShowed = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                loadAd();
            }
        });
        isShowingAd = true;
        appOpenAd.show(activity);
    }
    //endregion

    //region ActivityLifecycleCallbacks
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // On the cold start the hub shows it after the splash; later, each return to the foreground does
        boolean cameToForeground = startedActivityCount++ == 0;
        if (!(activity instanceof SplashActivity) && (cameToForeground || activity instanceof MainActivity && !firstAdIsShowed)) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivityCount--;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
    //endregion
}
