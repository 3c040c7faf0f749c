/*
 * Closes ShareManager's static errorDialog, which must hold a dialog by the time the button is
 * clicked.
 */
package com.jalmebex.ui.backup.share;

import android.view.View;

/**
 * The message dialog's OK button closes it.
 */
class ShareDismissListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        ShareManager.errorDialog.dismiss();
    }
}
