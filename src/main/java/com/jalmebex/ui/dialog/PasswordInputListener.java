/*
 * Advances the two-pass password setup of PasswordDialog each time PasswordView reports an entry,
 * and saves the password once both passes agree.
 */
package com.jalmebex.ui.dialog;

import android.preference.PreferenceManager;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.view.OnPasswordInputListener;
import com.jalmebex.ui.view.PasswordView;

class PasswordInputListener implements OnPasswordInputListener {
    final PasswordDialog dialog;

    PasswordInputListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPasswordInput(PasswordView passwordView, String password) {
        // An empty entry counts as invalid and restarts from the first pass.
        if (password.length() <= 0) {
            dialog.resetInput(passwordView);
        } else if (dialog.firstEntry) {
            // First pass: keep the entry, clear the view and switch the hint to the confirmation
            // prompt in blue.
            dialog.firstPassword = password;
            passwordView.clear();

            dialog.firstEntry = false;
            dialog.hintView.setText(dialog.context.getString(R.string.password_confirm));
            dialog.hintView.setTextColor(dialog.context.getResources().getColor(R.color.blue_text));
        } else if (dialog.firstPassword.equals(password)) {
            // set new password
            PreferenceManager.getDefaultSharedPreferences(dialog.context)
                    .edit()
                    .putString("password", password)
                    .commit();

            // The password is stored under the key password in the default shared preferences
            // through commit(), a synchronous write. Only then does the dialog close and the
            // callback get true.
            dialog.dismiss();
            if (dialog.callback != null) {
                dialog.callback.onResult(true);
            }
        } else {
            // Mismatch: restart from the first pass while the dialog stays open, and report false.
            dialog.resetInput(passwordView);

            if (dialog.callback != null) {
                dialog.callback.onResult(false);
            }
        }
    }

}
