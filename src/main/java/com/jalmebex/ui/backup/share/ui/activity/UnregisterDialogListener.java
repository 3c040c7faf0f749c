/*
 * Handles the two buttons of a dialog for UserUnregisterActivity; each reports an event tagged
 * with the activity's reportAction and dismisses the dialog, and the right button also switches
 * off the gallery main-enter setting flag and finishes the activity.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import android.view.View;

import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.jalmebex.ui.backup.widget.DialogButtonListener;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.quickpic.report.OneTBEventReport;

class UnregisterDialogListener implements DialogButtonListener {
    final UserUnregisterActivity activity;

    final BaseTrimDialog dialog;

    UnregisterDialogListener(UserUnregisterActivity activity,
            BaseTrimDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLeftClick(View view) {
        // The two reports differ only in the second byte: 24 here, 23 on the right button.
        OneTBEventReport.report((byte) 9, (byte) 24, activity.reportAction, "");
        dialog.dismiss();
    }

    @Override
    public void onRightClick(View view) {
        OneTBEventReport.report((byte) 9, (byte) 23, activity.reportAction, "");
        UiPreferences.getInstance().setGalleryMainEnterSettingShow(false);
        dialog.dismiss();
        activity.finish();
    }
}
