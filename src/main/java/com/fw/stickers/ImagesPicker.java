/*
 * Activity that gathers every category's thumbnail paths into one list, shows them in an
 * auto-fitting grid with thumbnail-sized columns, and on a tap returns the tapped path with
 * RESULT_OK and finishes.
 */
package com.fw.stickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fw.stickers.adapters.PathListAdapter;
import com.fw.stickers.utils.StickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the thumbnails of all categories and returns the tapped one's path in "extraPath".
 */
public class ImagesPicker extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Raw list of String paths; grid positions index it directly, since the adapter is built on
	 * this same list.
	 */
	private final ArrayList paths = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Categories come in getCategoryFiles order, each one's paths sorted by getCategoryImages;
		// a missing folder adds nothing.
		for (File category : MasterActivity.getCategoryFiles(this))
			paths.addAll(Arrays.asList(StickerUtils.getCategoryImages(this, category.getAbsolutePath())));

		GridView grid = new GridView(this);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setColumnWidth((int) getResources().getDimension(R.dimen.image_thumb_size));
		grid.setAdapter(new PathListAdapter(this, paths));
		grid.setOnItemClickListener(this);
		setContentView(grid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("extraPath", (String) paths.get(position)));
		finish();
	}
}
