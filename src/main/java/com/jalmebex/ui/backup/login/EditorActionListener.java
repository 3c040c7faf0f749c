/*
 * Handles the IME Done action on a registration field: it closes the soft keyboard, validates the
 * form and opens the confirm dialog only if validation passes.
 */
package com.jalmebex.ui.backup.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final UserRegisterActivity activity;

    EditorActionListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;

        // Any other action returns false, so the framework applies its default handling. Done
        // always returns true and is consumed even when validation fails.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            if (activity.validateForm()) {
                activity.showConfirmDialog();
            }
            result = true;
        }

        return result;
    }
}
