/*
 * Calls adView.a with the activity's adRequest. AdContainerListener schedules this 5000 ms after
 * a(int) reports any code other than 3.
 */
package com.fw.stickers;

class AdRetryRunnable implements Runnable {
  final AdContainerListener listener;

  AdRetryRunnable(final AdContainerListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    this.listener.activity.adView.a(this.listener.activity.adRequest);
  }
}
