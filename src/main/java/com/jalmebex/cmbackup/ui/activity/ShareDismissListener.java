/*
 * Dismiss listener that reaches CloudShareHelper through the ShareDialogCallback it holds. It
 * schedules the popup whenever the dialog closes, whatever closed it.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.content.DialogInterface;

/**
 * After the dialog shown for a finished share closes, the space popup may follow.
 */
class ShareDismissListener implements DialogInterface.OnDismissListener {
    final ShareDialogCallback callback;

    ShareDismissListener(ShareDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.helper.scheduleDelayedPopup();
    }
}
