/*
 * Network error report that adds the current network type and online status to the
 * CloudNetErrorReport fields. reportEvent fills one instance from its arguments and sends it.
 */
package com.cmcm.cloud.task;

import com.cmcm.cloud.common.app.AppContext;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.report.CloudNetErrorReport;

public class NetworkReportEvent extends CloudNetErrorReport {

    public NetworkReportEvent() {

    }

    public static void reportEvent(int requestCount, String taskName, int code, String subErrorCodeType,
                                   String subErrorCode) {
        NetworkReportEvent reportEvent = new NetworkReportEvent();
        reportEvent.setRetryCount(requestCount);
        reportEvent.setFunName(taskName);
        // Stored as an absolute value, so -200108 is sent as 200108 and an HTTP 200 stays 200.
        reportEvent.setRetCode(Math.abs(code));
        reportEvent.setRetInfo(subErrorCodeType);
        // subErrorCode is used as the URL, and the host info is derived from it.
        reportEvent.setUrl(subErrorCode);
        reportEvent.setIpAddr(NetworkUtils.getHostInfo(subErrorCode));
        reportEvent.report();
    }

    @Override
    protected void fillParams() {
        // The base fields are filled first, then net_status is added as 1 when online and 0
        // otherwise.
        super.fillParams();
        int netType = NetworkUtils.getNetworkType(AppContext.getContext());
        int netStatus = NetworkUtils.isOnline() ? 1 : 0;
        put("net_type", netType);
        put("net_status", netStatus);
    }

}
