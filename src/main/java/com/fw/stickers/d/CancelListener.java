/*
 * Handles the user cancelling the progress dialog. It marks the DownloadThread cancelled, clears
 * the shared isSyncing flag, notifies the callback only while the activity is still live, and
 * interrupts the thread.
 */
package com.fw.stickers.d;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final ShowDialogTask showTask;

	CancelListener(ShowDialogTask task) {
		this.showTask = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Setting cancelled makes FinishTask return early, so the callback gets onCancel instead
		// of onSuccess or onFailure.
		showTask.thread.cancelled = true;
		DropboxSyncTask.isSyncing = false;
		
		if (showTask.thread.callback != null && showTask.thread.activity != null
				&& !showTask.thread.activity.isFinishing()) {
			showTask.thread.callback.onCancel();
		}
		showTask.thread.interrupt();
	}
}
