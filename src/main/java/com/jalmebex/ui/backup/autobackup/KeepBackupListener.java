/*
 * Holds the settings activity and one of its dialogs, so that the dialog's two buttons can act on
 * that activity's backup network setting.
 */
package com.jalmebex.ui.backup.autobackup;

import android.view.View;

import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.jalmebex.ui.backup.widget.DialogButtonListener;

class KeepBackupListener implements DialogButtonListener {
    final PhotoTrimSettingActivity activity;
    final BaseTrimDialog dialog;

    KeepBackupListener(PhotoTrimSettingActivity activity, BaseTrimDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLeftClick(View v) {
        dialog.dismiss();
    }

    /**
     * setWifiOnly(true) runs before the dialog is dismissed; the left button only
     * dismisses.
     */
    @Override
    public void onRightClick(View v) {
        this.activity.setWifiOnly(true);
        dialog.dismiss();
    }
}
