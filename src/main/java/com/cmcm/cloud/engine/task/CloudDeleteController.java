/*
 * Thin wrapper over a TaskBinder, plus the ScanResultHub from getInstance, which it holds only so
 * clearListener can reset the hub's listener. startDelete and stopDelete call the binder and log
 * any failure under the delete module instead of throwing.
 */
package com.cmcm.cloud.engine.task;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.binder.TaskBinder;
import com.cmcm.cloud.engine.task.binder.ScanResultHub;

public class CloudDeleteController {
	private TaskBinder service = null;
	private ScanResultHub taskBinder;

	public CloudDeleteController(TaskBinder service) {
		this.service = service;
		taskBinder = ScanResultHub.getInstance();
	}

	/**
	 * 清除监听器
	 */
	public void clearListener() {
		taskBinder.setListener(null);
	}

	/**
	 * Calls start before removeTask(101); if start throws, removeTask is skipped.
	 */
	public void startDelete() {
		try {
			service.start();
			service.removeTask(101);
		} catch (Exception e) {
			KLog.error(LogModule.delete, KLog.describeThrowable(e));
		}
	}

	public void stopDelete() {
		try {
			service.start();
		} catch (Exception e) {
			KLog.error(LogModule.delete, KLog.describeThrowable(e));
		}
	}


}
