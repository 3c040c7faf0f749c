/*
 * Provides the one appender for the config's log directory.
 */
package com.cmcm.cloud.logging.appender;

import com.cmcm.cloud.logging.core.ScrollController;

/**
 * A singleton writing to the config's log dir; LogDispatcher moves its files into the archive
 * folder when file output starts.
 */
public class LogDirectory extends RotatingFileAppender {
    private static LogDirectory instance = null;

    /**
     * Only the first call's config is used; later calls return the existing instance and ignore
     * theirs.
     */
    public static synchronized LogDirectory getInstance(ScrollController config) {
        if (instance == null) {
            instance = new LogDirectory(config);
        }
        return instance;
    }

    private LogDirectory(ScrollController config) {
        super(config);
    }
}
