/*
 * Drags the top text view. On each move, up or cancel, the raw-screen offset since the last event
 * is added to the view's left and top margins, and the new margins are saved as the activity's
 * topTextX and topTextY.
 */
package com.fw.stickers;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class StickerDragListener implements View.OnTouchListener {
  int width;
  final MasterActivity activity;

  private float startX;
  private float startY;


  StickerDragListener(final MasterActivity activity) {
    this.activity = activity;
    // Captured once from pictureView; each drag step sets the text view to this width.
    this.width = activity.pictureView.getWidth();
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    boolean handled = false;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        this.startX = event.getRawX();
        this.startY = event.getRawY();
        handled = true;
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_MOVE: // This part drags/moves the view
        final int x = (int) (event.getRawX() - this.startX);
        final int y = (int) (event.getRawY() - this.startY);
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) this.activity.topTextView.getLayoutParams();
        lParams.width = this.width;
        this.activity.topTextX = lParams.leftMargin + x;
        this.activity.topTextY = lParams.topMargin + y;
        lParams.setMargins(this.activity.topTextX, this.activity.topTextY, 0, 0);
        this.activity.topTextView.setLayoutParams(lParams);
        // Resetting the start point keeps each delta relative to the previous event. For example,
        // rawY 200 then 190 moves topMargin from 40 to 30.
        this.startX = event.getRawX();
        this.startY = event.getRawY();
        handled = true;
        break;
    }
    return handled;
  }

}
