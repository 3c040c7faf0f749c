/*
 * Click listener that finishes the login activity, so tapping the title closes the screen.
 */
package com.jalmebex.ui.backup.login;

import android.view.View;

/**
 * The title acts as the back button.
 */
class LoginTitleClickListener implements View.OnClickListener {
    final UserLoginActivity activity;

    LoginTitleClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
