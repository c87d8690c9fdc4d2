/*
 * Stand-in for the ads SDK's banner view, here under its shrunk name f. The ad service is not
 * rebuilt: the banner is a plain placeholder, and a load tells the listener that the ad loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Gray "Ad" placeholder view; loading calls the listener at once, while the unit id and
 * no-argument methods do nothing.
 */
public class f extends TextView {

	private a_2 listener;

	public f(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(e_2 size) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
	}

	public void setAdListener(a_2 listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void a(b_2 request) {
		if (listener != null)
			listener.a();
	}

	/** Destroy. */
	public void a() {
	}

	/** Pause. */
	public void b() {
	}

	/** Resume. */
	public void c() {
	}
}
