/*
 * Runnable that delivers a result to the register activity. It hides the loading view first, so
 * the loading state clears whatever the outcome. It then passes the result code, email, encryType
 * and extend to LoginHelper2.onLoginReturned.
 */
package com.jalmebex.ui.backup.login;

class RegisterResultRunnable implements Runnable {
    final RegisterResultCallback callback;
    final int extend;
    final String encryType;
    final int result;

    RegisterResultRunnable(RegisterResultCallback callback, int result, String encryType, int extend) {
        this.callback = callback;
        this.result = result;
        this.encryType = encryType;
        this.extend = extend;
    }

    @Override
    public void run() {
        callback.activity.loadingHelper.hide();
        LoginHelper2.onLoginReturned(callback.activity, result, callback.email, encryType, extend);
    }
}
