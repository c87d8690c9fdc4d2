/*
 * Marks a bought SKU as purchased in FWApplication. If the picture grid exists, it refreshes the
 * grid on the UI thread so its lock overlays update.
 */
package com.fw.stickers;

import com.fw.stickers.utils.IabResult;
import com.fw.stickers.utils.PurchaseFinishedListener;
import com.fw.stickers.utils.Purchase;

class PurchaseResultListener implements PurchaseFinishedListener {
  final MasterActivity activity;

  PurchaseResultListener(final MasterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPurchaseFinished(final IabResult result, final Purchase purchase) {
    // Response code 7 is also treated as a completed purchase.
    if (result.isSuccess() || result.getResponse() == 7) {
      ((FWApplication) this.activity.getApplication()).setPurchased(purchase.getSku(), true);
      // The refresh is skipped when no adapter exists yet.
      if (this.activity.pictureAdapter != null) {
        this.activity.runOnUiThread(new AdapterRefreshRunnable(this));
      }
    }
  }
}
