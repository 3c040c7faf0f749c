/*
 * Receives the login view's state and routes it to ShareManager's static cloudLoginFlow, picking
 * stored-account login or user sign-in from hasAccount alone.
 */
package com.jalmebex.ui.backup.share;

import android.app.Activity;

import com.jalmebex.ui.backup.login.LoginViewCallback;

/**
 * Cloud setup from the partner app: a scanned account logs in at once, otherwise the web sign-in
 * page opens.
 */
class CloudSetupLoginCallback implements LoginViewCallback {
    final Activity activity;

    CloudSetupLoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoginState(boolean hasAccount, boolean autoLogin) {
        // The flow is a static shared with ShareManager and may be null; a null flow or a
        // finishing activity ends the call before any login starts.
        if (ShareManager.cloudLoginFlow == null || activity.isFinishing()) {
            return;
        }
        if (hasAccount) {
            ShareManager.cloudLoginFlow.loginWithStoredAccount();
        } else {
            ShareManager.cloudLoginFlow.startUserAuth();
        }
    }
}
