/*
 * Checks which store products the user owns for two product groups and passes consumption calls on
 * to the base helper. hasPremium and hasFeaturedPurchases each pass a fixed SKU list to the
 * inherited isPurchasedAnySku. Each turns its inventory callback into one call on its own
 * listener. An error gives a generic message, one owned SKU gives its PurchaseType and Purchase,
 * and nothing owned gives a plain false. The consume methods add no logic of their own.
 */
package com.dorlarix.dorlarix.billing;

import android.content.Context;

import com.dorlarix.billing.util.IabException;
import com.dorlarix.billing.util.Purchase;

import java.util.Collection;

class PurchaseHelperImpl extends BasePurchaseHelper implements PurchaseHelper {

  public PurchaseHelperImpl(String base64EncodedStoreKey) {
    super(base64EncodedStoreKey);
  }

  @Override
  public void hasPremium(Context ctxt, final PremiumPurchaseListener listener) {
    // Only the monthly and yearly premium SKUs are queried; the two subscription-flagged entries
    // of PurchaseType are not part of this check.
    isPurchasedAnySku(ctxt, PurchaseType.toStringList(PurchaseType.PremiumMonthly, PurchaseType.PremiumYearly), new PurchaseHelperListener() {
      @Override
      public void onInventoryReceived(boolean error, boolean purchased, Collection<Purchase> purchases) {
        if (error) {
          listener.OnPremiumResponse(error, "Unknown error", false, null, null);
        } else if (purchased) {
          // Exactly one matching purchase is expected; zero or several owned SKUs from the group
          // throw from inside the callback and never reach the listener.
          if (purchases.size() == 1) {
            Purchase element = purchases.iterator().next();
            // parseSku maps the owned SKU back to its constant and throws IllegalArgumentException
            // if the SKU is not listed in PurchaseType.
            listener.OnPremiumResponse(false, "", true, PurchaseType.parseSku(element.getSku()), element);
          } else {
            throw new IllegalStateException("Invalid size of purchased skus");
          }
        } else {
          listener.OnPremiumResponse(false, "", false, null, null);
        }
      }
    });
  }

  @Override
  public void hasFeaturedPurchases(Context ctxt, final FeaturedPurchaseListener listener) {
    // Same flow as hasPremium, applied to the one, two and four highlight SKUs.
    isPurchasedAnySku(ctxt, PurchaseType.toStringList(PurchaseType.HighlightOne, PurchaseType.HighlightTwo, PurchaseType.HighlightFour), new PurchaseHelperListener() {
      @Override
      public void onInventoryReceived(boolean error, boolean purchased, Collection<Purchase> purchases) {
        if (error) {
          listener.OnFeaturedResponse(error, "Unknown error", false, null, null);
        } else if (purchased) {
          if (purchases.size() == 1) {
            Purchase element = purchases.iterator().next();
            listener.OnFeaturedResponse(false, "", true, PurchaseType.parseSku(element.getSku()), element);
          } else {
            throw new IllegalStateException("Invalid size of purchased skus");
          }
        } else {
          listener.OnFeaturedResponse(false, "", false, null, null);
        }
      }
    });
  }

  @Override
  public void consumeAllProducts(Context ctxt, Collection<String> skusToConsume, PurchaseConsumeListener listener) {
    super.consumeAllProducts(ctxt, skusToConsume, listener);
  }

  @Override
  public void consumeProductSync(Context ctxt, String sku) throws IabException {
    // Passes straight to the base helper, so any IabException comes from there.
    super.consumeSkuSync(ctxt, sku);
  }
}
