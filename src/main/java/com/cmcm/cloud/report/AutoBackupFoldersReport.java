/*
 * Reports the folders chosen for automatic backup as one record per folder, tagged with an action
 * code. Paths are kept only if they are existing directories, then normalised, stripped of their
 * storage root and de-duplicated before reporting. reportInitialFolders sends a one-time snapshot
 * guarded by a preference flag, while reportFolderChanges diffs old and new folder lists into
 * added, removed and effective entries and also sets that flag. Both do nothing while the
 * auto-backup switch is off. Each record is configured through the chained setters and rejected by
 * report() unless it has a known action and a folder.
 */
package com.cmcm.cloud.report;

import android.text.TextUtils;

import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.cmcm.cloud.common.util.PathUtils;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.ThumbnailUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 自动备份的目录统计
 */
public class AutoBackupFoldersReport extends BaseReport {

    private static final String tableName = ReportConfig.tablePrefix + "aotuobackup_folders";

    public static void reportInitialFolders(List folders) {
        // Runs once: the flag is written after all records are issued, and reportFolderChanges
        // also sets it, so a change report suppresses any later initial snapshot.
        if (AutoBackupPrefs.getInstance().isAutoBackupSwitch() && !AutoBackupPrefs.getInstance().getBoolean(REPORT_FLAG, false)) {
            KLog.debug(LogModule.backup, "InfocAutoBackupFolders, first report");
            // A set collapses paths that become identical after normalising and stripping; e.g. if
            // /storage/a and /storage/b are both roots, /storage/a/DCIM and /storage/b/DCIM are
            // reported once as /DCIM.
            final HashSet hashSet = new HashSet();
            for (Object obj : folders) {
                String path = (String) obj;
                final File dir = new File(path);
                if (dir.exists() && dir.isDirectory()) {
                    path = PathUtils.normalizePath(path);
                    path = stripStorageRoot(path);
                    hashSet.add(path);
                }
            }
            for (final Object dir : hashSet) {
                final String folder = (String) dir;
                new AutoBackupFoldersReport().setAction(ACTION_AUTO_BACKUP_INIT).setFolder(folder).report();
            }
            AutoBackupPrefs.getInstance().putBoolean(REPORT_FLAG, true);
        }
    }

    public static void reportFolderChanges(List oldFolders, List newFolders) {
        if (AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
            // Keeps every surviving new folder in input order, duplicates included, for the
            // effective records, unlike the sets used for the diff.
            final List finallyUseNewFolders = new ArrayList(newFolders.size());
            final HashSet addFolders = new HashSet();
            for (final Object s : newFolders) {
                String path = (String) s;
                final File dir = new File(path);
                if (dir.exists() && dir.isDirectory()) {
                    path = PathUtils.normalizePath(path);
                    path = stripStorageRoot(path);
                    addFolders.add(path);
                    finallyUseNewFolders.add(path);
                }
            }
            // Old folders are filtered the same way, so a folder that no longer exists on disk
            // never produces a delete record.
            final HashSet<String> removeFolders = new HashSet<String>();
            for (final Object s2 : oldFolders) {
                String path = (String) s2;
                final File dir = new File(path);
                if (dir.exists() && dir.isDirectory()) {
                    path = PathUtils.normalizePath(path);
                    path = stripStorageRoot(path);
                    removeFolders.add(path);
                }
            }
            // Drops folders present in both lists from both sets, leaving only real additions and
            // removals; e.g. old {A, B} and new {B, C} report C as added, A as deleted, and B and
            // C as effective.
            Iterator<String> iterator = removeFolders.iterator();
            while (iterator.hasNext()) {
                String path2 = iterator.next();
                if (addFolders.remove(path2)) {
                    iterator.remove();
                }
            }
            for (String path2 : (HashSet<String>) addFolders) {
                new AutoBackupFoldersReport().setAction(ACTION_AUTO_BACKUP_ADD).setFolder(path2).report();
            }
            for (String path2 : removeFolders) {
                new AutoBackupFoldersReport().setAction(ACTION_AUTO_BACKUP_DELETE).setFolder(path2).report();
            }
            for (String path2 : (List<String>) finallyUseNewFolders) {
                new AutoBackupFoldersReport().setAction(ACTION_AUTO_BACKUP_REALLY).setFolder(path2).report();
            }
            AutoBackupPrefs.getInstance().putBoolean(REPORT_FLAG, true);
        }
    }

    /**
     * Storage roots cached after the first scan that returns a list; while the scan returns null
     * the field stays null and the scan is repeated on the next call.
     */
    private static List storageRoots = null;

    /**
     * 去除存储卡根目录
     * @param folder
     * @return
     */
    private static String stripStorageRoot(String folder) {
        if (storageRoots == null) {
            storageRoots = ThumbnailUtils.scanStoragePaths();
        }
        if (storageRoots != null) {
            Iterator iterator = storageRoots.iterator();
            while(iterator.hasNext()) {
                String root = (String)iterator.next();
                // Only the first matching root is stripped; e.g. root /storage/emulated/0 turns
                // /storage/emulated/0/DCIM into /DCIM, and a folder under no root is returned
                // unchanged.
                if (folder.startsWith(root)) {
                    folder = folder.replace(root, "");
                    break;
                }
            }
        }
        return folder;
    }

    //行为
    private static final int ACTION_AUTO_BACKUP_ADD = 1;//用户添加
    private static final int ACTION_AUTO_BACKUP_DELETE = 2;//用户更新，删除了
    private static final int ACTION_AUTO_BACKUP_REALLY = 3;//生效
    private static final int ACTION_AUTO_BACKUP_INIT = 4;//初值

    /**
     * Starts at 0, which report() treats as invalid, so setAction must be called before reporting.
     */
    private int action = 0;//行为,参照上面的常量
    private String folder = "";//目录

    /**
     * Preference key kept in AutoBackupPrefs; once true, reportInitialFolders stops sending.
     */
    private static final String REPORT_FLAG = "com.cmcm.cloud.report.AutoBackupFolders.FIRST";//之前是否上报过，区分第一次

    public AutoBackupFoldersReport() {
        setTableName(tableName);
    }

    public AutoBackupFoldersReport setAction(int action) {
        this.action = action;
        return this;
    }

    /**
     * Ensures a trailing separator, e.g. /DCIM becomes /DCIM/ while /DCIM/ stays the same; an
     * empty or null argument leaves the current folder unchanged.
     */
    public AutoBackupFoldersReport setFolder(String folder) {
        if (!TextUtils.isEmpty(folder)) {
            char endChar = folder.charAt(folder.length()-1);
            if (endChar != File.separatorChar) {
                folder = folder + File.separatorChar;
            }
            this.folder = folder;
        }
        return this;
    }

    @Override
    public void reset() {
        // Resets to values that report() rejects, so a reused instance needs a new action and
        // folder.
        this.action = 0;
        this.folder = "";
    }

    @Override
    public void report() {
        // Only action codes 1 to 4 pass, and only with a non-empty folder; anything else is logged
        // and dropped without reaching BaseReport.
        if (action == ACTION_AUTO_BACKUP_ADD ||
              action == ACTION_AUTO_BACKUP_DELETE ||
              action == ACTION_AUTO_BACKUP_REALLY ||
              action == ACTION_AUTO_BACKUP_INIT) {
            if (TextUtils.isEmpty(folder)) {
                KLog.error(LogModule.backup, "InfocAutoBackupFolders, no folder.");
            } else {
                super.report();
            }
        } else {
            KLog.error(LogModule.backup, "InfocAutoBackupFolders, invalid action " + action);
        }
    }

    @Override
    protected void fillParams() {
        put("action", action);
        put("folder", folder);
        KLog.debug(LogModule.backup, "InfocAutoBackupFolders, report action " + action + " folder " + folder);
    }
}
