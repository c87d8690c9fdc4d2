/*
 * Turns two callbacks from its a_2 base into Runnables on the shared Handler. a(int) schedules
 * AdRetryRunnable 5000 ms later, and a() posts AdAttachRunnable to place the activity's adView in
 * adContainer. Both runnables reach the activity through this listener's activity field.
 */
package com.fw.stickers;

import android.os.Handler;
import android.widget.LinearLayout;

import com.google.android.gms.ads.a_2;

class AdContainerListener extends a_2 {
  final MasterActivity activity;
  private final Handler handler;
  private final LinearLayout adContainer;

  AdContainerListener(final MasterActivity activity, final Handler handler,
      final LinearLayout adContainer) {
    this.activity = activity;
    this.handler = handler;
    this.adContainer = adContainer;
  }

  @Override
  public void a(final int errorCode) {
    super.a(errorCode);
    // Retry after a delay unless the error code is 3.
    if (errorCode != 3) {
      this.handler.postDelayed(new AdRetryRunnable(this), 5000);
    }
  }

  @Override
  public void a() {
    super.a();
    // Puts the ad view into the container.
    this.handler.post(new AdAttachRunnable(this, this.adContainer));
  }
}
