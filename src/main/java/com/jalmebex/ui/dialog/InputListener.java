/*
 * Reads the EditText only when the positive button is pressed, taking its content as a String at
 * that moment. The negative button and any other index leave the callback uncalled, and callback
 * must not be null.
 */
package com.jalmebex.ui.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Shared by OK and Cancel of the input dialog; only OK hands the typed text to the callback.
 */
final class InputListener implements DialogInterface.OnClickListener {
    final InputCallback callback;
    final EditText editText;

    InputListener(InputCallback callback, EditText editText) {
        this.callback = callback;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onPathSelected(editText.getText().toString());
        }
    }
}
