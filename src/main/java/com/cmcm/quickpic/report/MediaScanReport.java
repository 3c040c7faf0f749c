/*
 * Sends one cmqp_media_scan row per folder with its name, path and picture count, after trimming
 * the path.
 */
package com.cmcm.quickpic.report;

import android.text.TextUtils;

import com.jalmebex.ui.cloudinfo.FileUtil;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class MediaScanReport extends BaseReport {

    private MediaScanReport() {
        setTableName("cmqp_media_scan");
    }

    @Override
    protected void fillData() {
    }

    @Override
    public void reset() {
        super.reset();
        set("dir_name", "");
        set("path", "");
        set("pic_count", 0);
    }

    public static void report(String dirName, String path, short num) {
        // Rows with a null or empty name or path are logged as errors and dropped.
        if (TextUtils.isEmpty(dirName) || TextUtils.isEmpty(path)) {
            KLog.error(LogModule.alone, "InfocMediaScan dirName " + dirName + ", path=" + path);
            return;
        }

        MediaScanReport report = new MediaScanReport();
        // The storage prefix is stripped before truncation, so the 128-character limit applies to
        // the remaining path; names are limited to 50.
        path = FileUtil.stripStoragePrefix(path);
        dirName = StringUtils.truncate(dirName, 50);
        path = StringUtils.truncate(path, 128);
        report.set("dir_name", dirName);
        report.set("path", path);
        report.set("pic_count", num);
        report.submit();
    }
}
