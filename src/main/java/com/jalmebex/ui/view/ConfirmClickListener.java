/*
 * Dialog button handler that runs the ConfirmPreference's confirmAction, if one is set, on any
 * click; the dialog and button arguments are ignored.
 */
package com.jalmebex.ui.view;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ConfirmPreference preference;

    ConfirmClickListener(ConfirmPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (preference.confirmAction != null) {
            preference.confirmAction.run();
        }
    }
}
