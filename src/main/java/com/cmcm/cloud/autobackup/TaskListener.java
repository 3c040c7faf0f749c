/*
 * Receives scan callbacks for AutoBackupManager and reacts only to category 12, type 1 path
 * changes plus the end-of-scan count signal. Progress, error, update and finish callbacks are
 * empty.
 */
package com.cmcm.cloud.autobackup;

import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.ScanCallback;

import java.util.List;

class TaskListener implements ScanCallback {

    final AutoBackupManager owner;

    TaskListener(AutoBackupManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int type, int category) {
    }

    @Override
    public void onError(int type, int category) {

    }

    /**
     * 图片相册扫描结果回调方法
     */
    @Override
    public void onPathsAdded(int type, int category, List paths) {

        if (category != 12 || type != 1) {
            return;
        }

        // Added paths restart the run through setLimit with cause 105, which also cancels a
        // pending retry timer.
        owner.setLimit(105);
    }

    @Override
    public void onPathsRemoved(int type, int category, List paths) {
        if (category != 12 || type != 1) {
            return;
        }

        // Removed paths only recompute the undone counts while a run is active; queued tasks are
        // left as they are.
        if (owner.state.getState() == TaskState.running) {
            owner.refreshCounts();
        }
    }

    @Override
    public void onPathsUpdated(int type, int category, List paths) {
    }

    @Override
    public void onFinished(int type) {

    }

    @Override
    public void onCountChanged(final int coreId, final int type, final int code) {
        KLog.debug(LogModule.task, "task : [coreId=" + coreId + ", type=" + type + ", code=" + code + "] "
                + "scan is over, check for waiting auto backup task." + owner.scanPending);

        // Resumes a start that was deferred because a scan was running; clearing the flag first
        // means repeated count signals trigger at most one restart.
        if (owner.scanPending) {
            owner.scanPending = false;

            owner.setLimit(111);
        }
    }
}
