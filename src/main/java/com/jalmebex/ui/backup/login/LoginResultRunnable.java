/*
 * Carries the task and its return code so that LoginHelper.handleLoginResult runs with the task's
 * activity.
 */
package com.jalmebex.ui.backup.login;

/**
 * Hands a LoginTask result to LoginHelper on the main looper.
 */
class LoginResultRunnable implements Runnable {
    final LoginTask task;
    final int retCode;

    LoginResultRunnable(LoginTask task, int retCode) {
        this.task = task;
        this.retCode = retCode;
    }

    @Override
    public void run() {
        LoginHelper.handleLoginResult(task.activity, retCode);
    }
}
