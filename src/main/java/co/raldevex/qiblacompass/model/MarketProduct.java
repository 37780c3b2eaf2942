/*
 * Describes one store product: its category (in-app or subscription) and type, set at
 * construction, plus a display price, an availability flag, and the Play Billing ProductDetails
 * and subscription offer, which are filled in later through setters.
 */
package co.raldevex.qiblacompass.model;

import com.android.billingclient.api.ProductDetails;

public class MarketProduct {

    private MarketProductType type;
    private MarketProductCategory category;
    private String price;
    private ProductDetails detail;
    private ProductDetails.SubscriptionOfferDetails offerDetail;
    /**
     * Defaults to false, so a product counts as unavailable until setAvailable(true) is called.
     */
    private boolean isAvailable;

    /**
     * Only category and type are set here; price, detail and offerDetail stay null until their
     * setters run.
     */
    public MarketProduct(MarketProductCategory category, MarketProductType type) {
        this.category = category;
        this.type = type;
    }

    public MarketProductType getType() {
        return type;
    }

    public void setType(MarketProductType type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setCategory(MarketProductCategory category) {
        this.category = category;
    }

    public MarketProductCategory getCategory() {
        return category;
    }

    public void setAvailable(boolean available) {
        this.isAvailable = available;
    }

    public ProductDetails getDetail() {
        return detail;
    }

    public void setDetail(ProductDetails details) {
        this.detail = details;
    }

    public ProductDetails.SubscriptionOfferDetails getOfferDetail() {
        return offerDetail;
    }

    public void setOfferDetail(ProductDetails.SubscriptionOfferDetails offerDetail) {
        this.offerDetail = offerDetail;
    }
}
