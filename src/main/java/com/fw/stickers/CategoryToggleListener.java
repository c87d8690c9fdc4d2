/*
 * Forwards each click, with the clicked view, to MasterActivity.onCategoryToggled.
 */
package com.fw.stickers;

import android.view.View;

class CategoryToggleListener implements View.OnClickListener {
	final MasterActivity activity;

	CategoryToggleListener(final MasterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.onCategoryToggled(v);
	}
}
