/*
 * Routes background results to the looper of the thread that created the handler: what 1 carries
 * an ImageLoadTask to apply to its view, and what 2 a ThumbnailTask to report. Other codes are
 * ignored.
 */
package com.jalmebex.ui.backup.widget;

import android.os.Handler;
import android.os.Message;

class MessageHandler2 extends Handler {
    final PhotoDetailAdapter owner;

    MessageHandler2(PhotoDetailAdapter owner) {

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ImageLoadTask task = (ImageLoadTask) msg.obj;
                task.applyToImage();
                break;
            case 2:
                ThumbnailTask thumbnailTask = (ThumbnailTask) msg.obj;
                thumbnailTask.notifyLoaded();
                break;
        }
    }
}
