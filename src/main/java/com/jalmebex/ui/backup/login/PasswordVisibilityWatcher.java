/*
 * A text watcher that toggles the show-password checkbox from the field's text after each edit.
 */
package com.jalmebex.ui.backup.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the show-password switch only while the password field has text.
 */
class PasswordVisibilityWatcher implements TextWatcher {
    final UserLoginActivity activity;

    PasswordVisibilityWatcher(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged sees the length after the edit, so deleting the last character hides
        // the switch. INVISIBLE keeps its layout space.
        activity.showPasswordCheckBox.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
