package com.fw.stickers.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** This connectivity receiver listens for network connectivity, and starts a
 * download in DownloadContentService once the network is connected.
 */
class ConnectivityReceiver extends BroadcastReceiver {

	/** The service that ConnectivityReceiver is targeted for. */
	final DownloadContentService service;

	/** Creates a ConnectivityReceiver targeted for the specified service. */
	ConnectivityReceiver(DownloadContentService service) {
		this.service = service;
	}

	/**
	 * The intent contents are ignored; only the current active network is checked.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		final ConnectivityManager cm = (ConnectivityManager) service
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network gives null. startDownload itself skips while a download is flagged, so
		// repeated broadcasts start nothing extra.
		if (netInfo != null && netInfo.isConnected()) {
			service.startDownload();
		}
	}
}
