/*
 * Download callback for the main image: success calls setupEditor at once, while failure and
 * cancel both post this object to the main looper, whose run calls backToMain(null).
 */
package com.fw.stickers;

import android.os.Handler;
import android.os.Looper;

import com.fw.stickers.d.DownloadCallback;

/**
 * Shows the downloaded image, or leaves the image screen when there is none. Leaving is posted,
 * as setupEditor may call onCancel while the image fragment is being created.
 */
class MainImageLoader implements DownloadCallback, Runnable {
	final MasterActivity activity;

	MainImageLoader(final MasterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		this.activity.setupEditor();
	}

	@Override
	public void onFailure() {
		// Failure takes the same posted path as cancel.
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public void onCancel() {
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public void run() {
		this.activity.backToMain(null);
	}
}
