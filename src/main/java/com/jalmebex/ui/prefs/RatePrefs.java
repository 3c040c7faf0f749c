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

    public void setShowRatePrompt(boolean show) {
        prefs.edit().putBoolean("show_rate_prompt", show).apply();
    }
}
