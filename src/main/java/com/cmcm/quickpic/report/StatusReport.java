package com.cmcm.quickpic.report;

import android.preference.PreferenceManager;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.common.report.BaseReport;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;

public class StatusReport extends BaseReport {
    public static final String NAME = "cmqp_status";

    public StatusReport() {
        setTableName(NAME);
    }

    @Override
    protected void onReport() {
        set("is_autobackup", (AutoBackupPrefs.getInstance().isAutoBackupSwitch() ? 1 : 0));
        set("wht_mode", (byte) 0);

        // The stored flag means hidden, so the column is inverted: hidden writes 0, and a missing
        // flag counts as shown and writes 1.
        boolean isRecentPhotosHidden = PreferenceManager.getDefaultSharedPreferences(
            QuickApp.getInstance()).getBoolean("hide_recent_photos_btn", false);
        set("is_recentphotos", isRecentPhotosHidden ? 0 : 1);
    }
}
