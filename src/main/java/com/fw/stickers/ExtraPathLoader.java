/*
 * Download callback bound to one path: only onSuccess acts, handing that path to
 * MasterActivity.setFrameImage, while failure and cancel leave the frame untouched.
 */
package com.fw.stickers;

import com.fw.stickers.d.DownloadCallback;

/**
 * Gives the frame the downloaded image.
 */
class ExtraPathLoader implements DownloadCallback {
	final MasterActivity activity;
	private final String path;

	ExtraPathLoader(final MasterActivity activity, final String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onSuccess() {
		this.activity.setFrameImage(this.path);
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onCancel() {
	}
}
