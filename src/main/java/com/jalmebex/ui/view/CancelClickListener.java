/*
 * Dialog button handler that keeps a ConfirmPreference reference but ignores the click, so
 * pressing it runs no action.
 */
package com.jalmebex.ui.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ConfirmPreference preference;

    CancelClickListener(ConfirmPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
