/*
 * Runs an optional cancel action when the negative button is pressed; the dialog closes by itself.
 */
package com.jalmebex.ui.dialog;

import android.content.DialogInterface;

/**
 * No button: runs the cancel action, if any.
 */
final class NoListener implements DialogInterface.OnClickListener {
    /**
     * May be null, in which case the click only closes the dialog.
     */
    final Runnable action;

    NoListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            action.run();
        }
    }
}
