/*
 * An empty click handler that ignores both the dialog and the button index, for a button that
 * needs no action.
 */
package com.jalmebex.ui.dialog;

import android.content.DialogInterface;

/**
 * Cancel button of the spinner dialog: the dialog closes by itself, nothing is reported.
 */
final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
