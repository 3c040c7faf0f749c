/*
 * Thumbnail loader for the recent panel: every two-argument request is passed to the base
 * three-argument loadThumbnail with false. It keeps the panel it was created for.
 */
package com.jalmebex.ui.backup.recent;

import android.widget.ImageView;

import com.jalmebex.cache.FileEntry;

class RecentPhotoLoader extends ThumbnailLoader {
	final RecentFullPanel panel;

	RecentPhotoLoader(RecentFullPanel panel) {
		this.panel = panel;
	}

	@Override
	public void loadThumbnail(FileEntry item, ImageView icon) {
		super.loadThumbnail(item, icon, false);
	}
}
