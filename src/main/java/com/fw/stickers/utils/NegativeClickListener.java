/*
 * Reports the Cancel button to the picker's listener as onCancel, the same call the dialog's
 * cancel path makes. Nothing happens when there is no listener.
 */
package com.fw.stickers.utils;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
	final ColorPickerDialog picker;

	NegativeClickListener(ColorPickerDialog picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (picker.listener != null) {
			picker.listener.onCancel(picker);
		}
	}
}
