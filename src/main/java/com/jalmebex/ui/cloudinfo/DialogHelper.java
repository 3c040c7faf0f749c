/*
 * Static helpers that show the password dialog with a caller's callback, and a message telling the
 * user the password was stored.
 */
package com.jalmebex.ui.cloudinfo;

import android.content.Context;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.dialog.DialogUtils;
import com.jalmebex.ui.dialog.PasswordDialog;
import com.jalmebex.ui.dialog.ConfirmCallback;

/**
 * 对话框帮助类
 */
public class DialogHelper {
    /**
     * 显示密码对话框
     */
    public static void showDialog(Context context, ConfirmCallback onDismissListener) {
        // With a null context nothing is shown and the callback is never handed to a dialog.
        if (context == null) {
            return;
        }
        PasswordDialog dialog = new PasswordDialog(context,
                onDismissListener);
        dialog.show();
    }

    /**
     * 显示密码保存
     */
    public static void showPasswordStoredDialog(Context context) {
        // Uses the platform's standard alert title above the stored-password text.
        DialogUtils.showMessage(context,
                android.R.string.dialog_alert_title,
                context.getString(R.string.password_stored));
    }
}
