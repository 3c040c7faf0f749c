/*
 * Holder that caches one album cell's views so binding does not look them up again. The
 * constructor sets only the owner, and the view fields stay null until assigned.
 */
package com.jalmebex.cmbackup.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one album cell of the cloud gallery grid.
 */
class CloudGalleryViewHolder {
    final CloudGalleryFolderView owner;
    TextView nameView;
    TextView countView;
    ImageView imageView;
    View separator;

    CloudGalleryViewHolder(CloudGalleryFolderView owner) {
        this.owner = owner;
    }
}
