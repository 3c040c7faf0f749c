/*
 * Clears the owner's suspended flag before sending message 1 to the owner's handler, so whatever
 * that message triggers already sees the owner unsuspended.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Posted 3 s after a restore result is shown: polling of the backup states resumes and the
 * timeline page is reloaded with the restored photos.
 */
class PageCursor implements Runnable {
    final TaskStatusReceiver receiver;

    PageCursor(TaskStatusReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.owner.suspended = false;
        receiver.owner.handler.sendEmptyMessage(1);
    }
}
