/*
 * Bind callback for registration. After a successful monitor service bind it starts sign-up in the
 * background. Otherwise it hides the loading view and reports the fixed code -12003.
 */
package com.jalmebex.ui.backup.login;

import com.cmcm.cloud.e.connection.BindCallback;

class RegisterCallback implements BindCallback {
    final UserRegisterActivity activity;

    RegisterCallback(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int ret) {
        if (1 == ret) {
            activity.signUpInBackground();
        } else {
            activity.loadingHelper.hide();
            activity.handleResultCode(-12003,
                    null, null);
        }
    }

    @Override
    public void onReady() {
    }
}
