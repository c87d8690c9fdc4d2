/*
 * Runnable posted to the service handler so that hideOverlay runs on the handler's thread, not on
 * the timer thread.
 */
package com.fw.stickers.services;

class HideOverlayRunnable implements Runnable {
	final ForegroundPollTask pollTask;
	HideOverlayRunnable(ForegroundPollTask pollTask) {
		this.pollTask = pollTask;
	}
	@Override
	public void run() {
		pollTask.service.hideOverlay();
	}
}
