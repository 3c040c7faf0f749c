/*
 * Returns the record count that the shared TaskRecordSource resolves for a Selection2 query,
 * adding no logic of its own.
 */
package com.cmcm.cloud.engine.task;

import android.content.Context;

import com.cmcm.cloud.picture.query.Selection2;
import com.cmcm.cloud.taskdb.TaskRecordSource;

public class QuotaChecker {

	private final TaskRecordSource storage;

	public QuotaChecker(Context context) {
		storage = TaskRecordSource.getInstance(context);
	}

	public int getCount(Selection2 query) {
		return storage.resolveCount(query);
	}

}
