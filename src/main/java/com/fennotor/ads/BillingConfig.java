/*
 * Maps each purchase id the game buys with to its store SKU in one read-only map, built once when
 * the class loads; PurchaseManager looks ids up here.
 */
package com.fennotor.ads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's store products: the store's product id (SKU) of each purchase id the game's native
 * code buys with. A purchase id not listed here can't be bought.
 */
public class BillingConfig {

    public static final Map<Integer, String> skuMap;

    static {
        Map<Integer, String> skus = new HashMap<>();
        skus.put(1, "fennotor_item_1");
        skus.put(2, "fennotor_item_2");
        skus.put(3, "fennotor_item_3");
        skus.put(4, "fennotor_item_4");
        skus.put(5, "fennotor_item_5");
        skus.put(6, "fennotor_item_6");
        // Wrapping makes any later put throw, so the product set is fixed at class load.
        skuMap = Collections.unmodifiableMap(skus);
    }
}
