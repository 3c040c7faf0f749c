/*
 * Builds a record for a network request with operation type, url, result code, message and retry
 * count. Setters only store fields, clipping long text and making the code non-negative;
 * fillParams writes everything at fill time and looks up live network state when the code counts
 * as a network error.
 */
package com.cmcm.cloud.report;

import android.text.TextUtils;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.network.error.ErrorCodeUtils;

public class CloudNetReserveReport extends BaseReport {

	private static final String tableName = ReportConfig.tablePrefix
			+ "cloud_net_reserve";

	private int opType;
	private String url;
	private int code;
    private int retryCount;// 重试次数
    private String msg;
    private int netType = -1; // 这个默认设置为-1
    private int netStatus = 1; // 网络是否可用

	public CloudNetReserveReport() {
		setTableName(tableName);
	}

	public static CloudNetReserveReport create() {
		return new CloudNetReserveReport();
	}

	public CloudNetReserveReport setOpType(int opType) {
		this.opType = opType;
		return this;
	}

    public CloudNetReserveReport setCode(int code) {
        // E.g. -2 and 2 are both stored as 2, which is the value isNetworkError later receives.
        this.code = code < 0 ? (-code) : code ;
        return this;
    }
    
	/**
	 * @param url
	 *            请求的地址【最长128字符】
	 */
	public CloudNetReserveReport setUrl(String url) {
		// The url is clipped to 128 characters and the message to 250; null or empty values are
		// stored unchanged.
		if (!TextUtils.isEmpty(url) && url.length() > 128) {
			url = url.substring(0, 128);
		}
		this.url = url;
		return this;
	}

	/**
	 * 错误信息
	 */
	public CloudNetReserveReport setMsg(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.length() > 250) {
            msg = msg.substring(0, 250);
        }
		this.msg = msg;
		return this;
	}

	public CloudNetReserveReport setRetryCount(int retryCount) {
		this.retryCount = retryCount;
		return this;
	}
	
	@Override
	protected void fillParams() {
	    // 上报时间
        put("uptime2", (int)(System.currentTimeMillis()/1000));
	    put("opttype", opType);
	    
	    put("bversion", 3);
	    put("url", url);
	    put("code", code);
        put("msg", msg);
        // For other codes the network fields keep their current values, -1 and 1 unless an earlier
        // fill changed them.
        if (ErrorCodeUtils.isNetworkError(code)) {
            netType = NetworkUtils.getNetworkType(AppContext.getContext());
            netStatus = NetworkUtils.isConnected() ? 1 : 0;
        }
        put("retrycount", retryCount);
        put("net_type", netType);
        put("net_status", netStatus);
	}

	@Override
	public void reset() {
	    // Puts placeholder parameters, including opttype 1 and bversion 0; fillParams later
	    // overwrites each of these keys with the field values and version 3.
	    put("uptime2", (int)(System.currentTimeMillis()/1000));
	    put("opttype", 1);

        put("bversion", 0);
        put("url", "");
        put("retrycount", 0);
        put("net_type", 0);
        put("net_status", 0);
        put("code", 0);
        put("msg", "");
	}

}
