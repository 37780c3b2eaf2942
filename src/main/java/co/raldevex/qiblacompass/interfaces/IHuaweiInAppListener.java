/*
 * Single-method callback interface: implementers receive removeAdsCompleted() with no arguments.
 */
package co.raldevex.qiblacompass.interfaces;

public interface IHuaweiInAppListener {
    public void removeAdsCompleted();
}
