/*
 * Holds one list row of three cells, each wrapped in a TrimItemHolder built from the row view:
 * index 0 is the left cell, 1 the middle and 2 the right.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;

import com.jalmebex.PicFolder.R;

class TrimRow {
    TrimItemHolder[] items;
    final ResultListAdapter owner;

    TrimRow(ResultListAdapter owner, View convertView) {
        this.owner = owner;
        items = new TrimItemHolder[3];
        items[0] = new TrimItemHolder(this, convertView.findViewById(R.id.photo_trim_item_left));
        items[1] = new TrimItemHolder(this, convertView.findViewById(R.id.photo_trim_item_middle));
        items[2] = new TrimItemHolder(this, convertView.findViewById(R.id.photo_trim_item_right));
    }
}
