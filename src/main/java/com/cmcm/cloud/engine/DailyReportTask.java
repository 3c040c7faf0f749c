/*
 * Timer job that defers to MonitorEngine.reportTaskStatus, which itself limits the actual report
 * to once per day.
 */
package com.cmcm.cloud.engine;

import java.util.TimerTask;

class DailyReportTask extends TimerTask {
    final MonitorEngine engine;

    DailyReportTask(MonitorEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.reportTaskStatus();
    }
}
