/*
 * Sends cmqp_app_img_path rows about a folder path, the app package it maps to and whether that
 * app is installed, at most once per 24 hours for each page and path pair. Both public entry
 * points go through reportIfDue. It rejects pages other than 1 and 2, checks the last send time
 * stored in the default SharedPreferences, and records the new time after submitting.
 */
package com.cmcm.quickpic.report;

import android.preference.PreferenceManager;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.ui.backup.foldermap.AppIconLoader;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.concurrent.TimeUnit;

public class FolderAppIconReport extends BaseReport {

    private String path;
    private String apk;
    private boolean isMatch;
    private boolean isInstall;
    private byte page;

    public static void reportVersion(String path, int fromPage) {
        // The apk column carries "version=" plus AppIconLoader's pending count, e.g. 3 gives
        // "version=3", with match and install both false.
        int curVersion = AppIconLoader.getInstance().getPendingCount();
        String versionStr = "version=" + String.valueOf(curVersion);
        reportIfDue(path, versionStr, false, false, fromPage);
    }

    public static void report(String path, String apk, boolean install, int fromPage) {
        reportIfDue(path, apk, true, install, fromPage);
    }

    private static void reportIfDue(String path, String apk, boolean matched, boolean installed, int fromPage) {
        if (!isValidSource(fromPage)) {
            KLog.debug(LogModule.alone, "InfocFolderAppIcon, not valid source " + fromPage);
            return;
        }

        String key = buildLastTimeKey(path, fromPage);
        long lastReportTime = PreferenceManager.getDefaultSharedPreferences(QuickApp.getContext()).getLong(key, -1);
        // A missing key reads -1, so the first report gives a huge gap and passes; abs also lets a
        // stored time in the future pass once it is a day away.
        long wheel = Math.abs(System.currentTimeMillis() - lastReportTime);
        if (wheel < REPORT_INTERVAL_MILLIS) { // 一段时间内，不重复上报
            KLog.debug(LogModule.alone, "InfocFolderAppIcon within interval, " + wheel);
            return;
        }

        FolderAppIconReport report = new FolderAppIconReport();
        report.path = path;
        report.apk = apk;
        report.isMatch = matched;
        report.isInstall = installed;
        // Pages are limited to 1 or 2 above, so the byte cast keeps the value.
        report.page = (byte) fromPage;
        report.submit();
        // The time is stored only after submit, and commit writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(QuickApp.getContext()).edit()
                .putLong(key, System.currentTimeMillis()).commit();
    }

    private static String buildLastTimeKey(String path, int fromPage) {
        // Example: page 1 and path "/DCIM/Camera" give key
        // "report.InfocFolderAppIcon.lastTime_1_/DCIM/Camera".
        return String.format("report.InfocFolderAppIcon.lastTime_%d_%s", fromPage, path);
    }

    private static boolean isValidSource(int source) {
        boolean valid = false;
        for (int v: VALID_SOURCES) {
            if (v == source) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    private FolderAppIconReport() {
        setTableName("cmqp_app_img_path");
    }

    @Override
    protected void fillData() {
        set("apk", apk);
        set("path", path);
        set("is_match", isMatch ? 1 : 0);
        set("is_install", isInstall ? 1 : 0);
        set("page", page);
    }

    @Override
    public void submit() {
        super.submit();
    }

    private static final long REPORT_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(24);
    private static final int[] VALID_SOURCES = new int[] {
            1,
            2
    };
}
