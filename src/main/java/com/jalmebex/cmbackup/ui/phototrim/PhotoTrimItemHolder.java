/*
 * Holds the views of one photo cell in a trim row, each looked up once from the cell's root: the
 * image, a cover overlay, a background for unrestorable items and a check mark.
 */
package com.jalmebex.cmbackup.ui.phototrim;

import android.view.View;
import android.widget.ImageView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.CheckedImage;

public class PhotoTrimItemHolder {

    public CheckedImage checkBox;

    public View cover;

    public ImageView image;

    /**
     * The row holder that built this cell, set in the constructor and never changed.
     */
    final PhotoTrimItemsHolder owner;

    public View root;

    public View unrestorableBg;

    public PhotoTrimItemHolder(PhotoTrimItemsHolder phototrimitemsholder, View view) {
        owner = phototrimitemsholder;
        root = view;
        image = (ImageView) view.findViewById(R.id.photo_trim_item_image);
        cover = view.findViewById(R.id.photo_trim_item_cover);
        unrestorableBg = view.findViewById(R.id.photo_trim_item_unrestoreable_bg);
        checkBox = (CheckedImage) view.findViewById(R.id.photo_trim_item_check);
    }
}
