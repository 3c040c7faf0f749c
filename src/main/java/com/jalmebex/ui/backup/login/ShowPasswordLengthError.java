/*
 * Runnable posted by PasswordLengthFilter that shows the more-than-twenty-characters tip at the
 * activity's passwordErrorTip, as a non-email tip.
 */
package com.jalmebex.ui.backup.login;

import com.jalmebex.PicFolder.R;

class ShowPasswordLengthError implements Runnable {
    final PasswordLengthFilter filter;

    ShowPasswordLengthError(PasswordLengthFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.activity.showTip(filter.activity.passwordErrorTip, R.string.photostrim_tag_user_error_password_more_than_twenty, false);
    }
}
