/*
 * Handles the stop confirmation dialog: the left button does nothing, and the right button either
 * cancels the manual backup, with a toast giving how many items were pending, or cancels the
 * restore and returns the status card to its idle or auto-backup state.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;

class StopConfirmClickListener implements DialogButtonListener {
    final BackupStatusPresenter owner;
    final boolean stopAll;

    StopConfirmClickListener(BackupStatusPresenter presenter, boolean stopAll) {
        owner = presenter;
        this.stopAll = stopAll;
    }

    @Override
    public void onLeftClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
        KLog.info(LogModule.alone, "CloudGalleryStatusHeaderViewHelper -> showStopConfirmDialog(): onBtnRightClick() : stop");
        if (stopAll) {
            int count = owner.getPendingCount(true);
            if (count > 0) {
                int messageResId;
                // Example: 1 pending picks the singular message and 3 picks the plural; 0 shows no
                // toast.
                if (count <= 1) {
                    messageResId = R.string.photostrim_tag_manual_backup_cancel_toast_singular;
                } else {
                    messageResId = R.string.photostrim_tag_manual_backup_cancel_toast_plural;
                }
                ToastUtil.showToast(owner.activity, owner.activity.getString(messageResId, Integer.valueOf(count)));
            }
            // Cancels whether or not anything was pending.
            BackupFacade.getInstance(QuickApp.getInstance()).cancelManualTask();
        } else {
            BackupFacade.getInstance(QuickApp.getInstance()).cancelRestoreTask();
            // Clears the suspended flag that TaskStatusReceiver sets, then shows idle when auto
            // backup is off, else the current auto-backup summary.
            owner.suspended = false;
            if (!AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
                owner.updateIdleStatus();
            } else {
                owner.applyAutoBackupSummary(BackupFacade.getInstance(QuickApp.getInstance()).getAutoBackupTaskSummaryInfo());
            }
        }
    }
}
