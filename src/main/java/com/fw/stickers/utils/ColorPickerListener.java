package com.fw.stickers.utils;

/**
 * Color picker dialog listener.
 */
public interface ColorPickerListener {
	/**
	 * color is an opaque ARGB int built from the final HSV values.
	 */
	public void onOk(ColorPickerDialog dialog, int color);

	public void onCancel(ColorPickerDialog dialog);
}
