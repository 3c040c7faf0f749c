/*
 * Collects the totals of a batch photo task for the tphoto_task table: total, successful, failed
 * and cancelled photo counts, plus reason, category and operation. Setters only hold values in
 * fields, and nothing reaches the report data until fillReportData copies them in. That fill also
 * reads the task progress and the task start time from AutoBackupPrefs. It turns the elapsed time
 * into minutes and clears the stored start time. It looks up network state only when some photos
 * failed.
 */
package com.cmcm.cloud.report;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;

/**
 * 一篮子相片相关数据，总数、成功数、失败数、取消数、原因、分类、操作项
 * 表名：tphoto_task
 * 字段       说明
 * uptime2    时间戳，单位：秒
 * total      相片总数
 * success    成功相片数
 * fail       失败相片数
 * cancel     取消相片数
 * reason     原因：1、2、3
 * category   分类
 * operate    操作项
 * process    总进度
 * alltime    总时间；单位：分钟
 * net_type   有失败相片时的网络类型
 * net_status 有失败相片时的网络状态，1：正常，0：异常
 * bversion   版本，目前为1
 */

public class PhotoTaskReport extends BaseReport {
    private int total;//相片总数
    private int success;//成功相片数
    private int fail;//	失败相片数
    private int cancel;//取消相片数
    private int reason;//	原因：1、2、3
    private int category;//分类
    private int operate;//	操作项
    private int netType = -1;
    private int netStatus = 1;
    private static final String TABLE_NAME = ReportConfig.tablePrefix + "tphoto_task";

    public PhotoTaskReport() {
        super();
        setTableName(TABLE_NAME);
    }

    public PhotoTaskReport setTotal(int total) {
        this.total = total;
        return this;
    }

    public PhotoTaskReport setSuccess(int success) {
        this.success = success;
        return this;
    }

    public PhotoTaskReport setFail(int fail) {
        this.fail = fail;
        return this;
    }

    public PhotoTaskReport setCancel(int cancel) {
        this.cancel = cancel;
        return this;
    }

    /**
     * Private, so callers can choose only reason 1, 2 or 3 through the three named setters below.
     */
    private PhotoTaskReport setReason(int reason) {
        this.reason = reason;
        return this;
    }

    public PhotoTaskReport setReasonOne() {
        this.setReason(1);
        return this;
    }

    public PhotoTaskReport setReasonTwo() {
        this.setReason(2);
        return this;
    }

    public PhotoTaskReport setReasonThree() {
        this.setReason(3);
        return this;
    }

    public PhotoTaskReport setCategory(int category) {
        this.category = category;
        return this;
    }

    public PhotoTaskReport setOperate(int operate) {
        this.operate = operate;
        return this;
    }

    @Override
    public void reset(){
        total = 0;
        success = 0;
        fail = 0;
        cancel = 0;
        reason = 0;
        category = 0;
        operate=0;
    }

    @Override
    protected void fillReportData() {
        put("uptime2", (int) (System.currentTimeMillis() / 1000));// time变量，时间戳，秒
        put("total", total);
        put("success", success);
        put("fail",fail);
        put("cancel",cancel);
        put("reason",reason);
        put("category",category);
        put("operate",operate);
        put("process", AutoBackupPrefs.getInstance().getTaskProcessStatus());
        // Stays 0 when no start time is stored.
        int alltime = 0;
        long allTimeL = AutoBackupPrefs.getInstance().getTaskAllTime();
        // A stored start time in milliseconds becomes whole minutes elapsed. For example, a start
        // 150,000 ms ago gives 2, because integer division drops the remainder.
        if(allTimeL != 0){
            allTimeL = System.currentTimeMillis() - allTimeL;
            alltime = (int) (allTimeL / (1000 * 60));
            // Clearing the start time means a second fill with no new start records alltime as 0,
            // so each duration is reported once.
            AutoBackupPrefs.getInstance().setTaskAllTime(0);
        }
        put("alltime",alltime);
        // Network details are gathered only when something failed; with no failures the defaults
        // of -1 and 1 are written.
        if(fail > 0) {
            netType = NetworkUtils.getNetType(AppContext.getContext());
            netStatus = NetworkUtils.isConnected() ? 1 : 0;
        }
        put("net_type", netType);
        put("net_status", netStatus);
        put("bversion", 1);
    }
}
