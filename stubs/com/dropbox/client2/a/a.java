/*
 * Stand-in for the Dropbox client's base exception, here under its shrunk name a.a.
 */
package com.dropbox.client2.a;

public class a extends Exception {

	public a(String message) {
		super(message);
	}
}
