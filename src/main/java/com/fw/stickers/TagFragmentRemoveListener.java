/*
 * On a dialog click, calls fragmentManager.c() if a fragment tagged tagImageFragment is found,
 * then starts a purchase for the current category.
 */
package com.fw.stickers;

import android.content.DialogInterface;

import com.fw.stickers.b.ImageFragment;

class TagFragmentRemoveListener implements DialogInterface.OnClickListener {
  final MasterActivity activity;

  TagFragmentRemoveListener(final MasterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    final ImageFragment fragment = (ImageFragment) this.activity.fragmentManager
        .a("tagImageFragment");
    if (fragment != null) {
      try {
        this.activity.fragmentManager.c();
      } catch (final Exception e) {
      }
    }
    // Because the two steps use separate try blocks, a failure in the first step still lets the
    // purchase start.
    try {
      this.activity.startPurchase(this.activity.currentCategory);
    } catch (final Exception e) {
    }
  }
}
