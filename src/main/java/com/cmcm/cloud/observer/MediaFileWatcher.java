/*
 * Watches camera folders on each storage root and turns file events into delayed media-store
 * refreshes. startWatching2 creates a single-thread executor and one PathEventObserver per
 * existing folder, keyed by normalized path. Events arrive at onFileEvent, which posts a
 * MediaFileRefreshTask 30 s later on the handler for the path or for each accepted child.
 * stopWatching stops every observer, nulls the map and shuts the executor down, which makes
 * shouldStart true again.
 */
package com.cmcm.cloud.observer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.cmcm.cloud.common.util.PathUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.CameraPathManager;
import com.cmcm.cloud.picture.ThumbnailUtils;
import com.cmcm.cloud.util.ThreadPools;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaFileWatcher {
	Context context = null;
	/**
	 * Null while stopped; shouldStart relies on this to refuse a second start.
	 */
	Map watchers;
	private List watchDirs = null;
	private Handler handler = null;
	ThreadPoolExecutor executor = null;
	/**
	 * Path of the latest event with bit 0x40 set; refreshRenamedDirectory joins child names onto
	 * it.
	 */
	private String lastPath = "";
	private MediaFileFilter filter = null;
	/**
	 * Passed unchanged to each PathEventObserver.
	 */
	int depth;

	public MediaFileWatcher(Context paramContext, Handler paramHandler) {
		this(paramContext, paramHandler, 960);
	}

	public MediaFileWatcher(Context paramContext, Handler handler, int paramInt) {
		this.context = paramContext;
		this.depth = paramInt;
		this.handler = handler;
		// If this is null or empty, shouldStart stays false and nothing is watched.
		this.watchDirs = ThumbnailUtils.scanStoragePaths();
		this.filter = new MediaFileFilter(false);
	}

	public boolean shouldStart() {
		return (this.watchers == null) && (this.watchDirs != null)
				&& (!this.watchDirs.isEmpty());
	}

	public synchronized void startWatching2() {
		boolean b = shouldStart();
		boolean isHTC = isHtcDevice();
		// Devices detected as HTC by model, manufacturer or product skip watching entirely.
		if (b && !isHTC) {
			KLog.info(LogModule.alone, "文件变化监控开始, startWatching");
			if (this.watchers != null) {
				this.watchers.clear();
			}
			this.watchers  = new HashMap();
			this.executor = (ThreadPoolExecutor) ThreadPools.newExecutor(1,"picture_file_observer");
			scanDirectories();
			Iterator it = this.watchers.values().iterator();
			while (it.hasNext()) {
				PathEventObserver	watcher = (PathEventObserver) it.next();
				if (watcher != null) {
					watcher.startWatching();
				}
			}
			KLog.info(LogModule.alone, "文件变化监控结束, startWatching");
		}
	}

	public void scanDirectories() {
		String[] arrayOfString = CameraPathManager.cameraFolders;
		int length = arrayOfString.length;
		for (int k = 0; k < length; k ++) {
			String relativeDir = arrayOfString[k];
			// Entries equal to "//" are skipped. "/" means the storage root itself, and any other
			// entry is appended to the root and normalized: root "/sdcard" with "/DCIM/Camera"
			// gives normalize("/sdcard/DCIM/Camera").
			if ((relativeDir != null) && (relativeDir.compareTo("//") != 0)) {
				Iterator it2 = this.watchDirs.iterator();
				while (it2.hasNext()) {
					String storagePath = (String) it2.next();
					String fullPath = storagePath + relativeDir;
					String realFullPath = (relativeDir.compareTo("/") == 0) ? storagePath : PathUtils.normalize(fullPath);
					File filterDir = new File(realFullPath);
					if (filterDir.exists()) {
						// Only existing directories get an observer, and a path reached from two
						// roots or entries gets just one. When watchers is null, as when
						// scanDirectories is called while stopped, nothing is added.
						if ((this.watchers == null) || (this.watchers.containsKey(realFullPath))) {
							continue;
						}
						this.watchers.put(realFullPath, new PathEventObserver(this, realFullPath, this.depth));
					}
				}
			}
		}
	}

	public synchronized void stopWatching() {
		if (this.watchers != null) {
			Iterator itor = this.watchers.entrySet().iterator();
			while (itor.hasNext()) {
				Map.Entry<String, PathEventObserver> entry = (Map.Entry<String, PathEventObserver>) itor.next();
				PathEventObserver po = (PathEventObserver) entry.getValue();
				po.stopWatching();
			}
			this.watchers.clear();
			this.watchers = null;
			try {
				if (this.executor != null) {
					this.executor.shutdownNow();
					// This blocks until the running task ends. An interrupt only logs and leaves
					// executor non-null.
					this.executor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
					this.executor = null;
				}
			} catch (InterruptedException ex) {
				KLog.warn(LogModule.network, String.format("stopWatching %s", KLog.describeThrowable(ex)));
			}
		}
	}

	public void onFileEvent(int paramInt, String paramString) {
		if (this.handler != null) {
			boolean bool = false;
			// bool is true when bit 0x100 or 0x80 is set, and it becomes the added flag of every
			// refresh task posted for this event.
			if (((paramInt & 0x100) == 256) || ((paramInt & 0x80) == 128)) {
				bool = true;
			}
			if ((paramInt & 0x40) == 64) {
				this.lastPath = paramString;
			}

			KLog.info(LogModule.alone, "PictureFileObserver change, event=" + paramInt + ", path=" + paramString);

			File dir = new File(paramString);
			// For a directory, each child the filter accepts (only supported images, since
			// directories fail it) is refreshed. With bit 0x80, each child's name under lastPath
			// is also refreshed as not added, which removes that earlier path from the media store
			// if it no longer exists.
			if (dir.isDirectory()) {
				File[] subFiles = dir.listFiles(this.filter);
				if (subFiles != null) {
					refreshDirectory(subFiles, bool);
					if ((paramInt & 0x80) == 128) {
						refreshRenamedDirectory(subFiles, false);
					}
				} else {
					KLog.warn(LogModule.scan, "PictureFileObserver subFiles is null");
				}
			} else {
				// Non-directories, including paths that no longer exist, go here, and refreshFile
				// drops unsupported image types.
				refreshFile(dir, bool);
			}
		}
	}

	private void refreshDirectory(File[] paramArrayOfFile, boolean paramBoolean) {
		File[] arrayOfFile = paramArrayOfFile;
		int subFileCount = paramArrayOfFile.length;

		for (int i = 0; i < subFileCount; i++) {
			File subFile = arrayOfFile[i];
			if (subFile != null) {
				// The task's first run, 30 s from now on the handler, only forwards it to the
				// executor.
				this.handler.postDelayed(new MediaFileRefreshTask(this, subFile,paramBoolean), 30000L);
			} else {
				KLog.warn(LogModule.scan, "refreshDirectory subFile is null");
			}
		}
	}

	private void refreshRenamedDirectory(File[] paramArrayOfFile, boolean paramBoolean) {
		File[] arrayOfFile = paramArrayOfFile;
		int i = paramArrayOfFile.length;
		for (int j = 0; j < i; j++) {
			File subFile = arrayOfFile[j];
			if (subFile != null) {

				String relativePath = subFile.getName();
				String realPath = PathUtils.join(this.lastPath, relativePath); // 真实的路径
				File lastFile = new File(realPath);
				this.handler.postDelayed(new MediaFileRefreshTask(this, lastFile, paramBoolean), 30000L);
			} else {
				KLog.warn(LogModule.scan, "refreshRenamedDirectory subFile is null");
			}
		}
	}

	private void refreshFile(File paramFile, boolean paramBoolean) {
		if (ThumbnailUtils.isSupportedImage(paramFile.getPath())) {
			this.handler.postDelayed(new MediaFileRefreshTask(this, paramFile,
					paramBoolean), 30000L);
		}
	}

	/**
	 * True if the model contains "HTC", the manufacturer equals "HTC" ignoring case, or the
	 * product contains lowercase "htc".
	 */
	public static boolean isHtcDevice() {
		return (isHTCDevice()) || (isHTCDevice2())
				|| (isHTCProductDevice());
	}

	private static boolean isHTCDevice() {
		return (Build.MODEL != null) && (Build.MODEL.contains("HTC"));
	}

	private static boolean isHTCDevice2() {
		return (Build.MANUFACTURER != null)
				&& (Build.MANUFACTURER.equalsIgnoreCase("HTC"));
	}

	private static boolean isHTCProductDevice() {
		return (Build.PRODUCT != null) && (Build.PRODUCT.contains("htc"));
	}
}
