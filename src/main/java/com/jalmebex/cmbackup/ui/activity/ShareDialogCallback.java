/*
 * On a successful share event, builds the redirect share dialog just as showRedirectDialog does.
 * It uses the helper's click listener and the stored invite code owner. ShareDismissListener is
 * attached only when a dialog comes back. Failures are ignored.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.app.Dialog;

import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.core.ShareCallback;
import com.cmcm.cloud.config.UiPreferences;

class ShareDialogCallback implements ShareCallback {
    
    final CloudShareHelper helper;
    
    ShareDialogCallback(CloudShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess() {
        String id = UiPreferences.getInstance()
                .getInviteCodeOwner();
        Dialog dialog = ShareManager.createShareDialog(helper.activity,
                helper.clickListener,
                "view_tag_dialog_success_redirect",
                id);
        if (dialog != null) {
            dialog.setOnDismissListener(new ShareDismissListener(this));
        }
    }

    @Override
    public void onFailure() {
        // No implementation
    }
}
