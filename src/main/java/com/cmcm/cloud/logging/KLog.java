/*
 * Static logging front end that forwards each call to a LogPrinter, fetched lazily from
 * CloudEventHub and then cached. Until a printer is available, every logging call is silently
 * dropped and the describe methods return null. The module's toString() value becomes the tag.
 */
package com.cmcm.cloud.logging;

import com.cmcm.cloud.core.base.CloudEventHub;

public class KLog {
    /**
     * Stays null until CloudEventHub supplies a printer; after that it is never re-fetched.
     */
    private static LogPrinter printer = null;

    /**
     * Retries the lookup on every call while no printer is cached, so logging begins as soon as
     * the hub can supply one.
     */
    private static boolean ensureReady() {
        if (printer == null) {
            printer = CloudEventHub.getPrinter();
            if (printer != null) {
                return true;
            }
            return false;
        }
        return true;
    }

    public static void setEnabled(boolean enabled) {
        if (ensureReady()) {
            printer.setEnabled(enabled);
        }
    }

    public static void verbose(LogModule module, String msg) {
        if (ensureReady()) {
            printer.verbose(module.toString(), msg);
        }
    }

    public static void debug(LogModule module, String msg) {
        if (ensureReady()) {
            printer.debug(module.toString(), msg);
        }
    }

    public static void info(LogModule module, String msg) {
        if (ensureReady()) {
            printer.info(module.toString(), msg);
        }
    }

    /**
     * The printer has no warning level, so warnings go out as info.
     */
    public static void warn(LogModule module, String msg) {
        info(module, msg);
    }

    public static void log(LogModule module, String msg) {
        // The plain log level is sent as debug.
        debug(module, msg);
    }

    public static void error(LogModule module, String msg) {
        if (ensureReady()) {
            printer.error(module.toString(), msg);
        }
    }

    /**
     * Returns null, not an empty string, when no printer is available yet.
     */
    public static String describeThrowable(Throwable throwable) {
        if (ensureReady()) {
            return printer.describeThrowable(throwable);
        }
        return null;
    }

    public static String describeTopFrame(Throwable throwable) {
        if (ensureReady()) {
            return printer.describeTopFrame(throwable);
        }
        return null;
    }
}
