/*
 * Dialog key listener that sends one LoginReport event when the back key is released and does not
 * consume the key.
 */
package com.jalmebex.ui.backup.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cmcm.quickpic.report.LoginReport;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final UserRegisterActivity activity;

    BackKeyListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // Only ACTION_UP with repeat count 0 reports, so one press and release gives one report,
        // not two.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_UP:
                    //注册弹框中点击返回键（或者手机返回键）
                    LoginReport.report((byte) 2,(byte) 3,(byte) 7);
                    break;
            }
        }
        // Returning false leaves the back key to the dialog's normal handling.
        return false;
    }
}
