/*
 * Owns the media-store observer and the file watcher and runs their start and stop as tasks on an
 * executor. A dedicated HandlerThread supplies the handler both monitors use. start and stop
 * submit StartTask and StopTask, and handleStart and handleStop submit event tasks keyed by the
 * codes mapEvent produces. Creating and tearing down either monitor happens under the shared lock.
 * As the media observer's listener, the manager forwards event 8 outward and, if that is declined,
 * schedules another debounced check.
 */
package com.cmcm.cloud.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.util.ThreadPools;

import java.util.concurrent.ThreadPoolExecutor;

public class ObserverManager implements ContentChangeListener {
	Handler handler = null;
	Context context = null;
	final Object lock = new Object();
	MediaContentObserver mediaObserver = null;
	private MediaFileWatcher fileWatcher = null;
	private ThreadPoolExecutor executor = (ThreadPoolExecutor) ThreadPools.newExecutor(1, "observer_init");
	private HandlerThread thread;
	private ContentChangeListener listener;

	public ObserverManager(Context paramContext, ContentChangeListener listener) {
		this.context = paramContext;

		thread = new HandlerThread("ObserverManager");
		thread.start();
		handler = new Handler(thread.getLooper());

		this.listener = listener;
	}

	public void start() {
		executor.submit(new StartTask(this));
	}

	public void stop() {
		executor.submit(new StopTask(this));
	}

	/**
	 * Only 12 maps to 8; every other code maps to -1, which the event tasks treat as a full start
	 * or stop. Example: mapEvent(12) is 8 and mapEvent(3) is -1.
	 */
	public int mapEvent(int paramInt) {
		int i = -1;
		switch (paramInt) {
			case 12: {
				i = 8;
			}
		}
		return i;
	}

	public void handleStart(int paramInt) {
		executor.submit(new EventStartTask(this, paramInt));
	}

	public void handleStop(int paramInt) {
		executor.submit(new EventStopTask(this, paramInt));
	}

	void unregisterObserver(Context paramContext, ContentObserver paramContentObserver) {
		synchronized (lock) {
			try {
				if (paramContentObserver != null) {
					paramContext.getContentResolver().unregisterContentObserver(paramContentObserver);
				}
			} catch (Exception ex) {
				KLog.warn(LogModule.network, String.format("unregisterObserver %s", KLog.describeThrowable(ex)));
			}
		}
	}

	final void stopFileWatch() {
		synchronized (lock) {
			if (fileWatcher != null) {
				fileWatcher.stopWatching();
				fileWatcher = null;
			}
		}
	}

	private void registerObserver(Uri paramUri, boolean paramBoolean, ContentObserver paramContentObserver) {
		try {
			context.getContentResolver().registerContentObserver(paramUri, paramBoolean, paramContentObserver);
		} catch (Exception ex) {
			KLog.warn(LogModule.network, String.format("registerContentObserver %s", KLog.describeThrowable(ex)));
		}
	}

	void registerMediaObserver(Context paramContext, Handler paramHandler) {
		synchronized (lock) {
			// Created once and reused, so registering again after a stop re-adds the same
			// instance.
			if (mediaObserver == null) {
				mediaObserver = new MediaContentObserver(paramContext, paramHandler, this);
			}
			registerObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
		}
	}

	final void startFileWatch(Context paramContext, Handler paramHandler) {
		synchronized (lock) {
			if (fileWatcher == null) {
				fileWatcher = new MediaFileWatcher(paramContext, paramHandler);
			}
			fileWatcher.startWatching2();
		}
	}

	@Override
	public boolean onContentChange(int paramInt) {
		// The outer listener from the constructor must be non-null here. A false answer for event
		// 8 makes the media observer schedule another check 2 s later, and the method returns true
		// either way.
		if (!listener.onContentChange(paramInt)) {
			switch (paramInt) {
			case 8:
				try {
					if (mediaObserver != null) {
						mediaObserver.onChange(false);
					}
				} catch (Exception ex) {
					KLog.warn(LogModule.scan, "ObserverManager onContentChange " + KLog.describeThrowable(ex));
				}
				break;
			}
		}
		return true;
	}
}
