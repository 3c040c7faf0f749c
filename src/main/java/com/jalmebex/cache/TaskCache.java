/*
 * One shared instance runs every submitted task in submission order on a single worker thread. Its
 * map outlives the tasks until clear empties it.
 */
package com.jalmebex.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs keyed tasks one after another on a background thread and keeps what each task loaded
 * under its key, so the next task with that key is handed the cached value.
 */
public class TaskCache {
    private static final TaskCache instance = new TaskCache();

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static TaskCache getInstance() {
        return instance;
    }

    public void submit(PressRunnable task) {
        // The task reads cache inside run, so the field must be set before execute hands the task
        // to the worker.
        task.cache = this;
        worker.execute(task);
    }

    public void clear() {
        values.clear();
    }

    Object get(String key) {
        return values.get(key);
    }

    void put(String key, Object value) {
        values.put(key, value);
    }
}
