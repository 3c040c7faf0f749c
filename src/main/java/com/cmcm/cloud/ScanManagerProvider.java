/*
 * Serves as the scan-helper source by wrapping the engine's scan manager in a shared
 * ScanTaskWrapper.
 */
package com.cmcm.cloud;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.e.callback.ScanHelperSource;
import com.cmcm.cloud.e.callback.ScanTaskWrapper;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.engine.binder.IScanManagerBinder;
import com.cmcm.cloud.engine.MonitorController;

final class ScanManagerProvider implements ScanHelperSource {

    private ScanTaskWrapper scanTaskWrapper;

    @Override
    public synchronized MonitorController provideScanHelper() {
        KLog.debug(LogModule.task, "getIScanManager " + scanTaskWrapper);
        IScanManagerBinder scanManager = EngineOperator.getEngineConfig();
        // created lazily once the engine's scan manager is available
        if (scanTaskWrapper == null && scanManager != null) {
            scanTaskWrapper = new ScanTaskWrapper(scanManager);
        }
        return scanTaskWrapper;
    }
}
