/*
 * Builds a record for a failed network request. Most setters write straight into the parameters
 * and also keep a field; fillParams then adds the time, version and network state and rewrites
 * url, ipaddr and retrycount from the fields. fun_name, ret_code and ret_info are written only by
 * their setters or by reset.
 */
package com.cmcm.cloud.report;

import android.text.TextUtils;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.core.report.ReportConfig;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.network.error.ErrorCodeUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

/**
 * @desc 请求网络错误上报
 */
public class CloudNetErrorReport extends BaseReport {

	private static final String tableName = ReportConfig.tablePrefix
			+ "cloud_net_error_info";

	private int retCode;
	private int netType = -1; // 这个默认设置为-1
	private int netStatus = 1; // 网络是否可用
	private int retryCount;// 重试次数
	private String url;
	private String retInfo;
	private String ipAddr;

	public CloudNetErrorReport() {
		setTableName(tableName);
	}

	/**
	 * Static factory so the chained setters can follow the call directly.
	 */
	public static CloudNetErrorReport create() {
		return new CloudNetErrorReport();
	}

	@Override
	public String toString() {
		return "InfocCloudNetErrorInfo [ret_code=" + retCode + ",net_type="
				+ netType + ",net_status=" + netStatus + ",url=" + url + ",ip="
				+ ipAddr + ",retrycount=" + retryCount + "]";
	}

	@Override
	protected void fillParams() {
		// 上报时间
		put("uptime2", (int) (System.currentTimeMillis() / 1000));
		put("bversion", 8);
		// Type and status are looked up live only when the stored code counts as a network error;
		// otherwise the current field values go out, -1 and 1 unless an earlier fill changed them.
		if (ErrorCodeUtils.isNetworkError(retCode)) {
			netType = NetworkUtils.getNetworkType(AppContext.getContext());
			netStatus = NetworkUtils.isConnected() ? 1 : 0;
		}

		put("net_type", netType);
		put("net_status", netStatus);

		put("url", url);
		put("ipaddr", ipAddr);
		put("retrycount", retryCount);
		KLog.verbose(LogModule.alone, "report " + toString());
	}

	/**
	 * @param funName
	 *            调用下层接口的函数
	 * @return
	 */
	public CloudNetErrorReport setFunName(String funName) {
		put("fun_name", funName);
		return this;
	}

	/**
	 * 
	 * @param retCode
	 *            错误码
	 * @return
	 */
	public CloudNetErrorReport setRetCode(int retCode) {
		// Kept as given, not made positive, and also held in a field for the network error check
		// in fillParams.
		this.retCode = retCode;
		put("ret_code", retCode);
		return this;
	}

	/**
	 * @param retInfo
	 *            错误信息【最长250字符】
	 * @return
	 */
	public CloudNetErrorReport setRetInfo(String retInfo) {

		// Cut to the first 250 characters; e.g. a 300-character message keeps characters 0 to 249.
		if (!TextUtils.isEmpty(retInfo) && retInfo.length() > 250) {
			retInfo = retInfo.substring(0, 250);
		}
		this.retInfo = retInfo;
		put("ret_info", retInfo);
		return this;
	}

	/**
	 * @param url
	 *            请求的地址【最长128字符】
	 * @return
	 */
	public CloudNetErrorReport setUrl(String url) {
		// Cut to 128 characters before it is stored and put; null or empty values pass unchanged.
		if (!TextUtils.isEmpty(url) && url.length() > 128) {
			url = url.substring(0, 128);
		}
		this.url = url;
		put("url", this.url);
		return this;
	}

	/**
	 * @param ipAddr
	 *            网络ip
	 * @return
	 */
	public CloudNetErrorReport setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
		put("ipaddr", ipAddr);
		return this;
	}

	/**
	 * 重试次数
	 * 
	 * @param count
	 * @return
	 */
	public CloudNetErrorReport setRetryCount(int count) {
		this.retryCount = count;
		put("retrycount", count);
		return this;
	}

	@Override
	public void reset() {
		// Writes default parameter values directly and leaves the fields as they are, so the next
		// fillParams puts the stored url, ip address and retry count back.
		put("uptime2", (int) (System.currentTimeMillis() / 1000));
		put("fun_name", "");
		put("ret_code", 0);
		put("ret_info", "");
		put("net_type", 0);
		put("net_status", 0);
		put("url", "");
		put("ipaddr", "");
		put("retrycount", 0);
	}

}
