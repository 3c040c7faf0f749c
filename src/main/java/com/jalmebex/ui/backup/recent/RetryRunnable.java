/*
 * Running it submits the same task again through its owner's imageManager.
 */
package com.jalmebex.ui.backup.recent;

/**
 * Queues the task again once the bitmap it found still loading has had time to finish.
 */
class RetryRunnable implements Runnable {
	final ThumbnailTask task;

	RetryRunnable(ThumbnailTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.imageManager.submit(task);
	}
}
