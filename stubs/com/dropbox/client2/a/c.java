/*
 * Stand-in for the Dropbox client's server exception, here under its shrunk name a.c: the remote
 * has no such path.
 */
package com.dropbox.client2.a;

public class c extends a {

	public c(String message) {
		super(message);
	}
}
