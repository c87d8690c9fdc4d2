/*
 * Robolectric tests of browsing: category labels come from each category's locale file, the grid
 * first holds 64 thumbnails and gains the rest when scrolled idle at the end, and an empty Sent
 * tab shows the no-images-sent text.
 */
package com.fw.stickers;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {

	@Test
	public void categoryIsLabelledFromItsLocaleAndShowsThumbnailsByPages() throws Exception {
		Content.category("3", "Animals", 70, false);
		MasterActivity activity = Content.launch();

		// Expected order: Sent, the created category labelled from en.txt, DISMOTIVATIONS, then
		// Explorer, all upper-cased.
		String[] labels = { "SENT", "ANIMALS", "DISMOTIVATIONS", "EXPLORER" };
		assertEquals(labels.length, activity.categoriesGroup.getChildCount());
		for (int i = 0; i < labels.length; i++)
			assertEquals(labels[i], ((RadioButton) activity.categoriesGroup.getChildAt(i)).getText().toString());

		GridView grid = (GridView) activity.findViewById(R.id.picturesBrowser);
		assertEquals(64, grid.getCount());
		// Selecting the last loaded item and then reporting an idle scroll state pages in the
		// remaining 6.
		grid.setSelection(63);
		Content.idle();
		activity.onScrollStateChanged(grid, OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(70, grid.getAdapter().getCount());
	}

	@Test
	public void emptySentSaysNoImagesSent() throws Exception {
		Content.category("3", "Animals", 1, false);
		MasterActivity activity = Content.launch();

		// Child 0 is Sent, which this test never fills.
		activity.categoriesGroup.getChildAt(0).performClick();

		assertEquals(activity.getString(R.string.no_images_sent),
				((TextView) activity.findViewById(R.id.emptyView)).getText().toString());
	}
}
