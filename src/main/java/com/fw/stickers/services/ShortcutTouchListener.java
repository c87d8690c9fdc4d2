/*
 * Opens SplashActivity when a press lands strictly inside the icon view's bounds on the overlay.
 */
package com.fw.stickers.services;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.fw.stickers.SplashActivity;

class ShortcutTouchListener implements View.OnTouchListener {
	final MessengerShortcutService service;

	ShortcutTouchListener(MessengerShortcutService service) {
		this.service = service;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			final float x = event.getX();
			final float y = event.getY();

			// The shortcut icon view.
			if (x > service.iconView.getLeft() && x < service.iconView.getRight()
					&& y > service.iconView.getTop()
					&& y < service.iconView.getBottom()) {

				Intent shortcutIntent = new Intent(service.getBaseContext(),
						SplashActivity.class);

				// Starting an activity from a service context needs a new task.
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(shortcutIntent);
				// A press on the icon is left unconsumed. Any other event, including presses
				// outside the icon, is consumed by the return below.
				return false;
			}
		}
		return true;
	}
}
