/*
 * Checks the email field when it loses focus, and clears its tip when it gains focus again.
 */
package com.jalmebex.ui.backup.login;

import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.InputValidator;
import com.jalmebex.ui.backup.helper.ViewHelper;

/**
 * Email twin of PasswordFocusListener: gaining focus hides an email tip (focusState 1); losing it
 * with a malformed address marks the field and shows the format tip.
 */
class EmailFocusListener implements View.OnFocusChangeListener {
    final UserLoginActivity activity;

    EmailFocusListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Any other focusState leaves the tip that is showing alone.
            if (activity.focusState == 1) {
                activity.hideTipIfShown();
            }
        } else if (activity.emailInput.length() > 0 && !InputValidator.isValidEmail(activity.emailInput.getEditableText().toString())) {
            ViewHelper.setBackgroundResource(activity.emailInput, R.drawable.photostrim_tag_user_register_edit_text_bg_error);
            activity.showTip(activity.emailErrorTip, R.string.photostrim_tag_user_error_email_format_incorrect, true);
        }
    }
}
