/*
 * Gives an empty body to every ScanCallback method, so a subclass overrides only the events it
 * needs. Because the class is abstract, it must still be subclassed even when nothing is
 * overridden.
 */
package com.cmcm.cloud.engine.task;

import java.util.List;

public abstract class CloudTaskListenerAdapter implements ScanCallback {

	@Override
	public void onAllBegin() {
	}

	@Override
	public void onAllEndResult(int result) {
	}

	@Override
	public void onAllEnd() {
	}

	@Override
	public void onAllEndError(int error) {
	}

	@Override
	public void onTaskStarted(int taskId) {
	}

	@Override
	public void onTaskFinished(int taskId) {
	}

	@Override
	public void onAddedItems(List items) {
	}

	@Override
	public void onRemovedItems(List items) {
	}

	@Override
	public void onBeginItems(List items) {
	}

	@Override
	public void onEndItems(List items) {
	}

	@Override
	public void onUpdatedItems(List items) {
	}

	@Override
	public void onDeletedItems(List items) {
	}
	
}
