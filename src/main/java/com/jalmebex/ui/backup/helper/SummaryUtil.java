/*
 * Stores the last-shown time and the account under fixed keys in CloudSettings. getShownTime gives
 * 0 until markShown has run once.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;

import com.cmcm.cloud.config.CloudSettings;

/**
 * Remembers when the daily auto-backup summary was last shown.
 */
public class SummaryUtil {

    static final String KEY_SHOWN_TIME = "phototrim_daily_summary_shown_time";
    static final String KEY_ACCOUNT = "phototrim_daily_summary_account";

    public static void markShown(Context context) {
        CloudSettings.getInstance().setLong(KEY_SHOWN_TIME, System.currentTimeMillis());
    }

    /** Marks the summary shown for the given account (null when there is none). */
    public static void setSummary(Context context, String email) {
        // setSummary always stamps the time as well, so the account and the time are updated
        // together.
        CloudSettings.getInstance().setString(KEY_ACCOUNT, email);
        markShown(context);
    }

    public static long getShownTime() {
        return CloudSettings.getInstance().getLong(KEY_SHOWN_TIME, 0);
    }
}
