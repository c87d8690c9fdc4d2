/*
 * Robolectric test of the frame screen opened by the category button at index 2: the frame starts
 * without a bitmap, the third of three sources opens ImagesPicker, the picked sticker's full image
 * is fetched from the faked remote folder, then the scale type toggles, sharing saves into Sent
 * and starts a chooser, and frame back closes the screen.
 */
package com.fw.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.fw.stickers.b.FrameFragment;
import com.fw.stickers.utils.StickerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameTest {

	@After
	public void clearRemote() {
		// dropbox.root is JVM-wide, so it is cleared to keep later tests from seeing this remote
		// folder.
		System.clearProperty("dropbox.root");
	}

	@Test
	public void frameTakesAnAppStickerDownloadedWhenMissingScalesAndShares() throws Exception {
		Content.remoteImage("free/standard/2/images/00.png", 50, 50);
		// Only the thumbnail exists locally; the full image is remote only.
		Content.category("2", "Two", 1, false);
		MasterActivity activity = Content.launch();

		activity.categoriesGroup.getChildAt(2).performClick();
		Content.idle();
		FrameFragment frame = (FrameFragment) activity.e().a("tagFrameFragment");
		assertNull(frame.getBitmap());
		ImageView image = (ImageView) frame.f().findViewById(R.id.imageViewBitmap);
		image.performClick();
		AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, sources.getListView().getCount());
		shadowOf(sources).clickOnItem(2);

		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The picker runs as its own activity, built from the exact intent the frame started.
		ImagesPicker picker = Robolectric.buildActivity(ImagesPicker.class, pick.intent).setup().get();
		GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		grid.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and intent back, as the system would.
		shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		// The download finishes off the main thread, so the looper is pumped until the bitmap
		// arrives.
		Content.waitFor(() -> frame.getBitmap() != null);
		assertTrue(new File(StickerUtils.getStickersDir(activity) + "free/standard/2/images/00.png").exists());
		assertNotNull(frame.getBitmap());

		activity.toggleScaleType(null);
		assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());

		activity.onFrameShare(null);
		assertEquals(1, new File(StickerUtils.getStickersDir(activity) + "Sent").list().length);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		activity.onFrameBack(null);
		assertNull(activity.e().a("tagFrameFragment"));
	}
}
