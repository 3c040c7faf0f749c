/*
 * Focus listener for the password field. Gaining focus clears a tip in state 2. Losing focus with
 * a non-empty, invalid password sets the error background on the field and shows the format error
 * tip.
 */
package com.jalmebex.ui.backup.login;

import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.InputValidator;
import com.jalmebex.ui.backup.helper.ViewHelper;

class PasswordFocusListener2 implements View.OnFocusChangeListener {
    final UserRegisterActivity activity;

    PasswordFocusListener2(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only tip state 2 is dismissed here, while UsernameFocusListener handles state 1.
            if (activity.tipState == 2) {
                activity.dismissErrorTip();
            }
        } else {
            // An empty field is not validated, so leaving it blank shows no error.
            if (activity.passwordField.length() > 0) {
                String password = activity.passwordField.getEditableText().toString();
                if (!InputValidator.isValidPassword(password)) {
                    ViewHelper.setBackgroundResource(activity.passwordField, R.drawable.photostrim_tag_user_register_edit_text_bg_error);
                    activity.showErrorTip(activity.passwordErrorTip, R.string.photostrim_tag_user_error_password_format_incorrect, false);
                }
            }
        }
    }
}
