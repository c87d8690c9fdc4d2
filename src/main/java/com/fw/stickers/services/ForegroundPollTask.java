/*
 * Timer task run by MessengerShortcutService on its poll timer. Each run checks whether an app
 * other than com.whatsapp is on top. It then posts a hide or show call at the front of the service
 * handler's queue, so the latest decision runs ahead of other pending messages.
 */
package com.fw.stickers.services;

import java.util.TimerTask;

class ForegroundPollTask extends TimerTask {
	final MessengerShortcutService service;

	ForegroundPollTask(MessengerShortcutService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (MessengerShortcutService.isOtherAppForeground(service.getBaseContext(), "com.whatsapp")) {
			service.handler.postAtFrontOfQueue(new HideOverlayRunnable(this));
		} else {
			service.handler.postAtFrontOfQueue(new ShowOverlayRunnable(this));
		}
	}
}
