package com.fw.stickers.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.c_2;
import com.fw.stickers.utils.StickerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Mirrors category folders under free/highres or free/standard into storageDir, at most once every
 * two days. isSyncing is a static flag shared with DownloadThread.
 */
public class DropboxSyncTask extends AsyncTask<Void, Void, Boolean> {

	// ---------------------------------------
	// Fields
	
	public static boolean isSyncing = false;
	private final static String TAG = DropboxSyncTask.class.getSimpleName();
	private DropboxAPI apiClient;

	private boolean success = true;

	private Context context;
	private String storageDir;
	private String categoryPath;
	private SharedPreferences prefs;

	// doInBackground waits while this is above zero
	private int pendingCount = 0;
	private boolean highRes;
	// ---------------------------------------
	// Methods

	public DropboxSyncTask(Context context, DropboxAPI apiClient, boolean highRes) {
		this.context = context.getApplicationContext();
		this.apiClient = apiClient;
		this.highRes = highRes;
		this.storageDir = StickerUtils.getStickersDir(this.context);
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		// For example "free/highres/", with a trailing slash. The metadata request prefixes "/".
		this.categoryPath = String.format("%s/%s/", "free",
				highRes ? "highres" : "standard");
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		//Force time between Dropbox update requests (two days)
		long lastDropboxUpdate = prefs.getLong("keyLastRequestOnDropbox", 0);

		// 2*24*60*60*1000 = 172,800,000 ms, which fits in an int. Returning false here means no
		// new request time is saved.
		if (System.currentTimeMillis() - lastDropboxUpdate < 2 * 24 * 60 * 60
				* 1000) {
			return false;
		}

		try {

			com.dropbox.client2.e rootEntry = this.apiClient.metadata(
					"/" + this.categoryPath, 1000, null, true, null);

			if (rootEntry.d && rootEntry.n != null) {

				for (com.dropbox.client2.e entry : rootEntry.n) {

					if (entry.d) {

						syncEntry(entry);
					}
				}

				while (pendingCount > 0) {
					SystemClock.sleep(3000);
				}
			} else {
				return false;
			}

		} catch (com.dropbox.client2.a.a e) {
			this.success = false;
		}

		// success turns false on any failure or any newly fetched thumbnail. The time is then not
		// saved, and the next run continues.
		return this.success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		saveSyncTime(result);
	}

	/**
	 * Saves the request time only on true, so any failed or partial run can sync again without
	 * waiting two days.
	 */
	protected void saveSyncTime(Boolean result) {

		super.onPostExecute(result);

		if (result) {
			//Save request time
			long now = System.currentTimeMillis();
			prefs.edit().putLong("keyLastRequestOnDropbox", now).commit();
		}
	}

	private void syncEntry(com.dropbox.client2.e entry) {

		try {

			// Icon.png
			downloadFile(entry.g + "/" + "icon.png", null);

			// Locale file
			downloadFile(entry.g + "/" + "locale" + "/" + "en.txt", null);

			// All locale files
			com.dropbox.client2.e localeEntry = this.apiClient.metadata(entry.g
					+ "/" + "locale" + "/", 1000, null, true, null);

			if (localeEntry != null) {

				// Each locale file is fetched separately, so one failure marks the run
				// unsuccessful but does not stop the others.
				for (com.dropbox.client2.e locEntry : localeEntry.n) {

					try {
						downloadFile(locEntry.g, locEntry.k);

					} catch (Exception e) {
						this.success = false;
					}
				}
			}

			// Thumbnails
			com.dropbox.client2.e thumbsEntry = this.apiClient.metadata(entry.g + "/"
					+ "thumbs" + "/", 1000, null, true, null);

			if (thumbsEntry.n != null) {

				int count = 0;

				for (com.dropbox.client2.e thumbEntry : thumbsEntry.n) {

					try {

						// A new file keeps the sync from being marked done; stop after every 20th
						if (downloadFile(thumbEntry.g, thumbEntry.k)) {
							this.success = false;

							// Caps each category at 20 new thumbnails per run. For example, 45 new
							// ones take three runs.
							if (++count % 20 == 0) {
								break;
							}
						}

					} catch (Exception e) {
						this.success = false;
					}
				}
			}

		} catch (Exception e) {
			this.success = false;
		}
	}

	/**
	 * Returns true only when a file was actually fetched. It is skipped when the stored hash
	 * matches and the local file exists.
	 */
	private boolean downloadFile(String fileDropboxPath,
			String fileDropboxHash) throws com.dropbox.client2.a.c,
			com.dropbox.client2.a.e, IOException {

		File localFile = new File(storageDir + fileDropboxPath);

		// cache folder (to save the temporary download file)
		File localFileCache = new File(storageDir + "/"
				+ "cache" + fileDropboxPath);

		// //////////////////////////////////////////////////////////////////
		// Check if parent directories exist, and if they don't, create them
		// //////////////////////////////////////////////////////////////////

		// Regular folder
		File parentFolder = localFile.getParentFile();
		boolean folderCreated = parentFolder.exists()
				|| parentFolder.mkdirs();

		// Cache folder
		File parentCacheFolder = localFileCache.getParentFile();
		boolean cacheFolderCreated = parentCacheFolder.exists()
				|| parentCacheFolder.mkdirs();

		// Retries mkdirs every 1-2 s with random jitter until both folders exist. After 3 retries
		// the download fails, so storage that can't be written doesn't hold the task forever.
		int retries = 0;
		while (!folderCreated || !cacheFolderCreated) {
			if (++retries > 3)
				throw new IOException("Can't create " + parentFolder + " or " + parentCacheFolder);
			SystemClock.sleep((long) (1000 * (1 + Math.random())));

			folderCreated = folderCreated || parentFolder.mkdirs();
			cacheFolderCreated = cacheFolderCreated
					|| parentCacheFolder.mkdirs();
		}

		// //////////////////////////////////////////////////////////////////
		// Download only if the stored hash differs or the file is missing
		// //////////////////////////////////////////////////////////////////

		String previousHash = prefs.getString(fileDropboxPath, null);

		// The stored hash is keyed by remote path. icon.png and en.txt pass a null hash. After
		// their first download a non-null hash is stored, so the two no longer match and both are
		// fetched on every run.
		if (!TextUtils.equals(previousHash,
				fileDropboxHash) || !localFile.exists()) {

			// Create file on cache dir
			c_2 fInfo;
			try (FileOutputStream cache = new FileOutputStream(localFileCache)) {
				// Fill cache file to get the metadata
				fInfo = this.apiClient.getFile(
						fileDropboxPath, null, cache, null);

				cache.flush();
			}

			// Now we will create the actual file form cache files info
			try (FileOutputStream stream = new FileOutputStream(
					localFile);
					FileInputStream input = new FileInputStream(localFileCache)) {

				byte[] buffer = new byte[1024];
				int read = -1;
				// FileInputStream.read returns -1 at end of file, which ends the copy.
				while ((read = input.read(buffer)) > 0) {
					stream.write(buffer, 0, read);
				}

				stream.flush();
			}

			// We finally delete the cache file (not needed anymore)
			localFileCache.delete();

			// Save file hash
			previousHash = fInfo.b().k;
			prefs.edit()
					.putString(fileDropboxPath, previousHash)
					.commit();

			return true;
		}
		return false;
	}
}
