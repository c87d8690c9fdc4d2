/*
 * Starts one of three image sources chosen in a dialog: the gallery picker, the camera, or the
 * in-app ImagesPicker activity. Each source uses its own request code so the activity's result
 * handling can tell them apart. The dialog is dismissed whatever was chosen.
 */
package com.fw.stickers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fw.stickers.utils.StickerUtils;

import java.io.File;

class ImageSourceDialogListener implements DialogInterface.OnClickListener {
  final MasterActivity activity;

  ImageSourceDialogListener(final MasterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    switch (which) {
      case 0:
        final Intent getIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        this.activity.startActivityForResult(getIntent, 1564);
        break;

      case 1:
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Passing EXTRA_OUTPUT makes the camera write the full image to this file rather than
        // return a thumbnail in the result.
        final File imgFile = StickerUtils.getImageFile(this.activity, true);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
        this.activity.startActivityForResult(cameraIntent, 1565);
        break;

      case 2:
        final Intent browseIntent = new Intent(this.activity.getApplicationContext(), ImagesPicker.class);
        this.activity.startActivityForResult(browseIntent, 1566);
        break;
    }
    dialog.dismiss();
  }
}
