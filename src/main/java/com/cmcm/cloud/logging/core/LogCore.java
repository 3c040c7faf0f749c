/*
 * Static control point for the queued logging pipeline. configure stores the config, sets
 * directories on the directory and file appenders, opens the shared queue and starts the
 * dispatcher. start and stop then switch appender levels between debug and error. Each logging
 * call formats "[tag] message" and finds the caller's stack location when showCaller is on. It
 * hands both to the producer, which passes the location as the record's tag. Verbose and debug
 * calls are queued only while running; info and error are always queued. A failed enqueue, other
 * than an interrupt, rebuilds the pipeline from the last config.
 */
package com.cmcm.cloud.logging.core;

import com.cmcm.cloud.logging.appender.FileAppender;
import com.cmcm.cloud.logging.appender.LogDirectory;

public abstract class LogCore {
    private static ScrollController config = null;
    private static boolean configured = false;
    private static String[] ignoredPackages = null;
    private static boolean running = false;
    private static boolean showCaller = true;
    private static LogQueue queue = new LogQueue();
    private static LogProducer producer = new LogProducer(queue);
    private static LogDispatcher dispatcher = new LogDispatcher(queue);

    /**
     * A null config is ignored. Without a log directory the pipeline stays unconfigured and the
     * queue is not opened, so enqueues are dropped.
     */
    public static void configure(ScrollController conf) {
        if (conf != null) {
            synchronized (LogCore.class) {
                config = conf;
                showCaller = conf.isDebugEnabled();
                String[] packages = conf.getWrapperFileNames();
                if (packages != null) {
                    // A null package list keeps the previous ignore list instead of clearing it.
                    ignoredPackages = packages;
                }
                if (conf.getLogDir() == null) {
                    configured = false;
                } else {
                    LogDirectory.getInstance(config).setDir(conf.getLogDir());
                    FileAppender.getInstance(config).setDir(conf.getSecondaryLogDir());
                    configured = true;
                    queue.open();
                    dispatcher.start(config);
                }
            }
        }
    }

    public static void reset() {
        synchronized (LogCore.class) {
            // The dispatcher is stopped before the queue is closed, so its appenders are closed
            // and its worker interrupted first.
            dispatcher.stop();
            queue.close();
            configured = false;
            config = null;
            ignoredPackages = null;
        }
    }

    public static void reconfigure() {
        // The config is captured before reset() clears it, then passed back to configure.
        ScrollController lastConf = config;
        if (lastConf != null) {
            reset();
            configure(lastConf);
        }
    }

    /**
     * Returns true only when configured. In that case file output may be added and all appenders
     * are lowered to debug; running is set either way.
     */
    public static boolean start() {
        boolean flushed;
        synchronized (LogCore.class) {
            running = true;
            if (!configured) {
                flushed = false;
            } else {
                dispatcher.flush(config);
                flushed = true;
            }
        }
        return flushed;
    }

    /**
     * Removes the file appender and raises the rest to error-only. Returns false if the pipeline
     * was never configured.
     */
    public static boolean stop() {
        boolean flushed;
        synchronized (LogCore.class) {
            running = false;
            if (!configured) {
                flushed = false;
            } else {
                dispatcher.flushAll();
                flushed = true;
            }
        }
        return flushed;
    }

    public static void verbose(String tag, String message) {
        if (running) {
            enqueueVerbose(showCaller ? callerLocation() : null, formatMessage(tag, message));
        }
    }

    private static void enqueueVerbose(String location, String message) {
        try {
            producer.verbose(location, message);
        } catch (Exception e) {
            // An interrupt drops the record. Any other failure, such as a runtime exception from
            // the queue, triggers a full reset and configure.
            if (!(e instanceof InterruptedException)) {
                reconfigure();
            }
        }
    }

    public static void debug(String tag, String message) {
        if (running) {
            enqueueDebug(showCaller ? callerLocation() : null, formatMessage(tag, message));
        }
    }

    private static void enqueueDebug(String location, String message) {
        try {
            producer.debug(location, message);
        } catch (Exception e) {
            if (!(e instanceof InterruptedException)) {
                reconfigure();
            }
        }
    }

    public static void info(String tag, String message) {
        // Unlike verbose and debug, info does not check running, so it is queued even after
        // stop().
        enqueueInfo(showCaller ? callerLocation() : null, formatMessage(tag, message));
    }

    private static void enqueueInfo(String location, String message) {
        try {
            producer.info(location, message);
        } catch (Exception e) {
            if (!(e instanceof InterruptedException)) {
                reconfigure();
            }
        }
    }

    private static void enqueueError(String location, String message) {
        try {
            producer.error(location, message);
        } catch (Exception e) {
            if (!(e instanceof InterruptedException)) {
                reconfigure();
            }
        }
    }

    public static void error(String tag, String message) {
        enqueueError(showCaller ? callerLocation() : null, formatMessage(tag, message));
    }

    /**
     * Example: an IOException with message "disk full" gives "{ java.io.IOException } disk full";
     * with no message it ends in "Message Null".
     */
    public static String describeThrowable(Throwable throwable) {
        String errMsg;
        if (throwable == null) {
            errMsg = "Exception Null";
        } else {
            String errMsg2 = "{ " + throwable.getClass().getName() + " } ";
            String msg = throwable.getLocalizedMessage();
            if (msg != null) {
                errMsg = errMsg2 + msg;
            } else {
                errMsg = errMsg2 + "Message Null";
            }
        }
        return errMsg;
    }

    /**
     * Only the innermost frame is described; an empty stack trace yields "StackTrace Empty".
     */
    public static String describeTopFrame(Throwable throwable) {
        String errMsg;
        if (throwable == null) {
            errMsg = "Exception Null";
        } else {
            String errMsg2 = "";
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                StackTraceElement element = stackTrace[0];
                errMsg = errMsg2 + element.toString();
            } else {
                errMsg = errMsg2 + "StackTrace Empty";
            }
        }
        return errMsg;
    }

    // First stack frame after the KLog frames whose file is not in the ignore list
    private static String callerLocation() {
        // Scanning starts at the innermost frame. Frames are skipped until one in KLog.java is
        // seen, and ignored files after it are skipped too. The first other frame gives
        // "Class.method(File.java:12)". If no such frame exists, the result is an empty string.
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        StringBuffer callInline = new StringBuffer();
        boolean visitedKLog = false;
        for (StackTraceElement stack : stacks) {
            String fileName = stack.getFileName();
            if ("KLog.java".equals(fileName)) {
                visitedKLog = true;
            } else if (visitedKLog) {
                if (isIgnored(fileName)) {
                    visitedKLog = true;
                } else {
                    callInline.append(stack.getClassName()).append(".").append(stack.getMethodName()).append("(").append(stack.getFileName()).append(":").append(stack.getLineNumber()).append(")");
                    return callInline.toString();
                }
            }
        }
        return callInline.toString();
    }

    private static boolean isIgnored(String fileName) {
        // Entries are compared to the frame's file name by exact equality, for example
        // "Wrapper.java", not by package prefix.
        if (ignoredPackages == null || fileName == null) {
            return false;
        }
        for (String pkg : ignoredPackages) {
            if (fileName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    private static String formatMessage(String tag, String msg) {
        StringBuilder line = new StringBuilder();
        line.append("[");
        // ("net", "x") gives "[net] x". A null tag becomes "[default] ", and a null message leaves
        // just the bracketed tag.
        if (tag == null) {
            line.append("default");
        } else {
            line.append(tag);
        }
        line.append("] ");
        if (msg != null) {
            line.append(msg);
        }
        return line.toString();
    }
}
