/*
 * Stand-in for the ads SDK's ad request builder, here under its shrunk name d_2. The ad service is
 * not rebuilt.
 */
package com.google.android.gms.ads;

public class d_2 {

	/** Names a test device; the stand-in serves no real ads to any device. */
	public d_2 b(String testDevice) {
		return this;
	}

	/** Builds the request. */
	public b_2 a() {
		return new b_2();
	}
}
