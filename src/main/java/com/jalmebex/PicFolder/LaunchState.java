/*
 * Records the app's first start on this device's app data: the constructor reads a private flag
 * and sets it when missing, so every later construction reports false.
 */
package com.jalmebex.PicFolder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether this process is the app's first start after install. Read once when the app starts
 * (QuickApp.onCreate), which also records the start for every later process.
 */
public class LaunchState {
    private final boolean firstLaunch;

    public LaunchState(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("launch_state", Context.MODE_PRIVATE);
        firstLaunch = !prefs.getBoolean("launched", false);
        if (firstLaunch) {
            // apply updates the in-memory preferences at once, so a second LaunchState in this
            // process already reads true.
            prefs.edit().putBoolean("launched", true).apply();
        }
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }
}
