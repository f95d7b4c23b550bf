/*
 * Callback receiving an inventory query's error flag, purchased flag and matching purchases.
 */
package com.dorlarix.dorlarix.billing;

import com.dorlarix.billing.util.Purchase;

import java.util.Collection;

public interface PurchaseHelperListener {

  public void onInventoryReceived(boolean error, boolean purchased, Collection<Purchase> purchases);
}
