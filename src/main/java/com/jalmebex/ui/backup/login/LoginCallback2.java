/*
 * Bind callback that continues a third-party login once the monitor service binding reports a
 * result. The two strings are the type and token passed in by LoginController.loginWithAccount.
 */
package com.jalmebex.ui.backup.login;

import com.cmcm.cloud.e.connection.BindCallback;

class LoginCallback2 implements BindCallback {
    final LoginController controller;
    final String username;
    final String password;

    LoginCallback2(LoginController controller, String username,
                   String password) {
        this.controller = controller;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResult(int ret) {
        // Result 1 continues the login. Any other result hides the loading indicator and reports
        // the fixed code -11003.
        if (1 == ret) {
            controller.loginWithFacebook(username, password);
        } else {
            controller.hideLoading();
            LoginHelper
                    .handleLoginResult(controller.activity,
                            -11003);
        }
    }

    @Override
    public void onReady() {
    }
}
