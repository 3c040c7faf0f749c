/*
 * Receives items resolved from changed tasks, tagged with user id and type.
 */
package com.cmcm.cloud.backup.worker;

import java.util.List;

public interface ResultListener {
    void onTasksUpdated(int userId, int category, List items);
}
