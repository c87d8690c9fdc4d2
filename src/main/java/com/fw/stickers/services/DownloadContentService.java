package com.fw.stickers.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.fw.stickers.d.DropboxSyncTask;
import com.fw.stickers.utils.StickerUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Long-running service that downloads sticker content. A download is attempted on each start
 * command, on each connectivity broadcast, and hourly from a timer.
 */
public class DownloadContentService extends Service {

	// This connectivity receiver listens for network connectivity, and starts a
	// download if one is not already running.
	private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	Context appContext;
	/**
	 * startDownload does nothing while this is true. The service itself only reads it.
	 */
	public static boolean downloading = false;
	/** Default shared preferences of the app. */
	private SharedPreferences prefs;
	/** Shared preferences editor. */
	SharedPreferences.Editor prefsEditor;
	

	private DropboxAPI dropboxClient;
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		prefsEditor = prefs.edit();
		
		// Create the Dropbox API client
		AndroidAuthSession session = StickerUtils.getDropboxSession();
		dropboxClient = new DropboxAPI(session);

		// Register for connectivity notifications
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);

		// One timer runs StartupTask first, and StartupTask then schedules the hourly DownloadTask
		// on it. So the sent directory is checked before the first timer-driven download.
		timer = new Timer();
		final TimerTask task = new DownloadTask(this);
		// start the service that unpacks the bundled images
		startService(new Intent(getApplicationContext(), UnpackImagesIntentService.class));
		// we then schedule startup duties to be done on the startup timer
		timer.schedule(new StartupTask(this, timer, task), 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);
		timer.cancel();
	}

	/**
	 * Exceptions from building or starting the sync task are printed and dropped, so a failed
	 * attempt waits for the next trigger.
	 */
	final void startDownload() {
		if (!downloading) {
			try {
				boolean highRes = StickerUtils.isHighRes(appContext);

				DropboxSyncTask currentTask = new DropboxSyncTask(this,
						dropboxClient, highRes);

				currentTask.execute();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Creates the sent directory if it is missing. Returns true only when the
	 * directory had to be created and was created successfully.
	 */
	final boolean ensureSentDirectory() {
		boolean result = false;
		String[] sentPaths = { StickerUtils.getStickersDir(getApplicationContext()) + "Sent" };
		for (String path : sentPaths) {
			path += "/"; // append trailing slash
			File sentDir = new File(path);

			// A plain file at this path also counts as missing. mkdirs then fails and result stays
			// false.
			if (!sentDir.exists() || !sentDir.isDirectory()) {
				result = result || sentDir.mkdirs();
			}
		}

		return result;
	}

	/**
	 * Runs on every startService call, so each start triggers a download attempt.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		startDownload();

		// We want this service to continue running until it is explicitly stopped.
		return START_STICKY;
	}

}
