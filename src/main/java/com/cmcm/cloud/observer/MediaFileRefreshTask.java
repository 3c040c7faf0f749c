/*
 * Reconciles one file with the media store in two passes. The first run, on the watcher's handler,
 * only resubmits this task to the watcher's executor. The second run, on that executor, calls
 * refresh.
 */
package com.cmcm.cloud.observer;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.ThumbnailUtils;
import com.cmcm.cloud.util.MediaStoreUtils;

import java.io.File;

class MediaFileRefreshTask implements Runnable {
	private boolean submitted;
	private final File file;
	private final boolean added;
	final MediaFileWatcher watcher;

	public MediaFileRefreshTask(MediaFileWatcher watcher, File file, boolean added) {
		this.watcher = watcher;
		this.file = file;
		this.added = added;
	}

	public void run() {
		try {
			if (this.submitted) {
				// The submitted flag separates the passes; if the executor is null, as after
				// stopWatching, the second pass never happens.
				refresh();
			} else {
				this.submitted = true;
				if (this.watcher.executor != null) {
					this.watcher.executor.submit(this);
				}
			}
		} catch (Exception ex) {
			KLog.warn(LogModule.scan, "MediaFileRefreshRunnable " + KLog.describeThrowable(ex));
		}
	}

	private void refresh() {
		// An added file is scanned only when the media store lacks it. Otherwise, a missing file
		// is removed from the store and an existing one is rescanned.
		if (this.added) {
			if (!MediaStoreUtils.isInMediaStore(watcher.context, file.getAbsolutePath())) {
				KLog.debug(LogModule.scan, "发现文件新增：" + file.getAbsolutePath());
				ThumbnailUtils.notifyMediaScanner(watcher.context, file);
			}
		} else if (!file.exists()) {
			KLog.debug(LogModule.scan, "发现文件删除：" + file.getAbsolutePath());
			MediaStoreUtils.removeFromMediaStore(watcher.context, file.getAbsolutePath());
		} else {
			KLog.debug(LogModule.scan, "发现文件修改：" + file.getAbsolutePath());
			ThumbnailUtils.notifyMediaScanner(watcher.context, file);
		}
	}
}
