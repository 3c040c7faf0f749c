/*
 * Watches the external images media store and reports event 8 only when the row count, the newest
 * date_modified or the newest date_added differs from a remembered snapshot. The constructor takes
 * the first snapshot. onChange debounces by reposting NotifyRunnable two seconds later, and that
 * runnable calls hasChanged, which updates the snapshots while it compares. The snapshots are
 * static, so all instances share them.
 */
package com.cmcm.cloud.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.core.util.StorageUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class MediaContentObserver extends ContentObserver {
	/**
	 * These snapshots are static, so constructing a second observer re-baselines them for the
	 * first one too.
	 */
	private static int lastCount = 0;
	private static long lastModified = 0L;
	private static long lastAdded = 0L;
	private Context context = null;
	private Handler handler = null;
	ContentChangeListener listener = null;

	private Runnable notifyTask = new NotifyRunnable(this);

	public MediaContentObserver(Context context, Handler handler, ContentChangeListener listener) {
		super(handler);

		this.context = context;
		this.handler = handler;
		this.listener = listener;

		// Taking the baseline here means the first check reports only later changes. If storage is
		// unmounted, the statics keep their previous values.
		checkChanges();
	}

	public void onChange(boolean paramBoolean) {
		super.onChange(paramBoolean);

		// Removing before reposting collapses a burst of onChange calls into one check 2 s after
		// the last call: changes at 0, 1 and 1.5 s give a single check at 3.5 s.
		this.handler.removeCallbacks(notifyTask);
		this.handler.postDelayed(notifyTask, 2000L);
	}

	private void checkChanges() {
		if (isStorageReady()) {
			initLastModified();
			initLastAdded();
		}
	}

	private void initLastModified() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { "date_modified" }, null, null, "date_modified DESC");
			if (cursor != null) {
				lastCount = cursor.getCount();
				if (lastCount > 0) {
					if (cursor.moveToFirst()) {
						lastModified = cursor.getLong(0);
					}
				} else {
					lastModified = 0;
				}
			} else {
				KLog.warn(LogModule.scan, "cursor is null");
			}
		} catch (Exception ex) {
			KLog.warn(LogModule.scan, "initPictureChange " + KLog.describeThrowable(ex));
		} finally {
			IoUtils.closeQuietly(cursor);
		}
	}

	private void initLastAdded() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { "date_added" }, null, null, "date_added DESC");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						lastAdded = cursor.getLong(0);
					}
				} else {
					lastAdded = 0L;
				}
			} else {
				KLog.warn(LogModule.scan, "cursor is null");
			}
		} catch (Exception ex) {
			KLog.warn(LogModule.scan, "initPictureDirChange " + KLog.describeThrowable(ex));
		} finally {
			IoUtils.closeQuietly(cursor);
		}
	}

	final boolean hasChanged() {
		// Short-circuit: when checkModified reports a change, checkAdded does not run, so
		// lastAdded stays as it was until a later call.
		return isStorageReady() && (checkModified() || checkAdded());
	}

	private boolean checkModified() {
		Cursor cursor = null;
		boolean changed = false;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { "date_modified" }, null, null, "date_modified DESC");
			if (cursor != null) {
				long value = 0;
				int count = cursor.getCount();
				// A count change alone counts as a change and skips the date comparison, so
				// lastModified is not refreshed in that pass.
				if (lastCount != count) {
					lastCount = count;
					changed = true;
				}
				if (!changed) {
					if (count > 0) {
						cursor.moveToFirst();
						value = cursor.getLong(0);
						if (value != lastModified) {
							lastModified = value;
							changed = true;
						}
					}
				}
			} else {
				KLog.warn(LogModule.scan, "cursor is null");
			}
		} catch (Exception ex) {
			// A failed query is logged and treated as no change.
			KLog.warn(LogModule.scan, "checkPictureChange " + KLog.describeThrowable(ex));
		} finally {
			IoUtils.closeQuietly(cursor);
		}
		return changed;
	}

	private boolean checkAdded() {
		boolean changed = false;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { "date_added" }, null, null, "date_added DESC");
			if (cursor != null) {
				long value = 0L;
				// With zero rows, value stays 0, so emptying the store after a nonzero lastAdded
				// reports a change and resets the snapshot to 0.
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					value = cursor.getLong(0);
				}
				if (value != lastAdded) {
					lastAdded = value;
					changed = true;
				}
			} else {
				KLog.warn(LogModule.scan, "cursor is null");
			}
		} catch (Exception ex) {
			KLog.warn(LogModule.scan, "checkPictureDirChange " + KLog.describeThrowable(ex));
		} finally {
			IoUtils.closeQuietly(cursor);
		}
		return changed;
	}

	private boolean isStorageReady() {
		return StorageUtils.isExternalStorageMounted();
	}
}
