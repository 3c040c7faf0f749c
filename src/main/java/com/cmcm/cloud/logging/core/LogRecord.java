/*
 * Mutable holder for one queued entry: level code, tag, message, and the ids of the producing
 * process and thread.
 */
package com.cmcm.cloud.logging.core;

public class LogRecord {
    public int level;
    public String message;
    public int pid;
    public String tag;
    public int tid;

    public LogRecord(int level, String tag, String message, int pid, int tid) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.pid = pid;
        this.tid = tid;
    }
}
