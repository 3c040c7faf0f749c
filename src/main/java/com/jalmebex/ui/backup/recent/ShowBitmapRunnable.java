/*
 * Applies a thumbnail task's result to the task's image view.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;

/**
 * Sets the task's bitmap on its view on the handler's thread.
 */
class ShowBitmapRunnable implements Runnable {
	final ThumbnailTask task;

	ShowBitmapRunnable(ThumbnailTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// A null result leaves the view's image and visibility unchanged.
		if (task.result != null) {
			task.imageView.setImageBitmap(task.result.bitmap);
			task.imageView.setVisibility(View.VISIBLE);
		}
	}
}
