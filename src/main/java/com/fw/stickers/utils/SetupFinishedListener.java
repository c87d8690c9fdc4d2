/*
 * Callback handed the IabResult of the billing setup step.
 */
package com.fw.stickers.utils;

public interface SetupFinishedListener {
	public void onSetupFinished(IabResult result);
}
