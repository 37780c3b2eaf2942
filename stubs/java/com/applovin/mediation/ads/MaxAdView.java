// Stand-in for AppLovin MAX: a banner view that shows nothing and reports a load to its listener, or a network error while the device has no connection.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private final MaxAd ad = new MaxAd() {
    };
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean offline = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && offline) {
                listener.onAdLoadFailed(adUnitId, () -> "No network connection");
            } else if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
