/*
 * Drives the launch under Robolectric: building SplashActivity must start DownloadContentService
 * and then MessengerShortcutService, and it must open MasterActivity, which must then hold a
 * fragment under the tag tagBrowserFragment. MasterActivity is then built a second time from the
 * same intent. Across all these launches, exactly one launcher install-shortcut broadcast may have
 * been sent.
 */
package com.fw.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fw.stickers.services.DownloadContentService;
import com.fw.stickers.services.MessengerShortcutService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashStartsServicesAndMasterWithBrowserAndShortcutOnce() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// getNextStartedService takes the oldest recorded start off the queue, so these two
		// assertions also fix the order in which the two services were started.
		assertEquals(DownloadContentService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals(MessengerShortcutService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MasterActivity.class.getName(), next.getComponent().getClassName());

		MasterActivity master = Robolectric.buildActivity(MasterActivity.class, next).setup().get();
		assertNotNull(master.e().a("tagBrowserFragment"));
		Robolectric.buildActivity(MasterActivity.class, next).setup();
		int shortcuts = 0;
		for (Intent i : app.getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				shortcuts++;
		assertEquals(1, shortcuts);
	}
}
