/*
 * Callback for task start and finish events, each identified by an int task id.
 */
package com.cmcm.cloud.engine.task;

public interface CloudTaskListener {

	void onTaskStarted(int taskId);
	
	void onTaskFinished(int taskId);

}
