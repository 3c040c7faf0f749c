package com.jalmebex.ui.backup.login;

import android.view.View;

import com.jalmebex.ui.backup.widget.DialogButtonListener;

/**
 * A dialog listener that would be used in a dialog to check the email existence.
 */

class ForgetKeyDialogListener implements DialogButtonListener {

    final UserForgetKeyActivity activity;

    ForgetKeyDialogListener(UserForgetKeyActivity activity) {
        this.activity = activity;
    }

    /**
     * The left button is deliberately a no-op; only the right button submits the email.
     */
    @Override
    public void onLeftClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
        activity.submitEmail();
    }
}
