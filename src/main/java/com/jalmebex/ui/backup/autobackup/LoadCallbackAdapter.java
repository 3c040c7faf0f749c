/*
 * Routes a thumbnail loader result back to whichever BackupListener the adapter holds when the
 * load finishes.
 */
package com.jalmebex.ui.backup.autobackup;

import com.jalmebex.cache.FolderFile;
import com.jalmebex.cache.LoadCallback;
import com.jalmebex.util.bitmap.BitmapHolder;

class LoadCallbackAdapter implements LoadCallback {

    final BackupFolderAdapter adapter;
    final FolderFile item;

    LoadCallbackAdapter(BackupFolderAdapter adapter, FolderFile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onLoaded(Object item, BitmapHolder bitmap) {
        // The listener is read at callback time, so a listener set or cleared after the load
        // started is the one used; with none set, the result is dropped.
        BackupListener listener = adapter.listener;
        if (listener != null) {
            // Passes the folder captured when the load began along with the loader's own key, so
            // the listener can match the bitmap to its folder.
            listener.onItemLoaded(this.item, item, bitmap);
        }
    }
}
