/*
 * Forwards progress from the download worker to the UI thread by posting a ProgressUpdater through
 * the owning thread's activity.
 */
package com.fw.stickers.d;

import com.fw.stickers.d.ProgressListener;

class DownloadProgressListener extends ProgressListener {

	final DownloadThread owner;

	DownloadProgressListener(DownloadThread owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(long amount, long total) {

		try {
			owner.activity.runOnUiThread(new ProgressUpdater(this, amount,
					total));
		} catch (Exception e) {

		}
	}
}
