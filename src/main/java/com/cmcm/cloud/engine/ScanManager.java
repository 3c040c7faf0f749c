/*
 * Runs local and cloud scans for each data module and keeps per-category counters and results in
 * scanStates, under the same keys as categories. Single-category scans go straight to a
 * four-thread pool. Full scans run on a scheduled executor, submit one task per category to that
 * pool and wait for all of them before reporting. Listeners added through setListener receive
 * start, result, per-path and error callbacks, and the start and end broadcasts carry the
 * category, type and a status.
 */
package com.cmcm.cloud.engine;

import android.content.Intent;
import android.util.SparseArray;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.constant.ReportType;
import com.cmcm.cloud.backup.worker.AutoBackupScheduler;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.util.ThreadPools;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.e.model.ScanStatistics;
import com.cmcm.cloud.e.model.ScanStatusBase;
import com.cmcm.cloud.prefetch.CloudModule;
import com.cmcm.cloud.prefetch.ItemChangeListener;
import com.cmcm.cloud.prefetch.item.CloudDataItem;
import com.cmcm.cloud.picture.CloudSyncManager;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.versioninfo.VersionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 扫描管理类
 * 本类进行扫描本地数据，云数据操作，同时吧扫描结果分别记录在categories和scanStates中，以方便其它模块查询
 */
public class ScanManager implements MonitorController {
    /**
     * Modules keyed by category id; each one reports item changes back through scanListener.
     */
    private SparseArray categories;
    /**
     * ScanStatistics per category: scanned holds the last local result and skipped the last cloud
     * result. threats and total count successful local and cloud scans, and the paused and
     * scanning flags are set while a local or cloud scan runs.
     */
    SparseArray scanStates;
    private ItemChangeListener scanListener;
    private ScheduledExecutorService scheduleExecutor;
    private ThreadPoolExecutor asyncExecutor;
    private Timer scanTimer;
    /**
     * Called in registration order; setListener only appends, so the same callback added twice is
     * notified twice.
     */
    List<ScanCallback> listeners;
    /**
     * The waiting flags are set when a full scan is queued and cleared when it starts; the
     * scanning flags stay true while a full scan runs.
     */
    private boolean cloudScanning;
    private boolean localScanning;
    private boolean waitingLocalScan;
    private boolean waitingCloudScan;
    /**
     * Futures of full-scan tasks, shared by local and cloud full scans and drained by
     * waitForFutures.
     */
    private List futures;
    private VersionManager cloudScanHelper;

    public ScanManager(SparseArray categories) {
        this.scanTimer = null;
        this.scheduleExecutor = ThreadPools.newScheduledExecutor("scan_schedule_thread");
        this.asyncExecutor = (ThreadPoolExecutor) ThreadPools.newExecutor(4, "scan_async_thread");
        this.futures = new ArrayList();
        this.cloudScanHelper = null;
        this.cloudScanning = false;
        this.localScanning = false;
        this.waitingCloudScan = false;
        this.waitingLocalScan = false;
        this.scanListener = new EngineScanListener(this);
        this.categories = categories;
        this.scanStates = new SparseArray();
        this.cloudScanHelper = VersionManager.getInstance(AppContext.getContext());
        this.listeners = new ArrayList<>();
        // Counters are restored from prefs keys suffixed with the category id, e.g. category 12
        // reads lastScanCloudCount_12 and lastScanLocalCount_12; missing keys start at 0.
        for (int i = 0; i < this.categories.size(); i++) {
            ((CloudModule) this.categories.valueAt(i)).setListener(this.scanListener);
            ScanStatistics scanStatistics = new ScanStatistics();
            scanStatistics.total = AutoBackupPrefs.getInstance().getInt("com.cmcm.cloud.ScanManager.lastScanCloudCount_" + this.categories.keyAt(i), 0);
            scanStatistics.threats = AutoBackupPrefs.getInstance().getInt("com.cmcm.cloud.ScanManager.lastScanLocalCount_" + this.categories.keyAt(i), 0);
            KLog.debug(LogModule.scan, "KScanManager init : cloudScanCount " + scanStatistics.total + " , localScanCount " + scanStatistics.threats);
            this.scanStates.put(this.categories.keyAt(i), scanStatistics);
        }
    }

    private long getLastScanTime() {
        return AutoBackupPrefs.getInstance().getLastScanAllTime();
    }

    @Override
    public void setListener(ScanCallback listener) {
        this.listeners.add(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            long lastScanTime = getLastScanTime();
            // Math.abs makes a last-scan time in the future count as stale too. More than 15 s
            // since the last full scan starts a local and cloud scan at once if shouldScanOnInit
            // allows; otherwise ScanTimerTask queues a local-only full scan 15 s later.
            if (Math.abs(System.currentTimeMillis() - lastScanTime) > 15000L) {
                if (shouldScanOnInit()) {
                    KLog.info(LogModule.scan, "Scanning local and cloud data when ScanManager initing");
                    scanAllAsync();
                    return;
                } else {
                    KLog.info(LogModule.scan, "No need to start all scan");
                    return;
                }
            }
            KLog.debug(LogModule.scan, "scan manager init, within half hour");
            this.scanTimer = new Timer();
            this.scanTimer.schedule(new ScanTimerTask(this), 15000L);
        }
    }

    @Override
    public void init() {
        // Cancels a pending delayed scan, then shuts down both executors and blocks until their
        // queued tasks finish; an interrupt ends the wait and is ignored. After shutdown neither
        // executor accepts new tasks.
        if (this.scanTimer != null) {
            this.scanTimer.cancel();
            this.scanTimer = null;
        }
        try {
            this.scheduleExecutor.shutdown();
            this.scheduleExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
        } catch (InterruptedException e) {
        }
        try {
            this.asyncExecutor.shutdown();
            this.asyncExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
        } catch (InterruptedException e2) {
        }
    }

    @Override
    public void release() {
        // Only cloud counters are reset, in memory and in prefs; local counts are kept. Index i is
        // valid for both arrays because the constructor filled scanStates with the same keys as
        // categories.
        for (int i = 0; i < this.scanStates.size(); i++) {
            ((ScanStatistics) this.scanStates.valueAt(i)).total = 0;
            AutoBackupPrefs.getInstance().putInt("com.cmcm.cloud.ScanManager.lastScanCloudCount_" + this.categories.keyAt(i), 0);
        }
        this.cloudScanHelper.clearAll();
    }

    /**
     * ---- 获取扫描任务管理类
     */
    @Override
    public ScanStatusBase getTaskManager() {
        // Status of category 12; DataChangeListener checks its isActive before queueing another
        // count.
        return (ScanStatusBase) this.scanStates.get(12);
    }

    private boolean shouldScanOnInit() {
        // When ReportType.TYPE_BACKUP is not 1 the scan always runs. Otherwise a logged-in user
        // clears the first-start flag first, so only a first start without credentials skips the
        // scan, and only once, since the flag is then cleared.
        if (ReportType.TYPE_BACKUP != 1) {
            return true;
        }
        if (UserCredentials.getInstance().hasCredentials()) {
            AutoBackupPrefs.getInstance().setFirstScanManagerStart(false);
        }
        if (AutoBackupPrefs.getInstance().isFirstScanManagerStart()) {
            AutoBackupPrefs.getInstance().setFirstScanManagerStart(false);
            return false;
        }
        return true;
    }

    @Override
    public int startScan(int coreType, boolean isAutoBackup) {
        KLog.debug(LogModule.scan, "scan manager : scan , type is " + coreType);
        // Type 2 queues a full cloud scan and type 1 a full local scan; any other type does
        // nothing. The return is always 0, and the outcome reaches listeners through callbacks.
        if (coreType == 2) {
            scanCloudAllAsync();
        } else if (coreType == 1) {
            scanLocalAllAsync(isAutoBackup);
        }
        return 0;
    }

    @Override
    public int queryCountFiltered(int categoryID, int coreType, boolean needReportFullPath) {
        // Same type split for one category; the returned 0 is not the count, which queryCount
        // reads later.
        if (coreType == 2) {
            return scanCloudAsync(categoryID);
        }
        if (coreType == 1) {
            return scanLocalAsync(categoryID, needReportFullPath);
        }
        return 0;
    }

    @Override
    public String resolvePath(String pkgName) {
        // Requires the module under category 12 to be a CloudSyncManager.
        return ((CloudSyncManager) this.categories.get(12)).queryCache(pkgName);
    }

    public int scanLocalAsync(int categoryID, boolean needReportFullPath) {
        CloudModule module = (CloudModule) this.categories.get(categoryID);
        ScanStatusBase params = (ScanStatusBase) this.scanStates.get(categoryID);
        // Unknown categories and a local scan already under way return 0 without queueing anything
        // (the paused flag marks a local scan). A queued scan also returns 0; read the result
        // later with queryCount.
        if (module == null || params.isScanPaused()) {
            return 0;
        }
        params.setPaused(true);
        this.asyncExecutor.submit(new FlaggedEngineRunnable(this, categoryID, needReportFullPath));
        return 0;
    }

    public int scanCloudAsync(int categoryID) {
        CloudModule module = (CloudModule) this.categories.get(categoryID);
        ScanStatusBase params = (ScanStatusBase) this.scanStates.get(categoryID);
        // Mirrors scanLocalAsync with the scanning flag: an unknown category or a running one
        // returns 0, and the flag is set before the task is submitted.
        if (module == null || params.isRunning()) {
            return 0;
        }
        params.setScanning(true);
        this.asyncExecutor.submit(new EngineIntRunnable(this, categoryID));
        return 0;
    }

    public int scanLocalCategory(int categoryID) {
        return scanLocal(categoryID, false);
    }

    int scanLocal(int categoryID, boolean forceScan) {
        // The paused flag is held for the whole call. A zero module result counts as success: the
        // local counter rises and is saved, e.g. threats 4 becomes 5, and with forceScan auto
        // backup is checked.
        ScanStatistics scanStatistics = (ScanStatistics) this.scanStates.get(categoryID);
        scanStatistics.setPaused(true);
        int result = ((CloudModule) this.categories.get(categoryID)).getModuleId();
        if (result == 0) {
            scanStatistics.threats++;
            AutoBackupPrefs.getInstance().putInt("com.cmcm.cloud.ScanManager.lastScanLocalCount_" + categoryID, scanStatistics.threats);
            if (forceScan) {
                KLog.info(LogModule.scan, "start autobackup after scan");
                AutoBackupScheduler.checkAndStart(MonitorEngine.running);
            }
        }
        scanStatistics.setPaused(false);
        // The result, zero or not, is what queryCount returns for type 1.
        scanStatistics.scanned = result;
        return result;
    }

    int scanCloud(int categoryID) {
        ScanStatistics scanStatistics = (ScanStatistics) this.scanStates.get(categoryID);
        // Without credentials nothing is scanned, the flags are left unchanged and -100109 is
        // returned.
        if (UserCredentials.getInstance().hasCredentials()) {
            scanStatistics.setScanning(true);
            int result = ((CloudModule) this.categories.get(categoryID)).getPageSize();
            if (result == 0) {
                // A zero result counts as success and raises the persisted cloud counter; skipped
                // keeps any result for queryCount type 2.
                scanStatistics.total++;
                AutoBackupPrefs.getInstance().putInt("com.cmcm.cloud.ScanManager.lastScanCloudCount_" + categoryID, scanStatistics.total);
            }
            scanStatistics.setScanning(false);
            scanStatistics.skipped = result;
            return result;
        }
        KLog.error(LogModule.scan, "Not login, stop scanning cloud data, category:" + categoryID);
        return -100109;
    }

    /**
     * 同时 扫描本地所有 扫描云所有
     */
    private void scanAllAsync() {
        KLog.debug(LogModule.scan, "scanAllAsync mIsWaitingCloudScan set true mOperationThreadExecutors:" + this.scheduleExecutor);
        // Both waiting flags are set before the single refresh task is queued on the scheduled
        // executor.
        this.waitingLocalScan = true;
        this.waitingCloudScan = true;
        this.scheduleExecutor.submit(new EngineRefreshRunnable(this));
    }

    void scanLocalAllAsync(boolean isAutoBackup) {
        this.waitingLocalScan = true;
        this.scheduleExecutor.submit(new EngineBoolRunnable(this, isAutoBackup));
    }

    private void scanCloudAllAsync() {
        KLog.debug(LogModule.scan, "scanCloudAllAsync mIsWaitingCloudScan set true mOperationThreadExecutors:" + this.scheduleExecutor);
        this.waitingCloudScan = true;
        this.scheduleExecutor.submit(new EngineStopRunnable(this));
    }

    final void scanLocalAll() {
        scanLocalAllSync(false);
    }

    void scanLocalAllSync(boolean needAutoBackup) {
        int errorCode = 0;
        this.waitingLocalScan = false;
        this.localScanning = true;
        KLog.debug(LogModule.scan, "scan manager : scanLocalAllSync");
        notifyScanStart(1);
        // One-element array handed to every per-category task as a shared counter. After the wait,
        // a value equal to the category count gives 0, fewer but above 0 gives -2, and 0 gives -1;
        // e.g. 3 categories and a count of 2 give -2.
        int[] totalCounts = new int[]{0};
        for (int i2 = 0; i2 < this.categories.size(); i2++) {
            int id = this.categories.keyAt(i2);
            Future future = this.asyncExecutor.submit(new EngineCountRunnable(this, id, totalCounts));
            this.futures.add(future);
        }
        // Blocks this scheduled-executor thread until the pool tasks end; the last full-scan time
        // is saved only after that.
        waitForFutures(this.futures);
        AutoBackupPrefs.getInstance().setLastScanAllTime(System.currentTimeMillis());
        if (needAutoBackup) {
            KLog.info(LogModule.scan, "try to start autobackup after all scan");
            AutoBackupScheduler.checkAndStart(MonitorEngine.running);
        }
        this.localScanning = false;
        // The local scanning flag is cleared before listeners hear the result.
        notifyScanCount(1, totalCounts[0] != this.categories.size() ? (totalCounts[0] > 0 ? -2 : -1) : errorCode);
    }

    final void scanCloudAllSync() {
        KLog.debug(LogModule.scan, "scanAllAsync mIsWaitingCloudScan set false mOperationThreadExecutors:" + this.scheduleExecutor);
        this.waitingCloudScan = false;
        this.cloudScanning = true;
        KLog.debug(LogModule.scan, "scan manager : scanCloudAllSync");
        notifyScanStart(2);
        int errorCode;
        if (UserCredentials.getInstance().hasCredentials()) {
            boolean retCodeEqual = true;
            int retCode = 0;
            // Slot i receives the result of the task for the i-th category.
            int[] returnCodes = new int[this.categories.size()];
            for (int i = 0; i < this.categories.size(); i++) {
                int id = this.categories.keyAt(i);
                this.futures.add(this.asyncExecutor.submit(new EngineStoreRunnable(this, returnCodes, i, id)));
            }
            waitForFutures(this.futures);
            this.cloudScanning = false;
            // With no categories the result is -1.
            if (this.categories.size() <= 0) {
                errorCode = -1;
            } else {
                // -2201002 is folded into 0 before comparing. If all codes agree, that code is
                // reported; if they differ, some zeros give -2 and none give -1. Example: {0,
                // -2201002, 5} maps to {0, 0, 5}, which differ with two zeros, so -2; {7, 7}
                // reports 7.
                int reasonCode = returnCodes[0];
                if (reasonCode == -2201002) {
                    reasonCode = 0;
                }
                for (int i2 : returnCodes) {
                    if (i2 == -2201002) {
                        i2 = 0;
                    }
                    if (retCodeEqual && i2 != reasonCode) {
                        retCodeEqual = false;
                    }
                    if (i2 == 0) {
                        retCode++;
                    }
                }
                if (!retCodeEqual) {
                    if (retCode == this.categories.size()) {
                        reasonCode = 0;
                    } else if (retCode > 0) {
                        reasonCode = -2;
                    } else {
                        reasonCode = -1;
                    }
                }
                errorCode = reasonCode;
                KLog.debug(LogModule.scan, "scan manager : scanCloudAllSync return code  " + errorCode);
            }
            notifyScanCount(2, errorCode);
            return;
        }
        // Not logged in: no task is queued, and listeners get -100109 as the type 2 result.
        KLog.error(LogModule.scan, "Not login, stop scanning all cloud data");
        this.cloudScanning = false;
        notifyScanCount(2, -100109);
    }

    private void waitForFutures(List mFutures) {
        // The shared list is copied and cleared under the lock, so when a local and a cloud full
        // scan run together, one wait can cover tasks the other submitted.
        List copy = new ArrayList();
        synchronized (this) {
            copy.addAll(mFutures);
            mFutures.clear();
        }
        // Walks from the end so removing by index does not shift unvisited entries. get() blocks
        // until each task ends, and its exception or an interrupt is ignored.
        for (int i = copy.size() - 1; i >= 0; i--) {
            Future future = (Future) copy.get(i);
            if (future.isDone()) {
                copy.remove(i);
            } else {
                try {
                    future.get();
                } catch (Exception e) {
                }
                copy.remove(i);
            }
        }
    }

    /**
     * ---- 查询结果
     */
    @Override
    public int queryCount(int categoryID, int coreType) {
        // Reads what the last scan stored: type 2 gives skipped from scanCloud, type 1 gives
        // scanned from scanLocal, and any other type gives 0.
        if (coreType == 2) {
            return ((ScanStatistics) this.scanStates.get(categoryID)).skipped;
        }
        return coreType == 1 ? ((ScanStatistics) this.scanStates.get(categoryID)).scanned : 0;
    }

    /**
     * 扫描到本地或则云数据，通知监听者
     *
     * @param categoryId 数据分类
     * @param coreType   进行了数据的本地保存还是云保存
     * @param items      影响到的本地数据或云数据
     */
    protected void notifyScanResult(int categoryId, int coreType, List items) {
        // The keys serve only as a non-empty check, and listeners receive the original items.
        // extractKeys yields keys only for coreType 12, so other types stop here after logging.
        if (canScan(categoryId, items)) {
            ArrayList keyList = extractKeys(coreType, items);
            if (CollectionUtils.isEmpty(keyList)) {
                KLog.info(LogModule.scan, "获取keyList is empty");
                return;
            }
            for (ScanCallback listener : this.listeners) {
                listener.onPathsAdded(categoryId, coreType, items);
            }
        }
    }

    /**
     * 是否满足扫描条件
     */
    private boolean canScan(int categoryId, List items) {
        // Rejects empty items, category 1 while the auto-backup switch is off, and any call
        // without credentials; other categories skip the switch check.
        if (CollectionUtils.isEmpty(items)) {
            KLog.info(LogModule.scan, "items is empty");
            return false;
        } else if (!AutoBackupPrefs.getInstance().isAutoBackupSwitch() && categoryId == 1) {
            KLog.info(LogModule.scan, "没有打开自动备份");
            return false;
        } else if (UserCredentials.getInstance().hasCredentials()) {
            return true;
        } else {
            KLog.info(LogModule.scan, "没有登陆");
            return false;
        }
    }

    /**
     * 本地或则云中的数据被删除了，通知监听者
     */
    protected void notifyDelete(int categoryId, int coreType, List items) {
        // Same gate as notifyScanResult, with item ids in place of local paths.
        if (canScan(categoryId, items)) {
            ArrayList keyList = extractIds(coreType, items);
            if (CollectionUtils.isEmpty(keyList)) {
                KLog.info(LogModule.scan, "idList is empty");
                return;
            }
            KLog.info(LogModule.scan, "本地删除 " + coreType + " " + keyList.size());
            for (ScanCallback listener : this.listeners) {
                listener.onPathsRemoved(categoryId, coreType, items);
            }
        }
    }

    private ArrayList extractIds(int coreType, List items) {
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        switch (coreType) {
            case 12:
                return toIds(items);
            default:
                KLog.error(LogModule.scan, "coreType 错误 无法获取key");
                return null;
        }
    }

    private ArrayList toIds(List items) {
        ArrayList<Long> idList = new ArrayList<Long>();
        for (CloudDataItem item : (List<CloudDataItem>) items) {
            // Every item must be a CloudMediaItem; the list holds their ids.
            idList.add(((CloudMediaItem) item).getId());
        }
        return idList;
    }

    private ArrayList extractKeys(int coreType, List items) {
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        switch (coreType) {
            case 12:
                return toKeys(items);
            default:
                KLog.error(LogModule.scan, "coreType 错误 无法获取key");
                return null;
        }
    }

    private ArrayList toKeys(List items) {
        ArrayList keyList = new ArrayList();
        for (Object item : items) {
            // Collects the local path of each item, cast to CloudMediaItem.
            keyList.add(((CloudMediaItem) item).getLocalPath());
        }
        return keyList;
    }

    /**
     * The start of a full scan is delivered as onFinished(type).
     */
    private void notifyScanStart(int cloudType) {
        for (ScanCallback listener : this.listeners) {
            listener.onFinished(cloudType);
        }
    }

    /**
     * A full scan's final code reaches listeners as onProgress(type, code), e.g. onProgress(2, -2)
     * after a partly failed cloud scan.
     */
    private void notifyScanCount(int cloudType, int reason) {
        for (ScanCallback listener : this.listeners) {
            listener.onProgress(cloudType, reason);
        }
    }

    /**
     * Forwards to onError with the arguments in the same order.
     */
    final void notifyProgress(int errorCode, int dataCategory) {
        for (ScanCallback listener : this.listeners) {
            listener.onError(errorCode, dataCategory);
        }
    }

    /**
     * Delivers onCountChanged; BackupScanListener acts on it only for category 12, type 2, code 0.
     */
    void notifyScanState(int categoryId, int dataType, int error) {
        for (ScanCallback listener : this.listeners) {
            listener.onCountChanged(categoryId, dataType, error);
        }
    }

    /**
     * Broadcasts the scan action with status 12; a send failure is logged, not thrown.
     */
    static void sendScanEndBroadcast(int categoryID, int coreType) {
        try {
            Intent intent = new Intent("com.cmcm.cloud.intent.action.scan");
            intent.putExtra("category", categoryID);
            intent.putExtra("type", coreType);
            intent.putExtra("status", 12);
            AppContext.getContext().sendBroadcast(intent);
        } catch (Exception e) {
            KLog.error(LogModule.scan, "sendScanEndBroadcast," + KLog.describeThrowable(e));
        }
    }

    /**
     * Same action and extras as the end broadcast, but status 11.
     */
    static void sendScanStartBroadcast(int categoryID, int coreType) {
        try {
            Intent intent = new Intent("com.cmcm.cloud.intent.action.scan");
            intent.putExtra("category", categoryID);
            intent.putExtra("type", coreType);
            intent.putExtra("status", 11);
            AppContext.getContext().sendBroadcast(intent);
        } catch (Exception e) {
            KLog.error(LogModule.scan, "sendScanEndBroadcast," + KLog.describeThrowable(e));
        }
    }
}
