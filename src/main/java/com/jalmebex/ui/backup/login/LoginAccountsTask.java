/*
 * Posted by AccountListCallback; it reaches the controller through the callback and reports the
 * login as finished.
 */
package com.jalmebex.ui.backup.login;

/**
 * Runs on the UI thread once the account scan has a result.
 */
class LoginAccountsTask implements Runnable {
    final AccountListCallback callback;

    LoginAccountsTask(AccountListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.controller.onLoginFinished();
    }
}
