/*
 * Android service that hosts the core cloud engine. onCreate starts the engine and builds one
 * binder around the UI logic, bind and unbind switch the engine on and off, and onDestroy stops
 * it. Start intents are matched against three action strings and drive one auto-backup task from
 * the engine's task manager. Being sticky, the service is restarted by the system after it is
 * killed, which is why a null intent is handled.
 */
package com.cmcm.cloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cmcm.cloud.CloudEngine;
import com.cmcm.cloud.backup.worker.TaskController;
import com.cmcm.cloud.engine.ui.binder.CloudUiLogicImpl;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.task.AsyncCloudExecutor;
import com.cmcm.cloud.task.AutoBackupSyncTask;

/**
 * The core service (backup, restore, cloud delete, accounts). It runs the engine that
 * ServiceProcess starts, serves it to bound clients and handles the BackupServiceLauncher actions:
 * StartTask starts the auto backup with procType as its cause, StopTask cancels it and
 * SynAutoBackupSwitchCloud uploads the switch state.
 */
public class CloudCoreService extends Service {

    /**
     * Compared in onStartCommand; an intent with any other action, or none, does nothing beyond
     * keeping the service started.
     */
    private static final String ACTION_START_TASK = "com.cmcm.cloud.service.action.StartTask";
    private static final String ACTION_STOP_TASK = "com.cmcm.cloud.service.action.StopTask";
    private static final String ACTION_SYNC_SWITCH = "com.cmcm.cloud.service.action.SynAutoBackupSwitchCloud";

    private CoreServiceBinder binder;

    public static void start(Context context) {
        context.startService(new Intent(context, CloudCoreService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CloudCoreService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KLog.info(LogModule.alone, "core service create");
        // Already running when ServiceProcess started it; after a stop this builds a new engine.
        CloudEngine.start();
        // Built once per service instance, after the engine starts, and returned to every bound
        // client.
        binder = new CoreServiceBinder(new CloudUiLogicImpl(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which falls through every branch.
        String action = intent != null ? intent.getAction() : null;
        // procType defaults to 0 when the sender omits it; ignoreScreenOn is only logged.
        if (ACTION_START_TASK.equals(action)) {
            KLog.info(LogModule.backup, "start task, ignoreScreenOn "
                    + intent.getBooleanExtra("ignoreScreenOn", false));
            // removeTask on the auto-backup binder: the cause is the sender's process type.
            getAutoBackupTask().setLimit(intent.getIntExtra("procType", 0));
        } else if (ACTION_STOP_TASK.equals(action)) {
            // start on the auto-backup binder: cancels the auto backup.
            getAutoBackupTask().stop();
        } else if (ACTION_SYNC_SWITCH.equals(action)) {
            // Sent when the user changes the switch.
            AsyncCloudExecutor.getInstance().execute(new AutoBackupSyncTask(true));
        }
        return START_STICKY;
    }

    private TaskController getAutoBackupTask() {
        // Looked up from the current engine on each call, so start and stop reach the task even
        // after the engine was rebuilt; the pair 12, 6 selects it.
        return CloudEngine.getInstance().getEngine().getTaskManager().getTask(12, 6);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onBind once for a given intent until all clients unbind, so the engine is
        // enabled once per bind cycle, not per client.
        CloudEngine.getInstance().getEngine().enable();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        CloudEngine.getInstance().getEngine().disable();
        // Returning false means no onRebind, so the next bind runs onBind and enables the engine
        // again.
        return false;
    }

    /**
     * Releasing the engine restarts the service if a task still runs.
     */
    @Override
    public void onDestroy() {
        KLog.info(LogModule.alone, "core service destroy");
        CloudEngine.stop();
        super.onDestroy();
    }
}
