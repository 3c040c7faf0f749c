/*
 * Wraps an optional Runnable as a dialog cancel listener. With a null action, cancelling only
 * closes the dialog.
 */
package com.jalmebex.ui.dialog;

import android.content.DialogInterface;

/**
 * Cancel (back key, outside touch): runs the cancel action, if any.
 */
final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final Runnable action;

    CancelDialogListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (action != null) {
            action.run();
        }
    }
}
