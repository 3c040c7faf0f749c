/*
 * A handler bound to a given looper, so the checks run on that looper's thread.
 */
package com.jalmebex.ui.backup.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the delayed status checks that BackupSyncListener sends, the sub type in arg1. */
class BackupHandler extends Handler {
    final BackupStatusChecker owner;

    BackupHandler(BackupStatusChecker owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored. The check runs inline here rather than being
        // posted again.
        if (msg.what == owner.checkMessageWhat) {
            new StatusCheckRunnable(owner, msg.arg1).run();
        }
    }
}
