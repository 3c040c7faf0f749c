/*
 * Lazily created singleton, built with double-checked locking on a volatile field, that passes
 * each notifyTaskChanged call from TaskCallbackStub to the single listener set by setListener.
 * When no listener is set, the event is dropped.
 */
package com.cmcm.cloud.engine.task.binder;

import com.cmcm.cloud.engine.callback.TaskCallbackStub;

import java.util.List;

/**
 * Forwards task results to the registered listener.
 *
 */
public class ScanResultHub extends TaskCallbackStub {

	private ScanResultListener listener;

	private static volatile ScanResultHub instance;

	public static ScanResultHub getInstance() {
		if (instance == null) {
			synchronized (ScanResultHub.class) {
				if (instance == null) {
					instance = new ScanResultHub();
				}
			}
		}
		return instance;
	}

	private ScanResultHub() {
	}

	public void setListener(final ScanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Passes taskId in the listener's first parameter, named category there, and category in its
	 * second, named operate.
	 */
	@Override
	public void notifyTaskChanged(int taskId, int category, List keys) {
		if (listener != null) {
			listener.onResultReady(taskId, category, keys);
		}
	}
}
