/*
 * Worker callback for AbstractCloudTask. The ids of each batch are passed to the owner's
 * queryTasksByIds, and on completion every summary count and size is rebuilt from the queue.
 */
package com.cmcm.cloud.autobackup;

import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.backup.worker.BackupCallback;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.List;

class TaskCallback implements BackupCallback {

    final AbstractCloudTask owner;

    TaskCallback(AbstractCloudTask owner) {
        this.owner = owner;
    }

    @Override
    public void onBatch(List taskList) {
        this.owner.queryTasksByIds(owner.collectIds(taskList));
    }

    @Override
    public void onComplete() {
        // Undone is everything neither running nor successful, errors and pauses included: 10
        // tasks, 2 running and 5 successful give undone 3. Sizes are split the same way, and
        // neither is clamped at zero.
        int totalCount = this.owner.taskQueue.getTaskCount();
        int runningCount = this.owner.taskQueue.countByStatus(TaskStatus.running);
        int successCount = this.owner.taskQueue.countByStatus(TaskStatus.success);
        owner.state.setUndoneCount(totalCount - runningCount - successCount);
        owner.state.setRunningCount(runningCount);
        owner.state.setSuccessCount(successCount);

        long totalSize = this.owner.taskQueue.getTotalBytes();
        long runningSize = this.owner.taskQueue.sumBytesByStatus(TaskStatus.running);
        long successSize = this.owner.taskQueue.sumBytesByStatus(TaskStatus.success);
        owner.state.setSuccessSize(successSize);
        owner.state.setRunningSize(runningSize);
        owner.state.setUndoneSize(totalSize - runningSize - successSize);

        if (owner.state.isAllSuccess()) {
            KLog.info(LogModule.task, "no task " + this.owner.state.toString());
            this.owner.updateStatus(TaskState.idle);
        } else {
            // Work remains but the run is not in running state, so unfinished entries are marked
            // pause to match.
            if (owner.state.getState() != TaskState.running) {
                this.owner.taskQueue.updateStatusExceptSuccess(TaskStatus.pause);
            }
        }
    }
}
