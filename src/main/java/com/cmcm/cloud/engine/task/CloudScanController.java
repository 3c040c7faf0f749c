/*
 * Connects an IScanManagerBinder to the ScanDispatcher instance, which receives the callback
 * passed to setListener. Registration happens in the constructor. Each later binder call logs its
 * exception and returns a fallback value.
 */
package com.cmcm.cloud.engine.task;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.binder.IScanManagerBinder;
import com.cmcm.cloud.engine.task.binder.ScanDispatcher;

public class CloudScanController {
	private IScanManagerBinder scanManager = null;
	private ScanDispatcher scanListener = null;
	
	public CloudScanController(IScanManagerBinder scanManager) {
		this.scanManager = scanManager;
		scanListener = ScanDispatcher.getInstance();
		try {
			// A failure here is only logged, so the controller can exist without the dispatcher
			// being registered.
			this.scanManager.registerListener(scanListener);
		} catch (Exception e) {
			KLog.error(LogModule.scan, KLog.describeThrowable(e));
		}
	}
	
	public void startScan() {
		try {
			// Registers null in place of the dispatcher.
			scanManager.registerListener(null);
		} catch (Exception e) {
			KLog.error(LogModule.scan, KLog.describeThrowable(e));
		}
	}

	/**
	 * 设置监听器
	 */
	public void setListener(ScanCallback l) {
		scanListener.setCallback(l);
	}

	/**
	 * 判断扫描是否结束。true表示结束。
	 */
	public boolean isScanFinished() {
		try{
			// Returns false on failure, which cannot be told apart from a scan that is still
			// running.
			return scanManager.getScanTask().isScanFinished();
		}catch(Exception e) {
			KLog.error(LogModule.scan, KLog.describeThrowable(e));
		}
		return false;
	}
	
	/**
	 * 获取文件数目
	 */
	public int getFileCount() {
		int value = -1;
		try {
			// The value stays -1 when the call fails.
			value = scanManager.getProgress();
		} catch (Exception e) {
			KLog.error(LogModule.scan, KLog.describeThrowable(e));
		}
		return value;
	}

	/**
	 * 获取进度信息
	 * 
	 * @return 进度信息
	 */
	public int getProgressValue() {
		int version = -1;
		try {
			// Returns getVersion rather than a progress figure; -1 on failure.
			version = scanManager.getVersion();
		} catch (Exception e) {
			KLog.error(LogModule.scan, KLog.describeThrowable(e));
		}
		return version;
	}
}
