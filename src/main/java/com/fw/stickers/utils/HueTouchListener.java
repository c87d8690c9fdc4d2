/*
 * Turns touches on the hue bar into a hue, then refreshes the square's tint, the hue cursor and
 * the new color swatch.
 */
package com.fw.stickers.utils;

import android.view.MotionEvent;
import android.view.View;

class HueTouchListener implements View.OnTouchListener {
	final ColorPickerDialog picker;

	HueTouchListener(ColorPickerDialog picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP) {

			float y = event.getY();

			if (y < 0.f) {
				y = 0.f;
			}

			// Clamps y just below the height so the bottom edge gives a small positive hue rather
			// than exactly 0.
			if (y > picker.hueView.getMeasuredHeight()) {
				y = picker.hueView.getMeasuredHeight() - 0.001f;
			}

			// The top maps to 360 and is then wrapped to 0. Example: on a 300 px bar, y 75 gives
			// 360 - 1.2 * 75 = 270.
			float hue = 360.f - 360.f / picker.hueView.getMeasuredHeight() * y;
			if (hue == 360.f)
				hue = 0.f;
			picker.setHue(hue);

			// update view
			picker.satBriView.setHue(picker.getHue());
			picker.updateHueCursor();
			picker.newColorView.setBackgroundColor(picker.getColor());
			return true;
		}
		// Other actions, such as cancel, are not consumed.
		return false;
	}
}
