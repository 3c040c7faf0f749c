/*
 * Holds the active appenders and sends each queued record to all of them. The appender list
 * doubles as the lock for every change and every dispatch. start installs the directory and logcat
 * appenders and starts a LogWorker thread. flush and flushAll add or remove the file appender and
 * reset every threshold. dispatchNext takes one record, blocking while the queue is empty, and
 * writes it through each appender.
 */
package com.cmcm.cloud.logging.core;

import android.text.TextUtils;

import com.cmcm.cloud.common.util.DatabaseManager;
import com.cmcm.cloud.logging.appender.FileAppender;
import com.cmcm.cloud.logging.appender.LogAppender;
import com.cmcm.cloud.logging.appender.LogDirectory;
import com.cmcm.cloud.logging.appender.LogcatAppender;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class LogDispatcher {
    private ArrayList appenders = new ArrayList();
    private LogQueue queue;
    private LogWorker worker = null;

    public LogDispatcher(LogQueue queue) {
        this.queue = queue;
    }

    public void start(ScrollController config) {
        synchronized (this.appenders) {
            addAppender(LogDirectory.getInstance(config));
            addAppender(LogcatAppender.INSTANCE);
            // A stopped dispatcher has a null worker, so a restart builds a new thread instead of
            // reusing the interrupted one.
            if (this.worker == null) {
                this.worker = new LogWorker(this);
            }
            try {
                if (!this.worker.isAlive()) {
                    this.worker.start();
                }
            } catch (IllegalThreadStateException e) {
            }
        }
    }

    public void stop() {
        synchronized (this.appenders) {
            Iterator iterator = this.appenders.iterator();
            while (iterator.hasNext()) {
                LogAppender appender = (LogAppender) iterator.next();
                appender.close();
            }
            // Appenders are closed before the list is cleared, so no file stream is left open
            // after stop.
            this.appenders.clear();
            if (this.worker != null) {
                this.worker.interrupt();
                this.worker = null;
            }
        }
    }

    public void flush(ScrollController config) {
        synchronized (this.appenders) {
            if (config.isFileOutputEnabled()) {
                // The singleton check keeps repeated start() calls from adding the file appender
                // twice.
                if (!this.appenders.contains(FileAppender.getInstance(config))) {
                    addAppender(FileAppender.getInstance(config));
                }
                archive(config);
            }
            Iterator iterator = this.appenders.iterator();
            while (iterator.hasNext()) {
                LogAppender appender = (LogAppender) iterator.next();
                // Threshold 2000 lets debug through, and logcat also lets verbose through at this
                // level.
                appender.setLevel(2000);
            }
        }
    }

    public void flushAll() {
        synchronized (this.appenders) {
            // Uses the static field directly, so nothing happens if the file appender was never
            // created.
            removeAppender(FileAppender.instance);
            Iterator iterator = this.appenders.iterator();
            while (iterator.hasNext()) {
                LogAppender appender = (LogAppender) iterator.next();
                appender.setLevel(4000);
            }
        }
    }

    /**
     * Returns false on any failure, including an interrupt while waiting in take(). The record is
     * then lost.
     */
    final boolean dispatchNext() {
        boolean success = true;
        try {
            LogRecord record = this.queue.dequeue();
            if (record != null) {
                dispatch(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    private void dispatch(LogRecord record) {
        synchronized (this.appenders) {
            int level = record.level;
            String tag = record.tag;
            String message = record.message;
            int pid = record.pid;
            int tid = record.tid;
            Iterator iterator = this.appenders.iterator();
            while (iterator.hasNext()) {
                LogAppender appender = (LogAppender) iterator.next();
                // Each record opens, writes and closes every appender. Rotation is therefore
                // checked once per record, and file streams never stay open between records.
                if (appender.isLoggable(level) && appender.open()) {
                    appender.write(level, tag, message, pid, tid);
                }
                // close runs even when the record was filtered out or open failed.
                appender.close();
            }
        }
    }

    private boolean addAppender(LogAppender appender) {
        boolean add;
        synchronized (this.appenders) {
            add = this.appenders.add(appender);
        }
        return add;
    }

    private boolean removeAppender(LogAppender appender) {
        boolean remove;
        if (appender == null) {
            remove = false;
        } else {
            synchronized (this.appenders) {
                remove = this.appenders.remove(appender);
            }
        }
        return remove;
    }

    private static void archive(ScrollController config) {
        String folderName = config.getLogTag();
        // An empty or null log tag becomes "NormalLog", giving "<secondary dir>/NormalLog".
        if (TextUtils.isEmpty(folderName)) {
            folderName = "NormalLog";
        }
        String src = FileAppender.getInstance(config).getDir() + "/" + folderName;
        String dst = LogDirectory.getInstance(config).getDir();
        File srcDir = new File(src);
        File[] files = srcDir.listFiles();
        // listFiles returns null when the folder is missing, so then nothing is deleted.
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        // Both directory paths go to DatabaseManager.moveFiles, and the config is then told the
        // same pair.
        DatabaseManager.moveFiles(dst, src);
        config.onArchived(dst, src);
    }
}
