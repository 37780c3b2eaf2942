// Stand-in for Google Mobile Ads: banner callbacks with no-op defaults.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
