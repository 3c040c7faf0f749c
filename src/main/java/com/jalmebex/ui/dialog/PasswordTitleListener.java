/*
 * Handles the title bar of PasswordDialog: entering dismisses the dialog, and clear toggles
 * between pattern and PIN input.
 */
package com.jalmebex.ui.dialog;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.StateListener;

class PasswordTitleListener implements StateListener {
    final PasswordDialog dialog;

    PasswordTitleListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onEnter() {
        // Dismisses without calling the ConfirmCallback, so the caller gets no result on this
        // path.
        dialog.dismiss();
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onClear() {
        // The button label always names the other mode. Toggling also discards any half-finished
        // entry and returns to the first pass.
        if (dialog.passwordView.isPatternMode()) {
            dialog.passwordView.setPatternMode(false);
            dialog.titleView.getBtnTitleText().setText(R.string.gesture);
        } else {
            dialog.passwordView.setPatternMode(true);
            dialog.titleView.getBtnTitleText().setText(R.string.pin_code);
        }

        dialog.hintView.setText(dialog.context.getString(R.string.password_input));
        dialog.hintView.setTextColor(dialog.context.getResources().getColor(R.color.text_hint));
        dialog.passwordView.clear();
        dialog.firstEntry = true;
    }
}
