package com.fw.stickers.d;

/**
 * Receives a DownloadThread's outcome: success, failure, or cancellation of the dialog.
 */
public interface DownloadCallback {
	public void onSuccess();
	public void onFailure();
	public void onCancel();
}
