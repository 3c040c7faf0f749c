/*
 * Lazily created singleton that hands Runnables to one executor from ThreadPools, named
 * "service_asyn_cloud_data" and created with argument 1.
 */
package com.cmcm.cloud.task;

import java.util.concurrent.ThreadPoolExecutor;

import com.cmcm.cloud.util.ThreadPools;

public class AsyncCloudExecutor {
    private static AsyncCloudExecutor instance = null;

    public static final AsyncCloudExecutor getInstance() {
        if (instance == null) {
            synchronized (AsyncCloudExecutor.class) {
                if (instance == null) {
                    instance = new AsyncCloudExecutor();
                }
            }
        }
        return instance;
    }

    private ThreadPoolExecutor executor;

    private AsyncCloudExecutor() {
        executor = (ThreadPoolExecutor) ThreadPools.newExecutor(1,
                "service_asyn_cloud_data");
    }

    public void execute(Runnable r) {
        try {
            // The returned Future is discarded, so an exception thrown inside r is held there and
            // never seen. A rejected submission is dropped and the task does not run.
            executor.submit(r);
        } catch (Exception e) {
        }
    }
}
