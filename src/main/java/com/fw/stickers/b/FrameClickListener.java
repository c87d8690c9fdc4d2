/*
 * Relays a tap on the frame image to the FrameListener that the owning FrameFragment's c()
 * returns, so that object must implement FrameListener.
 */
package com.fw.stickers.b;

import android.view.View;

class FrameClickListener implements View.OnClickListener {

	final FrameFragment frame;

	FrameClickListener(FrameFragment frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		try {
			((FrameListener) frame.c()).onFrameTap();
		} catch (Exception e) {

		}
	}
}
