/*
 * When the space dialog closes, clears the helper's dialogShowing flag so delayed popups can run
 * again, then tells the activity the page is shown.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.content.DialogInterface;

class PushDialogDismissListener implements DialogInterface.OnDismissListener {
    
    final PushMessageCallback callback;
    
    PushDialogDismissListener(PushMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.helper.dialogShowing = false;
        callback.helper.activity.onPageShown();
    }
}
