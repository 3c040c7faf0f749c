/*
 * Callback contract receiving a task event's category, operation code and decoded TaskState.
 */
package com.cmcm.cloud.receiver;

import com.cmcm.cloud.task2.TaskState;

public interface TaskListener {
    public void onTaskEvent(int category, int operate, TaskState status);
}
