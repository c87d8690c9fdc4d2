/*
 * Opens the tapped image by passing the path at the bound position, plus all adapter paths as a
 * list, to MasterActivity.showImage.
 */
package com.fw.stickers.adapters;

import android.view.View;

import com.fw.stickers.MasterActivity;

import java.util.Arrays;
import java.util.List;

class ImageClickListener implements View.OnClickListener {
  final PictureAdapter adapter;
  private final int position;

  ImageClickListener(final PictureAdapter adapter, final int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(final View v) {
    try {
      List<String> pathsList = null;
      if (this.adapter.paths != null) {
        // Arrays.asList wraps the array as a fixed-size list rather than copying it.
        pathsList = Arrays.asList(this.adapter.paths);
      }
      ((MasterActivity) this.adapter.activity).showImage(this.adapter.paths[this.position], pathsList);
    } catch (final Exception e) {
    }
  }
}
