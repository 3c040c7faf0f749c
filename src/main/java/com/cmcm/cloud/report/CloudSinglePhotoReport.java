/*
 * Records the outcome of one cloud photo API call (an upload or a download) as a row for the
 * cloud_single_photo table. Each chained setter updates its field and also puts the value into the
 * report data straight away. fillReportData then writes every field again, together with a
 * timestamp in seconds and a version of 1. Network type and status are looked up only when the
 * response code counts as a network error; otherwise their defaults of -1 and 1 are written.
 */
package com.cmcm.cloud.report;

import android.text.TextUtils;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.network.error.ErrorCodeUtils;

/**
 * 云操作API单次调用结果数据
 * 表名：cloud_single_photo
 *
 */

public class CloudSinglePhotoReport extends BaseReport {
    private int code;//API响应CODE
    private int size;//上传／下载图片大小
    private String url;//上传下载图片URL地址
    private int times;//操作执行时间
    /**
     * Stays -1 unless fillReportData sees a network-error code.
     */
    private int netType = -1;//code是网络异常时，记录网络类型
    private int netStatus = 1;//code是网络异常时，记录网络状态，1：正常，0：异常
    private int retryCount;//云操作异常后的重试次数
    private static final String TABLE_NAME = ReportConfig.tablePrefix + "cloud_single_photo";

    public CloudSinglePhotoReport() {
        super();
        setTableName(TABLE_NAME);
    }

    public static CloudSinglePhotoReport create() {
        return new CloudSinglePhotoReport();
    }

    public CloudSinglePhotoReport setCode(int code) {
        this.code = code;
        put("code", code);
        return this;
    }

    public CloudSinglePhotoReport setSize(int size) {
        this.size = size;
        put("size", size);
        return this;
    }

    public CloudSinglePhotoReport setUrl(String url) {
        // Caps the URL at 512 characters, so a 600-character URL keeps its first 512. Null and
        // empty values pass through unchanged.
        if(!TextUtils.isEmpty(url) && url.length() > 512){
            url = url.substring(0, 512);
        }

        this.url = url;
        put("url", url);
        return this;
    }

    public CloudSinglePhotoReport setTimes(int times) {
        this.times = times;
        put("times", times);
        return this;
    }

    public CloudSinglePhotoReport setRetryCount(int retryCount){
        this.retryCount = retryCount;
        put("retrycount", retryCount);
        return this;
    }

    @Override
    protected void fillReportData() {
        // Seconds since the epoch, narrowed to int for the uptime2 column.
        put("uptime2", (int)(System.currentTimeMillis() / 1000));//time变量，时间戳，秒
        put("bversion", 1);
        // Only a network-error code triggers the lookup, so the network fields reflect the device
        // state when the report is filled, not when the call was made.
        if(ErrorCodeUtils.isNetworkError(code)) {
            netType = NetworkUtils.getNetType(AppContext.getContext());
            netStatus = NetworkUtils.isConnected() ? 1 : 0;
        }
        put("code", code);
        put("size", size);
        put("url", url);
        put("times", times);
        put("net_type", netType);
        put("net_status", netStatus);
        put("retrycount", retryCount);
        KLog.verbose(LogModule.alone, "report " + toString());
    }


    @Override
    public void reset(){
        // Overwrites the stored values with zeros, an empty url and a fresh timestamp; bversion is
        // not touched here.
        put("uptime2", (int)(System.currentTimeMillis() / 1000));//time变量，时间戳，秒
        put("code", 0);
        put("size", 0);
        put("url","");
        put("times", 0);
        put("net_type", 0);
        put("net_status", 0);
        put("retrycount", 0);
    }

    @Override
    public String toString() {
        return "InfocCloudSinglePhoto [code=" + code +
                ",size=" +
                size +
                ",url=" +
                url +
                ",times=" +
                times +
                ",net_type=" +
                (netType) +
                ",net_status=" +
                netStatus +
                ",retrycount="+
                retryCount +
                "]";
    }

}
