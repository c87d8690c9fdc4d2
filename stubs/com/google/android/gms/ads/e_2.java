/*
 * Stand-in for the ads SDK's ad size, here under its shrunk name e_2. The ad service is not
 * rebuilt.
 */
package com.google.android.gms.ads;

public class e_2 {

	/** The banner size, 320 x 50 dp. */
	public static final e_2 g = new e_2(320, 50);

	final int width;
	final int height;

	private e_2(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
