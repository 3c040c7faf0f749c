/*
 * Click listener that dismisses the activity's tips dialog, looked up on the activity at click
 * time rather than held by the listener.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import android.view.View;

class ShareInviteDismissListener implements View.OnClickListener {
    final ShareInviteActivity activity;

    ShareInviteDismissListener(ShareInviteActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.tipsDialog.dismiss();
    }
}
