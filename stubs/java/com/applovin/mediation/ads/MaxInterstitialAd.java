// Stand-in for AppLovin MAX: an interstitial that shows nothing and reports load (a network error while the device has no connection), display and hide.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private final MaxAd ad = new MaxAd() {
    };
    private final String adUnitId;
    private final Context context;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean offline = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !offline;
            if (offline) listener.onAdLoadFailed(adUnitId, () -> "No network connection");
            else listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows nothing: display and hide are reported back to back, where the real interstitial hides
     * only when the user closes it.
     */
    public void showAd() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }
}
