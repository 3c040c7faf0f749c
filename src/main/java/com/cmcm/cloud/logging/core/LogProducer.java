/*
 * Turns level calls into LogRecords with codes 1000 to 4000 and puts them on the queue. The
 * process id is read once at construction and the thread id on each call. Because the queue field
 * is static, the last producer constructed sets the queue for all instances. Each call blocks
 * while the queue is full.
 */
package com.cmcm.cloud.logging.core;

import android.os.Process;

public class LogProducer {
    private static LogQueue queue;
    private int pid = Process.myPid();

    public LogProducer(LogQueue logQueue) {
        queue = logQueue;
    }

    public void verbose(String tag, String message) throws InterruptedException {
        produce(1000, tag, message);
    }

    public void debug(String tag, String message) throws InterruptedException {
        produce(2000, tag, message);
    }

    public void info(String tag, String message) throws InterruptedException {
        produce(3000, tag, message);
    }

    public void error(String tag, String message) throws InterruptedException {
        produce(4000, tag, message);
    }

    private void produce(int level, String tag, String message) throws InterruptedException {
        if (queue != null) {
            // Process.myTid() runs on the logging thread, so each record carries the id of the
            // thread that logged it.
            queue.enqueue(new LogRecord(level, tag, message, this.pid, Process.myTid()));
        }
    }
}
