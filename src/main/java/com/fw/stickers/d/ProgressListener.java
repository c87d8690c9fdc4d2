/*
 * Subclasses receive onProgress calls; amount divided by total gives the fraction done.
 */
package com.fw.stickers.d;

/**
 * Told of a download's progress: the bytes received so far and the total.
 */
public abstract class ProgressListener {
	public abstract void onProgress(long amount, long total);
}
