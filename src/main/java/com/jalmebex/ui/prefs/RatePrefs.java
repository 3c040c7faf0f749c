/*
 * Stores whether the rating prompt may still appear, in the private "rate_prefs" file, through one
 * lazily made instance on the application context.
 */
package com.jalmebex.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmebex.PicFolder.QuickApp;

/**
 * Whether the gallery may still prompt for a rating.
 */
public class RatePrefs {
    private static RatePrefs instance;
    private final SharedPreferences prefs;

    private RatePrefs(Context context) {
        prefs = context.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized RatePrefs getInstance() {
        if (instance == null) {
            instance = new RatePrefs(QuickApp.getAppContext());
        }
        return instance;
    }

    /** True until the prompt is answered. */
    public boolean isShowRatePrompt() {
        // Defaults to true, so a fresh install shows the prompt until setShowRatePrompt(false) is
        // saved.
        return prefs.getBoolean("show_rate_prompt", true);
    }

    public void setShowRatePrompt(boolean show) {
        prefs.edit().putBoolean("show_rate_prompt", show).apply();
    }
}
