/*
 * Handles the end of billing setup. On failure it clears billingSupported and shows the result as
 * a long toast, unless the activity is finishing. On success it sets the flag and then queries
 * purchases.
 */
package com.fw.stickers;

import android.widget.Toast;

import com.fw.stickers.utils.IabResult;
import com.fw.stickers.utils.SetupFinishedListener;

class SetupResultListener implements SetupFinishedListener {
  final MasterActivity activity;

  SetupResultListener(final MasterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSetupFinished(final IabResult result) {
    if (!result.isSuccess()) {
      this.activity.billingSupported = false;
      // Oh noes, there was a problem.
      if (!this.activity.isFinishing()) {
        try {
          Toast.makeText(this.activity, result.toString(), Toast.LENGTH_LONG).show();
        } catch (final Exception e) {
        }
      }
    } else {
      this.activity.billingSupported = true;
      this.activity.queryPurchases();
    }
  }
}
