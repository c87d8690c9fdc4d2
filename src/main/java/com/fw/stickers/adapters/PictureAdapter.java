/*
 * Feeds an AdapterView with sticker thumbnails for one category, paging through a path array 64 at
 * a time. setPaths shows the first page and loadMore extends the visible count. getView decodes
 * each file at reduced size, shows a lock overlay unless the category is free, and attaches a
 * click handler. refresh re-reads the free status after a purchase and redraws.
 */
package com.fw.stickers.adapters;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fw.stickers.R;
import com.fw.stickers.utils.StickerUtils;

public class PictureAdapter extends BaseAdapter {
	public String[] paths;
	/**
	 * This stays -1 until setPaths runs, and getCount returns it directly.
	 */
	public int visibleCount = -1;
	Activity activity;
	private boolean unlocked;
	private int thumbSize;
	private String category;
	private int pageSize = 64;

	public PictureAdapter(final Activity activity, final String category) {
		super();
		this.activity = activity;
		this.unlocked = StickerUtils.isCategoryFree(activity, category);
		this.thumbSize = (int) activity.getResources().getDimension(R.dimen.image_thumb_size);
		this.category = category;
	}

	@Override
	public int getCount() {
		return this.visibleCount;
	}

	public void loadMore() {
		if (this.paths != null) {
			// With 150 paths, setPaths gives 64 and loadMore gives 128. On the next loadMore, 192
			// is not below 150, so the count clamps to 150.
			if (this.visibleCount + this.pageSize < this.paths.length) {
				this.visibleCount += this.pageSize;
			} else {
				this.visibleCount = this.paths.length;
			}
		}
	}

	public void setPaths(final String[] paths) {
		// paths must be non-null, because its length is read directly.
		this.paths = paths;
		if (this.paths.length > this.pageSize) {
			this.visibleCount = this.pageSize;
		} else {
			this.visibleCount = this.paths.length;
		}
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
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = View.inflate(this.activity, R.layout.view_image_adapter, null);
		}
		final ImageView view = (ImageView) v.findViewById(R.id.imageView1);
		final String path = this.paths[position];
		view.setTag(path);
		try {

			final BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 2 decodes at half the width and height, which is a quarter of the
			// pixels.
			opts.inSampleSize = 2;
			view.setImageBitmap(BitmapFactory.decodeFile(path, opts));

		} catch (final Exception e) {

		}

		final View lockView = v.findViewById(R.id.imageViewLock);
		if (this.unlocked) {
			lockView.setVisibility(View.GONE);
		} else {
			lockView.setVisibility(View.VISIBLE);
		}

		v.setOnClickListener(new ImageClickListener(this, position));

		return v;
	}

	public void refresh() {
		this.unlocked = StickerUtils.isCategoryFree(this.activity, this.category);
		notifyDataSetChanged();
	}
}
