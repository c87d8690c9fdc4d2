/*
 * Stand-in for the ads SDK's ad listener, here under its shrunk name a_2. The ad service is not
 * rebuilt.
 */
package com.google.android.gms.ads;

public class a_2 {

	/** The ad loaded. */
	public void a() {
	}

	/** The ad failed to load, with this error code. */
	public void a(int errorCode) {
	}
}
