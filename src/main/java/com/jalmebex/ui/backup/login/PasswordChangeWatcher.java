/*
 * A text watcher on the password field whose only work is hiding remainLayout.
 */
package com.jalmebex.ui.backup.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Password twin of ErrorTipHidingWatcher: hides remainLayout as soon as the password is edited.
 */
class PasswordChangeWatcher implements TextWatcher {
    final UserLoginActivity activity;

    PasswordChangeWatcher(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs in beforeTextChanged, before the edit lands. The null check covers layouts without
        // remainLayout, and INVISIBLE keeps its space so the form does not shift.
        if (activity.remainLayout != null && activity.remainLayout.getVisibility() == View.VISIBLE) {
            activity.remainLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
