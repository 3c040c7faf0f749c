/*
 * Factory contract that hands out a MonitorController each time it is asked.
 */
package com.cmcm.cloud.e.callback;

import com.cmcm.cloud.engine.MonitorController;

public interface ScanHelperSource {
    MonitorController provideScanHelper();
}
