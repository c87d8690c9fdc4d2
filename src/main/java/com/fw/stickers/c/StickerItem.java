/*
 * Serializable holder for a sticker's id, name, paid marker and image URL, all kept as plain
 * strings.
 */
package com.fw.stickers.c;

import java.io.Serializable;

public class StickerItem implements Serializable {

	// ------------------------------
	// Fields
	public String id;
	public String name;
	public String paid;
	public String imageUrl;

	// ------------------------------
	// Public methods
	@Override
	public String toString() {
		// Null fields print as the word null through %s.
		return String.format("ID:%s, NAME:%s, ES_PAGO:%s, IMAGEN:%s", id, name,
				paid, imageUrl);
	}
}
