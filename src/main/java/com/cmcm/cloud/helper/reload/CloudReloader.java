/*
 * Restarts the engine's work after an account switch by logging the event, then starting the
 * monitor and the local scan in that order, both with the argument 0. The scan call also passes
 * true.
 */
package com.cmcm.cloud.helper.reload;

import com.cmcm.cloud.engine.MonitorLauncher;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

/**
 * Reloads the engine's data for a newly signed-in account after the previous account's tasks were
 * released: the monitor watches every category again and a local scan runs, starting the
 * auto-backup task if it has work.
 */
public class CloudReloader {

    public static void reload() {
        KLog.info(LogModule.alone, "reload after account change");
        MonitorLauncher.startMonitor(0);
        MonitorLauncher.startScanLocal(0, true);
    }
}
