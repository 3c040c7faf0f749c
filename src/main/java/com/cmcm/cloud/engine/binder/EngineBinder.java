/*
 * Adapts TaskBinderStub calls onto a TaskController. Each override makes one controller call and
 * returns its result, with no state besides the controller reference.
 */
package com.cmcm.cloud.engine.binder;

import com.cmcm.cloud.task2.TaskConfig;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.task2.TaskSummaryInfo;
import com.cmcm.cloud.backup.worker.TaskController;

import java.util.List;

public class EngineBinder extends TaskBinderStub {

  private TaskController engine;

  public EngineBinder(TaskController engine) {
    this.engine = engine;
  }

  @Override
  public void removeTask(int id) {
    engine.setLimit(id);
  }

  @Override
  public void setConfig(TaskState config) {
    engine.setState(config);
  }

  @Override
  public void start() {
    // Delegates to the controller's stop().
    engine.stop();
  }

  @Override
  public void addTask(TaskConfig task) {
    engine.setConfig(task);
  }

  @Override
  public TaskConfig getCurrentTask() {
    return engine.getConfig();
  }

  @Override
  public TaskSummaryInfo getTaskStatus() {
    return engine.getState();
  }

  @Override
  public List getTasks(TaskStatus status, int start, int limit) {
    // The status filter and the paging values start and limit reach listTasks unchanged, with no
    // range checks here.
    return engine.listTasks(status, start, limit);
  }
}
