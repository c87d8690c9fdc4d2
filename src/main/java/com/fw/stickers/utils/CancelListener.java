/*
 * Passes a cancel of the dialog, such as the back key, to the picker's listener as onCancel, if a
 * listener was given.
 */
package com.fw.stickers.utils;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final ColorPickerDialog picker;

	CancelListener(ColorPickerDialog picker) {
		this.picker = picker;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (picker.listener != null) {
			picker.listener.onCancel(picker);
		}
	}
}
