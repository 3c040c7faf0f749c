/*
 * Creates fixed, cached and scheduled executors through ExecutorFactory, all with the same two
 * true flags and the caller's simpleName. The pool name prefix is chosen from the current
 * ProcessMode each time an executor is created.
 */
package com.cmcm.cloud.util;

import com.cmcm.cloud.common.utils.ExecutorFactory;
import com.cmcm.cloud.e.callback.ProcessMode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPools {
    /**
     * Scan mode is checked first, so it wins if monitor mode is also reported; any other mode
     * falls back to "cloud_pool".
     */
    private static String getPoolName() {
        String namePrefix;
        if (ProcessMode.isScanMode()) {
            namePrefix = "cloud_core_pool";
        } else if (ProcessMode.isMonitorMode()) {
            namePrefix = "cloud_monitor_pool";
        } else {
            namePrefix = "cloud_pool";
        }
        return namePrefix;
    }

    public static ExecutorService newExecutor(int core, String simpleName) {
        return ExecutorFactory.createExecutor(core, getPoolName(), true, simpleName, true);
    }

    public static ExecutorService newCachedExecutor(String simpleName) {
        return ExecutorFactory.createCachedExecutor(getPoolName(), true, simpleName, true);
    }

    public static ScheduledExecutorService newScheduledExecutor(String simpleName) {
        return ExecutorFactory.createScheduledExecutor(getPoolName(), true, simpleName, true);
    }
}
