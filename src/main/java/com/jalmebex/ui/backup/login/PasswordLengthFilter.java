/*
 * Input filter for the login password field that keeps LengthFilter's cap and also decides which
 * error tip to post on the UI thread.
 */
package com.jalmebex.ui.backup.login;

import android.text.InputFilter;
import android.text.Spanned;

import com.jalmebex.ui.backup.helper.InputValidator;

class PasswordLengthFilter extends InputFilter.LengthFilter {
    final UserLoginActivity activity;

    PasswordLengthFilter(UserLoginActivity activity, int max) {
        super(max);
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);

        // Illegal characters reject the whole insertion: the empty result replaces whatever the
        // length filter returned.
        if (InputValidator.containsIllegalChars(source)) {
            result = "";
        } else if (dest != null && dest.length() >= 20 && source != null && source.length() > 0) {
            activity.runOnUiThread(new ShowPasswordLengthError(this));
        } else if (activity.focusState == 2) {
            activity.runOnUiThread(new ShowPasswordFocusError(this));
        }

        return result;
    }

}
