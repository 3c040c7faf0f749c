/*
 * Focus listener for the email field. Gaining focus clears a tip in state 1, and losing focus with
 * non-empty text runs the activity's email format check.
 */
package com.jalmebex.ui.backup.login;

import android.view.View;

class UsernameFocusListener implements View.OnFocusChangeListener {
    final UserRegisterActivity activity;

    UsernameFocusListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.tipState == 1) {
                activity.dismissErrorTip();
            }
        } else {
            // Empty text is not checked, so leaving the field blank shows no error.
            if (activity.emailField.length() > 0 && activity.emailField.length() > 0) {
                activity.checkEmailFormat(activity.emailField.getEditableText().toString());
            }
        }
    }
}
