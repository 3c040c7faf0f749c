/*
 * Runs automatic backup one task per runOnce call. Each call takes the next waiting task from the
 * in-memory queue, loading a page of up to 50 from the database when none is waiting, and uploads
 * it through the prefetcher. The task's size moves between the undone, running and success
 * counters in the inherited state. Afterwards the run completes when all tasks succeeded, arms the
 * retry timer when the queue's error count equals the undone count, or pauses when a network,
 * Wi-Fi, battery or charging condition fails. Listener classes in this package feed events back
 * through start(boolean,int), setLimit and setState.
 */
package com.cmcm.cloud.autobackup;

import android.content.Context;

import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.autobackup.retry.AutoBackupRetryManager;
import com.cmcm.cloud.autobackup.retry.RetryListener;
import com.cmcm.cloud.taskstats.TaskStats;
import com.cmcm.cloud.backup.task.TaskStore;
import com.cmcm.cloud.backup.task.TaskUtils;
import com.cmcm.cloud.backup.worker.AutoBackupScheduler;
import com.cmcm.cloud.backup.worker.BaseTaskManager;
import com.cmcm.cloud.backup.worker.CloudScanBridge;
import com.cmcm.cloud.backup.worker.TaskListenerGroup;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.utils.AppState;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.ScanCallback;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.prefetch.ItemUpdateListener;
import com.cmcm.cloud.prefetch.ModuleFactory;
import com.cmcm.cloud.prefetch.Prefetcher;
import com.cmcm.cloud.receiver.BatteryListener;
import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.receiver.NetworkListener;
import com.cmcm.cloud.report.AutoBackupStartupReport;
import com.cmcm.cloud.report.AutoBackupTaskEndReport;
import com.cmcm.cloud.report.TphotoSingleTaskReport;
import com.cmcm.cloud.account.AccountPrefs;

import java.util.List;

/**
 * 自动备份管理类。
 */
public class AutoBackupManager extends BaseTaskManager {

    /**
     * Used as the operation id for the superclass, both task stores, every database query and the
     * reports, so they all address the same set of auto-backup tasks.
     */
    private static final int FOR_BACKUP = 6;

    /**
     * Separate store of tasks: a successful upload removes its task here, listTasks reads success
     * pages from it when the queue has none, pause refreshes it, stop clears it and resume also
     * clears its files.
     */
    private final TaskStore successStore;

    /**
     * Database offset of the next page read by loadPendingTasks; reset to 0 on a fresh run and on
     * stop, so paging restarts from the first row.
     */
    private long cursor = 0;
    /**
     * Set when start finds a scan in progress; TaskListener.onCountChanged clears it and restarts
     * the run once the scan reports its counts.
     */
    boolean scanPending = false;
    /**
     * True during a retry-triggered start; while set, reportStatus sends nothing. Cleared by
     * clearSchedule, completeTask, stop, and by the retry listener once all tasks have succeeded.
     */
    boolean forced = false;

    /**
     * Open report of the current run, or null between runs; beginReport creates it and endReport
     * sends and clears it. doneCount and doneSize count only uploads that returned 0.
     */
    private AutoBackupTaskEndReport taskEndReport;
    private int doneCount;
    private long doneSize;
    private final Object reportLock = new Object();

    private NetworkListener networkListener = new NetworkChangeListener(this);
    private BatteryListener batteryListener = new BatteryChangeListener(this);
    /**
     * Performs each upload through fetchAt and receives the ids of every loaded page to prefetch;
     * shutdown stops it.
     */
    private final Prefetcher fileIndex;
    private final ItemUpdateListener cacheKey;
    /**
     * Singleton retry timer; start() attaches the retry listener, pauseForRetry starts it, and
     * setLimit, clearSchedule, completeTask and stop stop it.
     */
    final AutoBackupRetryManager retryScheduler;

    public AutoBackupManager(Context context, TaskListenerGroup listeners) {
        super(context, 12, FOR_BACKUP, 1, listeners);
        successStore = new TaskStore(context, 12, FOR_BACKUP);
        cacheKey = createCallback(taskQueue);
        fileIndex = ModuleFactory.getModule(context, 12).getPrefetcher();

        retryScheduler = AutoBackupRetryManager.getInstance(context);
    }

    /**
     * 将当前任务置为运行中
     *
     */
    private void setListener(TaskDetail detail) {
        // Moves the size from undone to running before the upload, so refreshCounts, which
        // subtracts running from the database totals, does not count the task twice.
        final long size = detail.getSize();
        state.removeUndone(size);
        state.addRunning(size);
        detail.setStatus(TaskStatus.running);
    }

    @Override
    public boolean hasTask() {
        return state.getState() == TaskState.running;
    }

    @Override
    public void runOnce() {
        TaskDetail detail = pollWaitingTask();

        // No waiting task even after loading a page: idle when everything succeeded, otherwise
        // waitForRetry, since failed tasks remain queued as errors.
        if (detail == null) {
            KLog.debug(LogModule.task, "detail=null");
            if (state.isAllSuccess()) {
                updateStatus(TaskState.idle);
            } else {
                updateStatus(TaskState.waitForRetry);
            }

            return;
        }

        setListener(detail);
        final int errorcode = uploadFile(detail);

        // Code -2200014 counts as success like 0, so the task is marked done and removed, but only
        // code 0 deducts cloud space and adds to the group and run counters.
        boolean taskSuccess = (errorcode == 0 || errorcode == -2200014)
                ? true
                : false;

        KLog.info(LogModule.task, "自动备份结果 " + taskSuccess + " key " + detail.getKey());

        if (taskSuccess) {
            AutoBackupPrefs.getInstance().setInfocSuccess(
                    AutoBackupPrefs.getInstance().getInfocSuccess() + 1);
            markSuccess(detail);
            successStore.removeTask(detail);
            if (errorcode == 0) {
                updateTotalSize(detail);
                AutoBackupTaskEndReport.addGroupSuccessCount(1);
                AutoBackupTaskEndReport.addGroupSuccessSize(detail.getSize());
                doneSize += detail.getSize();
                doneCount++;
            }
            notifyTaskChanged(detail);

        } else {
            // The task keeps error status in the queue; pollWaitingTask looks only for wait
            // status, so it is not tried again until start resets non-success tasks to wait.
            markError(detail);
        }

        // A succeeded task leaves the queue; a failed one stays as an error, so the count below
        // can find every undone task failed. refreshCounts then recomputes undone from the
        // database minus running.
        if (taskSuccess) {
            taskQueue.removeTask(detail);
        }
        refreshCounts();

        if (state.isAllSuccess()) {
            completeTask();
        } else {
            // Example: undone 3 with 3 error tasks queued means nothing is left to try in this
            // run, so pauseForRetry arms the timer; with undone 0 it is skipped.
            if (taskQueue.countByStatus(TaskStatus.error) == state.getUndoneCount() && state.getUndoneCount() > 0) {
                pauseForRetry();
            }

            // Re-checks network, Wi-Fi, battery and charging after each task; setState pauses the
            // queue only when some condition fails.
            TaskState available = resolvePauseState(TaskState.running);
            KLog.debug(LogModule.task, "check task summary status, " + available);
            if (available != TaskState.running) {
                setState(available);
            }
        }

        //暂停还是继续
        handleErrorCode(errorcode);
    }

    /**
     * Called last in runOnce, so a token or space pause replaces any state set by the summary
     * check; other codes change nothing here.
     */
    private void handleErrorCode(int errcode) {
        // token错误，暂停任务
        if (errcode == -300105 || errcode == -300106) {
            onTokenError();
        } else if (errcode == -300107) {
            onCloudSpaceNotEnough();
        }
    }

    /**
     * 空间不足，暂停任务
     */
    private void onCloudSpaceNotEnough() {
        KLog.error(LogModule.task, "空间不足");
        setState(TaskState.pauseByCloudSpaceNotEnough);
        // With the retry timer stopped, no retry tick restarts the run; it resumes only through
        // start or setLimit.
        clearSchedule();
    }

    private void onTokenError() {
        KLog.error(LogModule.task, "token失效");
        setState(TaskState.pauseByTokenError);
        disableCloudSync();
        clearSchedule();
    }

    /**
     * 记录token失效标志
     */
    private void disableCloudSync() {
        AutoBackupPrefs.getInstance().setHasTokenError(true);
    }

    /**
     * 停止重试定时任务并清除强制标志
     */
    public void clearSchedule() {
        retryScheduler.stop();
        forced = false;
    }

    /**
     * 将自动备份任务置为成功
     *
     * @param detail 自动备份任务
     */
    private void markSuccess(TaskDetail detail) {
        final long size = detail.getSize();
        state.removeRunning(size);
        state.addSuccess(size);
        detail.setStatus(TaskStatus.success);
    }

    /**
     * 将自动备份任务置为错误
     *
     * @param detail 自动备份任务
     */
    private void markError(TaskDetail detail) {
        // A failure returns the size to undone rather than to a separate failed counter; runOnce
        // relies on this when it compares error tasks with the undone count.
        final long size = detail.getSize();
        state.removeRunning(size);
        state.addUndone(size);
        detail.setStatus(TaskStatus.error);
    }

    /**
     * 所有任务完成后收尾
     */
    private void completeTask() {
        // forced is cleared only after reportStatus, so a forced run that completes sends no
        // per-task report.
        updateNetworkState();
        updateStatistics();
        updateStatus(TaskState.idle);
        config.reset();
        EngineStateReceiver.sendTask(context, 12, FOR_BACKUP);
        retryScheduler.stop();
        reportStatus();
        endReport(7);
        forced = false;
    }

    /**
     * 备份成功后，扣减云端剩余空间
     *
     * @param detail 备份成功的任务
     */
    private void updateTotalSize(TaskDetail detail) {
        AccountPrefs prefs = AccountPrefs.getInstance(context);
        long before = prefs.getSpaceLeftSize();
        long total = prefs.getSpaceQuota();
        KLog.debug(LogModule.task, "before total size " + total + " left size " + before);
        // Clamped to 0..quota. Example: left 100 and size 300 gives 0; a stored left of 800 with
        // quota 500 and size 100 gives 700, then 500.
        before = before - detail.getSize();
        if (before < 0) {
            before = 0;
        }

        if (before > total) {
            before = total;
        }

        prefs.setSpaceLeftSize(before);
        KLog.debug(LogModule.task, "updated total size " + total + " left size " + before);
    }

    private void pauseForRetry() {
        updateNetworkState();
        reportStatus();
        updateStatus(TaskState.waitForRetry);
        // Non-success queue tasks become pause only when the new state counts as paused; the end
        // report then closes with reason 6 and the retry timer starts.
        if (TaskState.isPause(state.getState())) {
            taskQueue.updateStatusExceptSuccess(TaskStatus.pause);
        }
        endReport(6);
        retryScheduler.start();
    }

    /**
     * 记录未完成的任务数及当时的网络状态
     */
    private void updateNetworkState() {
        AutoBackupPrefs prefs = AutoBackupPrefs.getInstance();
        // Both branches store the undone count; with nothing undone the current network is not
        // read and -1 and 1 are stored instead.
        if (state.getUndoneCount() > 0) {
            prefs.setNfocFail(state.getUndoneCount());
            prefs.setInfocNetType(NetworkUtils.getNetworkType(AppContext.getContext()));
            prefs.setInfocNetStatus(AppState.isForeground() ? 1 : 0);
        } else {
            prefs.setNfocFail(state.getUndoneCount());
            prefs.setInfocNetType(-1);
            prefs.setInfocNetStatus(1);
        }
    }

    /**
     * 更新统计信息
     */
    private void updateStatistics() {
        TaskStats stats = TaskStats.getInstance();
        int queueError = taskQueue.countByStatus(TaskStatus.error);
        long queueErrorSize = taskQueue.sumBytesByStatus(TaskStatus.error);

        int stateRunningCount = state.getRunningCount();
        long stateRunningSize = state.getRunningSize();

        int stateSuccessCount = state.getSuccessCount();
        long stateSuccessSize = state.getSuccessSize();

        // 失败数 = 队列中失败的任务 + 运行中的任务
        int failCount = queueError + stateRunningCount;
        long failSize = queueErrorSize + stateRunningSize;

        // 取消任务 = 总任务数 - 成功数 - 失败数
        int totalCount = state.getTotalCount();
        // Example: total 10, success 6, running 1 and queue errors 2 give fail 3 and cancel 1;
        // sizes follow the same sums. Queue errors cover only pages already loaded.
        int cancelCount = totalCount - stateSuccessCount - stateRunningCount - queueError;
        long totalSize = state.getTotalSize();
        long cancelSize = totalSize - stateSuccessSize - stateRunningSize - queueErrorSize;

        stats.setCancelCount(12, FOR_BACKUP, cancelCount);
        stats.setCancelSize(12, FOR_BACKUP, cancelSize);

        stats.setErrorCount(12, FOR_BACKUP, failCount);
        stats.setErrorSize(12, FOR_BACKUP, failSize);

        stats.setSuccessCount(12, FOR_BACKUP, stateSuccessCount);
        stats.setSuccessSize(12, FOR_BACKUP, stateSuccessSize);
    }

    @Override
    public void shutdown() {
        KLog.info(LogModule.task, "onThreadStop");
        fileIndex.stop();
    }

    @Override
    public void start() {
        KLog.info(LogModule.task, "init");
        syncer.start();
        EngineStateReceiver.addNetworkListener(networkListener);
        EngineStateReceiver.addBatteryListener(batteryListener);
        CloudScanBridge.bindScanner(createTaskListener());
        retryScheduler.setListener(createRetryListener());

    }

    @Override
    public void pause() {
        KLog.info(LogModule.task, "release");

        state.reset();
        syncer.stop();
        taskQueue.clearTasks();
        successStore.refresh();
        EngineStateReceiver.removeNetworkListener(networkListener);
        EngineStateReceiver.removeBatteryListener(batteryListener);
    }

    final void start(boolean forceCreate, int category) {
        // Assigned before any check, so an early return still leaves the flag set.
        this.forced = forceCreate;
        KLog.info(LogModule.task, "开始自动备份");
        if (!AutoBackupScheduler.isAutoBackupEnabled()) {
            KLog.info(LogModule.task, "自动备份未开启");
            return;
        }

        // A scan in progress defers a run that is not already running; TaskListener restarts it
        // when the scan reports its counts.
        if (CloudScanBridge.isScanning() && state.getState() != TaskState.running) {
            KLog.info(LogModule.task, "正在扫描");

            scanPending = true;
            updateStatus(TaskState.waitForScan);
            return;
        }

        refreshCounts();

        if (state.isAllSuccess()) {
            updateStatus(TaskState.idle);
            KLog.info(LogModule.task, "没有自动备份任务");
            return;
        }

        // An active run only re-evaluates conditions and wakes the workers; cursor and end report
        // are kept.
        if (state.getState() == TaskState.running) {
            updateStatus(resolvePauseState(TaskState.running));
            KLog.info(LogModule.task, "已经运行自动备份");
            syncer.wakeAll();
            return;
        }

        cursor = 0;
        TaskState available = resolvePauseState(TaskState.running);
        updateStatus(available);
        if (available != TaskState.running) {
            KLog.info(LogModule.task, "暂停自动备份 " + available);
        } else {
            // Every non-success task goes back to wait, so earlier error or paused tasks are
            // polled again; then the end report opens with the given cause.
            taskQueue.updateStatusExceptSuccess(TaskStatus.wait);
            beginReport(category);

            new AutoBackupStartupReport().setCategory(0).setCause(category).markStartTime().report();

            syncer.wakeAll();
        }
    }

    /**
     * 检测当前备份的状态
     *
     * @param sample 用于置状态
     * @return 要置的状态值
     */
    private TaskState resolvePauseState(TaskState sample) {
        TaskState available = sample;

        // Checks in order, and the first failure wins: no network, Wi-Fi required, battery below
        // 20, charging required; each Ignore preference disables its check. Example: battery 15
        // and not charging with both options on gives pauseByBatteryLow.
        if (!NetworkUtils.isConnected(context)) {
            KLog.error(LogModule.task, "无网");
            available = TaskState.pauseByNoNet;
        } else {
            AutoBackupPrefs prefs = AutoBackupPrefs.getInstance();

            if (!prefs.isIgnoreNet() && config.getOnlyWifi() && !NetworkUtils.isWifi(context)) {
                KLog.error(LogModule.task, "无wifi");
                available = TaskState.pauseByNoWifi;
            } else if (!prefs.isIgnoreBattery() && config.getOnlyBatteryOK() && EngineStateReceiver
                    .batteryLevel < 20) {
                KLog.error(LogModule.task, "电量低,当前电量=" + EngineStateReceiver.batteryLevel);
                available = TaskState.pauseByBatteryLow;
            } else if (!prefs.isIgnoreCharge() && config.getOnlyCharging() && !EngineStateReceiver
                    .charging) {
                KLog.error(LogModule.task, "没充电");
                available = TaskState.pauseByNoCharging;
            }
        }

        return available;
    }

    @Override
    public void setLimit(int reason) {
        // Restarts through start(false, reason), then stops the retry timer even if that start
        // paused or deferred the run.
        start(false, reason);
        retryScheduler.stop();
    }

    /**
     * 有新的任务时调用此方法，更新任务状态
     */
    final void refreshCounts() {

        // Undone is the database count minus running, floored at 0. Example: 5 in the database
        // with 1 running gives 4. The value from getTimestamp is used as the matching total size.
        int count = database.getStatus(FOR_BACKUP) - state.getRunningCount();

        if (count < 0) {
            count = 0;
        }

        KLog.debug(LogModule.task, "undoneCount=" + count);

        state.setUndoneCount(count);

        long size = database.getTimestamp(FOR_BACKUP) - state.getRunningSize();
        if (size < 0) {
            size = 0;
        }

        state.setUndoneSize(size);
    }

    @Override
    public void setState(TaskState newState) {
        KLog.info(LogModule.task, "暂停自动备份 " + newState);
        // A requested pause becomes idle when everything has succeeded; otherwise non-success
        // queue tasks pause and workers stop. The end report closes only when the run had tasks.
        if (state.isAllSuccess()) {
            updateStatus(TaskState.idle);
        } else {
            updateStatus(newState);
            taskQueue.updateStatusExceptSuccess(TaskStatus.pause);
            syncer.stopTasks();
            reportStatus();
            if (state.getTotalCount() > 0) {
                reportPauseReason(newState);
            }
        }
    }

    @Override
    public void stop() {
        KLog.info(LogModule.task, "取消自动备份");
        // Read before state.reset clears the total; reportStatus and updateStatistics also run
        // before the reset because they read the counters.
        boolean isRealStop = state.getTotalCount() > 0;
        reportStatus();
        updateStatistics();
        state.reset();
        taskQueue.clearTasks();
        successStore.clearTasks();
        syncer.stopTasks();
        cursor = 0;
        config.reset();
        retryScheduler.stop();
        forced = false;
        if (isRealStop) {
            EngineStateReceiver.sendTask(context, 12, FOR_BACKUP);
        }
        endReport(1);
    }

    @Override
    public void resume() {
        stop();
        successStore.clearFiles();
    }

    @Override
    public List listTasks(TaskStatus status, int startPos, int num) {
        // Queue results come first; an empty page falls back to successStore for success, or to
        // database items converted to the requested status for error, pause and wait.
        List tasks = taskQueue.queryByStatus(status, startPos, num);
        if (tasks.size() <= 0) {
            switch (status) {
                case success:
                    tasks = successStore.loadPage(startPos, num);
                    break;
                case error:
                case pause:
                case wait:
                    List list = database.listItems(FOR_BACKUP, startPos, num);
                    tasks = toTasks(list, 12, FOR_BACKUP, status);
                default:
                    break;
            }
        }

        return tasks;
    }

    /**
     * 取出下一个等待中的任务
     */
    private TaskDetail pollWaitingTask() {
        // The next page is loaded only when no task in the queue is waiting.
        ensureTasksLoaded();

        return taskQueue.findFirstByStatus(TaskStatus.wait);
    }

    private int uploadFile(TaskDetail detail) {
        return fileIndex.fetchAt(detail.getKey(), FOR_BACKUP, cacheKey);
    }

    /**
     * 从数据库中分页读取自动备份的任务，加入任务队列
     */
    private void loadPendingTasks() {
        // Reads up to 50 tasks from cursor, advances cursor past them and prefetches their ids
        // before queueing them.
        List images = loadTasks(database, 12, FOR_BACKUP, cursor, 50);
        cursor = TaskUtils.accumulateOffset(images, cursor);
        fileIndex.prefetch(collectIds(images));
        taskQueue.addAllTasks(images);
    }


    /**
     * 缓存列表中无等待任务时调用 (failed tasks stay queued as errors)
     */
    private void ensureTasksLoaded() {
        // When the database has no more rows the queue still has no waiting task, so runOnce
        // receives null and settles the state.
        if (taskQueue.findFirstByStatus(TaskStatus.wait) == null) {
            loadPendingTasks();
        }
    }

    /**
     * 重试时的监听器回调
     */
    private RetryListener createRetryListener() {
        return new AutoBackupRetryListener(this);
    }

    /**
     * 扫描结果的监听器回调
     */
    private ScanCallback createTaskListener() {
        return new TaskListener(this);
    }

    /**
     * 上报本次任务的成功、失败和总数
     */
    private void reportStatus() {
        // Skipped for forced runs and empty runs; fail counts undone plus running tasks.
        if (!forced && state.getTotalCount() != 0) {
            TphotoSingleTaskReport report = new TphotoSingleTaskReport();
            report.setCategory(12).
                    setOperate(FOR_BACKUP).
                    setCode(AutoBackupPrefs.getInstance().getInfocCode()).
                    setSuccess(state.getSuccessCount()).
                    setTotal(state.getTotalCount()).
                    setFail(state.getUndoneCount() + state.getRunningCount()).report();
        }
    }

    private void beginReport(int auto_backup) {
        synchronized (reportLock) {
            taskEndReport = new AutoBackupTaskEndReport();
            taskEndReport.setCategory(FOR_BACKUP).markStartTime().setCause(auto_backup);
            AutoBackupTaskEndReport.markGroupStartTime();
            doneSize = 0;
            doneCount = 0;
        }
    }

    private void endReport(int reason) {
        synchronized (reportLock) {
            // A second endReport without a new beginReport only logs, so pause and completion
            // paths cannot send the same report twice.
            if (taskEndReport != null) {
                taskEndReport.setSuccessSize(doneSize).setSuccessCount(doneCount)
                        .setPendingCount(state.getUndoneCount()).setRetCode(reason).report();
                taskEndReport = null;
                doneSize = 0;
                doneCount = 0;
            } else {
                KLog.error(LogModule.backup, "AutoBackupExecuteManager : reportTaskEnd, null object"
                );
            }
        }
    }

    private void reportPauseReason(TaskState availableState) {
        int reason = 0;

        if (availableState == TaskState.idle) {
            reason = 16;
        } else if (availableState == TaskState.finish) {
            // finish 使用默认值 0
        } else if (availableState == TaskState.partError) {
            reason = 13;
        } else if (availableState == TaskState.waitForScan) {
            reason = 15;
        } else if (availableState == TaskState.waitForRetry) {
            reason = 6;
        } else if (availableState == TaskState.pauseByNoNet) {
            reason = 2;
        } else if (availableState == TaskState.pauseByNoWifi) {
            reason = 3;
        } else if (availableState == TaskState.pauseByBatteryLow) {
            reason = 4;
        } else if (availableState == TaskState.pauseByNoCharging) {
            reason = 9;
        } else if (availableState == TaskState.pauseByTokenError) {
            reason = 11;
        } else if (availableState == TaskState.pauseByExitCloudGallery) {
            reason = 8;
        } else if (availableState == TaskState.pauseByCloudSpaceNotEnough) {
            reason = 12;
        }

        endReport(reason);
    }
}
