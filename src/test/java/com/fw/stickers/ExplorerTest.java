/*
 * Robolectric tests of the Explorer tab, the last category button: a camera capture is read back
 * from the file the activity asked the camera to write and turned by its EXIF orientation, a
 * gallery pick opens by its file path, a provider without a path column falls back to the URI
 * path, and web search starts a view intent.
 */
package com.fw.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExplorerTest {

	private static MasterActivity explorer() {
		MasterActivity activity = Content.launch();
		// The last button is Explorer; the visibility check confirms the switch.
		activity.categoriesGroup.getChildAt(activity.categoriesGroup.getChildCount() - 1).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.explorerLayout).getVisibility());
		return activity;
	}

	@Test
	public void cameraCaptureOpensTurnedByItsExifOrientation() throws Exception {
		MasterActivity activity = explorer();
		activity.findViewById(R.id.cameraButton).performClick();
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The test plays the camera: it writes a 40 x 20 JPEG to the EXTRA_OUTPUT file the
		// activity asked for.
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(photo.getPath());
		// Orientation 6 means rotate 90 degrees clockwise, so 40 x 20 should open as 20 x 40.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();

		// An empty result intent, as a camera writing to EXTRA_OUTPUT returns no data.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
		Content.idle();

		assertEquals(photo.getAbsolutePath(), activity.currentImagePath);
		assertEquals(20, activity.editedBitmap.getWidth());
		assertEquals(40, activity.editedBitmap.getHeight());
	}

	@Test
	public void galleryPickOpensThePictureAndWebSearchOpensTheBrowser() throws Exception {
		MasterActivity activity = explorer();
		File picture = Content.png(new File(activity.getCacheDir(), "picked.png"), 30, 10, 0xFF00FF00);

		activity.onGalleryButtonClicked(null);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A file URI, so the picture's own path becomes currentImagePath.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Content.idle();
		assertEquals(picture.getAbsolutePath(), activity.currentImagePath);
		assertEquals(30, activity.editedBitmap.getWidth());

		// Returns to the main screen so the next pick starts fresh.
		activity.backToMain(null);
		Content.idle();
		// A provider without a file path column: its URI's own path is tried, and the image screen
		// leaves, as the picture can't be had there.
		Uri noPath = Uri.parse("content://picker/images/7");
		// One row with no columns: every getColumnIndex gives -1.
		shadowOf(activity.getContentResolver()).setCursor(noPath, new BaseCursor() {
			@Override public boolean moveToFirst() { return true; }
			@Override public int getColumnIndex(String column) { return -1; }
			@Override public void close() {}
		});
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(noPath));
		Content.idle();
		assertEquals("/images/7", activity.currentImagePath);
		assertNull(activity.e().a("tagImageFragment"));

		activity.onWebsearchButtonClicked(null);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Only the path is checked, not the host.
		assertEquals("/imghp", browser.getData().getPath());
	}
}
