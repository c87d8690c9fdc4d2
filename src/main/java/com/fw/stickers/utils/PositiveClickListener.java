/*
 * Reports the OK button by passing the color rebuilt from the picker's current hsv values to the
 * listener's onOk, if a listener was given.
 */
package com.fw.stickers.utils;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
	final ColorPickerDialog picker;

	PositiveClickListener(ColorPickerDialog picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (picker.listener != null) {
			picker.listener.onOk(picker, picker.getColor());
		}
	}
}
