/*
 * Refreshes the backup status card once a bind finishes: it reads the auto-backup task summary
 * from BackupFacade, copies its undone and success counts into the presenter's fields, and then
 * asks the presenter to redraw.
 */
package com.jalmebex.ui.backup.widget;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.BindListener;
import com.cmcm.cloud.task2.TaskSummaryInfo;

class ActionOverListener implements BindListener {
    final BackupStatusPresenter owner;

    ActionOverListener(BackupStatusPresenter presenter) {
        owner = presenter;
    }

    @Override
    public void onBindResult(boolean success) {
        KLog.info(LogModule.alone, "onActionOver");
        TaskSummaryInfo summaryInfo = BackupFacade.getInstance(QuickApp.getInstance()).getAutoBackupTaskSummaryInfo();
        // The success flag is not consulted; a null summary leaves the presenter's previous counts
        // in place, but the refresh below still runs.
        if (summaryInfo != null) {
            owner.pendingCount = summaryInfo.getUndoneCount();
            owner.successCount = summaryInfo.getSuccessCount();
        }
        owner.refreshCardStatus();
    }

    @Override
    public void onBindStart() {
    }
}
