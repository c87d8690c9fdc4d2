/*
 * Exercises MessengerShortcutService. Its overlay must be attached while the top task belongs to
 * com.whatsapp and detached otherwise. A touch on the icon must start SplashActivity in a new
 * task, destroying the service must remove the overlay, and an ACTION_UPDATE broadcast must change
 * the application's shortcut size. topTask fakes the foreground app through the ActivityManager
 * shadow, and overlay changes are awaited with Content.waitFor rather than checked at once.
 */
package com.fw.stickers.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fw.stickers.Content;
import com.fw.stickers.FWApplication;
import com.fw.stickers.SplashActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Replaces the whole task list with a single task whose top activity is pkg.Main.
	 */
	private void topTask(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void overlayFollowsWhatsAppAndIconTouchOpensApp() throws Exception {
		topTask("com.whatsapp");
		ServiceController<MessengerShortcutService> controller = Robolectric.buildService(MessengerShortcutService.class).create();
		MessengerShortcutService service = controller.get();
		// A width above zero means the icon has been laid out, so the centre worked out next lands
		// on it.
		assertTrue("shown with WhatsApp on top", Content.waitFor(() -> service.shortcutView.isAttachedToWindow() && service.iconView.getWidth() > 0));

		// The centre comes from the icon's edges within its parent; for example, left 10 and right
		// 70 give x = 40.
		float x = (service.iconView.getLeft() + service.iconView.getRight()) / 2f;
		float y = (service.iconView.getTop() + service.iconView.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		service.shortcutView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
		// An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK, which is
		// checked here.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		topTask("com.other.app");
		assertTrue("hidden with another app on top", Content.waitFor(() -> !service.shortcutView.isAttachedToWindow()));
		topTask("com.whatsapp");
		assertTrue("shown again", Content.waitFor(() -> service.shortcutView.isAttachedToWindow()));

		controller.destroy();
		// The sleep and the idle give the removal time to reach the main looper before the check.
		Thread.sleep(600);
		Content.idle();
		assertFalse("removed when the service is destroyed", service.shortcutView.isAttachedToWindow());
	}

	@Test
	public void updateBroadcastChangesShortcutSize() {
		Robolectric.buildService(MessengerShortcutService.class).create();
		FWApplication state = (FWApplication) app;
		int before = state.getShortcutSize();
		app.sendBroadcast(new Intent("com.forwhatsapp.ACTION_UPDATE").putExtra("HWS_shorcut", true));
		Content.idle();
		// For a starting size of 40, the update with the extra must give 50, and the later one
		// without it must give 47.
		assertEquals(before + 10, state.getShortcutSize());
		app.sendBroadcast(new Intent("com.forwhatsapp.ACTION_UPDATE"));
		Content.idle();
		assertEquals(before + 7, state.getShortcutSize());
	}
}
