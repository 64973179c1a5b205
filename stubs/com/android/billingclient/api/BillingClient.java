/*
 * Stand-in for Google Play Billing's client (com.android.billingclient.api.BillingClient), which
 * is not served from Maven Central and needs the Play Store. A purchase flow takes no payment: it
 * answers USER_CANCELED with no purchase, unless a test's own call to acceptNextPayment(product)
 * has agreed to pay for that product once. The answer comes on the main looper, as from the store.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    /** Told the outcome of each purchase flow, with the products it bought. */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<String> purchasedProducts);
    }

    private static final Set<String> sPaymentsAccepted = new HashSet<>();

    private final PurchasesUpdatedListener mListener;

    public BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** For tests only: the next purchase flow for {@code productId} is paid. */
    public static synchronized void acceptNextPayment(String productId) {
        sPaymentsAccepted.add(productId);
    }

    /**
     * Needs no connection or params here; the Play Billing client must first connect with
     * startConnection, takes BillingFlowParams and returns a BillingResult.
     */
    public void launchBillingFlow(Activity activity, final String productId) {
        final boolean paid;
        synchronized (BillingClient.class) {
            paid = sPaymentsAccepted.remove(productId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<String> bought = new ArrayList<>();
                if (paid) {
                    bought.add(productId);
                }
                mListener.onPurchasesUpdated(paid ? OK : USER_CANCELED, Collections.unmodifiableList(bought));
            }
        });
    }
}
