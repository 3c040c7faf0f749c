/*
 * Closes ShareInviteActivity's tipsDialog, which the activity must hold when the button is
 * clicked.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import android.view.View;

/**
 * The tips box's OK button closes it.
 */
class TipsDismissListener implements View.OnClickListener {
    final ShareInviteActivity activity;

    TipsDismissListener(ShareInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipsDialog.dismiss();
    }
}
