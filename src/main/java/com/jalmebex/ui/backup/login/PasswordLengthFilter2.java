/*
 * Input filter for the password field that keeps the LengthFilter limit, drops input containing
 * illegal characters, and posts tip updates to the UI thread.
 */
package com.jalmebex.ui.backup.login;

import android.text.InputFilter;
import android.text.Spanned;

import com.jalmebex.ui.backup.helper.InputValidator;

class PasswordLengthFilter2 extends InputFilter.LengthFilter {
    final UserRegisterActivity activity;

    PasswordLengthFilter2(UserRegisterActivity activity, int max) {
        super(max);
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart,
                dend);

        // Illegal characters replace the whole insertion with an empty string and override the
        // length result. Otherwise, inserting into text already 20 or more characters long posts
        // the too-long tip, and while tip state 2 is showing, any other edit posts its dismissal.
        if (InputValidator.containsIllegalChars(source)) {
            result = "";
        } else if (dest != null && dest.length() >= 20
                && source != null && source.length() > 0) {
            activity.runOnUiThread(new PasswordTooLongTask(this));
        } else if (activity.tipState == 2) {
            activity.runOnUiThread(new PasswordFieldRefreshTask(this));
        }

        return result;
    }
}
