/*
 * Stand-in for the Play billing helper's SkuDetails (Play billing can't be reached here): a sku
 * and its price text.
 */
package com.dorlarix.billing.util;

public class SkuDetails {

    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
