/*
 * Timer task that asks the owning DownloadContentService to start a download each time the timer
 * fires.
 */
package com.fw.stickers.services;

import java.util.TimerTask;

class DownloadTask extends TimerTask {

	final DownloadContentService service;

	DownloadTask(DownloadContentService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.startDownload();
	}

}
