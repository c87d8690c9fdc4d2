/*
 * Runs PictureAdapter.refresh on the UI thread after a purchase, so the lock overlays show the new
 * state.
 */
package com.fw.stickers;

class AdapterRefreshRunnable implements Runnable {
  final PurchaseResultListener listener;

  AdapterRefreshRunnable(final PurchaseResultListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      this.listener.activity.pictureAdapter.refresh();
    } catch (final Exception e) {
    }
  }
}
