/*
 * One-shot layout callback. After the first layout pass it places the hue cursor and the
 * saturation/brightness target from the measured sizes, then removes itself so that later passes
 * leave them alone.
 */
package com.fw.stickers.utils;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ColorPickerDialog picker;
    private final View view;

    LayoutListener(ColorPickerDialog picker, View view) {
        this.picker = picker;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onGlobalLayout() {
        picker.updateHueCursor();
        picker.updateSatBriTarget();
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
