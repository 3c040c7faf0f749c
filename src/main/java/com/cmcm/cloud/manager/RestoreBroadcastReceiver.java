/*
 * Receiver owned by a SyncTimerManager that reacts to task-status intents for category 12. For
 * backup (operate 1) or restore (operate 2) in any non-idle state, it calls the owner's start.
 * While such a task runs it shows a progress notification, and when it finishes it shows a result
 * built from TrimTaskStatus counts and resets the owner's tasks. A finished operate 6 task
 * triggers the daily notification and a reset, without start. The owner's context, loadTaskStates,
 * start and resetTasks are all it shares with the owner.
 */
package com.cmcm.cloud.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.cloud.BackupNotificationManager;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskSummaryInfo;

class RestoreBroadcastReceiver extends BroadcastReceiver {

    final SyncTimerManager owner;

    RestoreBroadcastReceiver(SyncTimerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Missing extras default to 0; since every branch needs category 12, an intent without a
        // category does nothing beyond logging.
        int statusInt = intent.getIntExtra("status", 0);
        int category = intent.getIntExtra("category", 0);
        int operate = intent.getIntExtra("operate", 0);
        TaskState taskStatus = TaskState.fromIndex(statusInt);
        KLog.debug(LogModule.alone, "dana service RestoreBroadcastReceiver statusInt: " + statusInt + " category: " + category + " operate: " + operate);
        // The checks are separate ifs, so one intent can run several of them. For example, operate
        // 1, category 12, running calls start and then backupRunning.
        if ((operate == 2 || operate == 1) && category == 12 && taskStatus != TaskState.idle) {
            owner.start();
        }
        if (operate == 2 && category == 12 && taskStatus == TaskState.running) {
            restoreRunning();
        }
        if (operate == 2 && category == 12 && taskStatus == TaskState.finish) {
            restoreFinished();
        }
        if (operate == 1 && category == 12 && taskStatus == TaskState.running) {
            backupRunning();
        }
        if (operate == 1 && category == 12 && taskStatus == TaskState.finish) {
            backupFinished();
        }
        // Unlike operates 1 and 2, operate 6 does not call start.
        if(operate == 6 &&
                category == 12 && taskStatus == TaskState.finish) {
            KLog.debug(LogModule.alone, "dana service RestoreBroadcastReceiver AUTOBACKUP finsh");
            BackupNotificationManager.getInstance(owner.context).showFirstTimeDailyNotification();
            owner.resetTasks();
        }
    }

    private void restoreRunning() {
        // Index 0 is read as the restore state; a null entry skips the notification.
        TaskSummaryInfo[] taskStates = owner.loadTaskStates();
        TaskSummaryInfo restoreState = taskStates[0];
        if (restoreState != null) {
            BackupNotificationManager.getInstance(owner.context).showProgress(false, restoreState.getTotalCount());
        }
    }

    private void backupRunning() {
        TaskSummaryInfo[] taskStates = owner.loadTaskStates();
        // Index 1 is read as the backup state.
        TaskSummaryInfo backupState = taskStates[1];
        if (backupState != null) {
            BackupNotificationManager.getInstance(owner.context).showProgress(true, backupState.getTotalCount());
        }
    }

    private void restoreFinished() {
        int restoreSuccess = TrimTaskStatus.getRestoreSuccess();
        int restoreError = TrimTaskStatus.getRestoreError();
        int restoreCancel = TrimTaskStatus.getRestoreCancel();
        KLog.debug(LogModule.alone, "dana service RestoreBroadcastReceiver RESTORE success: " + restoreSuccess + " error: " + restoreError + " cancel: " + restoreCancel);
        // The total is the sum of the three counts, for example 8 succeeded, 1 error and 1
        // cancelled gives 10.
        BackupNotificationManager.getInstance(owner.context).updateForState(false, restoreSuccess + restoreError + restoreCancel, restoreSuccess, restoreError, restoreCancel, 8);
        // Runs only after the counts have been read and shown.
        owner.resetTasks();
    }

    private void backupFinished() {
        int backupSuccess = TrimTaskStatus.getBackupSuccess();
        int backupError = TrimTaskStatus.getBackupError();
        int backupCancel = TrimTaskStatus.getBackupCancel();
        KLog.debug(LogModule.alone, "dana service RestoreBroadcastReceiver BACKUP success: " + backupSuccess + " error: " + backupError + " cancel: " + backupCancel);
        // Mirrors restoreFinished, using the operate 1 counts and true as the backup flag.
        BackupNotificationManager.getInstance(owner.context).updateForState(true, backupSuccess + backupError + backupCancel, backupSuccess, backupError, backupCancel, 8);
        owner.resetTasks();
    }
}
