/*
 * Product kinds matching the billing library's in-app and subscription product types.
 */
package co.raldevex.qiblacompass.model;

public enum MarketProductCategory {
    INAPP, SUBS
}
