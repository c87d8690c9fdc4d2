/*
 * Overrides a() to call super.a(), then interstitial.b(), then commit the time given at
 * construction under keyInterstitialTime in the passed preferences.
 */
package com.fw.stickers;

import android.content.SharedPreferences;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.g;

class InterstitialListener extends a_2 {
	final MasterActivity activity;
	private final g interstitial;
	private final SharedPreferences prefs;
	private final long time;

	InterstitialListener(final MasterActivity activity, final g interstitial,
			final SharedPreferences prefs, final long time) {
		this.activity = activity;
		this.interstitial = interstitial;
		this.prefs = prefs;
		this.time = time;
	}

	@Override
	public void a() {
		super.a();
		// Shows the loaded interstitial and stores the time, so the next one is asked for no
		// sooner than 3 minutes later.
		this.interstitial.b();
		// The stored value is the constructor's time, not the moment a() runs; commit writes
		// synchronously.
		this.prefs.edit().putLong("keyInterstitialTime", this.time).commit();
	}
}
