/*
 * Stand-in for the Dropbox client's file info, here under its shrunk name c_2.
 */
package com.dropbox.client2;

public class c_2 {

	private final e entry;

	c_2(e entry) {
		this.entry = entry;
	}

	/** The file's entry. */
	public e b() {
		return entry;
	}
}
