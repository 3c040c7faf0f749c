/*
 * Saves one sync task with SyncTaskStore and reads it back from the file it writes. hasSavedTasks
 * must be false before saving and true after, and a new store loaded from the app's sync_task_list
 * file must give back the same type, source and target.
 */
package com.jalmebex.cloud.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTaskStoreTest {

    @Test
    public void savedTasksAreFoundAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Each Robolectric test starts with empty app storage, so nothing is saved yet.
        assertFalse(SyncTaskStore.hasSavedTasks(context));
        SyncTask task = new SyncTask();
        task.type = 2;
        task.source = "content://media/external/images/media/7";
        task.target = "cloud://drive/folder-1";
        SyncTaskStore store = new SyncTaskStore();
        store.add(task);
        store.saveTasks(context);

        assertTrue(SyncTaskStore.hasSavedTasks(context));
        SyncTaskStore loaded = new SyncTaskStore();
        // saveTasks writes to sync_task_list in the app's files directory, the file load reads
        // here.
        loaded.load(context.getFileStreamPath("sync_task_list"));
        assertEquals(1, loaded.size());
        assertEquals(2, loaded.get(0).type);
        assertEquals(task.source, loaded.get(0).source);
        assertEquals(task.target, loaded.get(0).target);
    }
}
