/*
 * Looks the purchase id up in BillingConfig and fails unknown ids at once. Known ids go, with
 * their SKU, to one lazily made BillingHelper, along with the listener current at call time.
 */
package com.fennotor.ads;

import com.fennotor.openup.OpenUpAds;

/**
 * The game's purchases: buys the store product of a purchase id (see {@link BillingConfig}) in the
 * game's activity and reports the outcome to the listener set last.
 */
public class PurchaseManager {

    private static BillingHelper.PurchaseCallback sListener;
    private static BillingHelper sHelper;

    public static void setPurchaseListener(BillingHelper.PurchaseCallback listener) {
        sListener = listener;
    }

    public static void purchase(Integer purchaseID) {
        String sku = BillingConfig.skuMap.get(purchaseID);
        // e.g. id 7 has no SKU, so the listener hears failure and the store is never asked.
        if (sku == null) {
            sListener.onPurchaseFailed(purchaseID);
            return;
        }
        if (sHelper == null) {
            sHelper = new BillingHelper();
        }
        sHelper.purchase(OpenUpAds.activity, purchaseID, sku, sListener);
    }
}
