/*
 * Keeps one instance whose Timer runs FlushTask a minute after creation and then every two
 * minutes. reportServiceActive picks the stored last-report time that matches whether
 * ProcessManager is started and asks ActiveReport.shouldReport whether a report is due. If so, it
 * submits an active report, records the time and version code in the matching ReportPrefs pair,
 * submits a status report and logs an FB_ServiceActive event.
 */
package com.cmcm.quickpic.report;

import android.os.Bundle;

import com.jalmebex.PicFolder.process.ProcessManager;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.common.kinfoc.VersionUtils;
import com.cmcm.quickpic.prefs.ReportPrefs;

import java.util.Timer;

public class ActiveReporter {
    private static volatile ActiveReporter instance;
    private Timer timer;
    public static ActiveReporter getInstance() {
        if (instance == null) {
            synchronized (ActiveReporter.class) {
                if (instance == null) {
                    instance = new ActiveReporter();
                }
            }
        }
        return instance;
    }
    public ActiveReporter() {
        // Delay 60,000 ms, period 120,000 ms; each construction schedules its own task, and
        // getInstance creates only one instance.
        getTimer().schedule(new FlushTask(this), 60 * 1000, 2 * 60 * 1000);
    }

    private Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    private void reportBasicInfo() {
        new StatusReport().submit();
    }

    private void reportActive() {
        new ActiveReport().submit();

        long timeNow = System.currentTimeMillis();
        // The started flag picks which preference pair is written, matching the pair
        // reportServiceActive reads, so the two modes keep separate schedules.
        if (ProcessManager.getInstance().isStarted()) {
            ReportPrefs.getInstance().setLastServiceActiveReportTime(timeNow);
            int versionCode = VersionUtils.getVersionCode(AppContext.getContext());
            ReportPrefs.getInstance().setPreVersion(versionCode);
        } else {
            ReportPrefs.getInstance().setServiceLastServiceActiveReportTime(timeNow);
            int versionCode = VersionUtils.getVersionCode(AppContext.getContext());
            ReportPrefs.getInstance().setServicePreVersion(versionCode);
        }
    }

    final void reportServiceActive() {
        long timePre;
        boolean isStarted = ProcessManager.getInstance().isStarted();
        if (isStarted) {
            timePre = ReportPrefs.getInstance().getLastServiceActiveReportTime();
        } else {
            timePre = ReportPrefs.getInstance().getServiceLastServiceActiveReportTime();
        }
        boolean should = ActiveReport.shouldReport(timePre);
        if (should) {
            reportActive();
            reportBasicInfo();
            Bundle params = new Bundle();
            // The logged VersionCode is this fixed value rather than a lookup.
            params.putInt("VersionCode", 4740094);
            EventLogger.getInstance().logEvent("FB_ServiceActive", params);
        }
    }
}
