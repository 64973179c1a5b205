/*
 * Runs one store purchase at a time. purchase stores the id, SKU and callback, then starts the
 * billing flow. The client later calls onPurchasesUpdated, which reads those fields to report the
 * result. A new purchase replaces the stored fields, so a result is reported against the purchase
 * started last.
 */
package com.fennotor.ads;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import java.util.List;

/**
 * Buys one store product through Google Play Billing and tells the callback how it went. Only a
 * purchase the store reports as made for the product asked for is a success.
 */
public class BillingHelper implements BillingClient.PurchasesUpdatedListener {

    public interface PurchaseCallback {
        void onPurchaseSuccess(Integer purchaseID);

        void onPurchaseFailed(Integer purchaseID);
    }

    private final BillingClient mClient = new BillingClient(this);
    private Integer mPurchaseId;
    private String mSku;
    private PurchaseCallback mCallback;

    void purchase(Activity activity, Integer purchaseId, String sku, PurchaseCallback callback) {
        mPurchaseId = purchaseId;
        mSku = sku;
        mCallback = callback;
        mClient.launchBillingFlow(activity, sku);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<String> purchasedProducts) {
        // Success needs both an OK code and the requested SKU among the purchased products; e.g.
        // OK with only "fennotor_item_2" while item 1 was asked reports failure for id 1.
        if (responseCode == BillingClient.OK && purchasedProducts.contains(mSku)) {
            mCallback.onPurchaseSuccess(mPurchaseId);
        } else {
            mCallback.onPurchaseFailed(mPurchaseId);
        }
    }
}
