/*
 * Runs on the UI thread after a download finishes. It dismisses the progress dialog, then reports
 * success or failure to the callback unless the user cancelled.
 */
package com.fw.stickers.d;

class FinishTask implements Runnable {

	final DownloadThread thread;

	FinishTask(DownloadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		try {
			thread.progressDialog.dismiss();
		} catch (Exception e) {

		}

		if (thread.cancelled) {
			return;
		}

		if (thread.succeeded && thread.callback != null) {
			thread.callback.onSuccess();
		} else if (thread.callback != null) {
			thread.callback.onFailure();
		}
	}
}
