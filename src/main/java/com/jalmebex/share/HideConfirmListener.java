/*
 * Positive-button handler of the hide confirmation dialog. It dismisses the dialog it was built
 * with, then forwards action id 1 to the owning CloudSpaceMenu's callback if one is set.
 */
package com.jalmebex.share;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalmebex.ui.dialog.DialogUtils;

class HideConfirmListener implements DialogInterface.OnClickListener {

    final CloudSpaceMenu owner;
    final AlertDialog dialog;

    HideConfirmListener(CloudSpaceMenu owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogUtils.dismissDialog(dialog);

        if (owner.callback != null)
            owner.callback.onAction(1);
    }
}
