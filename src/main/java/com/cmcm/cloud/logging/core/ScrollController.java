/*
 * Settings object, consulted by several logging classes, that fixes the log directories, file
 * names, the caller lookup and whether file output and archiving happen; each method below notes
 * its empty or null case.
 */
package com.cmcm.cloud.logging.core;

import android.content.Context;

/**
 * Logging settings read by LogCore, LogDispatcher and the file appenders.
 */
public interface ScrollController {

    Context getContext();

    /** Whether each record names its calling frame. */
    boolean isDebugEnabled();

    /** File names (like "Util.java") of wrappers skipped when looking for the caller; null keeps the last list. */
    String[] getWrapperFileNames();

    /** Directory of the LogDirectory appender; null leaves logging unconfigured. */
    String getLogDir();

    /** Directory of the FileAppender; empty means its default. */
    String getSecondaryLogDir();

    /** Whether start() adds the FileAppender and archives the logs. */
    boolean isFileOutputEnabled();

    /** File name prefix; empty means "android_log". */
    String getLogPrefix();

    /** Archive folder under the FileAppender directory; empty means "NormalLog". */
    String getLogTag();

    /** Called after the files of logDir were moved into archiveDir. */
    boolean onArchived(String logDir, String archiveDir);
}
