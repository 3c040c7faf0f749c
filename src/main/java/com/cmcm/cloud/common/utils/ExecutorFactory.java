/*
 * Builds fixed, cached and single-thread scheduled pools from the java.util.concurrent factories,
 * all with threads made by one ThreadFactory that sets name, daemon flag and priority. Each call
 * gets its own counter, so numbering starts at 1 in every pool: prefix "p" and name "up" give
 * "p_up_1", "p_up_2" and so on.
 */
package com.cmcm.cloud.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools whose threads are named "<prefix>_<name>_<n>".
 */
public class ExecutorFactory {

    public static ExecutorService createExecutor(int threads, String prefix, boolean daemon,
                                                 String name, boolean lowPriority) {
        return Executors.newFixedThreadPool(threads, newThreadFactory(prefix, daemon, name, lowPriority));
    }

    public static ExecutorService createCachedExecutor(String prefix, boolean daemon, String name,
                                                       boolean lowPriority) {
        return Executors.newCachedThreadPool(newThreadFactory(prefix, daemon, name, lowPriority));
    }

    public static ScheduledExecutorService createScheduledExecutor(String prefix, boolean daemon,
                                                                   String name, boolean lowPriority) {
        return Executors.newSingleThreadScheduledExecutor(newThreadFactory(prefix, daemon, name, lowPriority));
    }

    private static ThreadFactory newThreadFactory(final String prefix, final boolean daemon,
                                                  final String name, final boolean lowPriority) {
        // The counter is atomic because a pool may create threads from several submitting threads
        // at once.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, prefix + "_" + name + "_" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive once the other threads have ended.
                thread.setDaemon(daemon);
                // Without lowPriority the thread keeps the priority it inherits from the thread
                // that creates it.
                if (lowPriority) {
                    thread.setPriority(Thread.MIN_PRIORITY);
                }
                return thread;
            }
        };
    }
}
