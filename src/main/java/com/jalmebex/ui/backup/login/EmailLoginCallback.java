/*
 * Carries the typed email so that LoginHelper2 can show the login outcome with it.
 */
package com.jalmebex.ui.backup.login;

/**
 * Result listener of the email and password login. The result is handled on the UI thread: the
 * spinner is hidden, then LoginHelper2 shows the result and navigates.
 */
class EmailLoginCallback implements AuthResultListener {
    final UserLoginActivity activity;
    final String email;

    EmailLoginCallback(UserLoginActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(final int result, final String userId, final int status) {
        // onResult may arrive off the UI thread, so the view work is posted. hideLoading runs
        // first, so the spinner is gone before LoginHelper2 navigates.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideLoading();
                LoginHelper2.onLoginReturned(activity, result, email, userId, status);
            }
        });
    }
}
