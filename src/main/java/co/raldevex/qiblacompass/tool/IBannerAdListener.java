/*
 * Two callbacks that report whether a banner ad loaded or failed.
 */
package co.raldevex.qiblacompass.tool;

public interface IBannerAdListener {
    void onAdFailedToLoad();
    void onAdLoaded();
}
