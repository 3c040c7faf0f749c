/*
 * Click listener for the invite-code dialog's OK button; each click dismisses the same
 * EnterCodeDialog it was constructed with.
 */
package com.jalmebex.ui.backup.login;

import android.view.View;

import com.jalmebex.ui.backup.share.ui.dialog.EnterCodeDialog;

class DismissDialogListener implements View.OnClickListener {
    final UserRegisterActivity activity;
    final EnterCodeDialog dialog;

    DismissDialogListener(UserRegisterActivity activity, EnterCodeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
