/*
 * Runs one-off in-app billing checks with the given key. Each public call creates its own
 * IabHelper, starts setup, queries the inventory for the requested SKUs and reports through a
 * listener. The helper is disposed on every path after the listener has been called, so no helper
 * outlives a single request. consumeSku reuses the consume-all flow with a one-element list and
 * translates its callback.
 */
package com.dorlarix.dorlarix.billing;

import android.content.Context;

import com.dorlarix.billing.util.IabException;
import com.dorlarix.billing.util.IabHelper;
import com.dorlarix.billing.util.IabResult;
import com.dorlarix.billing.util.Inventory;
import com.dorlarix.billing.util.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class BasePurchaseHelper {

    /**
     * Key passed to every IabHelper this class creates.
     */
    private final String KEY;
    public BasePurchaseHelper(final String key)
    {
        KEY = key;
    }

    /**
     * Copies the collection into a list, keeping order and duplicates; a SKU listed twice adds its
     * purchase twice to the result.
     */
    public void isPurchasedAnySku(Context context, Collection<String> check, PurchaseHelperListener listener)
    {
        ArrayList<String> skus = new ArrayList<String>(check);
        isPurchased(context, skus, listener);
    }

    private void isPurchased(final Context context, final ArrayList<String> skus, final PurchaseHelperListener listener)
    {
        // Setup is asynchronous; nothing is queried until onIabSetupFinished reports success.
        final IabHelper helper = new IabHelper(context, KEY);
        helper.enableDebugLogging(false, "MTZ-Store");
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result)
            {
                if(result.isSuccess())
                {
                    helper.queryInventoryAsync(false, skus, new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inv)
                        {
                            // Collects the purchases that exist among the requested SKUs;
                            // purchased is true when at least one was found, e.g. SKUs [a, b] with
                            // only b owned gives true and [purchase of b].
                            ArrayList<Purchase> purchases = new ArrayList<Purchase>();
                            if(result.isSuccess())
                            {
                                boolean purchased = false;
                                for(String sku: skus)
                                    if(inv.hasPurchase(sku))
                                    {
                                        purchased = true;
                                        purchases.add(inv.getPurchase(sku));
                                    }

                                listener.onInventoryReceived(false, purchased, purchases);
                            } else
                                listener.onInventoryReceived(true, false, null);
                            // Disposed after either outcome of the query; on a failed query the
                            // listener got error true and a null purchase list, not an empty one.
                            helper.dispose();
                        }
                    });

                } else {
                    // Setup failure reports the same way as a failed query: error true, not
                    // purchased, null list.
                    listener.onInventoryReceived(true, false,null);
                    helper.dispose();
                }
            }
        });
    }

    /**
     * Consume all in one pass the given products
     */
    public void consumeAllProducts(Context ctxt, final Collection<String> skusToConsume, final PurchaseConsumeListener listener)
    {
        // First queries which of the given SKUs are actually owned, then consumes only those in
        // one batch; on each path the listener gets exactly one onAllProductsConsumed call.
        final IabHelper helper = new IabHelper(ctxt, KEY);
        helper.enableDebugLogging(false, "MTZ-Store");
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result)
            {
                if(result.isSuccess()) {

                    final ArrayList<String> skus = new ArrayList<String>(skusToConsume);

                    helper.queryInventoryAsync(false, skus, new IabHelper.QueryInventoryFinishedListener()
                    {
                        // filter away unowned items
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inv)
                        {
                            if(result.isSuccess())
                            {
                                final ArrayList<Purchase> purchasesToConsume = new ArrayList<Purchase>();
                                for(String sku: skus)
                                {
                                    if(inv.hasPurchase(sku))
                                    {
                                        purchasesToConsume.add(inv.getPurchase(sku));
                                    }
                                }

                                // An empty batch is never passed to consumeAsync; the else branch
                                // reports success directly.
                                if(purchasesToConsume.size() > 0)
                                {
                                        helper.consumeAsync(purchasesToConsume, new IabHelper.OnConsumeMultiFinishedListener() {
                                            @Override
                                            public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results)
                                            {
                                                // hasError becomes true if any single consume
                                                // failed, and lastMessage keeps the message of the
                                                // last failing result, e.g. results [ok, fail A,
                                                // fail B] give (true, B), while no failures give
                                                // (false, "").
                                                boolean hasError = false;
                                                String lastMessage = "";
                                                for (IabResult res : results)
                                                    if (res.isFailure()) {
                                                        hasError = true;
                                                        lastMessage = res.getMessage();
                                                    }

                                                listener.onAllProductsConsumed(hasError, lastMessage);
                                                // Disposal waits for the batch callback, since
                                                // consumption is still running until then.
                                                helper.dispose();
                                            }
                                        });
                                } else {
                                    // nothing to consume
                                    listener.onAllProductsConsumed(false, "");
                                    helper.dispose();
                                }
                            } else {
                                // failed to query the inventory
                                listener.onAllProductsConsumed(true, result.getMessage());
                                helper.dispose();
                            }

                        }
                    });
                } else {
                    // failed to start setup
                    listener.onAllProductsConsumed(true, result.getMessage());
                    helper.dispose();
                }

            }
        });
    }

    /**
     * Wraps consumeAllProducts with a one-element list and forwards its single completion as
     * onConsumedSku with the requested SKU; a SKU that is not owned is reported as success.
     */
    public void consumeSku(Context ctxt, final String Sku, final PurchaseConsumeListener listener)
    {
            consumeAllProducts(ctxt, Arrays.asList(Sku), new PurchaseConsumeListener() {

                @Override
                public void onConsumedSku(boolean error, String msg, String sku) {
                    // ignored, only the all-products callback is used
                }

                @Override
                public void onAllProductsConsumed(boolean error, String msg) {
                    // report back as the single requested sku
                    listener.onConsumedSku(error, msg, Sku);
                }
            });
    }

    public void consumeSkuSync(Context ctxt, String sku) throws IabException
    {
        // TODO: is this even possible?
        throw new UnsupportedOperationException("TODO: is this even possible?");
    }

}
