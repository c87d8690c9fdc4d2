/*
 * Shows a photo or drawable inside a framed layout with a comment field, and hands out a snapshot
 * of that frame as a Bitmap. The fragment keeps either imagePath or imageResId as its source, and
 * reloadImage replays whichever is set, preferring the path. loadImage decodes with EXIF rotation
 * and downsampling; i() drops the bitmap and h() rebuilds it through reloadImage. getBitmap reads
 * the drawing cache that a() turns on for llFrame, so a() must have run first.
 */
package com.fw.stickers.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.fw.stickers.R;

import java.io.IOException;

public class FrameFragment extends Fragment {

	/**
	 * Stays null until a() runs; getBitmap checks for that.
	 */
	private View rootView;
	private ImageView imageView;
	private String imagePath = null;
	/**
	 * Staying equal to the empty drawable means no image was chosen, which getBitmap treats as
	 * nothing to snapshot.
	 */
	private int imageResId = R.drawable.empty;
	private EditText commentField;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = View.inflate(c(), R.layout.fragment_frame_new, null);

		commentField = (EditText) rootView.findViewById(R.id.editTextComment);
		Typeface typeface = Typeface.createFromAsset(c().getAssets(),
				"fonts/acmesa.ttf");
		commentField.setTypeface(typeface);

		imageView = (ImageView) rootView.findViewById(R.id.imageViewBitmap);
		imageView.setOnClickListener(new FrameClickListener(this));
		rootView.findViewById(R.id.llFrame).setDrawingCacheEnabled(true);

		return rootView;
	}

	public void clearImage() {
		imageView.setImageBitmap(null);
	}

	public void setImageResId(int resourceId) {
		imageResId = resourceId;
		imageView.setImageResource(resourceId);
	}

	public void loadImage(final String path) {

		// Stored before decoding so reloadImage can repeat the load even if the decode below
		// fails.
		this.imagePath = path;

		Matrix matrix = new Matrix();
		ExifInterface exif;
		try {
			exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// EXIF orientation 6 needs a 90° turn, 3 needs 180° and 8 needs 270°. Other values,
			// including mirrored ones, get no rotation.
			if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
				matrix.preRotate(90);
			} else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
				matrix.preRotate(180);
			} else if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
				matrix.preRotate(270);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Dropping the view's current bitmap first lets it be collected before the new one is
		// decoded.
		imageView.setImageBitmap(null);
		System.gc();

		try {
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
			// are allocated.
			BitmapFactory.decodeFile(path, boundsOptions);

			int inSampleSize = 1;

			// Example: 3000x2000 is over 2048, so a sample size of 4 decodes about 750x500;
			// 1600x900 gets 2, giving about 800x450; 1024x768 stays at full size.
			if (boundsOptions.outHeight > 2048 || boundsOptions.outWidth > 2048) {
				inSampleSize = 4;
			} else if (boundsOptions.outHeight > 1024 || boundsOptions.outWidth > 1024) {
				inSampleSize = 2;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;

			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			// Applies the EXIF rotation with filtering; when no rotation was set, the identity
			// matrix leaves the pixels as decoded.
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			imageView.setImageBitmap(rotated);

		} catch (Exception e) {
		}
	}

	public Bitmap getBitmap() {
		// Returns null when the view isn't built yet, or when no path was loaded and the resource
		// is still the empty drawable.
		if (rootView == null || ((this.imagePath == null) && this.imageResId == R.drawable.empty)) {
			return null;
		}

		// Take the focus away from the comment field before the snapshot
		rootView.findViewById(R.id.textViewUrl).requestFocus();

		// This works only because a() enabled the drawing cache on llFrame.
		return rootView.findViewById(R.id.llFrame).getDrawingCache();
	}

	@Override
	public void i() {
		super.i();
		imageView.setImageBitmap(null);
		System.gc();
	}

	@Override
	public void h() {
		super.h();
		reloadImage();
	}

	public void reloadImage() {
		if (imagePath != null) {
			loadImage(imagePath);
		} else if (this.imageResId != 0) {
			setImageResId(imageResId);
		}
	}

	public void toggleScaleType() {

		ImageButton scaleTypeButton = (ImageButton) rootView
				.findViewById(R.id.scaleTypeButton);

		// Any scale type other than CENTER_CROP switches to CENTER_CROP, and the button icon is
		// changed to match.
		if (imageView.getScaleType() == ScaleType.CENTER_CROP) {
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			scaleTypeButton.setImageResource(R.drawable.icon_expand);
		} else {
			imageView.setScaleType(ScaleType.CENTER_CROP);
			scaleTypeButton.setImageResource(R.drawable.icon_contract);
		}
	}
}
