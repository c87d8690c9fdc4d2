/*
 * Handles the update broadcast that MessengerShortcutService registers. It reads the shortcut
 * flags from the intent extras and changes the shortcut size stored in the application object.
 */
package com.fw.stickers.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fw.stickers.FWApplication;

class ShortcutReceiver extends BroadcastReceiver {
	final MessengerShortcutService service;

	ShortcutReceiver(MessengerShortcutService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stays false unless an HWS extra is present and true. If the intent has no extras, the
		// lookup throws, the exception is caught, and the size still falls.
		boolean enabled = false;
		FWApplication state = (FWApplication)service.getApplication();
		int currentSize = state.getShortcutSize();
		try {
			Bundle extras = intent.getExtras();

			if (extras.containsKey("HWS_shorcut")
					|| extras.containsKey("HWS_PRO_shorcut")) {
				enabled = intent.getBooleanExtra(
						"HWS_shorcut", false)
						|| intent.getBooleanExtra(
								"HWS_PRO_shorcut", false);
			}
			if(extras.containsKey("IFW_PRO_shorcut")) {
				service.proShortcutEnabled = intent.getBooleanExtra(
						"IFW_PRO_shorcut", false);
			}
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Example: a size of 20 becomes 30 when enabled and 17 otherwise.
		int newSize = enabled ? currentSize + 10 : currentSize - 3;
		
		state.setShortcutSize(newSize);
	}
}
