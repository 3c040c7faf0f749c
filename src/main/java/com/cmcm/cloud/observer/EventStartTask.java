/*
 * Runs on the manager's executor under its lock to start monitoring for an event code. Code -1
 * triggers a full start, code 8 starts the media observer and the file watcher, and other codes do
 * nothing.
 */
package com.cmcm.cloud.observer;

class EventStartTask implements Runnable {
	final ObserverManager manager;
	final int eventType;

	EventStartTask(ObserverManager manager, int paramInt) {
		this.manager = manager;
		this.eventType = paramInt;
	}

	public void run() {
		synchronized (manager.lock) {
			switch (this.eventType) {
			case -1:
				manager.start();
				break;
			case 8:
				manager.registerMediaObserver(manager.context, manager.handler);
				manager.startFileWatch(manager.context, manager.handler);
			}
		}
	}
}
