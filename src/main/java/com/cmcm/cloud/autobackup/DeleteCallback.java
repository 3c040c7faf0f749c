/*
 * Receives BatchLoader results for CloudDeleteTask and keeps its queue and summary in step.
 * onBatchLoaded marks the batch's tasks running. onBatchUpdated moves them to success or error,
 * returns freed bytes to the account's free space and writes the statuses to the queue. It then
 * finishes the delete run, or marks it partError when nothing is left waiting.
 */
package com.cmcm.cloud.autobackup;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.prefetch.BatchCallback;

import java.util.List;

class DeleteCallback implements BatchCallback {

    final CloudDeleteTask owner;

    DeleteCallback(CloudDeleteTask owner) {
        this.owner = owner;
    }

    @Override
    public void onBatchLoaded(int category, int operate, List ids) {
        KLog.info(LogModule.task, "begin total=" + ids.size());
        // update task status and statistics;
        List<TaskDetail> filtered = owner.taskQueue.filterByIds(ids);
        // mark as deleting status
        for (TaskDetail task : filtered) {
            long size = task.getSize();
            owner.state.removeUndone(size);
            owner.state.addRunning(size);
            task.setStatus(TaskStatus.running);
        }
    }

    @Override
    public void onBatchUpdated(int category, int operate, List successIdList, List errorIdList, int size) {
        KLog.info(LogModule.task, "成功删除 " + successIdList.size() + " 失败删除 " + errorIdList.size());

        // mark as deleting succeed
        List<TaskDetail> successTask = owner.taskQueue.filterByIds(successIdList);
        markDeleteSuccess(successTask);
        markDeleteError(owner.taskQueue.filterByIds(errorIdList));

        updateTotalSize(successTask);
        owner.taskQueue.updateStatusByIds(category, operate, successIdList, TaskStatus.success);
        owner.taskQueue.updateStatusByIds(category, operate, errorIdList, TaskStatus.error);
        if (owner.state.isAllSuccess()) {
            owner.updateDeleteNotification(false);
            owner.finishDelete();
        } else {
            // When not everything succeeded and nothing waits, the run stops with partError
            // instead of idle and without the finishDelete broadcast.
            if (owner.taskQueue.findFirstByStatus(TaskStatus.wait) == null) {
                owner.updateDeleteNotification(false);
                owner.updateStatus(TaskState.partError);
            }
        }
        // Listeners are told about the successful tasks whether or not the run ended.
        owner.notifyTasks(successTask);
    }

    private void markDeleteSuccess(List<TaskDetail> tasks) {
        for (TaskDetail task : tasks) {
            long size = task.getSize();
            owner.state.removeRunning(size);
            owner.state.addSuccess(size);
            task.setStatus(TaskStatus.success);
        }
    }

    private void markDeleteError(List<TaskDetail> tasks) {
        for (TaskDetail task : tasks) {
            long size = task.getSize();
            owner.state.removeRunning(size);
            owner.state.addUndone(size);
            task.setStatus(TaskStatus.error);
        }
    }

    /**
     * Adds the deleted bytes to the free space, capped at the quota: quota 100, left 90 and 20
     * deleted give 110, stored as 100. An empty list leaves the prefs untouched.
     */
    private void updateTotalSize(List<TaskDetail> tasks) {
        if (tasks.size() == 0) {
            return;
        }
        long size = 0;
        for (TaskDetail object : tasks) {
            size += object.getSize();
        }

        AccountPrefs prefs = AccountPrefs.getInstance(owner.context);
        long leftSize = prefs.getSpaceLeftSize();
        long spaceSize = prefs.getSpaceQuota();
        KLog.debug(LogModule.task, "before total size " + spaceSize + ", left size " + leftSize);

        leftSize += size;
        if (leftSize > spaceSize) {
            leftSize = spaceSize;
        }
        prefs.setSpaceLeftSize(leftSize);
        KLog.debug(LogModule.task, "updated total size " + spaceSize + " left size " + leftSize);
    }
}
