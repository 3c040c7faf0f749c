package com.jalmebex.ui.backup.helper;

import android.content.Context;

import com.cmcm.cloud.config.CloudSettings;

/**
 * Remembers when the daily auto-backup summary was last shown.
 */
public class SummaryUtil {

    static final String KEY_SHOWN_TIME = "phototrim_daily_summary_shown_time";

    public static void markShown(Context context) {
        CloudSettings.getInstance().setLong(KEY_SHOWN_TIME, System.currentTimeMillis());
    }

    public static long getShownTime() {
        return CloudSettings.getInstance().getLong(KEY_SHOWN_TIME, 0);
    }
}
