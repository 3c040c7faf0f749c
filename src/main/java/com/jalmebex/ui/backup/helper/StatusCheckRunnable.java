/*
 * Re-reads both task summaries on whatever thread runs it. It combines them with the task subtype
 * to choose a backup state code and sets it on the owner's UI callback. It does nothing once the
 * owner has lost its context or callback, or when either summary is missing.
 */
package com.jalmebex.ui.backup.helper;

import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.cmbackup.status.TaskStateChecker;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskSummaryInfo;

class StatusCheckRunnable implements Runnable {
    final int statusType;
    final BackupStatusChecker owner;
    StatusCheckRunnable(BackupStatusChecker owner, final int statusType){
        this.owner = owner;
        this.statusType = statusType;
    }

    @Override
    public void run() {
        if(owner.context == null || owner.uiCallback == null) {
            return;
        }
        KLog.info(LogModule.alone, "getRunnable");
        BackupFacade facade = BackupFacade.getInstance(owner.context);
        TaskSummaryInfo autoTaskInfo = facade.getAutoBackupTaskSummaryInfo();
        if(autoTaskInfo != null){
            TaskState autoState = autoTaskInfo.getState();
            TaskSummaryInfo info = facade.getBackupTaskSummaryInfo();
            if(info != null){
                TaskState state = info.getState();

                // If either task is running, subtype 1 gives 7 and subtype 6 gives 4. These are
                // the same codes checkBackupStatus uses for a running backup task and a running
                // auto backup task.
                if (TaskStateChecker.isRunning(autoState) || TaskStateChecker.isRunning(state)) {
                    switch (statusType) {
                        case 1:
                            owner.uiCallback.setBackupState(7);
                            break;
                        case 6:
                            owner.uiCallback.setBackupState(4);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Only the auto backup task is checked for a pause. A paused auto task sets 6
                    // for subtype 6 and nothing for subtype 1.
                    if (TaskStateChecker.isPaused(autoState)) {
                        switch (statusType) {
                            case 6:
                                owner.uiCallback.setBackupState(6);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // When neither task is running and auto backup is not paused, subtype 1
                        // gives 8 and subtype 6 gives 5. Any other subtype never changes the
                        // state.
                        switch (statusType) {
                            case 1:
                                owner.uiCallback.setBackupState(8);
                                break;
                            case 6:
                                owner.uiCallback.setBackupState(5);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }
}
