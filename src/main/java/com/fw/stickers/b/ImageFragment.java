/*
 * Reads an isFree flag in d(). In e(), it shows or hides the buy and WhatsApp controls and then
 * has MasterActivity set up its editor.
 */
package com.fw.stickers.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fw.stickers.MasterActivity;
import com.fw.stickers.R;

public class ImageFragment extends Fragment {

	// ----------------------------------
	// Fields
	private boolean isFree = false;

	// ----------------------------------
	// Public methods

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);

		try {
			// A missing key yields false. An exception while reading the arguments also leaves
			// isFree false, so the buy controls are shown.
			isFree = b().getBoolean("extraIsFree", false);
		} catch (Exception e) {
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_image_new, container, false);
	}

	@Override
	public void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);
		updateBuyButtons();
	}

	/**
	 * Safe to call again to refresh: it re-checks isWhatsappInstalled each time and always ends
	 * with setupEditor.
	 */
	public void updateBuyButtons() {
		if (isFree) {
			f().findViewById(R.id.rlBuyCategory)
					.setVisibility(View.GONE);
		} else {
			f().findViewById(R.id.rlBuyCategory)
					.setVisibility(View.VISIBLE);
		}

		MasterActivity act = (MasterActivity) c();

		if (act.isWhatsappInstalled()) {
			f().findViewById(R.id.whatsappButton).setVisibility(
					View.VISIBLE);
		} else {
			f().findViewById(R.id.whatsappButton).setVisibility(
					View.GONE);
		}
		
		act.setupEditor();
	}
}
