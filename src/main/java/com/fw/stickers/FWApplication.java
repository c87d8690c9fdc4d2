/*
 * Application subclass keeping process-wide state: a static reference to the last activity passed
 * to registerActivity, a per-SKU purchase flag map that StickerUtils.isCategoryFree reads through
 * the application context, the inventory and the shortcut size.
 */
package com.fw.stickers;

import android.app.Activity;
import android.app.Application;

import com.fw.stickers.utils.Inventory;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app-wide state: the activity in front, the purchases and the shortcut size.
 */
public class FWApplication extends Application {
	static Activity currentActivity;
	private final Map<String, Boolean> purchases = new HashMap<String, Boolean>();
	private Inventory inventory;
	private int shortcutSize;

	public static void registerActivity(Activity activity) {
		currentActivity = activity;
	}

	public void setPurchased(String sku, boolean purchased) {
		purchases.put(sku, purchased);
	}

	public boolean isPurchased(String sku) {
		// An unknown SKU gives null, which counts as not purchased.
		return Boolean.TRUE.equals(purchases.get(sku));
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	public int getShortcutSize() {
		return shortcutSize;
	}

	public void setShortcutSize(int shortcutSize) {
		this.shortcutSize = shortcutSize;
	}
}
