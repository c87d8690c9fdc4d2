/*
 * Feeds an AdapterView with images from a list of file paths. Each file is decoded at full size
 * into a recycled view whose lock icon is always hidden. Items must be Strings, and a null list
 * gives a count of zero.
 */
package com.fw.stickers.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fw.stickers.R;

import java.util.ArrayList;

public class PathListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public PathListAdapter(final Context context, final ArrayList list) {
		super();
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View v = convertView;
		// Inflating only when convertView is null lets views that have scrolled off be reused.
		if (v == null) {
			v = View.inflate(this.context, R.layout.view_image_adapter, null);
		}
		final ImageView view = (ImageView) v.findViewById(R.id.imageView1);
		// The raw list is cast per item, so a non-String element throws ClassCastException here.
		final String path = (String) this.items.get(position);
		view.setTag(path);
		try {
			view.setImageBitmap(BitmapFactory.decodeFile(path));
		}	catch (final Exception e) {
		}
		final View lockView = v.findViewById(R.id.imageViewLock);
		lockView.setVisibility(View.GONE);
		
		
		return v;
	}

}
