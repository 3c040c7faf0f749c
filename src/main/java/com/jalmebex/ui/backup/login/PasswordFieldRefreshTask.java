/*
 * Runnable posted by PasswordLengthFilter2 that dismisses the registration screen's error tip on
 * the UI thread.
 */
package com.jalmebex.ui.backup.login;

class PasswordFieldRefreshTask implements Runnable {
    final PasswordLengthFilter2 filter;

    PasswordFieldRefreshTask(PasswordLengthFilter2 filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.activity.dismissErrorTip();
    }
}
