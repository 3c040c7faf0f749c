/*
 * Persists a list of SyncTask objects to the app's private file sync_task_list by overriding the
 * per-item read and write hooks of ListFileStore, with each task serializing itself through its
 * own readFrom and writeTo.
 */
package com.jalmebex.cloud.sync;

import android.content.Context;

import com.jalmebex.util.io.ListFileStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class SyncTaskStore extends ListFileStore<SyncTask> {
    private static final String SYNC_TASK_LIST = "sync_task_list";

    public static boolean hasSavedTasks(Context context) {
        File file = context.getFileStreamPath(SYNC_TASK_LIST);
        // File.length() returns 0 for a missing file, so both a nonexistent and an empty list
        // report false.
        return file.length() > 0;
    }

    public SyncTaskStore() {
        super(8);
    }

    @Override
    protected String getTypeName() {
        return "SyncTask";
    }

    @Override
    protected SyncTask readTask(DataInputStream istream) throws IOException {
        SyncTask task = new SyncTask();
        task.readFrom(istream);
        return task;
    }

    @Override
    protected void writeTask(DataOutputStream ostream, SyncTask task) throws IOException {
        task.writeTo(ostream);
    }

    public void saveTasks(Context context) {
        save(context.getFileStreamPath(SYNC_TASK_LIST));
    }
}
