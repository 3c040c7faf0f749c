/*
 * Static helpers that shape photo lists for the recent view into a folder wrapper, a windowed and
 * capped subset, or day groups, plus drawer locking and one preference read. Photo dates are taken
 * as seconds and compared with the current time.
 */
package com.jalmebex.d.recent;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.ui.gallery.ScreenInsets;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecentUtils {

	private static List excludedKeywords = new ArrayList();
	/**
	 * Fixed when the class loads; keywords added later are not checked.
	 */
	private static final int keywordCount;
	static {
		excludedKeywords.add("/WhatsApp");
		excludedKeywords.add("/Android/data/com.google.android.gms/files");
		excludedKeywords.add("/Android/data/com.facebook.katana/files/stickers");
		keywordCount = excludedKeywords.size();
	}

	public static FolderFile buildFolder(List photos) {
		FolderFile folder = null;
		// Returns null for a null list. Otherwise it returns a folder named after the first
		// photo's folder that holds every element.
		if (photos != null) {
			FileEntry first = photos.size() > 0 ? (FileEntry) photos.get(0) : null;
			String activeFolder = first != null ? first.folder : "";
			folder = new FolderFile(activeFolder, 0);
			folder.addAll(photos);
		}
		return folder;
	}

	public static ArrayList filterRecent(List photos, long windowSeconds) {
		if (photos != null) {
			ArrayList recentPhotos = new ArrayList();
			int count = photos.size();
			for (int i = 0; i < count; i++) {
				FileEntry e = (FileEntry) photos.get(i);
				// Keeps photos younger than windowSeconds; for example, with 300, a photo 100
				// seconds old passes.
				if (e != null && System.currentTimeMillis() / 1000 - e.date
						< windowSeconds) {
					if (!isExcludedPath(e.folder)) {
						recentPhotos.add(e);
						// 最多 100 张
						if (recentPhotos.size() >= 100) {
							break;
						}
					}
				}
			}
			return recentPhotos;
		}
		return null;
	}

	public static boolean isExcludedPath(String path) {
		// A null or empty folder counts as excluded, so such photos never reach the recent list.
		if (TextUtils.isEmpty(path)) {
			return true;
		}
		for (int i = 0; i < keywordCount; i++) {
			String key = (String) excludedKeywords.get(i);
			if (key != null) {
				// Plain substring match anywhere in the path.
				if (path.indexOf(key) >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	public static ArrayList groupByDate(List recentPhotos) {
		ArrayList groups = null;
		// Null or empty input returns null rather than an empty list.
		if (recentPhotos == null || recentPhotos.size() == 0) return null;
		// Keys use the default time zone, so the day a photo falls on follows the device's zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		groups = new ArrayList();
		// Insertion order keeps days in first-seen order; for example, newest-first input gives
		// the newest day first.
		Map groupMap = new LinkedHashMap();
		int count = recentPhotos.size();
		for (int i = 0; i < count; i++) {
			FileEntry e = (FileEntry) recentPhotos.get(i);
			if (e != null) {
				// Dates are in seconds and are scaled to milliseconds for formatting.
				String key = format.format(1000L * e.date);
				if (!groupMap.containsKey(key)) {
					groupMap.put(key, new ArrayList());
				}
				((ArrayList) groupMap.get(key)).add(e);
			}
		}
		Set keySet = groupMap.keySet();
		for (Object key : keySet) {
			List value = (List) groupMap.get(key);
			if (value != null) {
				groups.add(value);
			}
		}
		return groups;
	}

	public static void unlockDrawer(ScreenInsets screen) {
		if (screen != null && screen instanceof GalleryActivity) {
			if (((GalleryActivity) screen).drawerLayout != null) {
				// 0: 解锁
				((GalleryActivity) screen).drawerLayout.setDrawerLockMode(0);
			}
		}
	}

	public static void lockDrawer(ScreenInsets screen) {
		if (screen != null && screen instanceof GalleryActivity) {
			if (((GalleryActivity) screen).drawerLayout != null) {
				// 1: 锁定为关闭
				((GalleryActivity) screen).drawerLayout.setDrawerLockMode(1);
			}
		}
	}

	public static boolean isHideButtonEnabled(Context context) {
		// Defaults to false when the preference was never set.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_recent_photos_btn", false);
	}
}
