/*
 * Manages Google Play Billing for the remove-ads entitlement. One shared instance builds a
 * BillingClient, connects, and on setup restores past in-app and subscription purchases and fills
 * the product map with prices and offer details. A purchase started by purchaseRemoveAds comes
 * back through the PurchasesUpdatedListener into handlePurchase. That method acknowledges it,
 * stores the flag in SettingsInfo and Crashlytics, and notifies the main receiver and any
 * registered activities. The two old-purchase queries share two read flags, so the entitlement is
 * cleared only after both product types report nothing suitable. createBillingConnection must run
 * before any query or purchase call.
 */
package co.raldevex.qiblacompass.tool;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.raldevex.qiblacompass.BaseActivity;
import co.raldevex.qiblacompass.PrayerTimeActivity;
import co.raldevex.qiblacompass.SubscriptionActivity;
import co.raldevex.qiblacompass.model.MarketProduct;
import co.raldevex.qiblacompass.model.MarketProductCategory;
import co.raldevex.qiblacompass.model.MarketProductType;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager {
    /**
     * Shared instance handed out by getInstance; it is created on the first call with the Context
     * passed then, and Contexts passed on later calls are ignored.
     */
    private static BillingManager billingManager;

    /**
     * Built once by createBillingConnection and null until then, so every query and purchase call
     * depends on that method having run.
     */
    private BillingClient billingClient;
    /**
     * Told about a new purchase in handlePurchase; only a BaseActivity or PrayerTimeActivity gets
     * a callback, and any other Activity type is passed over.
     */
    private Activity directedActivity;
    private SettingsInfo settingsInfo;
    /**
     * Receives purchase notifications and also hosts the purchase screen in launchBillingFlow, so
     * it must be set before purchaseRemoveAds is called.
     */
    private SubscriptionActivity subscriptionActivity;
    private MainActivityReceiver mainActivityReceiver;
    private FirebaseCrashlytics firebaseCrashlytics;
    private Context context;
    /**
     * Set by the in-app query in checkOldPurchases when it returned no purchases or a purchase not
     * in the PURCHASED state; the subscription query reads it to decide whether the entitlement
     * may be cleared.
     */
    private boolean oldInAppPurchasesRead;
    /**
     * Subscription counterpart of oldInAppPurchasesRead, set and read the same way with the roles
     * of the two queries swapped.
     */
    private boolean oldSubsPurchasesRead;
    /**
     * Counts reconnect attempts after a disconnect; it is never reset, so the manager reconnects
     * at most three times over its whole life.
     */
    private int billingConnectionTryCount=0;

    /**
     * Filled with the lifetime, six-month and one-year products in createProductTypes; prices,
     * details and availability are added later by the asynchronous detail queries.
     */
    private Map<MarketProductType, MarketProduct> productMap = new HashMap<>();

    /**
     * Stores the Context for building the client later and seeds the product map; it does not
     * connect to billing.
     */
    public BillingManager(Context context) {
        this.context = context;
        settingsInfo = SettingsInfo.getInstance(context);
        mainActivityReceiver = MainActivityReceiver.getInstance();
        firebaseCrashlytics = FirebaseCrashlytics.getInstance();

        createProductTypes();
    }

    public static BillingManager getInstance(Context context) {
        if (billingManager == null)
            billingManager = new BillingManager(context);
        return billingManager;
    }

    public void setDirectedActivity(Activity directedActivity) {
        this.directedActivity = directedActivity;
    }

    public void setSubscriptionActivity(SubscriptionActivity subscriptionActivity){
        this.subscriptionActivity = subscriptionActivity;
    }

    /**
     * Returns the map itself rather than a copy, so callers see prices and availability as the
     * detail queries fill them in.
     */
    public Map<MarketProductType, MarketProduct> getProductMap() {
        return productMap;
    }

    public MarketProduct getProduct(MarketProductType productType) {
        return productMap.get(productType);
    }

    /**
     * The one-time purchase is the lifetime product, while both subscription lengths use the SUBS
     * category; purchaseRemoveAds uses that category to decide whether an offer token is needed.
     */
    private void createProductTypes() {
        MarketProduct productLifeTime =
                new MarketProduct(MarketProductCategory.INAPP, MarketProductType.LIFE_TIME);
        MarketProduct productSixMonths =
                new MarketProduct(MarketProductCategory.SUBS, MarketProductType.SIX_MONTHS);
        MarketProduct productOneYear =
                new MarketProduct(MarketProductCategory.SUBS, MarketProductType.ONE_YEAR);

        productMap.put(productLifeTime.getType(), productLifeTime);
        productMap.put(productSixMonths.getType(), productSixMonths);
        productMap.put(productOneYear.getType(), productOneYear);
    }

    /**
     * Builds the client only on the first call and then connects; later calls do nothing, even
     * after the connection was lost and the retries ran out.
     */
    public void createBillingConnection() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                                       @Nullable List<Purchase> purchases) {
                            log("onPurchasesUpdated");

                            // An OK result with a null list does not match this branch or the
                            // cancel branch, so it falls through to the error branch.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && purchases != null) {

                                log("onPurchasesUpdated-OK");
                                // Each returned purchase is handled on its own, and handlePurchase
                                // does not check its product ID.
                                for (Purchase purchase : purchases)
                                    handlePurchase(purchase);

                            } else if (billingResult.getResponseCode()
                                    == BillingClient.BillingResponseCode.USER_CANCELED) {
                                // Handle an error caused by a user cancelling the purchase flow.
                                log("onPurchasesUpdated-CANCELED");
                            } else {
                                // Handle any other error codes.
                                log("onPurchasesUpdated-Error");
                            }
                        }
                    }).build();

            //Establish a connection to Google Play
            startBillingConnection();
        }
    }

    /**
     * Connecting is asynchronous and the listener runs later, so nothing after this call may
     * assume the client is ready.
     */
    private void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                //When the setup is successfully completed, we can check previous purchases
                //or get details about the products
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Both queries are sent together and may answer in either order;
                    // checkOldPurchases uses the shared read flags to cope with that.
                    checkOldPurchases(BillingClient.ProductType.INAPP);
                    checkOldPurchases(BillingClient.ProductType.SUBS);

                    //Check if the "fff" feature is supported before loading product details
                    if (billingClient.isFeatureSupported("fff")
                            .getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        // Details load only when the feature check above succeeds; otherwise no
                        // product in the map gets a price, detail or availability set.
                        getInAppDetails();
                        getSubsDetails();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection by calling the
                // startConnection() method again, for maximum 3 times

                if(billingConnectionTryCount<3) {
                    // Example: after three disconnects the count is 3, and a fourth disconnect no
                    // longer reconnects.
                    billingConnectionTryCount++;
                    startBillingConnection();
                }
            }
        });
    }

    /**
     * Grants the entitlement for any purchase in the PURCHASED state, whatever its product ID;
     * null purchases are skipped.
     */
    private void handlePurchase(Purchase purchase) {
        log("Checking purchase");

        if (purchase != null) {

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                // Acknowledgement runs asynchronously and its result is only logged, so the
                // entitlement below is granted without waiting for it.
                if (!purchase.isAcknowledged()) {

                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    //The listener we pass to the acknowledgePurchase() method,
                    // in case we want to perform any additional task or not.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                            log("Purchase is acknowledged");
                        }
                    });
                }

                log("Purchase done");

                // Grant entitlement to the user and enable premium features
                // We need to save it to the settingsInfo and inform the main activity
                setRemoveAdsPurchasedFlag(true);
                // The receiver is always notified; the two activities are notified only when they
                // have been registered.
                mainActivityReceiver.onRemovedAdsPurchased();

                if (directedActivity != null) {
                    if (directedActivity instanceof BaseActivity)
                        ((BaseActivity) directedActivity).onRemoveAdsActivated();
                    else if (directedActivity instanceof PrayerTimeActivity)
                        ((PrayerTimeActivity) directedActivity).onRemoveAdsActivated();
                }

                if (subscriptionActivity != null) {
                    subscriptionActivity.onRemoveAdsActivated();
                }

            } else {
                // A purchase in any other state, such as a pending one, clears the stored flag.
                setRemoveAdsPurchasedFlag(false);
            }
        }
    }

    /**
     * Asks Play for the current purchases of one product type and sets the entitlement when a
     * purchased item has a remove-ads product ID. Clearing waits until this query found nothing
     * and the other type has already marked itself read. Example: INAPP answers first with an
     * empty list, sets oldInAppPurchasesRead, sees oldSubsPurchasesRead still false and leaves the
     * flag. SUBS then answers empty, sets its own flag, sees the in-app flag true and clears the
     * entitlement.
     */
    private void checkOldPurchases(String productType) {
        log(productType+": checkOldPurchases");

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();

        PurchasesResponseListener purchasesresponselistener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                 @NonNull List<Purchase> purchases) {
                // Local to this one response, so only this query's purchases can set it.
                boolean removeAdWasPurchased = false;

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                        purchases != null && purchases.size() > 0) {

                    log(productType+": Old purchase exists");

                    for (Purchase purchase : purchases) {
                        log(productType+": P:"+purchase.toString());

                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // Both spellings of the remove-ads product ID are accepted.
                            final List<String> purchaseItemIDS =
                                    new ArrayList<>(Arrays.asList("remove_ads", "remove.ads"));
                            for (String productID : purchase.getProducts())
                                for (String ID : purchaseItemIDS) {
                                    if (ID.equals(productID)) {
                                        log(productType+": RemoveAdWasPurchased: "+ID);
                                        setRemoveAdsPurchasedFlag(true);
                                        removeAdWasPurchased = true;
                                        mainActivityReceiver.onRemovedAdsPurchased();
                                        // Stops comparing the remaining IDs against this product
                                        // once one matches.
                                        break;
                                    }
                                }
                        } else {
                            // Only a purchase in another state marks this type as read; a
                            // purchased item with an unmatched product ID sets no read flag.
                            log(productType+": Not Purchased State: "+purchase.getPurchaseState());
                            if (productType == BillingClient.ProductType.SUBS)
                                oldSubsPurchasesRead = true;
                            else if (productType == BillingClient.ProductType.INAPP)
                                oldInAppPurchasesRead = true;
                        }
                    }
                }
                else{
                    // An error response is treated the same as an empty purchase list.
                    log(productType+": No Purchases");
                    if (productType == BillingClient.ProductType.SUBS)
                        oldSubsPurchasesRead = true;
                    else if (productType == BillingClient.ProductType.INAPP)
                        oldInAppPurchasesRead = true;
                }

                if (!removeAdWasPurchased) {
                    if ((productType == BillingClient.ProductType.SUBS && oldInAppPurchasesRead)
                            || (productType == BillingClient.ProductType.INAPP && oldSubsPurchasesRead)) {

                        log(productType+": No suitable purchases");

                        // The deactivation callback fires only when the stored flag was set, so a
                        // user who never bought gets no notice.
                        if (settingsInfo.isRemoveAdsPurchased())
                            mainActivityReceiver.onRemoveAdsDeactivated();
                        setRemoveAdsPurchasedFlag(false);

                    }else
                        log(productType+": Not synchorized");
                }
            }

        };

        // Results come back asynchronously through the listener above.
        billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesresponselistener);
    }

    /**
     * Loads the lifetime in-app product, using index 2 of Constants.SUBCRIPTION_PRODUCT_ID as its
     * ID, and stores its one-time price and details in the LIFE_TIME entry.
     */
    private void getInAppDetails() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(Constants.SUBCRIPTION_PRODUCT_ID[2])
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();


        ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {
                // Only the first returned detail is used; a null or empty list leaves the
                // LIFE_TIME entry untouched.
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    MarketProduct product = productMap.get(MarketProductType.LIFE_TIME);

                    ProductDetails productDetails = productDetailsList.get(0);
                    String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();

                    product.setPrice(price);
                    product.setDetail(productDetails);
                    product.setAvailable(true);

                }else
                    log("In App not exists");
            }
        };

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
    }

    /**
     * Queries the single subscription product and sorts its offers by base plan: index 1 of
     * Constants.SUBCRIPTION_PRODUCT_ID fills ONE_YEAR and index 0 fills SIX_MONTHS.
     */
    private void getSubsDetails() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("remove_ads")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();


        ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {

                    ProductDetails productDetails = productDetailsList.get(0);
                    List<ProductDetails.SubscriptionOfferDetails> offerDetailList =
                            productDetails.getSubscriptionOfferDetails();

                    // Every offer is visited, so if several offers share a base plan, the last one
                    // with pricing phases decides the stored price and offer.
                    for (int i=0; i<offerDetailList.size(); i++) {
                        ProductDetails.SubscriptionOfferDetails offerDetails = offerDetailList.get(i);
                        ProductDetails.PricingPhases pricingPhases=
                                offerDetails.getPricingPhases();

                        List<ProductDetails.PricingPhase> pricing_phases =
                                pricingPhases.getPricingPhaseList();

                        if(Constants.SUBCRIPTION_PRODUCT_ID[1].equals(offerDetails.getBasePlanId())){ // For 1 year subcription
                            if(pricing_phases!=null && pricing_phases.size()>0){
                                // The first pricing phase becomes the shown price; for an offer
                                // that begins with an introductory phase, that is the introductory
                                // price.
                                String price=pricing_phases.get(0).getFormattedPrice();

                                MarketProduct product = productMap.get(MarketProductType.ONE_YEAR);
                                product.setPrice(price);
                                product.setDetail(productDetails);
                                product.setOfferDetail(offerDetails);
                                product.setAvailable(true);
                            }
                        }
                        else if(Constants.SUBCRIPTION_PRODUCT_ID[0].equals(offerDetails.getBasePlanId())){ // For 6 month subcription
                            if(pricing_phases!=null && pricing_phases.size()>0){
                                String price=pricing_phases.get(0).getFormattedPrice();

                                MarketProduct product = productMap.get(MarketProductType.SIX_MONTHS);
                                product.setPrice(price);
                                product.setDetail(productDetails);
                                product.setOfferDetail(offerDetails);
                                product.setAvailable(true);
                            }
                        }
                    }

                }else
                    log("Subs not exists");
            }
        };

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
    }

    /**
     * Starts the Play purchase screen for one product type and returns at once if that type is not
     * in the map. It relies on the detail queries having set the product's detail, plus the offer
     * for subscriptions, and on subscriptionActivity being registered to host the flow. The
     * outcome arrives later in onPurchasesUpdated; the result returned here is only logged.
     */
    public void purchaseRemoveAds(MarketProductType productType) {

        MarketProduct product = productMap.get(productType);
        if (product == null)
            return;

        ImmutableList productDetailsParamsList=null;

        // One-time products need no offer token, while subscriptions must name the base-plan offer
        // chosen in getSubsDetails.
        if(product.getCategory()==MarketProductCategory.INAPP){

            productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(product.getDetail())
                                    .build()
                    );
        }
        else {

            productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(product.getDetail())
                                    .setOfferToken(product.getOfferDetail().getOfferToken())
                                    .build()
                    );
        }
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
        BillingResult billingResult = billingClient.launchBillingFlow(subscriptionActivity, billingFlowParams);

        log("Purchase launched: " + billingResult.getResponseCode());
    }

    /**
     * Persists the entitlement and mirrors it as a Crashlytics custom key, so crash reports carry
     * the user's remove-ads state.
     */
    private void setRemoveAdsPurchasedFlag(boolean value) {
        //store the value in the settings
        settingsInfo.setRemoveAdsPurchased(value);

        //set the value to the crashlytics
        if (firebaseCrashlytics != null)
            firebaseCrashlytics.setCustomKey(FirebaseCrashlyticsKeys.REMOVE_ADS_PURCHASED_KEY, value);
    }

    /**
     * Discards every message, so the log calls throughout have no effect.
     */
    private void log(String str) {}
}
