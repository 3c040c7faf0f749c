/*
 * Debounced check posted by MediaContentObserver.onChange: if a listener exists and the snapshots
 * differ, it reports event 8.
 */
package com.cmcm.cloud.observer;

class NotifyRunnable implements Runnable {
	final MediaContentObserver observer;

	NotifyRunnable(MediaContentObserver observer) {
		this.observer = observer;
	}

	public void run() {
		if (observer.listener != null) {
			if (observer.hasChanged()) {
				observer.listener.onContentChange(8);
			}
		}
	}
}
