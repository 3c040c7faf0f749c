/*
 * Stop counterpart of EventStartTask. Code -1 submits a full stop, code 8 unregisters the media
 * observer and stops file watching directly, and other codes are ignored. The called manager
 * methods take the lock themselves.
 */
package com.cmcm.cloud.observer;

class EventStopTask implements Runnable {
	final ObserverManager manager;
	final int eventType;

	EventStopTask(ObserverManager manager, int paramInt) {
		this.manager = manager;
		this.eventType = paramInt;
	}

	public void run() {
		switch (eventType) {
		case -1:
			manager.stop();
			break;
		case 8:
			manager.unregisterObserver(manager.context, manager.mediaObserver);
			manager.stopFileWatch();
		}
	}
}
