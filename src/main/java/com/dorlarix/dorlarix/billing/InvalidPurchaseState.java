/*
 * Checked exception with no fields beyond its serialization version id.
 */
package com.dorlarix.dorlarix.billing;

public class InvalidPurchaseState extends Exception {
	private static final long serialVersionUID = 1L;
}
