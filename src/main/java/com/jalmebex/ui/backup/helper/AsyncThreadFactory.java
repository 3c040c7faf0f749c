package com.jalmebex.ui.backup.helper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncThreadFactory
        implements ThreadFactory {
    /**
     * One counter for all three executors, so thread numbers start at 1 and keep rising across
     * them.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "CustomAsyncTask #" + this.threadCounter.getAndIncrement());
    }
}
