/*
 * Process-wide singleton that builds the engine, wraps four of its tasks and its network manager
 * in binders, and forwards task updates to one remote callback. start() must run after AppContext
 * holds a context. The constructor registers the instance with the task manager, so onTasksUpdated
 * can be called from then on. stop() releases the engine and drops the instance, so getInstance()
 * returns null until the next start().
 */
package com.cmcm.cloud;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcm.cloud.autobackup.TaskManager;
import com.cmcm.cloud.backup.worker.ResultListener;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.engine.binder.CloudEngineBinderStub;
import com.cmcm.cloud.engine.binder.CloudQueryBinder;
import com.cmcm.cloud.engine.binder.EngineBinder;
import com.cmcm.cloud.engine.callback.TaskCallback;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.List;

/**
 * The core engine of the service process, served by CloudCoreService as its engine binder. It owns
 * one engine.CloudEngine and hands out a task binder per operate of category 12 (1 backup, 6 auto
 * backup, 2 restore, 3 cloud delete) and the account binder. Task results go to the registered
 * remote callback.
 */
public class CloudEngine extends CloudEngineBinderStub implements ResultListener {

    /**
     * Guarded by the class lock through the static synchronized methods; it is null before start()
     * and after stop().
     */
    private static CloudEngine instance = null;

    private final com.cmcm.cloud.engine.CloudEngine engine;
    private final IBinder backupBinder;
    private final IBinder autoBackupBinder;
    private final IBinder restoreBinder;
    private final IBinder deleteBinder;
    private final IBinder accountBinder;
    private TaskCallback callback;

    private CloudEngine(Context context) {
        engine = new com.cmcm.cloud.engine.CloudEngine(context);
        TaskManager tasks = engine.getTaskManager();
        // Each binder is made once per instance from the category 12 task with the given second
        // key. A new instance after stop() makes new binders.
        backupBinder = new EngineBinder(tasks.getTask(12, 1));
        autoBackupBinder = new EngineBinder(tasks.getTask(12, 6));
        restoreBinder = new EngineBinder(tasks.getTask(12, 2));
        deleteBinder = new EngineBinder(tasks.getTask(12, 3));
        accountBinder = new CloudQueryBinder(engine.getNetworkManager());
        // Registers this object with the task manager, so task updates arrive in onTasksUpdated.
        tasks.addTask(this);
    }

    /**
     * Builds the engine and starts its init thread. Later calls do nothing until stop().
     */
    public static synchronized void start() {
        if (instance == null) {
            instance = new CloudEngine(AppContext.getContext());
            // The engine is started only for a newly built instance, so repeated start() calls
            // don't start it twice.
            instance.engine.startEngine();
        }
    }

    /**
     * Releases the engine; the next start() builds a new one.
     */
    public static synchronized void stop() {
        if (instance != null) {
            instance.engine.release();
            instance = null;
        }
    }

    public static synchronized CloudEngine getInstance() {
        return instance;
    }

    public com.cmcm.cloud.engine.CloudEngine getEngine() {
        return engine;
    }

    @Override
    public IBinder getCoreBinder() {
        // Getter-to-binder mapping: core gives task (12, 1), scan manager (12, 6), cloud (12, 2),
        // monitor event (12, 3), and monitor the account query binder.
        return backupBinder;
    }

    @Override
    public IBinder getScanManagerBinder() {
        return autoBackupBinder;
    }

    @Override
    public IBinder getCloudBinder() {
        return restoreBinder;
    }

    @Override
    public IBinder getMonitorEventBinder() {
        return deleteBinder;
    }

    @Override
    public IBinder getMonitorBinder() {
        return accountBinder;
    }

    /**
     * Null clears the callback.
     */
    @Override
    public void registerCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * The UI is leaving: the engine is disabled, which stops the service unless auto backup has
     * work.
     */
    @Override
    public void shutdown() {
        engine.disable();
    }

    @Override
    public void onTasksUpdated(int userId, int category, List items) {
        // Copied to a local so that a registerCallback(null) from another thread, between the
        // check and the call, cannot cause a NullPointerException.
        TaskCallback current = callback;
        if (current != null) {
            try {
                current.notifyTaskChanged(userId, category, items);
            } catch (RemoteException e) {
                // A failed remote call is logged and dropped; the update is not retried or queued.
                KLog.error(LogModule.task, KLog.describeThrowable(e));
            }
        }
    }
}
