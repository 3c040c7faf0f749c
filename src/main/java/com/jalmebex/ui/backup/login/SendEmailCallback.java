/*
 * Receives a bind result for the forget-key screen. A result of 1 goes on to send the reset email.
 * Any other value hides the loading dialog and shows a failure toast, leaving the screen ready for
 * another try.
 */
package com.jalmebex.ui.backup.login;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.cmcm.cloud.e.connection.BindCallback;

/**
 * A callback that would be used in the forget key UI
 */

class SendEmailCallback implements BindCallback {

    final UserForgetKeyActivity activity;

    SendEmailCallback(UserForgetKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        if (1 == result) {
            activity.sendResetEmail();
        } else {
            activity.loadingDialog.hide();
            ToastUtil.showToast(activity, activity.getString(R.string.login_send_email_failed));
        }
    }

    @Override
    public void onReady() {
        // Nothing.
    }
}
