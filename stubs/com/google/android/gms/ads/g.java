/*
 * Stand-in for the ads SDK's interstitial ad, here under its shrunk name g. The ad service is not
 * rebuilt: a load tells the listener that the ad loaded, and there is nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loading calls the listener at once; the other methods do nothing.
 */
public class g {

	private a_2 listener;

	public g(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
	}

	/** Sets the listener. */
	public void a(a_2 listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void a(b_2 request) {
		if (listener != null)
			listener.a();
	}

	/** Shows the loaded ad. */
	public void b() {
	}
}
