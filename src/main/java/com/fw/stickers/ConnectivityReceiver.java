/*
 * On any broadcast it receives, asks the activity's ConnectivityManager for the active network and
 * starts DownloadContentService through the activity only when that network is connected; the
 * context passed to onReceive is not used.
 */
package com.fw.stickers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fw.stickers.services.DownloadContentService;

/**
 * Starts DownloadContentService when the network comes back, so a sync runs.
 */
class ConnectivityReceiver extends BroadcastReceiver {
	final MasterActivity activity;

	ConnectivityReceiver(final MasterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final ConnectivityManager cm = (ConnectivityManager) this.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, hence the null check before isConnected.
		final NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			this.activity.startService(new Intent(this.activity, DownloadContentService.class));
		}
	}
}
