package com.fw.stickers.b;

/**
 * Callback for a tap on the frame image, delivered by FrameClickListener.
 */
public interface FrameListener {
	public void onFrameTap();
}
