package com.dorlarix.dorlarix.billing;

public interface PurchaseConsumeListener{
	/**
	 * Reports the outcome for one SKU, with a success flag and message.
	 */
	void onConsumedSku(boolean success, String message, String sku);
	void onAllProductsConsumed(boolean success, String message);
}
