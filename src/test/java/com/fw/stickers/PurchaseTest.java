/*
 * Checks the paid-category flow against the BillingHelper stub. Without a purchase, a paid sticker
 * stays locked and sharing it only asks to buy. A SKU marked owned before a resume unlocks the
 * category and lets sharing go to a chooser. BillingHelper's owned set is static and outlives each
 * test, so the @After method takes SKU 7 out again.
 */
package com.fw.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.fw.stickers.utils.BillingHelper;
import com.fw.stickers.utils.StickerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {

	@After
	public void notOwned() {
		BillingHelper.setOwnedForTest(StickerUtils.getSku("7"), false);
	}

	/**
	 * Asks the adapter for a fresh view of cell 0 rather than reading the grid's child, so the
	 * answer does not depend on the grid having laid out its children.
	 */
	private static int lock(MasterActivity activity) {
		GridView grid = (GridView) activity.findViewById(R.id.picturesBrowser);
		return grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageViewLock).getVisibility();
	}

	@Test
	public void sharingAPaidStickerAsksToBuyAndTheUnpaidPurchaseKeepsItLocked() throws Exception {
		Content.category("7", "Paid", 1, true);
		MasterActivity activity = Content.launch();
		assertEquals(View.VISIBLE, lock(activity));
		Content.openSticker(activity, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlBuyCategory).getVisibility());

		activity.onSharePicButtonClicked(null);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.title_buy_dialog), shadowOf(buy).getTitle().toString());
		// Idling runs what the click posted. Afterwards the test expects no toast, no image
		// fragment, a category still paid and locked, and no started activity.
		buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Content.idle();

		assertNull(ShadowToast.getLatestToast());
		assertNull(activity.e().a("tagImageFragment"));
		assertFalse(StickerUtils.isCategoryFree(activity, activity.currentCategory));
		assertEquals(View.VISIBLE, lock(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void ownedCategoryIsUnlockedByTheInventoryOnResume() throws Exception {
		Content.category("7", "Paid", 1, true);
		// setup has already resumed the activity once, while SKU 7 was not yet owned.
		ActivityController<MasterActivity> controller = Robolectric.buildActivity(MasterActivity.class).setup();
		MasterActivity activity = controller.get();

		// Owning the SKU only after that first resume, then pausing and resuming, checks that the
		// inventory is asked again on resume and not only at creation.
		BillingHelper.setOwnedForTest(StickerUtils.getSku("7"), true);
		controller.pause().resume();
		Content.idle();

		assertEquals(View.GONE, lock(activity));
		Content.openSticker(activity, 0);
		assertEquals(View.GONE, activity.findViewById(R.id.rlBuyCategory).getVisibility());
		activity.onSharePicButtonClicked(null);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
