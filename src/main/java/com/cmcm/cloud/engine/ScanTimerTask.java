/*
 * One-shot delayed task that ScanManager.setEnabled schedules; it queues a local full scan and
 * does not start auto backup afterwards.
 */
package com.cmcm.cloud.engine;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.TimerTask;

class ScanTimerTask extends TimerTask {
    final ScanManager owner;

    ScanTimerTask(ScanManager kScanManager) {
        this.owner = kScanManager;
    }

    @Override
    public void run() {
        KLog.info(LogModule.scan, "Timer called to scan all local data");
        this.owner.scanLocalAllAsync(false);
    }
}
