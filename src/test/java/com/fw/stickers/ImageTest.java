/*
 * Robolectric tests of the single-image screen: a missing full image is downloaded from the faked
 * remote folder and shown, a path outside the stickers folder opens nothing and shows no dialog,
 * forward and back wrap around a category, the Back key returns to the grid, and the interstitial
 * time is renewed only after three minutes.
 */
package com.fw.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.fw.stickers.utils.StickerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {

	@After
	public void clearRemote() {
		System.clearProperty("dropbox.root");
	}

	@Test
	public void missingFullImageIsDownloadedAndShown() throws Exception {
		Content.remoteImage("free/standard/2/images/00.png", 64, 48);
		// No full images locally, so opening must download 00.png.
		Content.category("2", "Remote", 1, false);
		MasterActivity activity = Content.launch();

		Content.openSticker(activity, 0);
		Content.waitFor(() -> activity.editedBitmap != null);

		assertEquals(64, activity.editedBitmap.getWidth());
		assertTrue(new File(StickerUtils.getStickersDir(activity) + "free/standard/2/images/00.png").exists());
		// No com.whatsapp package is installed here, so the button stays gone.
		assertEquals(View.GONE, activity.findViewById(R.id.whatsappButton).getVisibility());
	}

	@Test
	public void stickerOutsideTheStickersFolderIsNotDownloaded() {
		MasterActivity activity = Content.launch();

		// A thumbs path outside getStickersDir, so nothing is downloaded.
		activity.openImage("/elsewhere/thumbs/00.png");
		Content.idle();

		assertNull(activity.e().a("tagImageFragment"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void forwardAndBackWrapAroundAndBackKeyReturnsToGrid() throws Exception {
		Content.category("2", "Two", 3, true);
		MasterActivity activity = Content.launch();
		String images = StickerUtils.getStickersDir(activity) + "free/standard/2/images/";

		// Position 2 is the last of three, so forward wraps to 00 and back wraps to 02.
		Content.openSticker(activity, 2);
		activity.onForwardButtonClicked(null);
		// currentImagePath names the full image under images/, not the tapped thumbnail.
		assertEquals(images + "00.png", activity.currentImagePath);
		activity.onBackButtonClicked(null);
		assertEquals(images + "02.png", activity.currentImagePath);
		assertNotNull(activity.editedBitmap);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Content.idle();
		assertNull(activity.e().a("tagImageFragment"));
		assertNotNull(activity.e().a("tagBrowserFragment"));
	}

	@Test
	public void interstitialIsAskedForAtMostEveryThreeMinutes() throws Exception {
		Content.category("2", "Two", 2, true);
		MasterActivity activity = Content.launch();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		Content.openSticker(activity, 0);
		// Opening a sticker stores a time; 0 means none was stored.
		long first = prefs.getLong("keyInterstitialTime", 0);
		assertTrue(first > 0);
		activity.onForwardButtonClicked(null);
		// Forward right away is within three minutes, so the time stays.
		assertEquals(first, prefs.getLong("keyInterstitialTime", 0));

		// As if the first one was shown more than 3 minutes ago.
		prefs.edit().putLong("keyInterstitialTime", first - 180001).commit();
		activity.onForwardButtonClicked(null);
		// 180001 ms is 1 ms past three minutes, so this forward stores a time again, no earlier
		// than the first.
		assertTrue(prefs.getLong("keyInterstitialTime", 0) >= first);
	}
}
