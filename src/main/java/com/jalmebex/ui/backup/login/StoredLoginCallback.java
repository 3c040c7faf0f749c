/*
 * Bind callback for stored-account login. A successful bind continues with
 * LoginController.loginWithUserInfo. Otherwise it shows the toast for code -10003, hides the
 * loading indicator and refreshes the login state through onLoginFinished.
 */
package com.jalmebex.ui.backup.login;

import com.cmcm.cloud.e.connection.BindCallback;

class StoredLoginCallback implements BindCallback {
    final LoginController controller;

    StoredLoginCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onResult(int ret) {
        if (1 == ret) {
            controller.loginWithUserInfo();
        } else {
            LoginHelper2
                    .showLoginError(
                            controller.activity,
                            -10003);
            controller.hideLoading();
            controller.onLoginFinished();
        }
    }
}
