/*
 * On any broadcast, reloads the current category's image paths into the activity's PictureAdapter
 * and marks the activity as needing a refresh.
 */
package com.fw.stickers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fw.stickers.utils.StickerUtils;

class DataReloadReceiver extends BroadcastReceiver {
  final MasterActivity activity;

  DataReloadReceiver(final MasterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    try {
      // Nothing is reloaded until categoriesGroup exists. setPaths also resets the visible count
      // to the first page.
      if (this.activity.categoriesGroup != null) {
        this.activity.needsRefresh = true;
        this.activity.pictureAdapter.setPaths(
            StickerUtils.getCategoryImages(this.activity, this.activity.currentCategory));
        this.activity.pictureAdapter.notifyDataSetChanged();
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }

  }
}
