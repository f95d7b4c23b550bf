/*
 * Returns a PurchaseHelperImpl built with the given key as the default PurchaseHelper.
 */
package com.dorlarix.dorlarix.billing;

public final class PHFactory {
	
	public final static PurchaseHelper defaultImplementation(final String key)
	{
		return new PurchaseHelperImpl(key);
	}

}
