/*
 * Executor task that reverses StartTask, unregistering the media observer and stopping file
 * watching, then logs the stop.
 */
package com.cmcm.cloud.observer;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

class StopTask implements Runnable {
	final ObserverManager manager;

	StopTask(ObserverManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.unregisterObserver(manager.context, manager.mediaObserver);
		manager.stopFileWatch();
		KLog.info(LogModule.scan, "监控已停止");
	}
}
