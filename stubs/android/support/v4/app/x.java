/*
 * Stand-in for the support library's fragment transaction, here under its shrunk name x. It hands
 * on to the platform's FragmentTransaction.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;

public class x {

	private final FragmentTransaction transaction;

	x(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** Adds the fragment to the container. */
	public x a(int containerId, Fragment fragment, String tag) {
		transaction.add(containerId, fragment, tag);
		return this;
	}

	/** Replaces what the container holds with the fragment. */
	public x b(int containerId, Fragment fragment, String tag) {
		transaction.replace(containerId, fragment, tag);
		return this;
	}

	/** Adds the transaction to the back stack. */
	public x a(String name) {
		transaction.addToBackStack(name);
		return this;
	}

	/** Commits the transaction. */
	public int a() {
		return transaction.commit();
	}
}
