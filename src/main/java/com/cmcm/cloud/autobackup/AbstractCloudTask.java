/*
 * Runs a queue of per-item tasks for one operate value under category 12. It keeps a summary
 * (state) of undone, running and successful counts and sizes in step with the queue and a
 * persistent TaskStore. start reloads stored tasks and history, adds network and battery
 * listeners, then calls restart. setLimit recomputes undone totals from the database and starts a
 * BackupThread with the queue, store and callback. Each runOnce hands one waiting task to the
 * subclass through setListener, records the outcome in queue, store and summary, and then finishes
 * the run, goes on or pauses. Subclasses supply the per-item work, the id queries and the
 * finishing hooks.
 */
package com.cmcm.cloud.autobackup;

import android.content.Context;

import com.cmcm.cloud.backup.task.TaskQueue;
import com.cmcm.cloud.backup.task.TaskStore;
import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.task2.TaskSummaryInfo;
import com.cmcm.cloud.taskstats.TaskStats;
import com.cmcm.cloud.backup.worker.BackupCallback;
import com.cmcm.cloud.backup.worker.BackupThread;
import com.cmcm.cloud.backup.worker.BaseTaskManager;
import com.cmcm.cloud.backup.worker.TaskListenerGroup;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.report.PhotoTaskReport;

import java.util.List;

public abstract class AbstractCloudTask extends BaseTaskManager {

    private final BackupCallback callback;
    private final int taskId;
    private final TaskStore store;
    /**
     * Both listeners keep a reference to this instance and call back into restart and setState;
     * they are registered in start and removed in pause.
     */
    private NetworkListener networkListener = new NetworkListener(this);
    private BatteryListener batteryListener = new BatteryListener(this);

    public AbstractCloudTask(Context context, int operate, TaskListenerGroup group) {
        // Category 12 is fixed, and the operate argument also becomes taskId, which keys the
        // store, the statistics and the broadcasts.
        super(context, 12, operate, 1, group);
        this.taskId = operate;
        this.store = new TaskStore(context, 12, operate);
        this.callback = createCallback();
    }

    @Override
    public boolean hasTask() {
        boolean result = false;
        // Work is reported only while running; a running summary that is already all success is
        // switched to idle here, so the caller gets false.
        if (state.getState() == TaskState.running) {
            if (state.isAllSuccess()) {
                updateStatus(TaskState.idle);
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void runOnce() {
        // Only tasks in wait status are picked; error and pause entries stay put until restart
        // sets every non-success entry back to wait.
        TaskDetail task = taskQueue.findFirstByStatus(TaskStatus.wait);
        // no waiting task
        if (task == null) {
            // With nothing waiting, the run is closed only if the summary is still running, the
            // queue holds tasks and none is in progress; otherwise the call just returns.
            if (state.getState() == TaskState.running &&
                    taskQueue.getTaskCount() != 0 &&
                    !taskQueue.isRunning()) {
                finishTask();
            }
            return;
        }

        // The size moves into running before the subclass call, so the summary counts the task as
        // in progress while it works.
        markRunning(task);
        int phase = setListener(task);
        // Only a phase of 0 or -2200014 counts as success; any other value is handled as an error.
        boolean result = phase == 0 || phase == -2200014;
        KLog.info(LogModule.task, String.format("operate %d result=%s key=%s", taskId, result, task.getKey()));

        if (result) {
            markSuccess(task);
            taskQueue.updateStatusByKey(task.getCategory(), task.getOperate(), task.getKey(), TaskStatus.success);
            // Moving the task from the pending store into history means a later restoreSummary
            // loads it as a success rather than as undone.
            store.addHistory(task);
            store.removeTask(task);
            onTaskResult(task, phase);
            notifyTaskChanged(task);
        } else {
            // An error puts the size back into undone; the task stays in the store and keeps error
            // status in the queue.
            markError(task);
            taskQueue.updateStatusByKey(task.getCategory(), task.getOperate(), task.getKey(), TaskStatus.error);
        }

        // When no queue entry is in progress, undone totals are rebuilt from the queue, so they
        // follow the queue rather than the increments above.
        if (!taskQueue.isRunning()) {
            updateUndoneCountFromStore();
        }
        if (state.isAllSuccess()) {
            finishTask();
            onFinish();
        } else {
            // If every undone task has already failed, for example 3 errors with undone count 3,
            // nothing more can succeed, so the run is finished; the > 0 test stops a zero undone
            // count from matching zero errors.
            if (taskQueue.countByStatus(TaskStatus.error) == state.getUndoneCount() &&
                    state.getUndoneCount() > 0) {
                finishTask();
            } else {
                // Otherwise network, wifi and battery are checked again after each task, and a
                // failed condition pauses the run through setState.
                TaskState next = checkPauseStatus(TaskState.running);
                KLog.debug(LogModule.task, "check task summary status, " + next);
                if (next != TaskState.running) {
                    setState(next);
                }
            }
        }

    }

    /**
     * Each mark helper takes the task's size out of one summary bucket, adds it to another and
     * sets the matching status: undone to running, running to success, or running back to undone.
     */
    private void markRunning(TaskDetail task) {
        long size = task.getSize();
        state.removeUndone(size);
        state.addRunning(size);
        task.setStatus(TaskStatus.running);
    }

    private void markSuccess(TaskDetail task) {
        long size = task.getSize();
        state.removeRunning(size);
        state.addSuccess(size);
        task.setStatus(TaskStatus.success);
    }

    private void markError(TaskDetail task) {
        long size = task.getSize();
        state.removeRunning(size);
        state.addUndone(size);
        task.setStatus(TaskStatus.error);
    }

    /**
     * Error figures come from the queue, while running, success and total come from the summary;
     * running items are reported together with the errors.
     */
    private void reportStatistics() {
        TaskStats stats = TaskStats.getInstance();
        long errorSize = taskQueue.sumBytesByStatus(TaskStatus.error);
        int errorCount = taskQueue.countByStatus(TaskStatus.error);
        long runningSize = state.getRunningSize();
        int runningCount = state.getRunningCount();

        long successSize = state.getSuccessSize();
        int successCount = state.getSuccessCount();

        long totalSize = state.getTotalSize();
        int totalCount = state.getTotalCount();

        // Whatever is neither success, running nor error counts as cancelled: total 10, success 6,
        // running 1 and error 2 give cancel 1 and a reported error of 3.
        long cancelSize = totalSize - successSize - runningSize - errorSize;
        int cancelCount = totalCount - successCount - runningCount - errorCount;

        stats.setCancelCount(12, taskId, cancelCount);
        stats.setCancelSize(12, taskId, cancelSize);

        stats.setErrorCount(12, taskId, errorCount + runningCount);
        stats.setErrorSize(12, taskId, errorSize + runningSize);

        stats.setSuccessCount(12, taskId, successCount);
        stats.setSuccessSize(12, taskId, successSize);
        fillStatistics(taskQueue, state, stats);
    }

    /**
     * A paused, unfinished run is kept: only non-success entries are marked pause and nothing is
     * cleared. In every other case results are reported while the summary still holds them, then
     * store, queue and summary are reset and the task is broadcast.
     */
    private void finishTask() {
        if (!state.isAllSuccess()
                && TaskState.isPause(state.getState())) {
            taskQueue.updateStatusExceptSuccess(TaskStatus.pause);
        } else {
            reportStatistics();
            updateNotification(false);
            store.refresh();
            taskQueue.clearTasks();
            state.reset();
            EngineStateReceiver.sendTask(context, 12, taskId);
        }
    }

    @Override
    public void shutdown() {
        KLog.info(LogModule.task, "onThreadStop");
        // Stopping the thread only hands cleanup to the subclass; the queue and summary are left
        // as they are.
        prepare();
    }

    @Override
    public void start() {
        KLog.info(LogModule.task, "init");
        // The summary has to be rebuilt before restart, because restart chooses between idle and
        // running from isAllSuccess.
        restoreSummary();
        syncer.start();
        EngineStateReceiver.addNetworkListener(networkListener);
        EngineStateReceiver.addBatteryListener(batteryListener);
        restart();
    }

    /**
     * Stored history rows become success entries and stored tasks become undone. The ids of those
     * tasks are then queried.
     */
    private void restoreSummary() {
        // History rows go into the queue as well, so queue totals include successes, as
        // updateUndoneCountFromStore expects when it subtracts them.
        List success = store.loadFileNames();
        taskQueue.addAllTasks(success);
        state.addSuccesses(success);

        List tasks = store.loadTasks();
        taskQueue.addAllTasks(tasks);
        state.addUndones(tasks);

        // The result of the subclass query is not checked here.
        queryTasksByIds(collectIds(tasks));
    }

    /**
     * Clears state and queue and removes the listeners added in start.
     */
    @Override
    public void pause() {
        KLog.info(LogModule.task, "release");
        state.reset();
        syncer.stop();
        taskQueue.clearTasks();
        store.refresh();
        EngineStateReceiver.removeNetworkListener(networkListener);
        EngineStateReceiver.removeBatteryListener(batteryListener);
    }

    @Override
    public void setLimit(int limit) {
        KLog.info(LogModule.task, "开始任务 operate:" + taskId);
        updateUndoneCount();
        startWorker();
        if (state.isAllSuccess()) {
            KLog.info(LogModule.task, "无任务");
            updateStatus(TaskState.idle);
        } else {
            TaskState next = checkPauseStatus(TaskState.running);
            updateStatus(next);
            if (next != TaskState.running) {
                KLog.info(LogModule.task, "任务暂停 operate:" + taskId + " status:" + next);
                // On a failed condition the status becomes the pause reason and non-success
                // entries are marked pause, and the syncer is not woken.
                taskQueue.updateStatusExceptSuccess(TaskStatus.pause);
            } else {
                syncer.wakeAll();
            }
        }
    }

    /**
     * Returns the given state unless a condition fails. Checks run in order: no network; then no
     * wifi, unless the net preference is ignored; then battery below 20, unless battery is
     * ignored. Only the first failure counts, so no wifi with battery at 15 gives pauseByNoWifi.
     */
    private TaskState checkPauseStatus(TaskState next) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            KLog.error(LogModule.task, "无网");
            next = TaskState.pauseByNoNet;
        } else {
            AutoBackupPrefs prefs = AutoBackupPrefs.getInstance();
            if (!prefs.isIgnoreNet() && !NetworkUtils.isWifiConnected(context)) {
                KLog.error(LogModule.task, "无wifi");
                next = TaskState.pauseByNoWifi;
            } else if (!prefs.isIgnoreBattery() && EngineStateReceiver.batteryLevel < 20) {
                KLog.error(LogModule.task, "电量低,当前电量=" + EngineStateReceiver.batteryLevel);
                next = TaskState.pauseByBatteryLow;
            }
        }
        return next;
    }

    private void updateUndoneCount() {
        // Count is database.getStatus(taskId) minus tasks in progress and size is
        // database.getTimestamp(taskId) minus running bytes, each clamped at zero, so 5 stored and
        // 7 running give 0.
        int undoneCount = database.getStatus(taskId) - state.getRunningCount();
        if (undoneCount < 0) {
            undoneCount = 0;
        }
        KLog.debug(LogModule.task, "undoneCount=" + undoneCount);
        state.setUndoneCount(undoneCount);

        long undoneSize = database.getTimestamp(taskId) - state.getRunningSize();
        if (undoneSize < 0) {
            undoneSize = 0;
        }
        state.setUndoneSize(undoneSize);
    }

    private void updateUndoneCountFromStore() {
        // This derives undone from the in-memory queue rather than the database: 10 queued, 1
        // running and 6 done give 3, clamped at zero.
        int undoneCount = taskQueue.getTaskCount() - state.getRunningCount() - state.getSuccessCount();
        if (undoneCount < 0) {
            undoneCount = 0;
        }
        KLog.debug(LogModule.task, "undoneCount=" + undoneCount);
        state.setUndoneCount(undoneCount);

        long undoneSize = taskQueue.getTotalBytes() - state.getRunningSize() - state.getSuccessSize();
        if (undoneSize < 0) {
            undoneSize = 0;
        }
        state.setUndoneSize(undoneSize);
    }

    @Override
    public void setState(TaskState status) {
        KLog.info(LogModule.task, "暂停任务 operate:" + taskId + " status:" + status);
        // An all-success summary ends idle whatever status was asked for; otherwise the queue is
        // kept for a later restart while its unfinished entries are paused and the syncer's tasks
        // stopped.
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
        KLog.info(LogModule.task, "取消任务 operate:" + taskId);
        // hasPhotos, the report and the notification are all taken before reset, which clears the
        // totals they read; the broadcast goes out only when the cancelled run had tasks.
        boolean hasPhotos = state.getTotalCount() > 0;
        reportStatistics();
        updateNotification(true);
        state.reset();
        taskQueue.clearTasks();
        store.refresh();
        syncer.stopTasks();
        onFinish();
        if (hasPhotos) {
            EngineStateReceiver.sendTask(context, 12, taskId);
        }
    }

    @Override
    public void resume() {
        stop();
    }

    public void restart() {
        KLog.info(LogModule.task, "重新开始任务 operate:" + taskId);
        // Unlike setLimit, this neither refreshes totals nor starts a worker; it only rechecks
        // conditions and, if all pass, sets every non-success entry, errors included, back to
        // wait.
        if (state.isAllSuccess()) {
            updateStatus(TaskState.idle);
            KLog.info(LogModule.task, "无任务 operate:" + taskId);
        } else {
            TaskState next = checkPauseStatus(TaskState.running);
            updateStatus(next);
            if (next != TaskState.running) {
                KLog.info(LogModule.task, "任务不满足条件 operate:" + taskId + " status=" + next);
            } else {
                taskQueue.updateStatusExceptSuccess(TaskStatus.wait);
                syncer.wakeAll();
            }
        }
    }

    @Override
    public List listTasks(TaskStatus status, int from, int count) {
        return taskQueue.queryByStatus(status, from, count);
    }

    /**
     * Called from shutdown.
     */
    protected abstract void prepare();

    /**
     * Does the work for one task and returns the phase code that runOnce compares with 0 and
     * -2200014.
     */
    protected abstract int setListener(TaskDetail task);

    protected abstract void onTaskResult(TaskDetail task, int result);

    protected abstract void fillStatistics(TaskQueue taskQueue, TaskSummaryInfo summary, TaskStats stats);

    /**
     * Called from restoreSummary and from TaskCallback.onBatch with the ids of a task list.
     */
    protected abstract boolean queryTasksByIds(List idList);

    /**
     * Called after an all-success runOnce and from stop.
     */
    public abstract void onFinish();

    private BackupCallback createCallback() {
        return new TaskCallback(this);
    }

    private void startWorker() {
        // Each call creates and starts a new BackupThread with this manager, the queue, store,
        // database and callback.
        new BackupThread(this, 12, taskId, taskQueue, store, database, 50, callback).start();
    }

    private void updateNotification(boolean cancel) {
        // Nothing is reported for an empty run. Undone and running tasks count as cancelled when
        // cancel is true and as failed otherwise; reason one is used when all succeeded, three
        // when something was cancelled, and two otherwise.
        if (state.getTotalCount() != 0) {
            int fail = 0;
            int cancelCount = 0;

            if (cancel) {
                cancelCount = state.getUndoneCount() + state.getRunningCount();
            } else {
                fail = state.getUndoneCount() + state.getRunningCount();
            }

            PhotoTaskReport report = new PhotoTaskReport()
                    .setTotal(state.getTotalCount())
                    .setSuccess(state.getSuccessCount())
                    .setFail(fail)
                    .setCancel(cancelCount)
                    .setCategory(12)
                    .setOperate(taskId);
            if (state.isAllSuccess()) {
                report.setReasonOne().report();
            } else {
                if (cancelCount > 0) {
                    report.setReasonThree().report();
                } else {
                    report.setReasonTwo().report();
                }
            }
        }
    }
}
