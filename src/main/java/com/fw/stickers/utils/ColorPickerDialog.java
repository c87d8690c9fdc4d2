/*
 * Builds an AlertDialog for picking a color in HSV form. The constructor splits the start color
 * into the shared hsv array, inflates the layout and attaches the listeners. The hue and
 * saturation/brightness touch listeners write into hsv through the setters, move the cursor or
 * target, and repaint the new color swatch, while the old swatch keeps the start color. Positions
 * depend on measured sizes, so a one-shot layout listener sets them first. OK, Cancel and dialog
 * cancel report through ColorPickerListener, and OK passes the color rebuilt from hsv.
 */
package com.fw.stickers.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fw.stickers.R;

/**
 * Color picker dialog.
 */
public class ColorPickerDialog {

	/**
	 * May be null; every dialog callback checks it before use.
	 */
	final ColorPickerListener listener;
	final AlertDialog dialog;
	/**
	 * Hue in degrees 0 to 360, then saturation and value from 0 to 1, in the layout of
	 * Color.colorToHSV. This array is the only store of the current color.
	 */
	final float[] hsv = new float[3];
	final View hueView;
	final AmbilWarnaKotak satBriView;
	final ImageView hueCursor;
	final View newColorView;

	/** Target for Saturation/Brightness view */
	final ImageView satBriTarget;
	final ViewGroup container;
	final View oldColorView;

	public ColorPickerDialog(Context context, int color,
			ColorPickerListener listener) {
		this.listener = listener;

		Color.colorToHSV(color, hsv);

		// Inflate the dialog view
		final View view = LayoutInflater.from(context).inflate(
				R.layout.ambilwarna_dialog, null);

		hueView = view.findViewById(R.id.ambilwarna_viewHue);
		satBriView = (AmbilWarnaKotak) view
				.findViewById(R.id.ambilwarna_viewSatBri);
		hueCursor = (ImageView) view.findViewById(R.id.ambilwarna_cursor);
		oldColorView = view.findViewById(R.id.ambilwarna_warnaLama);
		newColorView = view.findViewById(R.id.ambilwarna_warnaBaru);
		satBriTarget = (ImageView) view.findViewById(R.id.ambilwarna_target);
		container = (ViewGroup) view.findViewById(R.id.ambilwarna_viewContainer);

		// Tints the square for the start hue before any touch.
		satBriView.setHue(getHue());
		oldColorView.setBackgroundColor(color);
		newColorView.setBackgroundColor(color);
		
		// Setup the listeners for color selection.
		hueView.setOnTouchListener(new HueTouchListener(this));
		satBriView.setOnTouchListener(new SatBriTouchListener(this));
		
		dialog = new AlertDialog.Builder(context)
				.setPositiveButton(android.R.string.ok,
						new PositiveClickListener(this))
				.setNegativeButton(android.R.string.cancel,
						new NegativeClickListener(this))
				.setOnCancelListener(new CancelListener(this)).create();

		// Set the view without any padding.
		dialog.setView(view, 0, 0, 0, 0);

		// Position the cursor and target once the layout is measured.
		ViewTreeObserver viewTO = view.getViewTreeObserver();
		// Measured sizes are zero until layout, so positioning waits for the first global layout
		// pass.
		viewTO.addOnGlobalLayoutListener(new LayoutListener(this, view));
	}

	/**
	 * Maps a hue to a y position with hue rising from bottom to top: y = height - hue * height /
	 * 360. A hue of 0 would land on the bottom edge, so it is moved to the top, which matches the
	 * touch mapping. Example: with a height of 360 px, hue 90 gives y = 270.
	 */
	protected void updateHueCursor() {
		float h = getHue();

		float y = hueView.getMeasuredHeight()
				- (h * hueView.getMeasuredHeight() / 360.f);
		if (y == hueView.getMeasuredHeight()) {
			y = 0.f;
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hueCursor
				.getLayoutParams();

		// Centers the cursor on the hue bar's left edge. The margins are measured inside the
		// container's padding, so the padding is subtracted.
		layoutParams.leftMargin = (int) (hueView.getLeft()
				- Math.floor(hueCursor.getMeasuredWidth() / 2)
				- container.getPaddingLeft());
		layoutParams.topMargin = (int) (hueView.getTop() + y
				- Math.floor(hueCursor.getMeasuredHeight() / 2) - container
				.getPaddingTop());

		hueCursor.setLayoutParams(layoutParams);
	}

	/**
	 * Saturation runs left to right, and brightness runs from 1 at the top to 0 at the bottom.
	 * Example: in a 200 px square, saturation 0.5 and brightness 0.75 put the target center at x
	 * 100, y 50.
	 */
	protected void updateSatBriTarget() {

		float sat = getSaturation();
		float x = sat * satBriView.getMeasuredWidth();

		float bri = 1.f - getBrightness();
		float y = bri * satBriView.getMeasuredHeight();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) satBriTarget
				.getLayoutParams();

		layoutParams.leftMargin = (int) (x + satBriView.getLeft()
				- Math.floor(satBriTarget.getMeasuredWidth() / 2) - container
				.getPaddingLeft());
		layoutParams.topMargin = (int) (satBriView.getTop() + y
				- Math.floor(satBriTarget.getMeasuredHeight() / 2) - container
				.getPaddingTop());

		satBriTarget.setLayoutParams(layoutParams);
	}

	/**
	 * Rebuilds the color from hsv; the alpha is fully opaque.
	 */
	final int getColor() {
		return Color.HSVToColor(hsv);
	}

	final float getHue() {
		return hsv[0];
	}

	private float getSaturation() {
		return hsv[1];
	}

	private float getBrightness() {
		return hsv[2];
	}

	final void setHue(float hue) {
		this.hsv[0] = hue;
	}

	final void setSaturation(float saturation) {
		this.hsv[1] = saturation;
	}

	final void setBrightness(float brightness) {
		this.hsv[2] = brightness;
	}

	public void show() {
		dialog.show();
	}
}
