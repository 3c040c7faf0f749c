/*
 * Focus listener for the login password field. Gaining focus while focusState is 2 hides the
 * current tip. Losing focus with non-empty text that fails isValidPassword turns the field's
 * background to the error drawable and shows the format tip at passwordErrorTip. An empty field is
 * not flagged on blur.
 */
package com.jalmebex.ui.backup.login;

import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.InputValidator;
import com.jalmebex.ui.backup.helper.ViewHelper;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final UserLoginActivity activity;

    PasswordFocusListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (activity.focusState == 2) {
                activity.hideTipIfShown();
            }
        } else if (activity.passwordInput.length() > 0 && !InputValidator.isValidPassword(activity.passwordInput.getEditableText().toString())) {
            ViewHelper.setBackgroundResource(activity.passwordInput, R.drawable.photostrim_tag_user_register_edit_text_bg_error);
            activity.showTip(activity.passwordErrorTip, R.string.photostrim_tag_user_error_password_format_incorrect, false);
        }
    }
}
