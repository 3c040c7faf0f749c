/*
 * Click handler shared by the OK and Cancel buttons of DialogUtils.showSizeDialog; it reports the
 * typed width and height to a SizeCallback.
 */
package com.jalmebex.ui.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jalmebex.util.crypto.CryptoUtils;

final class SizeInputListener implements DialogInterface.OnClickListener {
    final SizeCallback callback;
    final EditText heightField;
    final EditText widthField;

    SizeInputListener(EditText widthField, EditText heightField, SizeCallback callback) {
        this.widthField = widthField;
        this.heightField = heightField;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK reaches the callback. Each field's text goes through CryptoUtils.parseInt with 0
        // as its second argument.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            int width = CryptoUtils.parseInt(this.widthField.getText().toString(), 0);
            int height = CryptoUtils.parseInt(this.heightField.getText().toString(), 0);
            this.callback.onSize(width, height);
        }
    }
}
