/*
 * Forwards engine listener events to whatever BackupCallback is currently set on the owning
 * BackupTaskManager, and drops them when none is set. Item events are mapped onto two callback
 * methods plus a type code: added and removed use TYPE_FIRST, updated and deleted use TYPE_SECOND,
 * and begin and end use TYPE_THIRD.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.engine.task.CloudTaskListenerAdapter;

import java.util.List;

class BackupEventForwarder extends CloudTaskListenerAdapter {
    final BackupTaskManager manager;

    BackupEventForwarder(BackupTaskManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onAllEndResult(int totalTask) {
        // The callback field is read on each event, so a callback set or cleared after
        // registration applies to later events.
        if (manager.callback != null) {
            manager.callback.onAllEnd(totalTask);
        }
    }

    @Override
    public void onAllEndError(int error) {
        if (manager.callback != null) {
            manager.callback.onAllError(error);
        }
    }

    @Override
    public void onAddedItems(List items) {
        if (manager.callback != null) {
            // Added, begin and updated all reach onItemsAdded, and only the type code tells them
            // apart.
            manager.callback.onItemsAdded(BackupTaskManager.TYPE_FIRST, items);
        }
    }

    @Override
    public void onRemovedItems(List items) {
        if (manager.callback != null) {
            manager.callback.onItemsRemoved(BackupTaskManager.TYPE_FIRST, items);
        }
    }

    @Override
    public void onBeginItems(List items) {
        if (manager.callback != null) {
            manager.callback.onItemsAdded(BackupTaskManager.TYPE_THIRD, items);
        }
    }

    @Override
    public void onEndItems(List items) {
        if (manager.callback != null) {
            manager.callback.onItemsRemoved(BackupTaskManager.TYPE_THIRD, items);
        }
    }

    @Override
    public void onUpdatedItems(List items) {
        if (manager.callback != null) {
            manager.callback.onItemsAdded(BackupTaskManager.TYPE_SECOND, items);
        }
    }

    @Override
    public void onDeletedItems(List items) {
        if (manager.callback != null) {
            manager.callback.onItemsRemoved(BackupTaskManager.TYPE_SECOND, items);
        }
    }
}
