/*
 * Copies purchase state from a finished inventory query into FWApplication. Ten numbered SKUs are
 * each marked purchased or not, the inventory is stored, and the test SKU is handled separately.
 */
package com.fw.stickers;

import com.fw.stickers.utils.IabResult;
import com.fw.stickers.utils.Inventory;
import com.fw.stickers.utils.InventoryQueryListener;
import com.fw.stickers.utils.StickerUtils;

class InventoryResultListener implements InventoryQueryListener {
  final MasterActivity activity;

  InventoryResultListener(final MasterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
    // On failure nothing is stored, so earlier purchase flags stay as they were.
    if (result.isFailure()) {
      return;
    }
    // Numbers 6 through 15 map to SKUs via StickerUtils.getSku. Writing false as well clears the
    // flag for any item no longer owned.
    for (int i = 6; i < 16; i++) {
      final String sku = StickerUtils.getSku(String.valueOf(i));
      final boolean isPurchased = inventory.hasPurchase(sku);
      ((FWApplication) this.activity.getApplication()).setPurchased(sku, isPurchased);
    }
    ((FWApplication) this.activity.getApplication()).setInventory(inventory);

    if (inventory.hasPurchase("android.test.purchased")) {
      ((FWApplication) this.activity.getApplication()).setPurchased("android.test.purchased", true);
      final PurchaseStateHolder purs = new PurchaseStateHolder(this);
      inventory.erasePurchase("android.test.purchased");
    }
  }
}
