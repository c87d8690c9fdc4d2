/*
 * Inflates the browser layout. In h(), it casts the object returned by c() to MasterActivity,
 * rebuilds that activity's views and reselects the category of whichever radio button is checked.
 */
package com.fw.stickers.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fw.stickers.MasterActivity;
import com.fw.stickers.R;

public class BrowserFragment extends Fragment {

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_browser_newer, container,
				false);
	}

	@Override
	public void h() {
		super.h();
		MasterActivity act = (MasterActivity) c();
		act.initViews();
		// getCheckedRadioButtonId returns -1 when no button is checked, and that value is passed
		// to selectCategory as is.
		act.selectCategory(act.categoriesGroup.getCheckedRadioButtonId());
	}
}
