package com.fw.stickers.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;

import com.dropbox.client2.DropboxAPI;
import com.fw.stickers.d.ProgressListener;
import com.dropbox.client2.android.AndroidAuthSession;
import com.fw.stickers.utils.StickerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads one file into storageDir while a progress dialog is shown. Sets isSyncing for the
 * length of the run.
 */
public class DownloadThread extends Thread {

	private static final String TAG = DownloadThread.class.getSimpleName();

	private final String storageDir;
	AlertDialog progressDialog;
	boolean cancelled = false;
	boolean succeeded = false;

	private final String fileName;
	private DropboxAPI dropboxApi;
	final DownloadCallback callback;
	final Activity activity;

	private ProgressListener progressListener = new DownloadProgressListener(
			this);

	public DownloadThread(Activity activity, String fileName,
			String storageDir, DownloadCallback callback) {
		this.activity = activity;
		this.fileName = fileName;
		this.storageDir = storageDir;
		this.callback = callback;

		AndroidAuthSession session = StickerUtils.getDropboxSession();
		this.dropboxApi = new DropboxAPI(session);
	}

	@Override
	public void run() {
		this.setPriority(Thread.MAX_PRIORITY);
		DropboxSyncTask.isSyncing = true;
		// The dialog is created later on the UI thread, so progressDialog may still be null while
		// the download starts.
		activity.runOnUiThread(new ShowDialogTask(this));

		try {
			// Local file
			File localFile = new File(storageDir + this.fileName);

			// cache folder (to save the temporary download file)
			File localFileCache = new File(storageDir + "/"
					+ "cache" + this.fileName);

			// Check if parent directories exist, and if they don't, create them
			// Regular folder
			File parentFolder = localFile.getParentFile();
			boolean folderCreated = parentFolder.exists()
					|| parentFolder.mkdirs();

			// Cache folder
			File parentCacheFolder = localFileCache.getParentFile();
			boolean cacheFolderCreated = parentCacheFolder.exists()
					|| parentCacheFolder.mkdirs();

			// Same retry as the sync task: waits 1-2 s between mkdirs attempts until both folders
			// exist, and fails after 3 retries.
			int retries = 0;
			while (!folderCreated || !cacheFolderCreated) {
				if (++retries > 3)
					throw new IOException("Can't create " + parentFolder + " or " + parentCacheFolder);
				SystemClock.sleep((long) (1000 * (1 + Math.random())));

				folderCreated = folderCreated || parentFolder.mkdirs();
				cacheFolderCreated = cacheFolderCreated
						|| parentCacheFolder.mkdirs();
			}

			// Create file on cache dir
			try (FileOutputStream cache = new FileOutputStream(localFileCache)) {
				// Fill cache file to get the metadata
				this.dropboxApi.getFile(this.fileName, null,
						cache, this.progressListener);
				cache.flush();
			}

			// Now we will create the actual file form cache files info
			try (FileOutputStream stream = new FileOutputStream(localFile);
					FileInputStream input = new FileInputStream(localFileCache)) {

				byte[] buffer = new byte[1024];
				int read = -1;
				while ((read = input.read(buffer)) > 0) {
					stream.write(buffer, 0, read);
				}

				stream.flush();
			}

			// We finally delete the cache file (not needed anymore)
			localFileCache.delete();

			// Set only after the copy and the cache cleanup have both finished without throwing.
			succeeded = true;
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		// Cleared on success, failure and after cancellation.
		DropboxSyncTask.isSyncing = false;
		// If the activity is finishing, FinishTask is never posted. The dialog is then not
		// dismissed and no callback runs.
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new FinishTask(this));
		}
	}
}
