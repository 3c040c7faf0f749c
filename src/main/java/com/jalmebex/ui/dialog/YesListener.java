/*
 * A positive-button listener that runs an optional action; the dialog closes itself after any
 * button click.
 */
package com.jalmebex.ui.dialog;

import android.content.DialogInterface;

/**
 * Yes button: runs the ok action, if any.
 */
final class YesListener implements DialogInterface.OnClickListener {
    /**
     * Null means the button only closes the dialog.
     */
    final Runnable action;

    YesListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            action.run();
        }
    }
}
