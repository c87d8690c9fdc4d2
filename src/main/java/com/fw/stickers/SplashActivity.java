/*
 * Launcher activity that starts DownloadContentService and MessengerShortcutService, then opens
 * MasterActivity without showing any layout of its own.
 */
package com.fw.stickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fw.stickers.services.DownloadContentService;
import com.fw.stickers.services.MessengerShortcutService;

/**
 * The launcher activity: starts the services, opens MasterActivity and finishes.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startService(new Intent(this, DownloadContentService.class));
		startService(new Intent(this, MessengerShortcutService.class));

		startActivity(new Intent(this, MasterActivity.class));
		// Finishing keeps this activity off the back stack, so Back from MasterActivity never
		// returns here.
		finish();
	}
}
