/*
 * Runs the launch-time reporting steps in a fixed order. It initializes CloudConfig and, once per
 * process, the Kinfoc manager and ActiveReporter, then stores the first launch time and decides
 * which background reports to start. Each report runs on a new thread through a small Runnable
 * that calls back into this class for its data. The camera report is sent once after the app's
 * first day, media scan info at most weekly after the first day, and cloud status at most daily,
 * with timing state kept in ReportPrefs and UiPreferences so the limits hold across restarts.
 */
package com.cmcm.quickpic;

import android.os.Build;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.FolderInfo;
import com.jalmebex.cloud2.CloudConfig;
import com.jalmebex.share.CloudSpaceMenu;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.common.kinfoc.KinfocConfig;
import com.cmcm.common.kinfoc.KinfocManager;
import com.cmcm.quickpic.prefs.ReportPrefs;
import com.cmcm.quickpic.report.ActiveReporter;
import com.cmcm.quickpic.report.CameraReport;
import com.cmcm.quickpic.report.MediaScanReport;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * startup stuff
 */
public class StartupReporter implements Runnable {

    /**
     * Process-wide flag, so later run() calls skip the Kinfoc setup and the ActiveReporter
     * creation.
     */
    private static boolean initialized = false;

    @Override
    public void run() {
        flushPendingLogs();
        initKinfoc();
        // Must run before the two schedulers below, which read the stored start time; on a first
        // launch it stores now, so both see a gap under one day and return.
        recordAppStartTime();
        scheduleCameraInfoReport();
        scheduleMediaScanReport();
        scheduleActiveReport();
    }

    private void scheduleActiveReport() {
        long reportActiveTime = UiPreferences.getInstance().getReportCloudSpaceUsageTime();
        long currentTime = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms; the stamp is written before the thread starts, so
        // another run within the day skips even if that report fails.
        if (Math.abs(currentTime) - reportActiveTime >= 24 * 60 * 60 * 1000) {
            UiPreferences.getInstance().setReportCloudSpaceUsageTime(currentTime);
            new Thread(new ActiveReportTask(this)).start();
        }
    }

    private void flushPendingLogs() {
        CloudConfig.getInstance().init();
    }

    private void initKinfoc() {
        if (!initialized) {

            KinfocManager kinfocManager = KinfocManager.getInstance(QuickApp.getInstance(), true);

            // When getInstance returns null, Kinfoc is neither configured nor started, yet the
            // flag is still set below, so this process never retries.
            if (kinfocManager != null) {
                KinfocConfig config = new KinfocConfig();
                kinfocManager.setConfig(config);
                kinfocManager.start();
            }

            // Called only for its side effect: the first construction schedules ActiveReporter's
            // periodic timer task.
            ActiveReporter.getInstance();

            initialized = true;
        }
    }

    private void recordAppStartTime() {
        // The stored value defaults to 0, so only a launch with no recorded time writes one; later
        // launches keep the original.
        if (ReportPrefs.getInstance().getAppStartTime() <= 0L) {
            ReportPrefs.getInstance().setAppStartTime(System.currentTimeMillis());
        }
    }

    private void scheduleCameraInfoReport() {
        long appStartTime = ReportPrefs.getInstance().getAppStartTime();
        // Example: a start time recorded 10 hours ago gives 36,000,000 ms, under the 86,400,000 ms
        // of a day, so nothing is sent yet.
        if (System.currentTimeMillis() - appStartTime < TimeUnit.DAYS.toMillis(1)) {
            return;
        }
        if (ReportPrefs.getInstance().isCameraInfoReported()) {
            return;
        }

        new Thread(new CameraInfoTask(this)).start();
    }

    private static final long ONE_WEEK_MILLIS = TimeUnit.DAYS.toMillis(7);

    private void scheduleMediaScanReport() {
        long appStartTime = ReportPrefs.getInstance().getAppStartTime();
        // abs makes a stored start time that lies in the future count by its distance as well.
        long timeDifference = Math.abs(System.currentTimeMillis() - appStartTime);
        if (timeDifference < TimeUnit.DAYS.toMillis(1)) {
            return;
        }

        // Reads -1 when never written, so the first check after the first day passes.
        long prevTime = ReportPrefs.getInstance().getLastMediaScanInfoReportedTime();
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime) - prevTime >= ONE_WEEK_MILLIS) {
            ReportPrefs.getInstance().setLastMediaScanInfoReportedTime(currentTime);
            new Thread(new MediaScanReportTask(this)).start();
        } else {
            KLog.debug(LogModule.alone, "checkToReportMediaScanInfo within one week");
        }
    }

    /**
     * Sends one MediaScanReport per entry in the media scanner's folder map, keyed by path; any
     * exception ends the loop silently and leaves the remaining folders unsent.
     */
    final void reportMediaScanInfo() {
        try {
            Map<String, FolderInfo> scanInfoMap = QuickApp.mediaScanner.getFolderInfoMap();
            for (String path : scanInfoMap.keySet()) {
                FolderInfo scanInfo = scanInfoMap.get(path);
                // The count is narrowed to short, so counts above 32,767 wrap: 40,000 becomes
                // -25,536.
                MediaScanReport.report(scanInfo.name, path, (short) scanInfo.count);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the device description with the stored camera path, which is an empty string when
     * never set; exceptions are dropped.
     */
    final void reportCameraInfo() {
        try {
            String path = ReportPrefs.getInstance().getQpRuleCameraPath();
            String deviceInfo = buildDeviceInfo();

            CameraReport.report(deviceInfo, path);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Builds one string of NAME:value pairs joined by underscores, e.g. "BOARD:x_BOOTLOADER:y...";
     * the UNKNOWN pair is a fixed literal and RELEASE comes from Build.VERSION.
     */
    private static String buildDeviceInfo() {
        return "BOARD:" + Build.BOARD +
                "_BOOTLOADER:" + Build.BOOTLOADER +
                "_BRAND:" + Build.BRAND +
                "_DEVICE:" + Build.DEVICE +
                "_DISPLAY:" + Build.DISPLAY +
                "_FINGERPRINT:" + Build.FINGERPRINT +
                "_HARDWARE:" + Build.HARDWARE +
                "_HOST:" + Build.HOST +
                "_ID:" + Build.ID +
                "_MANUFACTURER:" + Build.MANUFACTURER +
                "_MODEL:" + Build.MODEL +
                "_PRODUCT:" + Build.PRODUCT +
                "_SERIAL:" + Build.SERIAL +
                "_TAGS:" + Build.TAGS +
                "_TIME:" + Build.TIME +
                "_TYPE:" + Build.TYPE +
                "_UNKNOWN:unknown" +
                "_USER:" + Build.USER +
                "_RELEASE:" + Build.VERSION.RELEASE;
    }

    /**
     * Returns 1 when not logged in, 2 when logged in with free space of zero or less, 3 when
     * logged in with space left.
     */
    final byte getPhotoStatus() {
        boolean hasSpace = CloudInfoManager.getInstance().getFreeSpace() > 0;
        boolean loggedIn = CloudManager.getInstance().isLoggedIn();
        if (loggedIn) {
            if (hasSpace) {
                return 3;   // 正常
            } else {
                return 2;   // 容量不足
            }
        } else {
            return 1;   // 未登录
        }
    }

    final byte getCloudStatus() {
        boolean isSwitch = AutoBackupPrefs.getInstance().isAutoBackupSwitch();
        if (isSwitch) {
            return 2;   // 已打开
        } else {
            return 1;   // 未打开
        }
    }

    final byte getStorageStatus() {
        boolean isStorageStatus = CloudSpaceMenu.isCloudSpaceHidden(QuickApp.getContext());
        if (isStorageStatus) {
            return 2;   // 已打开
        } else {
            return 1;   // 未打开
        }
    }

    /**
     * The preference read depends on login: home cloud space visibility when logged in, the
     * gallery settings entry otherwise; true maps to 1 and false to 2, the reverse of the other
     * getters.
     */
    final byte getMyCloudStatus() {
        boolean isMyCloudStatus;
        if (CloudManager.getInstance().isLoggedIn()) {
            isMyCloudStatus = UiPreferences.getInstance().isHomeCloudSpaceShow();
        } else {
            isMyCloudStatus = UiPreferences.getInstance().isGalleryMainEnterSettingShow();
        }

        if (isMyCloudStatus) {
            return 1;
        } else {
            return 2;
        }
    }
}
