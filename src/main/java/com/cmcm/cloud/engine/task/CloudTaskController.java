/*
 * Controls tasks through a TaskBinder and routes scan results by setting or clearing the listener
 * on the ScanResultHub from getInstance, the same accessor the delete, restore and monitor classes
 * use. Task lookups return the first task with a given status, or null. Start and stop go straight
 * to the binder.
 */
package com.cmcm.cloud.engine.task;

import android.os.RemoteException;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.binder.TaskBinder;
import com.cmcm.cloud.engine.task.binder.ScanResultHub;
import com.cmcm.cloud.engine.task.binder.ScanResultListener;
import com.cmcm.cloud.task2.TaskConfig;
import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.task2.TaskSummaryInfo;

import java.util.List;

public class CloudTaskController {
	private TaskBinder service = null;
	private ScanResultHub taskBinder;
	public CloudTaskController(TaskBinder binder) {
		service = binder;
		taskBinder = ScanResultHub.getInstance();
	}
	
	/**
	 * 清除监听器
	 */
	public void clearListener() {
		taskBinder.setListener(null);
	}

	/**
	 * 设置监听器
	 */
	public void setListener(ScanResultListener l) {
		taskBinder.setListener(l);
	}
	
	public void startScan() {
		try {
			// Exceptions are swallowed without logging, unlike in the other methods here.
			service.removeTask(101);
		} catch (Exception e) {}
	}

	public void stopScan() {
		try {
			service.start();
		} catch (Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
	}
	
	/**
	 * 获取当前任务配置
	 */
	public TaskConfig getTaskInfo() {
		TaskConfig info = null;
		try {
    		// This method and setTaskInfo catch only RemoteException; other runtime exceptions
    		// reach the caller.
    		info = service.getCurrentTask();
    		return info;
		} catch (RemoteException e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
			return null;
		}
	}
	
	/**
	 * 添加任务配置
	 */
	public void setTaskInfo(TaskConfig info) {
		try {
		    // Passes info to addTask as given, with no null check.
		    service.addTask(info);
		} catch (RemoteException e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
	}
	
	/**
	 * 获取进度信息
	 * @return 进度信息
	 */
	public TaskSummaryInfo getProgress() {
		TaskSummaryInfo info = null;
		try {
		    // Stays null if getTaskStatus fails.
		    info = service.getTaskStatus();
		} catch (Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return info;
	}
	
	/**
	 * 获取正在启动的任务
	 */
	public TaskDetail getRunningTask() {
		try {
			// Offset 0, limit 1: returns the first running task or null.
			List<TaskDetail> details = service.getTasks(TaskStatus.running, 0, 1);
			if (details != null && details.size() > 0) {
				return details.get(0);
			}
		}catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return null;
	}

	/**
	 * 获取休眠的任务
	 */
	public TaskDetail getPausedTask() {
		try {
			List<TaskDetail> details = service.getTasks(TaskStatus.pause,
					0, 1);
			if (details != null && details.size() > 0) {
				return details.get(0);
			}
		} catch (Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return null;
	}

	/**
	 * 获取出错的任务
	 */
	public TaskDetail getErrorTask() {

		try {
			// Same lookup, for tasks in the error status.
			List<TaskDetail> details = service.getTasks(TaskStatus.error, 0, 1);
			if (details != null && details.size() > 0) {
				return details.get(0);
			}
		} catch (Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return null;
	}
}
