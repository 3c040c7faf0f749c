/*
 * Implements MonitorManager by combining a CategoryEngineAdapter for category data, a ScanManager
 * controller reporting to a BackupScanListener, and an ObserverManager fed by a
 * DataChangeListener. Directory changes go through the AutoBackupDirManager singleton and, when
 * accepted, reset category 12, re-add the directories and start scan 1. Directory reads and writes
 * are serialised on one lock, and a computed default directory list is cached in autoBackupDirs
 * until a read clears it.
 */
package com.cmcm.cloud.engine;

import android.text.TextUtils;
import android.util.SparseArray;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.observer.ContentChangeListener;
import com.cmcm.cloud.observer.ObserverManager;
import com.cmcm.cloud.picture.AutoBackupDirManager;
import com.cmcm.cloud.picture.CameraPathManager;
import com.cmcm.cloud.picture.ThumbnailUtils;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.report.AutoBackupFoldersReport;
import com.cmcm.cloud.util.MediaStoreUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扫描服务的实现
 */
public class MonitorManagerImpl implements MonitorManager {

    private CategoryEngine categoryEngine;// 提供对分类数据的操作
    private ObserverManager scanner;
    private ContentChangeListener scanCallback;
    MonitorController controller;
    private ScanCallback listener;
    /**
     * Set by setAutoBackupEnabled; onLoginChanged starts scans only while it is true.
     */
    private boolean autoBackupEnabled = false;
    /**
     * Cached default directory list from getDefaultDirs; null or empty means rebuild on next use.
     */
    private List autoBackupDirs;
    /**
     * Re-entered through getAutoBackupDirs and getDefaultDirs from inside other synchronized
     * blocks, which Java's reentrant monitors allow.
     */
    private final Object lock = new Object();

    public MonitorManagerImpl(SparseArray categories) {
        categoryEngine = new CategoryEngineAdapter(categories);
        listener = new BackupScanListener(this);
        controller = new ScanManager(categories);
        controller.setListener(listener);
        scanCallback = new DataChangeListener(this);
        scanner = new ObserverManager(AppContext.getInstance(), scanCallback);
    }

    @Override
    public void setAutoBackupEnabled(boolean enable) {
        autoBackupEnabled = enable;
        controller.setEnabled(enable);
        // The observer is started for either flag value, and the current list, or the defaults
        // when none were ever stored, is reported.
        scanner.start();
        AutoBackupFoldersReport.reportInitialFolders(getAutoBackupDirs());
    }

    @Override
    public void start() {
        scanner.stop();
        controller.init();
    }

    /**
     * 开启某个分类的自动刷新
     */
    @Override
    public void enableCategory(int categoryId) {
        // Maps the category id to an observer source, then starts that source; disableCategory
        // mirrors this with handleStop.
        int source = scanner.mapEvent(categoryId);
        scanner.handleStart(source);
    }

    /**
     * 关闭某个分类的自动刷新
     */
    @Override
    public void disableCategory(int categoryId) {
        int source = scanner.mapEvent(categoryId);
        scanner.handleStop(source);
    }

    /**
     * 设置自动备份的目录
     */
    @Override
    public void setAutoBackupDirs(List locations) {
        synchronized (lock) {
            KLog.info(LogModule.backup,
                    "monitor manager, reset auto backup dir, " + locations);
            // The old list is read before the update so the change report can compare old and new.
            List oldDirs = getAutoBackupDirs();
            // On success the change is reported and category 12 reloaded; on failure only an error
            // is logged.
            if (AutoBackupDirManager.getInstance().updateBackupDirs(locations)) {
                AutoBackupFoldersReport.reportFolderChanges(
                        oldDirs, AutoBackupDirManager.getInstance().getBackupDirs());
                reloadCategory();
            } else {
                KLog.error(LogModule.backup,
                        "monitor manager, reset auto backup dir, failed");
            }
        }
        return;
    }

    @Override
    public List getAutoBackupDirs() {
        List result = null;
        synchronized (lock) {
            result = currentDirs();
            // Clearing the cache on each read makes the next getDefaultDirs rebuild from the
            // current storage paths.
            autoBackupDirs = null;
            KLog.info(LogModule.backup,
                    "monitor manager, get auto backup dir, " + result);
        }
        return result;
    }

    private List currentDirs() {
        List currentDirs = null;
        // When no directories were ever stored, the defaults are returned without being saved.
        if (!AutoBackupDirManager.getInstance().hasDirs()) {//从来没有设置过
            currentDirs = getDefaultDirs();
        } else {
            currentDirs = AutoBackupDirManager.getInstance().getBackupDirs();
        }
        return currentDirs;
    }

    /**
     * 添加扫描目录
     * 
     * @return 是否有新的加入
     */
    @Override
    public boolean addScanDirs(List locations) {
        boolean addNew = false;
        synchronized (lock) {
            KLog.info(LogModule.backup,
                    "monitor manager, add scan dir, " + locations);
            // Each entry is cast to String; addNew becomes true if any one directory was newly
            // accepted.
            Iterator iterator = locations.iterator();
            while (iterator.hasNext()) {
                String dir = (String) iterator.next();
                if (AutoBackupDirManager.getInstance().addScanDir(dir)) {
                    addNew = true;
                }
            }
            if (addNew) {
                List current = AutoBackupDirManager.getInstance().getBackupDirs();
                // An empty stored backup list is replaced by the defaults before the scan starts.
                if (current.size() == 0) {
                    List defaults = getDefaultDirs();
                    AutoBackupDirManager.getInstance().updateBackupDirs(defaults);
                    autoBackupDirs = null;
                }
                controller.startScan(1, false);
            }
        }
        return addNew;
    }

    @Override
    public List addPictures(List paths) {
        List pictures = MediaStoreUtils.buildMediaItems(paths);
        if (pictures == null || pictures.isEmpty()) {
            KLog.error(LogModule.task, "pictures is null,paths " + paths);
            return null;
        }
        // Only the first path is resolved, and its result becomes the thumbnail name of every
        // built item; an empty result leaves the names unchanged.
        String path = (String) paths.get(0);
        path = controller.resolvePath(path);
        if (!TextUtils.isEmpty(path)) {
            for (int i = 0; i < pictures.size(); i++) {
                ((CloudMediaItem) pictures.get(i)).setThumbName(path);
            }
        }
        // The items are returned regardless of the count removeItems reports.
        categoryEngine.removeItems(12, pictures);
        return pictures;
    }

    @Override
    public MonitorController getController() {
        return controller;
    }

    /**
     * 登录状态改变回调
     * 
     * @param code 登录结果，0 为成功
     */
    @Override
    public int onLoginChanged(int code) {
        // On code 0 with auto backup enabled, scans 1 and 2 start in that order; any other code
        // does nothing.
        if (code == 0) {
            if (autoBackupEnabled) {
                KLog.info(LogModule.login, "start scan when login finished");
                controller.startScan(1, false);
                controller.startScan(2, false);
            }
        }
        return 0;
    }

    @Override
    public int getState() {
        return 0;
    }

    /**
     * 停止监听
     */
    @Override
    public int stop() {
        // Releases the controller, refreshes category 12's data source, then clears the directory
        // manager.
        controller.release();
        categoryEngine.clearCategory(12);
        AutoBackupDirManager.getInstance().clear();
        return 0;
    }

    final void resetAutoBackupTime() {
        AutoBackupPrefs.getInstance().setLastScanSystemImageMaxId(-1L);
        AutoBackupPrefs.getInstance().setLastScanSystemImageCount(-1);
    }

    /**
     * 描述：重新加载数据
     */
    private void reloadCategory() {
        categoryEngine.resetCategory(12); // 重置指定分类
        categoryEngine.addItems(12, AutoBackupDirManager.getInstance().getBackupDirs()); // 添加自动备份目录
        controller.startScan(1, false); // 立即开始扫描
    }

    /**
     * Joins every camera folder with every storage root by plain concatenation, with no separator
     * added. Example: roots R1, R2 and folders C1, C2 give R1C1, R2C1, R1C2, R2C2.
     */
    final List getDefaultDirs() {
        List result = null;
        synchronized (lock) {
            // A non-empty cached list is returned itself, shared with the caller rather than
            // copied.
            if (autoBackupDirs == null || autoBackupDirs.size() <= 0) {
                autoBackupDirs = new ArrayList();
                List rootDirs = ThumbnailUtils.scanStoragePaths();
                for (String camera : CameraPathManager.cameraFolders) {
                    Iterator dirs = rootDirs.iterator();
                    while (dirs.hasNext()) {
                        String rootPath = (String) dirs.next();
                        autoBackupDirs.add(rootPath + camera);
                    }
                }
                result = autoBackupDirs;
                return result;
            }
            result = autoBackupDirs;
        }
        return result;
    }
}
