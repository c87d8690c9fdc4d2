/*
 * Swaps the container's children for the activity's adView when AdContainerListener posts it.
 */
package com.fw.stickers;

import android.widget.LinearLayout;

class AdAttachRunnable implements Runnable {
  final AdContainerListener listener;
  private final LinearLayout adContainer;

  AdAttachRunnable(final AdContainerListener listener, final LinearLayout adContainer) {
    this.listener = listener;
    this.adContainer = adContainer;
  }

  @Override
  public void run() {
    // Clearing first detaches adView if it is already present, since addView rejects a view that
    // still has a parent.
    this.adContainer.removeAllViews();
    this.adContainer.addView(this.listener.activity.adView);
  }
}
