package com.jalmebex.cmbackup.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the albums grid: message 1 carries a finished ThumbnailLoadTask whose
 * bitmap is then put on its view, and message 2 redraws a folder list that came too soon.
 */
class GalleryFolderHandler extends Handler {
    final CloudGalleryFolderView folderView;

    GalleryFolderHandler(CloudGalleryFolderView folderView) {
        super(Looper.getMainLooper());
        this.folderView = folderView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof ThumbnailLoadTask) {
            ((ThumbnailLoadTask) msg.obj).applyThumbnail();
        } else if (msg.what == 2) {
            // A list stored inside the redraw window: redraw it, keeping the list.
            folderView.updateFolders(null);
        }
    }
}
