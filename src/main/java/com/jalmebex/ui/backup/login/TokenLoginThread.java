/*
 * Thread started by LoginHelper2.loginWithAccountInfo. It runs a quick login for a stored account
 * and reports to the listener, calling onStart before the login and onResult after it.
 */
package com.jalmebex.ui.backup.login;

import com.cmcm.cloud.manager.CloudManager;

final class TokenLoginThread extends Thread {
    final AuthResultListener callback;
    final com.sdk.account.api.model.entity.SdkAccountInfo userInfo;

    TokenLoginThread(AuthResultListener callback, com.sdk.account.api.model.entity.SdkAccountInfo userInfo) {
        super();
        this.callback = callback;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onStart();
        }

        int code = CloudManager.getInstance().quickLogin(userInfo);
        if (callback != null) {
            // Passes an empty id and status -1, the same values PasswordLoginTask reports when it
            // has no id.
            callback.onResult(code, "", -1);
        }
    }
}
