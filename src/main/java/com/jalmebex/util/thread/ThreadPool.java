package com.jalmebex.util.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool with a bounded queue and threads of one priority. cancelAll drops the queued
 * tasks, telling onTaskRemoved about each.
 */
public class ThreadPool extends ThreadPoolExecutor {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public ThreadPool(int corePoolSize, int maximumPoolSize, int capacity, final int priority) {
        super(corePoolSize, maximumPoolSize, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(capacity), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "ThreadPool");
                        thread.setPriority(priority);
                        thread.setDaemon(true);
                        return thread;
                    }
                }, new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public void cancelAll() {
        List<Runnable> removed = new ArrayList<Runnable>();
        getQueue().drainTo(removed);
        for (Runnable r : removed) {
            onTaskRemoved(r);
        }
    }

    /** Called for each queued task that cancelAll drops before it ran. */
    protected void onTaskRemoved(Runnable r) {
    }
}
