package com.cmcm.cloud.task;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.util.NetworkStatus;
import com.cmcm.cloud.common.util.NetworkUtils;
import com.cmcm.cloud.report.CloudNetErrorReport;

public class NetworkReportEvent extends CloudNetErrorReport {

    public NetworkReportEvent() {

    }

    public static void reportEvent(int requestCount, String taskName, int code, String subErrorCodeType,
                                   String subErrorCode) {
        NetworkReportEvent reportEvent = new NetworkReportEvent();
        reportEvent.setRequestCount(requestCount);
        reportEvent.setTaskName(taskName);
        // Negative internal codes are sent as positive, e.g. -200112 becomes 200112.
        reportEvent.setErrorCode(Math.abs(code));
        reportEvent.setSubErrorCodeType(subErrorCodeType);
        reportEvent.setSubErrorCode(subErrorCode);
        // Host info is derived from subErrorCode, which NetConditionReportTask fills with the
        // probed URL.
        reportEvent.setHostInfo(NetworkStatus.getHostInfo(subErrorCode));
        reportEvent.report();
    }

    @Override
    protected void fillFields() {
        super.fillFields();
        int netType = NetworkUtils.getNetworkType(AppContext.getContext());
        int netStatus = NetworkStatus.isOnline() ? 1 : 0;
        put("net_type", netType);
        put("net_status", netStatus);
    }

}
