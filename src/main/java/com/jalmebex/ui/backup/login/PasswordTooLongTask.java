/*
 * Runnable posted by PasswordLengthFilter2 that shows the more-than-twenty tip in the password
 * error tip on the UI thread.
 */
package com.jalmebex.ui.backup.login;

import com.jalmebex.PicFolder.R;

class PasswordTooLongTask implements Runnable {
    final PasswordLengthFilter2 filter;

    PasswordTooLongTask(PasswordLengthFilter2 filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.activity.showErrorTip(filter.activity.passwordErrorTip,
                R.string.photostrim_tag_user_error_password_more_than_twenty,
                false);
    }
}
