/*
 * Sets the device wallpaper from the file at currentImagePath when the dialog button is clicked.
 * Any failure shows a cant_set_wallpaper toast.
 */
package com.fw.stickers;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.FileInputStream;

class WallpaperSetListener implements DialogInterface.OnClickListener {
  final MasterActivity activity;

  WallpaperSetListener(final MasterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    WallpaperManager wallpaperManager;
    // try-with-resources closes the stream whether or not setStream succeeds. A missing file or a
    // null path lands in the catch.
    try (final FileInputStream fs = new FileInputStream(this.activity.currentImagePath)) {
      wallpaperManager = WallpaperManager.getInstance(this.activity);
      wallpaperManager.setStream(fs);
    } catch (final Exception e) {
      Toast.makeText(this.activity, R.string.cant_set_wallpaper, Toast.LENGTH_LONG).show();
    }
  }
}
