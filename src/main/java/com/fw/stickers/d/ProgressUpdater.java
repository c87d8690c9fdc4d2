/*
 * Sets the dialog's progress bar to the downloaded share of the total, expressed as a whole
 * percentage.
 */
package com.fw.stickers.d;

import android.widget.ProgressBar;

import com.fw.stickers.R;

class ProgressUpdater implements Runnable {

	final DownloadProgressListener listener;
	private final long downloaded;
	private final long total;

	ProgressUpdater(DownloadProgressListener listener, long down, long total) {
		this.listener = listener;
		this.downloaded = down;
		this.total = total;
	}

	@Override
	public void run() {
		ProgressBar progressBar = (ProgressBar) listener.owner.progressDialog
				.findViewById(R.id.progressBar1);
		// Float math keeps the fraction before the int cast: 512 of 2048 bytes gives 51200/2048 =
		// 25.
		progressBar.setProgress((int) ((100 * ((float) downloaded)) / total));
	}
}
