/*
 * Stand-in for the Play billing helper IabHelper (Play billing can't be reached here): setup
 * succeeds, nothing is owned, a purchase flow ends cancelled and there is nothing to consume.
 * Every listener is called before the call returns.
 *
 * Only tests may make it paid: a non-null testPurchases is the list of owned purchases, a purchase
 * flow then adds the asked sku to it, and consuming takes it out. Nothing in the app sets it.
 */
package com.dorlarix.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /** For tests only. */
    public static List<Purchase> testPurchases;

    /** Any sku asked about has this price text. */
    static final String PRICE = "0.99 \u20ac";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable, String tag) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void dispose() {
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Inventory inventory = new Inventory();
        if (testPurchases != null) {
            for (Purchase purchase : testPurchases) {
                inventory.purchases.put(purchase.getSku(), purchase);
            }
        }
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                inventory.skuDetails.put(sku, new SkuDetails(sku, PRICE));
            }
        }
        return inventory;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    QueryInventoryFinishedListener listener) {
        Inventory inventory = null;
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        try {
            inventory = queryInventory(querySkuDetails, moreSkus);
        } catch (IabException e) {
            result = e.getResult();
        }
        listener.onQueryInventoryFinished(result, inventory);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (testPurchases == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            Purchase purchase = new Purchase(sku);
            testPurchases.add(purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
    }

    /**
     * No purchase flow waits for an activity result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consume(Purchase purchase) throws IabException {
        if (testPurchases != null) {
            for (Purchase owned : testPurchases) {
                if (owned.getSku().equals(purchase.getSku())) {
                    testPurchases.remove(owned);
                    return;
                }
            }
        }
        throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
                "Error consuming sku " + purchase.getSku()));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, consumeResult(purchase));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        List<IabResult> results = new ArrayList<IabResult>();
        for (Purchase purchase : purchases) {
            results.add(consumeResult(purchase));
        }
        listener.onConsumeMultiFinished(purchases, results);
    }

    private IabResult consumeResult(Purchase purchase) {
        try {
            consume(purchase);
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
        } catch (IabException e) {
            return e.getResult();
        }
    }
}
