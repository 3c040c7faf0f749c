/*
 * Bind callback that logs in with the user name and password it was given once the monitor service
 * binding succeeds. Any other result hides the loading view and reports the fixed code -11003
 * through LoginHelper.
 */
package com.jalmebex.ui.backup.login;

import com.cmcm.cloud.e.connection.BindCallback;

class RegisterLoginCallback implements BindCallback {
    final UserRegisterActivity activity;
    final String username;
    final String password;

    RegisterLoginCallback(UserRegisterActivity activity, String username,
                          String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResult(int ret) {
        if (1 == ret) {
            activity.startLogin(username, password);
        } else {
            activity.loadingHelper.hide();
            LoginHelper
                    .handleLoginResult(activity,
                            -11003);
        }
    }

    @Override
    public void onReady() {
    }
}
