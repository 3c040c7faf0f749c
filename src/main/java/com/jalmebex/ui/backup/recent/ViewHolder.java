/*
 * Holds one row's preview and thumbnail views, found once per row, plus a reference back to the
 * adapter that built it.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;

import com.jalmebex.ui.backup.widget.ImageViewWrap;

/**
 * Row cache for ImageListAdapter, stored as the row view's tag.
 */
class ViewHolder {
	final ImageListAdapter adapter;
	View preview;
	ImageViewWrap image;

	ViewHolder(ImageListAdapter adapter) {
		this.adapter = adapter;
	}
}
