package com.fw.stickers.services;

import android.app.AlarmManager;

import com.fw.stickers.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Makes sure the sent directory exists, resets the boot preference when the
 * directory was newly created, then schedules the download task every hour.
 */
class StartupTask extends TimerTask {
    final DownloadContentService service;
    private final Timer timer;
    private final TimerTask task;

    StartupTask(
            DownloadContentService service,
            Timer timer,
            TimerTask task) {
        this.service = service;
        this.timer = timer;
        this.task = task;
    }

	@Override
	public void run() {
		boolean result = service.ensureSentDirectory();

		String prefBoot = service.appContext.getResources().getString(
				R.string.pref_boot);


		// The boot preference is reset only when the sent directory had to be created, such as on
		// a first run.
		if (result) {
			service.prefsEditor.putBoolean(prefBoot, false);
			service.prefsEditor.commit();
		}

		// Schedule the hourly download task here
		timer.schedule(task, 0, AlarmManager.INTERVAL_HOUR);
	}
}
