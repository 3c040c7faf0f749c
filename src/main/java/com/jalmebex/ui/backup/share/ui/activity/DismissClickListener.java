/*
 * Click listener that closes the enter-code dialog it was built with, whichever view it is
 * attached to.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import android.view.View;

import com.jalmebex.ui.backup.share.ui.dialog.EnterCodeDialog;

class DismissClickListener implements View.OnClickListener {
    final ShareInfoActivity activity;

    final EnterCodeDialog dialog;

    DismissClickListener(ShareInfoActivity activity, EnterCodeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
