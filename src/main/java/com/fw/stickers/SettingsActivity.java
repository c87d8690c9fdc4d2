/*
 * Preference screen inflated from R.xml.preferences; its values land in the default shared
 * preferences, where isHighRes reads prefHighRes, false by default.
 */
package com.fw.stickers;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: the content resolution that StickerUtils.isHighRes reads.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
