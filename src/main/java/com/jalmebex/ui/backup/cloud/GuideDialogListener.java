package com.jalmebex.ui.backup.cloud;

import android.view.View;

import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.jalmebex.ui.backup.widget.DialogButtonListener;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.quickpic.report.OneTBEventReport;

class GuideDialogListener implements DialogButtonListener {
    final PhotoTrimAutoBackupGuideActivity activity;
    final BaseTrimDialog dialog;

    GuideDialogListener(PhotoTrimAutoBackupGuideActivity activity, BaseTrimDialog baseTrimDialog) {
        this.activity = activity;
        this.dialog = baseTrimDialog;
    }

    /**
     * Left button: reports the event and dismisses the dialog.
     */
    @Override
    public void onLeftClick(View view) {
        // Both buttons send the same first and third codes and differ only in the second, which
        // tells the two choices apart.
        OneTBEventReport.report((byte) 9, (byte) 24, (byte) 11, "");
        dialog.dismiss();
    }

    /**
     * Right button: reports the event, clears the preference, dismisses the dialog and finishes the activity.
     */
    @Override
    public void onRightClick(View view) {
        OneTBEventReport.report((byte) 9, (byte) 23, (byte) 11, "");
        // Only the right button turns this flag off; the left button leaves it as it was.
        UiPreferences.getInstance().setGalleryMainEnterSettingShow(false);
        dialog.dismiss();
        activity.finish();
    }
}
