/*
 * Maps folder paths to app package names through a read-only SQLite table named folder_package.
 * startInit runs FolderMapInitializer on the executor, which fills context, prefs and both
 * database paths and extracts the bundled database; queries and cloud checks read those fields, so
 * that must finish first. startCloudCheck submits CloudCheckTask, and checkCloudUpdate copies a
 * newer cloud database from FolderMapCache into cloudDbPath. Queries open the cloud database when
 * cloudDbExists is set, else the local one, and keep only rows that are parents of the given path.
 * setupLocalDb and checkCloudUpdate are synchronized on the instance, so extraction and cloud copy
 * never overlap.
 */
package com.jalmebex.ui.backup.foldermap;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.ui.cloudinfo.FileUtil;
import com.jalmebex.util.net.HttpClient;
import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.common.util.PathUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.quickpic.crash.CrashReporter;
import com.cmcm.quickpic.report.ProgressReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.GZIPInputStream;

public class AppFolderMap {
    /* package */ Context context;
    private static AppFolderMap instance = null;
    /* package */ String localDbPath;
    /* package */ String cloudDbPath;
    /* package */ SharedPreferences prefs;

    /**
     * Version of the extracted local database: -1 until setupLocalDb records one, read through
     * getLocalVersion.
     */
    private int localVersion = -1;
    /* package */ boolean cloudDbExists;

    /**
     * queryAppsByFolder holds the read lock for its whole open, query and close sequence, so
     * several queries can run at once.
     */
    private ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock readLock = rwLock.readLock();
    private Lock writeLock = rwLock.writeLock();

    /**
     * A cached pool gives the init and cloud-check tasks their own threads, so they may run
     * concurrently.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private AppFolderMap() {
    }

    public static final AppFolderMap getInstance() {
        if (instance == null) {
            instance = new AppFolderMap();
        }
        return instance;
    }

    public void startInit() {
        executor.submit(new FolderMapInitializer(this));
    }

    public void startCloudCheck() {
        executor.submit(new CloudCheckTask(this));
    }

    /**
     * Returns the rows whose folder equals the given path or is one of its parents, compared
     * case-insensitively after both sides are normalized. For example, "/sdcard/DCIM/Camera" gives
     * root "/sdcard", the query fetches every folder starting with "/sdcard", and a row
     * "/sdcard/DCIM" is kept while "/sdcard/Pictures" is dropped. Returns an empty list when the
     * database can't be opened; on an exception it returns the rows gathered so far.
     */
    public List queryAppsByFolder(String folder) {
        List out = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            readLock.lock();
            String root = rootFolder(folder);
            // escape single quotes against sql injection
            root = root.replace("'", "''");
            StringBuilder sql = new StringBuilder("select folder, package from folder_package");
            // The LIKE with a trailing % only narrows the scan to the top-level folder; the exact
            // parent check happens in the loop below.
            sql.append(" where folder LIKE '").append(root).append("%'");
            db = openDb();
            String sqler = sql.toString();
            KLog.debug(LogModule.alone, "AppIconLoader, db query " + sqler);
            if (db != null) {
                cursor = db.rawQuery(sqler, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    String p = PathUtils.normalize(folder.toLowerCase());  // normalize path
                    while (!cursor.isAfterLast()) {
                        FolderPackageRow row = readRow(cursor);
                        // the db may hold folders like "/path1/path2" for a query root like "/path1",
                        // so keep only the rows whose folder equals the queried path or is one of its parents
                        row.folder = PathUtils.normalize(row.folder);  // normalize path
                        if (p.startsWith(row.folder.toLowerCase())) {
                            out.add(row);
                        }
                        cursor.moveToNext();
                    }
                }
            } else {
                ProgressReport.reportValue("db open failed. arg " + root);
            }
        } catch (Exception e) {
            String msg = KLog.describeThrowable(e);
            ProgressReport.reportValue("getAppInfosByFolderPath " + msg);
            KLog.error(LogModule.alone, msg);
            CrashReporter.getInstance().report(e);
        } finally {
            // The cursor and database are opened on each call and closed here even on failure,
            // before the read lock is released.
            IoUtils.close(cursor);
            if (db != null) {
                db.close();
            }
            readLock.unlock();
        }
        return out;
    }

    /**
     * get the top-level folder of a path
     * <p>
     * for example, return "/mnt" for the path "/mnt/sdcard/mydir/file",
     * or return the original path if it has no separator after the first character
     *
     * @param path the path to get
     * @return the top-level folder
     */
    private String rootFolder(String path) {
        String folder = path;
        // Searching from index 1 skips the leading separator, so "/mnt/sdcard" splits at index 4.
        int secondSepIndex = path.indexOf(File.separatorChar, 1);
        if (secondSepIndex > 0) {
            folder = path.substring(0, secondSepIndex);
        }
        return folder;
    }

    /* package */ final synchronized void setupLocalDb() {
        // Extracts again only when the stored version differs from the running app's versionCode,
        // as after an upgrade; otherwise it just records the stored version.
        int dbVersion = prefs.getInt("foldermap.db.local.app_version", -1);
        if (dbVersion != QuickApp.versionCode) {
            String msg;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new GZIPInputStream(context.getAssets().open("foldermap"));
                out = new FileOutputStream(new File(localDbPath));
                int size = 4 * 1024;
                byte[] buf = new byte[size];
                int rsize = 0;
                while ((rsize = in.read(buf)) != -1) {
                    out.write(buf, 0, rsize);
                }
                // The version is stored only after the full copy, so a failed extraction is
                // retried on the next init and localVersion keeps its previous value.
                prefs.edit().putInt("foldermap.db.local.app_version", QuickApp.versionCode).commit();
                localVersion = QuickApp.versionCode;
                KLog.debug(LogModule.alone, "foldermap, init local db");
            } catch (IOException e) {
                msg = "setupLocalDB. " + KLog.describeThrowable(e);
                ProgressReport.reportValue(msg);
                KLog.error(LogModule.alone, msg);
                CrashReporter.getInstance().report(e);
            } finally {
                HttpClient.close(in);
                HttpClient.close(out);
            }
        } else {
            localVersion = dbVersion;
        }
    }

    /**
     * Runs at most once per six hours after a success. The check time is written only when a copy
     * succeeds, so an attempt that finds no newer version or fails is retried on the next call. A
     * newer version from FolderMapCache is copied into cloudDbPath, its version and the time are
     * stored, and the cached download is deleted.
     */
    public synchronized void checkCloudUpdate() {
        long lastCheckTime = prefs.getLong("foldermap.db.cloud.check.last_time", 0);
        // 6 * 60 * 60 * 1000 = 21,600,000 ms, so a call four hours after the last success returns
        // here.
        if (System.currentTimeMillis() - lastCheckTime < 6 * 60 * 60 * 1000) {
            KLog.debug(LogModule.alone, "foldermap, check cloud, within 6h");
            return;
        }

        int remoteVersion = FolderMapCache.getVersion();
        // This local shadows the field: it holds the version of the copied cloud database, not of
        // the bundled one.
        int localVersion = prefs.getInt("foldermap.db.cache.cloud.version", -1);
        KLog.debug(LogModule.alone, "foldermap, check cloud, cloud versoin " + remoteVersion + ", local version " + localVersion);
        if (remoteVersion > localVersion) {
            if (!FolderMapCache.needsUpdate()) {
                return;
            }

            // delete old
            new File(cloudDbPath).delete();
            if (!FileUtil.copyFile(FolderMapCache.getCloudPath(), cloudDbPath)) {
                KLog.debug(LogModule.alone, "foldermap, check cloud, copy file failed");
                return;
            }

            prefs.edit().putInt("foldermap.db.cache.cloud.version", remoteVersion).commit();
            prefs.edit().putLong("foldermap.db.cloud.check.last_time", System.currentTimeMillis()).commit();
            // delete cache
            File temp = new File(FolderMapCache.getCloudPath());
            temp.delete();
            UiPreferences.getInstance().setLatestCloudVersion(remoteVersion);
            KLog.debug(LogModule.alone, "foldermap, check cloud, succeed");
        }
    }

    /**
     * Opens the cloud copy when cloudDbExists is set, else the local one, read-only. It returns
     * null if the file has no folder_package table or opening fails, so such a file is never
     * queried. The caller closes the returned database.
     */
    private SQLiteDatabase openDb() {
        SQLiteDatabase db = null;
        String path = null;
        try {
            if (cloudDbExists) {
                path = cloudDbPath;
            } else {
                path = localDbPath;
            }
            KLog.debug(LogModule.alone, "foldermap, open db, isCloud " + cloudDbExists);
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);

            // tables
            boolean dbok = true;
            String tablesQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = 'folder_package'";
            Cursor tables = db.rawQuery(tablesQuery, null);
            if (tables != null) {
                dbok = tables.getCount() > 0;
                IoUtils.close(tables);
            }

            if (!dbok && db != null) {
                db.close();
                db = null;
            }
        } catch (Exception e) {
            String msg = KLog.describeThrowable(e);
            KLog.error(LogModule.alone, msg);
            ProgressReport.reportValue("db open failed. " + msg + ", path " + path);
        }
        return db;
    }

    public int getLocalVersion() {
        return localVersion;
    }

    /**
     * Columns are looked up by name, so the cursor may hold them in any order; a missing column or
     * empty value leaves that field at its default.
     */
    public FolderPackageRow readRow(Cursor cursor) {
        FolderPackageRow row = new FolderPackageRow();
        int columnIndex = cursor.getColumnIndex("folder");
        if (columnIndex != -1) {
            String folder = cursor.getString(columnIndex);
            if (!TextUtils.isEmpty(folder)) {
                row.folder = folder;
            }
        }

        columnIndex = cursor.getColumnIndex("package");
        if (columnIndex != -1) {
            String packageName = cursor.getString(columnIndex);
            if (!TextUtils.isEmpty(packageName)) {
                row.packageName = packageName;
            }
        }

        return row;
    }

    /**
     * Re-reads whether the cloud file exists. openDb reads only this flag, so a file that
     * checkCloudUpdate replaced or removed takes effect once this runs.
     */
    public boolean updateCloudState() {
        cloudDbExists = new File(cloudDbPath).exists();
        return cloudDbExists;
    }
}
