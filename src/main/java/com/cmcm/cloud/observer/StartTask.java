/*
 * Executor task that registers the media observer, then starts file watching, each under the
 * manager's lock, and logs that monitoring started.
 */
package com.cmcm.cloud.observer;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

class StartTask implements Runnable {
	final ObserverManager manager;

	StartTask(ObserverManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.registerMediaObserver(manager.context, manager.handler);
		manager.startFileWatch(manager.context, manager.handler);
		KLog.info(LogModule.scan, "监控已启动");
	}
}
