/*
 * Forwards size, count and scan-trigger requests to a shared CategoryEngine, tagging each call
 * with the operation type a subclass returns from getOperationType. Scan-state queries go instead
 * to the binder returned by EngineOperator.getEngineConfig. Each query method catches any
 * exception, logs it and returns a fallback: false for scan state, -1 for sizes and counts.
 * Callers must therefore treat -1 as a failure rather than as an empty result. notifyChange is the
 * one method that lets engine exceptions reach the caller.
 */
package com.cmcm.cloud.engine.task;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.CategoryEngine;
import com.cmcm.cloud.engine.OperationType;
import com.cmcm.cloud.engine.binder.IScanManagerBinder;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.picture.query.ParcelableSelection;
import com.cmcm.cloud.picture.query.Selection2;

import java.util.List;

public abstract class AbstractCloudOperation {

	/**
	 * Engine that receives every forwarded call. It is set once by the package-private
	 * constructor, so subclasses must live in this package.
	 */
	protected CategoryEngine listener;

	AbstractCloudOperation(CategoryEngine listener) {
		this.listener = listener;
	}
	
	/**
	 * 返回IScanManagerBinder接口。
	 */
	private IScanManagerBinder getScanManagerBinder() {
		return EngineOperator.getEngineConfig();
	}

	/**
	 * Passed as the first argument of every engine call made here; CloudMediaOperation returns 12.
	 */
	public abstract int getOperationType();

	/**
	 * Returns false both when the binder is null and when the call throws, so false does not prove
	 * that no scan is running.
	 */
	public boolean isScanning() {
		int opType = getOperationType();
		try {
			IScanManagerBinder scanManagerBinder = getScanManagerBinder();
			if (scanManagerBinder != null) {
				// The result of getScanTask is dereferenced directly; a null there raises a
				// NullPointerException, which the catch below turns into false.
				return scanManagerBinder.getScanTask().isScanning();
			}else {
				KLog.error(LogModule.alone, "scanManagerBinder is null");
			}
			
		} catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}

		return false;
	}

	public boolean isScanPaused() {
		int opType = getOperationType();
		try {
			IScanManagerBinder scanManagerBinder = getScanManagerBinder();
			if (scanManagerBinder != null) {
				return scanManagerBinder.getScanTask().isScanPaused();
			}else {
				KLog.error(LogModule.alone, "scanManagerBinder is null");
			}
			
		} catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}

		return false;
	}

	/**
	 * Returns the engine's getSize result for Restorable items under parentPaths, or -1 when the
	 * engine call throws.
	 */
	public long addRestorableItems(List parentPaths) {
		int opType = getOperationType();
		try {
			return listener.getSize(opType, OperationType.Restorable, parentPaths);
		}catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return -1;
	}

	/**
	 * Delegates to countItems for Restorable items and returns that count, or -1 on failure;
	 * nothing is removed here.
	 */
	public int removeRestorableItems(List parentPaths) {
		int opType = getOperationType();
		try {
			return listener.countItems(opType, OperationType.Restorable, parentPaths);
		}catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return -1;
	}

	public long addDeletableItems(List parentPaths) {
		int opType = getOperationType();
		try {
			return listener.getSize(opType, OperationType.CloudDeletable, parentPaths);
		}catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return -1;
	}

	public int removeDeletableItems(List parentPaths) {
		int opType = getOperationType();
		try {
			return listener.countItems(opType, OperationType.CloudDeletable, parentPaths);
		}catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return -1;
	}
	
	/**
	 * There is no try/catch here, so any exception from runScan propagates to the caller.
	 */
	public void notifyChange(boolean added, int type, Selection2 selection, boolean backgroundScan) {
		int opType = getOperationType();
		listener.runScan(added, opType, type, selection, backgroundScan);
	}
	
	public long enqueueRecord(Selection2 selection) {
		int opType = getOperationType();
		try {
			// Wraps the selection in ParcelableSelection before passing it to getTotalSize;
			// returns -1 on failure.
			return listener.getTotalSize(opType, new ParcelableSelection(selection));
		} catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return -1;
	}
	
	public long enqueueDeleteRecord(Selection2 selection) {
		int opType = getOperationType();
		try {
			// Returns countOf for the wrapped selection, so the result is an item count rather
			// than a size.
			return listener.countOf(opType, new ParcelableSelection(selection));
		} catch(Exception e) {
			KLog.error(LogModule.backup, KLog.describeThrowable(e));
		}
		return -1;
	}
}
