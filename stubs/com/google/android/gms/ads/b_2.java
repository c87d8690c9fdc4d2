/*
 * Stand-in for the ads SDK's ad request, here under its shrunk name b_2. The ad service is not
 * rebuilt.
 */
package com.google.android.gms.ads;

public class b_2 {

	/** The id that names the emulator as a test device. */
	public static final String a = "TEST_EMULATOR";

	b_2() {
	}
}
