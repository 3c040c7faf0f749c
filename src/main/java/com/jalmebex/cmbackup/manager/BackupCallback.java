/*
 * Listener for the backup engine. It receives overall completion with the task count, an overall
 * error code, and raw item lists added to or removed from one category.
 */
package com.jalmebex.cmbackup.manager;

import java.util.List;

/**
 * Receives the engine events that BackupEventForwarder relays; type is one of
 * BackupTaskManager.TYPE_FIRST, TYPE_SECOND or TYPE_THIRD.
 */
public interface BackupCallback {
    void onAllEnd(int totalTask);

    void onAllError(int error);

    void onItemsAdded(int type, List items);

    void onItemsRemoved(int type, List items);
}
