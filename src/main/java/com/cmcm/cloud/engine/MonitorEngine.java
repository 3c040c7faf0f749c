/*
 * Top-level engine that joins an AccountManager, a MonitorManagerImpl built over the module map
 * from ModuleFactory, and one Timer carrying three periodic jobs. The constructor schedules a
 * daily-report job, an hourly auto-scan job and a half-hourly auto-backup job, and these call back
 * into the package-private checks and actions here. startInitThread runs initialize on its own
 * thread, and release cancels the timer. Scanning, auto backup and the photo report all require
 * isMonitoring, which depends on the account being logged in when ReportType.TYPE_BACKUP equals 2.
 */
package com.cmcm.cloud.engine;

import android.content.Context;
import android.util.SparseArray;

import com.cmcm.cloud.account2.AccountManager;
import com.cmcm.cloud.account2.AccountService;
import com.cmcm.cloud.account2.ExtendedAccountCallback;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.constant.ReportType;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.e.callback.ScanStateHolder;
import com.cmcm.cloud.e.callback.ScanStateListener;
import com.cmcm.cloud.prefetch.CloudDataSource;
import com.cmcm.cloud.prefetch.ModuleFactory;
import com.cmcm.cloud.picture.query.AutoBackupQuery;
import com.cmcm.cloud.picture.query.DefaultStatusQuery;
import com.cmcm.cloud.picture.query.PictureListQuery;
import com.cmcm.cloud.picture.query.StatusFilterQuery;
import com.cmcm.cloud.report.AutoTaskReport;
import com.cmcm.cloud.report.UserPhotosSpaceReport;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 监听引擎的入口
 */
public class MonitorEngine implements ExtendedAccountCallback {
    /**
     * Static flag shared by all instances; only enable and disable set it, and this class never
     * reads it.
     */
    public static boolean running = false;
    private Timer timer;
    private TimerTask dailyTask;
    private TimerTask autoScanTask;
    private TimerTask autoBackupTask;
    private Thread initThread = null;
    private AccountService monitor;
    private MonitorManager manager;
    /**
     * Package-private so AutoScanTask can pass it to the network check; it is assigned before
     * scheduleTasks runs.
     */
    Context context = null;

    public MonitorEngine(Context ctx) {
        monitor = new AccountManager(ctx, this, true);
        SparseArray categories = ModuleFactory.createModuleMap(ctx);
        manager = new MonitorManagerImpl(categories);
        this.context = ctx;
        // The jobs are scheduled in the constructor, so their delays start counting as soon as the
        // engine exists, whether or not initialize has run.
        scheduleTasks();
    }

    public void startInitThread() {
        initThread = new EngineInitThread2(this, "engine_init");
        initThread.start();
    }

    /**
     * Runs on the engine_init thread: refreshes account state, turns auto backup on in the
     * manager, which starts the content observer and reports the folder list, then tries the daily
     * photo report.
     */
    final void initialize() {
        KLog.info(LogModule.alone, "KMonitorEngine initilize");
        if (ReportType.TYPE_BACKUP == 2) {
            monitor.refreshState();
        }
        manager.setAutoBackupEnabled(true);
        reportDailyStats();
    }

    private boolean needsDailyReport() {
        long lastTime = AutoBackupPrefs.getInstance()
                .getLastReportUserPhotosTime();
        // True when no report time is stored yet (0) or at least 86,400,000 ms have passed.
        // Example: last report at T, now T+23h gives false, T+24h gives true.
        return lastTime == 0 || System.currentTimeMillis() - lastTime >= 24 * 60 * 60 * 1000;
    }

    /**
     * The report time is saved only after report() returns, so if a query or the report throws, a
     * later run tries again.
     */
    private void reportDailyStats() {
        if (isMonitoring()) {
            if (!needsDailyReport()) {
                KLog.debug(LogModule.task, "未到一天, 不能上报");
                return;
            }
            // Six figures come from the data source of module 12: all, saved (PictureListQuery)
            // and status-3 items, each as a count and a total size.
            CloudDataSource module = ModuleFactory.getModule(context, 12).getDataSource();
            DefaultStatusQuery all = new DefaultStatusQuery();
            PictureListQuery saved = new PictureListQuery();
            StatusFilterQuery unsaved = new StatusFilterQuery().setStatus(3);
            int allCount = module.resolveCount(all);
            int savedCount = module.resolveCount(saved);
            long savedSize = module.resolveTotal(saved);
            long allSize = module.resolveTotal(all);
            int unsavedCount = module.resolveCount(unsaved);
            long unsavedSize = module.resolveTotal(unsaved);
            UserPhotosSpaceReport report = new UserPhotosSpaceReport()
                    .setBackupPhotoNum(savedCount).setBackupPhotoSize(savedSize)
                    .setKsPhotoNum(unsavedCount).setKsPhotoSize(unsavedSize)
                    .setPhotoNum(allCount).setPhotoSize(allSize);
            report.report();

            AutoBackupPrefs.getInstance().setLastReportUserPhotosTime(System.currentTimeMillis());
        }
    }

    public void release() {
        releaseResources();
    }

    /**
     * Stops the account executor, calls manager.start, which stops the content observer and
     * initialises the controller, then cancels the daily and backup jobs and the timer;
     * Timer.cancel also discards the still-scheduled auto-scan job.
     */
    private void releaseResources() {
        KLog.info(LogModule.alone, "KMonitorEngine release");
        if (ReportType.TYPE_BACKUP == 2) {
            monitor.shutdownExecutor();
        }
        manager.start();
        if (dailyTask != null) {
            dailyTask.cancel();
        }
        if (autoBackupTask != null) {
            autoBackupTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public void enable() {
        running = true;
    }

    public void disable() {
        running = false;
    }

    public AccountService getMonitor() {
        return monitor;
    }

    public MonitorController getController() {
        return manager.getController();
    }

    public void enableCategory(int categoryId) {
        manager.enableCategory(categoryId);
    }

    public void disableCategory(int categoryId) {
        manager.disableCategory(categoryId);
    }

    /**
     * Returns false whenever ReportType.TYPE_BACKUP is not 2; otherwise follows the account's
     * logged-in state.
     */
    public boolean isMonitoring() {
        if (ReportType.TYPE_BACKUP == 2) {
            return monitor.isLoggedIn();
        } else {
            return false;
        }
    }

    @Override
    public void onCode(int code) {

    }

    @Override
    public int translateCode(int code) {
        // Only code 0 is forwarded to the manager, which then starts scans 1 and 2 if auto backup
        // is enabled; 0 is returned in every case.
        if (code == 0) {
            manager.onLoginChanged(code);
        }
        return 0;
    }

    @Override
    public int getSyncState() {
        // The manager's result is ignored and 0 is returned.
        manager.getState();
        return 0;
    }

    @Override
    public int getNetworkState() {
        manager.stop();
        return 0;
    }

    public List getAutoBackupDirs() {
        return manager.getAutoBackupDirs();
    }

    public void updateAutoBackupDir(List dirs) {
        // With no registered bridge the directories stay unchanged; otherwise the bridge is told
        // it is paused before the manager replaces the directories and reloads the category.
        ScanStateListener listener = ScanStateHolder.getScanStateListener();
        if (listener == null) {
            KLog.error(LogModule.task,
                    "updateAutoBackupDir CMPermanentServiceBridge uninitialized");
            return;
        }
        listener.onPausedChanged(true);
        manager.setAutoBackupDirs(dirs);
    }

    public void addScanDirs(List dirs) {
        manager.addScanDirs(dirs);
    }

    public List addPictures(List paths) {
        return manager.addPictures(paths);
    }

    private void scheduleTasks() {
        timer = new Timer();
        dailyTask = new DailyReportTask(this);
        try {
            // An IllegalArgumentException from Timer.schedule is ignored so the other jobs are
            // still scheduled; first run one minute after construction, then every 8 hours
            // (28,800,000 ms).
            timer.schedule(dailyTask, TimeUnit.MINUTES.toMillis(1), 8 * 60 * 60 * 1000L);
        } catch (IllegalArgumentException e) {

        }
        scheduleAutoScan();
        scheduleAutoBackup();
    }

    private void scheduleAutoScan() {
        KLog.debug(LogModule.scan, "startAutoScanCloudTimerTask");
        autoScanTask = new AutoScanTask(this);
        try {
            // First run one hour after construction, then every 3,600,000 ms.
            timer.schedule(autoScanTask, 60 * 60 * 1000L, 60 * 60 * 1000L);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Requires both the stored auto-backup switch and monitoring; AutoBackupTask checks this
     * first.
     */
    final boolean canAutoBackup() {
        return (AutoBackupPrefs.getInstance().isAutoBackupSwitch()) && isMonitoring();
    }

    final boolean isServiceAlive() {
        ScanStateListener listener = ScanStateHolder.getScanStateListener();
        // This local shadows the static running field and holds only the bridge's paused flag.
        boolean running = false;
        if (listener == null) {
            KLog.error(LogModule.task, "CMPermanentServiceBridge uninitialized");
        } else {
            running = listener.isPaused();
        }
        return running;
    }

    private long getPendingBackupCount() {
        return ModuleFactory.getModule(context, 12).getDataSource()
                .resolveCount(new AutoBackupQuery());
    }

    final boolean hasPendingBackup() {
        return getPendingBackupCount() > 0;
    }

    final void attemptAutoBackup() {
        KLog.debug(LogModule.task, "attemptToStartAutoBackup");
        ScanStateListener listener = ScanStateHolder.getScanStateListener();
        if (listener == null) {
            KLog.error(LogModule.task, "CMPermanentServiceBridge uninitialized");
            return;
        }
        // Backup is triggered through the bridge by reporting scanning as false; with no bridge
        // only the error is logged.
        listener.onScanningChanged(false);
    }

    private void scheduleAutoBackup() {
        autoBackupTask = new AutoBackupTask(this);
        try {
            // First run one minute after construction, then every 1,800,000 ms (30 minutes).
            timer.schedule(autoBackupTask, TimeUnit.MINUTES.toMillis(1), 30 * 60 * 1000);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Called every eight hours by DailyReportTask but sends at most once per 24 hours. Example:
     * previous send at T, a run at T+16h returns early; a run at T+24h sends if any success or
     * failure was counted. The time is stored only after a send, so a day with no counts leaves it
     * unchanged and the next run checks again.
     */
    final void reportTaskStatus() {
        long now = System.currentTimeMillis();
        AutoBackupPrefs prefs = AutoBackupPrefs.getInstance();
        long prev = prefs.getLastTaskInfoReportTime();
        if (now - prev < 24 * 60 * 60 * 1000) {
            KLog.verbose(LogModule.task, "上次任务情况 不到一天");
            return;
        }
        if (!hasUnreported()) {
            KLog.verbose(LogModule.task, "上次任务情况 没有");
            return;
        }
        sendDailyReport();
        prefs.setLastTaskInfoReportTime(now);
    }

    private boolean hasUnreported() {
        AutoBackupPrefs prefs = AutoBackupPrefs.getInstance();
        return prefs.getInfocSuccess() + prefs.getNfocFail() > 0;
    }

    private void sendDailyReport() {
        AutoBackupPrefs prefs = AutoBackupPrefs.getInstance();
        AutoTaskReport report = new AutoTaskReport();
        // Total is success plus failure; the other fields copy the stored code and network state,
        // with category fixed at 12 and operation at 6.
        report.setTotalCount(prefs.getInfocSuccess()
                + prefs.getNfocFail());
        report.setSuccessCount(prefs.getInfocSuccess());
        report.setFailCount(prefs.getNfocFail());
        report.setCode(prefs.getInfocCode());
        report.setNetStatus(prefs.getInfocNetStatus());
        report.setNetType(prefs.getInfocNetType());
        report.setCategory(12);
        report.setOperate(6);
        report.report();
        KLog.verbose(LogModule.task, "上次任务情况 一天一次");
        // Counters are reset after report(), so the next report covers only outcomes recorded
        // after this one.
        prefs.resetInfocStats();
    }

}
