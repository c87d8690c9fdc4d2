/*
 * Applies a color chosen in ColorPickerDialog to the top or bottom text, as selected by
 * editingTopColor. It sets the paint's color, a black shadow and the stored color field.
 * Cancelling changes nothing.
 */
package com.fw.stickers;

import android.graphics.Color;

import com.fw.stickers.utils.ColorPickerDialog;
import com.fw.stickers.utils.ColorPickerListener;

class TextColorListener implements ColorPickerListener {
  final MasterActivity activity;

  TextColorListener(final MasterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onOk(final ColorPickerDialog dialog, final int color) {
    if (this.activity.editingTopColor) {
      this.activity.topPaint.setColor(color);
      // The shadow has radius 1 and is offset 1 pixel right and 1 pixel down.
      this.activity.topPaint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
      this.activity.topTextColor = color;
    } else {
      this.activity.bottomPaint.setColor(color);
      this.activity.bottomPaint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
      this.activity.bottomTextColor = color;
    }
  }

  @Override
  public void onCancel(final ColorPickerDialog dialog) {
  }
}
