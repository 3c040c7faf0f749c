/*
 * Handler that resizes a showing dialog's window: the message carries the Window in obj and a
 * height limit in arg1, and the window takes the parent panel's width with its height capped at
 * that limit.
 */
package com.jalmebex.ui.backup.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.jalmebex.PicFolder.R;

class DialogLayoutHandler extends android.os.Handler {
    final MyAlertController controller;

    DialogLayoutHandler(MyAlertController alertController) {
        controller = alertController;
    }

    @Override
    public void handleMessage(Message message) {
        Dialog dialog = (Dialog) controller.dialog;
        // Skips when the dialog is gone or hidden, no window was sent, or the activity is
        // finishing; the context must be an Activity for the cast.
        if ((dialog != null) && (dialog.isShowing()) && (message.obj != null) && (!((Activity) controller.context).isFinishing())) {
            Window window = (Window) message.obj;
            View parentPanel = window.findViewById(R.id.parentPanel);
            if (parentPanel != null) {
                // Example: arg1 800 with a 1000 px panel sets 800; a 600 px panel keeps its
                // measured height.
                if (parentPanel.getHeight() > message.arg1) {
                    window.setLayout(parentPanel.getWidth(), message.arg1);
                } else {
                    window.setLayout(parentPanel.getWidth(), parentPanel.getMeasuredHeight());
                }
            }
        }
    }
}
