/*
 * Keeps the engine's log printer, settings store and sync listener in static fields that each
 * register call simply overwrites, so there is one value of each per process and the last
 * registration wins. Nothing is installed by default, so the getters return null until the
 * matching register call has run.
 */
package com.cmcm.cloud.core.base;

import com.cmcm.cloud.core.sync.SyncListener;
import com.cmcm.cloud.core.task.CloudTask;
import com.cmcm.cloud.logging.LogPrinter;

/**
 * Static registry of what the host installs for the engine: the log printer and the settings.
 */
public class CloudEventHub {
    private static LogPrinter printer = null;
    private static CloudTask config = null;
    private static SyncListener syncListener = null;

    public static void registerLogger(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    /**
     * Null until registerLogger ran; KLog drops its calls until then.
     */
    public static LogPrinter getPrinter() {
        return printer;
    }

    public static void registerConfig(CloudTask task) {
        config = task;
    }

    public static void registerSyncListener(SyncListener listener) {
        syncListener = listener;
    }

    /**
     * Null until registerSyncListener ran.
     */
    public static SyncListener getSyncListener() {
        return syncListener;
    }
}
