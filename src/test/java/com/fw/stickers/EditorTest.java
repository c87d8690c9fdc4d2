/*
 * Robolectric tests of the image editor: red top text, chosen in the colour dialog and dragged
 * down, must appear in the shared copy saved under Sent; the whatsapp button shares straight to
 * com.whatsapp when that package is installed; and setting the wallpaper uses the full-size image
 * and writes nothing to Sent.
 */
package com.fw.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fw.stickers.utils.StickerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	private static void touch(View view, int action, float x, float y) {
		// Both times 0 and meta state 0; the event goes through normal dispatch, so the view's
		// touch handling sees it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static File[] sent(MasterActivity activity) {
		// Null when Sent was never created.
		return new File(StickerUtils.getStickersDir(activity) + "Sent").listFiles();
	}

	@Test
	public void textIsDrawnInThePickedColourWhereDraggedAndShared() throws Exception {
		// Full images are written too, so opening the sticker needs no download.
		Content.category("2", "Two", 1, true);
		MasterActivity activity = Content.launch();
		Content.openSticker(activity, 0);

		activity.findViewById(R.id.textButton).performClick();
		((EditText) activity.findViewById(R.id.topText)).setText("TOP");
		activity.findViewById(R.id.topColorButton).performClick();
		Content.idle();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View satBri = picker.findViewById(R.id.ambilwarna_viewSatBri);
		// Hue strip touched at its top, then the square at its top-right corner; the red that the
		// pixel check needs comes from these touches.
		touch(picker.findViewById(R.id.ambilwarna_viewHue), MotionEvent.ACTION_DOWN, 5, 0);
		touch(satBri, MotionEvent.ACTION_DOWN, satBri.getMeasuredWidth(), 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Content.idle();
		activity.findViewById(R.id.readyButton).performClick();
		touch(activity.topTextView, MotionEvent.ACTION_DOWN, 10, 0);
		// Down at y 0 and move to y 40 drags the text 40 pixels down, which is why rows above 40
		// must hold no red.
		touch(activity.topTextView, MotionEvent.ACTION_MOVE, 10, 40);
		Content.idle();

		activity.onSharePicButtonClicked(null);

		File[] sent = sent(activity);
		assertEquals(1, sent.length);
		Bitmap shared = BitmapFactory.decodeFile(sent[0].getPath());
		int redAbove = 0, redBelow = 0;
		for (int y = 0; y < shared.getHeight(); y++) {
			for (int x = 0; x < shared.getWidth(); x++) {
				int pixel = shared.getPixel(x, y);
				// Loose thresholds accept anti-aliased red edges while the white image background
				// fails them.
				if (Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80) {
					if (y < 40)
						redAbove++;
					else
						redBelow++;
				}
			}
		}
		assertEquals(0, redAbove);
		// Over 20 red pixels shows the text was really drawn.
		assertTrue(redBelow > 20);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(sent[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// No target package, so any app handling the send can be chosen.
		assertNull(send.getPackage());
	}

	@Test
	public void whatsappButtonSharesToWhatsapp() throws Exception {
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		// Without this fake installation the button stays gone, as ImageTest checks.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
		Content.category("2", "Two", 1, true);
		MasterActivity activity = Content.launch();
		Content.openSticker(activity, 0);

		View button = activity.findViewById(R.id.whatsappButton);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();

		// Sharing to com.whatsapp saves one file into Sent as well.
		assertEquals(1, sent(activity).length);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", send.getPackage());
	}

	@Test
	public void wallpaperIsSetFromTheFullImage() throws Exception {
		Content.category("2", "Two", 1, true);
		MasterActivity activity = Content.launch();
		Content.openSticker(activity, 0);

		activity.onWallpaperButtonClicked(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Content.idle();

		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// 200 is the full image's width, not the 32-pixel thumbnail's.
		assertEquals(200, wallpaper.getWidth());
		// Unlike sharing, setting the wallpaper leaves Sent uncreated.
		assertFalse(new File(StickerUtils.getStickersDir(activity) + "Sent").exists());
	}
}
