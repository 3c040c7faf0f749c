/*
 * Deprecated singleton that submits photo backup requests through EngineOperator's user-info
 * client. It builds category-12 queries and returns the count that client resolves. backupItems
 * compares that count with the list size to judge success, while backupItemsAsync returns the
 * count as is.
 */
package com.cmcm.cloud.manager;

import android.content.Context;

import com.cmcm.cloud.engine.BackupServiceLauncher;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.picture.query.TaskHistoryQuery;
import com.cmcm.cloud.picture.query.TaskQuery;

import java.util.List;

@Deprecated
public class BackupManager {
	private static BackupManager instance = null;
	private CloudTaskStub taskStub = null;
	private SimplePictureLoader listenerStub = null;

	private BackupManager() {
	}

	public static final BackupManager getInstance() {
		if (instance == null) {
			synchronized (BackupManager.class) {
				if (instance == null) {
					instance = new BackupManager();
				}
			}
		}
		return instance;
	}

	public void enableBackup() {
		BackupServiceLauncher.startAutoBackupTask(true);
	}

	/**
	 * Returns true only when the engine reports every item as handled.
	 */
	public boolean backupItems(Context context, List items) {
		// A null or empty list returns false without calling the engine.
		boolean success = false;
		if (items != null && items.size() > 0) {

			TaskHistoryQuery query = newBackupRequest();
			query.setSourceKeys(items);
			int affected = EngineOperator.getUserInfoClient().getCount(query);
			// For example, 5 items with 5 affected gives true, and 4 affected gives false.
			success = (affected == items.size());

		}
		return success;
	}

	/**
	 * Passes the list through unchecked and returns what getCount reports.
	 */
	public long backupItemsAsync(List itemList) {
		// Builds a TaskQuery with operate type 2, unlike backupItems, which uses a
		// TaskHistoryQuery with operate 6.
		TaskQuery query = new TaskQuery();
		query.setCategory(12);
		query.setOperateType(2);
		query.setKeys(itemList);
		return EngineOperator.getUserInfoClient().getCount(query);
	}


	/**
	 * A fresh query per call keeps one request's keys out of the next.
	 */
	private TaskHistoryQuery newBackupRequest() {
		TaskHistoryQuery query = new TaskHistoryQuery();
		query.setCategory(12);
		query.setOperate(6);
		return query;
	}


}
