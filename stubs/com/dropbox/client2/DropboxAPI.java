/*
 * Stand-in for the Dropbox client. The Dropbox server can't be had: this serves the folder that the
 * session names (the system property dropbox.root) as the remote, with paths taken from its root.
 */
package com.dropbox.client2;

import com.dropbox.client2.a.a;
import com.dropbox.client2.a.c;
import com.dropbox.client2.android.AndroidAuthSession;
import com.fw.stickers.d.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

public class DropboxAPI {

	private final AndroidAuthSession session;

	public DropboxAPI(AndroidAuthSession session) {
		this.session = session;
	}

	/** The entry at path; a folder's children are listed, up to fileLimit, when list is true. */
	public e metadata(String path, int fileLimit, String hash, boolean list, String rev) throws a {
		// Unlike Dropbox's metadata call, this ignores hash and rev, so it never answers not
		// modified. It also cuts a folder with more than fileLimit children to the first fileLimit
		// sorted names, where Dropbox refuses such a listing.
		e entry = entry(path);
		if (entry.d && list) {
			String[] names = file(entry.g).list();
			Arrays.sort(names);
			entry.n = new ArrayList<e>();
			for (int i = 0; i < names.length && i < fileLimit; i++) {
				entry.n.add(entry(entry.g + "/" + names[i]));
			}
		}
		return entry;
	}

	/** Copies the file at path into out, telling listener of the progress. */
	public c_2 getFile(String path, String rev, OutputStream out, ProgressListener listener)
			throws c, com.dropbox.client2.a.e {
		e entry = entry(path);
		File file = file(entry.g);
		try {
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			long done = 0;
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
				done += read;
				if (listener != null)
					listener.onProgress(done, file.length());
			}
			in.close();
		} catch (IOException ex) {
			throw new com.dropbox.client2.a.e(ex.getMessage());
		}
		return new c_2(entry);
	}

	private File file(String path) {
		return new File(session.root, path);
	}

	private e entry(String path) throws c, com.dropbox.client2.a.e {
		if (session.root == null)
			throw new com.dropbox.client2.a.e("no remote folder: set dropbox.root");
		e entry = new e();
		entry.g = ("/" + path).replaceAll("/+", "/").replaceAll("(.)/$", "$1");
		File file = file(entry.g);
		if (!file.exists())
			throw new c("not found: " + entry.g);
		entry.d = file.isDirectory();
		if (!entry.d)
			entry.k = hash(file);
		return entry;
	}

	private static String hash(File file) throws com.dropbox.client2.a.e {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			in.close();
			return new BigInteger(1, digest.digest()).toString(16);
		} catch (Exception ex) {
			throw new com.dropbox.client2.a.e(ex.getMessage());
		}
	}
}
