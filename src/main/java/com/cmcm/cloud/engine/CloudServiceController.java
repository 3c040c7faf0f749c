/*
 * Singleton ScanEventSink that starts and stops CloudCoreService and the monitor in response to
 * engine notices. Task type 2 is the only type that touches monitoring. Its start stops the
 * monitor, and its end restarts the monitor and a local scan. The boolean arguments decide whether
 * the service is stopped or restarted. Every method returns 0.
 */
package com.cmcm.cloud.engine;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.e.callback.ScanEventSink;
import com.cmcm.cloud.service.CloudCoreService;

/**
 * Control service based on scan status and state
 *
 */
public class CloudServiceController implements ScanEventSink {

    private static CloudServiceController instance = null;

    /**
     * Created lazily under the class lock, so concurrent first callers still share one instance.
     */
    public static synchronized CloudServiceController getInstance() {
        if (instance == null) {
            instance = new CloudServiceController();
        }

        return instance;
    }

    @Override
    public int getState() {
        KLog.debug(LogModule.alone, "engine init finished");
        return 0;
    }

    @Override
    public int handleFlags(boolean isUiConnected, boolean connected, boolean needRestart) {
        // The service is restarted only when needRestart is true. Otherwise an uninit while
        // isUiConnected is true is only logged as an error.
        if (!needRestart) {
            if (isUiConnected) {
                KLog.error(LogModule.alone, "engine uninit when ui connected");
            }
        } else {
            KLog.info(LogModule.alone, "try to restart service");
            CloudCoreService.start(AppContext.getContext());
        }
        return 0;
    }

    @Override
    public int handleFlag(boolean isUiConnected) {
        // The service is stopped only when the flag is false; true does nothing.
        if (!isUiConnected) {
            KLog.info(LogModule.alone, "ui disconnect, stop engine service");
            CloudCoreService.stop(AppContext.getContext());
        }
        return 0;
    }

    @Override
    public int handleCode(int type) {
        if (isBackupTaskType(type)) {
            KLog.info(LogModule.alone, "Task start, stop monitor");
            MonitorLauncher.stopMonitor(0);
        }
        return 0;
    }

    @Override
    public int handleFlagCode(boolean isUiConnected, int type) {
        // Monitoring restarts before the service may be stopped below, and both can happen in one
        // call.
        if (isBackupTaskType(type)) {
            KLog.info(LogModule.alone, "Task finish, start monitor and scan local");
            MonitorLauncher.startMonitor(0);
            MonitorLauncher.startScanLocal(0, false);
        }

        if (!isUiConnected) {
            KLog.info(LogModule.alone, "task finished, stop engine service");
            CloudCoreService.stop(AppContext.getContext());
        }

        return 0;
    }

    private boolean isBackupTaskType(int type) {
        // Only type 2 counts as a backup task; every other value returns false.
        switch (type) {
            case 2:
                return true;
            default:
                return false;
        }
    }
}
