/*
 * Stand-in for the Play billing helper's Inventory (Play billing can't be reached here): the
 * owned purchases and the sku details, by sku.
 */
package com.dorlarix.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
