/*
 * Stand-in for the support library's fragment manager, here under its shrunk name n. It hands on
 * to the platform's FragmentManager.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class n {

	private final FragmentManager manager;

	n(FragmentManager manager) {
		this.manager = manager;
	}

	/** Begins a transaction. */
	public x a() {
		return new x(manager.beginTransaction());
	}

	/** The fragment added under this tag, or null. */
	public Fragment a(String tag) {
		return (Fragment) manager.findFragmentByTag(tag);
	}

	/** Pops the back stack at once; true when there was something to pop. */
	public boolean c() {
		return manager.popBackStackImmediate();
	}
}
