/*
 * Text watcher that hides the login activity's remainLayout when the user starts editing, so a
 * shown tip disappears on the first keystroke. Only beforeTextChanged acts.
 */
package com.jalmebex.ui.backup.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ErrorTipHidingWatcher implements TextWatcher {
    final UserLoginActivity activity;

    ErrorTipHidingWatcher(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ignore
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (activity.remainLayout != null && activity.remainLayout.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the layout's space, so the surrounding views do not shift when the
            // tip goes away.
            activity.remainLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ignore
    }
}
