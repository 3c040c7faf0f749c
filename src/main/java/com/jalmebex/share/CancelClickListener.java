/*
 * Negative-button handler for CloudSpaceMenu's hide confirmation dialog; its click runs no code,
 * so the dialog just closes.
 */
package com.jalmebex.share;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final CloudSpaceMenu owner;
    CancelClickListener(CloudSpaceMenu owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // do nothing
    }
}
