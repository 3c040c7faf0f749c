/*
 * Caches one row's title and icon views with a reference to the ShareAppAdapter that made the row.
 */
package com.jalmebex.ui.backup.share.ui.reward;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one share-app row.
 */
class AppViewHolder {
    final ShareAppAdapter adapter;
    TextView title;
    ImageView icon;

    AppViewHolder(ShareAppAdapter adapter) {
        this.adapter = adapter;
    }
}
