/*
 * Runnable posted to the service handler that shows the overlay with the service's overlayOffset
 * as its height, on the handler's thread.
 */
package com.fw.stickers.services;

class ShowOverlayRunnable implements Runnable {
	final ForegroundPollTask pollTask;
	ShowOverlayRunnable(ForegroundPollTask pollTask) {
		this.pollTask = pollTask;
	}
	@Override
	public void run() {
		pollTask.service.showOverlay(pollTask.service.overlayOffset);
	}
}
