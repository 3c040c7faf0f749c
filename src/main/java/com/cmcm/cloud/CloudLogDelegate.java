/*
 * Adapts LogCore to the LogPrinter interface so the event hub can log through it; enabling starts
 * or stops LogCore, and each other method forwards its arguments unchanged to the matching static
 * LogCore call.
 */
package com.cmcm.cloud;

import com.cmcm.cloud.core.base.CloudEventHub;
import com.cmcm.cloud.logging.LogPrinter;
import com.cmcm.cloud.logging.core.LogCore;

public class CloudLogDelegate implements LogPrinter {

    private static CloudLogDelegate instance = null;

    /**
     * One instance is created and reused, but it is registered with the event hub on every call.
     */
    public static void installLogger() {
        if (instance == null) {
            instance = new CloudLogDelegate();
        }
        CloudEventHub.registerLogger(instance);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            LogCore.start();
        } else {
            LogCore.stop();
        }
    }

    @Override
    public void verbose(String moduleName, String message) {
        LogCore.verbose(moduleName, message);
    }

    @Override
    public void debug(String moduleName, String message) {
        LogCore.debug(moduleName, message);
    }

    @Override
    public void info(String moduleName, String message) {
        LogCore.info(moduleName, message);
    }

    @Override
    public void error(String moduleName, String message) {
        LogCore.error(moduleName, message);
    }

    @Override
    public String describeThrowable(Throwable thrown) {
        return LogCore.describeThrowable(thrown);
    }

    @Override
    public String describeTopFrame(Throwable thrown) {
        return LogCore.describeTopFrame(thrown);
    }

}
