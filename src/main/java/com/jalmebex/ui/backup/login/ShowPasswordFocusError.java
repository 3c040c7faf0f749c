/*
 * Holds the filter; running it asks the filter's activity to hide any tip that is shown.
 */
package com.jalmebex.ui.backup.login;

/**
 * Queued by PasswordLengthFilter while a password tip is shown: typing clears the tip.
 */
class ShowPasswordFocusError implements Runnable {
    final PasswordLengthFilter filter;

    ShowPasswordFocusError(PasswordLengthFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.activity.hideTipIfShown();
    }
}
