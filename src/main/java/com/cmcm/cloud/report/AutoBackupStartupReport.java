/*
 * Builds one startup record for an automatic backup run, holding its cause, category and start
 * time in seconds. report() drops records whose cause is 100, the value reset() assigns, so
 * setCause is needed after a reset.
 */
package com.cmcm.cloud.report;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

/**
 * 报告每次自动备份任务执行的时间等信息
 */

public class AutoBackupStartupReport extends BaseReport{
    private static final String tableName = ReportConfig.tablePrefix + "cloud_engine_auto_backup_startup";

    private int cause;                  // 启动原因, 100 表示未知
    private int category;
    private long startTime;
    
    public AutoBackupStartupReport setCategory(int category) {
        this.category = category;
        return this;
    }

    /**
     * 调用这个函数主动设置开始时间.
     * @return
     */
    public AutoBackupStartupReport markStartTime() {
        // Stored in whole seconds since the epoch, the same unit as uptime2 in fillParams.
        startTime = System.currentTimeMillis() / 1000;
        return this;
    }

    /**
     * @param cause
     * @return
     */
    public AutoBackupStartupReport setCause(int cause) {
        this.cause = cause;
        return this;
    }

    public AutoBackupStartupReport() {
        setTableName(tableName);
    }

    @Override
    public void report() {
        // Cause 100 counts as unknown, so such records are only logged.
        if(cause == 100) {
            KLog.error(LogModule.alone, "auto backup startup report : cause=unknown");
        } else {
            super.report();
        }
    }

    @Override
    protected void fillParams() {
        put("cause", cause);
        put("start_time", startTime);   // 开始时间
        put("category", category);
        // The network type is read at fill time, not when the run started.
        put("net", NetworkUtils.getNetworkType(AppContext.getContext()));

        // 数据上报版本号
        put("bversion", 2);
        put("uptime2", System.currentTimeMillis() / 1000);
    }

    @Override
    public void reset() {
        cause = 100;
        startTime = 0;
        category = 0;
    }
}
