/*
 * Builds an end-of-run record for automatic backup, combining this run's figures with group totals
 * kept in AutoBackupPrefs across runs. Callers add to the group success count and size through the
 * static methods, mark the group start, call markStartTime when the run begins and report() when
 * it ends. report() computes the run's duration, sends only when the run's figures pass its
 * checks, and clears the group totals when the return code is 7 or 5.
 */
package com.cmcm.cloud.report;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

/**
 * 报告每次自动备份任务执行的时间等信息
 */

public class AutoBackupTaskEndReport extends BaseReport{
    private static final String tableName = ReportConfig.tablePrefix + "cloud_engine_auto_backup_task_end";

    private int cause;                  // 启动原因, 100 表示未知
    private long startTime;
    private long endTime;
    private long duration;              // 整个过程耗时
    private int successCount;           // 备份出去成功多少个文件
    private long successSize;           // 成功备份出去的文件大小
    private int pendingCount;         // 等待处理的文件count
    private int category;
    private int retCode;
    
    /**
     * Reads the stored total, adds to it and writes it back; the value keeps growing across runs
     * until resetGroupStatus2 sets it to 0.
     */
    public static void addGroupSuccessSize(long size) {
        long v = AutoBackupPrefs.getInstance().getInfocTaskEndSucSize();
        AutoBackupPrefs.getInstance().setInfocTaskEndSucSize(v + size);
    }

    public static long getGroupSuccessSize() {
        return AutoBackupPrefs.getInstance().getInfocTaskEndSucSize();
    }

    public static void addGroupSuccessCount(int count) {
        int v = AutoBackupPrefs.getInstance().getInfocTaskEndSucCount();
        AutoBackupPrefs.getInstance().setInfocTaskEndSucCount(v + count);
    }

    public static int getGroupSuccessCount() {
        return AutoBackupPrefs.getInstance().getInfocTaskEndSucCount();
    }

    /**
     * Only the first call in a group takes effect: the time is written only while the stored value
     * is 0 or less, and resetGroupStatus2 sets it back to 0.
     */
    public static void markGroupStartTime() {
        if (AutoBackupPrefs.getInstance().getInfocTaskEndStartTime() <= 0) {
            AutoBackupPrefs.getInstance().setInfocTaskEndStartTime(System.currentTimeMillis());
        }
    }

    public static long getGroupStartTime() {
        return AutoBackupPrefs.getInstance().getInfocTaskEndStartTime();
    }

    private static void resetGroupStatus2() {
        KLog.debug(LogModule.alone, "InfocCloudEngineAutoBackupTaskEnd : resetGroupStatus()");
        AutoBackupPrefs.getInstance().setInfocTaskEndSucCount(0);
        AutoBackupPrefs.getInstance().setInfocTaskEndSucSize(0);
        AutoBackupPrefs.getInstance().setInfocTaskEndStartTime(0);
    }

    public AutoBackupTaskEndReport() {
        setTableName(tableName);
    }

    public AutoBackupTaskEndReport setCause(int cause) {
        this.cause = cause;
        return this;
    }

    /**
     * Milliseconds here, unlike the seconds used by AutoBackupStartupReport; fillParams divides by
     * 1000 for start_time.
     */
    public AutoBackupTaskEndReport markStartTime() {
        startTime = System.currentTimeMillis();
        return this;
    }

    public AutoBackupTaskEndReport setSuccessCount(int count) {
        this.successCount = count;
        return this;
    }

    public AutoBackupTaskEndReport setSuccessSize(long size) {
        this.successSize = size;
        return this;
    }

    public AutoBackupTaskEndReport setCategory(int category) {
        this.category = category;
        return this;
    }

    public AutoBackupTaskEndReport setRetCode(int code) {
        this.retCode = code;
        return this;
    }

    public AutoBackupTaskEndReport setPendingCount(int count) {
        this.pendingCount = count;
        return this;
    }

    @Override
    public void report() {
        // Needs markStartTime first, since a zero startTime fails the check below. E.g. start
        // 1,000,000 ms and end 1,004,500 ms give a duration of 4500 ms; with 3 pending and 2
        // successful files totalCount is 5, and the record is sent if cause is not 100.
        endTime = System.currentTimeMillis();
        duration = endTime - startTime;
        final int totalCount = pendingCount + successCount;
        if (cause != 100 && duration > 0 && totalCount > 0
                && startTime > 0) {
            super.report();
        } else {
            KLog.info(LogModule.alone, "InfocCloudEngineAutoBackupTaskEnd : duration " + duration + ", totoalCount " + totalCount + ", cause " + cause);
        }
        // Runs whether or not the record was sent, after super.report returns.
        if (retCode == 7 || retCode == 5) {
            resetGroupStatus2();
        }
    }

    @Override
    protected void fillParams() {
        final int groupSucCount = getGroupSuccessCount();
        final long groupSucSize = getGroupSuccessSize();
        final long groupStartTime = getGroupStartTime();
        // The group total adds the current pending count to the accumulated success count;
        // group_duration is milliseconds since the stored group start.
        final int groupTotalCount = pendingCount + groupSucCount;
        final long groupDuration = endTime - groupStartTime;

        put("group_total_count", groupTotalCount);
        put("group_suc_count", groupSucCount);
        put("group_suc_size", groupSucSize);
        put("group_duration", groupDuration);
        
        
        put("cause", cause);
        put("start_time", startTime/1000);   // 开始时间
        put("duration", duration);      // 整个过程耗时
        put("total_count", successCount + pendingCount);   // pending+success
        put("success_size", successSize);
        put("success_count", successCount);
        put("category", category);
        put("net", NetworkUtils.getNetworkType(AppContext.getContext()));
        put("ret_code", retCode);

        // uptime2 uses the same endTime as duration, converted to seconds.
        put("uptime2", endTime / 1000);
        // 数据上报版本号
        put("bversion", 3);
    }
}
