/*
 * Shows the space dialog when push activation reports a non-empty list and the activity is alive.
 * dialogShowing is set before the dialog is built and stays true until PushDialogDismissListener
 * clears it. While it is true, it blocks scheduleDelayedPopup and DelayedPopupRunnable.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.app.Dialog;

import com.jalmebex.push.util.ActivateListener;
import com.jalmebex.ui.backup.share.ShareManager;

import java.util.List;

class PushMessageCallback implements ActivateListener {
    
    final CloudShareHelper helper;
    
    PushMessageCallback(CloudShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onActivate(List activateList, long available) {
        if (helper.isActivityAlive() && activateList.size() > 0) {
            helper.dialogShowing = true;
            Dialog dialog = ShareManager.createSpaceDialog(
                    helper.activity, activateList, available);
            dialog.setOnDismissListener(new PushDialogDismissListener(this));
            dialog.show();
        }
    }
}
