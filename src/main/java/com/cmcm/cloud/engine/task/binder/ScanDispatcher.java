/*
 * Process-wide singleton that receives engine scan callbacks through ScanManagerCallbackStub and
 * turns each into a ScanCallback call chosen by category. Category 1 selects the first method of a
 * pair and 2 the second, and any other value is ignored. Every callback returns 0. While no
 * listener is set, status events are logged at debug level and item events are dropped.
 */
package com.cmcm.cloud.engine.task.binder;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.callback.ScanManagerCallbackStub;
import com.cmcm.cloud.engine.task.ScanCallback;

import java.util.List;

public class ScanDispatcher extends ScanManagerCallbackStub {

	/**
	 * Single slot: setCallback replaces any earlier listener, and passing null silences all
	 * dispatch.
	 */
	private ScanCallback listener = null;

	private static ScanDispatcher instance = null;

	private ScanDispatcher() {
	}

	public static synchronized ScanDispatcher getInstance() {
		if (instance == null) {
			instance = new ScanDispatcher();
		}
		return instance;
	}

	public void setCallback(final ScanCallback listener) {
		this.listener = listener;
	}

	/**
	 * Category 1 reports onAllBegin and 2 reports onAllEnd; the category itself is not passed on.
	 */
	@Override
	public int queryStatus(int category) {
		dispatchAllBegin(category);
		return 0;
	}

	public void dispatchAllBegin(int category) {
		if(listener!=null) {
			if (category == 1) {
				listener.onAllBegin();
			} else if (category == 2) {
				listener.onAllEnd();
			}
		} else {
			KLog.debug(LogModule.scan, "scan onAllBegin listener is null");
		}
	}

	/**
	 * Category 1 hands id to onAllEndResult and 2 to onAllEndError, so id carries the result or
	 * error code.
	 */
	public void dispatchAllEnd(int category, int id) {
		if(listener!=null) {
			if (category == 1) {
				listener.onAllEndResult(id);
			} else if (category == 2) {
				listener.onAllEndError(id);
			}
		} else {
			KLog.debug(LogModule.scan, "scan onAllEnd listener is null");
		}
	}

	/**
	 * dispatchBegin takes id first, so the order is swapped here; for example queryProgress(2, 7)
	 * ends in onTaskFinished(7).
	 */
	@Override
	public int queryProgress(int category, int id) {
		dispatchBegin(id, category);
		return 0;
	}

	/**
	 * Ignores all arguments and makes no listener call.
	 */
	@Override
	public int queryRange(int category, int id, int value) {
		return 0;
	}

	@Override
	public int queryTotal(int category, int id) {
		dispatchAllEnd(category, id);
		return 0;
	}

	/**
	 * onTaskStarted and onTaskFinished come from CloudTaskListener, which ScanCallback extends.
	 */
	public void dispatchBegin(int id, int category) {
		if (listener != null) {
			if (category == 1) {
				listener.onTaskStarted(id);
			} else if (category == 2) {
				listener.onTaskFinished(id);
			}
		} else {
			KLog.debug(LogModule.scan, "scan onBegin listener is null");
		}
	}

	/**
	 * Category 1 reports the keys as added and 2 as removed; id is not used.
	 */
	@Override
	public int queryItems(int category, int id, List keys) {
		if (listener != null) {
			if (category == 1) {
				listener.onAddedItems(keys);
			} else if (category == 2) {
				listener.onRemovedItems(keys);
			}
		}
		return 0;
	}

	/**
	 * Category 1 reports the keys as updated and 2 as deleted.
	 */
	@Override
	public int filterItems(int category, int id, List keys) {
		if (listener != null) {
			if (category == 1) {
				listener.onUpdatedItems(keys);
			} else if (category == 2) {
				listener.onDeletedItems(keys);
			}
		}
		return 0;
	}

	/**
	 * Category 1 marks the start of an item batch and 2 its end.
	 */
	@Override
	public int countItems(int category, int id, List keys) {
		if (listener != null) {
			if (category == 1) {
				listener.onBeginItems(keys);
			} else if (category == 2) {
				listener.onEndItems(keys);
			}
		}
		return 0;
	}
}
