/*
 * Installed on folder sample views; reads the adapter's listener at each call, so a later
 * setListener takes effect, and does nothing while it is null.
 */
package com.jalmebex.ui.backup.recent;

import android.widget.ImageView;

import com.jalmebex.cache.FileEntry;

class ForwardingLoadListener implements ThumbnailCallback2 {
    final RecentFolderAdapter adapter;

    ForwardingLoadListener(RecentFolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void loadThumbnail(FileEntry item, ImageView view) {
        if (adapter.listener != null) {
            adapter.listener.loadThumbnail(item, view);
        }
    }

}
