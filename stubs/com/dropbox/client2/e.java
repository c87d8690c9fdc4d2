/*
 * Stand-in for the Dropbox client's entry, here under its shrunk name e.
 */
package com.dropbox.client2;

import java.util.List;

public class e {

	/** Whether the entry is a folder. */
	public boolean d;

	/** A folder's children, when they were listed. */
	public List<e> n;

	/** The path from the remote's root. */
	public String g;

	/** A file's content hash. */
	public String k;
}
