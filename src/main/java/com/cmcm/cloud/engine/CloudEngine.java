/*
 * Drives the backup engine's lifecycle and relays task and account events to the ScanEventSink
 * held by ScanEventSinkHolder. startEngine runs initEngine on its own thread. That method
 * refreshes the account service, registers the state receiver and task listener, and starts all
 * tasks. release joins that thread before it stops tasks and unregisters, so teardown cannot
 * overlap initialization. Task state changes arrive through onTaskEvent and are forwarded to the
 * sink. Each notice is skipped when no sink is set. The static enabled flag is shared by every
 * instance and is passed to the sink.
 */
package com.cmcm.cloud.engine;

import android.content.Context;
import android.util.SparseArray;

import com.cmcm.cloud.account2.AccountManager;
import com.cmcm.cloud.account2.AccountService;
import com.cmcm.cloud.account2.ExtendedAccountCallback;
import com.cmcm.cloud.autobackup.TaskManager;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.common.state.PendingReloadFlag;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.constant.ReportType;
import com.cmcm.cloud.prefetch.ModuleFactory;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.e.callback.ScanEventSink;
import com.cmcm.cloud.e.callback.ScanEventSinkHolder;
import com.cmcm.cloud.helper.reload.CloudReloader;
import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.receiver.TaskListener;

public class CloudEngine implements TaskListener, ExtendedAccountCallback {
    /**
     * Static, so enable or disable on any instance changes it for all of them. It is read whenever
     * the sink is notified on release or task stop.
     */
    public static boolean enabled = false;

    private Thread engineThread = null;
    private Context context = null;
    private EngineStateReceiver engineReceiver = null;

    private SparseArray coreConfigs;
    private AccountService networkManager;
    private TaskManager taskManager;

    public CloudEngine(Context context) {
        this.context = context;
        coreConfigs = ModuleFactory.createModuleMap(context);
        // Hands this engine to the AccountManager as its ExtendedAccountCallback, so
        // translateCode, getSyncState and getNetworkState below belong to that callback.
        networkManager = new AccountManager(context, this, false);
        taskManager = new TaskManager(context);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
        // If the sink is a CloudServiceController, a false isAutoBackupOn value makes it stop
        // CloudCoreService.
        notifyEngineDisabled();
    }

    public void startEngine() {
        // run a thread to initilize engine
        engineThread = new EngineInitThread(this, "engine_init");
        engineThread.start();
    }

    /**
     * Runs on the engine_init thread. The engine is added as a task listener inside
     * registerEngineReceiver, before startAll. Because of that order, events raised while tasks
     * start can already reach onTaskEvent.
     */
    final void initEngine() {
        KLog.info(LogModule.alone, "KCloudEngine initilize");

        // init network manager
        if (ReportType.TYPE_BACKUP != 1) {
            networkManager.refreshState();
        }

        notifyEngineInit();

        // register others
        registerEngineReceiver(context);

        taskManager.startAll();
    }

    private void notifyEngineInit() {
        ScanEventSink sink = ScanEventSinkHolder.getSink();
        if (sink != null) {
            sink.getState();
        }
    }

    public void waitForEngineThread() {
        if (engineThread != null) {
            try {
                // Blocks until initEngine returns. If the wait is interrupted, it logs the error
                // and returns without waiting, and the thread's interrupt status is left cleared.
                engineThread.join();
            } catch (InterruptedException e) {
                KLog.error(LogModule.network, String.format(
                        "waitEngineThread %s", KLog.describeThrowable(e)));
            }
        }
    }

    public void release() {
        // Waiting first ensures the receiver and tasks set up by initEngine exist before they are
        // stopped and unregistered.
        waitForEngineThread();
        taskManager.stopAll();
        releaseEngine();
    }

    private void releaseEngine() {
        KLog.info(LogModule.alone, "KCloudEngine release");

        // unregister receivers
        unregisterEngineReceiver(context);

        // shutdown network manager
        if (ReportType.TYPE_BACKUP != 1) {
            // Uses the same ReportType.TYPE_BACKUP guard as the refreshState call in initEngine.
            networkManager.shutdownExecutor();
        }

        notifyEngineRelease();
    }

    private void registerEngineReceiver(Context context) {
        // Any exception during registration is logged and swallowed. unregisterEngineReceiver only
        // acts when engineReceiver is non-null.
        try {
            EngineStateReceiver.refreshBatteryInfo(context);
            engineReceiver = new EngineStateReceiver();
            context.registerReceiver(engineReceiver, EngineStateReceiver.getIntentFilter());
            EngineStateReceiver.addTaskListener(this);
        } catch (Exception e) {
            KLog.error(LogModule.network, String.format(
                    "initEngineBroadcastReceiver %s", KLog.describeThrowable(e)));
        }
    }

    private void unregisterEngineReceiver(Context context) {
        if (engineReceiver != null) {
            try {
                context.unregisterReceiver(engineReceiver);
                // engineReceiver is cleared, and the listener removed, only after
                // unregisterReceiver succeeds. A failed unregister leaves the field set, so a
                // later call can try again.
                engineReceiver = null;
                EngineStateReceiver.removeTaskListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyEngineRelease() {
        ScanEventSink sink = ScanEventSinkHolder.getSink();
        if (sink != null) {
            // Sends enabled, then isAutoBackupOn (pending tasks), then isTaskPaused (running
            // tasks). CloudServiceController.handleFlags restarts the service when the third value
            // is true.
            sink.handleFlags(enabled, isAutoBackupOn(), isTaskPaused());
        }
    }

    private void notifyEngineDisabled() {
        ScanEventSink sink = ScanEventSinkHolder.getSink();
        if (sink != null) {
            sink.handleFlag(isAutoBackupOn());
        }
    }

    private void notifyRunning(int code) {
        // Forwarded only while TaskManager reports at least one running task.
        if (taskManager.hasRunningTask()) {
            ScanEventSink sink = ScanEventSinkHolder.getSink();
            if (sink != null) {
                sink.handleCode(code);
            }
        }
    }

    private void notifyStopped(int code) {
        // Forwarded only when TaskManager reports that all tasks are finished. A stop event from
        // one task is dropped while allFinished is still false.
        if (taskManager.allFinished()) {
            ScanEventSink sink = ScanEventSinkHolder.getSink();
            if (sink != null) {
                sink.handleFlagCode(enabled, code);
            }
        }
    }

    public AccountService getNetworkManager() {
        return networkManager;
    }

    public boolean isTaskPaused() {
        return taskManager.hasRunningTask();
    }

    public boolean isAutoBackupOn() {
        return taskManager.hasPending();
    }

    @Override
    public int translateCode(int status) {
        // When status is 0 and getNetworkState has set the pending flag, this reloads once and
        // clears the flag. Every call returns 0.
        if (status == 0 & PendingReloadFlag.getInstance().isPending()) {
            CloudReloader.reload();
            PendingReloadFlag.getInstance().setPending(false);
        }
        return 0;
    }

    @Override
    public int getSyncState() {
        // Cancels tasks, turns the auto-backup switch off and clears the token-error flag.
        taskManager.cancelAll();

        AutoBackupPrefs.getInstance().setAutoBackupSwitch(false);
        stopCoreTasks();

        return 0;
    }

    @Override
    public int getNetworkState() {
        // Does the same as getSyncState, and also releases all tasks and sets the pending-reload
        // flag. translateCode acts on that flag the next time it gets status 0.
        taskManager.cancelAll();
        taskManager.releaseAll();
        AutoBackupPrefs.getInstance().setAutoBackupSwitch(false);
        stopCoreTasks();
        PendingReloadFlag.getInstance().setPending(true);
        return 0;
    }


    @Override
    public void onTaskEvent(int taskType, int errCode, TaskState state) {
        // running reports through notifyRunning. The finish, idle, error, retry and every pauseBy
        // state report through notifyStopped. States not listed are ignored.
        switch (state) {
            case running: {
                notifyRunning(errCode);
            } break;
            case finish:
            case idle:
            case partError:
            case waitForRetry: {
                notifyStopped(errCode);
            } break;
            case pauseByNoNet:
            case pauseByNoWifi:
            case pauseByBatteryLow:
            case pauseByNoCharging:
            case pauseByTokenError:
            case pauseByExitCloudGallery:
            case pauseByCloudSpaceNotEnough: {
                notifyStopped(errCode);
            }break;
        }
    }

    @Override
    public void onCode(int errCode) {
    }

    private void stopCoreTasks() {
        // Stopping the core tasks here means only clearing the stored token-error flag.
        AutoBackupPrefs.getInstance().setHasTokenError(false);
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }
}
