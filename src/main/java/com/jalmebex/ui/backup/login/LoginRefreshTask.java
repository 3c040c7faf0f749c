/*
 * Passes only the result code on; the user id and status are dropped, and onStart does nothing.
 */
package com.jalmebex.ui.backup.login;

/**
 * Result listener of the stored-account login; the result is handled on the UI thread by
 * LoginResultTask.
 */
class LoginRefreshTask implements AuthResultListener {
    final LoginController controller;

    LoginRefreshTask(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int code, String userId, int status) {
        // runOnUiThread runs the task at once when already on the UI thread, and posts it
        // otherwise.
        controller.activity.runOnUiThread(new LoginResultTask(this, code));
    }
}
