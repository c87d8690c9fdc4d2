/*
 * Stand-in for the support library's fragment activity, here under its shrunk name h. It hands on
 * to the platform's Activity and FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class h extends Activity {

	/** The fragment manager of this activity. */
	public n e() {
		return new n(getFragmentManager());
	}
}
