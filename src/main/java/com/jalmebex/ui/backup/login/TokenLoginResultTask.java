/*
 * Carries a token login's return code so that LoginHelper.handleLoginResult runs with the task's
 * activity.
 */
package com.jalmebex.ui.backup.login;

/**
 * Hands a TokenLoginTask result to LoginHelper on the main looper.
 */
class TokenLoginResultTask implements Runnable {
    final TokenLoginTask task;
    final int retCode;

    TokenLoginResultTask(TokenLoginTask task, int retCode) {
        this.task = task;
        this.retCode = retCode;
    }

    @Override
    public void run() {
        LoginHelper.handleLoginResult(task.activity, retCode);
    }
}
