/*
 * Holds one grid row of three photo cells: left, middle and right. Each cell is a
 * PhotoTrimItemHolder built from its own child view of the row.
 */
package com.jalmebex.cmbackup.ui.phototrim;

import android.view.View;

import com.jalmebex.PicFolder.R;

public class PhotoTrimItemsHolder {

    public PhotoTrimItemHolder items[];

    public PhotoTrimItemsHolder(View view) {
        // Index 0 is the left cell, 1 the middle and 2 the right; the fixed length of 3 sets the
        // row width.
        items = new PhotoTrimItemHolder[3];
        items[0] = new PhotoTrimItemHolder(this, view.findViewById(R.id.photo_trim_item_left));
        items[1] = new PhotoTrimItemHolder(this, view.findViewById(R.id.photo_trim_item_middle));
        items[2] = new PhotoTrimItemHolder(this, view.findViewById(R.id.photo_trim_item_right));
    }
}
