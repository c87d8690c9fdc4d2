/*
 * Stand-in for the Play billing helper: the billing service is not rebuilt. It answers unpaid:
 * setup succeeds, the inventory holds no purchase and a purchase flow buys nothing. Only a test's
 * own call to setOwnedForTest marks a SKU as owned; then the inventory holds it and a purchase
 * flow answers response 7, already owned.
 */
package com.fw.stickers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingHelper {

	private static final Set<String> owned = new HashSet<String>();

	public static void setOwnedForTest(String sku, boolean isOwned) {
		if (isOwned)
			owned.add(sku);
		else
			owned.remove(sku);
	}

	public BillingHelper(Context context) {
	}

	public void startSetup(SetupFinishedListener listener) {
		// The listener runs before startSetup returns, whereas the Play billing service answers
		// only once its binding connects.
		listener.onSetupFinished(new IabResult(0, "Setup successful"));
	}

	public void queryInventory(boolean querySkuDetails, List moreSkus, InventoryQueryListener listener) {
		Inventory inventory = new Inventory();
		for (String sku : owned) {
			inventory.addPurchase(new Purchase(sku));
		}
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful"), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseFinishedListener listener, String payload) {
		if (owned.contains(sku))
			listener.onPurchaseFinished(new IabResult(7, "Item already owned"), new Purchase(sku));
		else
			listener.onPurchaseFinished(new IabResult(1, "Nothing was bought"), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
