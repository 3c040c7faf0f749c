/*
 * A singleton, created at class load, that wraps a fixed pool of two threads. Tasks beyond two
 * wait in the pool's unbounded queue and start in submission order as threads free up.
 */
package com.jalmebex.ui.backup.image;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool of two workers for the viewer's background fetches.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final ExecutorService workers = Executors.newFixedThreadPool(2);

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        workers.execute(task);
    }
}
