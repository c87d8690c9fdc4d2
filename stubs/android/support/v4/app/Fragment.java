/*
 * Stand-in for the support library's Fragment, whose methods carry shrunk names. It hands on to
 * the platform's Fragment, which calls its lifecycle methods; they are routed to the shrunk ones.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the support library's Fragment, which stands apart from the platform class, this one
 * extends android.app.Fragment, so the platform FragmentManager runs its lifecycle.
 */
public class Fragment extends android.app.Fragment {

	/** Creates the fragment's view. */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/** On create. */
	public void d(Bundle savedInstanceState) {
	}

	/** On activity created. */
	public void e(Bundle savedInstanceState) {
	}

	/** On resume. */
	public void h() {
	}

	/** On pause. */
	public void i() {
	}

	/** The activity the fragment is attached to. */
	public final Activity c() {
		return getActivity();
	}

	/** The fragment's arguments. */
	public final Bundle b() {
		return getArguments();
	}

	/** Sets the fragment's arguments. */
	public final void b(Bundle arguments) {
		setArguments(arguments);
	}

	/** The fragment's view. */
	public final View f() {
		return getView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		d(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		e(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		h();
	}

	@Override
	public void onPause() {
		super.onPause();
		i();
	}
}
