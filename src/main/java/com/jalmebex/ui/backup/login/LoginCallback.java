/*
 * Callback for the monitor-service bind that precedes a login. Result 1 continues with
 * proceedLogin using the stored email and password. Any other result hides the loading view and
 * reports failure: through LoginHelper2 with -10003 when useAltError is set, otherwise through
 * handleLoginResult with -11003, which shows the login-failed toast.
 */
package com.jalmebex.ui.backup.login;

import android.content.Context;

import com.cmcm.cloud.e.connection.BindCallback;

class LoginCallback implements BindCallback {
    final String password;
    final boolean useAltError;
    final String email;
    final UserLoginActivity activity;

    LoginCallback(UserLoginActivity activity, String email, String password, boolean useAltError) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.useAltError = useAltError;
    }

    @Override
    public void onReady() {
        // ignored
    }

    @Override
    public void onResult(int result) {
        if (1 == result) {
            activity.proceedLogin(email, password);
        } else {
            activity.hideLoading();
            if (useAltError) {
                LoginHelper2.showLoginError((Context) activity, -10003);
            } else {
                LoginHelper.handleLoginResult(activity, -11003);
            }
        }
    }
}
