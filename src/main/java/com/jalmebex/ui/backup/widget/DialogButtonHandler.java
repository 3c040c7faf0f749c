/*
 * Handles messages on the looper this handler was created on: button codes call the listener in
 * obj with the dialog and that code, and MSG_DISMISS_DIALOG dismisses the dialog in obj.
 */
package com.jalmebex.ui.backup.widget;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Runs a button's listener (what = the button, obj = the listener) or dismisses the dialog.
 */
class DialogButtonHandler extends Handler {
    /**
     * Positive, so it cannot clash with the platform's button codes, which are -1, -2 and -3.
     */
    static final int MSG_DISMISS_DIALOG = 1;

    private final DialogInterface dialog;

    DialogButtonHandler(DialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
                break;
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;
        }
    }
}
