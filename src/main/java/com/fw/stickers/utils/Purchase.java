/*
 * Immutable holder of one purchase's SKU, constructed only within utils.
 */
package com.fw.stickers.utils;

public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
