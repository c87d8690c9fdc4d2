/*
 * Stand-in for the Dropbox client's I/O exception, here under its shrunk name a.e: reading the
 * remote or writing the copy failed.
 */
package com.dropbox.client2.a;

public class e extends a {

	public e(String message) {
		super(message);
	}
}
