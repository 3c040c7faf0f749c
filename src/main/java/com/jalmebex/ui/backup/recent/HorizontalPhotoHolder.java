/*
 * View holder that keeps the cell's image view and the adapter that made it.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.ui.backup.widget.ImageViewWrap;

/**
 * Cell cache for HorizontalPhotoAdapter, stored as the cell view's tag.
 */
class HorizontalPhotoHolder {
	final HorizontalPhotoAdapter adapter;
	ImageViewWrap image;

	HorizontalPhotoHolder(HorizontalPhotoAdapter adapter) {
		this.adapter = adapter;
	}
}
