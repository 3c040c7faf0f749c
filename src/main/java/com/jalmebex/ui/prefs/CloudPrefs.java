/*
 * Keeps the gallery's cloud-related flags in the private "cloud_prefs" preferences file, through
 * one lazily made instance bound to the application context. updateSpaceInfo reads the account's
 * quota and free space and stores a single low-space flag for isSpaceLow to read later, so that
 * flag is only as fresh as the last update. Every write uses apply, which saves in the background.
 */
package com.jalmebex.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.cloud.account.AccountPrefs;
import com.jalmebex.PicFolder.QuickApp;

/**
 * Gallery-side flags about the cloud: space alerts, the share dialog, the daily folder report.
 */
public class CloudPrefs {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static CloudPrefs instance;
    private final SharedPreferences prefs;

    private CloudPrefs(Context context) {
        prefs = context.getSharedPreferences("cloud_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized CloudPrefs getInstance() {
        // Synchronized so that two threads can't each create an instance; the application context
        // lives as long as the process.
        if (instance == null) {
            instance = new CloudPrefs(QuickApp.getAppContext());
        }
        return instance;
    }

    public boolean isPromptDisabled() {
        return prefs.getBoolean("prompt_disabled", false);
    }

    public void setShareDialogShown(boolean shown) {
        prefs.edit().putBoolean("share_dialog_shown", shown).apply();
    }

    /**
     * Space is low when less than a tenth of the quota is left, e.g. 1 GB of 20 GB.
     */
    public void updateSpaceInfo() {
        AccountPrefs account = AccountPrefs.getInstance(QuickApp.getAppContext());
        long quota = account.getSpaceQuota();
        long left = account.getSpaceLeftSize();
        // A quota of 0 never counts as low. For example, a 20 GB quota sets the line at 2 GB, so 1
        // GB left is low.
        prefs.edit().putBoolean("space_low", quota > 0 && left < quota / 10).apply();
    }

    public static boolean isSpaceLow() {
        return getInstance().prefs.getBoolean("space_low", false);
    }

    /**
     * True at most once a day; a true answer starts the next day.
     */
    public boolean shouldReportFolders() {
        long now = System.currentTimeMillis();
        // A missing timestamp reads as 0, so the first call ever reports; each report moves the
        // window start to now.
        if (now - prefs.getLong("folders_report_time", 0L) < DAY_MS) {
            return false;
        }
        prefs.edit().putLong("folders_report_time", now).apply();
        return true;
    }
}
