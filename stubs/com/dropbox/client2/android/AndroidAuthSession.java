/*
 * Stand-in for the Dropbox client's session. The Dropbox server can't be had: the remote is a
 * folder of this machine, named by the system property dropbox.root.
 */
package com.dropbox.client2.android;

public class AndroidAuthSession {

	/** The folder that serves as the remote, or null when none is set. */
	public final String root = System.getProperty("dropbox.root");
}
