/*
 * Holds the CloudSpaceFullDialog it was built for and dismisses it on any click, touching no other
 * dialog state.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.view.View;

/**
 * The close button dismisses the space-full dialog.
 */
class SpaceFullCloseListener implements View.OnClickListener {
    final CloudSpaceFullDialog dialog;

    SpaceFullCloseListener(CloudSpaceFullDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
