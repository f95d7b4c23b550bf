/*
 * Declares the store checks used elsewhere: whether the user holds premium or featured purchases,
 * reported through the nested listener interfaces. It also declares consuming owned products,
 * either a whole collection reported through PurchaseConsumeListener or one SKU synchronously,
 * where failure surfaces as IabException.
 */
package com.dorlarix.dorlarix.billing;

import android.content.Context;

import com.dorlarix.billing.util.IabException;
import com.dorlarix.billing.util.Purchase;

import java.util.Collection;

public interface PurchaseHelper {
	
	public interface FeaturedPurchaseListener {

		void OnFeaturedResponse(boolean isSuccess, String message, boolean hasPurchase, PurchaseType t, Purchase purchase);

	}

	public interface PremiumPurchaseListener {

		void OnPremiumResponse(boolean isSuccess, String message, boolean hasPremium, PurchaseType type, Purchase purchase);

	}

	void hasPremium(Context ctxt, PremiumPurchaseListener listener);
	void hasFeaturedPurchases(Context ctxt, FeaturedPurchaseListener listener);
	void consumeAllProducts(Context ctxt, Collection<String> owned, PurchaseConsumeListener listener);
	void consumeProductSync(Context ctxt, String sku) throws IabException;

	
}
