/*
 * Builds a record summarising one task run: total, successful and failed item counts plus a code,
 * category, operation and network fields. Values are set through chained setters, except the two
 * network setters, which return nothing.
 */
package com.cmcm.cloud.report;

import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;

/**
 * 一键备份上报
 */
public class AutoTaskReport extends BaseReport {

    private static final String tableName = ReportConfig.tablePrefix + "tphoto_autotask";

    private int totalCount;
    private int successCount;
    private int failCount;
    private int code;
    private int category;
    private int operate;
    /**
     * The defaults are -1 and 1, but reset() sets both network fields to 0, so a reset instance
     * reports 0 unless they are set again.
     */
    private int netType = -1; //这个默认设置为-1
    private int netStatus = 1;                         //网络是否可用

    public AutoTaskReport() {
        setTableName(tableName);
    }

    public AutoTaskReport setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public AutoTaskReport setSuccessCount(int successCount) {
        this.successCount = successCount;
        return this;
    }

    public AutoTaskReport setFailCount(int failCount) {
        this.failCount = failCount;
        return this;
    }

    public AutoTaskReport setCode(int code) {
        this.code = code;
        return this;
    }

    public AutoTaskReport setCategory(int category) {
        this.category = category;
        return this;
    }

    public AutoTaskReport setOperate(int operate) {
        this.operate = operate;
        return this;
    }
    
    public void setNetType(int type) {
        this.netType = type;
    }

    public void setNetStatus(int status) {
        this.netStatus = status;
    }

    @Override
    public void reset() {
        totalCount = 0;
        successCount = 0;
        failCount = 0;
        code = 0;
        category = 0;
        operate = 0;
        netType = 0;
        netStatus = 0;
    }

    @Override
    protected void fillParams() {
        // Seconds since the epoch, taken at fill time and narrowed to int.
        put("uptime2", (int)(System.currentTimeMillis()/1000));
        put("total", totalCount);
        put("success", successCount);
        put("fail", failCount);
        put("code", code);
        put("category", category);
        put("operate", operate);
        // alltime is always sent as 0.
        put("alltime", 0); //没有这个维度
        put("net_type", netType);
        put("net_status", netStatus);
        put("bversion", 1);
    }
}
