/*
 * SKU-keyed map of Purchase objects; only utils-package code can add, a second purchase of one SKU
 * replaces the first, and erasing an absent SKU does nothing.
 */
package com.fw.stickers.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases that the billing service reports as owned, by SKU.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public void erasePurchase(String sku) {
		purchases.remove(sku);
	}
}
