/*
 * Bounded fair queue of up to 1000 records between producers and the dispatch thread. Before
 * open() or after close(), enqueue drops records and dequeue returns null.
 */
package com.cmcm.cloud.logging.core;

import java.util.concurrent.ArrayBlockingQueue;

public class LogQueue {
    private ArrayBlockingQueue records;

    public void enqueue(LogRecord record) throws InterruptedException {
        if (records != null) {
            records.put(record);
        }
    }

    public LogRecord dequeue() throws InterruptedException {
        LogRecord record;
        if (records == null) {
            record = null;
        } else {
            record = (LogRecord) records.take();
        }
        return record;
    }

    public void open() {
        // Each open() replaces the queue, discarding any records still pending in the old one.
        records = new ArrayBlockingQueue(1000, true);
    }

    public void close() {
        if (records != null) {
            records.clear();
            records = null;
        }
    }
}
