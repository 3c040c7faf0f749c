/*
 * Main-looper Handler that applies finished thumbnail loads on the UI thread, since views may only
 * be touched there.
 */
package com.jalmebex.cmbackup.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the timeline adapter: message 1 carries a finished ThumbnailLoader whose
 * bitmap is then put on its view.
 */
class AppViewHolder extends Handler {
    final PhotoTimeLineViewAdapter owner;

    AppViewHolder(PhotoTimeLineViewAdapter owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with other codes or payloads are ignored, and the instanceof check also drops a
        // null obj.
        if (msg.what == 1 && msg.obj instanceof ThumbnailLoader) {
            ((ThumbnailLoader) msg.obj).applyBitmap();
        }
    }
}
