/*
 * Timer job that asks the engine's controller to start scan type 2, but only while the account is
 * monitored and a network is available.
 */
package com.cmcm.cloud.engine;

import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.TimerTask;

class AutoScanTask extends TimerTask {
    final MonitorEngine engine;

    AutoScanTask(MonitorEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void run() {
        KLog.debug(LogModule.scan, "auto scan");

        // Any exception is logged and swallowed, because an exception escaping a TimerTask ends
        // the Timer thread and with it every other job on the shared Timer.
        try {
            if (engine.isMonitoring() && NetworkUtils.isNetworkAvailable(engine.context)) {
                KLog.debug(LogModule.scan, "auto scan start");
                engine.getController().startScan(2, false);
            }
        } catch (Exception e) {
            String msg = String.format("startAutoScanCloudTimerTask %s", KLog.describeThrowable(e));
            KLog.error(LogModule.network, msg);
        }
    }
}
