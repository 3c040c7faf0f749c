/*
 * Declares the scan notifications that ScanDispatcher forwards: scan-wide begin and end with
 * result or error codes, and batches of item keys per change kind.
 */
package com.cmcm.cloud.engine.task;

import java.util.List;

public interface ScanCallback extends CloudTaskListener {

	void onAllBegin();

	void onAllEnd();

	void onAllEndResult(int result);

	void onAllEndError(int result);

	void onBeginItems(List keys);

	void onEndItems(List keys);

	void onAddedItems(List keys);

	void onUpdatedItems(List keys);

	void onDeletedItems(List keys);

	void onRemovedItems(List keys);

}
