/*
 * A button listener with an empty body, for message dialogs whose only effect is closing.
 */
package com.jalmebex.ui.dialog;

import android.content.DialogInterface;

/**
 * OK button of a message: the dialog closes by itself, nothing else happens.
 */
final class OkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
