/*
 * Gives one process-wide entry point to four engines from EngineOperator: manual backup, auto
 * backup, restore and delete. Each command is wrapped in an OnReadyAction and handed to
 * runWhenReady. That method runs the action at once when the core service is bound; otherwise it
 * binds first and runs the action from RunWhenReadyCallback. Query methods request a bind the same
 * way but then read the engine straight away, returning null when no engine is available.
 * setAutoBackupEnabled stores the switch, syncs it and broadcasts the change.
 */
package com.jalmebex.cmbackup.manager;

import android.content.Context;
import android.content.Intent;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.BackupServiceLauncher;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.manager.ServiceBinder;
import com.cmcm.cloud.engine.task.CloudDeleteController;
import com.cmcm.cloud.engine.task.CloudRestoreController;
import com.cmcm.cloud.engine.task.CloudTaskController;
import com.cmcm.cloud.engine.task.CloudTaskMonitor;
import com.cmcm.cloud.engine.task.binder.ScanResultListener;
import com.cmcm.cloud.task2.TaskConfig;
import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskSummaryInfo;

public class BackupFacade {
    private BackupFacade(Context context) {
        // Requests the core-service bind with no action, so a connection can be under way before
        // the first start, cancel or query call.
        initialize();
    }

    // 初始化
    private void initialize() {
        KLog.info(LogModule.backup, "init");
        runWhenReady(null);
    }

    // 以下为获取不同类型的引擎
    final CloudTaskMonitor getBackupEngine() {
        CloudTaskMonitor engine = null;
        try {
            engine = EngineOperator.getCoreClient();
        } catch (Exception ignore) {
        }
        return engine;
    }

    final CloudTaskController getAutoBackupEngine() {
        CloudTaskController engine = null;
        try {
            engine = EngineOperator.getAppClient();
        } catch (Exception ignore) {
        }
        return engine;
    }

    final CloudRestoreController getRestoreEngine() {
        CloudRestoreController engine = null;
        try {
            engine = EngineOperator.getCoreOperator();
        } catch (Exception ignore) {
        }
        return engine;
    }

    final CloudDeleteController getDeleteEngine() {
        CloudDeleteController engine = null;
        try {
            engine = EngineOperator.getMonitorOperator();
        } catch (Exception ignore) {
        }
        return engine;
    }

    /**
     * When the core service is already bound, the action runs synchronously on the calling thread.
     * Otherwise it is handed to RunWhenReadyCallback and runs only if the bind reports result code
     * 1. A null action just makes sure the bind is requested. Exceptions from the check, from the
     * bind request or from an action run immediately are swallowed, so a failed command gives the
     * caller no sign.
     */
    public void runWhenReady(OnReadyAction action) {
        try {
            if (EngineOperator.isCoreBound()) {
                if (action != null) action.run();
            } else {
                ServiceBinder.bindCoreService(new RunWhenReadyCallback(this, action));
            }
        } catch (Exception ignore) {
        }
    }

    private static BackupFacade instance = null;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls still
     * build only one.
     */
    public static synchronized BackupFacade getInstance(Context context) {
        if (instance == null) {
            instance = new BackupFacade(context);
        }

        return instance;
    }



    public void startBackupTask() {
        KLog.info(LogModule.backup, "startBackupTask");
        // The start and cancel methods differ only in which action they queue. Each action picks
        // its engine through the accessors above and does nothing if it gets null.
        runWhenReady(new StartBackupAction(this));
    }

    public void startAutoBackupTask() {
        KLog.info(LogModule.backup, "startAutoBackupTask");
        runWhenReady(new StartAutoBackupAction(this));
    }

    public void startRestoreTask() {
        KLog.info(LogModule.backup, "startRestoreTask");
        runWhenReady(new StartRestoreAction(this));
    }

    public void startDeleteTask() {
        KLog.info(LogModule.backup, "startDeleteTask");
        runWhenReady(new StartDeleteAction(this));
    }

    /**
     * 取消正在进行的恢复任务
     */
    public void cancelRestoreTask() {
        KLog.info(LogModule.backup, "cancelRestoreTask");
        runWhenReady(new CancelRestoreAction(this));
    }

    /**
     * 取消正在进行的删除任务
     */
    public void cancelDeleteTask() {
        KLog.info(LogModule.backup, "cancelDeleteTask");
        runWhenReady(new CancelDeleteAction(this));
    }

    /**
     * 取消手动备份任务
     */
    public void cancelManualTask() {
        KLog.info(LogModule.backup, "cancelManualTask");
        runWhenReady(new CancelManualAction(this));
    }

    /**
     * 取消正在进行的自动备份任务
     */
    public void cancelAutoBackupTask() {
        KLog.info(LogModule.backup, "cancelAutoBackupTask");
        runWhenReady(new CancelAutoBackupAction(this));
    }

    public TaskSummaryInfo getAutoBackupTaskSummaryInfo() {
        KLog.info(LogModule.backup, "getAutobackupTaskSummaryInfo");
        // When the core service is not bound, runWhenReady(null) only requests a bind. Nothing
        // here waits for RunWhenReadyCallback, so the engine read below can be null, and null is
        // then returned.
        runWhenReady(null);
        CloudTaskController engine = getAutoBackupEngine();
        return engine != null ? engine.getProgress() : null;
    }

    public TaskSummaryInfo getBackupTaskSummaryInfo() {
        KLog.info(LogModule.backup, "getBackupTaskSummaryInfo");
        runWhenReady(null);
        CloudTaskMonitor engine = getBackupEngine();
        return engine != null ? engine.getProgress() : null;
    }

    public TaskSummaryInfo getRestoreTaskSummaryInfo() {
        KLog.info(LogModule.backup, "getRestoreTaskSummaryInfo");
        runWhenReady(null);
        CloudRestoreController engine = getRestoreEngine();
        // The restore summary comes from getTaskInfo rather than getProgress, unlike the two
        // backup summaries.
        return engine != null ? engine.getTaskInfo() : null;
    }

    public TaskDetail getAutoBackupRunningDetail() {
        KLog.info(LogModule.backup, "getAutobackupRunningDetail");
        runWhenReady(null);
        CloudTaskController engine = getAutoBackupEngine();
        return engine != null ? engine.getRunningTask() : null;
    }

    public TaskDetail getBackupRunningDetail() {
        KLog.info(LogModule.backup, "getBackupRunningDetail");
        runWhenReady(null);
        CloudTaskMonitor engine = getBackupEngine();
        return engine != null ? engine.getRunningTask() : null;
    }

    public TaskDetail getRestoreRunningDetail() {
        KLog.info(LogModule.backup, "getRestoreRunningDetail");
        runWhenReady(null);
        CloudRestoreController engine = getRestoreEngine();
        return engine != null ? engine.getRunningTask() : null;
    }

    public TaskDetail getAutoBackupErrorDetail() {
        KLog.info(LogModule.backup, "getAutobackupErrorDetail");
        runWhenReady(null);
        CloudTaskController engine = getAutoBackupEngine();
        return engine != null ? engine.getErrorTask() : null;
    }

    public TaskDetail getRestorePauseDetail() {
        KLog.info(LogModule.backup, "getRestorePauseDetail");
        runWhenReady(null);
        CloudRestoreController engine = getRestoreEngine();
        return engine != null ? engine.getPausedTask() : null;
    }

    public TaskDetail getAutoBackupPauseDetail() {
        KLog.info(LogModule.backup, "getAutobackupPauseDetail");
        runWhenReady(null);
        CloudTaskController engine = getAutoBackupEngine();
        return engine != null ? engine.getPausedTask() : null;
    }

    public TaskDetail getBackupPauseDetail() {
        KLog.info(LogModule.backup, "getBackupPauseDetail");
        runWhenReady(null);
        CloudTaskMonitor engine = getBackupEngine();
        return engine != null ? engine.getPausedTask() : null;
    }

    public TaskConfig getAutoBackupTaskConfig() {
        KLog.info(LogModule.backup, "getAutobackupTaskConfig");
        runWhenReady(null);
        CloudTaskController engine = getAutoBackupEngine();
        // The auto-backup task config also comes from getTaskInfo, on the auto-backup controller.
        return engine != null ? engine.getTaskInfo() : null;
    }

    /**
     * 处理新到的TaskConfig数据
     */
    public void setAutoBackupTaskConfig(TaskConfig taskConfig) {
        KLog.info(LogModule.backup, "init");
        runWhenReady(null);
        CloudTaskController engine = getAutoBackupEngine();
        if (engine != null) {
            // When no auto-backup engine is available, the new config is dropped without notice.
            engine.setTaskInfo(taskConfig);
        }
    }

    public void setAutoBackupDataChangeListener(ScanResultListener listener) {
        KLog.info(LogModule.backup, "setAutoBackupDataChangeListener");
        // Setting a listener waits until the core service is bound, but clearing does not.
        // clearAutoBackupDataChangeListener reads the engine at once and does nothing if it is
        // null.
        runWhenReady(new SetAutoBackupListenerTask(this, listener));
    }

    public void clearAutoBackupDataChangeListener() {
        CloudTaskController engine = getAutoBackupEngine();
        if (engine != null) {
            try{
                // Any exception from the engine call is ignored, so clearing never fails the
                // caller.
                engine.setListener(null);
            }catch (Exception ignore){}
        }
    }

    public void setBackupDataChangeListener(ScanResultListener listener) {
        KLog.info(LogModule.backup, "setBackupDataChangeListener");
        runWhenReady(new SetBackupListenerTask(this, listener));
    }

    public void clearBackupDataChangeListener() {
        CloudTaskMonitor engine = getBackupEngine();
        if (engine != null) {
            try{
                engine.setListener(null);
            }catch (Exception ignore){}
        }
    }

    public void setAutoBackupEnabled(Context context, boolean enabled) {
        // Only an actual change is acted on. The preference is written, the switch is synced
        // through BackupServiceLauncher, and a broadcast with action
        // phototrim_autobackup_switch_change_action is sent. Passing the current value sends
        // nothing, and a null context skips only the broadcast.
        if (AutoBackupPrefs.getInstance().isAutoBackupSwitch() != enabled) {
            AutoBackupPrefs.getInstance().setAutoBackupSwitch(enabled);
            BackupServiceLauncher.synAutoBackupSwitch();
            // 广播自动备份开关的变化
            if (context != null) {
                Intent intent = new Intent("phototrim_autobackup_switch_change_action");
                context.sendBroadcast(intent);
            }
        }
    }
}
