/*
 * Checks two StickerUtils rules against the application. Under free/standard, categories 6 through
 * 15 are paid, while 5, 16, the Sent folder and Explorer are free. Marking the SKU of 15 purchased
 * on the application makes that category free. Category pictures are listed by name with full
 * paths, and a missing folder gives none.
 */
package com.fw.stickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fw.stickers.utils.StickerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StickerUtilsTest {

	private final FWApplication app = (FWApplication) RuntimeEnvironment.getApplication();

	@Test
	public void onlyCategoriesSixToFifteenArePaidUntilPurchased() {
		String base = StickerUtils.getStickersDir(app) + "free/standard/";
		assertTrue(StickerUtils.isCategoryFree(app, base + "5"));
		assertFalse(StickerUtils.isCategoryFree(app, base + "6"));
		assertFalse(StickerUtils.isCategoryFree(app, base + "15"));
		assertTrue(StickerUtils.isCategoryFree(app, base + "16"));
		assertTrue(StickerUtils.isCategoryFree(app, StickerUtils.getStickersDir(app) + "Sent"));
		assertTrue(StickerUtils.isCategoryFree(app, "Explorer"));

		app.setPurchased(StickerUtils.getSku("15"), true);
		assertTrue(StickerUtils.isCategoryFree(app, base + "15"));
	}

	@Test
	public void sentListsItsOwnPicturesAndAMissingCategoryNone() throws Exception {
		String sent = StickerUtils.getStickersDir(app) + "Sent";
		// The files are written b before a, so the expected order shows that the listing is sorted
		// by name, not by creation.
		Content.png(new File(sent, "b.png"), 4, 4, 0xFF000000);
		Content.png(new File(sent, "a.png"), 4, 4, 0xFF000000);

		assertArrayEquals(new String[] { sent + "/a.png", sent + "/b.png" }, StickerUtils.getCategoryImages(app, sent));
		// A missing folder gives an empty array, not null.
		assertEquals(0, StickerUtils.getCategoryImages(app, sent + "/missing").length);
	}
}
