/*
 * Stand-in for the push-registration library. Push registration is not rebuilt: register only
 * logs that it was asked.
 */
package k.gcm.lib;

import android.content.Context;
import android.util.Log;

/**
 * Only logs the package name; nothing is registered.
 */
public class GcmRegistrar {

	public static void register(Context context) {
		Log.i("GcmRegistrar", "push registration asked for " + context.getPackageName());
	}
}
