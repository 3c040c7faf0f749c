/*
 * Interface for the output target that receives KLog's records, one method per level, plus helpers
 * that turn a Throwable into text.
 */
package com.cmcm.cloud.logging;

/**
 * Where KLog sends its records, registered through CloudEventHub. The module name is the
 * LogModule's toString().
 */
public interface LogPrinter {

    void setEnabled(boolean enabled);

    void verbose(String moduleName, String message);

    void debug(String moduleName, String message);

    void info(String moduleName, String message);

    void error(String moduleName, String message);

    String describeThrowable(Throwable thrown);

    String describeTopFrame(Throwable thrown);
}
