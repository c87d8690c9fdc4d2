/*
 * Turns touches on the square into saturation and brightness, clamping the touch to the square's
 * bounds, then moves the target and repaints the new color swatch.
 */
package com.fw.stickers.utils;

import android.view.MotionEvent;
import android.view.View;

class SatBriTouchListener implements View.OnTouchListener {
	final ColorPickerDialog picker;

	SatBriTouchListener(ColorPickerDialog picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP) {

			float x = event.getX();
			float y = event.getY();

			if (x < 0.f)
				x = 0.f;
			if (x > picker.satBriView.getMeasuredWidth())
				x = picker.satBriView.getMeasuredWidth();
			if (y < 0.f)
				y = 0.f;
			if (y > picker.satBriView.getMeasuredHeight())
				y = picker.satBriView.getMeasuredHeight();

			// Example: in a 200 px square, a touch at x 50, y 150 gives saturation 0.25 and
			// brightness 1 - 0.75 = 0.25.
			picker.setSaturation(1.f / picker.satBriView.getMeasuredWidth() * x);
			picker.setBrightness(1.f - 1.f / picker.satBriView.getMeasuredHeight() * y);

			picker.updateSatBriTarget();
			picker.newColorView.setBackgroundColor(picker.getColor());
			return true;
		}
		return false;
	}
}
