/*
 * Control surface of a task manager: lifecycle calls, limit and config, summary state, paged task
 * listing by status, and the result listener that TaskListenerGroup fans out.
 */
package com.cmcm.cloud.backup.worker;

import com.cmcm.cloud.task2.TaskConfig;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.task2.TaskSummaryInfo;

import java.util.List;

public interface TaskController {
    void start();

    void pause();

    void stop();

    void resume();

    void setLimit(int limit);

    void setConfig(TaskConfig config);

    void setState(TaskState state);

    TaskConfig getConfig();

    TaskSummaryInfo getState();

    List listTasks(TaskStatus status, int skip, int limit);

    void setListener(ResultListener listener);
}
