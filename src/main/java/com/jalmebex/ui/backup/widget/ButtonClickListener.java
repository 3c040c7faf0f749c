/*
 * Matches the clicked view by identity against the controller's three button fields, then sends
 * that button's stored message and, if its flag is set, a dismiss request.
 */
package com.jalmebex.ui.backup.widget;

import android.os.Message;
import android.view.View;

/**
 * Click on one of the three dialog buttons: sends that button's message, then dismisses the dialog
 * when the button's flag says so (positive: cancelable, negative: closeOnBack, neutral: autoDismiss).
 */
class ButtonClickListener implements View.OnClickListener {
    final MyAlertController controller;

    ButtonClickListener(MyAlertController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // A view matching none of the three buttons leaves msg null and dismiss false, so the
        // click does nothing.
        Message msg = null;
        boolean dismiss = false;
        if (v == controller.positiveButton) {
            msg = controller.positiveButtonMessage;
            dismiss = controller.cancelable;
        } else if (v == controller.negativeButton) {
            msg = controller.negativeButtonMessage;
            dismiss = controller.closeOnBack;
        } else if (v == controller.neutralButton) {
            msg = controller.neutralButtonMessage;
            dismiss = controller.autoDismiss;
        }
        // A copy is sent, so the stored message can be sent again on the next click.
        if (msg != null) {
            Message.obtain(msg).sendToTarget();
        }
        if (dismiss) {
            // Dismissal goes to the handler as a message carrying the dialog in obj, the form
            // DialogButtonHandler handles, rather than as a direct call.
            controller.handler.obtainMessage(DialogButtonHandler.MSG_DISMISS_DIALOG, controller.dialog).sendToTarget();
        }
    }
}
