package com.dorlarix.dorlarix.billing;

public interface PurchaseConsumeListener{
	/**
	 * Reports the outcome for one SKU, with an error flag and message.
	 */
	void onConsumedSku(boolean error, String message, String sku);
	void onAllProductsConsumed(boolean error, String message);
}
