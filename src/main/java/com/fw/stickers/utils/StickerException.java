/*
 * Plain checked exception with an optional message and no extra state.
 */
package com.fw.stickers.utils;

public class StickerException extends Exception {

	public StickerException() {
		super();
	}

	public StickerException(String message) {
		super(message);
	}
}
