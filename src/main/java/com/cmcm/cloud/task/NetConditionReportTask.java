/*
 * Probes the backup server with a plain GET at most once an hour and reports the HTTP status or
 * error code. run checks shouldReport, which looks at the last report time, the app context and
 * the network, and stamps the time before probing. probeBackupServer connects, maps any failure to
 * a negative code and passes the result to NetworkReportEvent.
 */
package com.cmcm.cloud.task;

import android.os.Build;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.net.http.ErrorMapper;
import com.cmcm.cloud.http.client.HttpMethod;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetConditionReportTask implements Runnable {
    @Override
    public void run() {
        if (shouldReport()) {
            KLog.info(LogModule.alone, "ReportNetConditionTask run() start");
            int retCode = probeBackupServer();
            KLog.info(LogModule.alone, "ReportNetConditionTask : retCode : " + retCode);
        }
    }

    /**
     * The time is saved before the probe runs, so a failed probe still uses up the hour. Any
     * exception during the checks returns false.
     */
    private boolean shouldReport() {
        boolean shouldReport = false;
        try {
            long lastTime = CloudSettings.getInstance().getCloudLastReportNetContionTime();
            // report at most once an hour
            if (Math.abs(System.currentTimeMillis() - lastTime) >= 3600000L) {
                if (QuickApp.getAppContext() == null) {
                    KLog.info(LogModule.alone, "ReportNetConditionTask run() no appContext");
                } else if (!NetworkUtils.isNetworkAvailable(QuickApp.getAppContext())) {
                    KLog.info(LogModule.alone, "ReportNetConditionTask run() no network");
                } else {
                    CloudSettings.getInstance().setCloudLastReportNetContionTime(System.currentTimeMillis());
                    shouldReport = true;
                }
            }
        } catch (Exception e) {
        }
        return shouldReport;
    }

    /**
     * On success the code is the HTTP status, such as 200 or 404. An IOException goes through
     * ErrorMapper with its message wrapped, any other Exception gives -200108, and an Error gives
     * -200109. The finally block disconnects for every outcome and ignores failures while doing
     * so.
     */
    private int probeBackupServer() {
        int code;
        String url = "http://backup.cloud.example/";
        HttpURLConnection conn = null;
        try {
            conn = openConnection2(url);
            conn.connect();
            code = conn.getResponseCode();
        } catch (IOException e) {
            if (e != null) {
                code = ErrorMapper.toErrorCode(new RuntimeException("" + e.getMessage(), e));
            } else {
                code = -200112;
            }
        } catch (Exception e) {
            code = -200108;
        } catch (Error e) {
            code = -200109;
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e1) {
                }
            }
        }

        // Reported for every outcome, success included.
        reportResult(url, code);
        return code;
    }

    /**
     * Allows 15 s to connect and 60 s to read. On API levels above 13, "Connection: close" keeps
     * each probe on a fresh connection rather than a reused one.
     */
    private HttpURLConnection openConnection2(String url) throws IOException {
        URL realUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
        conn.setReadTimeout(60000);
        conn.setConnectTimeout(15000);
        conn.setRequestMethod(HttpMethod.GET.name());
        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
            conn.setRequestProperty("Connection", "close");
        }
        return conn;
    }

    /**
     * Sends a request count of 1. Exceptions and Errors from reporting are dropped so that the
     * probe code is still returned.
     */
    private void reportResult(String url, int code) {
        try {
            NetworkReportEvent.reportEvent(1, "ReportNetConditionTask", code, "HttpURLConnection", url);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }
}
