/*
 * Wraps a TaskBinder for restore control and progress queries. It holds the ScanResultHub from
 * getInstance only so clearListener can reset the hub's listener. Every binder call is guarded;
 * failures are logged under the restore module and become a no-op or a null result.
 */
package com.cmcm.cloud.engine.task;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.binder.TaskBinder;
import com.cmcm.cloud.engine.task.binder.ScanResultHub;
import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.task2.TaskSummaryInfo;

import java.util.List;

public class CloudRestoreController {
	private TaskBinder service = null;
	private ScanResultHub taskBinder;

	public CloudRestoreController(TaskBinder service) {
		this.service = service;
		taskBinder = ScanResultHub.getInstance();
	}

	/**
	 * 清除监听器
	 */
	public void clearListener() {
		taskBinder.setListener(null);
	}

	public void startRestore() {
		try {
			// Calls removeTask(101) only; CloudDeleteController.startDelete calls start first.
			service.removeTask(101);
		} catch (Exception e) {
			KLog.error(LogModule.restore, KLog.describeThrowable(e));
		}
	}

	public void stopRestore() {
		try {
			service.start();
		} catch (Exception e) {
			KLog.error(LogModule.restore, KLog.describeThrowable(e));
		}
	}

	/**
	 * 获取进度信息
	 * 
	 * @return 进度信息
	 */
	public TaskSummaryInfo getTaskInfo() {
		// Stays null when getTaskStatus throws, so callers must handle a null result.
		TaskSummaryInfo info = null;
		try {
			info = service.getTaskStatus();
		} catch (Exception e) {
			KLog.error(LogModule.restore, KLog.describeThrowable(e));
		}
		return info;
	}

	/**
	 * 获取正在启动的任务
	 */
	public TaskDetail getRunningTask() {

		try {
			// Asks for at most one running task, starting at offset 0. Returns null when the list
			// is null or empty or when the call fails.
			List<TaskDetail> details = service.getTasks(TaskStatus.running,
					0, 1);
			if (details != null && details.size() > 0) {
				return details.get(0);
			}
		} catch (Exception e) {
			KLog.error(LogModule.restore, KLog.describeThrowable(e));
		}
		return null;
	}

	/**
	 * 获取休眠的任务
	 */
	public TaskDetail getPausedTask() {

		try {
			// Same single-item lookup, for tasks in the pause status.
			List<TaskDetail> details = service.getTasks(TaskStatus.pause,
					0, 1);
			if (details != null && details.size() > 0) {
				return details.get(0);
			}
		} catch (Exception e) {
			KLog.error(LogModule.restore, KLog.describeThrowable(e));
		}
		return null;
	}


}
