/*
 * Finds recent photos in two ways. loadRecent queries the media store, skipping system,
 * app-specific and user-listed folders, and returns the first run of photos that share one folder.
 * collectFolderPhotos instead scans the entries the gallery list already holds, keeps those inside
 * a time window, and sorts them newest first. loadRecentAsync posts that scan as a LoadTask, so
 * its result arrives through the callback.
 */
package com.jalmebex.d.recent;

import android.database.Cursor;
import android.net.Uri;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.cache.FolderListStore;
import com.jalmebex.cache.SystemPaths;
import com.jalmebex.util.crypto.CryptoUtils;
import com.jalmebex.jni.JniUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.push.handler.PushHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加载最新的照片
 */
public class RecentPhotoData {

	/**
	 * Path substrings added to the query filter as extra exclusions.
	 */
	public static String[] ignoredPaths = {
			"WhatsApp/",                                  // WhatsApp 图片
			"Android/data/com.google.android.gms/files",  // gms 文件
			"Android/data/com.facebook.katana/files/stickers", // Facebook sticker 图片
	};

	public void loadRecentAsync(LoadCallback callback, long windowSeconds) {
		PushHandler.post(new LoadTask(this, windowSeconds, callback));

	}

	public List loadRecent(long windowSeconds, long recentSeconds) {
		Cursor cursor = null;
		try {
			cursor = QuickApp.imageStore.queryImages(buildIgnoreFilter());
			if (cursor == null || !cursor.moveToFirst()) {
				return Collections.EMPTY_LIST;
			}
			List photos = new ArrayList();
			// The cursor now sits on the first accepted row, and later rows are not rechecked
			// against the gallery list. If no row is accepted, previous is null and the exception
			// is caught below, which returns the empty list.
			FileEntry previous = findFirstValid(cursor);
			long modTimeTs = System.currentTimeMillis() / 1000;
			if (modTimeTs - previous.date > windowSeconds) {
				// 第一个超出窗口
				return Collections.EMPTY_LIST;
			}
			photos.add(previous);
			while (cursor.moveToNext()) {
				FileEntry current = readPhoto(cursor);
				// Stops at the first photo from another folder or more than recentSeconds apart.
				// For example, with 300, dates 1000 then 800 stay grouped, but 1000 then 600 do
				// not.
				if (!isSameGroup(previous, current, recentSeconds)) {
					return photos;
				}
				photos.add(current);
				previous = current;
			}
			return photos;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return Collections.EMPTY_LIST;
	}

	private FileEntry readPhoto(Cursor cursor) {
		// Column 0 is read as milliseconds and stored as seconds; a non-positive date falls back
		// to the file's own time.
		long date = cursor.getLong(0) / 1000;
		String dataPath = cursor.getString(1);
		File f = new File(dataPath);
		FileEntry e = new FileEntry(f, 'I', (int) date);
		if (e.date <= 0) {
			e.date = e.time = JniUtils.fuGetFileTime(e.getPath());
		}
		return e;
	}

	/**
	 * Rewinds and returns the first row whose folder is known to galleryList, is not
	 * directory-cached, and is not dated in the future; null if none. The cursor is left on that
	 * row, so later moveToNext calls continue after it.
	 */
	private FileEntry findFirstValid(Cursor cursor) {
		if (cursor != null && cursor.moveToFirst()) {
			do {
				FileEntry e = readPhoto(cursor);
				FolderFile parentFolder = QuickApp.galleryList.getItemByUri(QuickApp.getContext(), Uri.fromFile(new File(e.getPath())));
				if (parentFolder != null &&
						!parentFolder.isDirectoryCached(true) &&
						e.date <= System.currentTimeMillis() / 1000) {
					return e;
				}
			} while (cursor.moveToNext());
		}
		return null;
	}

	private boolean isSameGroup(FileEntry a, FileEntry b, long groupingSeconds) {
		return a.folder.equalsIgnoreCase(b.folder) &&
				a.date - b.date <= groupingSeconds;
	}

	private String buildIgnoreFilter() {
		StringBuilder sb = new StringBuilder();
		for (String s : SystemPaths.paths) {
			sb.append(notLikeClause(s));
		}

		for (String s : ignoredPaths) {
			sb.append(notLikeClause(s));
		}
		// Folders listed in FolderListStore are excluded as well.
		ArrayList<String> ignoreFolders = (ArrayList<String>) FolderListStore.getInstance(QuickApp.getContext())
				.getFolders(true);

		for (String folder : ignoreFolders) {
			sb.append(notLikeClause(folder));
		}
		// 去掉开头多余的 " and "
		sb.replace(0, " and ".length(), "");

		KLog.debug(LogModule.alone, "RecentPhotoData buildIgnorePath " + sb.toString());

		return sb.toString();
	}

	private String notLikeClause(String path) {
		// Doubling quotes keeps the path inside the SQL literal; for example, a'b gives _data not
		// like '%a''b%'.
		path = path.replace("'", "''");
		StringBuilder sb = new StringBuilder();
		sb.append(" and ").append("_data")
				.append(" not like ")
				.append("'%").append(path).append("%'");
		return sb.toString();
	}

	/**
	 *
	 * @param windowSeconds 窗口时间
	 * @return 获取最近时间的照片
	 */
	List collectFolderPhotos(long windowSeconds) {
		List result = new ArrayList();
		int count = QuickApp.galleryList.size();
		try {
			for (int i = 0; i < count; i++) {
				FolderFile folder = QuickApp.galleryList.getItem(i);
				if (folder != null) {
					for (int j = 0; j < folder.getFileCount(); j++) {
						FileEntry e = folder.getEntryAt(j);
						if (isWithinWindow(e, windowSeconds)) {
							result.add(e);
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception ends the scan, but the photos collected so far are still sorted and
			// returned.
			e.printStackTrace();
		}
		CryptoUtils.sort(result, FolderFile.TIME_DESC);
		return result;
	}

	/**
	 *
	 * @param e 当前文件
	 * @param windowSeconds 窗口时间
	 * @return 是否在窗口时间内
	 */
	private boolean isWithinWindow(FileEntry e, long windowSeconds) {
		// The bound is strict: with a 300-second window, a photo 299 seconds old is kept and one
		// 300 seconds old is not.
		return e != null &&
				System.currentTimeMillis() / 1000 - e.date  < windowSeconds;
	}
}
