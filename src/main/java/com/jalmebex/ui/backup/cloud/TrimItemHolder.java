/*
 * Caches the image, cover, unrestorable-background and check views of one trim-grid cell, found
 * once in its constructor, and keeps a link back to the owning TrimRow and to the cell's root
 * view.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;
import android.widget.ImageView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.CheckedImage;

class TrimItemHolder {
    CheckedImage checkBox;
    ImageView image;
    View cover;
    View unrestorableBg;
    View itemView;
    final TrimRow row;

    TrimItemHolder(TrimRow row, View view) {
        this.row = row;
        this.itemView = view;
        image = (ImageView) view.findViewById(R.id.photo_trim_item_image);
        cover = view.findViewById(R.id.photo_trim_item_cover);
        unrestorableBg = view.findViewById(R.id.photo_trim_item_unrestoreable_bg);
        checkBox = (CheckedImage) view.findViewById(R.id.photo_trim_item_check);
    }
}
