/*
 * Receives the outcome of the async call started by registerAccount and posts it, together with
 * the email, to the activity's handler, where RegisterResultRunnable processes it.
 */
package com.jalmebex.ui.backup.login;

class RegisterResultCallback implements AuthResultListener {
    final UserRegisterActivity activity;
    final String email;

    RegisterResultCallback(UserRegisterActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int result, String encryType, int extend) {
        activity.handler.post(new RegisterResultRunnable(this, result, encryType, extend));
    }
}
