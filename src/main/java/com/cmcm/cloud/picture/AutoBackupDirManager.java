/*
 * Keeps two directory lists for automatic backup, the backup dirs and the scan dirs. Each is
 * stored in AutoBackupPrefs as a JSON array of strings and mirrored in memory by one shared
 * instance. Every stored path is normalized to end with the separator, and empty paths are
 * dropped. Replacing the backup dirs saves them and then adds scan dirs built from the cloud
 * picture parent paths under every storage root. getAllDirs merges both lists into a cache that
 * each change marks stale, and the path checks match a file's parent directory against these
 * lists.
 */
package com.cmcm.cloud.picture;

import android.text.TextUtils;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.picture.dao.CloudPictureDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AutoBackupDirManager {

	/**
	 * Created when the class is initialized, so both lists are read from prefs once, the first
	 * time the class is used.
	 */
	private static AutoBackupDirManager instance = new AutoBackupDirManager();

	public static AutoBackupDirManager getInstance() {
		return instance;
	}

	/**
	 * Loaded from prefs when the instance is built; an empty stored value gives an empty list.
	 */
	private List backupDirs = parseJson(AutoBackupPrefs.getInstance().getString(KEY_BACKUP,
			""));

	private List scanDirs = parseJson(AutoBackupPrefs.getInstance()
			.getString(KEY_SCAN, ""));

	/**
	 * Merged scan-then-backup list, rebuilt by getAllDirs only while cacheValid is false; every
	 * method that changes either list clears that flag.
	 */
	private List allDirsCache;

	private boolean cacheValid = false;

	private AutoBackupDirManager() {
	}

	public void clear() {
		// Blanks the stored JSON as well as the in-memory lists, so the next load also starts
		// empty.
		AutoBackupPrefs.getInstance().setString(KEY_BACKUP, "");
		AutoBackupPrefs.getInstance().setString(KEY_SCAN, "");
		backupDirs.clear();
		scanDirs.clear();
		if (allDirsCache != null) {
			allDirsCache.clear();
		}
		cacheValid = false;
	}

	public List getBackupDirs() {
		// A copy, so callers can't change the stored list.
		return new ArrayList(backupDirs);
	}

	public List getAllDirs() {
		if (cacheValid) {
			return allDirsCache;
		}

		if (allDirsCache == null) {
			allDirsCache = new ArrayList(5);
		}
		// Rebuild with scan dirs first, then backup dirs; addNormalized skips a backup dir already
		// added as a scan dir, so each path appears once.
		allDirsCache.clear();

		Iterator iter = scanDirs.iterator();
		while (iter.hasNext()) {
			String path = (String) iter.next();
			addNormalized(path, allDirsCache);
		}

		iter = backupDirs.iterator();
		while (iter.hasNext()) {
			String path = (String) iter.next();
			addNormalized(path, allDirsCache);
		}

		cacheValid = true;
		return new ArrayList(allDirsCache);
	}

	public boolean updateBackupDirs(List dirs) {
		// Normalizes the input first so the comparison below sees the same trailing-separator form
		// as the stored list; empty entries are dropped.
		List normalized = new ArrayList(dirs.size());

		Iterator iter = dirs.iterator();
		while (iter.hasNext()) {
			String path = (String) iter.next();
			addNormalized(path, normalized);
		}

		// Order is ignored: [a/, b/] against a stored [b/, a/] counts as unchanged, and nothing is
		// written.
		boolean updated = replaceIfChanged(normalized, backupDirs);
		if (updated) {
			String rawData = toJson(backupDirs);
			AutoBackupPrefs.getInstance().setString(KEY_BACKUP, rawData);
			cacheValid = false;
			// Runs only after a real change; its return value is not used here.
			resetCustomScanDirs();
		}
		return updated;
	}

	private boolean resetCustomScanDirs() {
		Set parentPathSet = CloudPictureDao.getInstance(
				AppContext.getInstance()).getCloudParentPathSet();

		List list = new ArrayList(parentPathSet.size());
		// 获取所有存储路径
		List storages = ThumbnailUtils.scanStoragePaths();
		// Each suffix from the cloud parent path set is appended directly to each storage root, so
		// 2 roots and 3 suffixes give 6 candidates.
		Iterator iter = parentPathSet.iterator();
		while (iter.hasNext()) {
			String suffix = (String) iter.next();
			Iterator itr = storages.iterator();
			while (itr.hasNext()) {
				list.add((String) itr.next() + suffix);
			}
		}

		KLog.debug(LogModule.backup, "auto backup dir helper, reset custom "
				+ "scan dir. " + list);
		boolean success = addScanDirs(list);
		return success;
	}

	public boolean addScanDirs(List dirs) {
		// Adds each path in turn and returns true whatever the single adds return.
		Iterator iter = dirs.iterator();
		while (iter.hasNext()) {
			String path = (String) iter.next();
			addScanDir(path);
		}
		return true;
	}

	public boolean addScanDir(String dir) {
		// do NOT add duplicate items.
		if (backupDirs.contains(dir)) {
			return true;
		}

		boolean updated;
		// addNormalized returns false only for an empty dir; a duplicate still returns true, so
		// prefs are rewritten and the cache is marked stale in that case too.
		updated = addNormalized(dir, scanDirs);
		if (updated) {
			String rawData = toJson(scanDirs);
			AutoBackupPrefs.getInstance().setString(KEY_SCAN, rawData);
			cacheValid = false;
		}
		return updated;
	}

	private boolean replaceIfChanged(List lhs, List rhs) {
		// When the lists differ, rhs is cleared and refilled from lhs through addNormalized.
		boolean updated = !isSameList(lhs, rhs);
		if (updated) {
			rhs.clear();
			Iterator iter = lhs.iterator();
			while (iter.hasNext()) {
				String path = (String) iter.next();
				addNormalized(path, rhs);
			}
		}
		return updated;
	}

	private boolean isSameList(List lhs, List rhs) {
		if (lhs.size() != rhs.size()) {
			return false;
		}
		// Equal size plus every lhs item found in rhs counts as the same list, whatever the order.
		List diff = new ArrayList(lhs);
		diff.removeAll(rhs);
		return diff.size() == 0;
	}

	private boolean addNormalized(String dir, List list) {
		boolean succeeded = true;

		// Null or empty input is rejected before appendSeparator, which reads the last character
		// and needs at least one.
		if (TextUtils.isEmpty(dir)) {
			succeeded = false;
			return succeeded;
		}

		String normalized = appendSeparator(dir);

		if (!list.contains(normalized)) {
			list.add(normalized);
		}
		return succeeded;
	}

	private String toJson(List list) {
		JSONArray arr = new JSONArray();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			String elem = (String) iter.next();
			arr.put(elem);
		}
		return arr.toString();
	}

	private List parseJson(String rawData) {
		List list = new ArrayList();

		if (!TextUtils.isEmpty(rawData)) {
			try {
				JSONArray arr = new JSONArray(rawData);
				int len = arr.length();
				for (int i = 0; i < len; ++i) {
					list.add(arr.getString(i));
				}
			} catch (JSONException e) {
				KLog.error(LogModule.scan, "AutoBackupDirHelper parseRawData "
						+ KLog.describeThrowable(e));
			}
		}
		return list;
	}

	public boolean hasDirs() {
		// May rebuild the merged cache.
		boolean has = (getAllDirs().size() > 0);
		return has;
	}

	public boolean isInBackupDirs(String filePath) {
		int pos = filePath.lastIndexOf(File.separatorChar);
		if (pos >= 0) {
			// Keeps the trailing separator so the result compares with the normalized entries:
			// /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera/. Only the direct parent
			// matches, case-insensitively, and a path with no separator returns false.
			String itemDir = filePath.substring(0, pos + 1);
			Iterator iter = getBackupDirs().iterator();
			while (iter.hasNext()) {
				String backupDir = (String) iter.next();
				if (itemDir.equalsIgnoreCase(backupDir)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isUnderAllDirs(String filePath) {
		int pos = filePath.lastIndexOf(File.separatorChar);
		if (pos >= 0) {
			// Same parent-directory test as isInBackupDirs, but against the merged scan and backup
			// list.
			String itemDir = filePath.substring(0, pos + 1);
			Iterator iter = getAllDirs().iterator();
			while (iter.hasNext()) {
				String backupDir = (String) iter.next();
				if (itemDir.equalsIgnoreCase(backupDir)) {
					return true;
				}
			}
		}
		return false;
	}

	private String appendSeparator(String path) {
		// Expects a non-empty path: /sdcard/DCIM becomes /sdcard/DCIM/, while /sdcard/DCIM/ is
		// returned as is.
		char last = path.charAt(path.length() - 1);
		boolean lastIsSeparator = (last == File.separatorChar);
		if (!lastIsSeparator) {
			return path + File.separatorChar;
		} else {
			return path;
		}
	}

	/**
	 * Pref keys for the two JSON arrays; clear writes empty strings under both.
	 */
	private static final String KEY_BACKUP = "com.cmcm.cloud.engine.AutoBackupDir.BackupList";
	private static final String KEY_SCAN = "com.cmcm.cloud.engine.AutoBackupDir.ScanList";
}
