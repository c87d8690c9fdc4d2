/*
 * Builds and shows the progress dialog on the UI thread and stores it in
 * DownloadThread.progressDialog, where ProgressUpdater and FinishTask later read it.
 */
package com.fw.stickers.d;

import android.app.AlertDialog;
import android.view.View;

import com.fw.stickers.R;

class ShowDialogTask implements Runnable {

	final DownloadThread thread;

	ShowDialogTask(DownloadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {

		// setCancelable(true) lets the back key cancel the dialog, which runs CancelListener.
		thread.progressDialog = new AlertDialog.Builder(thread.activity)
				.setTitle(null).setMessage(null)
				.setView(View.inflate(thread.activity, R.layout.dialog_progress, null))
				.setCancelable(true).setOnCancelListener(new CancelListener(this))
				.create();

		thread.progressDialog.show();
	}
}
