/*
 * Deletes category 12 items with operate 3 in batches. runOnce takes up to 200 waiting tasks and
 * passes their ids to a BatchLoader. DeleteCallback then moves those tasks through running,
 * success and error, and ends the run through finishDelete, updateStatus and
 * updateDeleteNotification. setLimit loads undone totals from the database and, if work remains,
 * starts a BackupThread and wakes the syncer.
 */
package com.cmcm.cloud.autobackup;

import android.content.Context;

import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.backup.worker.BackupThread;
import com.cmcm.cloud.backup.worker.BaseTaskManager;
import com.cmcm.cloud.backup.worker.TaskListenerGroup;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.prefetch.BatchCallback;
import com.cmcm.cloud.prefetch.BatchLoader;
import com.cmcm.cloud.prefetch.ModuleFactory;
import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.report.PhotoTaskReport;

import java.util.List;

public class CloudDeleteTask extends BaseTaskManager {

    /**
     * One callback instance is reused for every batch and reaches this manager's state and
     * taskQueue directly.
     */
    BatchCallback deleteCallback = new DeleteCallback(this);
    private final BatchLoader config2;

    public CloudDeleteTask(Context context, TaskListenerGroup group) {
        super(context, 12, 3, 1, group);
        config2 = ModuleFactory.getModule(context, 12).getLoader();
    }

    @Override
    public boolean hasTask() {
        // Completion is not checked here; DeleteCallback moves the status away from running when a
        // run ends.
        return state.getState() == TaskState.running;
    }

    @Override
    public void runOnce() {
        // At most 200 waiting tasks are taken per call, and an empty result returns without
        // calling the loader; status changes happen later in DeleteCallback.
        List<TaskDetail> taskList = taskQueue.takeByStatus(TaskStatus.wait, 200);
        int size = taskList.size();
        KLog.info(LogModule.delete, "cloud delete, item size " + size);
        if (size == 0) {
            return;
        }
        config2.loadBatch(collectIds(taskList), deleteCallback);

    }

    final void finishDelete() {
        // Called by DeleteCallback only when every delete succeeded; sets idle and broadcasts for
        // operate 3.
        updateStatus(TaskState.idle);
        EngineStateReceiver.sendTask(context, 12, 3);
    }


    @Override
    public void shutdown() {

    }

    @Override
    public void start() {
        KLog.info(LogModule.task, "init");
        syncer.start();
    }

    @Override
    public void pause() {
        KLog.info(LogModule.task, "release");
        state.reset();
        syncer.stop();
        taskQueue.clearTasks();
    }

    @Override
    public void setLimit(int limit) {
        KLog.info(LogModule.task, "开始云端删除");
        // updateDeleteCount sets running before isAllSuccess is read, so a run with nothing undone
        // passes through running before it is set to idle.
        updateDeleteCount();
        if (state.isAllSuccess()) {
            KLog.info(LogModule.task, "无删除任务");
            updateStatus(TaskState.idle);
        } else {
            startDeleteWorker();
            syncer.wakeAll();
        }
    }

    private void updateDeleteCount() {
        // Undone count is database.getStatus(3) minus running tasks and size is
        // database.getTimestamp(3) minus running bytes, each clamped at zero.
        int undoneCount = database.getStatus(3) - state.getRunningCount();
        if (undoneCount < 0) {
            undoneCount = 0;
        }
        state.setUndoneCount(undoneCount);

        long undoneSize = database.getTimestamp(3) - state.getRunningSize();
        if (undoneSize < 0) {
            undoneSize = 0;
        }
        state.setUndoneSize(undoneSize);
        updateStatus(TaskState.running);
    }

    @Override
    public void setState(TaskState status) {
        KLog.info(LogModule.task, "暂停删除 " + status);
        if (state.isAllSuccess()) {
            updateStatus(TaskState.idle);
        } else {
            updateStatus(status);
            taskQueue.updateStatusExceptSuccess(TaskStatus.pause);
            syncer.stopTasks();
        }
    }

    @Override
    public void stop() {
        // Cancelling clears summary and queue without the report, notification or broadcast that
        // AbstractCloudTask.stop sends.
        KLog.info(LogModule.task, "取消删除");
        state.reset();
        taskQueue.clearTasks();
        syncer.stopTasks();
    }

    @Override
    public void resume() {
        stop();
    }

    @Override
    public List listTasks(TaskStatus status, int from, int count) {
        return taskQueue.queryByStatus(status, from, count);
    }

    private void startDeleteWorker() {
        new BackupThread(this, 12, 3, taskQueue, database, 50).start();
    }

    void updateDeleteNotification(boolean cancel) {
        // Nothing is reported for an empty run. Undone plus running is always reported as fail;
        // with cancel, the undone count is also given as cancel and reason three is used,
        // otherwise reason one if all succeeded and two if not.
        if (state.getTotalCount() != 0) {
            int cancelCount = 0;
            if (cancel) {
                cancelCount = state.getUndoneCount();
            }

            PhotoTaskReport report = new PhotoTaskReport()
                    .setTotal(state.getTotalCount())
                    .setSuccess(state.getSuccessCount())
                    .setFail(state.getUndoneCount() + state.getRunningCount())
                    .setCancel(cancelCount)
                    .setCategory(12)
                    .setOperate(3);
            if (cancel) {
                report.setReasonThree();
            } else {
                if (state.isAllSuccess()) {
                    report.setReasonOne();
                } else {
                    report.setReasonTwo();
                }
            }
            report.report();
        }
    }
}
