/*
 * A cell tag whose flatIndex keeps counting from one group into the next.
 */
package com.jalmebex.ui.backup.recent;

/**
 * Tag on a RecentPhotoTipsAdapter cell: the photo shown and its one-based index over all groups.
 */
class CellHolder extends ItemTag {
	int flatIndex;
}
