/*
 * Android service holding one engine.binder.CloudServiceBinder for its whole life: created and
 * started in onCreate, stopped in onDestroy. Start intents carry a categoryId extra and are routed
 * to one binder call per action. Bind and unbind pair pause with release. It is sticky, so the
 * system restarts it after it is killed.
 */
package com.cmcm.cloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cmcm.cloud.engine.binder.CloudServiceBinder;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

/**
 * The monitor service (scans, media watch, auto-backup folders). It owns the monitor engine
 * through engine.binder.CloudServiceBinder, serves that binder and handles the MonitorLauncher
 * actions: StartMonitor and StopMonitor switch a category's watch, ScanLocal starts a local scan.
 */
public class QuickPicService extends Service {

    private static final String ACTION_START_MONITOR = "com.cmcm.cloud.service.action.StartMonitor";
    private static final String ACTION_STOP_MONITOR = "com.cmcm.cloud.service.action.StopMonitor";
    private static final String ACTION_SCAN_LOCAL = "com.cmcm.cloud.service.action.ScanLocal";

    private CloudServiceBinder binder;

    public static void stop(Context context) {
        context.stopService(new Intent(context, QuickPicService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KLog.info(LogModule.alone, "monitor service create");
        binder = new CloudServiceBinder(this);
        binder.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null on a sticky restart, and then no binder call runs.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            // Read once for all three actions; it is 0 when absent.
            int categoryId = intent.getIntExtra("categoryId", 0);
            if (ACTION_START_MONITOR.equals(action)) {
                binder.setScanMode(categoryId);
            } else if (ACTION_STOP_MONITOR.equals(action)) {
                binder.setQueryMode(categoryId);
            } else if (ACTION_SCAN_LOCAL.equals(action)) {
                // Category 0 scans every category.
                binder.setCallbackEnabled(categoryId, intent.getBooleanExtra("startTaskIfNeed", false));
            }
        }
        return START_STICKY;
    }

    /**
     * A bound client marks the engine as in use until it unbinds.
     */
    @Override
    public IBinder onBind(Intent intent) {
        binder.pause();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        binder.release();
        // False keeps onRebind from running, so a later bind goes through onBind and pause again,
        // pairing each release with a pause.
        return false;
    }

    @Override
    public void onDestroy() {
        KLog.info(LogModule.alone, "monitor service destroy");
        binder.stop();
        super.onDestroy();
    }
}
