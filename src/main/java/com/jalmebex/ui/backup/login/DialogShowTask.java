/*
 * Runnable that first hides the activity's soft keyboard and then shows the given EnterCodeDialog.
 */
package com.jalmebex.ui.backup.login;

import com.jalmebex.ui.backup.share.ui.dialog.EnterCodeDialog;

/**
 * 显示对话框
 */
class DialogShowTask implements Runnable {
    final UserRegisterActivity activity;
    final EnterCodeDialog dialog;

    DialogShowTask(UserRegisterActivity activity, EnterCodeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        activity.hideSoftKeyboard();
        dialog.show();
    }

}
