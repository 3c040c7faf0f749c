/*
 * Broadcast receiver that updates the presenter from task status intents, choosing a reaction from
 * the intent's operate code and task state.
 */
package com.jalmebex.ui.backup.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.taskstats.TaskStats;
import com.cmcm.cloud.task2.TaskState;

class TaskStatusReceiver extends BroadcastReceiver {
    final BackupStatusPresenter owner;

    TaskStatusReceiver(BackupStatusPresenter presenter) {
        owner = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((context != null) && (intent != null)) {
            KLog.info(LogModule.alone, "TaskReceiver onReceive");
            // A missing operate extra counts as 6, and a missing status passes -1 to
            // TaskState.fromIndex.
            int operate = intent.getIntExtra("operate", 6);
            TaskState taskState = TaskState.fromIndex(intent.getIntExtra("status", -1));
            KLog.debug(LogModule.alone, "jamais viewHelper TaskReceiver operate:" + operate + " summaryStatus: " + taskState);
            // On operate 2 finishing, the counts come from TaskStats rather than the task summary,
            // and the follow-up runs 3000 ms later on the presenter's handler.
            if ((operate == 2) && (taskState == TaskState.finish)) {
                owner.updateCountSummary(TaskStats.getInstance().getSuccessCount(12, 2), TaskStats.getInstance().getErrorCount(12, 2));
                owner.suspended = true;
                owner.handler.postDelayed(new PageCursor(this), 3000L);
            }
            if ((operate == 3) && (taskState == TaskState.finish)) {
                owner.dismissSummary();
            }
            // Paused states refresh from the matching task summary: operate 6 reads the
            // auto-backup summary and operate 2 reads the restore summary.
            if ((operate == 6) && (TaskState.isPause(taskState))) {
                owner.applyAutoBackupSummary(BackupFacade.getInstance(QuickApp.getInstance()).getAutoBackupTaskSummaryInfo());
            }
            if ((operate == 2) && (TaskState.isPause(taskState))) {
                owner.applyRestoreSummary(BackupFacade.getInstance(QuickApp.getInstance()).getRestoreTaskSummaryInfo());
            }
        }
    }
}
