/*
 * Callback handed an inventory query's IabResult together with the resulting Inventory.
 */
package com.fw.stickers.utils;

public interface InventoryQueryListener {
	public void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
