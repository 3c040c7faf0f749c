/*
 * Keeps the cell's views so the adapter does not look them up again.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;

import com.jalmebex.ui.backup.widget.ImageViewWrap;

/**
 * Cell cache for GridAdapter, stored as the cell container's tag. item is the entry shown and
 * position its index in the grid.
 */
class GridItemHolder extends ItemTag {
	View container;
	ImageViewWrap thumbnail;
	View overlay;
	int position;
}
