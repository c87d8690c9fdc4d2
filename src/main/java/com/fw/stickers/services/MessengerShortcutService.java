/*
 * Keeps a small shortcut overlay at the top right of the screen while WhatsApp is in front, and
 * removes it otherwise. A timer checks the top task every 500 ms on its own thread. The show and
 * hide calls it posts go through a Handler created in onCreate, so window changes happen on the
 * thread that created the service. overlayShown keeps repeated polls from adding or removing the
 * view twice. A receiver for update broadcasts changes the stored shortcut size between onCreate
 * and onDestroy, and a touch listener on the overlay opens the app.
 */
package com.fw.stickers.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fw.stickers.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessengerShortcutService extends Service {

	/**
	 * Written by ShortcutReceiver from the IFW_PRO_shorcut extra.
	 */
	boolean proShortcutEnabled = false;
	private DisplayMetrics displayMetrics;
	private WindowManager windowManager;
	/**
	 * Overlay height in pixels, 26 dp truncated to an int; at density 2.0 this is 52 px.
	 * ShowOverlayRunnable passes it to showOverlay.
	 */
	int overlayOffset;
	private int overlayWidth;
	/**
	 * True while shortcutView is treated as added to the window manager, so the 500 ms poll can
	 * call show or hide over and over without repeating the work.
	 */
	private boolean overlayShown;
	View shortcutView;
	View iconView;
	/**
	 * Bound to the thread that runs onCreate; the poll task posts window changes here.
	 */
	Handler handler;
	private Timer pollTimer;

	private final BroadcastReceiver shortcutReceiver = new ShortcutReceiver(
			this);

	/**
	 * Returns true only when the top task's package differs from pkg. An empty task list returns
	 * false, and the poll then shows the overlay. Only the single topmost task is requested.
	 */
	public static boolean isOtherAppForeground(Context ctx, String pkg) {
		// The first activity listed is the top activity, all others are under
		// it
		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> activeTasks = activityManager
				.getRunningTasks(1);
		if (activeTasks.isEmpty())
			return false;
		ComponentName topActivity = activeTasks.get(0).topActivity;
		// Not our app
		if (!topActivity.getPackageName().equals(pkg))
			return true;
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stop polling, drop the show or hide calls already posted, then remove the overlay.
		pollTimer.cancel();
		// A null token clears every pending callback, so a queued show cannot add the view again
		// after the hide below.
		handler.removeCallbacksAndMessages(null);
		hideOverlay();
		// Unregistering a receiver that was never registered throws, for example when registration
		// in onCreate failed, so the error is caught here.
		try {
			// Unregister the shortcutReceiver broadcast receiver
			unregisterReceiver(shortcutReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		handler = new Handler();
		shortcutView = View.inflate(this, R.layout.service_layout, null);
		iconView = shortcutView.findViewById(R.id.image);
		// Presses on the overlay's icon are handled by ShortcutTouchListener.
		shortcutView.setOnTouchListener(new ShortcutTouchListener(this));
		
		this.displayMetrics = this.getResources().getDisplayMetrics();
        this.overlayOffset = (int) (26 * this.displayMetrics.density);
        this.overlayWidth = (int) (26 * this.displayMetrics.density);
              
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        
		final TimerTask pollTask = new ForegroundPollTask(this);
		pollTimer = new Timer();
		// The first poll runs at once, then every 500 ms on the timer's background thread.
		pollTimer.schedule(pollTask, 0, 500);

		// Register for live update notifications
		try {
			IntentFilter filter = new IntentFilter(
					"com.forwhatsapp.ACTION_UPDATE");
			registerReceiver(shortcutReceiver, filter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * offset is used as the window height. With TOP and RIGHT gravity, x and y are offsets from
	 * the right and top edges: 44 dp and 10 dp. The flags leave focus and outside touches to the
	 * app underneath.
	 */
	final void showOverlay(int offset) {
		// Show
		if (!overlayShown) {
			try {

				final int x = (int) (44 * this.displayMetrics.density);
        		final int y = (int) (10 * this.displayMetrics.density);
				
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(
						overlayWidth,
						offset, 
						x, 
						y, 
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
						PixelFormat.TRANSLUCENT);				
				
				params.gravity = Gravity.TOP | Gravity.RIGHT;
				
				// Display the view
				windowManager.addView(shortcutView, params);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			overlayShown = true;
		}
	}

	final void hideOverlay() {
		if (overlayShown) {
			try {
				// Removes the window synchronously. A failure, such as the view not being
				// attached, is ignored, and the flag is still cleared.
				windowManager.removeViewImmediate(shortcutView);
			} catch (Exception ignore) {
			}
			overlayShown = false;
		}
	}
}
