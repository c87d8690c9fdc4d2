/*
 * Callback handed a purchase flow's IabResult and the resulting Purchase.
 */
package com.fw.stickers.utils;

public interface PurchaseFinishedListener {
	public void onPurchaseFinished(IabResult result, Purchase purchase);
}
