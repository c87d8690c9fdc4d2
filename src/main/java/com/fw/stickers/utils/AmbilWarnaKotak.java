/*
 * Custom view that paints its full measured area with a top-to-bottom white-to-black gradient
 * multiplied by a left-to-right white-to-hue gradient, so the top-left is white, the top-right the
 * pure hue and the bottom edge black. setHue invalidates, and onDraw rebuilds both shaders from
 * the current size and hue.
 */
package com.fw.stickers.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation/brightness square of ColorPickerDialog: saturation rises left to right and
 * brightness falls top to bottom, for the hue last set.
 */
public class AmbilWarnaKotak extends View {
	private final Paint paint = new Paint();
	/**
	 * HSV array; saturation and value stay 1, so only the hue changes the right-hand colour.
	 */
	private final float[] color = { 0.f, 1.f, 1.f };

	public AmbilWarnaKotak(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHue(float hue) {
		color[0] = hue;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Shader brightness = new LinearGradient(0.f, 0.f, 0.f, getMeasuredHeight(), Color.WHITE,
				Color.BLACK, Shader.TileMode.CLAMP);
		Shader saturation = new LinearGradient(0.f, 0.f, getMeasuredWidth(), 0.f, Color.WHITE,
				Color.HSVToColor(color), Shader.TileMode.CLAMP);
		paint.setShader(new ComposeShader(brightness, saturation, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(0.f, 0.f, getMeasuredWidth(), getMeasuredHeight(), paint);
	}
}
