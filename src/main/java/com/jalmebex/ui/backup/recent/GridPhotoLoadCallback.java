/*
 * Forwards a grid cell's thumbnail request to the adapter's current ThumbnailLoader2. The loader
 * is read at call time, and nothing happens while it is unset.
 */
package com.jalmebex.ui.backup.recent;

import android.widget.ImageView;

import com.jalmebex.cache.FileEntry;

class GridPhotoLoadCallback implements ThumbnailCallback2 {
	final GridAdapter grid;

	GridPhotoLoadCallback(GridAdapter grid) {
		this.grid = grid;
	}

	@Override
	public void loadThumbnail(FileEntry item, ImageView icon) {
		if (grid.photoLoadCallback != null) {
			grid.photoLoadCallback.loadThumbnail(item, icon);
		}
	}
}
