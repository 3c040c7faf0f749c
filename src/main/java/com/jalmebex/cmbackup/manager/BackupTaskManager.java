/*
 * Process-wide singleton that attaches a BackupEventForwarder to the scan engine from
 * EngineOperator and holds the single BackupCallback that the forwarder reports to. start and stop
 * both rebind the engine and re-register the listener before making one engine call. When the
 * monitor service is not bound, they bind it first and continue from EngineStartCallback or
 * EngineStopCallback.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.manager.ServiceBinder;
import com.cmcm.cloud.engine.task.CloudScanController;
import com.cmcm.cloud.engine.task.CloudTaskListenerAdapter;

public class BackupTaskManager {
    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;
    public static int TYPE_THIRD = 3;

    private BackupTaskManager() {
        // The listener must exist before registration. If the engine is unavailable now,
        // startEngine and stopEngine retry the registration.
        createListener();
        registerListener();
    }

    public static synchronized BackupTaskManager getInstance() {
        if (instance == null) {
            instance = new BackupTaskManager();
        }

        return instance;
    }

    private static BackupTaskManager instance;

    private CloudScanController engine;

    private CloudTaskListenerAdapter listener;

    /**
     * Package-private so BackupEventForwarder can read it on each event. It holds at most one
     * callback.
     */
    BackupCallback callback;

    private void bindEngine() {
        try {
            engine = EngineOperator.getEngineProxy();
        } catch (Exception ignore) {
        }
    }

    private void registerListener() {
        bindEngine();
        if (engine != null) {
            engine.setListener(listener);
        }
    }

    private void createListener() {
        if (listener == null) {
            listener = new BackupEventForwarder(this);
        }
    }

    public void setCallback(BackupCallback callback) {
        this.callback = callback;
    }

    /**
     * 从callback接收器中去除自身
     */
    public void clearCallback(BackupCallback callback) {
        // Clears only when the given callback is the one currently set, so a stale owner cannot
        // remove a newer callback.
        if (callback != null && this.callback == callback) {
            this.callback = null;
        }
    }

    final void startEngine() {
        bindEngine();
        registerListener();
        if (engine != null) {
            engine.getFileCount();
        }
    }

    /**
     * 启动engine
     */
    public void start() {
        if (EngineOperator.isMonitorBound()) {
            startEngine();
        } else {
            ServiceBinder.bindMonitorService(new EngineStartCallback(this));
        }
    }

    final void stopEngine() {
        bindEngine();
        registerListener();
        if (engine != null) {
            engine.getProgressValue();
        }
    }

    /**
     * 停止engine
     */
    public void stop() {
        if (EngineOperator.isMonitorBound()) {
            stopEngine();
        } else {
            ServiceBinder.bindMonitorService(new EngineStopCallback(this));
        }
    }
}
