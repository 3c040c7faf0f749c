/*
 * Posted with the reset check's result code; run passes it to the activity, reached through the
 * check thread.
 */
package com.jalmebex.ui.backup.login;

/**
 * Shows the password-reset result on the UI thread.
 */
class ForgetKeyResultRunnable implements Runnable {
    final ForgetKeyCheckThread thread;
    final int result;

    ForgetKeyResultRunnable(ForgetKeyCheckThread thread, int result) {
        this.thread = thread;
        this.result = result;
    }

    @Override
    public void run() {
        thread.activity.handleResetResult(result);
    }
}
