/*
 * Builds one row of the tphoto_single_task table for a single backup run: counts, category,
 * operation and a result code. Setters store fields only. fillReportData puts them all into the
 * report data with a timestamp in seconds and report_version 1, then logs the same values at debug
 * level.
 */
package com.cmcm.cloud.report;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.network.error.ErrorCodeUtils;

/**
 * 单次备份任务数据，备份图片成功和失败数量、分类、操作项、过程状态
 * 表名：tphoto_single_task
 *
 */

public class TphotoSingleTaskReport extends BaseReport {
    private int total;//当前备份任务，总任务数
    private int success;//当前备份任务，成功数
    private int fail;//当前备份任务，失败数
    private int category;//当前备份任务，分类
    private int operate;//当前备份任务，操作项
    private long code;//结果码，网络异常时记录网络类型和网络状态
    private static final String TABLE_NAME = ReportConfig.tablePrefix + "tphoto_single_task";

    public TphotoSingleTaskReport() {
        super();
        setTableName(TABLE_NAME);
    }

    public TphotoSingleTaskReport setTotal(int total) {
        this.total = total;
        return this;
    }

    public TphotoSingleTaskReport setSuccess(int success) {
        this.success = success;
        return this;
    }

    public TphotoSingleTaskReport setFail(int fail) {
        this.fail = fail;
        return this;
    }

    public TphotoSingleTaskReport setCategory(int category) {
        this.category = category;
        return this;
    }

    public TphotoSingleTaskReport setOperate(int operate) {
        this.operate = operate;
        return this;
    }

    /**
     * Taken as a long but narrowed to int whenever it is put or checked, so only its low 32 bits
     * matter.
     */
    public TphotoSingleTaskReport setCode(long code) {
        this.code = code;
        return this;
    }

    @Override
    protected void fillReportData() {
        int uptime = (int) (System.currentTimeMillis() / 1000);//time变量，时间戳，秒
        put("uptime2", uptime);
        put("total", total);
        put("success", success);
        put("fail",fail);
        put("report_version", 1);
        put("category",category);
        put("operate",operate);
        put("code", (int)code);
        // These are locals rather than fields, so every fill starts from -1 and 1 and an earlier
        // network error never carries over.
        int netType = -1;
        int netStatus = 1;
        // The network type and connectivity are sampled only for network-error codes, at fill
        // time.
        if(ErrorCodeUtils.isNetworkError((int)code)) {
            netType = NetworkUtils.getNetType(AppContext.getContext());
            netStatus = NetworkUtils.isConnected() ? 1 : 0;
        }
        put("net_type", netType);
        put("net_status", netStatus);

        // Logs the local uptime value, so the log line matches the timestamp that was put.
        KLog.debug(LogModule.task,"uptime2=" + uptime +
                ", total=" + total +
                ", success=" + success +
                ", fail=" + fail +
                ", category=" + category +
                ", operate=" + operate +
                ", code=" + code +
                ", net_type=" + netType +//网络异常时的网络类型
                ", net_status=" + netStatus +//网络异常时的网络状态
                ", report_version=" + 1);
    }
}
