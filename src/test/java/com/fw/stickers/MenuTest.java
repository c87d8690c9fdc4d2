/*
 * Checks MasterActivity's menu and buttons after Content.launch. The share item must start an
 * intent whose wrapped EXTRA_INTENT carries the share_app text, and the settings item must open
 * SettingsActivity. Ticking that screen's prefHighRes box must make getCategoryFiles list the
 * highres folders. The banner handler must open a VIEW intent on the banner address, and the exit
 * handler must finish the activity.
 */
package com.fw.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;

import com.fw.stickers.utils.StickerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void menuSharesTheAppAndSettingsSwitchToHighResContent() {
		MasterActivity activity = Content.launch();

		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.share_app), send.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		((CheckBoxPreference) screen.findPreference("prefHighRes")).setChecked(true);

		// The folder is made only after the box is ticked, so getCategoryFiles has to read the
		// disk at call time to list it.
		File highRes = new File(StickerUtils.getStickersDir(activity) + "free/highres/5");
		highRes.mkdirs();
		assertTrue(Arrays.asList(MasterActivity.getCategoryFiles(activity)).contains(highRes));
	}

	@Test
	public void bannerOpensItsPageAndExitFinishes() {
		MasterActivity activity = Content.launch();

		// The handlers are given no View, so they must not rely on the clicked one.
		activity.onBannerClicked(null);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://" + StickerUtils.bannerUrl, browser.getDataString());

		activity.onExitAppButtonClicked(null);
		assertTrue(activity.isFinishing());
	}
}
