/*
 * Builds an error record for an engine operation with operation type, category, error code and
 * text, file path, an external storage flag and network state. Setters fill the fields; fillParams
 * detects storage once per process, sends empty strings for missing text and, for network errors,
 * replaces the network fields with live values.
 */
package com.cmcm.cloud.report;

import android.text.TextUtils;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.core.util.StorageUtils;
import com.cmcm.cloud.network.error.ErrorCodeUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class CloudEngineErrorReport extends BaseReport {
    private static final String tableName = ReportConfig.tablePrefix + "cloud_engine_error_info";
    /**
     * Cache shared by all instances: 0 means not yet detected, after which it holds 1 or 2 for the
     * rest of the process.
     */
    private static int externalStorage = 0;

    private int opType;         // 操作类型
    private int category;
    private int errCode;        // 错误码，取绝对值
    private String errInfo;     // 错误信息
    private String filePath;    // 报告的文件路径
    private int netType = -1; //这个默认设置为-1
    private int netStatus = 1;                         //网络是否可用


    public CloudEngineErrorReport() {
        setTableName(tableName);
    }

    public CloudEngineErrorReport setOpType(int opType) {
        this.opType = opType;
        return this;
    }

    public CloudEngineErrorReport setCategory(int category) {
        this.category = category;
        return this;
    }

    public CloudEngineErrorReport setErrCode(int errCode) {
        // Stores the magnitude, e.g. -404 and 404 both become 404, so isNetworkError in fillParams
        // receives the positive value.
        this.errCode = errCode < 0 ? (-errCode) : errCode;
        return this;
    }

    public CloudEngineErrorReport setErrInfo(String errInfo) {
        this.errInfo = errInfo;
        return this;
    }

    private CloudEngineErrorReport detectExternalStorage() {
        if (externalStorage == 0) {
            // Exactly two storage volumes gives 1; any other count gives 2.
            if (StorageUtils.getStorageVolumes().size() == 2) {
                externalStorage = 1;
            } else {
                externalStorage = 2;
            }
        }
        return this;
    }

    public CloudEngineErrorReport setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }
    
    @Override
    public void reset() {
        // Defaults after reset: operation type 101, category 201 and network fields 0.
        opType = 101;
        errCode = 0;
        errInfo = "";
        filePath = "";
        category = 201;
        netStatus = 0;
        netType = 0;
    }

    @Override
    protected void fillParams() {
        detectExternalStorage();
        // 上报时间
        put("uptime2", (int)(System.currentTimeMillis()/1000));

        put("optype", opType);
        put("err_code", errCode);
        put("err_info", TextUtils.isEmpty(errInfo) ? "" : errInfo);
        put("ext_storage", externalStorage);
        put("file_path", TextUtils.isEmpty(filePath) ? "" : filePath);
        put("category", category);
        put("bversion", 7);
        
        // Only network errors get the live type and connection status; other errors keep the
        // values set earlier, -1 and 1 by default.
        if (ErrorCodeUtils.isNetworkError(errCode)) {
            netType = NetworkUtils.getNetworkType(AppContext.getContext());
            netStatus = NetworkUtils.isConnected()? 1 : 0;
        }
        put("net_type", netType);
        put("net_status", netStatus);
        KLog.verbose(LogModule.alone, "report " + toString());
    }
}
